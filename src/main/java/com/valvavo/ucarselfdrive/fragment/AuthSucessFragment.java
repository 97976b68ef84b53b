/*
 * Builds the screen shown after verification succeeds. It loads the session user's head image,
 * picks a message from the deposit-type argument and the certificate review state, and wires a
 * button that notifies the start-trip listener and closes the Activity. The review-pending check
 * runs after the deposit check, so its message wins whenever both apply.
 */
package com.valvavo.ucarselfdrive.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.applibrary.base.BaseFragment;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.utils.ActivityUtils;
import com.android.applibrary.utils.CommonUtils;
import com.android.volley.toolbox.j;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.manager.ListenerHub;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.wlzl.eqi.R;

/**
 * 认证成功Fragment
 */

public class AuthSucessFragment extends BaseFragment {
    private TextView authInfoText;
    private TextView tripRightNowText;
    private TextView certAuthStatusText;
    private ImageView depositTypeIcon;
    private ImageView userHeaderImage;

    @Override
    public View createView() {
        View authSucessView = View.inflate(getActivity(), R.layout.fragment_auth_sucess_layout, null);
        return authSucessView;
    }

    @Override
    public void initViews(View contentView) {
        authInfoText = (TextView)contentView.findViewById(R.id.tv_auth_info);
        tripRightNowText = (TextView) contentView.findViewById(R.id.tv_trip_right_now);
        certAuthStatusText = (TextView) contentView.findViewById(R.id.tv_cert_auth_status);
        depositTypeIcon = (ImageView)contentView.findViewById(R.id.iv_auth_sucess_desposit_type_icon);
        userHeaderImage = (ImageView)contentView.findViewById(R.id.iv_user_header);

        // 设置头像
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        // The session user must be non-null here, since it is dereferenced without a check.
        if (!CommonUtils.isEmptyOrNullString(userInfo.getHeadImg())){
            // Loaded only for a non-empty URL; the default head icon is used for both the
            // placeholder and the error image.
            NetworkManager.getInstance().loadImage(userInfo.getHeadImg(), R.drawable.user_default_head_icon, R.drawable.user_default_head_icon, userHeaderImage, j.ROUND);
        }

        if (getArguments() != null) {
            // getInt returns 0 when the key is absent. Type 2 sets only the text, type 1 also
            // swaps the icon, and any other value keeps the layout's defaults.
            int depositType = getArguments().getInt("cert_desposit_type_key");
            // 支付宝押金
            if (depositType == 2){
                authInfoText.setText(R.string.auth_alizhim_free_desposit_pass_str);
            }

            if (depositType == 1){
                authInfoText.setText(R.string.auth_desposit_money_charge_str);
                depositTypeIcon.setImageResource(R.drawable.user_auth_sucess_icon);
            }
        }

        // While review is pending, the message is replaced, the status text hidden and the trip
        // button shown.
        if (UserSessionManager.getInstance().getUserInfo().isCertAuthInJustmenting()){
            authInfoText.setText(R.string.cert_upload_sucess_wait_for_justment_str);
            certAuthStatusText.setVisibility(View.GONE);
            tripRightNowText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        tripRightNowText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 开始使用车辆
                if (ListenerHub.getInstance().getStartTripListener() != null){
                    ListenerHub.getInstance().getStartTripListener().onStartTrip();
                }

                // finish is skipped when the Activity is already destroyed.
                if (!ActivityUtils.isActivityDestroyed(getActivity())){
                    getActivity().finish();
                }
            }
        });
    }
}
