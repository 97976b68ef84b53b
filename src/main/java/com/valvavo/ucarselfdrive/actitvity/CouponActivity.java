/*
 * Lists the signed-in user's coupons page by page, appending each page the server returns to one
 * adapter. initViews sets up the list and requests page 1. initData wires the back button and the
 * load-more callback, which requests the page after the last one loaded. Each response switches
 * between the list with its help text and an empty-state layout.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.ui.view.XListView;
import com.android.volley.VolleyError;
import com.valvavo.ucarselfdrive.adapter.CouponAdapter2;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.CouponListRequest;
import com.valvavo.ucarselfdrive.bean.response.CouponListResponse;
import com.valvavo.ucarselfdrive.manager.MessageManager;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.wlzl.eqi.R;

public class CouponActivity extends BaseActivity {

	private ImageButton backButton;
	private TextView titleView;
	private XListView listView;
	private CouponAdapter2 adapter;
	private TextView couponHelpView;
	private LinearLayout noCouponLayout;
	/**
	 * 1-based page number of the last page loaded; advanced only once a page arrives.
	 */
	private int pageNum = 1;

	@Override
	public int getHeaderLayoutId() {
		return R.layout.base_title;
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.wallet_coupon;
	}

	@Override
	public void initViews() {
		adapter = new CouponAdapter2(this);
		backButton = (ImageButton) findViewById(R.id.ib_title_left);
		titleView = (TextView) findViewById(R.id.tv_title);
		listView = (XListView) findViewById(R.id.lv_show_content);
		noCouponLayout = (LinearLayout) findViewById(R.id.ll_no_coupon_layout);
		couponHelpView = (TextView) findViewById(R.id.tv_coupon_help);
		titleView.setText(getString(R.string.discount_coupon_str));
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(true);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(true);
		loadCoupons(pageNum);
	}

	/**
	 * The parameter is the page to request. It shadows the field and is final so the callback can
	 * copy it into the field once that page succeeds.
	 */
	private void loadCoupons(final int pageNum) {
		UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
		CouponListRequest request = new CouponListRequest();
		request.setPhone(userInfo.getPhone());
		request.setUserId(userInfo.getUserId());
		request.setPageNum(String.valueOf(pageNum));
		// The spinner is shown only while nothing is listed; later pages use the list's load-more
		// state instead.
		if (adapter.getCount() == 0) {
			showLoading("");
		}
		NetworkManager.getInstance().sendRequest(request, ApiUrls.COUPON_LIST_URL, CouponListResponse.class,
				new ResultCallBack<CouponListResponse>() {
					@Override
					public void onDataReturn(CouponListResponse result) {
						// These run before the success check, so a failed result still clears the
						// spinner and the load-more state but leaves pageNum and the views
						// unchanged.
						dismissLoading();
						listView.stopLoadMore();
						if (NetworkManager.getInstance().isSuccess(result)) {
							// The field advances only here: after page 2 succeeds it becomes 2, so
							// the next load-more asks for 3.
							CouponActivity.this.pageNum = pageNum;
							// Runs only when an unread-count listener is registered; result code
							// 20 is what the calling activity then receives.
							if (MessageManager.getInstance().getUnReadMessageCountListener() != null) {
								MessageManager.getInstance().getUnReadMessageCountListener().onUnReadMessageReaded(2);
								// tell the caller that coupon messages have been read
								Intent data = new Intent();
								setResult(20, data);
							}
							// Items are appended, not replaced, so pages build up in the order
							// they arrive.
							adapter.addAll(result.getData().getList());
							adapter.notifyDataSetChanged();
							// A count of zero after the append means no loaded page held any
							// coupon.
							if (adapter.getCount() == 0) {
								noCouponLayout.setVisibility(View.VISIBLE);
								listView.setVisibility(View.GONE);
								couponHelpView.setVisibility(View.GONE);
							} else {
								noCouponLayout.setVisibility(View.GONE);
								listView.setVisibility(View.VISIBLE);
								couponHelpView.setVisibility(View.VISIBLE);
							}
						}
					}

					@Override
					public void onError(VolleyError error, String ex) {
						super.onError(error, ex);
						listView.stopLoadMore();
						// Views are chosen from what is already loaded. A failure on a later page
						// keeps the coupons shown so far, while a failure on the first load shows
						// the empty layout.
						if (adapter.getCount() == 0) {
							couponHelpView.setVisibility(View.GONE);
							noCouponLayout.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
						} else {
							noCouponLayout.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
							couponHelpView.setVisibility(View.VISIBLE);
						}
					}
				});

	}

	@Override
	public void initData() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {

			}

			@Override
			public void onLoadMore() {
				// pageNum is advanced only when the request succeeds, so a retry asks for the
				// same page.
				loadCoupons(pageNum + 1);
			}
		});
	}

}
