/*
 * Listens for incoming SMS broadcasts and pulls a four-digit verification code out of each message
 * body. startListening builds a Handler on the calling thread's Looper and registers a
 * top-priority receiver. That receiver parses every PDU, keeps only messages with a sender
 * address, extracts the first standalone four-digit run and posts it to the Handler, which passes
 * it to the listener. stopListening unregisters the receiver held by the same instance.
 */
package com.android.applibrary.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description:自动读取短信验证码 <br>
 *
 */
public class AutoInputVaildtionCode {

    /**短信验证码服务器号里面匹配条件*/
    private String verificationCodePattern = "(?<!\\d)\\d{4}(?!\\d)";
    private Context context;

    private AutoInputVaildtionCode(Context context) {
        this.context = context;
    }

    private static AutoInputVaildtionCode instance;

    /**
     * Builds a new instance on every call and overwrites the static field, so the caller must keep
     * the object that started listening in order to stop it.
     */
    public synchronized static AutoInputVaildtionCode getInstance(Context context) {
        instance = new AutoInputVaildtionCode(context);
        return instance;
    }


    private Handler handler;
    private IntentFilter intentFilter;
    private BroadcastReceiver smsReceiver;

    /**
     * Needs a thread with a Looper, because the default Handler constructor binds to the current
     * thread, and listener callbacks run on that thread. Call stopListening before calling this
     * again, since the receiver field is overwritten.
     */
    public void startListening(final OnSmsCodeReceivedListener listener) {
        //注册短信接收广播
        // 实例化
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        String code = (String) msg.obj;
                        if (listener != null) {
                            listener.onSmsCodeReceived(code);
                        }
                        break;
                }
            }
        };

        intentFilter = new IntentFilter();
        // 设置优先级
        final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
        intentFilter.addAction(SMS_RECEIVED);
        // Integer.MAX_VALUE puts this receiver first among ordered-broadcast receivers of the same
        // action.
        intentFilter.setPriority(Integer.MAX_VALUE);
        LogUtils.debug("sms_message", "registAutoInputVaildtionCode");
        smsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtils.debug("sms_message", "onReceive");
                // The pdus extra holds one byte array per message part; each part is parsed and
                // checked on its own.
                Object[] pdus = (Object[]) intent.getExtras().get("pdus");
                for (Object aPdus : pdus) {
                    SmsMessage message = SmsMessage.createFromPdu((byte[]) aPdus);
                    String body = message.getMessageBody();
                    LogUtils.debug("sms_message", "message received");
                    String from = message.getOriginatingAddress();
                    LogUtils.debug("sms_message", "from     " + from);
                    //判断发短信数字代号
                    if (!TextUtils.isEmpty(from)) {
                        // 解析短信内容
                        String code = extractCode(body);
                        if (!TextUtils.isEmpty(code)) {
                            // Posting through the Handler moves delivery from the receiver onto
                            // the Handler's thread.
                            Message smsMsg = handler.obtainMessage();
                            smsMsg.what = 1;
                            smsMsg.obj = code;
                            handler.sendMessage(smsMsg);
                        }
                    }
                }
            }
        };
        // Registration failures are only printed, so the caller is not told that no code will
        // arrive.
        try {
            context.registerReceiver(smsReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnSmsCodeReceivedListener {

        void onSmsCodeReceived(String result);

    }

    /**
     * Pass the context the instance was created with, because unregisterReceiver throws
     * IllegalArgumentException for a receiver not registered there. A second call does nothing
     * because the field is cleared.
     */
    public void stopListening(Context context) {
        if (smsReceiver != null) {
            context.unregisterReceiver(smsReceiver);
            smsReceiver = null;
        }
    }

    /**
     * 正则表达式匹配验证码,并返回
     *
     */
    private String extractCode(String sms) {
        // Example: the body "Your code is 5821, valid 5 minutes" yields 5821, while a run such as
        // 123456 does not match because the lookarounds reject a digit on either side. Returns
        // null for an empty body or when nothing matches.
        String verificationCode = null;
        if (!TextUtils.isEmpty(sms)) {
            Pattern pattern;
            String regEx = verificationCodePattern;
            pattern = Pattern.compile(regEx);
            Matcher matcher = pattern.matcher(sms);
            // 此处找到匹配验证码
            if (matcher.find()) {
                verificationCode = matcher.group();
            }
        }
        return verificationCode;
    }

}
