/*
 * Lists station nodes for picking one. Every incoming list is sorted by ascending distance, with
 * the node whose id is "0" pinned to the top. Tapping a row marks it selected by swapping its
 * distance label for a confirm label and reports onPartSetItemClicked; tapping the confirm label
 * reports onPartSetItemChoosed. selectedPosition and itemViews are shared state: sortByDistance
 * resets both whenever data arrives, and getItemView refills itemViews and reads selectedPosition
 * when building each row.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.applibrary.base.BaseListAdapter;
import com.android.applibrary.utils.MapHelper;
import com.valvavo.ucarselfdrive.bean.NodeBean;
import com.wlzl.eqi.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChoosePartSetItemAdapter extends BaseListAdapter<NodeBean> {

    /**
     * The row tap reports onPartSetItemClicked; the confirm label tap reports onPartSetItemChoosed
     * with the same node.
     */
    public interface OnPartSetItemChoosedListener {
        void onPartSetItemChoosed(NodeBean location);
        void onPartSetItemClicked(NodeBean location);
    }

    private OnPartSetItemChoosedListener listener;
    /**
     * -1 means no row is selected.
     */
    private int selectedPosition = -1;
    /**
     * Holds the latest inflated view for each position, so a click can reset the labels on every
     * row built so far.
     */
    private HashMap<Integer, View> itemViews = new HashMap<>();


    public ChoosePartSetItemAdapter(Context context) {
        super(context);
    }

    @Override
    public void addAll(List<NodeBean> setNodes) {
        // The incoming list is sorted in place before it reaches the base class; only this batch
        // is sorted, and no merge with existing items happens here.
        sortByDistance(setNodes);
        super.addAll(setNodes);
    }

    @Override
    public void setItems(List<NodeBean> datas) {
        sortByDistance(datas);
        super.setItems(datas);
    }

    /**
     *  先找出零站点并移除，按距离排序后再插入到第一个位置
     */
    private void sortByDistance(List<NodeBean> setNodes) {
        // Before the selection is dropped, the previously selected row, if still held, goes back
        // to showing its distance instead of the confirm label.
        View preView = itemViews.get(selectedPosition);
        if (preView != null) {
            preView.findViewById(R.id.tv_partset_distance).setVisibility(View.VISIBLE);
            preView.findViewById(R.id.tv_choose_partset_sure).setVisibility(View.GONE);
        }
        selectedPosition = -1;

        //零公里站点
        NodeBean zeroNode = null;
        Iterator<NodeBean> iterator = setNodes.iterator();
        while (iterator.hasNext()) {
            NodeBean node = iterator.next();
            // Only the first node with id "0" is pulled out, and the loop stops there; any later
            // ones are sorted like the rest. Calling equals on the literal also copes with a null
            // id.
            if ("0".equals(node.getId())) {
                zeroNode = node;
                iterator.remove();
                break;
            }
        }

        // Positions change after sorting, so the old position-to-view entries no longer match and
        // are dropped.
        itemViews.clear();

        Collections.sort(setNodes, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareByDistance((NodeBean) o1, (NodeBean) o2);
            }

            public int compareByDistance(NodeBean loca1, NodeBean loca2) {
                // Ascending by distance; equal distances compare as 0, and Collections.sort is
                // stable, so ties keep their input order. For example, distances 300, 120 plus the
                // zero node end up as zero node, 120, 300.
                return loca1.getDistance() == loca2.getDistance() ? 0
                        : loca1.getDistance() > loca2.getDistance() ? 1 : -1;
            }
        });
        if (zeroNode != null) {
            setNodes.add(0, zeroNode);
        }
    }

    /**
     * Returns null for any position not built since the last data load.
     */
    public View getItemView(int position) {
        return itemViews.get(position);
    }

    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused, so each call
        // replaces this position's entry in itemViews.
        final View itemView = View.inflate(context, R.layout.choose_adapter_part_site_info_item, null);
        final NodeBean node = items.get(position);
        TextView nameText = (TextView) itemView.findViewById(R.id.tv_partset_title);
        TextView addressText = (TextView) itemView.findViewById(R.id.tv_part_address);
        final TextView distanceText = (TextView) itemView.findViewById(R.id.tv_partset_distance);
        final TextView sureText = (TextView) itemView.findViewById(R.id.tv_choose_partset_sure);


        // The distance is truncated to an int before MapHelper formats the number and the unit.
        String unitText = MapHelper.distanceUnitText((int) node.getDistance());
        String distanceNumText = MapHelper.distanceNumberText((int) node.getDistance());

        distanceText.setText(distanceNumText + unitText);
        nameText.setText(node.getPartsetName());
        addressText.setText(node.getPartAddress());

        // The selected look is rebuilt from selectedPosition each time a row is built, so it
        // survives notifyDataSetChanged.
        if (selectedPosition == position) {
            distanceText.setVisibility(View.GONE);
            sureText.setVisibility(View.VISIBLE);
        } else {
            distanceText.setVisibility(View.VISIBLE);
            sureText.setVisibility(View.GONE);
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every held row is reset first so only one confirm label stays visible. The list
                // is then rebuilt, and the last two lines also set this row's own view to the
                // selected look directly.
                selectedPosition = position;
                Iterator<Map.Entry<Integer, View>> iterator = itemViews.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Integer, View> entry = iterator.next();
                    final View preView = entry.getValue();
                    preView.findViewById(R.id.tv_partset_distance).setVisibility(View.VISIBLE);
                    preView.findViewById(R.id.tv_choose_partset_sure).setVisibility(View.GONE);
                }
                if (node != null) {
                    if (listener != null) {
                        listener.onPartSetItemClicked(node);
                    }
                }
                notifyDataSetChanged();
                itemView.findViewById(R.id.tv_partset_distance).setVisibility(View.GONE);
                itemView.findViewById(R.id.tv_choose_partset_sure).setVisibility(View.VISIBLE);
            }
        });

        sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (node != null) {
                    if (listener != null) {
                        listener.onPartSetItemChoosed(node);
                    }
                }
            }
        });
        // The entry for this position now points at the newest view, so later clicks reset the
        // rows as they are currently built.
        itemViews.remove(Integer.valueOf(position));
        itemViews.put(position, itemView);
        return itemView;
    }

    public void setPartSetItemChoosedListener(OnPartSetItemChoosedListener listener) {
        this.listener = listener;
    }
}
