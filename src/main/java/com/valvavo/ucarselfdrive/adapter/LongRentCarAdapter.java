/*
 * Builds one row per long-rent car, inflating a fresh layout each call and filling brand, model,
 * seats, mileage limit, prices, image and badges from a LongRentCarInfo. Fuel cars take model and
 * seat text from their nested oil-car info, and other cars take them from top-level fields. The
 * price-calendar text passes clicks to whatever long-rent listener ListenerHub holds at click
 * time, along with the row's car.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseListAdapter;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.utils.CommonUtils;
import com.android.volley.toolbox.j;
import com.valvavo.ucarselfdrive.bean.LongRentCarInfo;
import com.valvavo.ucarselfdrive.manager.ListenerHub;
import com.wlzl.eqi.R;

/**
 * 长租车界面列表数据适配器
 */
public class LongRentCarAdapter extends BaseListAdapter<LongRentCarInfo> {
    public LongRentCarAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // Because the row is always newly inflated, no state carries over from earlier rows, so
        // the branches below need not reset every attribute they change.
        convertView = View.inflate(context, R.layout.adapter_long_rent_car_choose_item, null);
        // Declared final so the click listener below can capture it.
        final LongRentCarInfo info = getItem(position);
        boolean isOilCar = info.isOilCar();
        TextView carBrand = (TextView)convertView.findViewById(R.id.tv_car_brand);
        TextView carType = (TextView)convertView.findViewById(R.id.tv_car_type);
        TextView carSiteNumber = (TextView)convertView.findViewById(R.id.tv_car_site_number);
        ImageView carImage = (ImageView)convertView.findViewById(R.id.iv_car_image);
        TextView limtedInfo = (TextView)convertView.findViewById(R.id.tv_car_rent_limted_info);
        TextView dayPrice = (TextView)convertView.findViewById(R.id.tv_car_common_price);
        TextView averagePrice = (TextView)convertView.findViewById(R.id.tv_car_average_pice);
        TextView priceCalendar = (TextView)convertView.findViewById(R.id.tv_price_calendar);
        TextView notSupportDCCharge = (TextView)convertView.findViewById(R.id.tv_not_support_dc_charge);
        RelativeLayout rlCommonPriceLayout = (RelativeLayout)convertView.findViewById(R.id.rl_common_price);
        TextView discountLable = (TextView)convertView.findViewById(R.id.tv_discount_lable);
        RelativeLayout rlNoCarCanBookLayout = (RelativeLayout)convertView.findViewById(R.id.rl_no_car_can_book_layout);

        if(info.isSpecialOfferCar()){
            discountLable.setVisibility(View.VISIBLE);
        }else{
            discountLable.setVisibility(View.GONE);
        }

        // Fuel cars always hide the DC-charge notice; if their oil-car info is null, the model and
        // seat views keep the layout's text.
        if (isOilCar) {
            notSupportDCCharge.setVisibility(View.GONE);
            if (info.getOilCarInfo() != null) {
                carType.setText(info.getOilCarInfo().getBrand());
                carSiteNumber.setText(info.getOilCarInfo().getCarInfoStr());
            }
        } else {
            // For other cars the notice appears only when isSupportDCCharger is false.
            if (!info.isSupportDCCharger()) {
                notSupportDCCharge.setVisibility(View.VISIBLE);
            } else {
                notSupportDCCharge.setVisibility(View.GONE);
            }
            carType.setText(info.getCarName());
            carSiteNumber.setText(info.getCarSiteNumber());
        }
        carBrand.setText(info.getCarBrand());
        // An empty or null distance limit shows the no-limit string; otherwise the limit is
        // inserted into the long_rent_car_limted_info_str format.
        limtedInfo.setText(CommonUtils.isEmptyOrNullString(info.getDistanceLimted()) ? context.getResources().getString(R.string.no_distance_limted_str) :
                String.format(context.getResources().getString(R.string.long_rent_car_limted_info_str), info.getDistanceLimted()));
        dayPrice.setText(String.format(context.getResources().getString(R.string.yuan_format_str), info.getDayCommendPrice()));
        averagePrice.setText(String.format(context.getResources().getString(R.string.yuan_format_str), info.getDayAveragePrice()));
        // The image request runs only for a non-empty URL, so a car without one keeps the layout's
        // image.
        if (!TextUtils.isEmpty(info.getCarImageUrl())) {
            NetworkManager.getInstance().loadImage(info.getCarImageUrl(), carImage,
                    R.id.iv_car_icon, R.id.iv_car_icon, j.ORIGINAL);
        }
        // 标准价大于均价，才会显示
        if (!CommonUtils.isEmptyOrNullString(info.getDayCommendPrice()) &&
                !CommonUtils.isEmptyOrNullString(info.getDayAveragePrice())) {
            // Both prices are strings parsed as floats. A recommended "300" against an average
            // "250" shows the row, while "250" against "250" hides it. INVISIBLE keeps the row's
            // space so the layout does not shift.
            if (Float.valueOf(info.getDayCommendPrice())<= Float.valueOf(info.getDayAveragePrice())) {
                rlCommonPriceLayout.setVisibility(View.INVISIBLE);
            } else {
                rlCommonPriceLayout.setVisibility(View.VISIBLE);
            }
        } else {
            rlCommonPriceLayout.setVisibility(View.INVISIBLE);
        }
        if(info.isNoCanCanBook()){
            rlNoCarCanBookLayout.setVisibility(View.VISIBLE);
            // The calendar text turns color_dc5050 only here; the else branch need not restore it
            // because the row is new.
            priceCalendar.setTextColor(context.getResources().getColor(R.color.color_dc5050));
        }else{
            rlNoCarCanBookLayout.setVisibility(View.GONE);
        }
        priceCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is looked up at click time, so one registered after binding still
                // receives the click; with none registered, the click does nothing.
                if (ListenerHub.getInstance().getLongRentCarOperatorListener() != null) {
                    ListenerHub.getInstance().getLongRentCarOperatorListener().showLongRentCarCalendar(info);
                }
            }
        });
        return convertView;
    }


}
