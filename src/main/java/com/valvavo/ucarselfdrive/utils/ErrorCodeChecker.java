/*
 * Decides whether a server message is shown to the user by looking for bracketed error-code tokens
 * such as "[-14]" inside it. Only messages that contain one of the codes listed in
 * showErrorMessage produce a toast. Other messages, including ones carrying codes that are
 * declared here but not listed, are dropped without any output.
 */
package com.valvavo.ucarselfdrive.utils;

import android.content.Context;

import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.ToastUtils;

/**
 * 错误码检查器
 */
public class ErrorCodeChecker {

    /**
     * Each code is a bracketed token matched as a substring, so the closing bracket is what keeps
     * "[-14]" from matching a message containing "[-140]".
     */
    public static final String ERROR_17 = "[-17]";
    public static final String ERROR_17_1 = "[-17_1]";
    public static final String ERROR_200 = "[-200]";
    public static final String ERROR_201 = "[-201]";
    public static final String ERROR_14 = "[-14]";
    public static final String ERROR_30 = "[-30]";
    public static final String ERROR_13 = "[-13]";
    public static final String ERROR_205 = "[-205]";
    public static final String ERROR_206 = "[-206]";
    public static final String ERROR_207 = "[-207]";
    public static final String ERROR_208 = "[-208]";
    public static final String ERROR_209 = "[-209]";
    public static final String ERROR_15 = "[-15]";
    public static final String ERROR_60 = "[-60]";
    public static final String ERROR_1010 = "[-1010]";
    public static final String ERROR_61 = "[-61]";
    public static final String ERROR_600 = "[-600]";
    public static final String ERROR_8 = "[-8]";
    public static final String ERROR_27 = "[-27]";
    public static final String ERROR_911 = "[-911]";
    public static final String ERROR_912 = "[-912]";
    public static final String ERROR_204 = "[-204]";
    public static final String ERROR_210 = "[-210]";
    public static final String ERROR_315 = "[-315]";
    public static final String ERROR_313 = "[-313]";
    public static final String ERROR_316 = "[-316]";
    public static final String ERROR_315_1 = "[-315_1]";
    public static final String ERROR_317 = "[-317]";
    public static final String ERROR_821 = "[-821]";
    public static final String ERROR_822 = "[-822]";
    public static final String ERROR_1030 = "[-1030]";
    public static final String ERROR_843 = "[-843]";
    public static final String ERROR_844 = "[-844]";
    public static final String ERROR_111 = "[-111]";
    public static final String ERROR_113 = "[-113]";
    public static final String ERROR_115 = "[-115]";
    public static final String ERROR_116 = "[-116]";
    public static final String ERROR_118 = "[-118]";
    public static final String ERROR_120 = "[-120]";
    public static final String ERROR_863 = "[-863]";
    public static final String ERROR_802 = "[-802]";
    public static final String ERROR_808 = "[-808]";
    /**
     * These ALT constants hold the same strings as ERROR_111, ERROR_118 and ERROR_120, so a match
     * on one is a match on the other.
     */
    public static final String ERROR_111_ALT = "[-111]";
    public static final String ERROR_118_ALT = "[-118]";
    public static final String ERROR_119 = "[-119]";
    public static final String ERROR_120_ALT = "[-120]";
    public static final String ERROR_1011 = "[-1011";
    public static final String ERROR_1012 = "[-1012]";
    public static final String ERROR_1013 = "[-1013]";
    public static final String ERROR_1014 = "[-1014]";
    public static final String ERROR_1015 = "[-1015]";
    public static final String ERROR_1016 = "[-1016]";
    public static final String ERROR_1017 = "[-1017]";
    public static final String ERROR_1018 = "[-1018]";
    public static final String ERROR_1019 = "[-1019]";
    public static final String ERROR_1020 = "[-1020]";
    public static final String ERROR_1021 = "[-1021]";
    public static final String ERROR_1022 = "[-1022]";
    public static final String ERROR_121 = "[-121]";

    /**
     * 信息含有指定错误码时显示错误信息
     *
     * @param context context
     * @param message 错误信息
     */
    public static void showErrorMessage(Context context, String message) {
        // A null or empty message returns early, so no toast is shown and contains is never called
        // on null.
        if (CommonUtils.isEmptyOrNullString(message)) {
            return;
        }
        // Any single listed token anywhere in the message is enough. For example, "操作失败[-14]"
        // contains "[-14]" and is shown. A message carrying only "[-205]" or "[-802]" matches none
        // of these checks, so nothing is shown.
        if (message.contains(ERROR_17) || message.contains(ERROR_200) || message.contains(ERROR_201) || message.contains(ERROR_14)
                || message.contains(ERROR_30) || message.contains(ERROR_13) || message.contains(ERROR_15) || message.contains(ERROR_60) ||
                message.contains(ERROR_61) || message.contains(ERROR_600) || message.contains(ERROR_315) ||
                message.contains(ERROR_316) || message.contains(ERROR_317) || message.contains(ERROR_315_1) || message.contains(ERROR_808) ||
                message.contains(ERROR_821) || message.contains(ERROR_822) || message.contains(ERROR_111) ||
                message.contains(ERROR_1011) || message.contains(ERROR_1012) || message.contains(ERROR_1013) || message.contains(ERROR_1014) ||
                message.contains(ERROR_1015) || message.contains(ERROR_1016) || message.contains(ERROR_1017) || message.contains(ERROR_1018) ||
                message.contains(ERROR_1019) || message.contains(ERROR_1020) || message.contains(ERROR_1021) || message.contains(ERROR_1022) ||
                message.contains(ERROR_118) || message.contains(ERROR_111) || message.contains(ERROR_113) || message.contains(ERROR_115) ||
                message.contains(ERROR_116) || message.contains(ERROR_118) || message.contains(ERROR_121) || message.contains(ERROR_120) ||
                message.contains(ERROR_1030)) {
            // The whole message is shown as it is, including the bracketed code token.
            ToastUtils.showToast(context, message);
        }
    }
}
