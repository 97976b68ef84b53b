/*
 * Shows address search results and saved addresses in one list. addAll sorts entries by poiType,
 * highest first, and keeps only type 1 entries when common addresses are turned off. getItemView
 * then picks a row layout by type: family, company and common-address rows show a title, and any
 * other type shows title plus address.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.applibrary.base.BaseListAdapter;
import com.android.applibrary.bean.PoiInfo;
import com.wlzl.eqi.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiAddressAdapter extends BaseListAdapter<PoiInfo> {
    /**
     * Fixed at construction; false limits the list to poiType 1 entries.
     */
    private boolean showCommonAddress = true ;

    public static final String SHOULD_SHOW_COMMON_ADDRESS_KEY = "should_Show_Common_Address";
    public static final String AUTO_CLOSE_ACTIVITY_KEY = "should_auto_close_activity";
    public PoiAddressAdapter(Context context, boolean showCommonAddress) {
        super(context);
        this.showCommonAddress = showCommonAddress ;
    }

    @Override
    public void addAll(List<PoiInfo> pList) {
        super.addAll(pList);
        //对poi信息进行一次排序
        Collections.sort(items, new Comparator() {
            public int compare(Object o1, Object o2) {
                PoiInfo p1= (PoiInfo)o1;
                PoiInfo p2= (PoiInfo)o2;
                return comparePoiType(p1, p2);
            }

            /**
             *  按poi类型从大到小排序
             */
            public int comparePoiType(PoiInfo p1, PoiInfo p2) {
                int s = p2.getPoiType() - p1.getPoiType();
                return s;
            }
        });
        // The filter builds a new list and assigns it to items, so the list the base call filled
        // is replaced rather than edited in place.
        if(!showCommonAddress){
            //只保留poi类型为1的数据
            ArrayList<PoiInfo> arrayList = new ArrayList<PoiInfo>();
            for (PoiInfo applyCarInfo : items) {
               if(applyCarInfo.getPoiType()==1){
                   arrayList.add(applyCarInfo);
               }
            }
            items = arrayList;
        }
    }


    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        PoiInfo poiInfo = items.get(position);
        View commonAddressInfo;
        // Types 3, 4 and 2 map to the family, company and common-address layouts. Type 1 and any
        // other value use the general address row with both title and address.
        if(3 == poiInfo.getPoiType()){
            commonAddressInfo = View.inflate(context, R.layout.common_address_family_item, null);
            TextView tvCommonAddressFamily = (TextView) commonAddressInfo.findViewById(R.id.tv_family_address);
            tvCommonAddressFamily.setText(poiInfo.getPoiTitle());
        }else if(4 == poiInfo.getPoiType()){
            commonAddressInfo = View.inflate(context, R.layout.common_address_company_item, null);
            TextView tvCommonAddressCompany = (TextView) commonAddressInfo.findViewById(R.id.tv_company_address);
            tvCommonAddressCompany.setText(poiInfo.getPoiTitle());
        }else if(2 == poiInfo.getPoiType()){
            commonAddressInfo = View.inflate(context, R.layout.common_address_item, null);
            TextView tvCommonAddressItem = (TextView) commonAddressInfo.findViewById(R.id.tv_common_address);
            tvCommonAddressItem.setText(poiInfo.getPoiTitle());
        }else{
            commonAddressInfo = View.inflate(context, R.layout.address_info_item, null);
            TextView tvPoiTitle = (TextView) commonAddressInfo.findViewById(R.id.tv_location_poi_title);
            TextView tvPoiAddress = (TextView) commonAddressInfo.findViewById(R.id.tv_location_poi_address);
            tvPoiTitle.setText(poiInfo.getPoiTitle());
            tvPoiAddress.setText(poiInfo.getPoiAddress());
        }
        return commonAddressInfo;
    }



}
