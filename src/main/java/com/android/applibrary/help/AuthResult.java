/*
 * Parses the map returned by an Alipay auth call. It takes resultStatus and result from the map,
 * then splits result on "&" and extracts result_code, optionally stripping surrounding quotes. A
 * null map or a missing result leaves the fields null.
 */
package com.android.applibrary.help;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝授权结果：resultStatus，以及 result 中的 result_code
 */
public class AuthResult {

    private String resultStatus;
    private String result;
    private String resultCode;

    /**
     * @param removeBrackets result 中的值是否带引号，需要去掉
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            }
        }
        if (result == null) {
            return;
        }
        // Only the result_code pair is kept: with result "success=true&result_code=200" the code
        // becomes "200". If the pair appears twice, the last one wins.
        for (String pair : result.split("&")) {
            if (pair.startsWith("result_code=")) {
                resultCode = value(pair, "result_code=", removeBrackets);
            }
        }
    }

    private static String value(String pair, String prefix, boolean removeBrackets) {
        String value = pair.substring(prefix.length());
        if (removeBrackets) {
            // Strips at most one quote from each end, so "\"200\"" becomes "200" and an unquoted
            // value passes through unchanged.
            if (value.startsWith("\"")) {
                value = value.substring(1);
            }
            if (value.endsWith("\"")) {
                value = value.substring(0, value.length() - 1);
            }
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }
}
