/*
 * Builds the feedback screen with two tabs, one to write and submit feedback and one listing the
 * user's earlier feedback ten items a page. initViews finds the views and calls
 * setupNetworkListeners, which sizes and places the tab underline and wires the tabs and the
 * list's load-more. initData wires the submit and back buttons. Opening with feedbackStatus "1",
 * tapping the list tab, or submitting successfully each switches to the list, resets pageNum to 1
 * and reloads. Load-more advances pageNum, while the callbacks move it back when a page comes back
 * empty or fails. currentTab is shared by the tab listeners and animateCursor and tells which end
 * the underline sits at.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.graphics.Matrix;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.bean.BaseResponse;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.ui.view.XListView;
import com.android.applibrary.utils.ToastUtils;
import com.android.volley.VolleyError;
import com.valvavo.ucarselfdrive.adapter.FeedbackAdapter;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.FeedBackParams;
import com.valvavo.ucarselfdrive.bean.request.FeedBackRequest;
import com.valvavo.ucarselfdrive.bean.response.FeedBackResponse;
import com.valvavo.ucarselfdrive.manager.MessageManager;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.valvavo.ucarselfdrive.utils.ContainsEmojiEditText;
import com.wlzl.eqi.R;

/**
 * 意见反馈页面
 */
public class FeedBackActivity extends BaseActivity {

	private TextView titleView, submitView;

	private ContainsEmojiEditText ideaEditText;
	// tabs
	private ImageView cursorView;
	private TextView inputTab, myInputsTab;
	// Tabs的宽度
	private int[] tabWidths;
	// Tabs相关的views
	private TextView[] tabViews;
	// 底部指示线的偏移量
	private int tabOffset;
	// 当前展示的Tab
	private int currentTab = 0;
	// 我的反馈列表，支持加载更多
	private XListView myFeedbackList;
	private FeedbackAdapter feedbackAdapter;
	// 页码
	private int pageNum = 1;

	@Override
	public int getHeaderLayoutId() {
		return R.layout.base_title;
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_feed_back;
	}

	@Override
	public void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getString(R.string.feed_back_str));
		submitView = (TextView) findViewById(R.id.tv_title_right);
		submitView.setVisibility(View.VISIBLE);
		submitView.setText(R.string.submit_str);
		submitView.setTextColor(getResources().getColor(R.color.theme_color));

		ideaEditText = (ContainsEmojiEditText) findViewById(R.id.et_feed_back);

		cursorView = (ImageView) findViewById(R.id.cursor);
		inputTab = (TextView) findViewById(R.id.tx_feedback_input);
		myInputsTab = (TextView) findViewById(R.id.tx_feedback_myinputs);
		myFeedbackList = (XListView) findViewById(R.id.xlist_feedback_my);
		feedbackAdapter = new FeedbackAdapter(FeedBackActivity.this);
		myFeedbackList.setAdapter(feedbackAdapter);
		myFeedbackList.setPullRefreshEnable(false);
		myFeedbackList.setPullLoadEnable(true);

		setupNetworkListeners();
	}

	/**
	 * 获取我的反馈
	 */
	public void loadMyFeedbacks(final int pg) {
		// Needs a logged-in user, because the phone and user id are read from the session without
		// a null check.
		UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
		FeedBackParams params = new FeedBackParams();
		params.setPhone(userInfo.getPhone());
		params.setUserId(userInfo.getUserId());
		params.setPageSize("10");
		params.setPageNum(pg + "");
		// 列表为空时才显示加载框
		if (feedbackAdapter.getCount() == 0) {
			showLoading("");
		}

		NetworkManager.getInstance().post(params, ApiUrls.FEEDBACK_LIST_URL, FeedBackResponse.class,
				new ResultCallBack<FeedBackResponse>() {

					@Override
					public void onDataReturn(FeedBackResponse response) {
						dismissLoading();
						myFeedbackList.stopLoadMore();
						if (NetworkManager.getInstance().isSuccess(response)
								&& response.getData().getList() != null) {
							// An empty page moves pageNum back, so the next load-more asks for the
							// same page again: page 3 empty gives 2, and ++ gives 3 again.
							if (response.getData().getList().isEmpty()) {
								// 无数据时页码回退
								--pageNum;
							}
							// Page 1 replaces the list (tab reopened or after a submit); later
							// pages are appended.
							if (pg == 1) {
								feedbackAdapter.setItems(response.getData()
										.getList());
							} else {
								feedbackAdapter.addAll(response.getData()
										.getList());
							}
							feedbackAdapter.notifyDataSetChanged();

							// 刷新未读消息提示
							if (MessageManager.getInstance()
									.getUnReadMessageCountListener() != null) {
								MessageManager.getInstance()
										.requestUnReadMessageCount();
							}

						}

					}

					@Override
					public void onError(VolleyError error, String errorMsg) {
						super.onError(error, errorMsg);
						// pageNum steps back here, so a retry after a failure asks for the
						// same page again.
						pageNum = pg - 1;
						myFeedbackList.showLoadFailed();

					}
				});
	}

	/**
	 * 初始化Tab指示线及各Tab和列表的监听
	 */
	private void setupNetworkListeners() {

		tabViews = new TextView[] { inputTab, myInputsTab };
		// 获取屏幕宽度和底部指示线的宽度
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		// Measuring with UNSPECIFIED gives the tab's natural text width before layout has run,
		// which is used as the underline width.
		inputTab.measure(w, h);
		int cursorWidth = inputTab.getMeasuredWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Centers the underline under the first half-screen tab: with a 1080px screen and a 120px
		// tab, offset is (540-120)/2 = 210.
		int offset = (screenW / 2 - cursorWidth) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursorView.setImageMatrix(matrix);
		cursorView.setX((screenW / 2 - cursorWidth) / 2);
		// The distance to the same spot under the second tab: 210*2+120 = 540, which is half the
		// screen (rounding can make it one pixel less).
		tabOffset = (screenW / 2 - cursorWidth) / 2 * 2 + cursorWidth;
		// The cast requires the underline's parent to be a LinearLayout.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cursorView.getLayoutParams();
		layoutParams.width = cursorWidth;
		cursorView.setLayoutParams(layoutParams);
		// 如果是提示的话，直接到我的反馈的位置
		if (getIntent().hasExtra("feedbackStatus")
				&& "1".equals(getIntent().getStringExtra("feedbackStatus"))) {
			if (tabWidths == null) {
				tabWidths = new int[] { inputTab.getWidth(),
						myInputsTab.getWidth() };
			}
			inputTab.setTextColor(ContextCompat.getColor(FeedBackActivity.this,
					R.color.color_D6D6D6));
			myInputsTab.setTextColor(ContextCompat.getColor(
					FeedBackActivity.this, R.color.color_00ABF8));
			currentTab = 1;
			FeedBackActivity.this.animateCursor(currentTab);
			// 隐藏填写输入框
			ideaEditText.setVisibility(View.GONE);
			// 显示我的反馈
			myFeedbackList.setVisibility(View.VISIBLE);
			submitView.setVisibility(View.GONE);
			// 加载我的意见反馈
			pageNum = 1;
			loadMyFeedbacks(pageNum);
		}
		inputTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the active tab does nothing, which keeps animateCursor's fixed start
				// point matching where the underline really is.
				if (0 == currentTab) {
					return;
				}
				if (tabWidths == null) {
					tabWidths = new int[] { inputTab.getWidth(),myInputsTab.getWidth() };
				}
				inputTab.setTextColor(ContextCompat.getColor(FeedBackActivity.this, R.color.color_00ABF8));
				myInputsTab.setTextColor(ContextCompat.getColor(FeedBackActivity.this, R.color.color_D6D6D6));
				currentTab = 0;
				FeedBackActivity.this.animateCursor(currentTab);
				// 显示填写输入框
				ideaEditText.setVisibility(View.VISIBLE);
				// 隐藏我的反馈
				myFeedbackList.setVisibility(View.GONE);
				submitView.setVisibility(View.VISIBLE);
				//隐藏键盘
				View decorView = getWindow().peekDecorView();
				if(decorView != null && decorView.getWindowToken() != null) {
					InputMethodManager inputmanger = (InputMethodManager) FeedBackActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
					// Hides the keyboard that may still be open from the input box now being
					// hidden.
					inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
		});
		myInputsTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (1 == currentTab) {
					return;
				}
				if (tabWidths == null) {
					tabWidths = new int[] { inputTab.getWidth(),
							myInputsTab.getWidth() };
				}
				inputTab.setTextColor(ContextCompat.getColor(FeedBackActivity.this, R.color.color_D6D6D6));
				myInputsTab.setTextColor(ContextCompat.getColor(FeedBackActivity.this, R.color.color_00ABF8));
				currentTab = 1;
				FeedBackActivity.this.animateCursor(currentTab);
				// 隐藏填写输入框
				ideaEditText.setVisibility(View.GONE);
				// 显示我的反馈
				myFeedbackList.setVisibility(View.VISIBLE);
				submitView.setVisibility(View.GONE);
				// 加载我的意见反馈
				pageNum = 1;
				loadMyFeedbacks(pageNum);
			}
		});
		myFeedbackList.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				// Increments before the call, so the request is for the page after the last one
				// loaded.
				loadMyFeedbacks(++pageNum);
			}
		});
	}

	/**
	 * 底部指示线移动
	 */
	public void animateCursor(int index) {
		TranslateAnimation animation;
		// The underline's real position never changes; the animation slides it by tabOffset, and
		// setFillAfter keeps it drawn at the end point.
		if (0 == index) {
			// 回到原来的位置
			animation = new TranslateAnimation(tabOffset, 0, 0, 0);
		} else {
			animation = new TranslateAnimation(0, tabOffset, 0, 0);
		}
		animation.setFillAfter(true);
		animation.setDuration(300);
		cursorView.startAnimation(animation);
	}

	@Override
	public void initData() {
		// 提交
		submitView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Validates and submits the typed feedback.
				initDialogs();
			}
		});

		findViewById(R.id.ib_title_left).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

	}

	// 提交意见反馈
	private void initDialogs() {
		UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
		String idea = ideaEditText.getText().toString();
		// Only an empty box is rejected; text of spaces alone is still sent.
		if (TextUtils.isEmpty(idea)) {
			ToastUtils.show(this, "请写下您的意见");
			return;
		}
		FeedBackRequest request = new FeedBackRequest();
		request.setPhone(userInfo.getPhone());
		request.setUserId(userInfo.getUserId());
		request.setIdea(idea);
		request.setVerifyTokenUrl(ApiUrls.VERIFY_TOKEN_URL);
		showLoading("");
		NetworkManager.getInstance().post(request, ApiUrls.SUBMIT_FEEDBACK_URL,
				BaseResponse.class, new ResultCallBack<BaseResponse>() {
					@Override
					public void onDataReturn(BaseResponse response) {
						dismissLoading();
						if (NetworkManager.getInstance().isSuccess(response)) {
							ToastUtils.show(FeedBackActivity.this, "感谢您反馈的意见，我们会尽快处理！");
							// After a successful submit the box is cleared and the screen jumps to
							// the list tab; animateCursor(1) is correct here because the submit
							// button only shows on tab 0.
							ideaEditText.setText("");
							if (tabWidths == null) {
								tabWidths = new int[] { inputTab.getWidth(),
										myInputsTab.getWidth() };
							}
							inputTab.setTextColor(ContextCompat.getColor(
									FeedBackActivity.this, R.color.color_D6D6D6));
							myInputsTab.setTextColor(ContextCompat.getColor(
									FeedBackActivity.this, R.color.color_00ABF8));
							currentTab = 1;
							FeedBackActivity.this.animateCursor(currentTab);
							// 隐藏填写输入框
							ideaEditText.setVisibility(View.GONE);
							// 显示我的反馈
							myFeedbackList.setVisibility(View.VISIBLE);
							submitView.setVisibility(View.GONE);
							// 加载我的意见反馈
							pageNum = 1;
							loadMyFeedbacks(pageNum);
						}

					}
				});
	}
}
