/*
 * Wraps a speech synthesizer as a process-wide singleton that speaks one text at a time.
 * initSynthesizer registers the speech utility with an app id from resources and creates the
 * synthesizer, with voice, speed, volume and pitch read from string resources. speak creates the
 * synthesizer itself if that step was skipped. The canSpeak flag makes speak drop any text that
 * arrives while another utterance plays.
 */
package com.valvavo.ucarselfdrive.navi;

import android.content.Context;
import android.os.Bundle;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechListener;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;
import com.wlzl.eqi.R;

public class TtsSpeaker {

    /**
     * Public and unsynchronized. getInstance keeps the context from the first call for all later
     * callers.
     */
    public static TtsSpeaker instance;
    private Context context;
    private SpeechSynthesizer synthesizer;
    private InitListener initListener = new InitListener() {

        @Override
        public void onInit(int status) {

        }

    };
    /**
     * Gate for speak, where true means idle. onSpeakBegin sets it false, and onCompleted or resume
     * set it true. stopSpeaking does not change it itself.
     */
    boolean canSpeak = true;
    private SynthesizerListener synthesizerListener = new SynthesizerListener() {

        @Override
        public void onSpeakBegin() {
            canSpeak = false;
        }

        @Override
        public void onSpeakPaused() {

        }

        @Override
        public void onSpeakResumed() {

        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {

        }

        @Override
        public void onCompleted(SpeechError error) {
            canSpeak = true;
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle arg3) {

        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos,
                                     String arg3) {

        }
    };

    private SpeechListener speechListener = new SpeechListener() {

        @Override
        public void onEvent(int arg0, Bundle arg1) {

        }

        @Override
        public void onBufferReceived(byte[] arg0) {

        }

        @Override
        public void onCompleted(SpeechError arg0) {

        }

    };

    public static TtsSpeaker getInstance(Context context) {
        if (instance == null)
            instance = new TtsSpeaker(context);
        return instance;
    }

    TtsSpeaker(Context context) {
        this.context = context;
    }

    public void initSynthesizer() {

        StringBuffer param = new StringBuffer();
        param.append(context.getString(R.string.xunfei_vocie_app_id));
        // The parameter string is the app id entry followed by a comma and ENGINE_MODE=msc.
        param.append("," + SpeechConstant.ENGINE_MODE + "=msc");
        SpeechUtility.createUtility(context, param.toString());
        // 1.创建SpeechSynthesizer对象
        synthesizer = SpeechSynthesizer.createSynthesizer(context,
                initListener);
        // 2.合成参数设置
        applyParameters();
    }

    public void speak(String text) {

        // Text passed while canSpeak is false is discarded, not queued. For example, an arrival
        // announcement made while the previous utterance is still playing is never spoken.
        if (canSpeak) {
            // Lazy creation covers callers that never ran initSynthesizer. Parameters are applied
            // the same way as in initSynthesizer.
            if (synthesizer == null) {
                synthesizer = SpeechSynthesizer.createSynthesizer(context,
                        initListener);
                applyParameters();
            }
            synthesizer.startSpeaking(text, synthesizerListener);

        }

    }

    public void stopSpeaking() {
        if (synthesizer != null)
            synthesizer.stopSpeaking();

    }

    /**
     * Only reopens the gate for speak. It does not touch the synthesizer.
     */
    public void resume() {

        canSpeak = true;

    }

    private void applyParameters() {
        if (synthesizer == null) {
            return;
        }
        // Each value comes from a string resource. The empty-string concatenations below leave the
        // values unchanged.
        synthesizer.setParameter(SpeechConstant.VOICE_NAME, context.getString(R.string.preference_default_tts_role));
        // 设置合成语速
        synthesizer.setParameter(SpeechConstant.SPEED, "" + context.getString(R.string.preference_key_tts_speed));
        // 设置合成音量
        synthesizer.setParameter(SpeechConstant.VOLUME, "" + context.getString(R.string.preference_key_tts_volume));
        // 设置合成音调
        synthesizer.setParameter(SpeechConstant.PITCH, "" + context.getString(R.string.preference_key_tts_pitch));
    }

    /**
     * 停止语音合成播放
     */
    public void cancelSpeaking() {
        if (synthesizer != null) {
            synthesizer.stopSpeaking();
        }
    }

}
