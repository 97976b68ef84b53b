/*
 * Shows a modal, non-cancelable consent dialog whose body text names a user agreement and a
 * privacy policy, each opening its URL in WebActivity when tapped. The constructor stores the
 * titles and URLs before inflating the layout, because getSpannableString reads them while the
 * text is built. Tapping agree runs the optional OnSureListener and then stores the agreement flag
 * in preferences; tapping the other button ends the app's process.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.android.applibrary.base.AppConfig;
import com.android.applibrary.ui.view.CenterInsetDialog;
import com.android.applibrary.utils.PreferenceUtils;
import com.valvavo.ucarselfdrive.utils.ThrottleManager;
import com.wlzl.eqi.R;

/**
 * 隐私协议弹框
 */
public class PrivateAgreementDialog extends CenterInsetDialog {

    private TextView tvInfo;
    private TextView tvNoUse;
    private TextView tvKnow;
    private Context context;
    private String userAgreementTitle;
    private String userAgreementUrl;
    private String privacyPolicyTitle;
    private String privacyPolicyUrl;

    public PrivateAgreementDialog(Context context, String userAgreementTitle, String userAgreementUrl, String privacyPolicyTitle, String privacyPolicyUrl) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
        this.context = context;
        this.userAgreementTitle = userAgreementTitle;
        this.userAgreementUrl = userAgreementUrl;
        this.privacyPolicyTitle = privacyPolicyTitle;
        this.privacyPolicyUrl = privacyPolicyUrl;
        // Outside touches and the back key both leave the dialog open, so one of the two buttons
        // must be pressed.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
        setListeners();
    }

    /**
     * Initialize view
     */
    private void initView() {
        View view = View.inflate(context, R.layout.dialog_privacy_agreement_layout, null);
        setContentView(view);

        tvInfo = findViewById(R.id.tv_info);
        tvNoUse = findViewById(R.id.tv_no_use);
        tvKnow = findViewById(R.id.tv_know);
        tvInfo.setText(getSpannableString());
        // LinkMovementMethod is what routes taps on the text to the ClickableSpan objects; without
        // it the links only appear colored.
        tvInfo.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Build the agreement text with clickable links to both documents
     */
    private SpannableString getSpannableString() {
        // The first sentence wraps the titles in “ ” quotes, so the only 《…》 brackets are the two
        // in the second sentence. Titles must not contain 《 or 》, or the ranges below would cover
        // the wrong text.
        String sourceStr = "在使用本APP前，请您务必审慎阅读、充分理解“" + userAgreementTitle + "” 和 “" + privacyPolicyTitle + "”各条款，我们需要收集您设备信息、操作日志等个人信息。您可以在“个人中心”中查看、变更、删除个人信息并管理您的授权。   \n" +
                "您可阅读《" + userAgreementTitle + "》和《" + privacyPolicyTitle + "》了解详细信息。如您同意，请点击“同意”开始接受我们的服务。";
        SpannableString spannableString = new SpannableString(sourceStr);
        //用户协议
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.theme_color)), sourceStr.indexOf("《"), sourceStr.indexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Spans the first 《…》 pair, the user agreement title; the end index adds one so the
        // closing bracket is colored and tappable too.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // hashCode() here belongs to this span, so each link has its own throttle key and
                // repeat taps within 2000 ms are ignored.
                if (ThrottleManager.getInstance().allowRequest(hashCode(),2000)) {
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("TITLE",userAgreementTitle);
                    intent.setData(Uri.parse(userAgreementUrl));
                    context.startActivity(intent);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Drops the default link underline and keeps the color from the
                // ForegroundColorSpan.
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(clickableSpan, sourceStr.indexOf("《"), sourceStr.indexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //隐私协议
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.theme_color)), sourceStr.lastIndexOf("《"), sourceStr.lastIndexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Same as the first link, but lastIndexOf picks the second 《…》 pair, the privacy policy
        // title.
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (ThrottleManager.getInstance().allowRequest(hashCode(),2000)) {
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("TITLE", privacyPolicyTitle);
                    intent.setData(Uri.parse(privacyPolicyUrl));
                    context.startActivity(intent);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(clickableSpan1, sourceStr.lastIndexOf("《"), sourceStr.lastIndexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Set listeners
     */
    private void setListeners() {
        tvNoUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses and then kills the app's own process, so declining stops the app
                // entirely instead of returning to a screen.
                dismiss();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });
        tvKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the flag is written and before the dialog closes, so
                // code in onSure still sees the old preference value.
                if (onSureListener != null) {
                    onSureListener.onSure();
                }
                PreferenceUtils.putBoolean(context, AppConfig.agreementShowKey, true);
                dismiss();
            }
        });
    }

    private OnSureListener onSureListener;

    public OnSureListener getOnSureListener() {
        return onSureListener;
    }

    public void setOnSureListener(OnSureListener onSureListener) {
        this.onSureListener = onSureListener;
    }

    public interface OnSureListener {
        public void onSure();
    }

    /**
     * Safe at any point after construction, since the buttons are looked up in the constructor.
     */
    public void setNoUseText(String noUseText) {
        tvNoUse.setText(noUseText);
    }

}
