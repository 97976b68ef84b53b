// Stand-in for the iFlytek speech SDK's SpeechSynthesizer: records the texts it is given and the
// parameters set, and calls the listener with onSpeakBegin then onCompleted(null); no audio.
package com.iflytek.cloud;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeechSynthesizer {
    private static final List<String> spoken = new ArrayList<>();
    private final Map<String, String> parameters = new HashMap<>();

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (listener != null) {
            listener.onInit(0);
        }
        return synthesizer;
    }

    /** The texts spoken so far, oldest first. */
    public static synchronized List<String> getSpokenTexts() {
        return new ArrayList<>(spoken);
    }

    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        synchronized (SpeechSynthesizer.class) {
            spoken.add(text);
        }
        // Both callbacks run on the caller's thread before startSpeaking returns, whereas the
        // iFlytek SDK calls them later, as synthesis and playback go on.
        if (listener != null) {
            listener.onSpeakBegin();
            listener.onCompleted(null);
        }
        return 0;
    }

    public void stopSpeaking() {
    }
}
