// Stand-in for the iFlytek speech SDK's SpeechConstant: the parameter keys the app sets.
package com.iflytek.cloud;

public class SpeechConstant {
    public static final String ENGINE_MODE = "engine_mode";
    public static final String VOICE_NAME = "voice_name";
    public static final String SPEED = "speed";
    public static final String VOLUME = "volume";
    public static final String PITCH = "pitch";
}
