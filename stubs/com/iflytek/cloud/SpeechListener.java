// Stand-in for the iFlytek speech SDK's SpeechListener: the callbacks the app implements.
package com.iflytek.cloud;

import android.os.Bundle;

public interface SpeechListener {
    void onEvent(int eventType, Bundle params);

    void onBufferReceived(byte[] buffer);

    void onCompleted(SpeechError error);
}
