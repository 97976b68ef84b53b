/*
 * Builds one list row per Car with plate number, distance, a level icon, an image, an address, a
 * model name and a Bluetooth marker. The distance is split into a number and a unit by MapHelper.
 * Pure-electric cars show the remaining range from getLeftKm, and their power value drives the
 * icon. Other typed cars that have getPertCarInfo show operator info and use its petrol percent
 * instead. When a car has no cached address, resolveAddress reverse-geocodes its coordinates
 * asynchronously and writes the result back onto the Car, so later binds of that car reuse it.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.android.applibrary.base.BaseListAdapter;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.utils.MapHelper;
import com.valvavo.ucarselfdrive.bean.Car;
import com.valvavo.ucarselfdrive.bean.CarTypeEnum;
import com.wlzl.eqi.R;

public class CarListAdapter extends BaseListAdapter<Car> {

    public CarListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(final int index, View convertview, ViewGroup parent) {
        // Inflates a new row on every call and ignores convertview, so nothing from a previously
        // shown row carries over into this one.
        View view = View.inflate(context, R.layout.car_list_item, null);
        ImageView carIcon = (ImageView) view.findViewById(R.id.iv_car_icon);
        TextView carNumber = (TextView) view.findViewById(R.id.tv_car_number);
        TextView carDistance = (TextView) view.findViewById(R.id.tv_car_distance);
        TextView carDistanceUnit = (TextView) view.findViewById(R.id.tv_car_distance_unit);
        final TextView carLocation = (TextView) view.findViewById(R.id.tv_car_location);
        TextView forecastDistanceTitle = (TextView) view.findViewById(R.id.tv_forecast_distance_title);
        TextView forecastDistance = (TextView) view.findViewById(R.id.tv_forecast_distance);
        TextView tvCarTypeName = (TextView) view.findViewById(R.id.tv_car_type_name);
        ImageView ivElectricity =  (ImageView) view.findViewById(R.id.iv_electricity);
        TextView tvPetrolCarInfo = (TextView) view.findViewById(R.id.tv_petrol_car_info);
        LinearLayout bluetoothShowLayout = (LinearLayout) view.findViewById(R.id.ll_bluetooth_icon_show_layout);
        carNumber.setText(items.get(index).getPlateNum());
        // The same distance value feeds both MapHelper calls, so the number and its unit are
        // always derived from one input.
        carDistance.setText(MapHelper.distanceNumberText(Integer.valueOf(items.get(index).getDistance())));
        carDistanceUnit.setText(MapHelper.distanceUnitText(Integer.valueOf(items.get(index).getDistance())));
        // Starts as the battery power. For non-electric cars with petrol info it is replaced
        // below, so the icon then reflects the petrol percent.
        String forecastDistanceNum  = items.get(index).getPower();//剩余电量
        if (items.get(index).getCarMotorType() == CarTypeEnum.PUREELETRIC) {//纯电
            forecastDistanceTitle.setVisibility(View.VISIBLE);
            forecastDistance.setVisibility(View.VISIBLE);
            tvPetrolCarInfo.setVisibility(View.GONE);
            //预计续航
            forecastDistance.setText("  " + (TextUtils.isEmpty(items.get(index).getLeftKm()) ? "--" : items.get(index).getLeftKm()) + "km");
        } else {//燃油
            // Cars of type NONE skip this branch even when petrol info exists. They keep the
            // layout's default visibilities, and the icon uses the power value.
            if (items.get(index).getCarMotorType() != CarTypeEnum.NONE
                    && items.get(index).getPertCarInfo() != null ) {
                String carOperatorInfo = items.get(index).getPertCarInfo().getCarOperatorInfo();//运营信息
                forecastDistance.setVisibility(View.GONE);
                forecastDistanceTitle.setVisibility(View.GONE);
                tvPetrolCarInfo.setVisibility(View.VISIBLE);
                tvPetrolCarInfo.setText(carOperatorInfo);
                forecastDistanceNum = items.get(index).getPertCarInfo().getPetrolpercent();
            }
        }
        //电量图标
        if (!TextUtils.isEmpty(forecastDistanceNum)) {
            // parseInt throws NumberFormatException for text that is not a whole number, such as
            // "85.5", and binding this row stops there.
            int power = Integer.parseInt(forecastDistanceNum);
            // Maps the value to ten-point buckets with an inclusive upper bound. 95 shows the 100
            // icon, and both 90 and 85 show the 90 icon. 10, and anything lower including negative
            // values, shows the 10 icon.
            if (power > 90) {//(90，100]
                ivElectricity.setImageResource(R.drawable.activity_car_list_item_battery_level_icon_100);
            } else if (80 < power && power <= 90 ) {//(80，90]
                ivElectricity.setImageResource(R.drawable.activity_car_list_item_battery_level_icon_90);
            } else if (70 < power && power <= 80 ) {
                ivElectricity.setImageResource(R.drawable.activity_car_list_item_battery_level_icon_80);
            } else if (60 < power && power <= 70 ) {
                ivElectricity.setImageResource(R.drawable.activity_car_list_item_battery_level_icon_70);
            } else if (50 < power && power <= 60 ) {
                ivElectricity.setImageResource(R.drawable.activity_car_list_item_battery_level_icon_60);
            } else if (40 < power && power <= 50 ) {
                ivElectricity.setImageResource(R.drawable.activity_car_list_item_battery_level_icon_50);
            } else if (30 < power && power <= 40 ) {
                ivElectricity.setImageResource(R.drawable.activity_car_list_item_battery_level_icon_40);
            } else if (20 < power && power <= 30 ) {
                ivElectricity.setImageResource(R.drawable.activity_car_list_item_battery_level_icon_30);
            } else if (10 < power && power <= 20 ) {
                ivElectricity.setImageResource(R.drawable.activity_car_list_item_battery_level_icon_20);
            } else {
                ivElectricity.setImageResource(R.drawable.activity_car_list_item_battery_level_icon_10);
            }
        } else {
            // Empty or null text falls back to the lowest-level drawable, applied here as the
            // view's background.
            ivElectricity.setBackgroundResource(R.drawable.activity_car_list_item_battery_level_icon_10);
        }
        // Loads only when a URL is present; otherwise the layout's default image stays. The same
        // icon_ev_car drawable is passed for both drawable arguments.
        if(!TextUtils.isEmpty(items.get(index).getCarImgUrl())) {
            NetworkManager.getInstance().loadImage(items.get(index).getCarImgUrl(), carIcon, R.drawable.icon_ev_car, R.drawable.icon_ev_car, com.android.volley.toolbox.j.ORIGINAL);
        }

        // A cached address is shown directly. Otherwise the location view keeps the layout's text
        // until the asynchronous lookup calls back.
        if(TextUtils.isEmpty(items.get(index).getAddress())) {
            resolveAddress(items.get(index),carLocation);
        } else {
            carLocation.setText(items.get(index).getAddress());
        }

        // Brand and type name are joined with no separator, so brand "X" and type "Y" show as
        // "XY".
        if (items.get(index).getCarMotorType() == CarTypeEnum.PUREELETRIC) {
            tvCarTypeName.setText(items.get(index).getCarBrands() + items.get(index).getCarTypeName());
        } else if (items.get(index).getPertCarInfo() != null) {
            // Non-electric types, including NONE, use getPertCarInfo() when present; otherwise the
            // layout's default model name stays.
            tvCarTypeName.setText(items.get(index).getPertCarInfo().getCarBrandAndModel());
        }
        // supportBluetooth alone decides whether the marker row is shown or removed from the
        // layout.
        if (items.get(index).supportBluetooth()) {
            bluetoothShowLayout.setVisibility(View.VISIBLE);
        } else {
            bluetoothShowLayout.setVisibility(View.GONE);
        }
        return view;
    }

    private void resolveAddress(final Car car, final TextView textView) {
        // Coordinates are held as strings. A null value makes parseDouble throw
        // NullPointerException, and non-numeric text makes it throw NumberFormatException, before
        // any search starts.
        LatLonPoint latLonPoint = new LatLonPoint(Double.parseDouble(car.getLatitude()), Double.parseDouble(car.getLongitude()));
        LocationAndMapManager.getInstance().searchAddress(latLonPoint, new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                // Storing the address on the Car caches it, so the next getItemView for this car
                // shows it without another lookup.
                String addr = LocationAndMapManager.getInstance().extractStreetAddress(regeocodeResult);
                car.setAddress(addr);
                textView.setText(addr);
            }

            // Only reverse-geocode results are used, so this callback does nothing.
            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });
    }
}
