/*
 * Shows each City's name in a newly inflated city_choose_item row. convertview is never reused, so
 * every call inflates a fresh layout.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.applibrary.base.BaseListAdapter;
import com.android.applibrary.bean.City;
import com.wlzl.eqi.R;

public class CityAdapter extends BaseListAdapter<City>{
	
	public CityAdapter(Context context) {
		super(context);
	}

	@Override
	public View getItemView(final int index, View convertview, ViewGroup parent) {

		View view = View.inflate(context, R.layout.city_choose_item, null);
		((TextView) view.findViewById(R.id.tv_city_name)).setText(items.get(index).name);
		return view;
	}
}
