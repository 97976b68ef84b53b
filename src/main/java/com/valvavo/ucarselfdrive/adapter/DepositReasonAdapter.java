/*
 * Lays out deposit reasons two per list row and keeps a multi-select list of the ones the user
 * taps. getView maps row n to reasons 2n and 2n+1, and bindClickListener paints each cell from
 * selectedReasons and toggles membership on tap. getSelectedReasons hands the caller that live
 * list. Each tap also takes focus from the supplied EditText and hides the soft keyboard, so the
 * context passed in must be an Activity.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.valvavo.ucarselfdrive.bean.DespositeReasonBean;
import com.wlzl.eqi.R;

import java.util.ArrayList;
import java.util.List;

public class DepositReasonAdapter extends BaseAdapter {
    private Context context;
    private List<DespositeReasonBean> reasons;
    private EditText editText;

    public DepositReasonAdapter(Context context, List<DespositeReasonBean> reasons, EditText editText) {
        this.context = context;
        this.reasons = reasons;
        this.editText = editText;
    }

    @Override
    public int getCount() {
        // Row count is the number of reasons halved and rounded up: 5 reasons give (5+1)/2 = 3
        // rows, the last holding one reason, and an empty list gives 0 rows.
        return reasons.size() % 2 == 0 ? reasons.size() / 2 : (reasons.size() + 1) / 2;
    }

    @Override
    public Object getItem(int position) {
        return reasons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Shared by all rows. contains and remove go by the bean's equals, and a reason stays selected
     * when its row scrolls away and is bound again.
     */
    private List<DespositeReasonBean> selectedReasons = new ArrayList<>();

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DespositeReasonBean item1 = reasons.get(position * 2);
        final DespositeReasonBean item2;
        // Only the last row of an odd-length list lacks a second reason. Its cell is made
        // INVISIBLE rather than GONE, so it still takes up its space in the row.
        if (reasons.size() > position * 2 + 1) {
            item2 = reasons.get(position * 2 + 1);
        } else {
            item2 = null;
        }
        // A recycled convertView is bound again to this row's reasons.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.desposite_reason_item, null);
        }
        TextView textView1 = (TextView) convertView.findViewById(R.id.tv_desposite_reason1);
        TextView textView2 = (TextView) convertView.findViewById(R.id.tv_desposite_reason2);
        textView1.setText(item1.getName());
        // Binding again on a recycled view replaces the previous listener, so a tap acts on this
        // row's reason and not on the one the view showed before.
        bindClickListener(textView1, item1);
        if (item2 != null) {
            textView2.setText(item2.getName());
            bindClickListener(textView2, item2);
            textView2.setVisibility(View.VISIBLE);
        } else {
            textView2.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * The background and text color show whether the reason is in selectedReasons; tapping toggles
     * it and switches them to match.
     */
    private void bindClickListener(final TextView textView, final DespositeReasonBean item) {
        boolean selected = selectedReasons.contains(item);
        textView.setBackgroundResource(selected ? R.drawable.desposite_reason_background : R.drawable.desposite_reason_no_background);
        textView.setTextColor(ContextCompat.getColor(context, selected ? R.color.white : R.color.gray_b5b5b5));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.clearFocus();
                if (selectedReasons.contains(item)) {
                    selectedReasons.remove(item);
                    textView.setBackgroundResource(R.drawable.desposite_reason_no_background);
                    textView.setTextColor(ContextCompat.getColor(context, R.color.gray_b5b5b5));
                } else {
                    selectedReasons.add(item);
                    textView.setBackgroundResource(R.drawable.desposite_reason_background);
                    textView.setTextColor(ContextCompat.getColor(context, R.color.white));
                }
                // The keyboard is hidden only when the window has a decor view attached to a
                // window token. The cast means a non-Activity context throws ClassCastException
                // here.
                View view = ((Activity) context).getWindow().peekDecorView();
                if (view != null && view.getWindowToken() != null) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });
    }


    public List<DespositeReasonBean> getSelectedReasons() {
        return selectedReasons;
    }
}
