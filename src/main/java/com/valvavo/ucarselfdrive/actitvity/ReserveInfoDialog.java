/*
 * Shows a centered dialog about the current order, which it takes from the OrderManager singleton
 * rather than from a parameter. The dialog holds the car image and a three-part billing time line,
 * with the middle part styled with text_color_e0b368 and the outer parts with text_color_b4b4b4.
 * It also holds a billing info line and one row per more-info string. When there is no current
 * order, initViews dismisses and returns before touching the order, and setListeners then still
 * attaches the dismissing button.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.ui.view.CenterInsetDialog;
import com.android.applibrary.utils.CommonUtils;
import com.valvavo.ucarselfdrive.bean.Order;
import com.valvavo.ucarselfdrive.bean.ReserveInfoBean;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.wlzl.eqi.R;

import java.util.List;

/**
 * 预约信息提示框
 */
public class ReserveInfoDialog extends CenterInsetDialog {

	/**
	 * Stored before initViews, which uses it for inflation and for the text appearance spans.
	 */
	private Context context;
	private LayoutInflater inflater;

	private TextView knowButton;
	private ImageView carImage;
	private LinearLayout moreInfoLayout;
	private TextView billingTimeText;
	private TextView billingInfoText;

	/**
	 * Filled in initViews from OrderManager, so it reflects the current order at construction
	 * time, not at show time.
	 */
	private Order order;

	public ReserveInfoDialog(Context context) {
		super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
		this.context = context;
		inflater = LayoutInflater.from(context);

		setCanceledOnTouchOutside(false);

		initViews();
		setListeners();
	}

	private void initViews() {
		View view = View.inflate(context, R.layout.dialog_reserve_info_layout, null);
		setContentView(view);

		knowButton = view.findViewById(R.id.tv_know);

		carImage = view.findViewById(R.id.iv_car_image);
		billingTimeText = view.findViewById(R.id.tv_start_billing_time);
		billingInfoText = view.findViewById(R.id.tv_start_billing_info);

		moreInfoLayout = view.findViewById(R.id.lin_start_billing_moreinfo);

		order = OrderManager.getInstance().getCurrentOrder();
		if (order != null){
			if (!CommonUtils.isEmptyOrNullString(order.getCarImgUrl())){
				NetworkManager.getInstance().loadImage(order.getCarImgUrl(), carImage, R.drawable.icon_ev_car, R.drawable.icon_ev_car, com.android.volley.toolbox.j.ORIGINAL);
			}
		} else {
			// The early return keeps every line below from dereferencing a null order.
			dismiss();
			return;
		}

		ReserveInfoBean reserveInfoBean = order.getReserveInfoBean();
		if (reserveInfoBean != null){
			// All three getters must return non-null strings, since their lengths set the span
			// bounds. For example, parts of lengths 3, 2 and 4 form a 9-character string styled
			// over [0,3), [3,5) and [5,9).
			Spannable spannable = new SpannableString(reserveInfoBean.getP200_1() + reserveInfoBean.getP200_2() + reserveInfoBean.getP200_3());
			spannable.setSpan(new TextAppearanceSpan(context, R.style.text_color_b4b4b4), 0, reserveInfoBean.getP200_1().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			spannable.setSpan(new TextAppearanceSpan(context, R.style.text_color_e0b368), reserveInfoBean.getP200_1().length(), reserveInfoBean.getP200_1().length() + reserveInfoBean.getP200_2().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			spannable.setSpan(new TextAppearanceSpan(context, R.style.text_color_b4b4b4), reserveInfoBean.getP200_1().length() + reserveInfoBean.getP200_2().length(), reserveInfoBean.getP200_1().length() + reserveInfoBean.getP200_2().length() + reserveInfoBean.getP200_3().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			billingTimeText.setText(spannable);

			// getP200_4 goes to a separate text view rather than into the colored line.
			billingInfoText.setText(reserveInfoBean.getP200_4());
		}

		List<String> withoutShowList = order.getMoreInfoList();
		// A null or empty list leaves the layout's children untouched. Otherwise they are cleared,
		// so the layout holds exactly one row per string.
		if (withoutShowList != null && withoutShowList.size() > 0){
			moreInfoLayout.removeAllViews();
			for (String str : withoutShowList){
				// Rows are inflated without a parent and attached by the addView call below.
				LinearLayout noticeLayout = (LinearLayout) inflater.inflate(R.layout.item_order_suc_info, null);
				TextView infoText = noticeLayout.findViewById(R.id.tv_order_more_info);
				infoText.setText(str);

				moreInfoLayout.addView(noticeLayout);
			}
		}
	}

	private void setListeners() {
		knowButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ReserveInfoDialog.this.dismiss();
			}
		});
	}
}
