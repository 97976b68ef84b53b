/*
 * Shows a centered confirmation dialog built from its layout; tapping the confirm text dismisses
 * it, and touches outside are ignored.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.applibrary.ui.view.CenterDialog;
import com.wlzl.eqi.R;

public class BookedRailSuccessDialog extends CenterDialog {

	public BookedRailSuccessDialog(Context context) { 
		super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
		setCanceledOnTouchOutside(false);
		initView();
	}
	
	private void initView() {
		View rootView = View.inflate(context, R.layout.booked_rail_sucess_dialog_layout, null);
		setContentView(rootView);
		
		// The layout must contain this id; otherwise findViewById returns null and setting the
		// listener throws.
		TextView  bookedRailSure = (TextView) rootView.findViewById(R.id.tv_booked_rail_sucess_sure);
		bookedRailSure.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
