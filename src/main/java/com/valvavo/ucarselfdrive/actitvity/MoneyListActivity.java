/*
 * Shows the user's balance totals and a paged list of balance records, with a recharge entry and a
 * back button. initViews builds the list and requests page 1 at once, and initData wires the
 * buttons and load-more. Each request sends the session user's phone and id with a page number,
 * and the callback replaces or extends the adapter's rows. pageNum is shared between load-more,
 * which raises it before a request, and the error callback, which may lower it again.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.ui.view.XListView;
import com.android.volley.VolleyError;
import com.valvavo.ucarselfdrive.adapter.CostMoneyDetailAdapter;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.MoneyListRequest;
import com.valvavo.ucarselfdrive.bean.response.MoneyResponse;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.wlzl.eqi.R;

/**
 * 余额列表
 */
public class MoneyListActivity extends BaseActivity {

  private ImageButton backButton;
  private TextView titleView;
  private XListView listView;
  private LinearLayout rechargeButtonLayout;
  private CostMoneyDetailAdapter adapter;
  /**
   * One-based number of the latest page requested; it starts at 1 for the first load in initViews.
   */
  private int pageNum = 1;
  private String filterType = "0";
  private TextView noBalanceView;
  private TextView cashBalanceView;
  private TextView virtualBalanceView;
  private TextView balanceView;
  private AlertDialog dialog;

  @Override
  public int getHeaderLayoutId() {
    return R.layout.base_title;
  }

  @Override
  public int getContentLayoutId() {
    return R.layout.money_lists;
  }

  @Override
  public void initViews() {
    backButton = (ImageButton) findViewById(R.id.ib_title_left);
    titleView = (TextView) findViewById(R.id.tv_title);
    listView = (XListView) findViewById(R.id.xlv_money_lists);
    noBalanceView = (TextView) findViewById(R.id.tv_no_balance);
    cashBalanceView = (TextView) findViewById(R.id.tv_balance_cash_value);
    virtualBalanceView = (TextView) findViewById(R.id.tv_active_virtual_value);
    balanceView = (TextView) findViewById(R.id.tv_balance_value);
    rechargeButtonLayout = (LinearLayout) findViewById(R.id.ll_recharge_or_pay_button);
    rechargeButtonLayout.setVisibility(View.VISIBLE);
    titleView.setText(getString(R.string.user_balance));
    // Pull-to-refresh is off and load-more is on, so every page after the first comes only through
    // onLoadMore.
    listView.setPullRefreshEnable(false);
    listView.setPullLoadEnable(true);
    adapter = new CostMoneyDetailAdapter(MoneyListActivity.this);
    listView.setAdapter(adapter);
    listView.setHeaderDividersEnabled(false);
    // The first page is requested as soon as the list and adapter exist.
    loadPage(pageNum);
  }

  @Override
  public void initData() {
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    rechargeButtonLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(MoneyListActivity.this, FixedMoneyActivity.class);
        startActivity(intent);
      }
    });
    listView.setXListViewListener(new XListView.IXListViewListener() {
      @Override
      public void onRefresh() {
      }

      @Override
      public void onLoadMore() {
        // The page number goes up before the request is sent and is rolled back on error, so a
        // failed page is requested again on the next load-more.
        loadPage(++pageNum);
      }
    });
  }

  /**
   * Forwards straight to requestMoneyList; the caller decides the page number.
   */
  public void loadPage(int page) {
    requestMoneyList(page);
  }

  public void requestMoneyList(final int page) {
    // Needs a logged-in session, since the user info is read without a null check.
    UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
    MoneyListRequest request = new MoneyListRequest();
    request.setPhone(userInfo.getPhone());
    request.setUserId(userInfo.getUserId());
    // The page goes out as a string, so page 3 is sent as "3".
    request.setPageNum(page + "");
    request.setVerifyTokenUrl(ApiUrls.VERIFY_TOKEN_URL);
    String url = ApiUrls.MONEY_LIST_URL;
    // The full-screen spinner shows only while the list is empty; later pages rely on the list's
    // load-more footer instead.
    if (adapter.getCount() == 0) {
      showLoading(null);
    }
    NetworkManager.getInstance().sendRequest(request, url, MoneyResponse.class, new ResultCallBack<MoneyResponse>() {
      @Override
      public void onDataReturn(MoneyResponse response) {
        dismissLoading();
        listView.stopLoadMore();
        // An empty or missing list on page 1 shows the no-balance view whether or not the response
        // counts as a success. On a later page the same case leaves the existing rows and views as
        // they are.
        if (page == 1 && (response.getData() == null
            || response.getData().getList()
            == null || response.getData().getList().isEmpty())) {
          noBalanceView.setVisibility(View.VISIBLE);
        } else {
          // Rows and balance figures change only when the response counts as a success and carries
          // a non-empty list.
          if (NetworkManager.getInstance().isSuccess(response)
              && response.getData() != null
              && response.data.getList() != null
              && !response.data.getList().isEmpty()) {
            noBalanceView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(response.getData().getBalance())) {
              balanceView.setText("￥" + response.getData().getBalance());
            }
            if (!TextUtils.isEmpty(response.getData().getAccountBalance())) {
              cashBalanceView.setText("￥" + response.getData().getCashBalance());
            }
            if (!TextUtils.isEmpty(response.getData().getFictitiousBalance())) {
              virtualBalanceView.setText("￥" + response.getData().getRebatesBalance());
            }
            // Page 1 replaces the rows and later pages append, so page 2 lands after page 1's
            // rows.
            if (page == 1) {
              adapter.setData(response.getData().getList());
            } else {
              adapter.addData(response.getData().getList());
            }
            adapter.notifyDataSetChanged();
          }
        }
      }

      @Override
      public void onError(VolleyError volleyError, String message) {
        super.onError(volleyError, message);
        // Only the newest failed page is rolled back, and never page 1. For example, with pageNum
        // at 3, a failed request for page 3 sets it to 2, so the next load-more asks for 3 again.
        if (page > 1 && page == pageNum) {
          pageNum--;
        }
        // Stops the footer spinner so the user can trigger load-more again.
        listView.stopLoadMore();
        dismissLoading();
      }
    });
  }
}
