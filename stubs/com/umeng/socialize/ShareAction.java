// Stand-in for the Umeng share SDK's ShareAction: records the share (platform, text, web media)
// and calls the listener back with onStart, then onCancel (no platform app is here) unless a
// test's own call to setNextOutcome chose onResult or onError.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    public static final int OUTCOME_CANCEL = 0;
    public static final int OUTCOME_RESULT = 1;
    public static final int OUTCOME_ERROR = 2;
    private static int nextOutcome = OUTCOME_CANCEL;
    private static ShareAction lastShared;

    private final Activity activity;
    private String text;
    private UMWeb media;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    /** Test hook: the answer of the following shares. */
    public static void setNextOutcome(int outcome) {
        nextOutcome = outcome;
    }

    public static ShareAction getLastShared() {
        return lastShared;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public String getText() {
        return text;
    }

    public UMWeb getMedia() {
        return media;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    /**
     * The listener is called back before share returns, on the caller's thread; with the SDK,
     * results arrive later, after the platform app answers.
     */
    public void share() {
        lastShared = this;
        if (callback == null) {
            return;
        }
        callback.onStart(platform);
        if (nextOutcome == OUTCOME_RESULT) {
            callback.onResult(platform);
        } else if (nextOutcome == OUTCOME_ERROR) {
            callback.onError(platform, new Throwable("share failed"));
        } else {
            callback.onCancel(platform);
        }
    }
}
