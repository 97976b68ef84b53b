/*
 * Shows a summary card for a parking site passed under "part_info": distance, name, free and total
 * spaces, opening hours, rail address, a limited-site marker and the enabled state of the
 * free-spaces label. initViews finds the views, shows or hides the spaces block according to the
 * operator settings, and draws the site through refreshViews. initData wires navigation on the
 * distance row and a tap on the whole card that opens a detail screen with the site id. It also
 * registers with DataAndMarkerManager, so updates to the selected site are applied to the held
 * PartSite and redrawn. A missing rail address is reverse geocoded and written back onto the
 * PartSite.
 */
package com.valvavo.ucarselfdrive.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.android.applibrary.base.AppConfig;
import com.android.applibrary.base.BaseFragment;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.utils.MapHelper;
import com.valvavo.ucarselfdrive.actitvity.PartSiteDetailInfoActivity;
import com.valvavo.ucarselfdrive.bean.PartSite;
import com.valvavo.ucarselfdrive.manager.DataAndMarkerManager;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.navi.NaviManager;
import com.wlzl.eqi.R;

public class FaciliesPartInfoFragment extends BaseFragment {

    private TextView distanceView;
    private TextView locationView;
    private TextView stationNameView;
    private TextView labelView;
    private TextView numberView;
    private TextView openTimeSpanView;
    private TextView bookedTimeLeftView;
    private TextView limitedMarkerView;
    private LinearLayout distanceLayout;
    private TextView leftNumberLabelView;
    private RelativeLayout partSetInfoLayout;
    private LinearLayout  siteNameLayout;

    private PartSite partSite;

    /**
     * Kept because initData receives no view, yet it attaches the card click to this root.
     */
    private View rootView;
    @Override
    public View createView() {
        rootView = View.inflate(getActivity(), R.layout.fragment_part_info_layout, null);
        rootView.requestFocus();
        return rootView;
    }

    @Override
    public void initViews(View rootView) {
        // Needs an arguments bundle holding "part_info"; a missing entry leaves partSite null and
        // refreshViews throws.
        partSite = (PartSite) getArguments().getSerializable("part_info");

        partSetInfoLayout = (RelativeLayout)rootView.findViewById(R.id.rl_part_set_info);
        distanceView = (TextView) rootView.findViewById(R.id. tv_distance_value);
        locationView = (TextView) rootView.findViewById(R.id.tv_part_location);
        stationNameView = (TextView) rootView.findViewById(R.id.tv_station_name);
        leftNumberLabelView = (TextView)rootView.findViewById(R.id.tv_left_partset_number_lable);
        labelView = (TextView) rootView.findViewById(R.id.tv_lable);
        numberView = (TextView) rootView.findViewById(R.id.tv_part_info_number);
        openTimeSpanView = (TextView) rootView.findViewById(R.id.tv_all_part_opening_time_span);
        bookedTimeLeftView = (TextView) rootView.findViewById(R.id.tv_part_booked_time_left);
        limitedMarkerView = (TextView) rootView.findViewById(R.id.tv_limted_marker);
        distanceLayout = (LinearLayout) rootView.findViewById(R.id.ll_distance);
        siteNameLayout = (LinearLayout)rootView.findViewById(R.id.ll_part_site_name);

        // The operator info from UserDataHelper decides whether the block with the free and total
        // space counts is shown at all.
        if(UserDataHelper.getInstance(getContext()).getOperatorInfo().showPartSetNubmer()) {
            partSetInfoLayout.setVisibility(View.VISIBLE);
        } else {
            partSetInfoLayout.setVisibility(View.GONE);
        }

        refreshViews();
    }

    /**
     * Runs on first display and again after each update from DataAndMarkerManager, so the limit
     * marker and label branches set both states explicitly.
     */
    private void refreshViews() {
        // Number and unit are joined into one text here, unlike the charge card, which uses two
        // views.
        distanceView.setText(MapHelper.distanceNumberText(partSite.getDistance()) + MapHelper.distanceUnitText(partSite.getDistance()));
        stationNameView.setText(partSite.getName());
        // The free count is passed before the total, so the format resource's first placeholder
        // receives the free spaces and the second the capacity.
        numberView.setText(String.format(getResources().getString(R.string.part_info_number_str_unit), partSite.getParkingSpaceSurplusNum(), partSite.getParkingSpaceNum()));
        // Hours are written only for sites not open around the clock. The warning colour marks a
        // site that is currently outside its opening times.
        if(!partSite.isOpen24Hours()) {
            openTimeSpanView.setText(partSite.getOpenTimeSpan());
            if (!partSite.isInOpeningTimes()) {
                openTimeSpanView.setTextColor(getResources().getColor(R.color.color_e17969));
            }
        }
        if(TextUtils.isEmpty(partSite.getRailAddress())) {
            resolveRailAddress(partSite);
        } else {
            locationView.setText(partSite.getRailAddress());
        }
        // The limit marker needs both a limited site and the app-wide flag; either one alone keeps
        // it hidden.
        if(partSite.isLimit() && AppConfig.isPartSetTypeFlagShown()) {
            limitedMarkerView.setVisibility(View.VISIBLE);
        } else {
            limitedMarkerView.setVisibility(View.GONE);
        }

        if(!partSite.isCanUse()) {
            leftNumberLabelView.setEnabled(false);
        } else {
            leftNumberLabelView.setEnabled(true);
        }
    }

    @Override
    public void initData() {
        // Coordinates are parsed on every tap, so a null or malformed latitude or longitude throws
        // here, not when the card is drawn.
        distanceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = partSite.getRailAddress();
                double latitude = Double.parseDouble(partSite.getLatitude());
                double longitude = Double.parseDouble(partSite.getLongitude());
                LatLng destination = new LatLng(latitude, longitude);
                NaviManager.getInstance().navigateTo(2, destination, name);
            }
        });
        // New data is applied to the existing partSite through updataInfo instead of replacing the
        // reference. The click handlers, which read partSite at tap time, therefore see the
        // update.
        DataAndMarkerManager.getInstance().setSelectedPartSetInfoListener(new DataAndMarkerManager.OnSelectedPartSetInfoChargeListener() {
            @Override
            public void onSelectedPartSetInfoCharged(PartSite newPartSite) {
                partSite.updataInfo(newPartSite);
                refreshViews();
            }
        });
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PartSiteDetailInfoActivity.class);
                // The detail activity receives only the id under "rail_id", not the PartSite
                // object.
                intent.putExtra("rail_id", partSite.getId());
                startActivity(intent);
            }
        });


    }
    private void resolveRailAddress(final PartSite partSite) {
        LocationAndMapManager locationManager = LocationAndMapManager.getInstance();
        // Same parsing rule as the navigation tap: both coordinates must be numeric strings or
        // this throws before any search starts.
        LatLonPoint latLonPoint = new LatLonPoint(Double.parseDouble(partSite.getLatitude()), Double.parseDouble(partSite.getLongitude()));
        GeocodeSearch.OnGeocodeSearchListener listener = new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                if (regeocodeResult != null
                        && regeocodeResult.getRegeocodeAddress() != null) {
                    String addressStr = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                    // Each trim starts again from the full formatted address, so a present city
                    // overrides the province cut. A name longer than the address makes substring
                    // throw.
                    if (!TextUtils.isEmpty(regeocodeResult.getRegeocodeAddress().getProvince())) {
                        addressStr = regeocodeResult.getRegeocodeAddress()
                                .getFormatAddress()
                                .substring(regeocodeResult.getRegeocodeAddress().getProvince().length());
                    }

                    if (!TextUtils.isEmpty(regeocodeResult.getRegeocodeAddress().getCity())) {
                        addressStr = regeocodeResult.getRegeocodeAddress()
                                .getFormatAddress()
                                .substring(regeocodeResult.getRegeocodeAddress().getCity().length());
                    }

                    // Storing the result on the site means later refreshViews calls show it
                    // directly instead of geocoding again.
                    partSite.setRailAddress(addressStr);

                    locationView.setText(addressStr);

                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        };
        locationManager.searchAddress(latLonPoint, listener);
    }
}
