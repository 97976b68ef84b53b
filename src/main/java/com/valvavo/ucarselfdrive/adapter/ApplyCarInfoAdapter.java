/*
 * Renders one row per car that can be applied for. Each bind inflates a fresh row and fills the
 * shared car-info part through ViewForApplyCarInfoInclude. It then shows a status label and starts
 * an asynchronous reverse-geocode that later writes the street address into the row. It also wires
 * a button that opens the booking calendar for that car.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.android.applibrary.base.BaseListAdapter;
import com.android.applibrary.manager.LocationAndMapManager;
import com.valvavo.ucarselfdrive.actitvity.ApplyUseCarBookCalendarActivity;
import com.valvavo.ucarselfdrive.bean.ApplyCarInfo;
import com.valvavo.ucarselfdrive.bean.ViewForApplyCarInfoInclude;
import com.wlzl.eqi.R;

public class ApplyCarInfoAdapter extends BaseListAdapter<ApplyCarInfo> {


    public ApplyCarInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent) {
        View repairRecoderInfo = View.inflate(context, R.layout.adapter_apply_usecar_car_info, null);

        TextView tvCarLocation = (TextView) repairRecoderInfo.findViewById(R.id.tv_car_location);
        TextView tvIneRentLable = (TextView) repairRecoderInfo.findViewById(R.id.tv_in_rent_lable);
        TextView tvApplyUseCarBookCalendar = (TextView) repairRecoderInfo.findViewById(R.id.tv_apply_use_book_calendar);

        ViewForApplyCarInfoInclude applyCarInfoInclude = new ViewForApplyCarInfoInclude(context,repairRecoderInfo);
        applyCarInfoInclude.setData(items.get(position));

        // The address lookup runs only when the item carries coordinates; otherwise the location
        // text keeps what the layout defines.
        if(items.get(position).getCarLocation()!=null){
            //根据坐标查询地址
            locateCarAddress(tvCarLocation,items.get(position).getCarLocation());
        }

        // Rent mode takes precedence over maintenance mode when both are set; with neither set,
        // the label is hidden.
        if(items.get(position).isInRentMode()){
            tvIneRentLable.setVisibility(View.VISIBLE);
            tvIneRentLable.setText("租赁中");
        }else if(items.get(position).isInMaintionMode()){
            tvIneRentLable.setVisibility(View.VISIBLE);
            tvIneRentLable.setText("维护中");
        }else{
            tvIneRentLable.setVisibility(View.GONE);
        }
        tvApplyUseCarBookCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured when the row is bound, but items.get(position) is read
                // at click time. The car id therefore comes from whatever item holds that index
                // when the button is pressed.
                Intent intent = new Intent(context,ApplyUseCarBookCalendarActivity.class);
                intent.putExtra("car_id",items.get(position).getCarId());
                context.startActivity(intent);
            }
        });
        return  repairRecoderInfo;
    }

    /**
     * Only the reverse-geocode callback is used. extractStreetAddress turns the result into text
     * that is set on the given TextView once the search returns, which can be well after the row
     * was bound.
     */
    private void locateCarAddress(final TextView tv,LatLonPoint carPointd) {
        LocationAndMapManager.getInstance().searchAddress(carPointd, new GeocodeSearch.OnGeocodeSearchListener(){

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
            }

            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int i) {
                String address = LocationAndMapManager.getInstance().extractStreetAddress(result);
                tv.setText(address);
            }
        });
    }

}
