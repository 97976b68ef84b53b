/*
 * Shows a centered dialog, closable by touching outside it, with a bundled image given rounded
 * corners and one button that dismisses it.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.applibrary.ui.view.CenterDialog;
import com.android.applibrary.utils.DensityUtils;
import com.android.applibrary.utils.ImageUtils;
import com.wlzl.eqi.R;

// 提示车辆没断电
public class ReturnCarNotPowerOffDialog extends CenterDialog {

	public ReturnCarNotPowerOffDialog(Context context) {
		super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
		setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
		initViews();
	}

	private void initViews() {
		View view = View.inflate(context, R.layout.return_car_not_power_off_layout, null);
		setContentView(view);

		ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
		// Decoding into a Bitmap allows the rounding below. The radius is 10 dp converted to
		// pixels, for example 20 px at density 2.0.
		Bitmap bitmap1 = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.return_car_not_power_off);
		// The rounded result replaces bitmap1, and only it is placed in the ImageView.
		bitmap1 = ImageUtils.roundCornersRecycle(bitmap1, DensityUtils.dpToPx(getContext(), (float) 10));
		imageView.setImageBitmap(bitmap1);

		TextView tvChargeSure = (TextView) view.findViewById(R.id.tv_charge_sure);
		tvChargeSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ReturnCarNotPowerOffDialog.this.dismiss();
			}
		});
	}
}
