/*
 * Builds the whole sheet in code: a rounded card holding the title and a scrollable column of
 * rows, and below it a separate rounded cancel row, all in a full-width dialog pinned to the
 * bottom. Items are collected in sheetItemList and turned into rows only by setSheetItems. That
 * method runs from create, show and insertSheetItem. Tapping a row passes its 1-based position to
 * that item's listener.
 */
package com.android.applibrary.ui.view.iosdialogstyle;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wlzl.eqi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * iOS-style action sheet at the bottom of the screen: an optional title, one row per sheet item
 * and a separate 取消 row. builder() must be called before any setter.
 */
public class ActionSheetDialog {

    private Context context;
    private Dialog dialog;
    private TextView titleText;
    private LinearLayout itemsLayout;
    private List<SheetItem> sheetItemList;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    /**
     * Creates every view and the Dialog. Each setter dereferences dialog or titleText, so calling
     * one before this throws NullPointerException.
     */
    public ActionSheetDialog builder() {
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (8 * density);
        int rowHeight = (int) (45 * density);

        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setPadding(padding, padding, padding, padding);
        // A minimum width of the full screen keeps the sheet from shrinking to the width of its
        // text.
        view.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);

        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackground(newCardBackground(density));
        titleText = new TextView(context);
        titleText.setGravity(Gravity.CENTER);
        titleText.setTextColor(0xFF8F8F8F);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        titleText.setVisibility(View.GONE);
        // The title gets a fixed 45 dp row but stays GONE until setTitle, so an untitled sheet
        // starts straight with its rows.
        card.addView(titleText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
        // The rows sit in a ScrollView, so a long item list scrolls inside the card.
        ScrollView scrollView = new ScrollView(context);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(itemsLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        card.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.addView(card, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView cancelText = new TextView(context);
        cancelText.setText(R.string.libui_cancel);
        cancelText.setGravity(Gravity.CENTER);
        cancelText.setTextColor(context.getResources().getColor(R.color.libui_dialog_button));
        cancelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        cancelText.setTypeface(null, Typeface.BOLD);
        cancelText.setBackground(newCardBackground(density));
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel row only closes the dialog; no item listener is called.
                dialog.dismiss();
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight);
        cancelParams.topMargin = padding;
        view.addView(cancelText, cancelParams);

        dialog = new Dialog(context, R.style.LibuiAlertDialog);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // LEFT and BOTTOM gravity with zero offsets and MATCH_PARENT width pin the window to the
        // bottom edge across the whole screen.
        window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        return this;
    }

    /**
     * Builds a fresh drawable on each call, since the card and the cancel row each need their own
     * background.
     */
    private static GradientDrawable newCardBackground(float density) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(10 * density);
        return background;
    }

    /**
     * Only changes the title view; rows already built keep their dividers until setSheetItems runs
     * again.
     */
    public ActionSheetDialog setTitle(String title) {
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(title);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * Only records the item; rows appear at the next create, show or insertSheetItem.
     */
    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
        if (sheetItemList == null) {
            sheetItemList = new ArrayList<SheetItem>();
        }
        sheetItemList.add(new SheetItem(strItem, color, listener));
        return this;
    }

    /**
     * Adds an item above the others and redraws the rows, so it can be called while the sheet
     * is showing.
     */
    public ActionSheetDialog insertSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
        if (sheetItemList == null) {
            sheetItemList = new ArrayList<SheetItem>();
        }
        // Putting the item at index 0 shifts every other row down by one, so the numbers passed to
        // listeners shift too.
        sheetItemList.add(0, new SheetItem(strItem, color, listener));
        setSheetItems();
        return this;
    }

    /**
     * Lays out the item rows without showing the sheet.
     */
    public ActionSheetDialog create() {
        setSheetItems();
        return this;
    }

    /**
     * Rows are numbered from 1 in the order they stand; that number is passed to the listener.
     */
    private void setSheetItems() {
        // Clears the old rows first, so repeated calls rebuild the list instead of adding copies.
        itemsLayout.removeAllViews();
        if (sheetItemList == null || sheetItemList.isEmpty()) {
            return;
        }
        float density = context.getResources().getDisplayMetrics().density;
        for (int i = 1; i <= sheetItemList.size(); i++) {
            final int index = i;
            final SheetItem sheetItem = sheetItemList.get(i - 1);

            // A divider goes above every row except the first, and above the first too when the
            // title is showing: three items and a title give three dividers, three items without a
            // title give two.
            if (i > 1 || titleText.getVisibility() == View.VISIBLE) {
                View line = new View(context);
                line.setBackgroundColor(context.getResources().getColor(R.color.libui_dialog_line));
                itemsLayout.addView(line, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) (0.5f * density))));
            }

            TextView textView = new TextView(context);
            textView.setText(sheetItem.name);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            textView.setGravity(Gravity.CENTER);
            // A null color falls back to Black_4444444; the hex name is parsed by
            // Color.parseColor.
            textView.setTextColor(Color.parseColor(sheetItem.color == null
                    ? SheetItemColor.Black_4444444.getName() : sheetItem.color.getName()));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row does not close the sheet; with a null listener the tap does nothing.
                    if (sheetItem.itemClickListener != null) {
                        sheetItem.itemClickListener.onClick(index);
                    }
                }
            });
            itemsLayout.addView(textView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) (45 * density)));
        }
    }

    public ActionSheetDialog show() {
        // Rebuilds the rows on every show, so items added since the last create are included.
        setSheetItems();
        dialog.show();
        return this;
    }

    public void dismiss() {
        // Does nothing when the sheet is not showing or builder() was never called.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void dismissDialog() {
        dismiss();
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private static class SheetItem {
        String name;
        OnSheetItemClickListener itemClickListener;
        SheetItemColor color;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }

    /**
     * Each constant holds a "#RRGGBB" string that setSheetItems passes to Color.parseColor.
     */
    public enum SheetItemColor {
        Black_4444444("#444444");

        private String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
