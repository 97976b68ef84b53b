/*
 * Binds charge stations to list rows through a view holder kept in each row's tag. Each row shows
 * the station name, distance, slow and fast counts, platform name and address. A missing address
 * is fetched by reverse geocoding in resolveAddress. The station object itself is set as the
 * location TextView's tag, and the callback compares against that tag before writing any text.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.android.applibrary.base.BaseListAdapter;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.utils.MapHelper;
import com.valvavo.ucarselfdrive.bean.ChargeSite;
import com.wlzl.eqi.R;

public class ChargeSiteAdapter extends BaseListAdapter<ChargeSite> {

    public ChargeSiteAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(final int index, View convertview, ViewGroup parent) {
        final ChargeSite chargeSite = items.get(index);
        View view;
        ChargeSiteViewHolder chargeSiteViewHolder;
        // A newly inflated row looks up its child views once and stores them as the tag. A
        // recycled convertview returns the same holder, so every field below must be rewritten on
        // each bind to replace the previous station's values.
        if (convertview == null) {
            view = View.inflate(context, R.layout.charge_list_item, null);
            chargeSiteViewHolder = new ChargeSiteViewHolder();
            chargeSiteViewHolder.distance = (TextView) view.findViewById(R.id.tv_distance_value);
            chargeSiteViewHolder.distanceUnit = (TextView) view.findViewById(R.id.tv_distance_value_unit);
            chargeSiteViewHolder.acChargeNumber = (TextView) view.findViewById(R.id.tv_ac_charge_number);
            chargeSiteViewHolder.dcChargeNumber = (TextView) view.findViewById(R.id.tv_dc_charge_number);
            chargeSiteViewHolder.location = (TextView) view.findViewById(R.id.tv_charge_location);
            chargeSiteViewHolder.siteName = (TextView) view.findViewById(R.id.tv_site_name);
            chargeSiteViewHolder.companyName = (TextView) view.findViewById(R.id.tv_charge_company_name);
            view.setTag(chargeSiteViewHolder);
        } else {
            view = convertview;
            chargeSiteViewHolder = (ChargeSiteViewHolder) view.getTag();
        }
        chargeSiteViewHolder.siteName.setText(chargeSite.getStationName());
        // The same distance value feeds both MapHelper calls, so the number and its unit always
        // agree.
        chargeSiteViewHolder.distance.setText(MapHelper.distanceNumberText(Integer.valueOf(chargeSite.getDistance())));
        chargeSiteViewHolder.distanceUnit.setText(MapHelper.distanceUnitText(Integer.valueOf(chargeSite.getDistance())));
        chargeSiteViewHolder.acChargeNumber.setText(items.get(index).getSlowNum());
        chargeSiteViewHolder.dcChargeNumber.setText(items.get(index).getFastNum());
        chargeSiteViewHolder.companyName.setText(items.get(index).getChargPlatform());
        // The tag is set on every bind, not only on inflate, and before resolveAddress runs,
        // because the callback's identity check compares against whatever tag is current.
        chargeSiteViewHolder.location.setTag(chargeSite);
        if (TextUtils.isEmpty(chargeSite.getAddress())) {
            // Rows are reused, so a late geocode result is only shown if the TextView still shows
            // this station; the address is also cached on the station.
            chargeSiteViewHolder.location.setText("");
            resolveAddress(chargeSite, chargeSiteViewHolder.location);
        } else {
            chargeSiteViewHolder.location.setText(chargeSite.getAddress());
        }
        return view;
    }

    /**
     * Holds one row's child views so that a recycled row skips findViewById; it lives as the row
     * view's tag.
     */
    static class ChargeSiteViewHolder {
        TextView siteName;//站点名称
        TextView location;//站点位置
        TextView distance;//距离
        TextView distanceUnit;//距离单位
        TextView acChargeNumber;
        TextView dcChargeNumber;
        TextView companyName;//充电平台名称
    }

    private void resolveAddress(final ChargeSite chargeSite, final TextView textView) {
        // Coordinates are parsed from strings. A null value throws NullPointerException and
        // non-numeric text throws NumberFormatException before the search is requested.
        LatLonPoint latLonPoint = new LatLonPoint(Double.parseDouble(chargeSite.getLatitude()), Double.parseDouble(chargeSite.getLongitude()));
        LocationAndMapManager.getInstance().searchAddress(latLonPoint, new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                // A null result or null address is ignored. The location text stays cleared and
                // the station stays uncached, so the next bind of this station starts another
                // lookup.
                if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null) {
                    String addr = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                    chargeSite.setAddress(addr);
                    // Uses == rather than equals, so only this exact station instance matches, not
                    // an equal copy that is bound to the same view.
                    if (textView.getTag() == chargeSite) {
                        textView.setText(addr);
                    }
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });
    }
}
