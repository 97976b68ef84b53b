/*
 * Shows a paged help list from the server in a pull-to-refresh list. A header row holds entries
 * for feedback, billing rules, a configurable web page and a call-service link. initViews creates
 * the adapter and loads page 1. The header is attached only after the first successful response.
 * Pull-to-refresh resets the page to 1 and load-more advances it, and a failed load-more steps the
 * page back. All header and title clicks go through onClick by view id. A push update can clear
 * one item's flag through ListenerHub.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.base.AppConfig;
import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.ui.view.XListView;
import com.android.applibrary.utils.PreferenceUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.volley.VolleyError;
import com.valvavo.ucarselfdrive.adapter.HelpAdapter;
import com.valvavo.ucarselfdrive.bean.HelpBean;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.CouponListRequest;
import com.valvavo.ucarselfdrive.bean.response.HelpListResponse;
import com.valvavo.ucarselfdrive.manager.ListenerHub;
import com.valvavo.ucarselfdrive.manager.OnUpdateHelpListListener;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.wlzl.eqi.R;

import java.util.List;

public class HelpActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Receives the header view only after the first successful load, not at inflation.
	 */
	private XListView helpListView; // 帮助列表
	private View headerView; // 头部View
	private RelativeLayout headerLayout;
	private RelativeLayout setIpLayout;//设置ip的布局
	private EditText hostIpInput;//设置ip的输入框
	private Button setIpButton;//设置ip的确定按钮
	private RelativeLayout webEnterLayout; // web入口布局
	private RelativeLayout feedbackLayout; // 在线反馈布局
	private ImageView feedbackMarker; // 在线反馈标记
	private RelativeLayout rulesLayout; // 计费规则布局
	private ImageView roleMarker; // 计费规则标记
	private TextView customServiceView; // 客服电话
	/**
	 * Shared by the refresh and load-more handlers and the error rollback; always holds the last
	 * page requested.
	 */
	private int pageNum = 1; // 分页数
	private String feedbackStatus; // 意见反馈状态，1时显示标记
	private ImageButton backButton; // 返回键
	private TextView titleView; // 标题栏
	private HelpAdapter helpAdapter; // 列表adapter
	/**
	 * Also gates adapter setup in initViews. It flips to false the first time a page loads, so the
	 * header is added to the list exactly once.
	 */
	private boolean headerAttached = true; // 头部布局是否尚未附加到ListView
	/**
	 * Starts as the help_charger_detail_url string resource and can be replaced from the header's
	 * input field; the web entry opens whatever it holds.
	 */
	private String hostUrl; // 配置host地址

	@Override
	public int getHeaderLayoutId() {
		return R.layout.base_title;
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_help;
	}

	@Override
	public void initViews() {
		helpListView = (XListView) findViewById(R.id.xls_help);
		customServiceView = (TextView) findViewById(R.id.tv_call_custom_server);
		headerView = View.inflate(HelpActivity.this, R.layout.activity_help_head, null);
		setIpLayout = (RelativeLayout) headerView.findViewById(R.id.rl_set_ip_layout);
		webEnterLayout = (RelativeLayout) headerView.findViewById(R.id.rl_web_enter);
		feedbackLayout = (RelativeLayout) headerView.findViewById(R.id.ll_help_feedback);
		rulesLayout = (RelativeLayout) headerView.findViewById(R.id.ll_accounting_rules);
		hostIpInput = (EditText) headerView.findViewById(R.id.et_host_ip);
		hostIpInput.setText(getString(R.string.help_charger_detail_url));
		hostUrl = getString(R.string.help_charger_detail_url);
		setIpButton = (Button) headerView.findViewById(R.id.bt_set_ip_sure);
		backButton = (ImageButton) findViewById(R.id.ib_title_left);
		titleView = (TextView) findViewById(R.id.tv_title);
		feedbackMarker = (ImageView) headerView.findViewById(R.id.iv_type_marker_feedback);
		roleMarker = (ImageView) headerView.findViewById(R.id.iv_type_marker_role);
		titleView.setText(R.string.user_help);
		if (getIntent().hasExtra("feedbackStatus")) {
			feedbackStatus = getIntent().getStringExtra("feedbackStatus");
			if("1".equals(feedbackStatus)){
				feedbackMarker.setVisibility(View.VISIBLE);
			}else{
				feedbackMarker.setVisibility(View.GONE);
			}
		}
		// The billing-rules marker stays visible until the stored "helpstatus" preference equals
		// "1".
		if("1".equals(PreferenceUtils.getString(this,"helpstatus"))){
			roleMarker.setVisibility(View.GONE);
		}else{
			roleMarker.setVisibility(View.VISIBLE);
		}
		if (headerAttached) {
			helpAdapter = new HelpAdapter(this);
			helpListView.setHeaderDividersEnabled(false);
			helpListView.setFooterDividersEnabled(true);
			helpListView.setAdapter(helpAdapter);
			helpListView.setPullLoadEnable(true);
			helpListView.setPullRefreshEnable(true);
		}
		// First load; the list starts empty, so the full-screen loading indicator is shown.
		loadHelpList(pageNum);
	}
	
	/**
	 * 加载帮助列表
	 * 
	 * @param pageNum
	 */
	private void loadHelpList(final int pageNum) {
		UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
		CouponListRequest request = new CouponListRequest();
		request.setPhone(userInfo.getPhone());
		request.setUserId(userInfo.getUserId());
		request.setPageNum(String.valueOf(pageNum));
		// The full-screen loader is used only while the list is empty; refresh and load-more on a
		// filled list rely on the list's own indicators.
		if (helpAdapter == null || helpAdapter.getCount() == 0) {
			showLoading("");
		}
		NetworkManager.getInstance().sendRequest(request, ApiUrls.HELP_LIST_URL, HelpListResponse.class, new ResultCallBack<HelpListResponse>() {

					@Override
					public void onDataReturn(HelpListResponse data) {
						dismissLoading();
						helpListView.stopRefresh();
						helpListView.stopLoadMore();
						if (NetworkManager.getInstance().isSuccess(data)) {
							if (headerAttached) {
								helpListView.addHeaderView(headerView);
								headerAttached = false;
							}
							// Page 1 replaces the items, so a refresh drops old rows; later pages
							// are appended.
							if (1 == pageNum) {
								helpAdapter.setItems(data.getData());
							} else {
								helpAdapter.addAll(data.getData());
								helpAdapter.notifyDataSetChanged();
							}
						}
					}

					@Override
					public void onError(VolleyError error, String msg) {
						super.onError(error, msg);
						// Rolls back only when the failed request is still the latest page. If
						// load-more raised the field to 3 and page 3 fails, the field returns to
						// 2, so the next load-more asks for 3 again. If a refresh has since set it
						// to 1, nothing changes.
						if (pageNum > 1 && HelpActivity.this.pageNum == pageNum) {
							HelpActivity.this.pageNum = pageNum - 1;
						}
						helpListView.stopRefresh();
						helpListView.stopLoadMore();
					}
				});
	}
	
	@Override
	public void initData() {
		backButton.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		rulesLayout.setOnClickListener(this);
		setIpButton.setOnClickListener(this);
		webEnterLayout.setOnClickListener(this);
		ListenerHub.getInstance().setUpdateHelpListListener(new OnUpdateHelpListListener() {

			@Override
			public void updataList(String pushtitle) {
				// Looks for the first item whose URL equals the pushed title, sets its P4 to "0"
				// and redraws. Later matches are skipped because of the break.
				List<HelpBean> datas = helpAdapter.getSubList(0, helpAdapter.getCount());
				for (HelpBean model : datas) {
					if (model.getUrl().equals(pushtitle)) {
						model.setP4("0");
						helpAdapter.notifyDataSetChanged();
						break;
					}

				}

			}
		});
		customServiceView.setOnClickListener(new View.OnClickListener() {

			@Override

			public void onClick(View v) {
				String phone = PreferenceUtils.getString(HelpActivity.this, "service_phone");
				// A missing service number is passed as an empty string instead of null.
				if (TextUtils.isEmpty(phone)) {
					phone = "";
				}
				UserDataHelper.getInstance((Context) HelpActivity.this).showCallDialog(HelpActivity.this, phone);
			}
		});

		helpListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Inside the anonymous listener, pageNum refers to the activity field, which has
				// just been reset to 1.
				HelpActivity.this.pageNum = 1;
				loadHelpList(pageNum);
			}

			@Override
			public void onLoadMore() {
				pageNum += 1;
				loadHelpList(pageNum);
			}
		});
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.ib_title_left:
			finish();
			break;
		case R.id.bt_set_ip_sure://设置ip端口的确认按钮
			// Changes only this screen's hostUrl field; nothing is saved, so the value resets to
			// the resource default when the activity is recreated.
			hostUrl= hostIpInput.getText().toString();
			ToastUtils.showToast(this,"设置成功");
			break;
		case R.id.ll_help_feedback:
			intent = new Intent(HelpActivity.this, FeedBackActivity.class);
			// The feedback status is forwarded once and then cleared, so later visits open the
			// feedback screen without it.
			if (!TextUtils.isEmpty(feedbackStatus)) {
				intent.putExtra("feedbackStatus", feedbackStatus);
				feedbackStatus = null;
			}
			feedbackMarker.setVisibility(View.GONE);
			startActivity(intent);
			break;
		case R.id.ll_accounting_rules:
			intent = new Intent(getApplicationContext(), WebActivity.class);
			intent.putExtra("TITLE", getString(R.string.accounting_rules_str));
			// Builds the rules URL from the base constant, then the stored operator id, then the
			// app version name as a version parameter.
			intent.setData(Uri.parse(ApiUrls.ACCOUNTING_RULES_URL + AppConfig.getStoredOperatorId() +"&version=" + AppConfig.getVersionName()));
			roleMarker.setVisibility(View.GONE);
			startActivity(intent);
			break;
		case R.id.rl_web_enter:
			intent = new Intent(getApplicationContext(), WebActivity.class);
			intent.putExtra("TITLE", "Middleware");
			intent.setData(Uri.parse(hostUrl));
			startActivity(intent);
			break;
		default:
			break;

		}
	}
}
