/*
 * Shows the signed-in user's Alipay pre-authorization state, opens its protocol page, and lets the
 * user cancel the authorization. initViews binds the views and then calls initDialogs, which
 * requests the detail. The response is stored in authorDetail and rendered by showAuthDetail. Both
 * the protocol loader (setupNetworkListeners) and the cancel request (cancelPreAuth) read
 * authorDetail, so taps before the detail arrives do nothing. Cancelling runs through a confirm
 * dialog, the cancel request and a result dialog. Closing that result dialog re-fetches the detail
 * and notifies the listeners registered in ListenerHub.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.utils.CommonUtils;
import com.valvavo.ucarselfdrive.bean.AliPayPreAuthorUserAuthorDetail;
import com.valvavo.ucarselfdrive.bean.CancleAliPreAuthorResult;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.AliPayPreAuthorUserAuthorDetailRequest;
import com.valvavo.ucarselfdrive.bean.request.CancleAliPreAuthorRequest;
import com.valvavo.ucarselfdrive.bean.response.AliPayPreAuthorUserAuthorDetailResponse;
import com.valvavo.ucarselfdrive.bean.response.CancleAliPreAuthorResponse;
import com.valvavo.ucarselfdrive.manager.ListenerHub;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.wlzl.eqi.R;

/**
 * The screen swaps between two layouts: a no-authorization layout holding the explanation and
 * protocol link, and an authorized layout holding the amounts and the cancel button.
 */
public class AliPreAuthorCurrentAuthDetail extends BaseActivity {

    @Override
    public int getHeaderLayoutId() {
        return R.layout.base_title;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_ali_pre_author_current_auth_detail;
    }

    private RelativeLayout noAuthorLayout;
    private LinearLayout hasAuthorLayout;

    private TextView authLabel;
    private TextView rightTitleText;
    private TextView authDescription;

    private TextView protocolText;

    private TextView freezePriceText;
    private TextView preauthPriceText;
    private TextView preauthDescriptionText;
    private TextView cancelButton;

    /**
     * Last detail returned by the server. It is null until the first response arrives, and the
     * protocol and cancel actions check it before acting.
     */
    private AliPayPreAuthorUserAuthorDetail authorDetail;

    /**
     * Replaced each time the protocol is requested. The page-load callback reads this field, so it
     * shows the most recently created dialog.
     */
    private WebDialog protocolDialog;

    @Override
    public void initViews() {
        findViewById(R.id.title_under_line).setVisibility(View.GONE);
        rightTitleText = (TextView) findViewById(R.id.tv_title_right);
        rightTitleText.setText(R.string.ali_pre_author_recoder_str);
        rightTitleText.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_title)).setText("");

        //没有授权额度时显示的布局
        noAuthorLayout = (RelativeLayout) findViewById(R.id.ll_alipay_pre_has_no_author_info);
        authLabel = (TextView) findViewById(R.id.tv_alipay_pre_auth_lable);
        authDescription = (TextView) findViewById(R.id.tv_alipay_pre_auth_description);
        protocolText = (TextView) findViewById(R.id.tv_alipay_protocol);

        //有授权额度时显示的布局
        hasAuthorLayout = (LinearLayout) findViewById(R.id.ll_has_pre_author_layout);
        freezePriceText = (TextView) findViewById(R.id.tv_freeze_price_count);
        preauthPriceText = (TextView) findViewById(R.id.tv_current_preauth_price);
        preauthDescriptionText = (TextView) findViewById(R.id.tv_alipay_has_pre_auth_description);
        cancelButton = (TextView) findViewById(R.id.cancle_ali_pre_author);

        // The detail request starts only after every view field above is assigned, because its
        // callback writes into those views.
        initDialogs();
    }

    @Override
    public void initData() {
        findViewById(R.id.ib_title_left).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                finish();
            }
        });

        rightTitleText.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AliPreAuthorCurrentAuthDetail.this, ALiPreAuthRecordActivity.class);
                startActivity(intent);
            }
        });

        authLabel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label and the protocol text both open the same protocol dialog.
                setupNetworkListeners();
            }
        });

        protocolText.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setupNetworkListeners();
            }
        });

        cancelButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelDialog();
            }
        });
    }

    /**
     * 加载预授权协议页面，加载成功后显示协议弹窗
     */
    private void setupNetworkListeners() {
        // Quietly returns, with no loading indicator, when the detail has not arrived, has no
        // protocol, or the protocol URL is empty.
        if (authorDetail == null ||
                authorDetail.getPreProtocol() == null ||
                CommonUtils.isEmptyOrNullString(authorDetail.getPreProtocol().getUrl())) {
            return;
        }
        String tempUrl = authorDetail.getPreProtocol().getUrl();
        showLoading("");
        // A new WebDialog is built on every tap. The loading indicator stays up until the listener
        // reports the page result. The dialog is shown only when that result is success; on
        // failure the indicator is dismissed and nothing else appears.
        protocolDialog = new WebDialog(this, tempUrl, new WebDialog.OnPageLoadListener() {
            @Override
            public void onPageLoaded(boolean isSuccess) {
                dismissLoading();
                if (isSuccess) {
                    protocolDialog.show();
                }
            }
        });
    }

    /**
     * Despite its name, this method sends the pre-authorization detail request. It is called at
     * startup and again after a cancellation is acknowledged, and each call shows a loading
     * indicator.
     */
    private void initDialogs() {

        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        AliPayPreAuthorUserAuthorDetailRequest request = new AliPayPreAuthorUserAuthorDetailRequest();
        // The server identifies the user by the session's user ID and phone.
        request.setUserId(userInfo.getUserId());
        request.setPhone(userInfo.getPhone());

        showLoading("");
        NetworkManager.getInstance().sendRequest(request, ApiUrls.ALIPAY_PRE_AUTHOR_DETAIL_URL,
                AliPayPreAuthorUserAuthorDetailResponse.class, new ResultCallBack<AliPayPreAuthorUserAuthorDetailResponse>() {
            @Override
            public void onDataReturn(AliPayPreAuthorUserAuthorDetailResponse response) {
                dismissLoading();
                // Stored before the success check. A failed response therefore still replaces the
                // previous detail with whatever data it carried, and later protocol or cancel taps
                // see that value.
                authorDetail = response.getData();
                // The UI is redrawn only for a successful response with data. Otherwise the screen
                // keeps its previous state.
                if (NetworkManager.getInstance().isSuccess(response) && response.getData() != null) {
                    showAuthDetail(response.getData());
                }
            }
        });
    }

    /**
     * Sends the cancel request for the current authorization order. It is reached only through the
     * confirm dialog's submit callback.
     */
    private void cancelPreAuth() {
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        CancleAliPreAuthorRequest request = new CancleAliPreAuthorRequest();
        request.setUserId(userInfo.getUserId());
        request.setPhone(userInfo.getPhone());

        // Without a loaded detail or an order code, cancelling does nothing, and no loading
        // indicator is shown.
        if (authorDetail == null || CommonUtils.isEmptyOrNullString(authorDetail.getOrderIdStr())) {
            return;
        }
        request.setOrderCode(authorDetail.getOrderIdStr());

        showLoading("");
        NetworkManager.getInstance().sendRequest(request, ApiUrls.CANCEL_ALIPAY_PRE_AUTHOR_URL,
                CancleAliPreAuthorResponse.class, new ResultCallBack<CancleAliPreAuthorResponse>() {
            @Override
            public void onDataReturn(CancleAliPreAuthorResponse response) {
                dismissLoading();
                // The result dialog appears only when the server reports success and returns data.
                // Otherwise only the loading indicator is dismissed.
                if (NetworkManager.getInstance().isSuccess(response) && response.getData() != null) {
                    showCancelResultDialog(response.getData());
                }
            }
        });
    }

    /**
     * Shows the server's cancel result. Its submit callback does nothing; only the left button
     * reacts here.
     */
    private void showCancelResultDialog(CancleAliPreAuthorResult authorResult) {
        final CancleAliPreAuthorDialog cancleAliPreAuthorDialog = new CancleAliPreAuthorDialog(this, authorResult,
                new CancleAliPreAuthorDialog.OnSubmitCancleAliPreAuthor() {
                    @Override
                    public void onSubmitCanclePreAuthor() {

                    }

                    @Override
                    public void onLeftButtonClick(boolean isCancleResultDialog) {
                        // When the flag marks the result dialog, the detail is fetched again so
                        // the layouts reflect the cancellation. Registered listeners are then told
                        // about the change, the use-car listener with the arguments "1" and 0.
                        if (isCancleResultDialog) {
                            initDialogs();
                            if (ListenerHub.getInstance().getUseCarListener() != null) {
                                ListenerHub.getInstance().getUseCarListener().onPreAuthor("1", 0);
                            }
                            if (ListenerHub.getInstance().getAliPreAuthorChargeListener() != null) {
                                ListenerHub.getInstance().getAliPreAuthorChargeListener().onStatusCharged();
                            }
                        }
                    }
                });
        cancleAliPreAuthorDialog.show();
    }

    private void showCancelDialog() {
        // The confirm dialog is built with a null result, unlike the result dialog. Its submit
        // action starts the cancel request.
        final CancleAliPreAuthorDialog cancleAliPreAuthorDialog = new CancleAliPreAuthorDialog(this, null,
                new CancleAliPreAuthorDialog.OnSubmitCancleAliPreAuthor() {
                    @Override
                    public void onSubmitCanclePreAuthor() {
                        cancelPreAuth();
                    }

                    @Override
                    public void onLeftButtonClick(boolean isCancleResultDialog) {
                    }
                });
        cancleAliPreAuthorDialog.show();
    }

    private void showAuthDetail(AliPayPreAuthorUserAuthorDetail detail) {
        // The cancel button is visible only together with the authorized layout.
        if (detail.isUserHasAuthor()) {
            hasAuthorLayout.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
            noAuthorLayout.setVisibility(View.GONE);
        } else {
            hasAuthorLayout.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            noAuthorLayout.setVisibility(View.VISIBLE);
        }

        // Each text field is set only when the server value is non-empty. An empty value leaves
        // the text already shown, so after a refresh old text can remain.
        if (!CommonUtils.isEmptyOrNullString(detail.getCreditExplain())) {
            authDescription.setText(detail.getCreditExplain());
        }

        // A missing protocol leaves the protocol text's visibility and text as they were. A
        // protocol with a title shows it; an empty title hides it.
        if (detail.getPreProtocol() != null) {
            AliPayPreAuthorUserAuthorDetail.AlipayPreAuthorProtocol preProtocol = detail.getPreProtocol();
            if (!CommonUtils.isEmptyOrNullString(preProtocol.getTitle())) {
                protocolText.setVisibility(View.VISIBLE);
                // The protocol title is inserted into the format string resource to build the link
                // label.
                protocolText.setText(String.format(getResources().getString(R.string.ali_pre_author_protocol_lable_str), preProtocol.getTitle()));
            } else {
                protocolText.setVisibility(View.GONE);
            }
        }

        if (!CommonUtils.isEmptyOrNullString(detail.getFreezePrice())) {
            freezePriceText.setText(detail.getFreezePrice());
        }
        if (!CommonUtils.isEmptyOrNullString(detail.getPreauthPrice())) {
            preauthPriceText.setText(detail.getPreauthPrice());
        }
        if (!CommonUtils.isEmptyOrNullString(detail.getPreauthExplain())) {
            preauthDescriptionText.setText(detail.getPreauthExplain());
        }
    }
}
