/*
 * Shows the part sets (NodeBean items) passed in the fragment arguments, each with a distance, and
 * links the list to a map through ListenerHub. Distances are first measured from the current
 * location, then measured again from any POI chosen later; after each fill the idToPosition map is
 * rebuilt so a marker tapped on the map can scroll to its row and click it. Row taps go to the
 * hub's item operator listener, and a confirmed choice goes to every registered part-set listener,
 * with the user car type, before the activity finishes. initViews must run before initData, which
 * uses the adapter and icon that initViews creates.
 */
package com.valvavo.ucarselfdrive.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.amap.api.maps.model.LatLng;
import com.android.applibrary.base.BaseFragment;
import com.android.applibrary.bean.PoiInfo;
import com.android.applibrary.manager.OnPoiSelectListener;
import com.android.applibrary.utils.MapHelper;
import com.valvavo.ucarselfdrive.adapter.ChoosePartSetItemAdapter;
import com.valvavo.ucarselfdrive.bean.NodeBean;
import com.valvavo.ucarselfdrive.manager.ListenerHub;
import com.valvavo.ucarselfdrive.manager.OnPartsetChoosedListener;
import com.valvavo.ucarselfdrive.manager.OnPartsetMapMarkerChoosedListener;
import com.wlzl.eqi.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择网点列表
 */
public class PartSetListFragment extends BaseFragment {

    private ChoosePartSetItemAdapter adapter;
    private ListView listView;

    private ImageView locationIcon;

    /**
     * Read from the "part_sets" argument; when the argument is absent this is null, the list stays
     * empty and both distance passes are skipped.
     */
    private ArrayList<NodeBean> partSets;

    /**
     * Read from "user_car_type" and passed unchanged to each part-set chosen listener.
     */
    private int userCarType;

    /**
     * Maps a node id to its row index in the adapter, e.g. ids a, b, c loaded in that order give
     * a=0, b=1, c=2. Marker selection looks rows up here, so it must be rebuilt whenever the
     * adapter's items change; a duplicate id keeps the last row index.
     */
    private HashMap<String, Integer> idToPosition = new HashMap<String, Integer>();

    @Override
    public View createView() {
        return View.inflate(getActivity(), R.layout.fragment_choose_part_set_list_layout, null);
    }

    @Override
    public void initViews(View view) {
        partSets = (ArrayList<NodeBean>) this.getArguments().getSerializable("part_sets");
        userCarType = this.getArguments().getInt("user_car_type");
        adapter = new ChoosePartSetItemAdapter(getActivity());
        this.listView = (ListView) view.findViewById(R.id.lv_partset_list);
        locationIcon = (ImageView) view.findViewById(R.id.iv_location);
        listView.setAdapter(adapter);
        if (partSets != null) {
            //遍历partSets 计算距离
            for (int i = 0; i < partSets.size(); i++) {
                NodeBean nodebean = partSets.get(i);
                // Each bean gets its distance before the adapter receives the list, so rows show
                // it on their first draw.
                nodebean.setDistance(MapHelper.distanceToCurrentLocation(nodebean.getLatLng()));
            }
            adapter.addAll(partSets);
            adapter.notifyDataSetChanged();

            //更新集合
            idToPosition.clear();
            // Indexes are read back from the adapter rather than from partSets, so they match the
            // rows the list actually shows.
            for (int i = 0; i < adapter.getCount(); i++) {
                NodeBean nodeBean = adapter.getItem(i);
                idToPosition.put(nodeBean.getId(), i);
            }
        }
    }

    @Override
    public void initData() {
        locationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ListenerHub.getInstance().getPartSetListItemOperatorListener() != null) {
                    ListenerHub.getInstance().getPartSetListItemOperatorListener().animationToCurrentLocation();
                }
            }
        });
        adapter.setPartSetItemChoosedListener(new ChoosePartSetItemAdapter.OnPartSetItemChoosedListener() {
            @Override
            public void onPartSetItemClicked(NodeBean nodeBean) {
                if (ListenerHub.getInstance().getPartSetListItemOperatorListener() != null) {
                    ListenerHub.getInstance().getPartSetListItemOperatorListener().onNodeBeanChoosed(nodeBean, 15f, null);
                }
            }

            @Override
            public void onPartSetItemChoosed(NodeBean nodeBean) {
                if (nodeBean != null) {
                    // Each listener gets the car type read in initViews together with the chosen
                    // node; the activity is closed whether or not any listener is registered.
                    if (ListenerHub.getInstance().getPartsetChoosedListeners() != null && ListenerHub.getInstance().getPartsetChoosedListeners().size() > 0) {
                        for (OnPartsetChoosedListener onPartsetChoosedListener : ListenerHub.getInstance().getPartsetChoosedListeners()) {
                            onPartsetChoosedListener.onPartsetChoosed(userCarType, nodeBean);
                        }
                        getActivity().finish();
                    }
                    getActivity().finish();
                }
            }
        });
        ListenerHub.getInstance().setPoiSelectListener(new OnPoiSelectListener() {
            @Override
            public void onPoiSelected(PoiInfo poiInfo, int type) {
                // From here on distances run from the selected POI's coordinates instead of the
                // current location; the same bean objects are updated in place and handed back
                // through setItems.
                LatLng latLng = new LatLng(poiInfo.getPoiLat(), poiInfo.getPoiLon());
                if (partSets != null) {
                    //遍历partSets 计算距离
                    for (int i = 0; i < partSets.size(); i++) {
                        NodeBean nodebean = partSets.get(i);
                        double distance = MapHelper.calculateDistance(latLng, nodebean.getLatLng());
                        nodebean.setDistance((float) distance);
                    }
                    adapter.setItems(partSets);
                    adapter.notifyDataSetChanged();

                    //更新集合
                    idToPosition.clear();
                    for (int i = 0; i < adapter.getCount(); i++) {
                        NodeBean nodeBean = adapter.getItem(i);
                        idToPosition.put(nodeBean.getId(), i);
                    }
                }
            }
        });


        ListenerHub.getInstance().setPartsetMapMarkerChoosedListener(new OnPartsetMapMarkerChoosedListener() {
            @Override
            public void onPartsetMapMarkerChoosed(final NodeBean nodeBean) {

                // The selection is posted to the list's queue, and the click is posted once more
                // so the list can lay out the newly selected row before its view is fetched;
                // getItemView can return null, and then no click is made.
                listView.post(new Runnable() {
                    public void run() {
                        listView.setSelection(idToPosition.get(nodeBean.getId()));
                        listView.post(new Runnable() {
                            public void run() {
                                if (adapter.getItemView(idToPosition.get(nodeBean.getId())) != null) {
                                    adapter.getItemView(idToPosition.get(nodeBean.getId())).performClick();
                                }
                            }
                        });
                    }
                });


            }
        });
    }

}
