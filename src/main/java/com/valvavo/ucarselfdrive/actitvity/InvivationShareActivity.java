/*
 * Shows the invitation page in a WebView and opens a share dialog from a button. The page URL is
 * built from the operator id and the signed-in user's id and invite code; if UserSessionManager
 * has no user, the activity finishes instead. Sharing builds a ShareConfig of type "invite" and
 * passes it with the dialog to UserDataHelper. Its callbacks show a loading indicator once a
 * channel is chosen and hide it when fetching the share configuration succeeds or fails.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.bean.ShareConfig;
import com.android.applibrary.ui.view.ShareDialog;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.wlzl.eqi.R;

public class InvivationShareActivity extends BaseActivity {
    private TextView titleView;
    private ImageButton leftButton;
    private WebView webView;
    private TextView shareNumberView;
    @Override
    public int getHeaderLayoutId() {
        return R.layout.base_title;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_invivation_share_layout;
    }

    @Override
    public void initViews() {
        titleView=(TextView)findViewById(R.id.tv_title);
        leftButton=(ImageButton)findViewById(R.id.ib_title_left);
        titleView.setText(R.string.invitation_share_bonuses_str);
        webView=(WebView)findViewById(R.id.wv_main_page);
        shareNumberView=(TextView)findViewById(R.id.tv_share_invivation_number);
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        if(userInfo!=null) {
            // Query parameters are appended directly after INVITE_PAGE_URL in this order:
            // operatorId, userId, inviteCode.
            webView.loadUrl(ApiUrls.INVITE_PAGE_URL + "operatorId=" + UserDataHelper.getInstance((Context) this).getOperatorInfo().getOperatorId() + "&" + "userId=" + userInfo.getUserId() + "&inviteCode=" + userInfo.getInviteCode());
            WebSettings webSettings = webView.getSettings();
            // 如果安卓版本是5.0以上需要重新设置
            if (Build.VERSION.SDK_INT >= 21) {
                // From API 21, WebView blocks HTTP resources inside an HTTPS page by default; this
                // mode lets them load on those versions.
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }

        }else{
            // Without a signed-in user there are no ids to put in the URL, so the screen closes.
            finish();
        }
    }
    @Override
    public void initData() {
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        shareNumberView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 实例化需要显示的弹出层
                ShareDialog shareDialog = new ShareDialog(InvivationShareActivity.this);
                // The dialog is shown before the config is built; both are then passed together to
                // showShareChannelDialog.
                shareDialog.show();
                ShareConfig config = new ShareConfig(); // 拼接分享的url
                config.setShareType("invite");
                config.setShareParams("type=invite");
                config.setType("1");
                // The operator id is appended as an extra parameter string starting with "&",
                // separate from the "type=invite" share params.
                config.setParmsString( "&operatorId=" + UserDataHelper.getInstance((Context) InvivationShareActivity.this).getOperatorInfo().getOperatorId());
                config.setNeedTakeParams(true);// 需要调该接口获取分享信息
                config.setSharerUrl(ApiUrls.SHARE_CONFIG_URL);
                UserDataHelper.getInstance((Context) InvivationShareActivity.this).showShareChannelDialog(InvivationShareActivity.this, shareDialog, config, new UserDataHelper.OnGetShareConfigListner() {
                    @Override
                    public void onShareChanleChoosed() {
                        // Loading starts only after a channel is chosen, and both the success and
                        // failure callbacks dismiss it.
                        showLoading("");
                    }

                    @Override
                    public void onGetShareConfigSucess() {
                        dismissLoading();
                    }

                    @Override
                    public void onGetShareConfigFaild() {
                        dismissLoading();
                    }
                });
            }
        });
    }
}
