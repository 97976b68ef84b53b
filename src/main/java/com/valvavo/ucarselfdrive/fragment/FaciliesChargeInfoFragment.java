/*
 * Displays a charging site passed under "charge_info": its distance, slow (AC) and fast (DC)
 * counts, station name, platform and address. initViews fills the views at once from the argument.
 * When the station name is missing, it asks DataAndMarkerManager for the full site and redraws
 * with the result behind a progress indicator. A missing address is filled by reverse geocoding
 * the site's latitude and longitude, and the result is stored on the ChargeSite it was resolved
 * for.
 */
package com.valvavo.ucarselfdrive.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.android.applibrary.base.BaseFragment;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.MapHelper;
import com.valvavo.ucarselfdrive.bean.ChargeSite;
import com.valvavo.ucarselfdrive.manager.DataAndMarkerManager;
import com.wlzl.eqi.R;

public class FaciliesChargeInfoFragment  extends BaseFragment {
    private ChargeSite chargeSite;
    private TextView distanceView;
    private TextView distanceUnitView;
    private TextView acNumberView;
    private TextView dcNumberView;
    private TextView addressView;
    private TextView stationNameView;
    private TextView chargePlatformView;

    @Override
    public View createView() {
        View view = View.inflate(getActivity(), R.layout.fragment_charge_info_layout, null);
        view.requestFocus();
        return view;
    }

    @Override
    public void initViews(View rootView) {
        // Needs an arguments bundle holding "charge_info"; otherwise chargeSite is null or
        // getArguments throws, and showSiteInfo fails on its first getter.
        chargeSite = (ChargeSite) getArguments().getSerializable("charge_info");

        distanceView = (TextView) rootView.findViewById(R.id. tv_distance_value);
        distanceUnitView = (TextView) rootView.findViewById(R.id.tv_distance_value_unit);
        acNumberView = (TextView) rootView.findViewById(R.id.tv_ac_charge_number);
        dcNumberView = (TextView) rootView.findViewById(R.id.tv_dc_charge_number);
        addressView = (TextView) rootView.findViewById(R.id.tv_charge_location);
        stationNameView = (TextView) rootView.findViewById(R.id.tv_station_name);
        chargePlatformView = (TextView) rootView.findViewById(R.id.tv_charge_platform);


        View root = View.inflate(getActivity(), R.layout.facilies_charge_info_layout, null);
        root.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The partial data is drawn first, so placeholders are on screen while the fuller load
        // below runs.
        showSiteInfo(chargeSite);

        // A blank station name is the only trigger for the network load; a site that already has a
        // name is shown as passed in.
        if(isStationNameEmpty()) {
            loadSiteInfo(chargeSite);
        }
    }

    /**
     * Can run twice: once with the argument site and again with the loaded one. Each count, the
     * name and the platform fall back to their own placeholder string when null or empty. The
     * distance is split by MapHelper into a number view and a unit view.
     */
    private void showSiteInfo(ChargeSite chargeSite) {
        distanceView.setText(MapHelper.distanceNumberText(chargeSite.getDistance()));
        distanceUnitView.setText(MapHelper.distanceUnitText(chargeSite.getDistance()));
        acNumberView.setText(CommonUtils.isEmptyOrNullString(chargeSite.getSlowNum())?getResources().getString(R.string.text_view_place_hole_2):chargeSite.getSlowNum());
        dcNumberView.setText(CommonUtils.isEmptyOrNullString(chargeSite.getFastNum())?getResources().getString(R.string.text_view_place_hole_2):chargeSite.getFastNum());
        stationNameView.setText(CommonUtils.isEmptyOrNullString(chargeSite.getStationName())?getResources().getString(R.string.text_view_place_hole_6):chargeSite.getStationName());
        chargePlatformView.setText(CommonUtils.isEmptyOrNullString(chargeSite.getChargPlatform())?getResources().getString(R.string.text_view_place_hole_4):chargeSite.getChargPlatform());

        // Only an empty address starts a reverse geocode; any stored text is shown as is.
        if(!TextUtils.isEmpty(chargeSite.getAddress())) {
            addressView.setText(chargeSite.getAddress());
        } else {
            resolveAddress(chargeSite);
        }
    }


    @Override
    public void initData() {

    }


    private void resolveAddress(final ChargeSite chargeSite) {
        LocationAndMapManager locationManager = LocationAndMapManager.getInstance();
        // Double.parseDouble throws NullPointerException for a null coordinate and
        // NumberFormatException for a non-numeric one, so the site needs both as parseable
        // strings.
        LatLonPoint latLonPoint = new LatLonPoint(Double.parseDouble(chargeSite.getLatitude()), Double.parseDouble(chargeSite.getLongitude()));
        GeocodeSearch.OnGeocodeSearchListener listener = new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                if (regeocodeResult != null
                        && regeocodeResult.getRegeocodeAddress() != null) {
                    String addressStr = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                    // Both trims start again from the full formatted address, so when province and
                    // city are both present only the city's length is cut. If either name is
                    // longer than the formatted address, substring throws
                    // StringIndexOutOfBoundsException.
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
                    // Writing the address back means a later showSiteInfo with this same object
                    // skips the geocode.
                    chargeSite.setAddress(addressStr);

                    addressView.setText(addressStr);
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        };
        locationManager.searchAddress(latLonPoint, listener);
    }

    private void loadSiteInfo(ChargeSite chargeSite) {
        // The progress indicator is dismissed in both callbacks below, so a failed load does not
        // leave it on screen.
        showProgress(getResources().getString(R.string.loading_chargesite_info_str));
        DataAndMarkerManager.getInstance().loadChargerSiteInfo(chargeSite, new DataAndMarkerManager.OnChargerSiteInfoGettedListener() {
            @Override
            public void onChargerInfoGetted(ChargeSite chargeSite) {
                // The loaded site goes through the same display path, so it too may start a
                // reverse geocode if its address is empty.
                showSiteInfo(chargeSite);
                dismissProgress();
            }

            @Override
            public void onChargerInfoGetFaild(ChargeSite chargeSite) {
                // On failure the placeholders from the first display stay as they are.
                dismissProgress();
            }
        });
    }

    private boolean isStationNameEmpty() {
        return CommonUtils.isEmptyOrNullString(chargeSite.getStationName());
    }
}
