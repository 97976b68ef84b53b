/*
 * Lists the user's coupons. addAll reorders the loaded coupons so those with status 1 or 2 sink to
 * the end. getItemView binds each coupon into a recycled row through a holder, filling names,
 * time, limits, usage types, a value styled by coupon type, an optional expandable store block,
 * and a greyed background for statuses 1, 2 and 4. Because rows are reused, every bind resets each
 * view it touches, and the row's original background is kept in the holder to undo the greyed
 * state.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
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

/**
 * 我的优惠券适配器
 */
public class CouponAdapter extends BaseListAdapter<Coupon> {

	/**
	 * Created once in the constructor and used on every bind to build the usage-type tags.
	 */
	private LayoutInflater inflater;

	public CouponAdapter(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
	}

	/**
	 * After the base call, items is split into two lists and rebuilt with status 1 and 2 coupons
	 * after the rest, keeping the order inside each group. For example, statuses [1, 0, 2, 3]
	 * become [0, 3, 1, 2]. Status 4 coupons are greyed when drawn but stay in the front group.
	 */
	@Override
	public void addAll(List<Coupon> couponList) {
		super.addAll(couponList);
		if (items != null) {
			// 状态为1或2的优惠券排在后面，其余的排在前面
			List<Coupon> hasstateUseCarList = new ArrayList<Coupon>();
			List<Coupon> notUseCarList = new ArrayList<Coupon>();
			for (Coupon coupon : items) {
				if ("2".equals(coupon.getStatus())) {
					hasstateUseCarList.add(coupon);
				} else if ("1".equals(coupon.getStatus())) {
					hasstateUseCarList.add(coupon);
				} else {
					notUseCarList.add(coupon);
				}
			}
			items.clear();
			items.addAll(notUseCarList);
			items.addAll(hasstateUseCarList);
		}
	}

	@Override
	public View getItemView(int position, View convertView,
			ViewGroup parent) {
		CouponViewHolder viewHolder;
		// On first inflate the holder caches every child view plus the row's own background. Later
		// binds use that saved background to restore a row that a disabled coupon had greyed out.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_coupon_content,
					null);
			viewHolder = new CouponViewHolder();
			viewHolder.tvCouponName = (TextView) convertView
					.findViewById(R.id.tv_coupon_name);
			viewHolder.tvCouponTime = (TextView) convertView
					.findViewById(R.id.tv_coupon_time);
			viewHolder.tvCouponArea = (TextView) convertView
					.findViewById(R.id.tv_coupon_area);
			viewHolder.tvCarTypeName = (TextView) convertView
					.findViewById(R.id.tv_car_type_name);
			viewHolder.tvCouponValue = (TextView) convertView
					.findViewById(R.id.tv_coupon_value);
			viewHolder.tvCouponUnit = (TextView) convertView
					.findViewById(R.id.tv_coupon_unit);
			viewHolder.tvUseConditions = (TextView) convertView
					.findViewById(R.id.tv_use_conditions);
			viewHolder.linTypeForUse = (LinearLayout) convertView
					.findViewById(R.id.lin_type_foruse);
			viewHolder.ivTestDrive = (ImageView) convertView
					.findViewById(R.id.iv_test_drive);
			viewHolder.linTestDrive = (LinearLayout) convertView
					.findViewById(R.id.lin_test_drive);
			viewHolder.tvTestDriveStore = (TextView) convertView
					.findViewById(R.id.tv_test_drive_store);
			viewHolder.tvTestDriveAddress = (TextView) convertView
					.findViewById(R.id.tv_test_drive_address);
			viewHolder.tvTestDrivePhone = (TextView) convertView
					.findViewById(R.id.tv_test_drive_phone);
			viewHolder.rlPhone = (RelativeLayout) convertView
					.findViewById(R.id.rl_phone);
			viewHolder.linCouponMain = (LinearLayout) convertView
					.findViewById(R.id.lin_coupon_main);
			viewHolder.defaultBackground = convertView.getBackground();
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CouponViewHolder) convertView.getTag();
		}
		Coupon coupon = getItem(position);
		viewHolder.tvCouponName.setText(coupon.getCouponName());
		viewHolder.tvCouponTime.setText(coupon.getCouponTime());
		viewHolder.tvCouponArea.setText(coupon.getLimitCitys());
		viewHolder.tvCarTypeName.setText(coupon.getLimitCarTypes());

		// 动态添加适用类型
		List<String> orderTypeList = coupon.getOrderTypeLimitList();
		// A recycled row still holds the previous coupon's type tags, so they are removed before
		// the current ones are added. A null or empty list hides the container.
		viewHolder.linTypeForUse.removeAllViews();
		if (orderTypeList != null && orderTypeList.size() > 0) {
			viewHolder.linTypeForUse.setVisibility(View.VISIBLE);
			for (String text:orderTypeList) {
				LinearLayout addView = (LinearLayout) inflater.inflate(
						R.layout.item_item_type, null);
				viewHolder.linTypeForUse.addView(addView);
				TextView textView = (TextView) addView.findViewById(R.id.tv_usecar_type);
				textView.setText(text);
			}
		} else {
			viewHolder.linTypeForUse.setVisibility(View.GONE);
		}
		if (CommonUtils.isEmptyOrNullString(coupon.getMoneyCostLimit())) {
			viewHolder.tvUseConditions.setVisibility(View.GONE);
		} else {
			viewHolder.tvUseConditions.setVisibility(View.VISIBLE);
			viewHolder.tvUseConditions.setText(coupon.getMoneyCostLimit());
		}

		// Coupon type chooses the unit string, the card background and which field fills the
		// value. Types 1, 5, 7, 8, 9 and any unknown type show couponPrice in yuan, sized by
		// adjustTextSize. Type 2 shows couponTime and type 4 shows moneyCostLimit.
		String couponType = coupon.getCouponType();
		if ("1".equals(couponType)) { // 普通现金券（元）
			viewHolder.tvCouponUnit.setText(context.getResources().getString(
					R.string.yuan_str));
			viewHolder.linCouponMain
					.setBackgroundResource(R.drawable.universal_coupon_background);
			viewHolder.tvCouponValue.setText(coupon.getCouponPrice());
			adjustTextSize(viewHolder.tvCouponValue, coupon.getCouponPrice());
		} else if ("2".equals(couponType)) { // 普通时间券（分钟）
			viewHolder.tvCouponUnit.setText(context.getResources().getString(
					R.string.time_str));
			viewHolder.linCouponMain
					.setBackgroundResource(R.drawable.kilometer_coupons_background);
			viewHolder.tvCouponValue.setText(coupon.getCouponTime());
			// A fixed size is needed because a recycled row may still carry a size that
			// adjustTextSize set for an earlier coupon.
			viewHolder.tvCouponValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50);
		} else if ("4".equals(couponType)) { // 普通里程券(公里)
			viewHolder.tvCouponUnit.setText(context.getResources().getString(
					R.string.distance_male_str));
			viewHolder.linCouponMain
					.setBackgroundResource(R.drawable.kilometer_coupons_background);
			viewHolder.tvCouponValue.setText(coupon.getMoneyCostLimit());
			viewHolder.tvCouponValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50);
		} else if ("5".equals(couponType)) { // 限类型现金券（元）
			viewHolder.tvCouponUnit.setText(context.getResources().getString(
					R.string.yuan_str));
			viewHolder.linCouponMain
					.setBackgroundResource(R.drawable.coupons_background);
			viewHolder.tvCouponValue.setText(coupon.getCouponPrice());
			adjustTextSize(viewHolder.tvCouponValue, coupon.getCouponPrice());
		} else if ("6".equals(couponType)) { // 折扣券
			viewHolder.tvCouponUnit.setText(context.getResources().getString(
					R.string.zhekou_str));
			viewHolder.linCouponMain
					.setBackgroundResource(R.drawable.discount_coupon_background);
			// For a discount with a decimal point, the text before the last '.' is drawn at 50dp
			// and the point plus decimals at 18dp. For example, "8.5" shows "8" large and ".5"
			// small. Without a point, the whole value is 50dp.
			if (coupon.getCouponPrice().contains(".")) {
				Spannable text = new SpannableString(coupon.getCouponPrice());
				text.setSpan(new AbsoluteSizeSpan(50, true), 0, coupon
						.getCouponPrice().lastIndexOf("."),
						Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				text.setSpan(new AbsoluteSizeSpan(18, true), coupon
						.getCouponPrice().lastIndexOf("."), coupon
						.getCouponPrice().length(),
						Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				viewHolder.tvCouponValue.setText(text);
			} else {
				viewHolder.tvCouponValue.setText(coupon.getCouponPrice());
				viewHolder.tvCouponValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50);
			}
		} else if ("7".equals(couponType)) { //充值现金券（元）
			viewHolder.tvCouponUnit.setText(context.getResources().getString(
					R.string.yuan_str));
			viewHolder.linCouponMain
					.setBackgroundResource(R.drawable.universal_coupon_background);
			viewHolder.tvCouponValue.setText(coupon.getCouponPrice());
			adjustTextSize(viewHolder.tvCouponValue, coupon.getCouponPrice());
		} else if ("8".equals(couponType)) { // 押金券（元）
			viewHolder.tvCouponUnit.setText(context.getResources().getString(
					R.string.yuan_str));
			viewHolder.linCouponMain
					.setBackgroundResource(R.drawable.universal_coupon_background);
			viewHolder.tvCouponValue.setText(coupon.getCouponPrice());
			adjustTextSize(viewHolder.tvCouponValue, coupon.getCouponPrice());
		} else if ("9".equals(couponType)) {
			viewHolder.tvCouponUnit.setText(context.getResources().getString(
					R.string.yuan_str));
			viewHolder.linCouponMain
					.setBackgroundResource(R.drawable.universal_coupon_background);
			viewHolder.tvCouponValue.setText(coupon.getCouponPrice());
			adjustTextSize(viewHolder.tvCouponValue, coupon.getCouponPrice());
		} else {
			viewHolder.tvCouponUnit.setText(context.getResources().getString(
					R.string.yuan_str));
			viewHolder.linCouponMain
					.setBackgroundResource(R.drawable.kilometer_coupons_background);
			viewHolder.tvCouponValue.setText(coupon.getCouponPrice());
			adjustTextSize(viewHolder.tvCouponValue, coupon.getCouponPrice());
		}

		// No store name hides both the store block and its toggle. With a store, the block is
		// shown expanded on every bind, a toggle listener is attached, and the test-drive
		// background replaces the one chosen by coupon type.
		if (CommonUtils.isEmptyOrNullString(coupon.getStroeName())) {
			viewHolder.linTestDrive.setVisibility(View.GONE);
			viewHolder.ivTestDrive.setVisibility(View.GONE);
		} else {
			viewHolder.linTestDrive.setVisibility(View.VISIBLE);
			viewHolder.tvTestDriveStore.setText(coupon.getStroeName());
			viewHolder.tvTestDriveAddress.setText(coupon.getStoreAddress());
			if (CommonUtils.isEmptyOrNullString(coupon.getStorePhone())) {
				viewHolder.rlPhone.setVisibility(View.GONE);
			} else {
				viewHolder.rlPhone.setVisibility(View.VISIBLE);
				viewHolder.tvTestDrivePhone.setText(coupon.getStorePhone());
			}
			viewHolder.ivTestDrive.setVisibility(View.VISIBLE);
			setupExpandToggle(viewHolder.ivTestDrive, viewHolder.linTestDrive);
			viewHolder.linCouponMain
					.setBackgroundResource(R.drawable.test_drive_coupon_background);
		}

		// Statuses 1, 2 and 4 grey out the whole row. Any other status, including empty or null,
		// restores the background saved at first inflate, which matters when the row is recycled
		// from a greyed coupon.
		if (!TextUtils.isEmpty(coupon.getStatus())
				&& (coupon.getStatus().equals("1") || coupon.getStatus().equals("2") || coupon.getStatus().equals("4"))) {
			convertView.setBackgroundResource(R.drawable.disabled_coupon_background);
		} else {
			convertView.setBackgroundDrawable(viewHolder.defaultBackground);
		}
		return convertView;
	}

	// 根据文字长度调整大小
	private void adjustTextSize(TextView textView, String price) {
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

	// 展开试驾券详情
	private void setupExpandToggle(final ImageView toggle,
			final LinearLayout content) {
		toggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (content.getVisibility() == View.VISIBLE) {
					content.setVisibility(View.GONE);
					toggle.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.test_drive_arrow_down));
				} else {
					content.setVisibility(View.VISIBLE);
					toggle.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.test_drive_arrow_up));
				}
			}
		});
	}

	/**
	 * Child views are looked up once per inflated row and reused on every bind. The holder also
	 * keeps the row's original background, used to undo the greyed state.
	 */
	static class CouponViewHolder {
		public TextView tvCouponName, tvCouponTime, tvCouponArea, tvCarTypeName, tvCouponValue,
				tvCouponUnit, tvUseConditions, tvTestDriveStore, tvTestDriveAddress, tvTestDrivePhone;
		public LinearLayout linTestDrive, linCouponMain; // 门店信息布局 优惠券主布局
		public ImageView ivTestDrive; // 展开按钮
		public RelativeLayout rlPhone;
		public LinearLayout linTypeForUse;
		public Drawable defaultBackground;
	}
}
