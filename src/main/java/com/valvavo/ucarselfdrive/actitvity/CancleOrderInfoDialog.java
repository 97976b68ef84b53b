/*
 * Dialog that collects the reasons for cancelling an order and sends them to the server. It shows
 * the server's cancel message, a grid of reasons from the cancel response, and a free-text box
 * with a character counter. Tapping a grid item toggles its activated state and adds or removes
 * its id and name in two parallel lists. Submitting joins those lists, builds the request from the
 * user session, last GPS fix and order id, then closes the dialog, notifies the listener and sends
 * the request while the host activity shows a loading indicator.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.bean.LastLocation;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.ui.view.CenterDialog;
import com.android.applibrary.ui.view.SimpleTextWatcher;
import com.android.applibrary.utils.CommonUtils;
import com.valvavo.ucarselfdrive.adapter.CancelReasonAdapter;
import com.valvavo.ucarselfdrive.bean.CancleReasonItemInfo;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.OrderCancleReasonRequest;
import com.valvavo.ucarselfdrive.bean.response.OrderCancleReasonResponse;
import com.valvavo.ucarselfdrive.bean.response.OrderCancleResponse;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.wlzl.eqi.R;

import java.util.ArrayList;

/**取消订单原因弹窗*/
public class CancleOrderInfoDialog extends CenterDialog{
    public interface OnOperatorListener{
        void onSure();
    }
    private View contentView;
    /**
     * Its data and reason list are read without null checks while the views are built.
     */
    private OrderCancleResponse cancleResponse;
    private String orderId="";
    private EditText reasonEdit;
    /***选择的选项*/
    private ArrayList<String> selectedIds=new ArrayList<String>();
    private ArrayList<String> selectedNames=new ArrayList<String>();
    private OnOperatorListener operatorListener;

    public CancleOrderInfoDialog(Context ctx,OrderCancleResponse cancleResponses,String orderIds,OnOperatorListener listener) {
        super(ctx, R.style.custom_dialog, R.style.NavigatePopupDialog);
        cancleResponse=cancleResponses;
        orderId=orderIds;
        operatorListener=listener;
        // Only outside touches are disabled here, so the back key can still cancel the dialog.
        setCanceledOnTouchOutside(false);
        initViews();
    }

    private void initViews(){
        contentView=View.inflate(context,R.layout.cancle_order_info_dialog_layout,null);
        GridView gridView=(GridView)contentView.findViewById(R.id.gv_cancle_reason);
        TextView cancleInfoView=(TextView)contentView.findViewById(R.id.tv_order_cancle_info);
        final TextView charLimitView=(TextView)contentView.findViewById(R.id.tv_text_change_info);
        setContentView(contentView);

        CancelReasonAdapter gridAdapter=new CancelReasonAdapter(context);
        gridAdapter.setData(cancleResponse.getData().getReasons());
        gridView.setAdapter(gridAdapter);

        String cancleInfo=""+cancleResponse.getMessage();
        cancleInfoView.setText(cancleInfo);
        reasonEdit=(EditText)contentView.findViewById(R.id.et_order_cancle_other_reason);
        TextView cancleButton=(TextView)contentView.findViewById(R.id.tv_order_cancle_reason_submit);

        //添加和移除选项
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CancleReasonItemInfo itemInfo = (CancleReasonItemInfo)parent.getItemAtPosition(position);
                // The item view's activated state serves as its selected flag; a second tap
                // removes the first matching id and name.
                if(view.isActivated()){
                    view.setActivated(false);
                    selectedIds.remove(itemInfo.getId());
                    selectedNames.remove(itemInfo.getName());
                }else{
                    view.setActivated(true);
                    selectedIds.add(itemInfo.getId());
                    selectedNames.add(itemInfo.getName());
                }
            }
        });

        //提交原因
        cancleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitCancle();
            }
        });

        reasonEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                int textCount = s.length();
                // The limit of 100 is passed only to the counter text, together with the current
                // length.
                int maxCount=100;//最多输入字符数
                String changeInfo=context.getResources().getString(R.string.input_char_limted_show);
                charLimitView.setText(String.format(changeInfo,textCount,maxCount));
            }
        });
    }

    private void submitCancle(){
        NetworkManager.getInstance().registerParamKey("ids");
        NetworkManager.getInstance().registerParamKey("cancelContent");
        OrderCancleReasonRequest requstParams=new OrderCancleReasonRequest();
        UserInfo userInfo= UserSessionManager.getInstance().getUserInfo();
        LastLocation lastLocation= LocationAndMapManager.getInstance().getLastLocation();
        if(lastLocation!=null){
            // GPS is sent only when a last location is known.
            requstParams.setPhoneGps(lastLocation.getGPS());
        }
        requstParams.setPhone(userInfo.getPhone());
        requstParams.setUserId(userInfo.getUserId());

        requstParams.setOrderID(orderId);
        String ids="";
        // Ids "3", "7" and "9" join as "3,7,9"; with nothing selected the string is empty.
        for(int i=0;i<selectedIds.size();i++){
            if(i!=selectedIds.size()-1){
               ids+=(selectedIds.get(i)+",");
           }else{
               ids+=(selectedIds.get(i));
            }
        }

        String reasons="";
        // Names "A" and "B" join as "A、B", using the Chinese enumeration comma.
        for(int i=0;i<selectedNames.size();i++){
            if(i!=selectedNames.size()-1){
                reasons+=(selectedNames.get(i)+"、");
            }else{
                reasons+=(selectedNames.get(i));
            }
        }
        String otherReason=reasonEdit.getText().toString();
        requstParams.setIds(ids);
        requstParams.setOrderID(orderId);
        // With typed text "late" and names "A、B" the content becomes "A、B。其他原因：late"; with no
        // typed text the content is just that raw text and the selected names are not sent.
        if(!CommonUtils.isEmptyOrNullString(otherReason)){
            otherReason=reasons+"。其他原因："+otherReason;
        }
        requstParams.setCancelContent(otherReason);
        // The dialog closes and the listener runs before the request is sent, so onSure does not
        // depend on the outcome.
        this.dismiss();
        if(operatorListener!=null){
            operatorListener.onSure();
        }
        // The loading indicator is shown only when the dialog was opened from a BaseActivity.
        if(context instanceof BaseActivity){
            ((BaseActivity)context).showLoading("");
        }

        NetworkManager.getInstance().sendRequest(requstParams, ApiUrls.ORDER_CANCEL_REASON_URL,OrderCancleReasonResponse.class, new ResultCallBack<OrderCancleReasonResponse>() {
            @Override
            public void onDataReturn(OrderCancleReasonResponse data) {
                // The loading indicator is dismissed whether the response succeeds or fails.
                if(NetworkManager.getInstance().isSuccess(data)){
                    if(context instanceof  BaseActivity){
                        ((BaseActivity)context).dismissLoading();
                    }
                }else if(context instanceof  BaseActivity){
                    ((BaseActivity)context).dismissLoading();
                }
            }
        });
    }
}
