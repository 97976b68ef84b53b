/*
 * Lays out fixed money amounts three per row and tracks one selected amount, shown by a darker
 * rounded background. getView binds row n to items 3n to 3n+2 and records each bound TextView and
 * its amount in viewValues. A tap stores the amount in selectedKey, empties and unfocuses the
 * companion EditText, hides the keyboard and repaints through refreshBackgrounds. A chosen fixed
 * amount and typed input therefore exclude each other, and clearSelection resets selectedKey so no
 * amount is highlighted.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.android.applibrary.utils.CommonUtils;
import com.wlzl.eqi.R;

import java.util.HashMap;
import java.util.List;

public class FixedMoneyAdapter extends BaseAdapter {
    private Context context;
    private List<String> items;
    private EditText editText;

    public FixedMoneyAdapter(Context context, List<String> items, EditText editText) {
        this.context = context;
        this.items = items;
        this.editText = editText;
    }

    @Override
    public int getCount() {
        // Row count is the item count divided by three, rounded up. 7 items leave remainder 1, so
        // (7+2)/3 = 3 rows. 8 items give (8+1)/3 = 3, and 9 give 9/3 = 3.
        switch (items.size() % 3) {
            case 0:
                return items.size() / 3;
            case 1:
                return (items.size() + 2) / 3;
            case 2:
                return (items.size() + 1) / 3;
            default:
                return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Empty means no amount is selected. Amounts are compared as strings, so "50" and "50.0" would
     * be different keys.
     */
    private String selectedKey = "";
    /**
     * Maps each TextView bound so far to the amount it last showed. Because the view is the key,
     * put overwrites a recycled view's entry instead of adding one.
     */
    private HashMap<TextView, String> viewValues = new HashMap<>();

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final String item11 = items.get(position * 3);
        final String item22;
        if (items.size() > position * 3 + 1) {
            item22 = items.get(position * 3 + 1);
        } else {
            item22 = null;
        }
        final String item33;
        if (items.size() > position * 3 + 2) {
            item33 = items.get(position * 3 + 2);
        } else {
            item33 = null;
        }
        // Rows are inflated once and then filled on every call, so a recycled convertView shows
        // this position's amounts.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.fixed_money_item, null);
        }
        TextView textView1 = (TextView) convertView.findViewById(R.id.tv_fixed_money1);
        TextView textView2 = (TextView) convertView.findViewById(R.id.tv_fixed_money2);
        TextView textView3 = (TextView) convertView.findViewById(R.id.tv_fixed_money3);
        // The amount is shown with "元" appended, while viewValues and selectedKey hold the bare
        // value.
        textView1.setText(item11 + "元");
        viewValues.put(textView1, item11);
        applyBackground(textView1, item11);
        bindClickListener(textView1, item11);
        // An empty amount leaves its cell INVISIBLE just as a missing one does, so the cell keeps
        // its space in the row. The first cell is always filled, because 3*position lies within
        // the list for every row getCount reports.
        if (!CommonUtils.isEmptyOrNullString(item22)) {
            textView2.setText(item22 + "元");
            bindClickListener(textView2, item22);
            textView2.setVisibility(View.VISIBLE);
            viewValues.put(textView2, item22);
            applyBackground(textView2, item22);
        } else {
            textView2.setVisibility(View.INVISIBLE);
        }
        if (!CommonUtils.isEmptyOrNullString(item33)) {
            textView3.setText(item33 + "元");
            bindClickListener(textView3, item33);
            textView3.setVisibility(View.VISIBLE);
            viewValues.put(textView3, item33);
            applyBackground(textView3, item33);
        } else {
            textView3.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    private void applyBackground(TextView view, String value) {
        if (!CommonUtils.isEmptyOrNullString(selectedKey) && value.equals(selectedKey)) {
            view.setBackgroundResource(R.drawable.gray_round_background_black_side_radius_8);
        } else {
            view.setBackgroundResource(R.drawable.white_round_background_gray_side_radius_8);
        }
    }

    private void bindClickListener(final TextView textView, final String item) {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the typed text leaves the tapped fixed amount as the only chosen value.
                editText.setText("");
                editText.clearFocus();
                selectedKey = item;
                View view = ((Activity) context).getWindow().peekDecorView();
                if (view != null && view.getWindowToken() != null) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                refreshBackgrounds();
            }
        });
    }

    public void refreshBackgrounds() {
        // With a selection, the view whose amount equals selectedKey gets the dark background and
        // the rest get the plain one. With none, all get the plain one. notifyDataSetChanged then
        // binds the visible rows again, and applyBackground gives them the same result.
        if (!viewValues.isEmpty() && !CommonUtils.isEmptyOrNullString(selectedKey)) {
            for (TextView view : viewValues.keySet()) {
                if (viewValues.get(view).equals(selectedKey)) {
                    view.setBackgroundResource(R.drawable.gray_round_background_black_side_radius_8);
                } else {
                    view.setBackgroundResource(R.drawable.white_round_background_gray_side_radius_8);
                }
            }
        } else {
            for (TextView view : viewValues.keySet()) {
                view.setBackgroundResource(R.drawable.white_round_background_gray_side_radius_8);
            }
        }
        notifyDataSetChanged();
    }

    public void clearSelection() {
        // Resetting to empty takes the no-selection branch of refreshBackgrounds, so every known
        // cell returns to the plain background.
        selectedKey = "";
        refreshBackgrounds();
    }

    public String getSelectedKey() {
        return selectedKey;
    }
}
