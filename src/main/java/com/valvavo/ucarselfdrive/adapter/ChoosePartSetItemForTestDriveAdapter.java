/*
 * Shows a list of NodeBeanForLong sites in which at most one row, the last one tapped, reveals its
 * phone-and-choose panel. Each row is inflated fresh and stored in viewCache under its position.
 * Tapping a row whose node has cars records selectedPosition, tells the listener through
 * onPartSetItemClicked and redraws the list so only that row's panel shows. The confirm button
 * inside the panel reports onPartSetItemChoosed, and the phone icon opens a call dialog through
 * UserDataHelper. setItems clears the selection, so a new list starts with no panel open.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseListAdapter;
import com.android.applibrary.utils.CommonUtils;
import com.valvavo.ucarselfdrive.bean.NodeBeanForLong;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.wlzl.eqi.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChoosePartSetItemForTestDriveAdapter extends BaseListAdapter<NodeBeanForLong> {

    /**
     * -1 means no row is selected; it matches no position, because list positions start at 0.
     */
    private int selectedPosition = -1;
    /**
     * Keyed by list position and holding the last view built for that position; the row click
     * walks it to hide the confirm button on every cached row.
     */
    private HashMap<Integer, View> viewCache = new HashMap<>();
    private OnPartSetItemChoosedListener listener;
    private Context hostContext;

    /**
     * onPartSetItemClicked fires when a row with cars is tapped, and onPartSetItemChoosed fires
     * when that row's confirm button is tapped.
     */
    public interface OnPartSetItemChoosedListener {
        void onPartSetItemClicked(NodeBeanForLong bean);

        void onPartSetItemChoosed(NodeBeanForLong bean);
    }

    public ChoosePartSetItemForTestDriveAdapter(Context context) {
        super(context);
        hostContext = context;
    }

    @Override
    public void addAll(List<NodeBeanForLong> list) {
        super.addAll(list);
    }

    @Override
    public void setItems(List<NodeBeanForLong> items) {
        // The selection is reset before the items are replaced, so an index from the old list
        // can't open the panel on whichever new row now sits at that position.
        selectedPosition = -1;
        super.setItems(items);
    }

    /**
     * Returns null for a position that was never built, and otherwise the most recent view made
     * for it.
     */
    public View getItemView(int position) {
        return viewCache.get(position);
    }

    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new view is inflated on every call, so no listener or
        // styling carries over from a recycled row.
        View view = View.inflate(hostContext, R.layout.choose_test_drive_part_site_info_item, null);
        final NodeBeanForLong node = items.get(position);

        TextView tvPartsetTitle = (TextView) view.findViewById(R.id.tv_partset_title);
        TextView tvPartsetAddress = (TextView) view.findViewById(R.id.tv_part_address);
        LinearLayout rlPhoneAndChooseButton = (LinearLayout) view.findViewById(R.id.rl_phone_and_choose_button);
        LinearLayout lin_phone = (LinearLayout) view.findViewById(R.id.lin_phone);
        ImageView tvPartsetPhone = (ImageView) view.findViewById(R.id.tv_partset_phone);
        if (!CommonUtils.isEmptyOrNullString(node.getPhone())) {
            lin_phone.setVisibility(View.VISIBLE);
        } else {
            lin_phone.setVisibility(View.GONE);
        }
        TextView tvPartsetChooseSure = (TextView) view.findViewById(R.id.tv_choose_partset_sure);

        tvPartsetTitle.setText(node.getPartsetName());
        tvPartsetAddress.setText(node.getPartAddress());
        // A site without cars gets a marker icon at the right end of the title and grey text;
        // setCompoundDrawables uses the drawable's bounds as given, so they must be set first.
        if (!node.hasCars()) {
            Drawable drawable = hostContext.getResources().getDrawable(R.drawable.icon_dm);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvPartsetTitle.setCompoundDrawables(null, null, drawable, null);
            tvPartsetTitle.setTextColor(hostContext.getResources().getColor(R.color.middle_gray_color));
        } else {
            tvPartsetTitle.setTextColor(hostContext.getResources().getColor(R.color.black_theme));
            tvPartsetTitle.setCompoundDrawables(null, null, null, null);
        }

        // Only the row at selectedPosition shows the phone-and-choose panel; every other row hides
        // it with GONE.
        if (selectedPosition == position) {
            rlPhoneAndChooseButton.setVisibility(View.VISIBLE);
        } else {
            rlPhoneAndChooseButton.setVisibility(View.GONE);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows without cars ignore taps: the selection stays as it was and no callback
                // fires.
                if (!node.hasCars()) {
                    return;
                }

                // The selection is stored before notifyDataSetChanged so the redraw sees it; for
                // example, tapping row 3 makes the rebuilt row 3 the only row whose panel is
                // VISIBLE.
                selectedPosition = position;
                for (Map.Entry<Integer, View> entry : viewCache.entrySet()) {
                    entry.getValue().findViewById(R.id.tv_choose_partset_sure).setVisibility(View.GONE);
                }

                if (node != null && listener != null) {
                    listener.onPartSetItemClicked(node);
                }

                notifyDataSetChanged();
            }
        });

        tvPartsetChooseSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (node != null && listener != null) {
                    listener.onPartSetItemChoosed(node);
                }
            }
        });
        tvPartsetPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = node.getPhone();
                if (CommonUtils.isEmptyOrNullString(phone)) {
                    return;
                }

                // hostContext is cast to Activity, so the adapter must be built with an Activity
                // context or this tap throws ClassCastException.
                UserDataHelper.getInstance(hostContext.getApplicationContext()).showCallDialog((Activity) hostContext, phone);
            }
        });

        // Replacing the entry keeps viewCache pointing at the view just returned for this
        // position.
        viewCache.remove(position);
        viewCache.put(position, view);

        return view;
    }

    public void setListener(OnPartSetItemChoosedListener listener) {
        this.listener = listener;
    }

}
