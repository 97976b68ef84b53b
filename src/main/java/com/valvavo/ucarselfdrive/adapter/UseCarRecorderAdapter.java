/*
 * Lists use-car records with plate number and pickup and return times, inflating a fresh row each
 * call. Records with order insurance show a link that opens
 * OrderUseCarRecorderInsurenceCardActivity for that car.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.applibrary.base.BaseListAdapter;
import com.valvavo.ucarselfdrive.actitvity.OrderUseCarRecorderInsurenceCardActivity;
import com.valvavo.ucarselfdrive.bean.UseCarRecorderList;
import com.wlzl.eqi.R;

/**
 * 查看用车记录列表适配器
 */
public class UseCarRecorderAdapter extends BaseListAdapter<UseCarRecorderList.UseCarRecorder> {
    public UseCarRecorderAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        convertView = View.inflate(context, R.layout.adpater_use_car_recorder, null);
        TextView carNumber = (TextView)convertView.findViewById(R.id.tv_plate_number);
        TextView takCarTime = (TextView)convertView.findViewById(R.id.tv_order_take_car_time);
        TextView returnCarTime = (TextView)convertView.findViewById(R.id.tv_order_return_car_time);
        TextView reviewInsurence = (TextView)convertView.findViewById(R.id.tv_review_insurence_info);
        // Final so the insurance link's listener can capture this record.
        final UseCarRecorderList.UseCarRecorder recorder = items.get(position);
        carNumber.setText(recorder.getCarPlateNumber());
        takCarTime.setText(recorder.getTakeCarTime());
        returnCarTime.setText(recorder.getReturnCarTime());
        // The link is shown only when hasOrderInsurence is true; GONE also removes its space from
        // the row.
        if (recorder.hasOrderInsurence()) {
            reviewInsurence.setVisibility(View.VISIBLE);
        } else {
            reviewInsurence.setVisibility(View.GONE);
        }

        // The listener is attached whether or not the link is visible, but a GONE view takes no
        // taps, so only insured records can open the card.
        reviewInsurence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String carSeriousNumber = recorder.getCarSeriousNumber();
                Intent intent = new Intent(context, OrderUseCarRecorderInsurenceCardActivity.class);
                // The car's serial number from getCarSeriousNumber is sent under the key "car_id".
                intent.putExtra("car_id", carSeriousNumber);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
