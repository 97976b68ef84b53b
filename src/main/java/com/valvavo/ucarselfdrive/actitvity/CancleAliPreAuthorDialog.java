/*
 * Modal dialog that shows the result of releasing an Alipay pre-authorization, or offers to submit
 * the release. It cannot be dismissed by the back key or an outside touch, so it closes only
 * through its buttons. Given a result, the right button is hidden, the result's message is shown,
 * and the left button reports whether the release succeeded. Without a result, the right button
 * submits the release and the left button only closes the dialog.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valvavo.ucarselfdrive.bean.CancleAliPreAuthorResult;
import com.wlzl.eqi.R;

/**支付宝预授权解冻结果弹窗*/
public class CancleAliPreAuthorDialog extends com.android.applibrary.ui.view.CenterDialog{
    public interface OnSubmitCancleAliPreAuthor{
        void onSubmitCanclePreAuthor();
        void onLeftButtonClick(boolean isSuccess);
    }
    private OnSubmitCancleAliPreAuthor listener;
    private View contentView;
    private CancleAliPreAuthorResult result;

    public CancleAliPreAuthorDialog(Context context, CancleAliPreAuthorResult result,OnSubmitCancleAliPreAuthor listener) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
        this.result=result;
        this.listener=listener;
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initViews();
    }

    private void initViews(){
        contentView=View.inflate(context,R.layout.cancle_ali_pre_auth_result_info_dialog_layout,null);
        setContentView(contentView);
        TextView subContentView=(TextView)contentView.findViewById(R.id.tv_cancle_pre_author_faild_info);
        TextView leftView=(TextView) contentView.findViewById(R.id.tv_left);
        TextView righView=(TextView)contentView.findViewById(R.id.tv_cancle_pre_author);
        if(result!=null){
            righView.setVisibility(View.GONE);
            // String concatenation turns a null message into the text "null" instead of throwing.
            String message=""+result.getMsg();
            subContentView.setText(message);
            leftView.setText(R.string.sure_str);
        }
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs; with no result, the listener is not
                // called at all.
                dismiss();
                if(listener!=null){
                    if(result!=null){
                        listener.onLeftButtonClick(result.hasCancleSucess());
                    }
                }
            }
        });
        righView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown only when no result was given, since a result hides this button.
                dismiss();
                if(listener!=null){
                    listener.onSubmitCanclePreAuthor();
                }
            }
        });
    }
}
