/*
 * Lists order contracts by name and, on a row tap, opens WebActivity on a URL built from the
 * contract's file path. Each call inflates a new row and attaches a click listener that captures
 * that row's item.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.applibrary.base.BaseListAdapter;
import com.android.applibrary.utils.CommonUtils;
import com.valvavo.ucarselfdrive.actitvity.WebActivity;
import com.valvavo.ucarselfdrive.bean.RentOrderContractItemData;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.wlzl.eqi.R;

/**
 * 订单合同列表adapter，点击在网页中查看合同
 */
public class RentOrderContractAdapter extends BaseListAdapter<RentOrderContractItemData> {
    public RentOrderContractAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        convertView = View.inflate(context, R.layout.rent_order_contract_item_layout, null);
        TextView contractName = (TextView)convertView.findViewById(R.id.tv_contract_name);
        final RentOrderContractItemData item = items.get(position);
        contractName.setText(item.getContractName());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is plain concatenation: ApiUrls.FILE_URL_PREFIX, then "fileUrl=", then
                // the path as stored, with no encoding step in this method.
                String url = ApiUrls.FILE_URL_PREFIX + "fileUrl=" + item.getContractPath();
                Intent intent = new Intent(context, WebActivity.class);
                // An empty or null contract name falls back to the activity_defaut_contract_title
                // string, so the web page always gets a title.
                intent.putExtra("TITLE",
                        CommonUtils.isEmptyOrNullString(item.getContractName()) ?
                                context.getResources().getString(R.string.activity_defaut_contract_title) : item.getContractName());
                // The URL goes in as the intent's data URI, not as an extra.
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
            }
        });
        return convertView;
    }

}
