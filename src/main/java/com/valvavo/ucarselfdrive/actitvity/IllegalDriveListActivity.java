/*
 * Shows the current user's records in three tabbed lists: illegal-driving records, filterable by a
 * list type of "1" or "2"; accident records; and, when the operator info enables it, policy
 * records loaded ten per page. Each list is fetched through NetworkManager with the user's id and
 * phone. initViews binds the views, sizes the sliding tab cursor and reads an optional
 * "currentType" extra. initData wires the listeners and ends by clicking the starting tab, and
 * that click triggers the first load. The tab handlers share currentType and firstLoad to skip
 * reloading the tab already shown, moveCursor animates the cursor and records the new tab, and the
 * network listener reloads whichever tab is active when connectivity returns.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.base.AppConfig;
import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.http.NetWorkListener;
import com.android.applibrary.http.NetWorkListener.OnNetworkChangeListenr;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.ui.view.MyTextView;
import com.android.applibrary.ui.view.XListView;
import com.android.applibrary.ui.view.XListView.IXListViewListener;
import com.android.applibrary.utils.ActivityUtils;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.DensityUtils;
import com.android.applibrary.utils.NetworkUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.volley.VolleyError;
import com.valvavo.ucarselfdrive.adapter.IllegalAccidentAdapter;
import com.valvavo.ucarselfdrive.adapter.IllegalDriveInfoAdapter;
import com.valvavo.ucarselfdrive.adapter.PolicyAdapter;
import com.valvavo.ucarselfdrive.bean.IllegalAccidentListInfo;
import com.valvavo.ucarselfdrive.bean.IllegalAndAccidentInfo;
import com.valvavo.ucarselfdrive.bean.IllegalDriveInfo;
import com.valvavo.ucarselfdrive.bean.OperatorInfo;
import com.valvavo.ucarselfdrive.bean.Policys;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.ZmxyWarn;
import com.valvavo.ucarselfdrive.bean.request.IllegalAccidentRequest;
import com.valvavo.ucarselfdrive.bean.request.IllegalDriveRequest;
import com.valvavo.ucarselfdrive.bean.response.IllegalAccidentResponse;
import com.valvavo.ucarselfdrive.bean.response.IllegalAndAccidentResponse;
import com.valvavo.ucarselfdrive.bean.response.IllegalDriveResponse;
import com.valvavo.ucarselfdrive.bean.response.PolicyResponse;
import com.valvavo.ucarselfdrive.manager.ListenerHub;
import com.valvavo.ucarselfdrive.manager.MessageManager;
import com.valvavo.ucarselfdrive.manager.OnIllegalDetailPayedListener;
import com.valvavo.ucarselfdrive.manager.OnIllegalPayListener;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.wlzl.eqi.R;

/**
 * 违章追缴列表
 */

public class IllegalDriveListActivity extends BaseActivity {
	private TextView titleView;
	private XListView illegalListView;
	private XListView accidentListView;
	private XListView policyListView;
	private IllegalDriveInfoAdapter illegalAdapter;
	private IllegalAccidentAdapter accidentAdapter;
	private PolicyAdapter policyAdapter;
	private LinearLayout noDataLayout;
	private LinearLayout noIllegalLayout;
	private ImageView noDataImage;
	private TextView emptyText;
	private TextView violationRecordTab;
	private TextView accidentRecordTab;
	private TextView policyRecordTab;
	private ImageView cursorView;
	private View titleUnderLine;
	private MyTextView illegalInfoText;
	private TextView undealedTab;
	private TextView dealedTab;
	private LinearLayout topLayout;
	private ImageView illegalMarker;
	private ImageView accidentMarker;
	/**
	 * Page number of the policy list, starting at 1. onLoadMore increments it before the request,
	 * a failed load of a later page decrements it again, and the policy tab and network listener
	 * reset it to 1.
	 */
	private int pageNum = 1;
	
	/**
	 * Pixel distance between neighbouring tab slots of the cursor: illegal sits at 0, accident at
	 * cursorOffset and policy at twice cursorOffset. When it is 0, moveCursor measures it again.
	 */
	private int cursorOffset = 0;
	/**
	 * Selected tab, one of the TYPE_ constants. Only the intent extra and moveCursor assign it;
	 * the tab handlers and network listener read it.
	 */
	private int currentType = TYPE_ILLEGAL;
	private static final int TYPE_ILLEGAL = 0;
	private static final int TYPE_ACCIDENT = 1;
	private static final int TYPE_POLICY = 2;
	/**
	 * Filter sent with the illegal-list request: the undealed tab sets "1" and the dealed tab sets
	 * "2".
	 */
	private String listType = "1";
	/**
	 * Lets the first tab click through even when currentType already names that tab, so initData's
	 * performClick still loads the starting list. Any tab click clears it.
	 */
	private boolean firstLoad = true;

	@Override
	public int getHeaderLayoutId() {
		return R.layout.base_title;
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_illega_drive_list_layout;
	}

	/**
	 * Looks up views, attaches adapters, sizes the cursor and applies the starting tab from the
	 * intent. Apart from the marker-state request it loads nothing; list loading is left to the
	 * tab click at the end of initData.
	 */
	@Override
	public void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		titleUnderLine = findViewById(R.id.title_under_line);
		titleUnderLine.setVisibility(View.GONE);
		titleView.setText("");
		illegalAdapter = new IllegalDriveInfoAdapter(this);
		accidentAdapter = new IllegalAccidentAdapter(this);
		policyAdapter = new PolicyAdapter(this);
		illegalListView = (XListView) findViewById(R.id.xls_illega_drive_list);
		// Pull refresh and pull load are turned off on the illegal list. The accident list later
		// gets pull load back on, and its callbacks call stopLoading to end that state.
		illegalListView.setPullRefreshEnable(false);
		illegalListView.setPullLoadEnable(false);
		accidentListView = (XListView) findViewById(R.id.xls_illega_accident_list);
		accidentListView.setPullRefreshEnable(false);
		accidentListView.setPullLoadEnable(false);
		policyListView = (XListView) findViewById(R.id.xls_policy_list);
		noDataLayout = (LinearLayout) findViewById(R.id.ll_no_illega_layou);
		noDataImage = (ImageView) findViewById(R.id.iv_nodata_background);
		noIllegalLayout = (LinearLayout) findViewById(R.id.ll_no_illega_layout);
		emptyText = (TextView) findViewById(R.id.tv_null_list);
		cursorView = (ImageView) findViewById(R.id.cursor);
		violationRecordTab = (TextView) findViewById(R.id.tv_violation_record);
		accidentRecordTab = (TextView) findViewById(R.id.tv_accident_record);
		policyRecordTab = (TextView) findViewById(R.id.tv_policy_record);
		topLayout = (LinearLayout) findViewById(R.id.lin_ill_top);
		illegalMarker = (ImageView) findViewById(R.id.iv_type_marker_illege);
		accidentMarker = (ImageView) findViewById(R.id.iv_type_marker_accident);
		illegalInfoText = (MyTextView) findViewById(R.id.tv_illegal_info);
		undealedTab = (TextView) findViewById(R.id.tx_illegal_undealed);
		dealedTab = (TextView) findViewById(R.id.tx_illegal_dealed);
		OperatorInfo operatorInfo = UserDataHelper.getInstance((Context) this).getOperatorInfo();
		// The policy tab appears only when operator info exists and enables policies. Otherwise no
		// adapter is attached to policyListView, and loadPolicyList repeats this check and returns
		// early.
		if (operatorInfo != null && operatorInfo.isShowPolicy()) {
			policyRecordTab.setVisibility(View.VISIBLE);
			policyListView.setAdapter(policyAdapter);
		} else {
			policyRecordTab.setVisibility(View.GONE);
		}
		illegalListView.setAdapter(illegalAdapter);
		illegalListView.setPullLoadEnable(false);
		illegalListView.setPullRefreshEnable(false);
		accidentListView.setAdapter(accidentAdapter);
		accidentListView.setPullLoadEnable(true);
		// The tab is measured with UNSPECIFIED specs so that getMeasuredWidth gives its natural
		// width before layout has run. For example, a 60 px tab plus dp2px(12) = 36 px at 3x
		// density gives a cursorOffset of 96, and with a right padding of 10 the cursor is 96 - 20
		// = 76 px wide.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		violationRecordTab.measure(w, h);
		int imageViewWidth = violationRecordTab.getMeasuredWidth()
				+ DensityUtils.dp2px(this, 12.0F);
		int offset = violationRecordTab.getPaddingRight();
		// An identity matrix clears any transform on the cursor image before it is resized.
		Matrix matrix = new Matrix();
		cursorView.setImageMatrix(matrix);
		cursorOffset = imageViewWidth;
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cursorView
				.getLayoutParams();
		// The cursor width is trimmed by the tab's right padding on both sides, so it is narrower
		// than the slot spacing it moves by.
		params.width = imageViewWidth - offset * 2;
		cursorView.setLayoutParams(params);
		setupNetworkListeners();
		// Only TYPE_ACCIDENT moves the cursor here. Any other value stays in currentType, and
		// initData then clicks the violation tab, so a TYPE_POLICY extra animates the cursor from
		// twice cursorOffset back to 0.
		if (getIntent().hasExtra("currentType")) {
			currentType = getIntent().getIntExtra("currentType", TYPE_ILLEGAL);
		}
		// Moving the cursor from 0 to cursorOffset puts it under the accident tab before
		// initData's click. That click then passes only because firstLoad is still true, and its
		// moveCursor(1, 1) does nothing.
		if (TYPE_ACCIDENT == currentType) {
			moveCursor(TYPE_ILLEGAL, TYPE_ACCIDENT);
		}
	}

	// Shows or hides the markers for pending illegal and accident records
	private void setupNetworkListeners() {
		// Sends user id and phone without a list type. The reply only toggles the two markers,
		// using INVISIBLE so they keep their space. The illegal and accident tab clicks call this
		// again, so the markers refresh on each switch.
		UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
		IllegalDriveRequest request = new IllegalDriveRequest();
		request.setUserId(userInfo.getUserId());
		request.setPhone(userInfo.getPhone());
		NetworkManager.getInstance().sendRequest(request, ApiUrls.ILLEGAL_AND_ACCIDENT_STATE_URL,
				IllegalAndAccidentResponse.class,
				new ResultCallBack<IllegalAndAccidentResponse>() {
					@Override
					public void onDataReturn(IllegalAndAccidentResponse data) {
						// A failed response leaves both markers as they were.
						if (NetworkManager.getInstance().isSuccess(data)) {
							IllegalAndAccidentInfo illegalAndAccidentInfo = data.getData();
							if (illegalAndAccidentInfo.hasAccident()) {
								accidentMarker.setVisibility(View.VISIBLE);
							} else {
								accidentMarker.setVisibility(View.INVISIBLE);
							}
							if (illegalAndAccidentInfo.hasIllegal()) {
								illegalMarker.setVisibility(View.VISIBLE);
							} else {
								illegalMarker.setVisibility(View.INVISIBLE);
							}
						}
					}

					@Override
					public void onError(VolleyError arg0, String arg1) {
						super.onError(arg0, arg1);
					}
				});
	}

	/**
	 * Runs only when AppConfig allows Zhima login. It fetches the warning text asynchronously,
	 * shows it in illegalInfoText when it is non-empty, and hides the view otherwise. It is called
	 * only when the illegal list has items, so an empty list leaves the text in its earlier state.
	 */
	private void initDialogs() {
		if (AppConfig.isAlipayZhimaLoginAllowed()) {
			UserDataHelper.getInstance((Context) this)
					.getZmxyWarnDes(new UserDataHelper.OnZmxyWarnDesListener() {
						@Override
						public void onZmxyWarnDesGetted(ZmxyWarn zmxyWarn) {
							if (!CommonUtils.isEmptyOrNullString(zmxyWarn
									.getZmxyIllegalWarn())) {
								illegalInfoText.setVisibility(View.VISIBLE);
								illegalInfoText.setText(zmxyWarn
										.getZmxyIllegalWarn());
							} else {
								illegalInfoText.setVisibility(View.GONE);
							}
						}
					});
		}
	}

	/**
	 * Clears the shared empty layout and shows topLayout, which the accident and policy loads
	 * hide. If the network check passes, it requests the list filtered by listType. A successful
	 * non-empty reply fills the adapter; an empty or null one shows noIllegalLayout instead.
	 */
	private void loadIllegalList() {
		noDataLayout.setVisibility(View.GONE);
		topLayout.setVisibility(View.VISIBLE);
		if (!checkNetworkAvailable(illegalListView)) {
			return;
		}
		showLoading("");
		UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
		IllegalDriveRequest request = new IllegalDriveRequest();
		request.setUserId(userInfo.getUserId());
		request.setPhone(userInfo.getPhone());
		request.setListType(listType);
		NetworkManager.getInstance().sendRequest(request, ApiUrls.ILLEGAL_DRIVE_LIST_URL,
				IllegalDriveResponse.class,
				new ResultCallBack<IllegalDriveResponse>() {
					@Override
					public void onDataReturn(IllegalDriveResponse data) {
						dismissLoading();
						// The unread-message listener receives 3 on every reply, before the
						// success check, so it fires even when the response is a failure.
						if (MessageManager.getInstance().getUnReadMessageListener() != null) {
							MessageManager.getInstance().getUnReadMessageListener()
									.onUnReadMessageReaded(3);
						}
						// On a failed response the loading indicator is dismissed but the list and
						// empty views keep their previous state.
						if (NetworkManager.getInstance().isSuccess(data)) {
							if (data.getData() != null
									&& !data.getData().isEmpty()) {
								illegalListView.setVisibility(View.VISIBLE);
								noIllegalLayout.setVisibility(View.GONE);
								initDialogs();
								illegalAdapter.setItems(data.getData());
								illegalAdapter.notifyDataSetChanged();
							} else {
								// An empty illegal list uses its own noIllegalLayout rather than
								// the shared noDataLayout that the accident and policy lists use.
								illegalListView.setVisibility(View.GONE);
								noIllegalLayout.setVisibility(View.VISIBLE);
							}
						}
					}

					@Override
					public void onError(VolleyError arg0, String arg1) {
						super.onError(arg0, arg1);
					}
				});
	}

	/**
	 * Hides noIllegalLayout and topLayout whether or not the network is up, then requests accident
	 * records. An empty reply shows the shared noDataLayout with accident-specific text and image.
	 */
	private void loadAccidentList() {
		noIllegalLayout.setVisibility(View.GONE);
		if (!checkNetworkAvailable(accidentListView)) {
			topLayout.setVisibility(View.GONE);
			return;
		}
		topLayout.setVisibility(View.GONE);

		showLoading("");
		UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
		IllegalAccidentRequest request = new IllegalAccidentRequest();
		request.setUserId(userInfo.getUserId());
		request.setPhone(userInfo.getPhone());
		NetworkManager.getInstance().sendRequest(request, ApiUrls.ILLEGAL_ACCIDENT_LIST_URL,
				IllegalAccidentResponse.class,
				new ResultCallBack<IllegalAccidentResponse>() {
					@Override
					public void onDataReturn(IllegalAccidentResponse data) {
						dismissLoading();
						// stopLoading runs on both the success and the error path, so the
						// pull-load footer never stays active after a reply.
						accidentListView.stopLoading();
						if (MessageManager.getInstance().getUnReadMessageListener() != null) {
							MessageManager.getInstance().getUnReadMessageListener()
									.onUnReadMessageReaded(3);
						}
						if (NetworkManager.getInstance().isSuccess(data)) {
							if (data.getData() != null
									&& !data.getData().isEmpty()) {
								accidentListView.setVisibility(View.VISIBLE);
								noDataLayout.setVisibility(View.GONE);
								accidentAdapter.setItems(data.getData());
								accidentAdapter.notifyDataSetChanged();
							} else {
								accidentListView.setVisibility(View.GONE);
								emptyText.setText("没有事故记录");
								noDataLayout.setVisibility(View.VISIBLE);
								noDataImage
										.setImageResource(R.drawable.no_illegal_background);
							}

						}

					}

					@Override
					public void onError(VolleyError arg0, String arg1) {
						super.onError(arg0, arg1);
						accidentListView.stopLoading();
					}
				});
	}

	/**
	 * When offline, swaps the given list for noDataLayout with the offline image and text, hides
	 * topLayout, and returns false so the caller skips its request. When online it changes no
	 * views.
	 */
	private boolean checkNetworkAvailable(XListView listView) {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			noDataLayout.setVisibility(View.VISIBLE);
			topLayout.setVisibility(View.GONE);
			noDataImage.setImageResource(R.drawable.out_of_line_background);
			emptyText.setText("暂无可用网络");
			listView.setVisibility(View.GONE);
			return false;
		}
		return true;
	}

	/**
	 * The request sends the pageNum field, while the page argument chooses between replacing and
	 * appending. Every caller passes the current pageNum, so the two agree. For example,
	 * onLoadMore with pageNum at 1 requests page 2 and appends its results. The method returns
	 * without feedback when policies are disabled.
	 */
	private void loadPolicyList(final int page) {
		OperatorInfo operatorInfo = UserDataHelper.getInstance((Context) IllegalDriveListActivity.this).getOperatorInfo();
		if (operatorInfo == null || !operatorInfo.isShowPolicy()) {
			return;
		}
		topLayout.setVisibility(View.GONE);
		noIllegalLayout.setVisibility(View.GONE);
		if (!checkNetworkAvailable(policyListView)) {
			return;
		}
		showLoading("");
		UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
		IllegalAccidentRequest request = new IllegalAccidentRequest();
		request.setUserId(userInfo.getUserId());
		request.setPhone(userInfo.getPhone());
		request.setPageSize("10");
		request.setPageNum(String.valueOf(pageNum));
		NetworkManager.getInstance().sendRequest(request, ApiUrls.POLICY_LIST_URL,
				PolicyResponse.class,
				new ResultCallBack<PolicyResponse>() {
					@Override
					public void onDataReturn(PolicyResponse data) {
						dismissLoading();
						policyListView.stopLoading();
						if (NetworkManager.getInstance().isSuccess(data)) {
							// An empty later page keeps the items already shown; only an empty
							// page 1 switches to the empty-state layout.
							if (data.getData() != null
									&& !data.getData().getPolicys().isEmpty()) {
								policyListView.setVisibility(View.VISIBLE);
								noDataLayout.setVisibility(View.GONE);
								if (page == 1) {
									policyAdapter.setItems(data.getData().getPolicys());
								} else {
									policyAdapter.addAll(data.getData().getPolicys());
								}
								policyAdapter.notifyDataSetChanged();
							} else {
								if (page == 1) {
									policyListView.setVisibility(View.GONE);
									emptyText.setText("没有保单记录");
									noDataLayout.setVisibility(View.VISIBLE);
									noDataImage
											.setImageResource(R.drawable.no_illegal_background);
								}
							}
						}

					}

					@Override
					public void onError(VolleyError arg0, String arg1) {
						super.onError(arg0, arg1);
						policyListView.stopLoading();
						// Rolls back the increment made by onLoadMore. For example, a failed load
						// of page 3 returns pageNum to 2, so the next load-more asks for page 3
						// again; page 1 stays at 1.
						if (page > 1) {
							pageNum--;
						}
					}
				});
	}

	@Override
	public void initData() {
		findViewById(R.id.ib_title_left).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// When told that an illegal record was paid elsewhere, reloads the illegal list with the
		// current listType, skipping the reload if this activity is already destroyed.
		ListenerHub.getInstance().setIllegalDetailPayedListener(
				new OnIllegalDetailPayedListener() {
					@Override
					public void onIllegalPay() {
						if (!ActivityUtils.isActivityDestroyed(IllegalDriveListActivity.this)) {
							loadIllegalList();
						}
					}
				});
		if (illegalAdapter != null) {
			// For each item's pay action, builds a payment dialog from the item id, the
			// "pay_peccancy" type and its total amount. The loading indicator brackets both
			// fetching the pay ways and the payment itself. Only a successful payment reloads the
			// list and shows a toast; a failure just dismisses the loading indicator.
			illegalAdapter.setPayListener(new OnIllegalPayListener() {
				@Override
				public void onIllegalPay(final IllegalDriveInfo illegalDriveInfo) {
					PayOrRechargeDialog payOrRechargeDialog = new PayOrRechargeDialog(IllegalDriveListActivity.this, illegalDriveInfo.getId(), "pay_peccancy", illegalDriveInfo.getAllPay());
					payOrRechargeDialog.applyWindowParams(R.string.insure_pay_str);
					payOrRechargeDialog.requestPayWays(new PayOrRechargeDialog.OnGetPayWayListener() {
						@Override
						public void onStartGetPay() {
							showLoading("");
						}

						@Override
						public void onGetPaySucessed(boolean isSuccess) {
							dismissLoading();
						}
					});
					payOrRechargeDialog.setOrderPayListener(new PayOrRechargeDialog.OrderPayListener() {
						@Override
						public void onOrderStartPay() {
							showLoading("");
						}

						@Override
						public void onOrderPaySucess(int payWay) {
							dismissLoading();
							loadIllegalList();
							ToastUtils.showToast(IllegalDriveListActivity.this, getResources().getText(R.string.pay_sucess_str));
						}

						@Override
						public void onOrderPayFaild(String resultCode, String reason) {
							dismissLoading();
						}

						@Override
						public void onPayDataGetSucess() {
							dismissLoading();
						}

						@Override
						public void onGetpayOrderSucess() {

						}
					});
				}
			});
		}
		
		// Each tab handler follows the same order: skip if already shown, set list visibilities,
		// move the cursor (which updates currentType), restyle the three tabs, then load.
		// moveCursor must run before anything else changes currentType, because it uses the old
		// value as the start position.
		violationRecordTab.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// On the first performClick with currentType TYPE_ILLEGAL, firstLoad lets the
				// click through, moveCursor(0, 0) does nothing and the list loads. A later click
				// while already on this tab returns here.
				if (!firstLoad && currentType == TYPE_ILLEGAL) {
					return;
				}
				firstLoad = false;
				noDataLayout.setVisibility(View.GONE);
				illegalListView.setVisibility(View.VISIBLE);
				accidentListView.setVisibility(View.GONE);
				policyListView.setVisibility(View.GONE);
				moveCursor(currentType, TYPE_ILLEGAL);
				accidentRecordTab.setTextColor(ContextCompat.getColor(
						IllegalDriveListActivity.this, R.color.middle_gray_color));
				violationRecordTab.setTextColor(ContextCompat.getColor(
						IllegalDriveListActivity.this, R.color.black_theme));
				policyRecordTab.setTextColor(ContextCompat.getColor(
						IllegalDriveListActivity.this, R.color.middle_gray_color));
				accidentRecordTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				violationRecordTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				policyRecordTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				// Refreshes the markers on each switch to this tab, alongside loading the list.
				setupNetworkListeners();
				loadIllegalList();
			}
		});
		accidentRecordTab.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!firstLoad && currentType == TYPE_ACCIDENT) {
					return;
				}
				firstLoad = false;
				noDataLayout.setVisibility(View.GONE);
				illegalListView.setVisibility(View.GONE);
				accidentListView.setVisibility(View.VISIBLE);
				policyListView.setVisibility(View.GONE);
				moveCursor(currentType, TYPE_ACCIDENT);
				accidentRecordTab.setTextColor(ContextCompat.getColor(
						IllegalDriveListActivity.this, R.color.black_theme));
				violationRecordTab.setTextColor(ContextCompat.getColor(
						IllegalDriveListActivity.this, R.color.middle_gray_color));
				policyRecordTab.setTextColor(ContextCompat.getColor(
						IllegalDriveListActivity.this, R.color.middle_gray_color));
				accidentRecordTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				violationRecordTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				policyRecordTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				setupNetworkListeners();
				loadAccidentList();
			}
		});
		// Unlike the other two tabs, this one does not refresh the markers. It also always
		// restarts paging.
		policyRecordTab.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!firstLoad && currentType == TYPE_POLICY) {
					return;
				}
				firstLoad = false;
				noDataLayout.setVisibility(View.GONE);
				illegalListView.setVisibility(View.GONE);
				accidentListView.setVisibility(View.GONE);
				policyListView.setVisibility(View.VISIBLE);
				moveCursor(currentType, TYPE_POLICY);
				policyRecordTab.setTextColor(ContextCompat.getColor(
						IllegalDriveListActivity.this, R.color.black_theme));
				violationRecordTab.setTextColor(ContextCompat.getColor(
						IllegalDriveListActivity.this, R.color.middle_gray_color));
				accidentRecordTab.setTextColor(ContextCompat.getColor(
						IllegalDriveListActivity.this, R.color.middle_gray_color));
				accidentRecordTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				violationRecordTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				policyRecordTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				// The list restarts from page 1, so it is replaced rather than appended.
				pageNum = 1;
				loadPolicyList(pageNum);
			}
		});
		// Has no guard against repeat clicks: each click sets listType to "1", restyles the pair
		// and issues a new request.
		undealedTab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				undealedTab.setBackgroundResource(R.drawable.illegaldrive_undealed);
				dealedTab.setBackgroundResource(R.drawable.illegaldrive_dealed);
				dealedTab.setTextColor(getResources().getColor(R.color.vice_theme_color));
				undealedTab.setTextColor(getResources().getColor(R.color.black_back));
				listType = "1";
				loadIllegalList();
			}
		});
		// Mirrors the undealed tab with listType "2", using the chosen and unchosen backgrounds.
		dealedTab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				undealedTab.setBackgroundResource(R.drawable.illegaldrive_unchooseed_left);
				dealedTab.setBackgroundResource(R.drawable.illegaldrive_choosed_right);
				dealedTab.setTextColor(getResources().getColor(R.color.black_back));
				undealedTab.setTextColor(getResources().getColor(R.color.vice_theme_color));
				listType = "2";
				loadIllegalList();
			}
		});
		// Opens the detail screen with the record id as the "illegaId" extra. Positions that
		// return a null item do nothing.
		illegalListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				IllegalDriveInfo info = (IllegalDriveInfo) parent.getItemAtPosition(position);
				if (info != null) {
					Intent intent = new Intent(IllegalDriveListActivity.this, IllegalDriveInfoActivity.class);
					intent.putExtra("illegaId", info.getId());
					startActivity(intent);
				}
			}
		});
		accidentListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				IllegalAccidentListInfo info = (IllegalAccidentListInfo) parent.getItemAtPosition(position);
				Intent intent = new Intent(IllegalDriveListActivity.this, IllegalAccidentInfoActivity.class);
				// The whole list item is passed as an extra object, so IllegalAccidentListInfo
				// must be Serializable or Parcelable for this putExtra overload to compile.
				intent.putExtra("illega_info", info);
				startActivity(intent);
			}
		});
		policyListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Policys policys = (Policys) parent.getItemAtPosition(position);
				Intent intent = new Intent(IllegalDriveListActivity.this, RiskDetailActivity.class);
				intent.putExtra("RISK_DETAIL_ID", policys.getId());
				startActivity(intent);
			}
		});
		// Pull refresh does nothing here. Load-more increments pageNum before passing it, so the
		// request and the append decision both use the new page.
		policyListView.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				loadPolicyList(++pageNum);
			}
		});
		// On reconnect, reloads whichever tab currentType names, restarting the policy list at
		// page 1. On disconnect, shows the offline empty state and hides the illegal list. Both
		// paths skip destroyed activities.
		NetWorkListener.getInstance().setNetworkChangeListener(new OnNetworkChangeListenr() {
			@Override
			public void onNetworkAvailable() {
				if (!ActivityUtils.isActivityDestroyed(IllegalDriveListActivity.this)) {
					if (currentType == TYPE_ILLEGAL) {
						loadIllegalList();
					} else if (TYPE_ACCIDENT == currentType) {
						loadAccidentList();
					} else {
						pageNum = 1;
						loadPolicyList(pageNum);
					}
				}
			}

			@Override
			public void onNetwrokUnAvailable() {
				if (!ActivityUtils.isActivityDestroyed(IllegalDriveListActivity.this)) {
					noDataLayout.setVisibility(View.VISIBLE);
					noDataImage.setImageResource(R.drawable.out_of_line_background);
					emptyText.setText("暂无可用网络");
					illegalListView.setVisibility(View.GONE);
				}
			}
		});
		// A currentType of TYPE_ACCIDENT starts on the accident tab. Every other value, including
		// TYPE_POLICY, starts on the violation tab, and its handler moves the cursor from the old
		// slot.
		if (TYPE_ACCIDENT == currentType) {
			accidentRecordTab.performClick();
		} else {
			violationRecordTab.performClick();
		}
	}

	/**
	 * 移动cursor
	 * 
	 * @param from
	 *            移动开始的位置
	 * @param to
	 *            移到哪号卡卷上
	 */
	public void moveCursor(int from, int to) {
		if (from != to) {
			// Fallback sizing when cursorOffset is 0. It uses the tab's measured width without the
			// extra 12 dp added in initViews.
			if (cursorOffset == 0) {
				int imageViewWidth = violationRecordTab.getMeasuredWidth();
				int offset = violationRecordTab.getPaddingRight();
				Matrix matrix = new Matrix();
				cursorView.setImageMatrix(matrix);
				cursorOffset = imageViewWidth;
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cursorView
						.getLayoutParams();
				params.width = imageViewWidth - offset * 2;
				cursorView.setLayoutParams(params);
			}
			Animation animation = null;
			if (from == TYPE_ILLEGAL && to == TYPE_ACCIDENT) {
				animation = new TranslateAnimation(0, cursorOffset, 0, 0);
			} else if (from == TYPE_ACCIDENT && to == TYPE_ILLEGAL) {
				animation = new TranslateAnimation(cursorOffset, 0, 0, 0);
			} else if (from == TYPE_ILLEGAL && to == TYPE_POLICY) {
				animation = new TranslateAnimation(0, cursorOffset * 2, 0, 0);
			} else if (from == TYPE_POLICY && to == TYPE_ILLEGAL) {
				animation = new TranslateAnimation(cursorOffset * 2, 0, 0, 0);
			} else if (from == TYPE_ACCIDENT && to == TYPE_POLICY) {
				animation = new TranslateAnimation(cursorOffset,
						cursorOffset * 2, 0, 0);
			} else if (from == TYPE_POLICY && to == TYPE_ACCIDENT) {
				animation = new TranslateAnimation(cursorOffset * 2,
						cursorOffset, 0, 0);
			}
			// setFillAfter keeps the cursor at the end position after the 300 ms animation;
			// without it the cursor would snap back to its layout position.
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursorView.startAnimation(animation);
			// Apart from the intent extra, this is the only place currentType changes, so the tab
			// handlers rely on calling moveCursor to record the switch.
			currentType = to;
		}
	}
}
