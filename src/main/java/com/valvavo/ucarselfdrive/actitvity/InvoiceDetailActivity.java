/*
 * Shows one invoice request in full. initViews binds every widget, reads the HistoryInvoice passed
 * under the "invoice" extra and calls loadDetail with its id. loadDetail posts an
 * InvoiceDetailRequest carrying the session user's id and phone. Its callback calls showDetail
 * only when the response succeeds and has data, so on failure the screen keeps its inflated
 * defaults. showDetail picks the status text, company or personal fields, email or postal delivery
 * block and the optional VAT rows, and sets each view's visibility to match the returned
 * InvoiceDetail.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.DateUtils;
import com.valvavo.ucarselfdrive.bean.HistoryInvoice;
import com.valvavo.ucarselfdrive.bean.InvoiceDetail;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.InvoiceDetailRequest;
import com.valvavo.ucarselfdrive.bean.response.InvoiceDetailResponse;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.wlzl.eqi.R;

public class InvoiceDetailActivity extends BaseActivity {
    private TextView        statusText;
    private TextView        priceText;
    private TextView        headerText;
    private TextView        typeText;
    private TextView        receiverText;
    private TextView        receiverPhoneText;
    private TextView        sendAreaText;
    private TextView        sendAddressText;
    private TextView        titleText;
    private TextView        expressSendTimeText;
    private TextView        expressCompanyText;
    private TextView        expressNumberText;
    private TextView        invoiceTypeText;
    private TextView        taxCodeText;
    private TextView        eopText;
    private TextView        emailText;
    /**
     * After showDetail, only one of emailLayout and expressLayout is visible, chosen by
     * detail.isEmail().
     */
    private LinearLayout    emailLayout;
    private TextView        emailTimeText;
    private TextView        classifyText;
    private LinearLayout    taxLayout;
    private TextView        remarkText;
    private TextView        addressText;
    private TextView        phoneText;
    private TextView        openBankText;
    private TextView        accountText;
    private LinearLayout    expressLayout;
    private LinearLayout    vatLayout;
    /**
     * The divider views line1 to line5 sit under the remark, company address, company phone, bank
     * and account rows of the VAT block, and showDetail shows or hides each one together with its
     * row.
     */
    private View            line1;
    private View            line2;
    private View            line3;
    private View            line4;
    private View            line5;
    private LinearLayout    remarkLayout;
    private LinearLayout    companyAddressLayout;
    private LinearLayout    companyPhoneLayout;
    private LinearLayout    openBankLayout;
    private LinearLayout    accountLayout;
    private TextView        failReasonText;
    private LinearLayout    failedLayout;

    @Override
    public int getHeaderLayoutId() {
        return R.layout.base_title;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_invoice_request_detail;
    }

    @Override
    public void initViews() {
        // Precondition: the launching intent must carry a Serializable HistoryInvoice under
        // "invoice", as InvoiceMainActivity's item click does; without it the invoice.getId() call
        // below throws a NullPointerException.
        HistoryInvoice invoice = (HistoryInvoice) getIntent().getSerializableExtra("invoice");

        statusText = (TextView) findViewById(R.id.tv_invoice_status);
        priceText = (TextView) findViewById(R.id.tv_invoice_price);
        headerText = (TextView) findViewById(R.id.tv_invoice_title);
        typeText = (TextView) findViewById(R.id.tv_invoice_typenew);
        receiverText = (TextView) findViewById(R.id.tv_invoice_receve_person);
        receiverPhoneText = (TextView) findViewById(R.id.tv_invoice_receve_person_phone_num);
        sendAreaText = (TextView) findViewById(R.id.tv_invoice_send_area);
        sendAddressText = (TextView) findViewById(R.id.tv_invoice_send_address);
        titleText = (TextView) findViewById(R.id.tv_title);
        expressSendTimeText = (TextView) findViewById(R.id.tv_express_send_time);
        expressCompanyText = (TextView) findViewById(R.id.tv_express_company);
        expressNumberText = (TextView) findViewById(R.id.tv_express_number);
        invoiceTypeText = (TextView) findViewById(R.id.tv_invoice_type);
        taxCodeText = (TextView) findViewById(R.id.tv_invoice_code);
        eopText = (TextView) findViewById(R.id.tv_invoice_eop);
        emailText = (TextView) findViewById(R.id.tv_invoice_email);
        emailLayout = (LinearLayout) findViewById(R.id.lin_email);
        emailTimeText = (TextView) findViewById(R.id.tv_invoice_email_time);
        classifyText = (TextView) findViewById(R.id.tv_invoice_classify);
        vatLayout = (LinearLayout) findViewById(R.id.lin_vat);
        taxLayout = (LinearLayout) findViewById(R.id.lin_nssb);
        remarkText = (TextView) findViewById(R.id.tx_invoice_remark);
        addressText = (TextView) findViewById(R.id.tx_invoice_address);
        phoneText = (TextView) findViewById(R.id.tx_invoice_phone);
        openBankText = (TextView) findViewById(R.id.tx_invoice_openbank);
        accountText = (TextView) findViewById(R.id.tx_invoice_account);
        expressLayout = (LinearLayout) findViewById(R.id.lin_express);

        line1 = findViewById(R.id.vw_line1);
        line2 = findViewById(R.id.vw_line2);
        line3 = findViewById(R.id.vw_line3);
        line4 = findViewById(R.id.vw_line4);
        line5 = findViewById(R.id.vw_line5);

        remarkLayout = (LinearLayout) findViewById(R.id.lin_mark);
        companyAddressLayout = (LinearLayout) findViewById(R.id.lin_company_address);
        companyPhoneLayout = (LinearLayout) findViewById(R.id.lin_company_phone);
        openBankLayout = (LinearLayout) findViewById(R.id.lin_openbank);
        accountLayout = (LinearLayout) findViewById(R.id.lin_account);

        failReasonText = (TextView) findViewById(R.id.tx_failreason);
        failedLayout = (LinearLayout) findViewById(R.id.lin_failed);

        titleText.setText(getString(R.string.invoice_detail_str));

        // The request goes out only after every view is bound, because showDetail writes into
        // these fields as soon as the response arrives.
        loadDetail(invoice.getId());
    }

    private void loadDetail( String id ) {
        // The result of getUserInfo() is dereferenced with no null check, so a user must be in the
        // session when this screen opens.
        UserInfo             info = UserSessionManager.getInstance().getUserInfo();
        InvoiceDetailRequest request = new InvoiceDetailRequest();
        request.setUserId(info.getUserId());
        request.setPhone(info.getPhone());
        request.setId(id);
        showLoading("");
        NetworkManager.getInstance().sendRequest(
                request,
                ApiUrls.INVOICE_DETAIL_URL,
                InvoiceDetailResponse.class,
                new ResultCallBack<InvoiceDetailResponse>() {
                    @Override
                    public void onDataReturn(InvoiceDetailResponse response ) {
                        // The loading indicator is dismissed first, before any check, so it closes
                        // even when the response is unusable.
                        dismissLoading();
                        // showDetail dereferences the detail at once, so a response without data
                        // is dropped here and the screen stays unfilled.
                        if( NetworkManager.getInstance().isSuccess(response) && response.getData() != null ) {
                            showDetail(response.getData());
                        }
                    }
                });
    }

    /**
     * Fills the screen in a fixed order: status, then invoice classification, then delivery mode,
     * then the common header fields, then the VAT extras. getInvoiceStatus() is dereferenced three
     * times, so it must be non-null.
     */
    private void showDetail( InvoiceDetail detail ) {
        // The status defaults to the waiting text. Any code not matched below, for example "0",
        // shows as waiting and leaves the express and failure layouts as they were inflated.
        String status = getString(R.string.wait_for_handler);
        // Codes "1" and "2" are matched on the last character with endsWith, while "3" needs an
        // exact match. For example, "1" shows the handled text and reveals the express-info block.
        // "3" shows the failure text, reveals failedLayout and puts detail.getRemark() there as
        // the reason.
        if( detail.getInvoiceStatus().endsWith("1") ) {
            status = getString(R.string.has_invoice_handler);
            findViewById(R.id.ll_express_info_layout).setVisibility(View.VISIBLE);
            failedLayout.setVisibility(View.GONE);
        }
        if( detail.getInvoiceStatus().endsWith("2") ) {
            status = getString(R.string.wait_for_handler);
            findViewById(R.id.ll_express_info_layout).setVisibility(View.GONE);
            failedLayout.setVisibility(View.GONE);
            findViewById(R.id.ll_express_info_layout).setVisibility(View.GONE);
        }
        if( detail.getInvoiceStatus().equals("3") ) {
            failedLayout.setVisibility(View.VISIBLE);
            status = getString(R.string.failed_for_handler);
            failReasonText.setText(detail.getRemark());
            findViewById(R.id.ll_express_info_layout).setVisibility(View.GONE);
        }

        // A classify value of "1" selects the company label and shows and fills the
        // tax-registration row. Any other value, including null (the constant-first equals
        // tolerates it), selects the personal label and hides that row.
        if( "1".equals(detail.getClassify()) ) {
            classifyText.setText(getString(R.string.company_invoice_namestr));

            taxLayout.setVisibility(View.VISIBLE);
            taxCodeText.setText(detail.getTaxRecognition());
        } else {
            classifyText.setText(getString(R.string.person_invoice_namestr));

            taxLayout.setVisibility(View.GONE);
        }
        // Email and paper delivery are exclusive. This branch shows the mailbox, hides the postal
        // and express-info blocks and writes a fixed label into eopText; the else branch does the
        // reverse with its own label. The email branch hides ll_express_info_layout even if status
        // "1" just made it visible.
        if( detail.isEmail() ) {
            emailText.setText(detail.getMailBox());
            emailLayout.setVisibility(View.VISIBLE);
            expressLayout.setVisibility(View.GONE);
            findViewById(R.id.ll_express_info_layout).setVisibility(View.GONE);
            eopText.setText("电子发票");

            // When present, the sending time string is parsed with Long.valueOf, which throws
            // NumberFormatException on non-numeric text, and is then formatted with
            // DateUtils.DATE_TIME_FORMAT. An empty or null value leaves the time text unset.
            if(!TextUtils.isEmpty(detail.getSendingTime())){
                String sendingTime = DateUtils.formatDate(Long.valueOf(detail.getSendingTime()), DateUtils.DATE_TIME_FORMAT);
                emailTimeText.setText(sendingTime);
            }
        } else {
            emailLayout.setVisibility(View.GONE);
            expressLayout.setVisibility(View.VISIBLE);
            eopText.setText("纸质发票");

            // Receiver, area, street address, express company and tracking number are set without
            // empty checks, so blank server values show as blank text.
            receiverText.setText(detail.getReceiver());
            receiverPhoneText.setText(detail.getReceiverPhone());
            sendAreaText.setText(detail.getAddress());
            sendAddressText.setText(detail.getDetailedAddress());
            if(!TextUtils.isEmpty(detail.getSendingTime())){
                String sendingTime = DateUtils.formatDate(Long.valueOf(detail.getSendingTime()), DateUtils.DATE_TIME_FORMAT);
                expressSendTimeText.setText(sendingTime);
            }
            expressCompanyText.setText(detail.getExpressCompany());
            expressNumberText.setText(detail.getCourierNum());
        }
        invoiceTypeText.setText(detail.getInvoiceCotent());
        statusText.setText(status);
        // The value is prefixed with the yen sign and shown as-is; for example, an invoice value
        // of "120.5" displays as "￥120.5".
        priceText.setText("￥" + detail.getInvoiceValue());
        headerText.setText(detail.getInvoiceHeader());
        typeText.setText(detail.getInvoiceContent());
        // The VAT block is hidden only when all five optional extras are empty or null; these are
        // the same five fields InvoiceMoreInfoDialog collects. If any one has text, the block is
        // shown and each row is toggled with its divider line independently. For example, a bank
        // name alone yields a visible block with just openBankLayout and line4.
        if(CommonUtils.isEmptyOrNullString(detail.getUserRemark()) &&
                CommonUtils.isEmptyOrNullString(detail.getCompanyAddress()) &&
                CommonUtils.isEmptyOrNullString(detail.getCompanyPhone()) && 
                CommonUtils.isEmptyOrNullString(detail.getDepoistBank()) &&
                CommonUtils.isEmptyOrNullString(detail.getAcount())){
            vatLayout.setVisibility(View.GONE);
            
        }else{
            vatLayout.setVisibility(View.VISIBLE);
            if(!CommonUtils.isEmptyOrNullString(detail.getUserRemark())){
                remarkLayout.setVisibility(View.VISIBLE);
                line1.setVisibility(View.VISIBLE);
                remarkText.setText(detail.getUserRemark());
            }else{
                remarkLayout.setVisibility(View.GONE);
                line1.setVisibility(View.GONE);
            }
            if(!CommonUtils.isEmptyOrNullString(detail.getCompanyAddress())){
                companyAddressLayout.setVisibility(View.VISIBLE);
                line2.setVisibility(View.VISIBLE);
                addressText.setText(detail.getCompanyAddress());
            }else{
                companyAddressLayout.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
            }
            if(!CommonUtils.isEmptyOrNullString(detail.getCompanyPhone())){
                companyPhoneLayout.setVisibility(View.VISIBLE);
                line3.setVisibility(View.VISIBLE);
                phoneText.setText(detail.getCompanyPhone());
            }else{
                companyPhoneLayout.setVisibility(View.GONE);
                line3.setVisibility(View.GONE);
            }
            if(!CommonUtils.isEmptyOrNullString(detail.getDepoistBank())){
                openBankLayout.setVisibility(View.VISIBLE);
                line4.setVisibility(View.VISIBLE);
                openBankText.setText(detail.getDepoistBank());
            }else{
                openBankLayout.setVisibility(View.GONE);
                line4.setVisibility(View.GONE);
            }
            if(!CommonUtils.isEmptyOrNullString(detail.getAcount())){
                accountLayout.setVisibility(View.VISIBLE);
                line5.setVisibility(View.VISIBLE);
                accountText.setText(detail.getAcount());
            }else{
                accountLayout.setVisibility(View.GONE);
                line5.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initData() {
        // The back button finishes the activity without setting a result.
        findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
