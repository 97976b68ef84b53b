/*
 * Shows an order's contract in a WebView, signs it, uploads the signed file and then confirms
 * insurance and signing with the server before closing. initViews reads the order id and starts
 * loadSignContract, whose response fills signContract and loads the sign page. The sign button
 * checks storage permission and calls startSign, whose confirm callback reads the signed file and
 * passes it to setupNetworkListeners for upload. A successful upload shows the signed document,
 * stores the returned id in AppConstants.TEXT_VALUE, sets AppConstants.SHOW_FLAG and enables the
 * next-step button, which calls initDialogs. Those two static fields are shared state that outlive
 * this screen; the back key, the title back button and a completed confirmation reset them.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.android.applibrary.permission.NetworkChecker;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.utils.FileUtils;
import com.android.applibrary.utils.LogUtils;
import com.android.applibrary.utils.ToastUtils;
import com.valvavo.ucarselfdrive.bean.SignatureConstractData;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.CaInSureSignRequest;
import com.valvavo.ucarselfdrive.bean.request.CaUploadSignDataRequest;
import com.valvavo.ucarselfdrive.bean.request.SignnatureContractRequestParams;
import com.valvavo.ucarselfdrive.bean.response.CaInSureSignResponse;
import com.valvavo.ucarselfdrive.bean.response.CaSignDataUploadResponse;
import com.valvavo.ucarselfdrive.bean.response.SignnatureContractResponse;
import com.valvavo.ucarselfdrive.casignature.CaSignatureManager;
import com.valvavo.ucarselfdrive.casignature.CaSignatureRequest;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.valvavo.ucarselfdrive.utils.AppConstants;
import com.wlzl.eqi.R;

import java.io.IOException;
import java.util.HashMap;

public class CaSignActivity extends com.android.applibrary.base.BaseActivity{
    private TextView titleView;
    private WebView signWebView;
    private TextView signButton;
    private TextView nextStepButton;
    /**
     * Stays null until the contract request succeeds with data. The sign button ignores taps while
     * it is null, and signing and upload read their channel, keyword, page, contract code, URL and
     * id from it.
     */
    private SignatureConstractData signContract;
    /**上传给服务器的参数*/
    private HashMap<String, byte[]> uploadParams=new HashMap<>();
    /**是否已经签章*/
    private boolean signed=false;
    /**
     * Taken from the "order_id" extra; it is sent with the contract and upload requests and placed
     * in the sign page URL.
     */
    private String orderId="";

    @Override
    public int getHeaderLayoutId() {
        return R.layout.base_title;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_ca_sign_layout;
    }

    @Override
    public void initViews() {
        Bundle bundle=getIntent().getExtras();
        orderId=bundle.getString("order_id");
        findViewById(R.id.title_under_line).setVisibility(View.GONE);
        titleView=(TextView)findViewById(R.id.tv_title);
        signWebView=(WebView)findViewById(R.id.wv_sign_document);
        signButton=(TextView) findViewById(R.id.tv_sign);
        nextStepButton=(TextView) findViewById(R.id.tv_next_step);

        titleView.setText("签署文件");
        // SHOW_FLAG is static, so if an earlier upload set it and nothing reset it, next step is
        // enabled at once without signing again.
        if(AppConstants.SHOW_FLAG){
            nextStepButton.setEnabled(true);
        }else{
            nextStepButton.setEnabled(false);
        }
        loadSignContract(orderId);
    }

    @Override
    public void onBackPressed() {
        // Resets the shared static state so the next opening of this screen starts with next step
        // disabled and no details id.
        AppConstants.SHOW_FLAG = false;
        AppConstants.TEXT_VALUE = "";
        super.onBackPressed();
    }

    @Override
    public void initData() {
        findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                AppConstants.SHOW_FLAG = false;
                AppConstants.TEXT_VALUE = "";
                finish();
            }
        });
        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before the contract has loaded do nothing.
                if(signContract!=null){
                    // Signing writes a file, so storage permission is needed first; if it has to
                    // be requested, signing starts from the grant callback instead.
                    if (NetworkChecker.getInstance().hasStoragePermission(CaSignActivity.this)){
                        startSign();
                    }else{
                        NetworkChecker.getInstance().requestStoragePermission(CaSignActivity.this,new com.android.applibrary.permission.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                super.onGranted();
                                startSign();
                            }
                        },true);
                    }
                }
            }
        });
        nextStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDialogs();
            }
        });
        signWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // A certificate error cancels the load, so the page is not shown.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // On a main-frame load error the loading indicator is shown again and is cleared
                // only when a later page finishes.
                if (request.isForMainFrame()) {
                    showLoading("");
                }
             }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the loading indicator, including one shown again by a main-frame error.
                dismissLoading();
            }
        });
    }

    /**进行签章*/
    private void startSign(){
        // The page number string is parsed for the int argument and also passed as text; a
        // non-numeric value makes parseInt throw NumberFormatException.
        CaSignatureRequest signatureRequest=new CaSignatureRequest(signContract.getChannelId(),signContract.getSignKeyword(),
          Integer.parseInt (signContract.getSignDocumentPageNum()), signContract.getSignPersonName(),signContract.getSignDocumentPageNum());
        CaSignatureManager.getInstance().startSignature(1,signatureRequest, new CaSignatureManager.OnSignOperationListener() {
            @Override
            public void onCancle() {
            }

            @Override
            public void onDismiss() {
            }

            @Override
            public void onConfirm(String signedFilePath) {
                // If reading the signed file fails, the map stays empty, the user is asked to
                // retry, and nothing is uploaded.
                uploadParams.clear();
                try {
                    uploadParams.put("encryFile",FileUtils.readFileBytes(signedFilePath));
                    setupNetworkListeners();
                }catch (IOException e){
                    e.printStackTrace();
                    ToastUtils.show(CaSignActivity.this,"签名出现错误，请重试！");
                }
            }
        });
    }

    /**从服务器加载合同
     * @param orderId*/
    public void loadSignContract(String orderId){
        // If the response is not a success or has no data, signContract stays null and no page
        // loads, so the sign button stays inert.
        showLoading("");
        UserInfo userInfo=UserSessionManager.getInstance().getUserInfo();
        SignnatureContractRequestParams params=new SignnatureContractRequestParams();
        params.setUserId(userInfo.getUserId());
        params.setPhone(userInfo.getPhone());
        params.setOrderId(orderId);
        NetworkManager.getInstance().sendRequest(params, ApiUrls.SIGN_CONTRACT_URL, SignnatureContractResponse.class, new ResultCallBack<SignnatureContractResponse>() {
            @Override
            public void onDataReturn(SignnatureContractResponse response) {
                dismissLoading();
                if(NetworkManager.getInstance().isSuccess(response)){
                    if(response.getData()!=null){
                        signContract=response.getData();
                        // For order id "123" and file path "a.pdf" this loads SIGN_PAGE_URL +
                        // "orderId=123&fileUrl=a.pdf", with the path appended as is.
                        loadSignPage(ApiUrls.SIGN_PAGE_URL+"orderId="+orderId,signContract.getFileUrl());
                    }
                }
            }
        });
    }

    /**加载电子签名页面*/
    private void loadSignPage(String url,String path){
        // The url argument already carries one query parameter, so the file path is joined with
        // '&'.
        String fileUrl=url+"&fileUrl="+path;
        LogUtils.log("sign_url",fileUrl);
       // Both the unsigned contract and the signed-document page load through here, so the
       // settings are applied on each call.
       WebSettings webSettings=signWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= 21) { /* LOLLIPOP */
            // Only on API 21 and above, where mixed-content mode exists. Keeps an HTTPS page from
            // pulling HTTP resources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        signWebView.loadUrl(fileUrl);
    }

    /**上传签章数据，成功后显示已签署的文件*/
    public void setupNetworkListeners(){
        // Only reached from the signing confirmation, which the sign button starts only after
        // signContract is set.
        showLoading("");
        UserInfo userInfo=UserSessionManager.getInstance().getUserInfo();
        CaUploadSignDataRequest requestParams=new CaUploadSignDataRequest();
        requestParams.setUserId(userInfo.getUserId());
        requestParams.setPhone(userInfo.getPhone());
        requestParams.setOrderId(orderId);
        requestParams.setContractCode(signContract.getContractCode());
        requestParams.setContractUrl(signContract.getFileUrl());
        requestParams.setContractId(signContract.getContractId());
        // Sends the request fields together with the signed file bytes held in uploadParams.
        NetworkManager.getInstance().uploadFile(ApiUrls.UPLOAD_SIGN_DATA_URL, requestParams, uploadParams,
                CaSignDataUploadResponse.class, new ResultCallBack<CaSignDataUploadResponse>() {
                    @Override
                    public void onDataReturn(CaSignDataUploadResponse data) {
                       dismissLoading();
                       if(NetworkManager.getInstance().isSuccess(data)){
                           if(data.getData()!=null){
                               // The returned id is kept in static TEXT_VALUE: it becomes the
                               // detailsId of the signed-document URL here and of the insure
                               // request in initDialogs.
                               AppConstants.TEXT_VALUE=data.getData().getOrderId();
                               loadSignPage(ApiUrls.SIGNED_DOCUMENT_PAGE_URL+"detailsId="+AppConstants.TEXT_VALUE,data.getData().getSignedDocumentUrl());
                               signed=true;
                               AppConstants.SHOW_FLAG =true;
                               nextStepButton.setEnabled(true);
                           }
                       }
                    }
                });
    }

    /**对服务器进行投保和签章*/
    public void initDialogs(){
        UserInfo userInfo=UserSessionManager.getInstance().getUserInfo();
        CaInSureSignRequest params=new CaInSureSignRequest();
        showLoading("");
        params.setUserId(userInfo.getUserId());
        params.setPhone(userInfo.getPhone());
        // TEXT_VALUE is empty unless an upload has succeeded, in which case it holds the id the
        // server returned.
        params.setDetailsId(AppConstants.TEXT_VALUE);
        NetworkManager.getInstance().sendRequest(params, ApiUrls.INSURE_SIGN_URL, CaInSureSignResponse.class, new ResultCallBack<CaInSureSignResponse>() {
            @Override
            public void onDataReturn(CaInSureSignResponse response) {
                dismissLoading();
                if(NetworkManager.getInstance().isSuccess(response)){
                    // The screen finishes and resets the shared state only when a confirm listener
                    // is registered; without one, a success leaves the screen open.
                    if(CaSignatureManager.getInstance().getConfirmListener()!=null){
                        CaSignatureManager.getInstance().getConfirmListener().onConfirm();
                        AppConstants.SHOW_FLAG = false;
                        AppConstants.TEXT_VALUE = "";
                        finish();
                    }
                }
            }
        });
    }

}
