/*
 * Plays one sound at a time through a single MediaPlayer on the music stream. playRawResource
 * loads and prepares a raw resource, and playIfEnabled then starts it only while the ringer is in
 * normal mode. getInstance returns null until init has run.
 */
package com.android.applibrary.manager;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * @title 声音播放类
 */
public class SoundPlayer {

    private static SoundPlayer instance;
    private static Context appContext;

    private MediaPlayer player;
    private static final float DEFAULT_VOLUME = 0.5f;
    private AudioManager audioManager;
    /**
     * Static; it reflects the most recent ringer check, made by the constructor or by
     * playIfEnabled.
     */
    private static boolean soundEnabled = false;

    private SoundPlayer(Context context) {
        appContext = context;
        // Set to true before initPlayer so that the player is always created; it is then turned
        // off below if the ringer is not in normal mode.
        soundEnabled = true;
        audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        initPlayer();
        if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            soundEnabled = false;
        }
    }

    public static synchronized void init(Context context) {
        if (null == instance) {
            instance = new SoundPlayer(context);
        }
    }

    public static SoundPlayer getInstance() {
        return instance;
    }

    /**
     * 创建播放器并设置播放listener
     */
    private void initPlayer() {
        if (soundEnabled && player == null) {
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnCompletionListener(completionListener);
        }
    }

    /**
     * 加载 raw 资源并准备播放
     */
    public void playRawResource(Activity mActivity, int id) {
        mActivity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        AssetFileDescriptor afd = appContext.getResources().openRawResourceFd(id);
        try {
            // Resetting lets the same player load a new source after an earlier one.
            player.reset();
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            player.setVolume(DEFAULT_VOLUME, DEFAULT_VOLUME);
            player.prepare();
        } catch (Exception e) {
            // A failed load drops the player, after which playIfEnabled plays nothing.
            player = null;
        }
    }

    /**
     * 判断当前模式是不是静音模式,播放声音
     */
    public void playIfEnabled() {
        // The ringer mode is read again on every call, so switching back to normal mode re-enables
        // sound without recreating the player.
        if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            soundEnabled = false;
        } else {
            soundEnabled = true;
        }
        if (soundEnabled && player != null) {
            player.start();
        }
    }

    /**
     * 播放完成后回到开头，以便再次播放
     */
    private final MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinding leaves the player prepared at the start, so the next start() replays the
            // sound.
            mediaPlayer.seekTo(0);
        }
    };

}
