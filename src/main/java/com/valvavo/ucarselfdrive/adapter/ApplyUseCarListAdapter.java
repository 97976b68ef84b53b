/*
 * Lists car-use applications. Each bind inflates a new row and fills the plate number, pay type,
 * application and use times, and an optional approval time. The application status code picks a
 * status icon and the display text that OrderManager returns for that code. A constructor flag
 * decides whether the applicant row is shown.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseListAdapter;
import com.android.applibrary.utils.CommonUtils;
import com.valvavo.ucarselfdrive.bean.ApplyUseCarListItemData;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.wlzl.eqi.R;

public class ApplyUseCarListAdapter extends BaseListAdapter<ApplyUseCarListItemData> {

        /**
         * Set from the constructor: "1" shows the applicant row, "0" hides it, and any other value
         * leaves the layout's own visibility.
         */
        private String showPersonFlag = "";
        public ApplyUseCarListAdapter(Context context,String showPersonFlag) {
                super(context);
                this.showPersonFlag = showPersonFlag;
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
                // Rows are not recycled; every call inflates a fresh layout, so any visibility or
                // image not set below stays at its layout default.
                View applyItem = View.inflate(context, R.layout.adapter_apply_use_car_list_item_layout, null);
                    LinearLayout llApplyAgreeTimeLayout = (LinearLayout) applyItem.findViewById(R.id.ll_apply_agree_time);
                TextView tvApplyCarPlateNumber = (TextView) applyItem.findViewById(R.id.tv_apply_car_plate_number);
                TextView tvApplyCarUserPayType = (TextView) applyItem.findViewById(R.id.tv_apply_use_car_pay_type);
                TextView tvApplyTime = (TextView) applyItem.findViewById(R.id.tv_apply_time);
                TextView tvApplyAgreeTime = (TextView) applyItem.findViewById(R.id.tv_apply_agree_time);
                TextView tvApplyUseCarStartTime = (TextView) applyItem.findViewById(R.id.tv_apply_use_car_start_time);
                TextView tvApplyUseCarEndTime = (TextView) applyItem.findViewById(R.id.tv_apply_use_car_end_time);
                TextView tvApplyApplyStatus = (TextView) applyItem.findViewById(R.id.tv_apply_status);
                LinearLayout llApplyPerson =  (LinearLayout) applyItem.findViewById(R.id.ll_apply_use_car_person);
                TextView tvApplyPerson = (TextView) applyItem.findViewById(R.id.tv_apply_use_car_person);
                ImageView ivApplyStatus = (ImageView) applyItem.findViewById(R.id.iv_apply_status);
                ApplyUseCarListItemData applyUseCarListItemData = items.get(position);
                tvApplyCarPlateNumber.setText(applyUseCarListItemData.getPlateNumber());
                tvApplyCarUserPayType.setText(applyUseCarListItemData.getPayType());
                // The raw code written here never survives. Each branch below overwrites it, known
                // codes with OrderManager's text and any other code with an empty string.
                tvApplyApplyStatus.setText(applyUseCarListItemData.getApplyStatus());
                // Known codes are 100, 200, 300, 400, 500, 600 and 800, and each makes the status
                // icon visible. Codes 300, 400 and 500 share the failed icon, 200 and 600 share
                // the pass icon, and 100 has its own waiting icon.
                if("100".equals(applyUseCarListItemData.getApplyStatus())){
                    ivApplyStatus.setVisibility(View.VISIBLE);
                    ivApplyStatus.setImageResource(R.drawable.icon_apply_wart_for_agree);
                    tvApplyApplyStatus.setText(OrderManager.getInstance().getApplyStatusText(applyUseCarListItemData.getApplyStatus()));
                }else if("200".equals(applyUseCarListItemData.getApplyStatus())){
                    ivApplyStatus.setVisibility(View.VISIBLE);
                    ivApplyStatus.setImageResource(R.drawable.icon_apply_pass);
                    // For code 200 the pass icon is set first, then replaced by the free-pass icon
                    // when the application was passed automatically.
                    if(applyUseCarListItemData.isAutoApplyPass()){
                        ivApplyStatus.setImageResource(R.drawable.icon_apply_pass_free);
                         }
                    tvApplyApplyStatus.setText(OrderManager.getInstance().getApplyStatusText(applyUseCarListItemData.getApplyStatus()));
                }else if("400".equals(applyUseCarListItemData.getApplyStatus())){
                    ivApplyStatus.setVisibility(View.VISIBLE);
                    ivApplyStatus.setImageResource(R.drawable.icon_apply_agree_faild);
                    tvApplyApplyStatus.setText(OrderManager.getInstance().getApplyStatusText(applyUseCarListItemData.getApplyStatus()));
                } else if("800".equals(applyUseCarListItemData.getApplyStatus())){
                    ivApplyStatus.setVisibility(View.VISIBLE);
                    // Code 800 sets an image only for automatic passes; otherwise the icon keeps
                    // whatever image the freshly inflated layout gives it.
                    if(applyUseCarListItemData.isAutoApplyPass()){
                        ivApplyStatus.setImageResource(R.drawable.icon_apply_pass_free);
                    }
                    tvApplyApplyStatus.setText(OrderManager.getInstance().getApplyStatusText(applyUseCarListItemData.getApplyStatus()));
                }else if("300".equals(applyUseCarListItemData.getApplyStatus())){
                    ivApplyStatus.setVisibility(View.VISIBLE);
                    ivApplyStatus.setImageResource(R.drawable.icon_apply_agree_faild);
                    tvApplyApplyStatus.setText(OrderManager.getInstance().getApplyStatusText(applyUseCarListItemData.getApplyStatus()));
                }else if("500".equals(applyUseCarListItemData.getApplyStatus())){
                    ivApplyStatus.setVisibility(View.VISIBLE);
                    ivApplyStatus.setImageResource(R.drawable.icon_apply_agree_faild);
                    tvApplyApplyStatus.setText(OrderManager.getInstance().getApplyStatusText(applyUseCarListItemData.getApplyStatus()));
                }else if("600".equals(applyUseCarListItemData.getApplyStatus())){
                    ivApplyStatus.setVisibility(View.VISIBLE);
                    ivApplyStatus.setImageResource(R.drawable.icon_apply_pass);
                    tvApplyApplyStatus.setText(OrderManager.getInstance().getApplyStatusText(applyUseCarListItemData.getApplyStatus()));
                } else{
                    ivApplyStatus.setVisibility(View.GONE);
                    tvApplyApplyStatus.setText("");
                }
                tvApplyPerson.setText(""+applyUseCarListItemData.getPersonName());
                // Only the visibility of the applicant row depends on showPersonFlag; the name
                // text above is filled either way.
                if("1".equals(showPersonFlag)){
                    llApplyPerson.setVisibility(View.VISIBLE);
                }else if("0".equals(showPersonFlag)){
                    llApplyPerson.setVisibility(View.GONE);
                }

                tvApplyTime.setText(applyUseCarListItemData.getApplyTime());
                tvApplyUseCarStartTime.setText(applyUseCarListItemData.getStartUseCarTime());
                tvApplyUseCarEndTime.setText(applyUseCarListItemData.getReturnCarTime());
                // The approval-time row appears only when a pass time is present. An item whose
                // pass time is null or empty collapses the whole row, label included.
                if(!CommonUtils.isEmptyOrNullString(applyUseCarListItemData.getApplyPassTime())) {
                    llApplyAgreeTimeLayout.setVisibility(View.VISIBLE);
                    tvApplyAgreeTime.setText(applyUseCarListItemData.getApplyPassTime());
                }else{
                    llApplyAgreeTimeLayout.setVisibility(View.GONE);
                }
                return applyItem;
        }
}
