/*
 * Fills a centered dialog from a TestDriveCouponBean with the coupon amount, end time, store name
 * and address, plus the phone when one is present; touching outside does not close it. The
 * amount's font size shrinks as its string gets longer. The close image is the only control, and
 * it dismisses the dialog. All of this runs in the constructor, so the coupon must be non-null.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.ui.view.CenterMarginDialog;
import com.android.applibrary.utils.CommonUtils;
import com.valvavo.ucarselfdrive.bean.TestDriveCouponBean;
import com.wlzl.eqi.R;

/**
 * 试驾券信息提示框
 *
 */
public class TestDriveCouponDialog extends CenterMarginDialog {
	private TextView endTimeText, couponMoneyText;
	private ImageView closeImage;

	private RelativeLayout phoneLayout;

	private TextView storeNameText, storeAddressText, storePhoneText;

	/**
	 * Read without a null check in initViews, so callers must pass a non-null bean.
	 */
	private TestDriveCouponBean coupon;

	public TestDriveCouponDialog(Context context, TestDriveCouponBean coupon) {
		super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);

		this.coupon = coupon;

		setCanceledOnTouchOutside(false);
		initViews();
	}

	private void initViews() {
		View view = View.inflate(context, R.layout.dialog_test_drive_coupon_layout, null);
		closeImage = view.findViewById(R.id.iv_close_dialog);
		couponMoneyText = view.findViewById(R.id.tv_coupon_money);
		endTimeText = view.findViewById(R.id.tv_coupon_endtime);
		storeNameText = view.findViewById(R.id.tv_stroe_name);
		storeAddressText = view.findViewById(R.id.tv_stroe_address);
		storePhoneText = view.findViewById(R.id.tv_stroe_phone);
		phoneLayout = view.findViewById(R.id.rl_phone);
		couponMoneyText.setText(coupon.getCouponMoney());
		endTimeText.setText(coupon.getEndTime());
		storeNameText.setText(coupon.getTestDriveStores());
		storeAddressText.setText(coupon.getStoresAddress());
		// An empty or null phone hides the whole phone row instead of showing a blank number.
		if (CommonUtils.isEmptyOrNullString(coupon.getStroesPhone())){
			phoneLayout.setVisibility(View.GONE);
		} else {
			phoneLayout.setVisibility(View.VISIBLE);
			storePhoneText.setText(coupon.getStroesPhone());
		}
		// The size follows the character count of the amount string: up to 2 characters gives 44
		// dp, 3 gives 40, 4 gives 32, 5 gives 24 and 6 gives 20. For example, "1500" has 4
		// characters and gets 32 dp. An empty, null or longer string falls through to 16 dp.
		if (!CommonUtils.isEmptyOrNullString(coupon.getCouponMoney()) && coupon.getCouponMoney().length() < 3){//1位或2位
			couponMoneyText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 44);
		} else if (!CommonUtils.isEmptyOrNullString(coupon.getCouponMoney()) && coupon.getCouponMoney().length() == 3){
			couponMoneyText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
		} else if (!CommonUtils.isEmptyOrNullString(coupon.getCouponMoney()) && coupon.getCouponMoney().length() == 4){
			couponMoneyText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
		} else if (!CommonUtils.isEmptyOrNullString(coupon.getCouponMoney()) && coupon.getCouponMoney().length() == 5){
			couponMoneyText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
		} else if (!CommonUtils.isEmptyOrNullString(coupon.getCouponMoney()) && coupon.getCouponMoney().length() == 6){
			couponMoneyText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		} else {
			couponMoneyText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		}
		// closeImage has already been found above, so its listener can be attached before the
		// content view is set.
		setListeners();

		setContentView(view);
	}

	private void setListeners() {
		closeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				TestDriveCouponDialog.this.dismiss();
			}
		});
	}
}
