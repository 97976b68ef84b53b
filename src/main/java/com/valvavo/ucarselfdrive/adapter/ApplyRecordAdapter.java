/*
 * Shows the existing application records for a car's booking calendar. Each record gets a freshly
 * inflated row with its start time, return time and, when present, the applicant's name.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseListAdapter;
import com.android.applibrary.utils.CommonUtils;
import com.valvavo.ucarselfdrive.bean.ApplyUseCarBookCalendarApplyRecoder;
import com.wlzl.eqi.R;

public class ApplyRecordAdapter extends BaseListAdapter<ApplyUseCarBookCalendarApplyRecoder> {


    public ApplyRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // No view recycling here: each call inflates a new row, so every field is set from the
        // current record and nothing carries over from another position.
        View repairRecoderInfo = View.inflate(context, R.layout.adapter_apply_use_car_book_calendar_apply_recoder, null);

        TextView tvApplyUserCarStartTime = (TextView) repairRecoderInfo.findViewById(R.id.tv_apply_use_car_start_time);
        TextView tvApplyUseCarEndTime = (TextView) repairRecoderInfo.findViewById(R.id.tv_apply_use_car_end_time);
        TextView tvApplyPersonName = (TextView)repairRecoderInfo.findViewById(R.id.tv_apply_person_name);
        RelativeLayout rlPerson =  (RelativeLayout) repairRecoderInfo.findViewById(R.id.rl_apply_person);
        // The name is always written, but its container is shown only when the name is non-null
        // and non-empty, so records without an applicant collapse that line.
        ApplyUseCarBookCalendarApplyRecoder applyUseCarBookCalendarApplyRecoder = items.get(position);
        tvApplyPersonName.setText(applyUseCarBookCalendarApplyRecoder.getPersonName());
        if(!CommonUtils.isEmptyOrNullString(applyUseCarBookCalendarApplyRecoder.getPersonName())){
            rlPerson.setVisibility(View.VISIBLE);
        }else{
            rlPerson.setVisibility(View.GONE);
        }
        tvApplyUserCarStartTime.setText(applyUseCarBookCalendarApplyRecoder.getStartUseCarTime());
        tvApplyUseCarEndTime.setText(applyUseCarBookCalendarApplyRecoder.getReturnCarTime());
        return  repairRecoderInfo;
    }

}
