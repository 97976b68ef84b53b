/*
 * Lists the user's past invoice requests in a paged XListView and shows, in a list header, the
 * total returned by the max-invoice request. initViews sets up the title bar, header and adapter,
 * then fires two independent requests: setupNetworkListeners stores the total in maxInvoiceAmount,
 * and loadHistory fetches page 1. initData wires load-more paging through the shared pageIndex and
 * reloads both requests when ListenerHub reports a new invoice. It also makes the title-bar button
 * open InvoiceByMoneyActivity with the current total, and a tapped row open InvoiceDetailActivity.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.ui.view.XListView;
import com.android.volley.VolleyError;
import com.valvavo.ucarselfdrive.adapter.InvoiceAdapter;
import com.valvavo.ucarselfdrive.bean.HistoryInvoice;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.InvoiceRequestHistoryRequest;
import com.valvavo.ucarselfdrive.bean.response.InvoiceTripHistoryResponse;
import com.valvavo.ucarselfdrive.bean.response.MaxInvoiceResponse;
import com.valvavo.ucarselfdrive.manager.ListenerHub;
import com.valvavo.ucarselfdrive.manager.OnInvoiceAddedListener;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.wlzl.eqi.R;

public class InvoiceMainActivity extends BaseActivity {
    private ImageButton               backButton;
    private XListView                 historyListView;
    private InvoiceAdapter            historyAdapter;

    private View                      headerView;
    private TextView                  canInvoiceMoneyText;
    /**
     * This stays "0" until the max-invoice request succeeds, so tapping the request button before
     * then passes "0" on.
     */
    private String                    maxInvoiceAmount = "0";

    private TextView                  rightText;

    /**
     * Holds the page last requested. It starts at 1, is advanced by onLoadMore, rolled back by
     * onError for pages above 1, and reset to 1 when an invoice is added.
     */
    private int                       pageIndex = 1;
    private TextView                  titleText;

    @Override
    public int getHeaderLayoutId() {
        return R.layout.base_title;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_invoice_main;
    }

    @Override
    public void initViews() {
        historyAdapter = new InvoiceAdapter(this);
        headerView = View.inflate(this, R.layout.invoice_total_money_list_header_layout, null);

        titleText = (TextView) findViewById(R.id.tv_title);
        rightText = (TextView) findViewById(R.id.tv_title_right);
        rightText.setVisibility(View.VISIBLE);
        titleText.setText(getString(R.string.invoice_str));
        backButton = (ImageButton) findViewById(R.id.ib_title_left);
        rightText.setText(R.string.request_invoice_str);
        rightText.setTextColor(getResources().getColor(R.color.theme_color));

        historyListView = (XListView) findViewById(R.id.xlist_invoice_history);
        canInvoiceMoneyText = (TextView) headerView.findViewById(R.id.tv_can_invoice_money);

        // The header is added before setAdapter, the order ListView has long required for header
        // views, so it sits ahead of the history rows.
        historyListView.addHeaderView(headerView);
        historyListView.setAdapter(historyAdapter);
        // With pull-to-refresh off and load-more on, new pages arrive only through onLoadMore, and
        // the onRefresh body below is left empty.
        historyListView.setPullRefreshEnable(false);
        historyListView.setPullLoadEnable(true);

        setupNetworkListeners();
        loadHistory(pageIndex);
    }

    /**
     * Requests the total for the session user. On success it stores the total in maxInvoiceAmount
     * and shows it in the header; on failure the previous value stays.
     */
    private void setupNetworkListeners() {
        UserInfo            userInfo = UserSessionManager.getInstance().getUserInfo();
        BaseRequestParams   params = new BaseRequestParams();
        params.setPhone(userInfo.getPhone());
        params.setUserId(userInfo.getUserId());
        NetworkManager.getInstance().sendRequest(
                params,
                ApiUrls.MAX_INVOICE_URL,
                MaxInvoiceResponse.class,
                new ResultCallBack<MaxInvoiceResponse>() {
                    @Override
                    public void onDataReturn(MaxInvoiceResponse response) {
                        if (NetworkManager.getInstance().isSuccess(response) && response.getData() != null) {
                            maxInvoiceAmount = response.getData().getTotalAmount();
                            canInvoiceMoneyText.setText("" + maxInvoiceAmount);
                        }
                    }
                });
    }

    public void loadHistory( final int page ) {
        UserInfo                    userInfo = UserSessionManager.getInstance().getUserInfo();
        InvoiceRequestHistoryRequest historyRequest = new InvoiceRequestHistoryRequest();
        historyRequest.setPhone(userInfo.getPhone());
        historyRequest.setUserId(userInfo.getUserId());
        // Page size is 50 / 5, so 10 rows per page, sent as a string like the page number; for
        // example, page 3 goes out as pageNum "3" and pageSize "10".
        historyRequest.setPageSize(50 / 5 + "");
        historyRequest.setPageNum(page + "");
        // The blocking spinner appears only while the adapter is empty, which in practice is the
        // first load; later pages load without it.
        if( historyAdapter.getCount() == 0 ) {
            showLoading("");
        }
        NetworkManager.getInstance().sendRequest(
                historyRequest,
                ApiUrls.INVOICE_HISTORY_URL,
                InvoiceTripHistoryResponse.class,
                new ResultCallBack<InvoiceTripHistoryResponse>() {
                    @Override
                    public void onDataReturn(InvoiceTripHistoryResponse response) {
                        dismissLoading();
                        // stopLoadMore runs before any check, so the load-more state ends whether
                        // or not the page brought data.
                        historyListView.stopLoadMore();
                        if (NetworkManager.getInstance().isSuccess(response) && response.getData() != null) {
                            // The header underline is only ever made visible here, so once any
                            // page returns rows it stays shown for the life of the screen.
                            if( response.getData().isEmpty() == false ) {
                                headerView.findViewById(R.id.view_under_line).setVisibility(View.VISIBLE);
                            }
                            // Page 1 replaces the adapter contents, which lets onInvoiceAdded
                            // reload from scratch; later pages append. An empty later page leaves
                            // the list unchanged, with pageIndex already advanced.
                            if( page == 1 ) {
                                historyAdapter.setData(response.getData());
                            } else {
                                historyAdapter.addData(response.getData());
                            }
                            historyAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(VolleyError error, String msg) {
                        super.onError(error, msg);
                        historyListView.stopLoadMore();
                        // Only pages above 1 are rolled back. A failed first load, including one
                        // started by onInvoiceAdded, leaves pageIndex at 1.
                        if (page > 1) {
                            pageIndex--;
                        }
                    }
                });
    }

    @Override
    public void initData() {
        this.historyListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // A failed page is rolled back in onError, so the next load-more retries it.
                pageIndex++;
                loadHistory(pageIndex);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Registers this screen with the hub. On a new invoice it resets paging to 1 and
        // re-fetches both the total and the first page, which replaces the list.
        ListenerHub.getInstance().setInvoiceAddedListener(new OnInvoiceAddedListener() {
            @Override
            public void onInvoiceAdded() {
                pageIndex = 1;
                setupNetworkListeners();
                loadHistory(pageIndex);
            }
        });
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InvoiceMainActivity.this , InvoiceByMoneyActivity.class);
                // Passes the total as a string under "max_invoice_price_key", using whatever value
                // maxInvoiceAmount holds at tap time.
                intent.putExtra("max_invoice_price_key" ,maxInvoiceAmount);
                startActivity(intent);
            }
        });
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition already counts the header rows, so the position needs no
                // adjustment. The null check skips rows that carry no invoice object, such as a
                // header added without data.
                HistoryInvoice info = (HistoryInvoice) parent.getItemAtPosition(position);
                if (info != null) {
                    Intent intent = new Intent(InvoiceMainActivity.this , InvoiceDetailActivity.class);
                    intent.putExtra("invoice" , info);
                    startActivity(intent);
                }
            }
        });
    }
}
