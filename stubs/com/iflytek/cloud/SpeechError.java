// Stand-in for the iFlytek speech SDK's SpeechError: the error handed to completion callbacks.
package com.iflytek.cloud;

public class SpeechError extends Exception {
    public SpeechError(String message) {
        super(message);
    }
}
