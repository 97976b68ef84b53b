/*
 * Binds parking sites to rows showing the distance, the name, either an occupancy count or a
 * public marker, a limit marker and an address. When a site has no stored address, a reverse
 * geocode lookup is started from its coordinates. The result is written back into the site, so
 * later binds show it without another lookup. The location text view carries the site as its tag,
 * which lets the asynchronous callback tell whether the row still shows that site.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.android.applibrary.base.BaseListAdapter;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.utils.MapHelper;
import com.valvavo.ucarselfdrive.bean.PartSite;
import com.wlzl.eqi.R;

public class PartSiteAdapter extends BaseListAdapter<PartSite> {


    public PartSiteAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        final PartSite site = items.get(position);
        PartSiteHolder holder =null;
        if(convertView==null){
            convertView=View.inflate(context, R.layout.part_list_itme,null);
            holder = new PartSiteHolder();
            holder.distanceValueText=(TextView)convertView.findViewById(R.id.tv_distance_value);
            holder.distanceUnitText=(TextView)convertView.findViewById(R.id.tv_distance_value_unit);
            holder.locationText=(TextView)convertView.findViewById(R.id.tv_part_location);
            holder.siteNameText=(TextView)convertView.findViewById(R.id.tv_site_name);
            holder.partInfoNumberText=(TextView)convertView.findViewById(R.id.tv_part_info_number);
            holder.publicLayout=(LinearLayout)convertView.findViewById(R.id.ll_part_public);
            holder.infoNumberLayout=(LinearLayout)convertView.findViewById(R.id.ll_part_info_number);
            holder.partInfoNumberText=(TextView)convertView.findViewById(R.id.tv_part_info_number);
            holder.limitedMarkerText = (TextView)convertView.findViewById(R.id.tv_limted_marker);
            convertView.setTag(holder);
        }else{
            holder=(PartSiteHolder)convertView.getTag();
        }
        // The distance string is parsed as an integer and split by MapHelper into a number part
        // and a unit part; a null or non-integer string throws NumberFormatException.
        holder.distanceValueText.setText(MapHelper.distanceNumberText(Integer.valueOf(site.getDistance())));
        holder.distanceUnitText.setText(MapHelper.distanceUnitText(Integer.valueOf(site.getDistance())));
        holder.siteNameText.setText(items.get(position).getName());
        // The format string receives the in-use count first and the total count second.
        holder.partInfoNumberText.setText(String.format(context.getResources().getString(R.string.part_info_number_str),site.getParkingSpaceInUseNum(),site.getParkingSpaceNum()));
        // Both visibilities are set in each branch so that a recycled row switches cleanly between
        // the public and the counted display.
        if(site.isPublic()){
            holder.infoNumberLayout.setVisibility(View.GONE);
            holder.publicLayout.setVisibility(View.VISIBLE);
        }else{
            holder.infoNumberLayout.setVisibility(View.VISIBLE);
            holder.publicLayout.setVisibility(View.GONE);
        }

        if (site.isLimit()) {
            holder.limitedMarkerText.setVisibility(View.VISIBLE);
        } else {
            holder.limitedMarkerText.setVisibility(View.GONE);
        }

        // The tag must be set before any lookup starts, so that a late callback for this row's
        // previous site sees a different tag and leaves the text alone.
        holder.locationText.setTag(site);
        if(TextUtils.isEmpty(site.getRailAddress())){
            // Every bind of a site whose address is still empty starts another lookup, since the
            // address is stored only once a result arrives.
            holder.locationText.setText("");
            resolveAddress(site, holder.locationText);
        }else {
            holder.locationText.setText(site.getRailAddress());
        }

        return convertView;
    }

    /**
     * The lookup is asynchronous. If the row has been recycled for another site by the time the
     * result arrives, only the site's cached address is updated. Until then the text view stays
     * empty. Latitude and longitude must be parseable numbers.
     */
    private void resolveAddress(final PartSite site, final TextView locationText){
        LocationAndMapManager.getInstance().searchAddress(new LatLonPoint(Double.parseDouble(site.getLatitude()), Double.parseDouble(site.getLongitude())), new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                // A null result or address leaves both the site and the text unchanged, so the
                // next bind of the site tries again.
                if( regeocodeResult ==null|| regeocodeResult.getRegeocodeAddress()==null){
                    return;
                }
                String address = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                site.setRailAddress(address);
                // The tag is compared by identity, so the text is updated only for the very same
                // PartSite instance, not for an equal copy.
                if(locationText.getTag()==site){
                    locationText.setText(address);
                }
            }

            // Forward geocoding is never requested here, so this callback has nothing to do.
            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });
    }

    /**
     * Caches one row's child views; it is stored as the row's tag when the row is inflated.
     */
    static class PartSiteHolder{
        TextView distanceValueText;
        TextView locationText;
        TextView distanceUnitText;
        TextView siteNameText;
        TextView partInfoNumberText;
        LinearLayout publicLayout;
        LinearLayout infoNumberLayout;
        TextView limitedMarkerText;
    }
}
