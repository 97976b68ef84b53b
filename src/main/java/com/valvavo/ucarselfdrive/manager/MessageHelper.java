package com.valvavo.ucarselfdrive.manager;

import android.content.Context;

import com.android.applibrary.utils.PreferenceUtils;

/**
 * 功  能：消息检测器
 */
public class MessageHelper {

    /**
     * Static field holding the single shared MessageHelper created lazily by getInstance.
     */
    private static MessageHelper instance;

    private MessageHelper() {
    }

    /**
     * Creates the helper on the first call and returns the same one on later calls.
     */
    public static MessageHelper getInstance() {
        if (instance == null) {
            instance = new MessageHelper();
        }
        return instance;
    }

    /**
     * @return void    返回类型
     * @Title: showMessage
     * @Description: 标记某消息不再弹出
     */
    public void showMessage(Context context, String key, boolean result) {
        // Stores the flag under the given key in preferences; each key is tracked separately.
        PreferenceUtils.putBoolean(context, key, result);
    }

    /**
     * @return boolean    返回类型
     * @Title: isMessageShown
     * @Description: 检测已弹出过一次的消息是否再显示
     */
    public boolean isMessageShown(Context context, String key) {
        // A key that was never written counts as true, so a message is shown until showMessage
        // stores false for it.
        boolean isShow = PreferenceUtils.getBoolean(context, key, true);
        return isShow;
    }

}
