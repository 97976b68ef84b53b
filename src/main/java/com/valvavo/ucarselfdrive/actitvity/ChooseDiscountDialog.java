/*
 * Shows a bottom dialog listing discounts through DiscountAdapter, which receives the preselected
 * discount and the pick listener at construction. The content view is inflated in the constructor
 * and again on every show, each time reloading the stored discounts list into the adapter. The
 * selection is changed from outside through the adapter, by coupon id.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.View;

import com.android.applibrary.ui.view.BottomDialog;
import com.android.applibrary.ui.view.XListView;
import com.valvavo.ucarselfdrive.adapter.DiscountAdapter;
import com.valvavo.ucarselfdrive.bean.OrderDiscountBean;
import com.wlzl.eqi.R;

import java.util.List;

/**
 * 选择优惠券底部对话框
 * 
 */
public class ChooseDiscountDialog extends BottomDialog {
	private XListView discountListView;
	private DiscountAdapter discountAdapter;
	private List<OrderDiscountBean> discounts;
	private DiscountPickListener pickListener;

	public interface DiscountPickListener {
		/**
		 * 选择某项回调
		 */
		void onChoose(OrderDiscountBean discount);
	}

	public ChooseDiscountDialog(Context context, OrderDiscountBean discountBean, List<OrderDiscountBean> discounts,
			DiscountPickListener listener) {
		super(context, R.style.custom_dialog, R.style.NavigatePopupBottomAnimation);
		this.discounts = discounts;
		this.pickListener = listener;
		// The adapter keeps the listener passed here; setPickListener later changes only this
		// dialog's field.
		discountAdapter = new DiscountAdapter(context, discountBean, pickListener);
		initContentView();
	}

	private void initContentView() {
		setContentView(View.inflate(context, R.layout.choose_discount_dialog, null));
		discountListView = (XListView) findViewById(R.id.xls_discount);
		discountListView.setHeaderDividersEnabled(false);
		discountListView.setFooterDividersEnabled(true);
		discountListView.setAdapter(discountAdapter);
		discountListView.setPullLoadEnable(false);
		discountListView.setPullRefreshEnable(false);
		discountAdapter.setItems(discounts);
		discountAdapter.notifyDataSetChanged();
	}

	@Override
	public void show() {
		// Re-inflating on each show rebinds the list view to the adapter and reapplies the current
		// discounts.
		initContentView();
		super.show();
	}

	public DiscountPickListener getPickListener() {
		return pickListener;
	}

	public void setPickListener(DiscountPickListener pickListener) {
		this.pickListener = pickListener;
	}

	public void clearDiscountSelection() {
		// Uses a fixed id string with the same setter that selectDiscount uses.
		discountAdapter.setSelectedIndex("-100");
	}

	public void selectDiscount(String couponId) {
		discountAdapter.setSelectedIndex(couponId);
	}
}
