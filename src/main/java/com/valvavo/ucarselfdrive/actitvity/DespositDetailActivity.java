/*
 * Shows the signed-in user's vehicle deposit (the total, frozen and unpaid amounts, an explanation
 * text and a paged list of past refund requests) and lets the user pay the unpaid part or ask for
 * a refund. initViews builds the list with its header and loads page 1. Each successful detail
 * load refreshes the header and the flags isOutDeposit and shouldGoZhiFuBao, then calls
 * initDialogs, which enables the refund title action and prefetches refund reasons into
 * reasonDialog. Confirming reasons leads to submitRefund, which either hands off to
 * RefundWayActivity or posts the refund itself; callbacks registered with ListenerHub let other
 * screens trigger the same page-1 reload.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.bean.BaseResponse;
import com.android.applibrary.help.NetworkErrorHelper;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.ui.view.MyTextView;
import com.android.applibrary.ui.view.XListView;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.NetworkUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.volley.VolleyError;
import com.valvavo.ucarselfdrive.adapter.DepositRequestAdapter;
import com.valvavo.ucarselfdrive.bean.DespositRequestRecoder;
import com.valvavo.ucarselfdrive.bean.DespositeReasonBean;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.DespositDetailRequest;
import com.valvavo.ucarselfdrive.bean.request.SaveDepositRefundParams;
import com.valvavo.ucarselfdrive.bean.response.BalanceResponse;
import com.valvavo.ucarselfdrive.bean.response.DespositInfoResponse;
import com.valvavo.ucarselfdrive.bean.response.DespositReasonResponse;
import com.valvavo.ucarselfdrive.manager.DespositCancelReturnListener;
import com.valvavo.ucarselfdrive.manager.DespositReturnZhiFuBaoListener;
import com.valvavo.ucarselfdrive.manager.ListenerHub;
import com.valvavo.ucarselfdrive.manager.OnFinishSelectListener;
import com.valvavo.ucarselfdrive.manager.OnThirdReturnDespositListener;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.wlzl.eqi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields below are shared between the network callbacks and the click handlers, so each detail
 * load overwrites the values that later refund or payment actions read.
 */
public class DespositDetailActivity extends BaseActivity{
	private TextView rightTitleView;
	private TextView titleView;
	private MyTextView descriptionView;
	private TextView totalDepositView;
	private XListView listView;
	private DepositRequestAdapter adapter;
	private TextView freezeDepositView;
	private TextView unpayedDepositView;
	private LinearLayout freezeDepositLayout;
	private LinearLayout unpayedDepositLayout;
	private View headView;
	private LinearLayout payButtonLayout;
	private AlertDialog dialog;
	/**
	 * Built lazily from the server's reason list, either by setupNetworkListeners or on the first
	 * title tap; null until one of those requests succeeds.
	 */
	private DepositReasonDialog reasonDialog;
	/**
	 * 1-based page index of the last requested refund-record page; reset to 1 whenever the whole
	 * list must be reloaded.
	 */
	private int pageNum = 1;
	/**
	 * Set from the server's isoutdeposit flag ("1" means true); decides whether the refund title
	 * action is enabled.
	 */
	private boolean isOutDeposit = false;
	/**
	 * When true, submitRefund forwards the chosen reasons to RefundWayActivity instead of posting
	 * the refund request here.
	 */
	private boolean shouldGoZhiFuBao = false;
	private String moneyDetail="";
	private String moreDetail="";
	private String deposit="0";
	/**
	 * Kept so the pay button can pass the unpaid amount to the deposit payment dialog.
	 */
	private String unpayedMoney ="";
	private String mode = "";

	@Override
	public int getHeaderLayoutId() {
		return R.layout.base_title;
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_desposit_layout;
	}

	@Override
	public void initViews() {
		rightTitleView = (TextView)findViewById(R.id.tv_title_right);
		// The header is inflated separately and added to the list, so the totals scroll together
		// with the refund records.
		headView = View.inflate(this, R.layout.total_desposit_head_layout, null);
		descriptionView = (MyTextView)headView.findViewById(R.id.tv_desposit_decription);
		totalDepositView =  (TextView)headView.findViewById(R.id.tv_total_desposit);
		freezeDepositView =(TextView)headView.findViewById(R.id.tv_freeze_desposit);
		unpayedDepositView =(TextView)headView.findViewById(R.id.tv_unpayed_desposit);
		unpayedDepositLayout = (LinearLayout)headView.findViewById(R.id.lin_unpayed_desposit);
		freezeDepositLayout = (LinearLayout)headView.findViewById(R.id.lin_freeze_desposit);
		rightTitleView.setVisibility(View.VISIBLE);
		rightTitleView.setText(R.string.return_desposit_request_str);
		rightTitleView.setTextColor(getResources().getColor(R.color.theme_color));
		payButtonLayout = (LinearLayout) findViewById(R.id.ll_recharge_or_pay_button);
		// Runs before any data has arrived, while isOutDeposit is still false, so the refund title
		// starts greyed and not clickable until a load says otherwise.
		initDialogs();
		titleView = (TextView)findViewById(R.id.tv_title);
		titleView.setText(R.string.desposit_str);
		listView = (XListView)findViewById(R.id.lv_desposit_request_recorder);
		adapter = new DepositRequestAdapter(this);
		listView.addHeaderView(headView);
		listView.setAdapter(adapter);
		// Only load-more is active; a full refresh is done by callers setting pageNum to 1 and
		// calling loadDepositDetail.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);
		//请求押金详情数据
		loadDepositDetail(pageNum);
	}

	/**
	 * Fetches the refund reason list and builds reasonDialog with its confirm and cancel handlers,
	 * but does not show it; the title click shows it later. Cancelling both closes the dialog and
	 * finishes the activity.
	 */
	private void setupNetworkListeners() {
		showLoading("");
		BaseRequestParams params = new BaseRequestParams();
		UserInfo info = UserSessionManager.getInstance().getUserInfo();
		params.setUserId(info.getUserId());
		params.setPhone(info.getPhone());
		NetworkManager.getInstance().sendRequest(params, ApiUrls.DEPOSIT_REASON_LIST, DespositReasonResponse.class, new ResultCallBack<DespositReasonResponse>() {
			@Override
			public void onDataReturn(DespositReasonResponse result) {
				dismissLoading();
				if(NetworkManager.getInstance().isResponseSuccess(result)){
					if(result.getData()!=null){
						List<DespositeReasonBean> list = result.getData().getList();
						reasonDialog = new DepositReasonDialog(DespositDetailActivity.this,list);
						reasonDialog.setListener(new OnFinishSelectListener() {

							@Override
							public void onSure() {
								List<DespositeReasonBean> list = new ArrayList<>();
								if(reasonDialog.getAdapter()!=null){
									list = reasonDialog.getAdapter().getSelectedReasons();
								}
								submitRefund(list);

							}

							@Override
							public void onCancel() {
								reasonDialog.dismiss();
								finish();
							}
						});
					}
				}
			}

			@Override
			public void onError(VolleyError err, String msg) {
				super.onError(err, msg);
				dismissLoading();
			}
		});
	}

	/**
	 * Requests one page of deposit details for the signed-in user and updates both the header and
	 * the list from the reply.
	 */
	private void loadDepositDetail(int pageNum) {
		DespositDetailRequest request = new DespositDetailRequest();
		UserInfo info = UserSessionManager.getInstance().getUserInfo();
		request.setUserId(info.getUserId());
		request.setPhone(info.getPhone());
		request.setPageNum(String.valueOf(pageNum));
		// The blocking loading indicator is shown only while the list is empty, that is on the
		// first load; later pages rely on the list's load-more footer.
		if (adapter.getCount()==0) {
			showLoading("");
		}
		NetworkManager.getInstance().sendRequest(request, ApiUrls.DEPOSIT_DETAIL, DespositInfoResponse.class, new ResultCallBack<DespositInfoResponse>() {

			@Override
			public void onDataReturn(DespositInfoResponse result) {
				dismissLoading();
				listView.stopLoadMore();
				if (NetworkManager.getInstance().isResponseSuccess(result)) {
					if (result.getData() != null) {
						String vehicleDeposit = result.getData().getDeposit();
						showDeposit(vehicleDeposit);
						// The frozen row is hidden when the amount is empty or parses to 0, so "0"
						// and "0.00" both hide it.
						if(CommonUtils.isEmpty(result.getData().getFreezeMoney())||0==Double.valueOf(result.getData().getFreezeMoney())){
							freezeDepositLayout.setVisibility(View.GONE);
						} else {
							freezeDepositLayout.setVisibility(View.VISIBLE);
							freezeDepositView.setText(result.getData().getFreezeMoney());
						}
						unpayedMoney = result.getData().getUnPayedMoney();
						if (CommonUtils.isEmpty(unpayedMoney)||0==Double.valueOf(unpayedMoney)) {
							unpayedDepositLayout.setVisibility(View.GONE);
						}else {
							unpayedDepositView.setText(unpayedMoney);
						}
						mode = result.getData().getMode();
						if (!CommonUtils.isEmpty(result.getData().getRefundDepositExplain())) {
							descriptionView.setText(result.getData().getRefundDepositExplain());
						}
						// An empty or missing page leaves the list unchanged; page 1 replaces the
						// items and later pages append. The branch reads the field pageNum, which
						// callers keep equal to the parameter.
						if (result.getData().getDepositListForApp()!=null && !result.getData().getDepositListForApp().isEmpty()) {
							headView.findViewById(R.id.view_under_line).setVisibility(View.VISIBLE);
							if (DespositDetailActivity.this.pageNum==1) {
								adapter.setItems(result.getData().getDepositListForApp());
							}else {
								adapter.addAll(result.getData().getDepositListForApp());
							}
							adapter.notifyDataSetChanged();
						}
						isOutDeposit = "1".equals(result.getData().getIsoutdeposit())?true:false;
						shouldGoZhiFuBao = "1".equals(result.getData().getShouldGoZhiFuBao())?true:false;
						moneyDetail = result.getData().getMoneyDetail();
						moreDetail = result.getData().getMoreDetail();
						// Re-evaluated after every successful load, so the title state follows the
						// latest isOutDeposit and, when it is true, the reasons are fetched again
						// and reasonDialog is rebuilt.
						initDialogs();
					}
				}

			}

			@Override
			public void onError(VolleyError err, String msg) {
				super.onError(err, msg);
				dismissLoading();
				listView.stopLoadMore();
				// The check uses the page that was requested, so a failed first page never pushes
				// pageNum below 1.
				if (pageNum > 1) {
					DespositDetailActivity.this.pageNum--;
				}
			}
		});
	}

	/**
	 * Shows the amount with a currency prefix; for "1500.00" the text is "￥1500.00", the dot is at
	 * index 5, "￥1500" is drawn at 32dp in dark colour and ".00" at 14dp in grey. Text without a
	 * dot is shown plain, and an empty value leaves the previous text in place.
	 */
	private void showDeposit(String deposit){
		if (!CommonUtils.isEmpty(deposit)) {
			String depositStr = "￥"+deposit;
			if (depositStr.contains(".")) {
				Spannable buyLocalSpan = new SpannableString(depositStr);
				buyLocalSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_333333)), 0, depositStr.indexOf("."), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				buyLocalSpan.setSpan(new AbsoluteSizeSpan(32, true), 0, depositStr.indexOf("."), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				buyLocalSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_95a6a5)), depositStr.indexOf("."), depositStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				buyLocalSpan.setSpan(new AbsoluteSizeSpan(14, true), depositStr.indexOf("."), depositStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				totalDepositView.setText(buyLocalSpan);
			} else{
				totalDepositView.setText(depositStr);
			}
		}
	}

	private void initDialogs(){
		rightTitleView.setClickable(true);
		if(isOutDeposit){
			rightTitleView.setTextColor(getResources().getColor(R.color.theme_color));
			rightTitleView.setClickable(true);
			setupNetworkListeners();
		} else {
			rightTitleView.setTextColor(getResources().getColor(R.color.black_999999));
			rightTitleView.setClickable(false);
		}
	}

	/**
	 * Wires the list, buttons and ListenerHub callbacks; it must run after initViews, since it
	 * uses listView, payButtonLayout and rightTitleView.
	 */
	@Override
	public void initData() {
		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				// pageNum is advanced before the request and is rolled back if it fails.
				pageNum++;
				loadDepositDetail(pageNum);
			}
		});

		payButtonLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UserDataHelper.getInstance(DespositDetailActivity.this).showPayDepositDialog(DespositDetailActivity.this, unpayedMoney, new PayOrRechargeDialog.OrderPayListener() {

					@Override
					public void onPayDataGetSucess() {

					}

					@Override
					public void onOrderStartPay() {

					}

					@Override
					public void onOrderPaySucess(int orderOrDeposit) {
						// After a successful payment the balance and the detail list are both
						// reloaded from page 1.
						refreshUserBalance();
						pageNum = 1;
						loadDepositDetail(pageNum);
					}

					@Override
					public void onOrderPayFaild(String tips, String failReason) {

					}

					@Override
					public void onGetpayOrderSucess() {

					}
				});
			}
		});
		findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.tv_call_custom_server).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_CALL places the call directly rather than opening the dialer, which needs
				// the CALL_PHONE permission.
				Intent dialIntent = new Intent(Intent.ACTION_CALL);
				Uri data = Uri.parse("tel:");
				dialIntent.setData(data);
				startActivity(dialIntent);
			}
		});
		// ListenerHub holds these listeners, so other screens can make this one reload page 1
		// after a deposit return is cancelled or a third-party return succeeds.
		ListenerHub.getInstance().setDespositCancelReturnListener(new DespositCancelReturnListener() {
			@Override
			public void onDespositCancelReturnSucesss() {
				pageNum = 1;
				loadDepositDetail(pageNum);
			}

			@Override
			public void onDespositCancelReturnFailed() {
			}
		});
		ListenerHub.getInstance().setThirdReturnDespositListener(new OnThirdReturnDespositListener() {

			@Override
			public void onReturnSucess() {
				pageNum = 1;
				loadDepositDetail(pageNum);
			}
		});
		rightTitleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reuses the prefetched dialog when one exists; otherwise it fetches the reasons
				// now and shows the dialog as soon as it is built.
				if (reasonDialog!=null) {
					reasonDialog.show();
				} else {
					//设置加载押金对话框
					showLoading("");
					BaseRequestParams params = new BaseRequestParams();
					UserInfo info = UserSessionManager.getInstance().getUserInfo();
					params.setUserId(info.getUserId());
					params.setPhone(info.getPhone());
					NetworkManager.getInstance().sendRequest(params, ApiUrls.DEPOSIT_REASON_LIST, DespositReasonResponse.class, new ResultCallBack<DespositReasonResponse>() {
						@Override
						public void onDataReturn(DespositReasonResponse result) {
							dismissLoading();
							if(NetworkManager.getInstance().isResponseSuccess(result)){
								if(result.getData()!=null){
									List<DespositeReasonBean> list = result.getData().getList();
									reasonDialog = new DepositReasonDialog(DespositDetailActivity.this,list);
									reasonDialog.setListener(new OnFinishSelectListener() {

										@Override
										public void onSure() {
											List<DespositeReasonBean> list = new ArrayList<>();
											if(reasonDialog.getAdapter()!=null){
												list = reasonDialog.getAdapter().getSelectedReasons();
											}
											submitRefund(list);

										}

										@Override
										public void onCancel() {
											reasonDialog.dismiss();
											finish();
										}
									});
									reasonDialog.show();
								}
							}
						}

						@Override
						public void onError(VolleyError err, String msg) {
							super.onError(err, msg);
						}
					});
				}
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Because a header view is added, positions include it; tapping the header yields
				// a null item, which the check below ignores.
				DespositRequestRecoder recoder = (DespositRequestRecoder) parent.getItemAtPosition(position);
				if (recoder==null) {
					return;
				}
				// Without a network the tap does nothing, with no message to the user.
				if (NetworkUtils.isNetworkAvailable(DespositDetailActivity.this)) {
					Intent intent = new Intent(DespositDetailActivity.this,DespositReturnDetailActivity.class);
					intent.putExtra(DespositRequestRecoder.class.getName(), recoder);
					startActivity(intent);
				}
			}
		});
		ListenerHub.getInstance().setDespositReturnZhiFuBaoListener(new DespositReturnZhiFuBaoListener() {

			@Override
			public void onDespositReturnSucesss() {
				onRefundSucceeded();
			}
		});
	}

	/**
	 * Accepts the selection when at least one reason is checked or the free-text reason is not
	 * empty; otherwise it asks the user to pick a reason.
	 */
	private void submitRefund(List<DespositeReasonBean> list){
		String otherReason = reasonDialog.getOtherReason();;
		if(list!=null&&(list.size()>0||!"".equals(otherReason))){
			SaveDepositRefundParams params = new SaveDepositRefundParams();
			UserInfo info = UserSessionManager.getInstance().getUserInfo();
			params.setUserId(info.getUserId());
			params.setPhone(info.getPhone());
			String getId = "";
			String getName="";
			// Joins the selected ids and names with commas: ids 3 and 7 give "3,7," and then "3,7"
			// after trimming. The trim runs only for more than one reason, so a single reason
			// stays as "3,".
			if(list!=null&&list.size()>0){
				for(DespositeReasonBean bean : list){
					getId += (bean.getId()+",");
					getName += (bean.getName()+",");
				}
				if(list.size()>1){
					getId = getId.substring(0, getId.length()-1);
					getName = getName.substring(0,getName.length()-1);
				}
			}
			params.setOtherReason(otherReason);
			params.setRefundReasonIds(getId);
			params.setCommenReasons(getName);
			// In this path the refund is completed in RefundWayActivity; that flow is expected to
			// report back through the ZhiFuBao listener registered in initData, which calls
			// onRefundSucceeded.
			if(shouldGoZhiFuBao){
				if (reasonDialog!=null) {
					reasonDialog.dismiss();
				}
				Intent intent = new Intent(this,RefundWayActivity.class);
				intent.putExtra("refund_count", moneyDetail);
				intent.putExtra("more_detail", moreDetail);
				intent.putExtra("refundReasonIds", getId);
				intent.putExtra("otherReason", otherReason);
				intent.putExtra("commenReasons", getName);
				intent.putExtra("mode", mode);
				startActivity(intent);
			}else{
				showLoading("");
				// The request's own error handling is turned off; network failures are reported by
				// onError through NetworkErrorHelper, and server rejections show the returned
				// message.
				params.getRequestSettings().setHandleError(false);
				NetworkManager.getInstance().sendRequest(params, ApiUrls.SAVE_DEPOSIT_REFUND, BaseResponse.class, new ResultCallBack<BaseResponse>() {

					@Override
					public void onDataReturn(BaseResponse result) {
						dismissLoading();
						reasonDialog.dismiss();
						if(NetworkManager.getInstance().isResponseSuccess(result)){
							ToastUtils.show(getApplicationContext(), getString(R.string.desposit_request_sucess_str));
							onRefundSucceeded();
						} else {
							ToastUtils.show(getApplicationContext(), result.getMessage());
						}
					}

					@Override
					public void onError(VolleyError err, String msg) {
						super.onError(err, msg);
						dismissLoading();
						NetworkErrorHelper.getInstance(DespositDetailActivity.this).handleNetworkError();
					}
				});
			}

		} else{
			ToastUtils.show(getApplicationContext(), " 请选择一个退款原因");
		}
	}

	/**
	 * Common end of every successful refund: closes the reason dialog, forces a refresh of user
	 * info, reloads records from page 1 and notifies any deposit-return listener registered in
	 * ListenerHub.
	 */
	private void onRefundSucceeded() {
		reasonDialog.dismiss();
		UserDataHelper.getInstance(getApplicationContext()).refreshUserInfo(new UserDataHelper.OnDataUpDateFinishedListener() {

			@Override
			public void onDataUpdateFinished() {
			}
		}, true);
		pageNum = 1;
		loadDepositDetail(pageNum);

		if(ListenerHub.getInstance().getDespositReturnListener()!=null){
			ListenerHub.getInstance().getDespositReturnListener().onDespositReturnSucesss();
		}
	}

	/**
	 * Fetches the wallet and updates only the header's total deposit; the frozen and unpaid rows
	 * change only through loadDepositDetail.
	 */
	private void refreshUserBalance(){
		showLoading("");
		UserDataHelper.getInstance(this).getWallet(new UserDataHelper.OnUserWelletGetCompletedListener() {
			@Override
			public void onUserWelletgetCompleted(BalanceResponse response) {
				dismissLoading();
				if(NetworkManager.getInstance().isResponseSuccess(response)){
					if(response.getData()!=null){
						String vehicleDeposit = response.getData().getDeposit();
						showDeposit(vehicleDeposit);
					}
				}
			}
		});
	}
}
