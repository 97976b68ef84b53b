/*
 * Shows a meeting point's name, address and phone number, taken from a PartSetMeet passed in the
 * arguments under "part_info", and turns the navigation and phone views into actions. initViews
 * reads the argument and fills the text views. initData relies on those views already being found,
 * and attaches click handlers that start navigation to the stored coordinates or open a call
 * dialog for the stored number.
 */
package com.valvavo.ucarselfdrive.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.base.BaseFragment;
import com.android.applibrary.utils.CommonUtils;
import com.valvavo.ucarselfdrive.bean.PartSetMeet;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.navi.NaviManager;
import com.wlzl.eqi.R;

public class FaceToFacePartSetInfoFragment extends BaseFragment {

    private PartSetMeet partSetMeet;

    private TextView stationNameView;
    private TextView addressView;
    private TextView phoneView;
    private TextView naviView;

    @Override
    public View createView() {
        // Passing the activity's container as parent with attachToRoot false gives the root view
        // layout params for that container without adding the view to it.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_face_to_face_layout, (ViewGroup) getActivity().findViewById(R.id.rl_function_view_contain), false);
        return view;
    }

    @Override
    public void initViews(View rootView) {
        // Needs an arguments bundle holding "part_info". With no bundle this line throws, and with
        // no entry partSetMeet is null, so the setText calls below throw.
        partSetMeet = (PartSetMeet) getArguments().getSerializable("part_info");

        stationNameView = (TextView) rootView.findViewById(R.id.tv_station_name);
        addressView = (TextView) rootView.findViewById(R.id.tv_address);
        phoneView = (TextView) rootView.findViewById(R.id.tv_phone);
        naviView = (TextView) rootView.findViewById(R.id.tv_navi);


        stationNameView.setText(partSetMeet.getName());
        addressView.setText(partSetMeet.getRailAddress());
        phoneView.setText(partSetMeet.getMeetPhone());



    }

    @Override
    public void initData() {
        naviView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation runs only when coordinates exist, so a meeting point without a latlng
                // makes the tap do nothing.
                if(partSetMeet != null && partSetMeet.getLatlng() != null) {
                    NaviManager.getInstance().navigateFrom((BaseActivity) getActivity(), 1, partSetMeet.getLatlng(), partSetMeet.getRailAddress());
                }
            }
        });

        phoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty phone number makes the tap a no-op instead of opening a call
                // dialog with nothing to dial.
                if(partSetMeet != null && !CommonUtils.isEmptyOrNullString(partSetMeet.getMeetPhone())) {
                    UserDataHelper.getInstance(getActivity()).showCallDialog(getActivity(), partSetMeet.getMeetPhone());
                }
            }
        });
    }
}
