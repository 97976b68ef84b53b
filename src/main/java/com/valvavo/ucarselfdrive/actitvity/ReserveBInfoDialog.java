/*
 * Fills a centered dialog from an ActivityOrderBean with three things: the car image from getP12,
 * a billing line from the bean's ReserveInfoBean, and one inflated row per string in the order's
 * more-info list. A single button dismisses it. A null order makes initViews call dismiss instead
 * of filling the views.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.ui.view.CenterInsetDialog;
import com.android.applibrary.utils.CommonUtils;
import com.valvavo.ucarselfdrive.bean.ActivityOrderBean;
import com.valvavo.ucarselfdrive.bean.ReserveInfoBean;
import com.wlzl.eqi.R;

import java.util.List;

/**
 * B类预约信息提示框
 */
public class ReserveBInfoDialog extends CenterInsetDialog {

	/**
	 * Stored in the constructor before initViews, which uses it for View.inflate.
	 */
	private Context context;
	/**
	 * Created from the context before initViews runs, so the more-info loop can inflate its rows.
	 */
	private LayoutInflater inflater;

	private TextView knowButton;
	private ImageView carImage;
	private LinearLayout moreInfoLayout;
	private TextView billingText;

	private ActivityOrderBean order;

	public ReserveBInfoDialog(Context context, ActivityOrderBean order) {
		super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
		this.context = context;
		inflater = LayoutInflater.from(context);

		setCanceledOnTouchOutside(false);

		this.order = order;

		initViews();
		setListeners();
	}

	private void initViews() {
		View view = View.inflate(context, R.layout.dialog_reserve_b_info_layout, null);
		setContentView(view);

		knowButton = view.findViewById(R.id.tv_know);

		carImage = view.findViewById(R.id.iv_car_image);
		billingText = view.findViewById(R.id.tv_start_billing_str);

		moreInfoLayout = view.findViewById(R.id.lin_start_billing_moreinfo);

		// When the order is null, dismiss runs during construction. knowButton has already been
		// found by then, so setListeners can still attach its listener afterward.
		if (order != null){
			if (!CommonUtils.isEmptyOrNullString(order.getP12())){
				NetworkManager.getInstance().loadImage(order.getP12(), carImage, R.drawable.icon_ev_car, R.drawable.icon_ev_car, com.android.volley.toolbox.j.ORIGINAL);
			}

			ReserveInfoBean reserveInfoBean = order.getReserveInfoBean();
			if (reserveInfoBean != null){
				// Only getP200_4 of the reserve info is shown here. Without a ReserveInfoBean, the
				// billing text keeps its layout value.
				billingText.setText(reserveInfoBean.getP200_4());
			}

			List<String> withoutShowList = order.getMoreInfoList();
			// A null or empty list leaves the layout's children untouched. Otherwise they are
			// cleared first, so the layout ends with exactly one row per string; for example, a
			// two-string list gives two rows.
			if (withoutShowList != null && withoutShowList.size() > 0){
				moreInfoLayout.removeAllViews();
				for (String str : withoutShowList){
					// Each row is inflated without a parent and then added to moreInfoLayout by
					// addView below.
					LinearLayout noticeLayout = (LinearLayout) inflater.inflate(R.layout.item_order_suc_info, null);
					TextView infoText = noticeLayout.findViewById(R.id.tv_order_more_info);
					infoText.setText(str);

					moreInfoLayout.addView(noticeLayout);
				}
			}
		} else {
			dismiss();
		}
	}

	private void setListeners() {
		knowButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ReserveBInfoDialog.this.dismiss();
			}
		});
	}
}
