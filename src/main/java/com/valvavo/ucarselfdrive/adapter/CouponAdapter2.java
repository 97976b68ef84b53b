/*
 * Lists coupons as cards. addAll reorders the loaded list so that coupons with status "1" or "2"
 * come after all the others. getItemView binds each card through a cached view holder. The coupon
 * type picks the unit string, the background and which value is shown, and the value's text size
 * depends on its length. Store and date details sit in a section that an arrow expands and
 * collapses. The status check runs last, so it can override the background chosen earlier.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseListAdapter;
import com.android.applibrary.utils.CommonUtils;
import com.valvavo.ucarselfdrive.bean.Coupon;
import com.wlzl.eqi.R;

import java.util.ArrayList;
import java.util.List;

public class CouponAdapter2 extends BaseListAdapter<Coupon>
{
    /**
     * Used to inflate the order-type and date chips that are nested inside each card.
     */
    private LayoutInflater inflater;

    public CouponAdapter2(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    /**
     * After super adds the results, partitions the entire items list rather than only the new
     * results.
     */
    @Override
    public void addAll(List<Coupon> results) {
        super.addAll(results);
        // Skips reordering when the base class holds no list.
        if (items != null) {
            List<Coupon> allUsefulCouponList = new ArrayList<>();
            List<Coupon> otherCouponList = new ArrayList<>();
            List<Coupon> tryDownList = new ArrayList<>();
            // coupons with status "2" or "1" are moved to the end
            for (Coupon coupon : items) {
                // The partition keeps the original order within each group. For example, A(0),
                // B(2), C(3), D(1), with statuses in brackets, becomes A, C, B, D.
                if ("2".equals(coupon.getStatus())) {
                    tryDownList.add(coupon);
                } else if ("1".equals(coupon.getStatus())) {
                    tryDownList.add(coupon);
                } else {
                    otherCouponList.add(coupon);
                }
            }
            allUsefulCouponList.addAll(otherCouponList);
            allUsefulCouponList.addAll(tryDownList);
            // Clears and refills the same list object instead of assigning a new one, so the base
            // class's items reference now holds the reordered contents.
            items.clear();
            items.addAll(allUsefulCouponList);
        }
    }

    @Override
    public View getItemView(int index, View convertView, ViewGroup viewGroup) {
        View view;
        CouponViewHolder couponViewHolder;
        // Looks up the child views once per inflated card. Because a recycled card keeps the
        // previous coupon's state, every view below is set again on each bind.
        if (convertView == null) {
            view = View.inflate(context, R.layout.item_coupon_content, null);
            couponViewHolder = new CouponViewHolder();
            couponViewHolder.couponName = (TextView) view.findViewById(R.id.tv_coupon_name);
            couponViewHolder.couponTime = (TextView) view.findViewById(R.id.tv_coupon_time);
            couponViewHolder.couponArea = (TextView) view.findViewById(R.id.tv_coupon_area);
            couponViewHolder.carTypeName = (TextView) view.findViewById(R.id.tv_car_type_name);
            couponViewHolder.couponValue = (TextView) view.findViewById(R.id.tv_coupon_value);
            couponViewHolder.couponUnit = (TextView) view.findViewById(R.id.tv_coupon_unit);
            couponViewHolder.useConditions = (TextView) view.findViewById(R.id.tv_use_conditions);
            couponViewHolder.orderTypeLayout = (LinearLayout) view.findViewById(R.id.lin_type_foruse);
            couponViewHolder.testDriveArrow = (ImageView) view.findViewById(R.id.iv_test_drive);
            couponViewHolder.testDriveLayout = (LinearLayout) view.findViewById(R.id.lin_test_drive);
            couponViewHolder.storeName = (TextView) view.findViewById(R.id.tv_test_drive_store);
            couponViewHolder.storeAddress = (TextView) view.findViewById(R.id.tv_test_drive_address);
            couponViewHolder.storePhone = (TextView) view.findViewById(R.id.tv_test_drive_phone);
            couponViewHolder.phoneLayout = (RelativeLayout) view.findViewById(R.id.rl_phone);
            couponViewHolder.couponMainLayout = (LinearLayout) view.findViewById(R.id.lin_coupon_main);
            couponViewHolder.testDateLayout = (LinearLayout) view.findViewById(R.id.lin_test_date);
            couponViewHolder.couponDateLayout = (LinearLayout) view.findViewById(R.id.lin_coupon_date);
            couponViewHolder.useDateLayout = (LinearLayout) view.findViewById(R.id.lin_usedate);
            view.setTag(couponViewHolder);
        } else {
            view = convertView;
            couponViewHolder = (CouponViewHolder) view.getTag();
        }
        // Reads from the list as reordered by addAll, so positions follow that order.
        Coupon coupon = getItem(index);
        couponViewHolder.couponName.setText(coupon.getCouponName());
        couponViewHolder.couponTime.setText(coupon.getCouponTime());
        couponViewHolder.couponArea.setText(coupon.getLimitCitys());
        couponViewHolder.carTypeName.setText(coupon.getLimitCarTypes());
        List<String> orderTypes = coupon.getOrderTypeLimitList();
        // Cleared first so that a recycled card does not pile up chips from earlier coupons. One
        // item_item_type chip is then inflated per order type.
        couponViewHolder.orderTypeLayout.removeAllViews();
        if (orderTypes != null && orderTypes.size() > 0) {
            couponViewHolder.orderTypeLayout.setVisibility(View.VISIBLE);
            for (String orderType : orderTypes) {
                LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.item_item_type, null);
                couponViewHolder.orderTypeLayout.addView(linearLayout);
                TextView tv_usecar_type = (TextView) linearLayout.findViewById(R.id.tv_usecar_type);
                tv_usecar_type.setText(orderType);
            }
        } else {
            couponViewHolder.orderTypeLayout.setVisibility(View.GONE);
        }
        // The use-condition line is hidden when the text is empty or null.
        if (CommonUtils.isEmptyOrNullString(coupon.getMoneyCostLimit())) {
            couponViewHolder.useConditions.setVisibility(View.GONE);
        } else {
            couponViewHolder.useConditions.setVisibility(View.VISIBLE);
            couponViewHolder.useConditions.setText(coupon.getMoneyCostLimit());
        }

        // Each known type sets the unit, background and value. Types "1", "5", "7", "8", "9" and
        // unknown types show getCouponPrice with a length-based size. Type "2" shows getCouponTime
        // and type "4" shows getMoneyCostLimit, both at a fixed 50dip.
        String type = coupon.getCouponType();
        if ("1".equals(type)) {
            // The unit text comes from string resources, so it follows the device's resource
            // configuration.
            couponViewHolder.couponUnit.setText(context.getResources().getString(R.string.yuan_str));
            couponViewHolder.couponMainLayout.setBackgroundResource(R.drawable.universal_coupon_background);
            couponViewHolder.couponValue.setText(coupon.getCouponPrice());
            setPriceTextSize(couponViewHolder.couponValue, coupon.getCouponPrice());
        } else if ("2".equals(type)) {
            couponViewHolder.couponUnit.setText(context.getResources().getString(R.string.time_str));
            couponViewHolder.couponMainLayout.setBackgroundResource(R.drawable.kilometer_coupons_background);
            couponViewHolder.couponValue.setText(coupon.getCouponTime());
            couponViewHolder.couponValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50);
        } else if ("4".equals(type)) {
            couponViewHolder.couponUnit.setText(context.getResources().getString(R.string.distance_male_str));
            couponViewHolder.couponMainLayout.setBackgroundResource(R.drawable.kilometer_coupons_background);
            couponViewHolder.couponValue.setText(coupon.getMoneyCostLimit());
            couponViewHolder.couponValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50);
        } else if ("5".equals(type)) {
            couponViewHolder.couponUnit.setText(context.getResources().getString(R.string.yuan_str));
            couponViewHolder.couponMainLayout.setBackgroundResource(R.drawable.coupons_background);
            couponViewHolder.couponValue.setText(coupon.getCouponPrice());
            setPriceTextSize(couponViewHolder.couponValue, coupon.getCouponPrice());
        } else if ("6".equals(type)) {
            couponViewHolder.couponUnit.setText(context.getResources().getString(R.string.zhekou_str));
            couponViewHolder.couponMainLayout.setBackgroundResource(R.drawable.discount_coupon_background);

            // getCouponPrice must be non-null here, because calling contains on null throws
            // NullPointerException.
            if (coupon.getCouponPrice().contains(".")) {
                SpannableString ss = new SpannableString(coupon.getCouponPrice());
                // Text before the last dot is drawn at 50dip, and the dot and the rest at 18dip;
                // the true flag makes both sizes dip. For example, "8.5" spans [0,1) large and
                // [1,3) small.
                ss.setSpan(new AbsoluteSizeSpan(50, true), 0, coupon.getCouponPrice().lastIndexOf("."), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                ss.setSpan(new AbsoluteSizeSpan(18, true), coupon.getCouponPrice().lastIndexOf("."), coupon.getCouponPrice().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                couponViewHolder.couponValue.setText(ss);
            } else {
                couponViewHolder.couponValue.setText(coupon.getCouponPrice());
                // Without a dot the whole value is one size. The size is set explicitly because a
                // recycled card may still carry a different size from its last coupon.
                couponViewHolder.couponValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50);
            }
        } else if ("7".equals(type)) {
            couponViewHolder.couponUnit.setText(context.getResources().getString(R.string.yuan_str));
            couponViewHolder.couponMainLayout.setBackgroundResource(R.drawable.universal_coupon_background);
            couponViewHolder.couponValue.setText(coupon.getCouponPrice());
            setPriceTextSize(couponViewHolder.couponValue, coupon.getCouponPrice());
        } else if ("8".equals(type)) {
            couponViewHolder.couponUnit.setText(context.getResources().getString(R.string.yuan_str));
            couponViewHolder.couponMainLayout.setBackgroundResource(R.drawable.universal_coupon_background);
            couponViewHolder.couponValue.setText(coupon.getCouponPrice());
            setPriceTextSize(couponViewHolder.couponValue, coupon.getCouponPrice());
        }else if ("9".equals(type)) {
            couponViewHolder.couponUnit.setText(context.getResources().getString(R.string.yuan_str));
            couponViewHolder.couponMainLayout.setBackgroundResource(R.drawable.universal_coupon_background);
            couponViewHolder.couponValue.setText(coupon.getCouponPrice());
            setPriceTextSize(couponViewHolder.couponValue, coupon.getCouponPrice());
        } else {
            couponViewHolder.couponUnit.setText(context.getResources().getString(R.string.yuan_str));
            couponViewHolder.couponMainLayout.setBackgroundResource(R.drawable.kilometer_coupons_background);
            couponViewHolder.couponValue.setText(coupon.getCouponPrice());
            setPriceTextSize(couponViewHolder.couponValue, coupon.getCouponPrice());
        }
        // The expandable section appears when the coupon has use dates or a non-empty store name.
        if ((coupon.getUseDates() != null && coupon.getUseDates().size() > 0)
                || (!CommonUtils.isEmptyOrNullString(coupon.getStroeName()))) {
            couponViewHolder.testDateLayout.setVisibility(View.VISIBLE);
            couponViewHolder.testDriveArrow.setVisibility(View.VISIBLE);
            // Replaces the arrow's click listener on every bind. The section starts VISIBLE here,
            // so the first tap collapses it.
            toggleOnClick(couponViewHolder.testDriveArrow, couponViewHolder.testDateLayout);
            if (!CommonUtils.isEmptyOrNullString(coupon.getStroeName())) {
                couponViewHolder.testDriveLayout.setVisibility(View.VISIBLE);
                couponViewHolder.storeName.setText(coupon.getStroeName());
                couponViewHolder.storeAddress.setText(coupon.getStoreAddress());
                if (CommonUtils.isEmptyOrNullString(coupon.getStorePhone())) {
                    couponViewHolder.phoneLayout.setVisibility(View.GONE);
                } else {
                    couponViewHolder.phoneLayout.setVisibility(View.VISIBLE);
                    couponViewHolder.storePhone.setText(coupon.getStorePhone());
                }
                // A store name overrides the background chosen by type with the test-drive
                // background.
                couponViewHolder.couponMainLayout.setBackgroundResource(R.drawable.test_drive_coupon_background);
            } else {
                couponViewHolder.testDriveLayout.setVisibility(View.GONE);
            }
            if ((coupon.getUseDates() != null && coupon.getUseDates().size() > 0)) {
                couponViewHolder.couponDateLayout.setVisibility(View.VISIBLE);
                // Cleared before one item_coupon_date row is added per date, so a recycled card
                // shows only this coupon's dates.
                couponViewHolder.useDateLayout.removeAllViews();
                for (String date : coupon.getUseDates()) {
                    LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.item_coupon_date, null);
                    couponViewHolder.useDateLayout.addView(linearLayout);
                    TextView tv_usecar_date = (TextView) linearLayout.findViewById(R.id.tv_coupon_date);
                    tv_usecar_date.setText(date);
                }
            } else {
                couponViewHolder.couponDateLayout.setVisibility(View.GONE);
            }

        } else {
            // With neither dates nor a store name, both the arrow and the section are hidden.
            couponViewHolder.testDriveArrow.setVisibility(View.GONE);
            couponViewHolder.testDateLayout.setVisibility(View.GONE);
        }
        // Runs after the type and store choices, so the disabled background replaces both.
        // Statuses "1", "2" and "4" give the same result, and any other status keeps the earlier
        // background.
        if (!TextUtils.isEmpty(coupon.getStatus()) && coupon.getStatus().equals("1")) {
            couponViewHolder.couponMainLayout.setBackgroundResource(R.drawable.disabled_coupon_background);
        } else {
            if ("2".equals(coupon.getStatus())) {
                couponViewHolder.couponMainLayout.setBackgroundResource(R.drawable.disabled_coupon_background);
            } else if ("4".equals(coupon.getStatus())) {
                couponViewHolder.couponMainLayout.setBackgroundResource(R.drawable.disabled_coupon_background);
            }
        }
        return view;
    }

    /**
     * Created once per inflated card and stored as the card view's tag.
     */
    static class CouponViewHolder {
        public TextView couponName;//优惠券名称
        public TextView couponTime;//有效时间
        public TextView carTypeName;//适用车型
        public TextView couponValue;//优惠价格
        public TextView couponUnit;//单位
        public TextView useConditions;//用车条件
        public TextView storeName;//商家名称
        public TextView storeAddress;//商家地址
        public TextView storePhone;//商家电话
        public ImageView testDriveArrow;//折叠按钮
        public RelativeLayout phoneLayout;//电话布局
        public LinearLayout couponMainLayout;//优惠卡布局
        public LinearLayout orderTypeLayout;//能使用的订单类型布局
        public LinearLayout testDriveLayout;//展开的试驾券布局
        public LinearLayout testDateLayout;//能使用日期的布局
        public LinearLayout couponDateLayout;//适用日期
        public LinearLayout useDateLayout;//日期布局
        public TextView couponArea;//可用城市
    }

    /**
     * The listener reads the section's current visibility on each tap, so no separate state is
     * kept. A collapse shows the down arrow and an expand shows the up arrow.
     */
    private void toggleOnClick(final ImageView imageView, final LinearLayout linearLayout) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (linearLayout.getVisibility() == View.VISIBLE) {
                    linearLayout.setVisibility(View.GONE);
                    imageView.setImageDrawable((context.getResources().getDrawable(R.drawable.test_drive_arrow_down)));
                } else {
                    linearLayout.setVisibility(View.VISIBLE);
                    imageView.setImageDrawable((context.getResources().getDrawable(R.drawable.test_drive_arrow_up)));
                }
            }
        });
    }

    /**
     * Shrinks longer values to fit: more than 4 characters gives 25dip, 4 gives 30dip, 3 gives
     * 40dip, and anything shorter, including empty, gives 50dip. The dot counts as a character, so
     * "99.5" and "1000" both get 30dip. A null price throws NullPointerException.
     */
    private void setPriceTextSize(TextView textView, String price) {
        int length = price.length();
        if (length > 4) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
        } else if (length == 4) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
        } else if (length == 3) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50);
        }
    }
}
