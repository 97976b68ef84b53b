/*
 * Lists rental contracts by name and, on a row tap, opens ConstractImageViewActivity to page
 * through that contract's images. Each call inflates a new row and attaches a listener that
 * captures the row's item.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.applibrary.base.BaseListAdapter;
import com.valvavo.ucarselfdrive.actitvity.ConstractImageViewActivity;
import com.valvavo.ucarselfdrive.bean.RentOrderCarContractItemData;
import com.wlzl.eqi.R;

/**
 * 订单合同列表adapter，点击查看合同图片
 */
public class RentCarContractAdapter extends BaseListAdapter<RentOrderCarContractItemData> {
    public RentCarContractAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        convertView = View.inflate(context, R.layout.rent_car_contract_item_layout, null);
        TextView contractName = (TextView)convertView.findViewById(R.id.tv_contract_name);
        final RentOrderCarContractItemData item = items.get(position);
        contractName.setText(item.getContractName());
        // The whole row is the click target, not only the name text.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ConstractImageViewActivity.class);
                // Index 0 opens the viewer on the first image; the title and the URL list from
                // getContractPath travel as extras under "title" and "image_urls".
                intent.putExtra("image_index", 0);
                intent.putExtra("title", item.getContractName());
                intent.putStringArrayListExtra("image_urls", item.getContractPath());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

}
