/*
 * Shows every option as a row beside the current keyword, and its filter passes all options
 * through for any non-empty constraint, so nothing is removed. setKeyword stores the text and
 * redraws the rows.
 */
package com.android.applibrary.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.android.applibrary.AppResources;

public class SimpleDropdownAdapter extends BaseAdapter implements Filterable {

	private Context context;
	private String[] options;
	private String keyword;
	private TextView keywordView;
	private TextView optionView;

	public SimpleDropdownAdapter(Context context, String[] option) {
		this.context = context;
		this.options = option;
	}

	public void setKeyword(String name) {
		this.keyword = name;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return options.length;
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the keyword whatever the position, not the option at that position.
		return keyword;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		// A new row is inflated on every call and convertView is not reused; keywordView and
		// optionView end up holding the most recent row's views.
		View convertView = View.inflate(context, AppResources.Layout.simple_dropdown_item, null);
		keywordView = (TextView) convertView
				.findViewById(AppResources.IdRes.tv_search);
		optionView = (TextView) convertView.findViewById(AppResources.IdRes.tv);
		keywordView.setText(keyword);
		optionView.setText(this.options[arg0]);
		return convertView;
	}

	@Override
	public Filter getFilter() {
		Filter filter = new Filter() {

			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				// An empty constraint publishes nothing and triggers no redraw.
				if (!TextUtils.isEmpty(constraint.toString()))
					SimpleDropdownAdapter.this.notifyDataSetChanged();
			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				if (!TextUtils.isEmpty(constraint.toString())) {
					results.values = options;
					results.count = options.length;
				}
				return results;
			}

		};
		return filter;
	}
}
