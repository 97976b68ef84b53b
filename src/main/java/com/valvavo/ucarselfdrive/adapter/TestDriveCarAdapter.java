/*
 * Binds a city's test-drive cars to reusable rows holding image, plate, type badge, info, two
 * labels, a price and a rent button. The button opens TestDriveActivity with the car type id and
 * the city operator id set through setCityOperatorId. getItemView forwards to the getView
 * override, so both share one binding path.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.applibrary.base.BaseListAdapter;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.utils.CommonUtils;
import com.android.volley.toolbox.j;
import com.valvavo.ucarselfdrive.actitvity.TestDriveActivity;
import com.valvavo.ucarselfdrive.bean.TestDriveCityCarBean;
import com.wlzl.eqi.R;

/**
 * 试驾车辆列表适配器
 */
public class TestDriveCarAdapter extends BaseListAdapter<TestDriveCityCarBean> {
    /**
     * Stays empty until setCityOperatorId is called; the click handler reads the field when
     * tapped, not when the row is bound.
     */
    private String cityOperatorId = "";

    public TestDriveCarAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // Forwarding here keeps a single binding path whichever of the two methods the base class
        // calls.
        return getView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TestDriveCarViewHolder holder = null;
        // Final so the rent button's listener can capture this row's car.
        final TestDriveCityCarBean carBean = items.get(position);
        // New rows are inflated and their eight views cached in a holder; reused rows recover the
        // holder from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_test_drive_car, null);
            holder = new TestDriveCarViewHolder();
            holder.carImage = (ImageView)convertView.findViewById(R.id.iv_car_image);
            holder.carPlate = (TextView)convertView.findViewById(R.id.tv_car_plate);
            holder.carType = (TextView)convertView.findViewById(R.id.tv_car_type);
            holder.carInfo = (TextView)convertView.findViewById(R.id.tv_car_info);
            holder.carLabel1 = (TextView)convertView.findViewById(R.id.tv_car_lable1);
            holder.carLabel2 = (TextView)convertView.findViewById(R.id.tv_car_lable2);
            holder.lestMoney = (TextView)convertView.findViewById(R.id.tv_lest_money);
            holder.goRent = (TextView)convertView.findViewById(R.id.tv_go_rent);
            convertView.setTag(holder);
        } else {
            holder = (TestDriveCarViewHolder)convertView.getTag();
        }
        // The image is requested only for a non-empty URL, with icon_ev_car passed as both
        // fallback drawables.
        if (!CommonUtils.isEmptyOrNullString(carBean.getCarTypeImg())) {
            NetworkManager.getInstance().loadImage(carBean.getCarTypeImg(), holder.carImage,
                    R.drawable.icon_ev_car, R.drawable.icon_ev_car, j.ORIGINAL);
        }
        holder.carPlate.setText(carBean.getCarPlate());
        holder.carInfo.setText(carBean.getCarInfo());
        holder.lestMoney.setText(carBean.getLestMoney());
        // Fuel takes precedence over electric: if both flags were true, only the fuel badge would
        // be applied.
        if (carBean.isOilCar()) {
            holder.carType.setText("燃油");
            // Padding is read before setBackgroundResource and written back after, because setting
            // a background drawable on an Android view can replace its padding with the drawable's
            // own.
            int paddingBottom = holder.carType.getPaddingBottom();
            int paddingTop = holder.carType.getPaddingTop();
            int paddingRight = holder.carType.getPaddingRight();
            int paddingLeft = holder.carType.getPaddingLeft();
            holder.carType.setBackgroundResource(R.drawable.blue_round_background);
            holder.carType.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        } else if (carBean.isEnergyCar()) {
            holder.carType.setText("纯电动");
            int paddingBottom = holder.carType.getPaddingBottom();
            int paddingTop = holder.carType.getPaddingTop();
            int paddingRight = holder.carType.getPaddingRight();
            int paddingLeft = holder.carType.getPaddingLeft();
            holder.carType.setBackgroundResource(R.drawable.green_round_background2);
            holder.carType.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
        // The two labels are independent: each is shown or hidden by its own flag, so a row can
        // show both, one or none.
        if (carBean.isShowNewCarOnSale()) {
            holder.carLabel1.setVisibility(View.VISIBLE);
        } else {
            holder.carLabel1.setVisibility(View.GONE);
        }
        if (carBean.isShowOndiscount()) {
            holder.carLabel2.setVisibility(View.VISIBLE);
        } else {
            holder.carLabel2.setVisibility(View.GONE);
        }
        // A new listener is set on every bind, replacing the one left from whatever car the reused
        // row showed before.
        holder.goRent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TestDriveActivity.class);
                intent.putExtra("carTypeId", carBean.getCarTypeId());
                intent.putExtra("cityOperatorId", cityOperatorId);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Also affects later taps on rows already bound, since the value is read at click time.
     */
    public void setCityOperatorId(String cityOperatorId) {
        this.cityOperatorId = cityOperatorId;
    }

    static class TestDriveCarViewHolder {
        ImageView carImage;
        TextView carPlate;
        TextView carType;
        TextView carInfo;
        TextView carLabel1;
        TextView carLabel2;
        TextView lestMoney;
        TextView goRent;
    }
}
