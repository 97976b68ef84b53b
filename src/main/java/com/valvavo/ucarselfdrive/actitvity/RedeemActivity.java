/*
 * Lets a user enter an exchange code and send it to the server, and shows the redeem rules in a
 * web dialog. The rules open on their own only on the first visit, tracked by a preference flag,
 * and afterwards when the rule text is tapped. The redeem request is built from the logged-in
 * session user and the trimmed code.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.applibrary.base.AppConfig;
import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.utils.ActivityUtils;
import com.android.applibrary.utils.PreferenceUtils;
import com.android.applibrary.utils.ToastUtils;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.ReDeemParams;
import com.valvavo.ucarselfdrive.bean.response.ReDeemResponse;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.wlzl.eqi.R;

public class RedeemActivity extends BaseActivity implements View.OnClickListener {

    private EditText codeEditText;
    private TextView ruleView;
    private TextView redeemButton;
    private ImageButton backButton;
    private TextView titleView;


    private WebDialog webDialog;

    @Override
    public int getHeaderLayoutId() {
        return R.layout.base_title;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_redeem;
    }

    @Override
    public void initViews() {
        codeEditText = findViewById(R.id.ed_redeem_cood);
        ruleView = findViewById(R.id.tx_redeem_role);
        redeemButton = findViewById(R.id.btn_redeem);
        backButton = findViewById(R.id.ib_title_left);
        titleView = findViewById(R.id.tv_title);
        titleView.setText(R.string.redeem_cood_str);

        // The flag is set as soon as loading starts, so if the rule page fails to load it will not
        // open automatically on later visits.
        if (!PreferenceUtils.getBoolean(this, "isFirstShowRule", false)) {
            initDialogs();
            PreferenceUtils.putBoolean(this, "isFirstShowRule", true);
        }
    }

    @Override
    public void initData() {
        backButton.setOnClickListener(this);
        ruleView.setOnClickListener(this);
        redeemButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_title_left:
                finish();
                break;
            case R.id.tx_redeem_role:
                initDialogs();
                break;
            case R.id.btn_redeem:
                setupNetworkListeners();
                break;
        }
    }


    /**
     * Despite its name, this validates the code and sends the redeem request rather than
     * registering listeners.
     */
    private void setupNetworkListeners() {
        // Trimming means a code of only spaces counts as empty and shows the toast instead of
        // calling the server.
        String exChangeCode = codeEditText.getText().toString().trim();
        if (TextUtils.isEmpty(exChangeCode)) {
            ToastUtils.show(this, getResources().getString(R.string.redeem_cood_null_infostr));
        } else {
            UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
            ReDeemParams reDeemParams = new ReDeemParams();
            reDeemParams.setUserId(userInfo.getUserId());
            reDeemParams.setPhone(userInfo.getPhone());
            reDeemParams.setExchangeCode(exChangeCode);
            NetworkManager.getInstance().sendRequest(reDeemParams, ApiUrls.REDEEM_URL, ReDeemResponse.class, new ResultCallBack<ReDeemResponse>() {
                @Override
                public void onDataReturn(ReDeemResponse contentBean) {
                    // Only a successful response clears the field and shows the server's message;
                    // other results get no handling here.
                    if (NetworkManager.getInstance().isSuccess(contentBean)) {
                        String message = contentBean.getData();
                        codeEditText.setText("");
                        ToastUtils.show(RedeemActivity.this, message);
                    }
                }

            });
        }

    }

    /**
     * Each call builds a new WebDialog and replaces the field, with the loading indicator shown
     * until the page load is reported.
     */
    private void initDialogs() {
        showLoading("");
        // The rule page URL ends in the stored operator id, so each operator can get its own
        // rules.
        String url = ApiUrls.REDEEM_RULE_URL + AppConfig.getStoredOperatorId();
        webDialog = new WebDialog(this, url, new WebDialog.OnPageLoadListener() {

            @Override
            public void onPageLoaded(boolean success) {
                // Loading is hidden whether or not the page loaded; the dialog appears only on
                // success.
                dismissLoading();
                if (success) {
                    // Showing a dialog for a finished activity throws in Android, so a page that
                    // finishes loading after the user left is dropped.
                    if (!ActivityUtils.isActivityFinished(RedeemActivity.this)) {
                        webDialog.show();
                    }
                }
            }

        });
    }

}
