/*
 * Shows the service point passed in the fragment arguments and lets the user confirm it. On
 * confirm, every OnPartsetChoosedListener in ListenerHub receives the user car type and the chosen
 * NodeBean, and then the host activity finishes. Tapping the phone number opens a call dialog for
 * the service phone stored in preferences.
 */
package com.valvavo.ucarselfdrive.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.applibrary.base.BaseFragment;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.PreferenceUtils;
import com.valvavo.ucarselfdrive.bean.NodeBean;
import com.valvavo.ucarselfdrive.manager.OnPartsetChoosedListener;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.ListenerHub;
import com.wlzl.eqi.R;

public class ChoosedPartSetInfoFragment extends BaseFragment {
    private TextView stationNameText;
    private TextView addressText;
    private TextView phoneText;
    private TextView sureButton;

    private NodeBean partSetInfo;
    private int userCarType;

    @Override
    public View createView() {
        // Inflates against the activity's rl_function_view_contain so layout params resolve for
        // that parent, without attaching to it.
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_choosed_partset_layout, (ViewGroup) getActivity().findViewById(R.id.rl_function_view_contain), false);
    }

    @Override
    public void initViews(View contentView) {
        // The arguments must hold a serializable NodeBean under "part_info" and an int under
        // "user_car_type". A missing int reads as 0.
        partSetInfo = (NodeBean) getArguments().getSerializable("part_info");
        userCarType = getArguments().getInt("user_car_type");
        stationNameText = (TextView) contentView.findViewById(R.id.tv_station_name);
        addressText = (TextView) contentView.findViewById(R.id.tv_address);
        phoneText = (TextView) contentView.findViewById(R.id.tv_phone);
        sureButton = (TextView) contentView.findViewById(R.id.tv_sure);

        stationNameText.setText(partSetInfo.getPartsetName());
        addressText.setText(partSetInfo.getPartAddress());

        String servicePhone = PreferenceUtils.getString3(getActivity(), "service_phone");
        // The phone text keeps its layout default when no service phone is stored.
        if (!CommonUtils.isEmpty(servicePhone)) {
            phoneText.setText(servicePhone);
        }
    }

    @Override
    public void initData() {
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no node is set or no listener is registered, the tap does nothing and the
                // activity stays open.
                if (partSetInfo != null
                        && ListenerHub.getInstance().getPartsetChoosedListeners() != null
                        && ListenerHub.getInstance().getPartsetChoosedListeners().size() > 0) {
                    for (OnPartsetChoosedListener mTforTListener : ListenerHub.getInstance().getPartsetChoosedListeners()) {
                        mTforTListener.onPartsetChoosed(userCarType, partSetInfo);
                    }
                    getActivity().finish();
                }
            }
        });

        phoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read again at tap time, so a value stored after initViews is still
                // used.
                String servicePhone = PreferenceUtils.getString3(getActivity(), "service_phone");
                if (!CommonUtils.isEmpty(servicePhone)) {
                    UserDataHelper.getInstance((Context) getActivity()).showCallDialog(getActivity(), servicePhone);
                }
            }
        });
    }
}
