/*
 * Shows the user's message list one page at a time, with load-more and a clear-all action.
 * loadPage requests a page, replaces the list on page 1 and appends on later pages, and records
 * the last page that returned data in pageNum. The empty view, the list and the clear button are
 * switched between them after each response, after a network change and after clearing. Clearing
 * asks for confirmation, sends a request and, when the server confirms, empties the adapter and
 * sets pageNum back to 1.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.http.NetWorkListener;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.ui.view.XListView;
import com.android.applibrary.ui.view.iosdialogstyle.IosAlertDialog;
import com.android.applibrary.utils.ActivityUtils;
import com.android.applibrary.utils.NetworkUtils;
import com.android.volley.VolleyError;
import com.valvavo.ucarselfdrive.adapter.MessageListAdapter;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.MessageListsRequest;
import com.valvavo.ucarselfdrive.bean.response.EmptyMessageResponse;
import com.valvavo.ucarselfdrive.bean.response.MessageListsResponse;
import com.valvavo.ucarselfdrive.manager.MessageManager;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.wlzl.eqi.R;

/**
 * 消息中心主页面
 *
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton backButton;
	private TextView titleView;
	private TextView rightTitleView;
	private XListView messageListView;
	private MessageListAdapter messageAdapter;
	private LinearLayout emptyLayout;
	private ImageView emptyImageView;
	private TextView emptyTextView;
	/**
	 * The last page that returned messages; load-more asks for the next one.
	 */
	private int pageNum = 1;
	/**
	 * Kept in a field so onDestroy can remove the same listener it added.
	 */
	private NetWorkListener.OnNetworkChangeListenr networkChangeListener;

	@Override
	public int getHeaderLayoutId() {
		return R.layout.base_title;
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_user_message;
	}

	@Override
	public void initViews() {
		backButton = (ImageButton)findViewById(R.id.ib_title_left);
		titleView = (TextView)findViewById(R.id.tv_title);
		rightTitleView = (TextView)findViewById(R.id.tv_title_right);
		messageListView = (XListView)findViewById(R.id.lv_user_message);
		emptyLayout = (LinearLayout) findViewById(R.id.ll_message_null);
		emptyImageView = (ImageView) findViewById(R.id.iv_nodata_background);
		emptyTextView = (TextView) findViewById(R.id.tv_null_list);

		titleView.setText(R.string.user_message);
		rightTitleView.setVisibility(View.VISIBLE);
		rightTitleView.setText(R.string.message_title_right);
		// Only load-more is enabled. Loaded pages are appended to the adapter; a reloaded first page replaces them.
		messageListView.setPullRefreshEnable(false);
		messageListView.setPullLoadEnable(true);
		
		rightTitleView.setTextColor(getResources().getColorStateList(R.color.vice_theme_color));
		// Clear stays disabled until a response leaves messages in the adapter.
		rightTitleView.setEnabled(false);

        messageAdapter = new MessageListAdapter(this);
        messageListView.setAdapter(messageAdapter);
		loadPage(pageNum);
	}

	/**
	 * When offline, shows the no-network view and sends no request. Otherwise the loading view
	 * appears only while the adapter is empty; later pages rely on the list footer. Each response
	 * stops the footer and notifies any unread-message listener, whatever the response holds.
	 */
	private void loadPage(final int page){
		if (!NetworkUtils.isNetworkAvailable(this)) {
			emptyLayout.setVisibility(View.VISIBLE);
			emptyImageView.setImageResource(R.drawable.out_of_line_background);
			emptyTextView.setText("暂无可用网络");
			messageListView.setVisibility(View.GONE);
			return;
		}

		UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
		String userId = userInfo.getUserId();
		String phone = userInfo.getPhone();
		MessageListsRequest request = new MessageListsRequest();
		request.setUserId(userId);
		request.setPhone(phone);
		request.setPageNum(String.valueOf(page));
		String url = ApiUrls.MESSAGE_LIST;
		if (messageAdapter.getCount() == 0) {
			showLoading((String) null);
		}
        NetworkManager.getInstance().sendRequest(request, url, MessageListsResponse.class,
            new ResultCallBack<MessageListsResponse>() {
                @Override
                public void onDataReturn(MessageListsResponse object) {
					dismissLoading();
                    messageListView.stopLoadMore();
                    if (MessageManager.getInstance().getUnReadMessageListener() != null) {
                        MessageManager.getInstance().getUnReadMessageListener().onUnReadMessageReaded(4);
                    }
                    if (NetworkManager.getInstance().isResponseSuccess(object)) {
                        if (object.data != null && !object.data.isEmpty()) {
                            // Only the first page brings the list back from the empty or offline
                            // view, and it replaces what is shown.
                            if (page == 1) {
                                emptyLayout.setVisibility(View.GONE);
                                messageListView.setVisibility(View.VISIBLE);
                                if (messageAdapter.getCount() > 0) {
                                    // Removes the range from 0 to count-1, so the items shown are
                                    // cleared before the new first page is added.
                                    messageAdapter.removeRange(0, messageAdapter.getCount() - 1);
                                }
                            }
                            // pageNum only moves on a non-empty page: with pageNum 3, an empty
                            // page 4 leaves it at 3, so the next load-more asks for page 4 again.
                            pageNum = page;
                            rightTitleView.setEnabled(true);
                            messageAdapter.addData(object.getData());
                            messageAdapter.notifyDataSetChanged();
                        }
                    }
                    // Runs after every response, successful or not, so an empty adapter always
                    // ends on the empty view with clear disabled.
                    if (messageAdapter.getCount() != 0) {
                        rightTitleView.setEnabled(true);
                    } else {
                        rightTitleView.setEnabled(false);
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyImageView.setImageResource(R.drawable.no_illegal_background);
                        emptyTextView.setText("暂时没有收到消息");
                        messageListView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(VolleyError error, String errString) {
                    super.onError(error, errString);
                    messageListView.stopLoadMore();
                    if (messageAdapter.getCount() == 0 && page == 1) {
                        rightTitleView.setEnabled(false);
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyImageView.setImageResource(R.drawable.no_illegal_background);
                        emptyTextView.setText("暂时没有收到消息");
                        messageListView.setVisibility(View.GONE);
                    }
                }
        });
	}



	@Override
	public void initData() {
		backButton.setOnClickListener(this);
		rightTitleView.setOnClickListener(this);
		messageListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {

			}
			@Override
			public void onLoadMore() {
				// The page after the last loaded one is asked for; the counter only moves when
				// that page arrives.
				loadPage(pageNum + 1);
			}
		});

		networkChangeListener = new NetWorkListener.OnNetworkChangeListenr() {
			@Override
			public void onNetworkAvailable() {
				if (!ActivityUtils.isFinishing(MessageActivity.this)) {
					// When the network comes back, page 1 is requested; when it arrives it replaces
					// the items already in the adapter and the next load-more asks for page 2.
					loadPage(1);
				}
			}

			@Override
			public void onNetwrokUnAvailable() {
				// Skipped while finishing so a closing screen's views are not changed.
				if (!ActivityUtils.isFinishing(MessageActivity.this)) {
					emptyLayout.setVisibility(View.VISIBLE);
					emptyImageView.setImageResource(R.drawable.out_of_line_background);
					emptyTextView.setText("暂无可用网络");
					messageListView.setVisibility(View.GONE);
				}
			}

		};
		NetWorkListener.getInstance().addNetworkChangeListener(networkChangeListener);
	}

	@Override
	protected void onDestroy() {
		// Removed here; otherwise the shared NetWorkListener would keep calling back into a
		// destroyed screen.
		NetWorkListener.getInstance().removeOnNetworkChangeListener(networkChangeListener);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Back closes the screen; the right title button asks before clearing all messages.
		switch (v.getId()) {
		case R.id.ib_title_left://退出
			finish();
			break;
		case R.id.tv_title_right://清除
			setupNetworkListeners();
			break;
		default:
			break;
		}
	}

	/**
	 * Shows a confirmation dialog; only the positive button sends the clear request, and cancel
	 * just closes the dialog.
	 */
	private void setupNetworkListeners() {
		new IosAlertDialog(this).builder().setTitle(getString(R.string.empty_message_str))
				.setMsg(getString(R.string.you_should_clean_all_message))
				.setPositiveButton(getString(R.string.sure_str), new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						initDialogs();
					}
				}, new boolean[0])
				.setNegativeButton(getString(R.string.cancle_str), new View.OnClickListener() {
					@Override
					public void onClick(View view) {

					}
				}).show();
	}

	/**
	 * Asks the server to delete all messages for the current user. Only a successful response with
	 * isClear "1" changes the screen: the list is emptied and hidden, the empty view shows, and
	 * clear is disabled. Any other result leaves the screen as it was.
	 */
	private void initDialogs() {
		final MessageListsRequest request = new MessageListsRequest();
		final UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
		request.setPhone(userInfo.getPhone());
		request.setUserId(userInfo.getUserId());
		String url = ApiUrls.EMPTY_MESSAGE;
		NetworkManager.getInstance().sendRequest(request, url, EmptyMessageResponse.class, new ResultCallBack<EmptyMessageResponse>() {
			@Override
			public void onDataReturn(EmptyMessageResponse object) {
				if (NetworkManager.getInstance().isResponseSuccess(object)) {
					if (object.getData() != null) {
						if (object.getData().getIsClear().equals("1")) {
							rightTitleView.setEnabled(false);
							emptyLayout.setVisibility(View.VISIBLE);
							emptyImageView
									.setImageResource(R.drawable.no_illegal_background);
							emptyTextView.setText("暂时没有收到消息");
							messageListView.setVisibility(View.GONE);
							messageAdapter.removeRange(0, messageAdapter.getCount() - 1);
							messageAdapter.notifyDataSetChanged();
							// Set back to 1, as at start, since every loaded page has been
							// removed.
							pageNum = 1;
						}
					}
				}
			}
		});
	}
}
