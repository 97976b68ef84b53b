/*
 * Lists long-rent cars with image, name, equipment text and price, and lets the user book one
 * through OnLongRentCarBookListener. Each getItemView call inflates a new row, fills it from the
 * LongRentCarBean and its car info, and wires the book button. oilCarMode chooses between the oil
 * car info and the car's brand, name, seat, type, charge and distance fields; it is read while
 * each row is built, so a change shows only on rows built after it. A bean flagged as booked full
 * shows an overlay and ignores the book button. An add-month discount switches the price area to
 * show the discounted price beside a grey original price.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseListAdapter;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.utils.ScreenUtils;
import com.valvavo.ucarselfdrive.bean.LongRentCars.LongRentCarBean;
import com.wlzl.eqi.R;

/**
 * 车辆选择列表适配器
 */
public class LongRentCarChooseAdapter2 extends BaseListAdapter<LongRentCarBean> {

    /**
     * onBook receives the tapped row's bean, and only when that bean is not booked full.
     */
    public interface OnLongRentCarBookListener {
        public void onBook(LongRentCarBean carBean);
    }

    /**
     * These fields are public and can also be reached through the getters and setters below.
     */
    public OnLongRentCarBookListener bookListener;
    public boolean oilCarMode = false;

    public LongRentCarChooseAdapter2(Context context) {
        super(context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and every call inflates a fresh row, so nothing from a recycled
        // row needs resetting.
        View view = View.inflate(context, R.layout.adapter_long_rent_car_choose_item2, null);
        TextView tvCarBrand = (TextView) view.findViewById(R.id.tv_car_brand);
        TextView tvBookCar = (TextView) view.findViewById(R.id.tv_long_rent_book_car);
        TextView tvAddMonthDiscount = (TextView) view.findViewById(R.id.tv_long_rent_car_add_month_discount);
        LinearLayout llAddMonthDiscount = (LinearLayout) view.findViewById(R.id.ll_long_rent_car_add_month_discount);
        TextView tvCarType = (TextView) view.findViewById(R.id.tv_car_type);
        TextView tvCarCommonPrice = (TextView) view.findViewById(R.id.tv_car_common_price);
        TextView tvCarFinalPrice = (TextView) view.findViewById(R.id.tv_car_final_price);
        ImageView ivCarImage = (ImageView) view.findViewById(R.id.iv_car_image);
        ImageView ivPriceRevomeLine = (ImageView) view.findViewById(R.id.iv_price_discount);
        TextView tvEquipMentInfo = (TextView) view.findViewById(R.id.tv_car_equipment_info);
        RelativeLayout rlNoCanBookLayout = (RelativeLayout) view.findViewById(R.id.rl_no_car_can_book_layout);
        final LongRentCarBean bean = getItem(position);

        // getCarInfo() is used here without a null check, so every bean needs car info. An empty
        // URL skips the load and leaves the layout's image, and icon_ev_car serves as both the
        // placeholder and the error image.
        if (!TextUtils.isEmpty(bean.getCarInfo().getImageUrl())) {
            NetworkManager.getInstance().loadImage(bean.getCarInfo().getImageUrl(), ivCarImage,
                    R.drawable.icon_ev_car, R.drawable.icon_ev_car,
                    com.android.volley.toolbox.j.ORIGINAL);
        }

        if (bean.hasBookedFull()) {
            rlNoCanBookLayout.setVisibility(View.VISIBLE);
        } else {
            rlNoCanBookLayout.setVisibility(View.GONE);
        }

        // In oil mode the brand view is hidden, and the type and equipment text come from
        // getOilCarInfo().
        if (oilCarMode) {
            if (bean.getCarInfo() != null) {
                tvCarType.setText(bean.getCarInfo().getOilCarInfo().getBrand());
                tvEquipMentInfo.setText(bean.getCarInfo().getOilCarInfo().getCarInfoStr());
                tvCarBrand.setVisibility(View.GONE);
            }
        } else {
            tvCarBrand.setText(bean.getCarInfo().getCarBrand());
            tvCarBrand.setVisibility(View.VISIBLE);
            tvCarType.setText(bean.getCarInfo().getCarName());
            // The four fields are joined with no separator, so values "A" and "B" give "AB"; any
            // spacing must already be in the values.
            tvEquipMentInfo.setText(bean.getCarInfo().getSeatNumber() + bean.getCarInfo().getCarType()
                    + bean.getCarInfo().getChargeType() + bean.getCarInfo().getDistance());
        }

        if (bean.isAddMonthDiscount()) {
            llAddMonthDiscount.setVisibility(View.VISIBLE);
            ivPriceRevomeLine.setVisibility(View.VISIBLE);
            tvCarFinalPrice.setText("\uffe5" + bean.getDiscountMoney());
            tvCarCommonPrice.setTextColor(context.getResources().getColor(R.color.color_b4b4b4));
            tvCarCommonPrice.setText("\uffe5" + bean.getPrice());
            // The width is measured after the original price text is set; assigning it to the
            // image's layout params makes the image exactly as wide as that text.
            int priceWidth = ScreenUtils.getTextWidth(context, tvCarCommonPrice);
            ViewGroup.LayoutParams params = ivPriceRevomeLine.getLayoutParams();
            params.width = priceWidth;
            ivPriceRevomeLine.setLayoutParams(params);
            // getDimensionPixelOffset returns pixels, hence COMPLEX_UNIT_PX; discounted rows show
            // the original price smaller and grey, while plain rows use size 18 and the theme
            // color.
            tvCarCommonPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelOffset(R.dimen.text_size_13));
        } else {
            llAddMonthDiscount.setVisibility(View.GONE);
            tvCarCommonPrice.setText("\uffe5" + bean.getPrice());
            ivPriceRevomeLine.setVisibility(View.GONE);
            tvCarCommonPrice.setTextColor(context.getResources().getColor(R.color.theme_color));
            tvCarCommonPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelOffset(R.dimen.text_size_18));
        }

        tvBookCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The booked-full check is repeated at tap time from the bean, so the overlay is
                // not the only thing stopping a booking.
                if (bookListener != null && !bean.hasBookedFull()) {
                    bookListener.onBook(bean);
                }
            }
        });

        return view;
    }

    public OnLongRentCarBookListener getBookListener() {
        return bookListener;
    }

    public void setBookListener(OnLongRentCarBookListener bookListener) {
        this.bookListener = bookListener;
    }

    public boolean getOilCarMode() {
        return oilCarMode;
    }

    public void setOilCarMode(boolean oilCarMode) {
        this.oilCarMode = oilCarMode;
    }
}
