/*
 * Shows a list of nodes, passed in the starting intent, as markers on a map and lets the user pick
 * one in one of two modes. Mode 1 loads a list fragment into the bottom container and hands marker
 * taps to a listener held by ListenerHub. Mode 2 opens a detail fragment for the tapped marker and
 * slides it up. Choosing a node from the list moves the camera and starts a walking route search,
 * and the route callback then draws the path and shows its distance in the selected marker's info
 * window. The field selectedMarker is shared by marker taps, list choices, route results and
 * dismissal, and onDestroy removes the listeners that initData registers.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.android.applibrary.base.BaseMapActivity;
import com.android.applibrary.bean.LastLocation;
import com.android.applibrary.bean.PoiInfo;
import com.android.applibrary.manager.LibListenerManager;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.manager.LocationMarkerHelper;
import com.android.applibrary.manager.OnPoiSelectListener;
import com.android.applibrary.ui.view.SimpleAnimatorListener;
import com.android.applibrary.utils.DensityUtils;
import com.android.applibrary.utils.MapHelper;
import com.android.applibrary.utils.ScreenUtils;
import com.android.applibrary.utils.ToastUtils;
import com.valvavo.ucarselfdrive.bean.NodeBean;
import com.valvavo.ucarselfdrive.fragment.ChoosedPartSetInfoFragment;
import com.valvavo.ucarselfdrive.fragment.PartSetListFragment;
import com.valvavo.ucarselfdrive.manager.ListenerHub;
import com.valvavo.ucarselfdrive.manager.OnPartSetListItemOperatorListener;
import com.valvavo.ucarselfdrive.manager.RouteSearchCallback;
import com.valvavo.ucarselfdrive.navi.NaviManager;
import com.valvavo.ucarselfdrive.navi.overlay.NaviRouteOverlay;
import com.valvavo.ucarselfdrive.utils.MarkerIconFactory;
import com.wlzl.eqi.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 在地图上展示网点并供用户选择
 */
public class ChoosePartsetActivty extends BaseMapActivity {
    //左侧按钮
    private ImageButton titleLeftButton;
    //功能布局容器、搜索地址布局
    private LinearLayout functionViewContain, searchAddressLayout;
    /**
     * Kept in a field so that onDestroy can remove the same instance that initData registered.
     */
    private LocationAndMapManager.LocationChangeListener locationChangeListener;
    /**
     * The marker the user chose last. In mode 2 its icon is switched to the highlighted version,
     * and after a route search it carries the distance info window.
     */
    private Marker selectedMarker;
    /**
     * A new instance is created on every mode-2 marker tap. Map clicks and key presses check
     * whether it is attached to the fragment manager to decide whether to close the detail panel.
     */
    private ChoosedPartSetInfoFragment partSetInfoFragment;
    // 1：显示网点列表；2：点击标记显示网点详情
    private int userCarType, partChooseMode = 1;
    /**
     * Registered with ListenerHub and acts only on walking results whose type is 2.
     */
    private RouteSearchCallback walkRouteListener;
    /**
     * Maps a node id to its marker and is rebuilt by addMarkers. It lets a choice from the list
     * find the matching marker; nodes without a position are never in it.
     */
    private HashMap<String, Marker> markersById;
    /**
     * The walking path currently drawn. It is removed before a new route is drawn, after a POI is
     * chosen, and when the camera returns to the current location.
     */
    private NaviRouteOverlay walkRouteOverlay;
    /**
     * Draws the user's position marker and accuracy circle, and also moves the camera for list
     * choices and POI results.
     */
    private LocationMarkerHelper myLocationController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myLocationController = new LocationMarkerHelper(this, mapView.getMap());
        myLocationController.setAccuracyCircleColor(20, 68, 121, 210);
        myLocationController.setMarkerAnchor(0.5f, 0.5f);
        myLocationController.setLocationIcon(R.drawable.map_location_arrow, false, false);
        // Both extras fall back to defaults when missing: mode 1 (list) and car type 0.
        partChooseMode = getIntent().getIntExtra("PART_CHOOSE_MODE_KEY", 1);
        userCarType = getIntent().getIntExtra("user_car_type", 0);
    }

    @Override
    public int getHeaderLayoutId() {
        return R.layout.base_title_for_long_rent_choose_partset;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_partset_meet_layout;
    }

    @Override
    public void initViews() {
        mapView = (TextureMapView) findViewById(R.id.map_view);
        searchAddressLayout = (LinearLayout) findViewById(R.id.ll_search_address);
        LocationAndMapManager.getInstance().configureMap(mapView.getMap());
        LocationAndMapManager.getInstance().applyMapStyle(mapView.getMap(), ChoosePartsetActivty.this);
        titleLeftButton = (ImageButton) findViewById(R.id.ib_title_left);
        functionViewContain = (LinearLayout) findViewById(R.id.rl_function_view_contain);
    }

    @Override
    public void onMapLoaded() {
        super.onMapLoaded();
        // Markers, the camera fit and the list fragment are set up only once the map reports it
        // has loaded.
        setupPartSetList();
    }

    @Override
    public void initData() {
        titleLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchAddressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registered just before the search screen opens. A non-null POI is passed on only
                // if ListenerHub has a POI listener. The camera then animates to it at zoom 14,
                // and any route overlay and open info window are cleared.
                LibListenerManager.getInstance().setPoiSelectListener(new OnPoiSelectListener() {
                    @Override
                    public void onPoiSelected(PoiInfo poi, int type) {
                        if (poi != null && ListenerHub.getInstance().getPoiSelectListener() != null) {
                            ListenerHub.getInstance().getPoiSelectListener().onPoiSelected(poi, type);
                            myLocationController.animateTo(poi.getLatLng(), 14f, null);
                            if (walkRouteOverlay != null) {
                                walkRouteOverlay.removeFromMap();
                            }
                            if (selectedMarker != null && selectedMarker.isInfoWindowShown()) {
                                selectedMarker.hideInfoWindow();
                            }
                        }
                    }
                });
                Intent intent = new Intent(ChoosePartsetActivty.this, SearchAddressActivity.class);
                intent.putExtra("should_Show_Common_Address", false);
                intent.putExtra("poi_choose_type_key", 1);
                // The origin extra is added only when a latest location exists and its POI name is
                // non-empty; otherwise the search screen gets no origin.
                AMapLocation aMapLocation = LocationAndMapManager.getInstance().getLatestLocation();
                if(aMapLocation != null) {
                    String originAddress = aMapLocation.getPoiName();
                    if (!TextUtils.isEmpty(originAddress)) {
                        intent.putExtra("origin_address_key", originAddress);
                    }
                }
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
        locationChangeListener = new LocationAndMapManager.LocationChangeListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                myLocationController.updateLocation(aMapLocation);
            }
        };
        LocationAndMapManager.getInstance().addLocationListener(locationChangeListener);
        mapView.getMap().setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Mode 2: a tap on a node marker opens or refreshes the detail panel for that
                // node.
                if (partChooseMode == 2) {
                    if (marker.getObject() != null && marker.getObject() instanceof NodeBean) {
                        // Checked before the replace below, so it shows whether a panel was
                        // already visible. false leads to a slide-in, true to a short shake.
                        boolean partSetInfoDialogExist = getSupportFragmentManager().getFragments() != null && getSupportFragmentManager()
                                .getFragments().contains(partSetInfoFragment);
                        // The earlier marker goes back to its normal icon. Both the live icon and
                        // the stored options icon are updated so the two stay in step.
                        if (selectedMarker != null && selectedMarker != marker) {
                            selectedMarker.setIcon(MarkerIconFactory.createNodeMarker(ChoosePartsetActivty.this, (NodeBean) selectedMarker
                                    .getObject(), false));
                            selectedMarker.getOptions().icon(MarkerIconFactory.createNodeMarker(ChoosePartsetActivty.this,
                                    (NodeBean) selectedMarker.getObject(), false));
                        }
                        Bundle bundle = new Bundle();
                        selectedMarker = marker;
                        // The replace swaps out any existing detail fragment, so only one is
                        // attached at a time.
                        partSetInfoFragment = new ChoosedPartSetInfoFragment();
                        NodeBean nodeBean = (NodeBean) marker.getObject();
                        marker.setIcon(MarkerIconFactory.createNodeMarker(ChoosePartsetActivty.this, nodeBean, true));
                        marker.getOptions().icon(MarkerIconFactory.createNodeMarker(ChoosePartsetActivty.this, nodeBean, true));
                        bundle.putSerializable("part_info", nodeBean);
                        bundle.putInt("user_car_type", userCarType);
                        partSetInfoFragment.setArguments(bundle);
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.rl_function_view_contain, partSetInfoFragment);
                        // commitAllowingStateLoss lets the swap go through even if the activity
                        // state has already been saved.
                        fragmentTransaction.commitAllowingStateLoss();
                        if (!partSetInfoDialogExist) {
                            slideInView(functionViewContain, R.layout.fragment_face_to_face_layout);
                        } else {
                            shakeView(functionViewContain, R.layout.fragment_face_to_face_layout);
                        }
                        // Zoom 16 centres the camera on the node; nodes without a position skip
                        // the camera move.
                        if (nodeBean.getLatLng() != null) {
                            LocationAndMapManager.getInstance().animateTo(mapView.getMap(), nodeBean.getLatLng(), 16,
                                    null);
                        }
                    }
                } else {
                    // Any mode other than 2: the tap only records the marker and reports its node
                    // to the listener registered in ListenerHub.
                    NodeBean object = (NodeBean) marker.getObject();
                    if (object != null) {
                        // Closing the old window and clearing the adapter keeps the previous route
                        // distance from appearing on the newly tapped marker.
                        if (selectedMarker != null && selectedMarker.isInfoWindowShown()) {
                            selectedMarker.hideInfoWindow();
                            map.setInfoWindowAdapter(null);
                        }
                        selectedMarker = marker;
                        if(ListenerHub.getInstance().getPartsetMapMarkerChoosedListener() != null) {
                            ListenerHub.getInstance().getPartsetMapMarkerChoosedListener().onPartsetMapMarkerChoosed(object);
                        }
                    }
                }
                // Returning true consumes the tap, so the map does not run its default marker
                // handling.
                return true;
            }
        });
        mapView.getMap().setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A tap on an empty map area closes the detail panel, but only while it is
                // attached.
                if (partSetInfoFragment != null && getSupportFragmentManager().getFragments().contains(partSetInfoFragment)) {
                    initDialogs();
                }
            }
        });
        ListenerHub.getInstance().setPartSetListItemOperatorListener(new OnPartSetListItemOperatorListener() {
            @Override
            public void onNodeBeanChoosed(NodeBean partSet, float zoomLevel, AMap.CancelableCallback callback) {
                // A node chosen in the list animates the camera, then starts a route search with
                // arguments 1 and 2. The progress message is dismissed by onWalkRouteSearched. The
                // lookup returns null for a node with no position, because addMarkers skipped it.
                myLocationController.animateTo(partSet.getLatLng(), zoomLevel, callback);
                NaviManager.getInstance().searchRoute(partSet.getLatLng(), 1, 2);
                showProgress("路径规划中...");
                selectedMarker = markersById.get(partSet.getId());
            }

            @Override
            public void animationToCurrentLocation() {
                // Recentres on the user and, if a last location exists, reports it to the POI
                // listener as type 1 before clearing the route and info window.
                myLocationController.moveToCurrentLocation();
                LastLocation location = LocationAndMapManager.getInstance().getLastLocation();
                if (location != null && ListenerHub.getInstance().getPoiSelectListener() != null) {
                    PoiInfo poiInfo = new PoiInfo();
                    // Only reached when a last location exists.
                    poiInfo.setPoiLat(location.getLastLat());
                    poiInfo.setPoiLon(location.getLastLon());
                    ListenerHub.getInstance().getPoiSelectListener().onPoiSelected(poiInfo, 1);
                }
                if (walkRouteOverlay != null) {
                    walkRouteOverlay.removeFromMap();
                }
                if (selectedMarker != null && selectedMarker.isInfoWindowShown()) {
                    selectedMarker.hideInfoWindow();
                }
            }
        });
        walkRouteListener = new RouteSearchCallback(2) {
            @Override
            public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i, int type) {
            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode, int type) {
                // Dismissed for every walking result, before the type filter, so the progress
                // message from onNodeBeanChoosed never stays open.
                dismissProgress();
                if (type == 2) {
                    if (walkRouteOverlay != null) {
                        walkRouteOverlay.removeFromMap();
                    }
                    // 1000 is AMap's success code. The route is drawn only on success with at
                    // least one path, and only the first path is used.
                    if (1000 == errorCode && walkRouteResult != null && walkRouteResult.getPaths() != null
                            && !walkRouteResult.getPaths().isEmpty()) {
                        WalkPath walkPath = walkRouteResult.getPaths().get(0);
                        if (walkPath != null) {
                            // Node icons along the path are shown, but the route's own start and
                            // end markers are hidden, since the node and user markers already mark
                            // those points.
                            walkRouteOverlay = new NaviRouteOverlay(ChoosePartsetActivty.this, map,
                                    walkPath, walkRouteResult.getStartPos(), walkRouteResult.getTargetPos());
                            walkRouteOverlay.setNodeIconVisibility(true);
                            walkRouteOverlay.setStartMarkerVisible(false);
                            walkRouteOverlay.setEndMarkerVisible(false);
                            walkRouteOverlay.addToMap();
                            // The camera is fitted to the route with 50, 50, 100 and 230 dp of
                            // padding, converted to pixels for the current screen density.
                            walkRouteOverlay.zoomToSpan(DensityUtils.dp2px(getApplicationContext(), 50), DensityUtils.dp2px(getApplicationContext(), 50),
                                    DensityUtils.dp2px(getApplicationContext(), 100), DensityUtils.dp2px(getApplicationContext(), 230));
                            // The adapter must be set before showInfoWindow so that the window is
                            // built with this path's distance.
                            map.setInfoWindowAdapter(new DistanceInfoWindowAdapter(walkPath.getDistance()));
                            if (selectedMarker != null) {
                                selectedMarker.showInfoWindow();
                            }
                        }
                    } else {
                        // On a failed search any open info window is hidden, so it cannot show a
                        // stale distance.
                        ToastUtils.showToast(ChoosePartsetActivty.this, "路径规划失败...", Toast.LENGTH_SHORT);
                        if (selectedMarker != null && selectedMarker.isInfoWindowShown()) {
                            selectedMarker.hideInfoWindow();
                        }
                    }
                }
            }

            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult, int i, int type) {
            }
        };

        ListenerHub.getInstance().addRouteSearchCallback(walkRouteListener);
    }

    /**
     * Resets the selected marker's icon and slides the panel down. The fragment is removed only
     * after the animation ends, so it stays visible while it moves.
     */
    private void initDialogs() {
        if (selectedMarker != null) {
            selectedMarker.setIcon(MarkerIconFactory.createNodeMarker(ChoosePartsetActivty.this, (NodeBean) selectedMarker
                    .getObject(), false));
            selectedMarker.getOptions().icon(MarkerIconFactory.createNodeMarker(ChoosePartsetActivty.this,
                    (NodeBean) selectedMarker.getObject(), false));
        }
        slideOutView(functionViewContain, partSetInfoFragment,
                new SimpleAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.remove(partSetInfoFragment);
                        fragmentTransaction.commitAllowingStateLoss();
                        // Running the removal at once makes later contains() checks in onMapClick
                        // and onKeyDown see the panel as gone.
                        getSupportFragmentManager().executePendingTransactions();
                    }
                });
    }

    private void setupPartSetList() {
        // The extra must be present, because addMarkers and moveCameraToBounds both iterate it.
        ArrayList<NodeBean> partSets = (ArrayList<NodeBean>) getIntent().getSerializableExtra("part_sets");
        addMarkers(partSets);
        moveCameraToBounds(partSets);
        // Only mode 1 shows the list. In mode 2 the container stays empty until a marker is
        // tapped.
        if (partChooseMode == 1) {
            PartSetListFragment dialogFragment = new PartSetListFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("part_sets", partSets);
            bundle.putInt("user_car_type", userCarType);
            dialogFragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.rl_function_view_contain, dialogFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    private void addMarkers(ArrayList<NodeBean> partSets) {
        // Rebuilt on each call. Nodes with duplicate ids keep only the last marker, and nodes
        // without a LatLng get no marker at all.
        markersById = new HashMap<>();
        for (NodeBean nodeBean : partSets) {
            LatLng position = nodeBean.getLatLng();
            if (position != null) {
                BitmapDescriptor icon = MarkerIconFactory.createNodeMarker(this, nodeBean, false);
                MarkerOptions options = new MarkerOptions();
                options.icon(icon);
                // Anchor (0.5, 1.0) puts the bottom centre of the icon on the node's position.
                options.anchor(0.5f, 1.0f);
                options.position(position);
                options.title(nodeBean.getId());
                Marker marker = map.addMarker(options);
                MapHelper.startFadeIn(marker);
                marker.setFlat(true);
                marker.setVisible(true);
                marker.setBelowMaskLayer(false);
                // The node is attached to the marker so that click handlers and initDialogs can
                // recover it with getObject().
                marker.setObject(nodeBean);
                marker.setZIndex(5);
                markersById.put(nodeBean.getId(), marker);
            }
        }
    }

    /**
     * Animates to the last known location at zoom 16, or does nothing when no location is stored.
     */
    private void moveCameraToLastLocation() {
        LastLocation lastLocation = LocationAndMapManager.getInstance().getLastLocation();
        if (lastLocation != null && lastLocation.getLastLatLng() != null) {
            LocationAndMapManager.getInstance().animateTo(mapView.getMap(), lastLocation.getLastLatLng(), 16, null);
        }
    }

    private void moveCameraToBounds(ArrayList<NodeBean> sets) {
        // Three quarters of each screen dimension; for example, a 1080 x 1920 screen gives 810 x
        // 1440.
        int paddingW = ScreenUtils.getScreenWidth(getApplicationContext()) * 3 / 4;
        int paddingH = ScreenUtils.getScreenHeight(getApplicationContext()) * 3 / 4;
        LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
        for (NodeBean partSet : sets) {
            // Includes every node with a position plus the last known location, so the user and
            // all nodes fit in view.
            if (partSet.getLatLng() != null) {
                boundsBuilder.include(partSet.getLatLng());
            }
        }
        LastLocation lastLocation = LocationAndMapManager.getInstance().getLastLocation();
        if (lastLocation != null && lastLocation.getLastLatLng() != null) {
            boundsBuilder.include(lastLocation.getLastLatLng());
        }
        if (boundsBuilder != null) {
            LatLngBounds bounds = boundsBuilder.build();
            // A single node is centred at zoom 15 instead of using the bounds, even though the
            // bounds were built.
            if (sets.size() == 1) {
                LatLng latLng = sets.get(0).getLatLng();
                if (latLng != null) {
                    map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.0f));
                }
            } else {
                // AMap's four-argument form takes the width and height of the target area (here
                // the two three-quarter values) plus 20 px of padding.
                map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, paddingW, paddingH, 20));
            }
        }
    }

    private void slideInView(final View slideInView, int resourceId) {
        // Starts the container shifted down by the height of the given layout and animates it up
        // to its resting place over 300 ms.
        ObjectAnimator moveDailogInAnim = ObjectAnimator.ofPropertyValuesHolder(slideInView,
                PropertyValuesHolder.ofFloat("translationY", ScreenUtils.getLayoutHeight(this, resourceId), 0f));
        moveDailogInAnim.setDuration(300).start();
    }

    private void shakeView(View view, int resourceId) {
        // Bounces the view by 10 px twice (10, 0, 10, 0) over 300 ms to show that the panel's
        // content has changed.
        ObjectAnimator o = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("translationY", 10, 0, 10, 0));
        o.setDuration(300).start();
    }

    private void slideOutView(View view, Fragment fragment, SimpleAnimatorListener listener) {
        // Moves the view down by the fragment view's height over 300 ms and passes the end event
        // to the given listener.
        ObjectAnimator o = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("translationY", 0f, ScreenUtils.getViewHeight(this, fragment.getView())));
        o.setDuration(300);
        o.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }
        });
        o.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consume;
        // Any key press while the detail panel is attached closes the panel and is consumed.
        // Otherwise the default handling applies.
        if (partSetInfoFragment != null && getSupportFragmentManager().getFragments().contains(partSetInfoFragment)) {
            initDialogs();
            consume = true;
        } else {
            consume = super.onKeyDown(keyCode, event);
        }
        return consume;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the two listeners added in initData and releases the location marker helper.
        LocationAndMapManager.getInstance().removeLocationListener(locationChangeListener);
        ListenerHub.getInstance().removeRouteSearchCallback(walkRouteListener);
        myLocationController.destroy();
    }

    /**
     * marker信息窗口布局
     */
    public class DistanceInfoWindowAdapter implements AMap.InfoWindowAdapter {
        /**
         * The walking path distance, replaced by the constructor and cast to int when it is shown.
         */
        private float distance = -1;
        //标记的位置
        private LatLng position = null;

        public DistanceInfoWindowAdapter(float distance) {
            this.distance = distance;
        }

        /**
         * Both hooks return the same freshly inflated view, so either path shows the same content.
         */
        @Override
        public View getInfoWindow(Marker marker) {
            return buildInfoContent(marker);
        }

        @Override
        public View getInfoContents(Marker marker) {
            return buildInfoContent(marker);
        }

        private View buildInfoContent(Marker marker) {
            View infoWindow = View.inflate(ChoosePartsetActivty.this, R.layout.part_choose_marker_infowindow_layout, null);
            TextView distanceTV = (TextView) infoWindow.findViewById(R.id.tv_distance);
            TextView distanceUnitTV = (TextView) infoWindow.findViewById(R.id.tv_distance_unit);
            // The float is truncated before formatting, so 1234.7 becomes 1234 for both the number
            // text and the unit text.
            distanceTV.setText(MapHelper.distanceNumberText((int) distance));
            distanceUnitTV.setText(MapHelper.distanceUnitText((int) distance));
            return infoWindow;
        }
    }
}
