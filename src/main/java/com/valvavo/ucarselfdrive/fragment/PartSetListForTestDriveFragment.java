/*
 * Lists parking sites for a test-drive flow from the "part_sets" argument. It keeps
 * idToPositionMap from each node id to its adapter row, so a site picked on the map can be found
 * in the list. initViews fills the adapter and builds the map. initData routes the location button
 * and row taps to ListenerHub's test-drive list listener. A chosen site is sent to every
 * registered choice listener before the activity closes. A POI selection resets the list, and a
 * marker choice scrolls to and clicks the matching row.
 */
package com.valvavo.ucarselfdrive.fragment;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.applibrary.base.BaseFragment;
import com.android.applibrary.bean.PoiInfo;
import com.android.applibrary.manager.OnPoiSelectListener;
import com.android.applibrary.utils.DensityUtils;
import com.valvavo.ucarselfdrive.adapter.ChoosePartSetItemForTestDriveAdapter;
import com.valvavo.ucarselfdrive.bean.NodeBeanForLong;
import com.valvavo.ucarselfdrive.manager.ListenerHub;
import com.valvavo.ucarselfdrive.manager.OnPartsetMapMarkerChoosedTestDriveListener;
import com.valvavo.ucarselfdrive.manager.OnTestDrivePartsetChoosedListener;
import com.wlzl.eqi.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PartSetListForTestDriveFragment extends BaseFragment {

    private ListView listView;
    private ChoosePartSetItemForTestDriveAdapter adapter;

    private ArrayList<NodeBeanForLong> partSets;

    /**
     * Rebuilt after every change to the adapter contents. With duplicate ids the later row wins,
     * so nodes ["a","b","a"] map "a" to 2.
     */
    private HashMap<String, Integer> idToPositionMap = new HashMap<>();
    private ImageView locationButton;

    @Override
    public View createView() {
        View view = View.inflate(getActivity(), R.layout.fragment_choose_part_set_list_layout, null);
        return view;
    }

    @Override
    public void initViews(View rootView) {
        // Unchecked cast; a missing "part_sets" entry leaves partSets null and the list empty.
        partSets = (ArrayList<NodeBeanForLong>) getArguments().getSerializable("part_sets");
        adapter = new ChoosePartSetItemForTestDriveAdapter(getActivity());
        listView = (ListView) rootView.findViewById(R.id.lv_partset_list);
        locationButton = (ImageView) rootView.findViewById(R.id.iv_location);
        listView.setAdapter(adapter);
        // The divider is drawn from a colour resource, with a height of 1dp converted to pixels
        // for the screen density.
        listView.setDivider(ContextCompat.getDrawable(getContext(), R.color.color_f5f5f5));
        listView.setDividerHeight(DensityUtils.dpToPx(getContext(), 1.0f));

        if(partSets != null) {
            adapter.addAll(partSets);
            adapter.notifyDataSetChanged();
            idToPositionMap.clear();
            // Positions come from the adapter after addAll, so for ids "x","y" the map holds x→0
            // and y→1.
            for(int i = 0; i < adapter.getCount(); i++) {
                NodeBeanForLong node = adapter.getItem(i);
                idToPositionMap.put(node.getId(), i);
            }
        }
    }

    @Override
    public void initData() {
        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no list listener is registered, the button does nothing.
                if(ListenerHub.getInstance().getPartSetListItemTestDriveListener() != null) {
                    ListenerHub.getInstance().getPartSetListItemTestDriveListener().animationToCurrentLocation();
                }
            }
        });

        adapter.setListener(new ChoosePartSetItemForTestDriveAdapter.OnPartSetItemChoosedListener() {
            @Override
            public void onPartSetItemClicked(NodeBeanForLong node) {
                if(ListenerHub.getInstance().getPartSetListItemTestDriveListener() != null) {
                    ListenerHub.getInstance().getPartSetListItemTestDriveListener().onNodeBeanChoosed(node, 15f, null);
                }
            }

            @Override
            public void onPartSetItemChoosed(NodeBeanForLong node) {
                if(node != null) {
                    // Each registered choice listener receives mode 1 and the node. The activity
                    // finishes even when no choice listener exists.
                    if(ListenerHub.getInstance().getTestDrivePartsetChoosedListeners() != null && ListenerHub.getInstance().getTestDrivePartsetChoosedListeners().size() > 0) {
                        for(OnTestDrivePartsetChoosedListener listener : ListenerHub.getInstance().getTestDrivePartsetChoosedListeners()) {
                            listener.onPartsetChoosed(1, node);
                        }
                        getActivity().finish();
                    }

                    getActivity().finish();
                }
            }
        });

        ListenerHub.getInstance().setPoiSelectListener(new OnPoiSelectListener() {
            @Override
            public void onPoiSelected(PoiInfo poiInfo, int mode) {
                if(partSets != null) {
                    // The adapter is reset to the original partSets, and the id map is rebuilt to
                    // match the new rows.
                    adapter.setItems(partSets);
                    adapter.notifyDataSetChanged();
                    idToPositionMap.clear();
                    for(int i = 0; i < adapter.getCount(); i++) {
                        NodeBeanForLong node = adapter.getItem(i);
                        idToPositionMap.put(node.getId(), i);
                    }
                }
            }
        });

        ListenerHub.getInstance().setPartsetMapMarkerChoosedTestDriveListener(new OnPartsetMapMarkerChoosedTestDriveListener() {
            @Override
            public void onPartsetMapMarkerChoosed(final NodeBeanForLong node) {
                // Posting defers the scroll until the list has processed pending layout. An id
                // missing from idToPositionMap yields null, which throws when unboxed for
                // setSelection.
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.setSelection(idToPositionMap.get(node.getId()));

                        // Click the item only after the list has scrolled to it
                        listView.post(new Runnable() {
                            @Override
                            public void run() {
                                // The row view can be null when it is not yet created, so the
                                // click is only performed when it exists.
                                if(adapter.getItemView(idToPositionMap.get(node.getId())) != null) {
                                    adapter.getItemView(idToPositionMap.get(node.getId())).performClick();
                                }
                            }
                        });

                    }
                });
            }
        });

    }
}
