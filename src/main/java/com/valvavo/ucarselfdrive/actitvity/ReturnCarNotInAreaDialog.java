/*
 * Shows a centered dialog from a fixed layout, closable by touching outside it or by its one
 * button, which only dismisses it.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.applibrary.ui.view.CenterDialog;
import com.wlzl.eqi.R;

// 提示不在归还区域内
public class ReturnCarNotInAreaDialog extends CenterDialog {

	public ReturnCarNotInAreaDialog(Context context) {
		super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
		setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
		initViews();
	}

	private void initViews() {
		// Nothing is passed in, so all text comes from the layout itself.
		View view = View.inflate(context, R.layout.return_car_not_in_area_layout, null);
		setContentView(view);
		TextView tvChargeSure = (TextView) view.findViewById(R.id.tv_charge_sure);
		tvChargeSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ReturnCarNotInAreaDialog.this.dismiss();
			}
		});
	}
}
