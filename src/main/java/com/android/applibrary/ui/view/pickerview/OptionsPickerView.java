/*
 * Builds its whole view tree in code and attaches it to the given container at once: a top bar,
 * then three equal ListView columns, each backed by a ColumnAdapter that reads its rows through
 * getColumnItems. The selected array is the one piece of state shared by clicks, the text setters,
 * the adapters and the 确定 handler. Every change goes through selectRow, which refreshes all
 * columns so that which columns are shown, and what they hold, follows the current selection. Call
 * setPicker before show, since show runs setupViews, which scrolls each column to its selected
 * row. Closing never hides the view itself; it only calls the OnDismissListener.
 */
package com.android.applibrary.ui.view.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.ui.view.pickerview.listener.OnDismissListener;
import com.wlzl.eqi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker of up to three option columns, drawn into the given container (usually a bottom
 * dialog's content). With linkage the second column lists options2Items.get(first) and the third
 * options3Items.get(first).get(second); without it they list the first inner list. 确定 reports
 * the three selected indexes, 取消 only closes.
 */
public class OptionsPickerView<T> {

    private final Context context;
    private final View rootView;
    private final TextView titleText;
    /**
     * Index i of both arrays is column i; the adapters are created only after the lists are
     * attached to the container.
     */
    private final ListView[] columnViews = new ListView[3];
    private final BaseAdapter[] columnAdapters = new BaseAdapter[3];

    /**
     * Held by reference as given to setPicker; a null options2Items or options3Items hides that
     * column.
     */
    private ArrayList<T> options1Items;
    private ArrayList<ArrayList<T>> options2Items;
    private ArrayList<ArrayList<ArrayList<T>>> options3Items;
    private boolean linkage;
    /**
     * Selected row per column, reset to 0 by setPicker; this is what 确定 reports and what
     * ColumnAdapter draws bold on the grey band.
     */
    private final int[] selected = new int[3];

    /**
     * Entry i styles the rows of column i; a null entry falls back to the option's plain text.
     */
    private final PickerSelectCallback[] selectCallbacks = new PickerSelectCallback[3];
    private final PickerDismissCallback[] dismissCallbacks = new PickerDismissCallback[3];

    private OnOptionsSelectListener optionsSelectListener;
    private OnDismissListener onDismissListener;
    /**
     * True by default, so 确定 closes the picker after reporting.
     */
    private boolean dismissOnSelect = true;

    public OptionsPickerView(Context context, ViewGroup decorView) {
        this.context = context;
        // Every dp size below is multiplied by this; e.g. at density 2 the 45dp bar is 90px and
        // the 200dp column area 400px.
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        rootView = root;

        // Top bar: 取消 on the left, the title in the middle, 确定 on the right.
        RelativeLayout topBar = new RelativeLayout(context);
        topBar.setBackgroundColor(0xFFF5F5F5);
        TextView cancelText = newBarText(R.string.libui_cancel, R.color.libui_dialog_message, density);
        RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        cancelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        topBar.addView(cancelText, cancelParams);
        titleText = new TextView(context);
        titleText.setGravity(Gravity.CENTER);
        titleText.setTextColor(context.getResources().getColor(R.color.libui_dialog_title));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        topBar.addView(titleText, titleParams);
        TextView submitText = newBarText(R.string.libui_sure, R.color.libui_dialog_button, density);
        RelativeLayout.LayoutParams submitParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        submitParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        topBar.addView(submitText, submitParams);
        root.addView(topBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (45 * density)));

        LinearLayout columns = new LinearLayout(context);
        columns.setOrientation(LinearLayout.HORIZONTAL);
        // Width 0 with weight 1 splits the row evenly among visible columns; a GONE column gives
        // its share to the others.
        for (int i = 0; i < 3; i++) {
            columnViews[i] = new ListView(context);
            columnViews[i].setDivider(null);
            columnViews[i].setVerticalScrollBarEnabled(false);
            columns.addView(columnViews[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        root.addView(columns, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (200 * density)));
        // Attached here, so the picker is already inside the container before show, which only
        // makes it visible.
        decorView.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        for (int i = 0; i < 3; i++) {
            // Each listener captures its own final column index, so a click is routed to selectRow
            // for that column.
            final int column = i;
            columnAdapters[i] = new ColumnAdapter(i);
            columnViews[i].setAdapter(columnAdapters[i]);
            columnViews[i].setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectRow(column, position);
                }
            });
        }
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnData();
            }
        });
    }

    private TextView newBarText(int textRes, int colorRes, float density) {
        TextView textView = new TextView(context);
        textView.setText(textRes);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(context.getResources().getColor(colorRes));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int padding = (int) (15 * density);
        textView.setPadding(padding, 0, padding, 0);
        return textView;
    }

    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items, boolean linkage) {
        // The third column gets no list, so it stays hidden.
        setPicker(options1Items, options2Items, null, linkage);
    }

    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items,
                          ArrayList<ArrayList<ArrayList<T>>> options3Items, boolean linkage) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        this.linkage = linkage;
        // Indexes left from earlier data could point past the new lists, so all three restart at
        // 0.
        selected[0] = selected[1] = selected[2] = 0;
        refreshColumns();
    }

    /**
     * Relative widths of the three columns; a value of 0 or less keeps that column's width.
     */
    public void setColumnWeights(float weight1, float weight2, float weight3) {
        float[] weights = {weight1, weight2, weight3};
        for (int i = 0; i < 3; i++) {
            if (weights[i] > 0) {
                // The cast holds because the constructor added every column with
                // LinearLayout.LayoutParams; setting them again makes the parent lay out anew.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) columnViews[i].getLayoutParams();
                lp.weight = weights[i];
                columnViews[i].setLayoutParams(lp);
            }
        }
    }

    /**
     * Same as setColumnWeights.
     */
    public void setDisplayParams(float weight1, float weight2, float weight3) {
        setColumnWeights(weight1, weight2, weight3);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * Label styles per column; a null entry leaves that column's labels as they are.
     */
    public void setSelectCallback(PickerSelectCallback callback1, PickerSelectCallback callback2,
                                  PickerSelectCallback callback3) {
        selectCallbacks[0] = callback1;
        selectCallbacks[1] = callback2;
        selectCallbacks[2] = callback3;
        // Refreshes at once so rows already on screen take the new styles.
        refreshColumns();
    }

    public void setDismissCallback(PickerDismissCallback callback1, PickerDismissCallback callback2,
                                   PickerDismissCallback callback3) {
        dismissCallbacks[0] = callback1;
        dismissCallbacks[1] = callback2;
        dismissCallbacks[2] = callback3;
        refreshColumns();
    }

    /**
     * Selects the first-column option whose text equals option; no match changes nothing.
     */
    public void setSelectedOption(String option) {
        // indexOf compares String.valueOf of each item with the given text.
        int index = indexOf(getColumnItems(0), option);
        if (index >= 0) {
            selectRow(0, index);
        }
    }

    /**
     * Selects options by their text: either one first-column option, or one option per column
     * joined with ":" (e.g. "10:30" selects "10" in the first column and "30" in the second).
     */
    public void setSelectedText(String text) {
        if (text == null) {
            return;
        }
        // A whole-string match in the first column is tried first, so an option that itself
        // contains ":" is not split.
        int index = indexOf(getColumnItems(0), text);
        if (index >= 0) {
            selectRow(0, index);
            return;
        }
        String[] parts = text.split(":");
        // Parts apply left to right: with linkage, selecting in column 0 resets columns 1 and 2
        // and switches their lists, so the next part is looked up in the new list. Parts past the
        // third are ignored, and a part with no match leaves its column as it was.
        for (int i = 0; i < parts.length && i < 3; i++) {
            index = indexOf(getColumnItems(i), parts[i].trim());
            if (index >= 0) {
                selectRow(i, index);
            }
        }
    }

    public void setDismissOnSelect(boolean dismissOnSelect) {
        this.dismissOnSelect = dismissOnSelect;
    }

    public void setOnOptionsSelectListener(OnOptionsSelectListener listener) {
        this.optionsSelectListener = listener;
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    /**
     * Fills the columns and scrolls each one to its selected option.
     */
    public void setupViews() {
        refreshColumns();
        for (int i = 0; i < 3; i++) {
            final ListView columnView = columnViews[i];
            // 200dp of 40dp rows shows five rows, so starting two rows above the selection puts it
            // in the middle: selected 5 gives top 3, showing rows 3 to 7. Rows 0 and 1 cannot be
            // centred and start at 0.
            final int top = Math.max(0, selected[i] - 2);
            columnView.setSelection(top);
            // Again once laid out, since a list not yet measured may ignore the first call.
            columnView.post(new Runnable() {
                @Override
                public void run() {
                    columnView.setSelection(top);
                }
            });
        }
    }

    public void show() {
        setupViews();
        rootView.setVisibility(View.VISIBLE);
    }

    /**
     * The picker lives in the caller's dialog, so closing means telling the dismiss listener,
     * which closes that dialog.
     */
    public void dismiss() {
        if (onDismissListener != null) {
            onDismissListener.onDismiss(this);
        }
    }

    private void returnData() {
        if (optionsSelectListener != null) {
            optionsSelectListener.onOptionsSelect(selected[0], selected[1], selected[2]);
        }
        // Read after the listener, which may turn it off to keep the picker open.
        if (dismissOnSelect) {
            dismiss();
        }
    }

    private void selectRow(int column, int position) {
        selected[column] = position;
        // Under linkage the lists of later columns depend on this one, so their old indexes are
        // dropped; e.g. picking row 3 in column 0 gives selected {3, 0, 0}. Without linkage later
        // columns keep their rows.
        if (linkage) {
            for (int i = column + 1; i < 3; i++) {
                selected[i] = 0;
            }
        }
        // Redraws all columns, since a new first or second index can switch, show or hide the
        // lists after it.
        refreshColumns();
    }

    /**
     * Null means the column has no list and is hidden; an empty list keeps the column shown with
     * no rows.
     */
    private List<T> getColumnItems(int column) {
        if (column == 0) {
            return options1Items;
        }
        if (column == 1) {
            if (options2Items == null || options2Items.isEmpty()) {
                return null;
            }
            // Without linkage the second column always lists options2Items.get(0). With three
            // inner lists and selected[0] at 4, this returns null and the column hides instead of
            // throwing.
            int index = linkage ? selected[0] : 0;
            return index < options2Items.size() ? options2Items.get(index) : null;
        }
        if (options3Items == null || options3Items.isEmpty()) {
            return null;
        }
        int first = linkage ? selected[0] : 0;
        int second = linkage ? selected[1] : 0;
        // Each level is bounds-checked, so a missing sublist hides the third column instead of
        // throwing.
        if (first >= options3Items.size() || options3Items.get(first) == null
                || second >= options3Items.get(first).size()) {
            return null;
        }
        return options3Items.get(first).get(second);
    }

    private int indexOf(List<T> items, String text) {
        if (items == null) {
            return -1;
        }
        for (int i = 0; i < items.size(); i++) {
            // Uses the same String.valueOf text the adapter shows before any callback, so a null
            // item matches the text "null".
            if (String.valueOf(items.get(i)).equals(text)) {
                return i;
            }
        }
        return -1;
    }

    private void refreshColumns() {
        for (int i = 0; i < 3; i++) {
            List<T> items = getColumnItems(i);
            columnViews[i].setVisibility(items == null ? View.GONE : View.VISIBLE);
            // notifyDataSetChanged makes each ListView call getCount and getView again, which read
            // getColumnItems and selected afresh.
            columnAdapters[i].notifyDataSetChanged();
        }
    }

    /**
     * One column: its options from getColumnItems, the selected one on a grey band.
     */
    private class ColumnAdapter extends BaseAdapter {
        private final int column;

        ColumnAdapter(int column) {
            this.column = column;
        }

        @Override
        public int getCount() {
            List<T> items = getColumnItems(column);
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            // Only called for positions below getCount, so the list is not null here.
            return getColumnItems(column).get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row keeps the previous row's text and style, so text, typeface, colour
            // and background are all set on every call.
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = new TextView(context);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                textView.setSingleLine(true);
                textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) (40 * context.getResources().getDisplayMetrics().density)));
            }
            String option = String.valueOf(getItem(position));
            boolean isSelected = position == selected[column];
            CharSequence text = option;
            // The select callback applies only to the selected row; every other row, and the
            // selected row when column has no select callback, goes to the dismiss callback if
            // set.
            if (isSelected && selectCallbacks[column] != null) {
                text = selectCallbacks[column].onOptionSelected(option);
            } else if (dismissCallbacks[column] != null) {
                text = dismissCallbacks[column].onOptionDismissed(option);
            }
            textView.setText(text);
            textView.setTypeface(null, isSelected ? Typeface.BOLD : Typeface.NORMAL);
            textView.setTextColor(context.getResources().getColor(
                    isSelected ? R.color.libui_dialog_title : R.color.libui_dialog_message));
            // Colour 0 is fully transparent, clearing the band from a recycled row that was
            // selected before.
            textView.setBackgroundColor(isSelected
                    ? context.getResources().getColor(R.color.libui_picker_selected) : 0);
            return textView;
        }
    }

    /**
     * Told the selected index of each column when 确定 is pressed; unused columns report 0.
     */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3);
    }
}
