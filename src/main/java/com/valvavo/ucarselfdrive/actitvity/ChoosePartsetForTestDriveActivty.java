/*
 * Shows the part-set nodes passed in the launching intent as map markers beside a list fragment,
 * and draws a walking route to whichever node is picked from that list. Views are bound in
 * initViews and listeners are registered with the LocationAndMapManager and ListenerHub singletons
 * in initData. Markers, camera framing and the fragment wait for onMapLoaded. A list pick animates
 * the camera, starts a route search and records the matching marker; routeCallback then redraws
 * routeOverlay and shows the walking distance in that marker's info window. The callbacks share
 * selectedMarker, routeOverlay and markerByIdMap, and onDestroy removes the location listener and
 * the route callback.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.os.Bundle;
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
import com.android.applibrary.utils.DensityUtils;
import com.android.applibrary.utils.MapHelper;
import com.android.applibrary.utils.ScreenUtils;
import com.android.applibrary.utils.ToastUtils;
import com.valvavo.ucarselfdrive.bean.NodeBeanForLong;
import com.valvavo.ucarselfdrive.fragment.PartSetListForTestDriveFragment;
import com.valvavo.ucarselfdrive.manager.ListenerHub;
import com.valvavo.ucarselfdrive.manager.OnPartSetListItemTestDriveListener;
import com.valvavo.ucarselfdrive.manager.RouteSearchCallback;
import com.valvavo.ucarselfdrive.navi.NaviManager;
import com.valvavo.ucarselfdrive.navi.overlay.NaviRouteOverlay;
import com.valvavo.ucarselfdrive.utils.MarkerIconFactory;
import com.wlzl.eqi.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ChoosePartsetForTestDriveActivty extends BaseMapActivity {
    private ImageButton backButton;

    private LocationAndMapManager.LocationChangeListener locationChangeListener;

    private RouteSearchCallback routeCallback;

    private LocationMarkerHelper locationHelper;

    private HashMap<String,Marker> markerByIdMap;//根据nodebean的id索引marker

    private Marker selectedMarker;

    private NaviRouteOverlay routeOverlay;

    private LinearLayout searchAddressLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mapView is dereferenced here, so it must already be assigned by the time super.onCreate
        // returns.
        locationHelper = new LocationMarkerHelper(this, mapView.getMap());
        locationHelper.setCircleColor(20, 68, 121, 210);
        locationHelper.setAnchor(0.5f, 0.5f);
        locationHelper.setIcon(R.drawable.map_location_arrow, false, false);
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
        LocationAndMapManager.getInstance().applyMapStyle(mapView.getMap(), this);
        backButton = (ImageButton) findViewById(R.id.ib_title_left);
    }

    @Override
    public void onMapLoaded() {
        super.onMapLoaded();
        // Markers, camera framing and the list fragment are set up only once the map has loaded,
        // so they act on a ready map.
        initDialogs();
    }

    @Override
    public void initData() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchAddressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click on the search row replaces the POI listener held by
                // LibListenerManager with this one.
                LibListenerManager.getInstance().setPoiSelectListener(new OnPoiSelectListener() {
                    @Override
                    public void onPoiSelected(PoiInfo poiInfo, int titleType) {
                        // The selection is forwarded only when both the POI and ListenerHub's POI
                        // listener exist. The map is then centred on the POI at zoom 14, any drawn
                        // route is removed and the selected marker's info window is hidden, so no
                        // distance for an earlier node stays on screen.
                        if(null != poiInfo && null != ListenerHub.getInstance().getPoiSelectListener()){
                            ListenerHub.getInstance().getPoiSelectListener().onPoiSelected(poiInfo, titleType);

                            locationHelper.animateTo(poiInfo.getLatLng(), 14.0f, null);

                            if (null != routeOverlay) {
                                routeOverlay.removeFromMap();
                            }

                            if(null != selectedMarker){
                                if(selectedMarker.isInfoWindowShown()){
                                    selectedMarker.hideInfoWindow();
                                }
                            }
                        }
                    }
                });
                Intent addressIntent = new Intent(ChoosePartsetForTestDriveActivty.this, SearchAddressActivity.class);
                addressIntent.putExtra("should_Show_Common_Address", false);
                addressIntent.putExtra("poi_choose_type_key", 1);
                // The current POI name is sent as the origin only when a latest location exists
                // and its name is non-empty.
                AMapLocation mapLocation = LocationAndMapManager.getInstance().getLatestLocation();
                if (mapLocation != null) {
                    String location = mapLocation.getPoiName();
                    if (!TextUtils.isEmpty(location)) {
                        addressIntent.putExtra("origin_address_key", location);
                    }
                }
                startActivity(addressIntent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
        locationChangeListener = new LocationAndMapManager.LocationChangeListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                locationHelper.updateLocation(location);
            }
        };
        // Registered here and removed in onDestroy.
        LocationAndMapManager.getInstance().addLocationListener(locationChangeListener);

        mapView.getMap().setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Markers added by addPartSetMarkers carry their NodeBeanForLong as the marker
                // object. A marker with no object gives null here; it is ignored, but the tap is
                // still consumed.
                NodeBeanForLong nodeBean = (NodeBeanForLong)marker.getObject();
                if(null != nodeBean){
                    if(null != selectedMarker){
                        if(selectedMarker.isInfoWindowShown()){
                            selectedMarker.hideInfoWindow();
                            // Clearing the adapter drops the distance view that the last route
                            // result installed.
                            map.setInfoWindowAdapter(null);
                        }
                    }
                    // Remembered so that a later route result can open this marker's info window.
                    // A tap only notifies the ListenerHub listener; it starts no route search
                    // itself.
                    selectedMarker = marker;
                    if (null != ListenerHub.getInstance().getPartsetMapMarkerChoosedTestDriveListener()) {
                        ListenerHub.getInstance().getPartsetMapMarkerChoosedTestDriveListener().onPartsetMapMarkerChoosed(nodeBean);
                    }
                }
                //return true,标识本身处理点击事件，地图不再处理
                return true;
            }
        });

        // A list pick moves the camera to the node at the zoom and with the callback the list
        // supplies. It then starts a route search and shows progress, which routeCallback
        // dismisses when the walking result arrives.
        ListenerHub.getInstance().setPartSetListItemTestDriveListener(new OnPartSetListItemTestDriveListener() {
            @Override
            public void onNodeBeanChoosed(NodeBeanForLong nodeBean, float mapZoomLevel, AMap.CancelableCallback cancelableCallback) {
                locationHelper.animateTo(nodeBean.getLatLng(), mapZoomLevel, cancelableCallback);
                NaviManager.getInstance().searchRoute(nodeBean.getLatLng(), 1, 2);
                showProgress("路径规划中...");
                // This is null for a node whose LatLng was null, because such nodes get no marker.
                // The info window step in routeCallback then does nothing.
                selectedMarker = markerByIdMap.get(nodeBean.getId());
            }

            @Override
            public void animationToCurrentLocation() {
                locationHelper.moveToCurrentLocation();
                // The last known position is reported to ListenerHub's POI listener as a PoiInfo
                // with type 1. The route and the info window are then cleared, as a POI pick does.
                LastLocation lastLocation = LocationAndMapManager.getInstance().getLastLocation();
                if(null != lastLocation && null != ListenerHub.getInstance().getPoiSelectListener()){
                    PoiInfo poiInfo =  new PoiInfo();
                    poiInfo.setPoiLat(lastLocation.getLastLat());
                    poiInfo.setPoiLon(lastLocation.getLastLon());
                    ListenerHub.getInstance().getPoiSelectListener().onPoiSelected(poiInfo, 1);
                }
                if (null != routeOverlay) {
                    routeOverlay.removeFromMap();
                }

                if(null != selectedMarker){
                    if(selectedMarker.isInfoWindowShown()){
                        selectedMarker.hideInfoWindow();
                    }
                }
            }
        });

        // Only the walking-result method does work; drive and bus results are ignored.
        routeCallback = new RouteSearchCallback(2) {
            @Override
            public void onDriveRouteSearched(DriveRouteResult result, int errorCode, int type) {

            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult result, int errorCode, int type) {
                // Progress is dismissed first, whatever the outcome or type.
                dismissProgress();
                if (type == 2) {
                    // The old overlay is removed before a new one is drawn, and also on failure,
                    // so at most one route is on the map.
                    if (routeOverlay != null) {
                        routeOverlay.removeFromMap();
                    }
                    // A route is drawn only when errorCode is 1000 and at least one path exists;
                    // only the first path is used.
                    if (1000 == errorCode && null != result && null != result.getPaths() && !result.getPaths().isEmpty()) {
                        WalkPath path = result.getPaths().get(0);
                        if (path != null) {
                            routeOverlay = new NaviRouteOverlay(ChoosePartsetForTestDriveActivty.this,
                                    map, path, result.getStartPos(), result.getTargetPos());
                            routeOverlay.setNodeIconVisibility(true);
                            routeOverlay.setStartMarkerVisible(false);
                            routeOverlay.setEndMarkerVisible(false);
                            routeOverlay.addToMap();
                            // The paddings are given in dp and converted to pixels, so the margin
                            // around the route is the same on every screen density.
                            routeOverlay.zoomToSpan(DensityUtils.dp2px(getApplicationContext(),
                                    50), DensityUtils.dp2px(getApplicationContext(), 50),
                                    DensityUtils.dp2px(getApplicationContext(), 100), DensityUtils.dp2px(getApplicationContext(), 230));

                            //显示路径信息
                            map.setInfoWindowAdapter(new DistanceInfoWindowAdapter(path.getDistance()));
                            // The adapter set just above has to be in place before showInfoWindow,
                            // or the window would not show this route's distance.
                            if(null != selectedMarker){
                                selectedMarker.showInfoWindow();
                            }
                        }
                    } else {
                        // On failure a toast is shown and any open info window is hidden, so no
                        // distance from an earlier route remains.
                        ToastUtils.show(ChoosePartsetForTestDriveActivty.this, "路径规划失败...", Toast.LENGTH_SHORT);

                        if(null != selectedMarker){
                            if(selectedMarker.isInfoWindowShown()){
                                selectedMarker.hideInfoWindow();
                            }
                        }
                    }
                }
            }
            @Override
            public void onBusRouteSearched(BusRouteResult result, int errorCode, int type) {

            }
        };

        // Removed again in onDestroy.
        ListenerHub.getInstance().addRouteSearchCallback(routeCallback);
    }

    private void initDialogs() {
        // The same list is used to build the markers and frame the camera, and is handed to the
        // fragment under the same key.
        ArrayList<NodeBeanForLong> partSets = (ArrayList<NodeBeanForLong>) getIntent().getSerializableExtra("part_sets");
        addPartSetMarkers(partSets);
        zoomToPartSets(partSets);
        PartSetListForTestDriveFragment partSetListFragment = new PartSetListForTestDriveFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("part_sets", partSets);
        partSetListFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.rl_function_view_contain, partSetListFragment);
        // commitAllowingStateLoss lets the transaction commit even if the activity state has
        // already been saved, since this runs from the map-loaded callback. In that case the
        // fragment may be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 在地图上添加驿站标记
     */
    private void addPartSetMarkers(ArrayList<NodeBeanForLong> partSets){
        // The map is rebuilt on every call and keyed by node id. If two nodes share an id, the
        // later marker replaces the earlier one in the map.
        markerByIdMap = new HashMap<>();
        for(NodeBeanForLong partSet: partSets){
            LatLng partSetLatLng = partSet.getLatLng();
            // Nodes without a LatLng get no marker and no entry in markerByIdMap.
            if (null != partSetLatLng) {
                BitmapDescriptor bitmapDescriptor = MarkerIconFactory.createJxsMarker(ChoosePartsetForTestDriveActivty.this, false);
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.icon(bitmapDescriptor);
                markerOptions.anchor(0.5f, 1.0f);
                markerOptions.position(partSetLatLng);
                markerOptions.title(partSet.getId());
                Marker marker = map.addMarker(markerOptions);
                MapHelper.startFadeIn(marker);
                marker.setFlat(true);
                marker.setVisible(true);
                marker.setBelowMaskLayer(false);
                // The bean is stored on the marker so that the marker click listener can read it
                // back.
                marker.setObject(partSet);
                //设置marker层级，使当前设置的marker不被别的marker覆盖
                marker.setZIndex(5);
                markerByIdMap.put(partSet.getId(), marker);
            }
        }
    }

    /**
     * 根据驿站位置调整地图可视区域
     */
    private void zoomToPartSets(ArrayList<NodeBeanForLong> partSets){
        // The box is three quarters of the screen in each direction; for example, 1080 by 1920
        // pixels gives 810 by 1440. Later calls pass this box as the view size to newLatLngBounds
        // with 20 pixels of padding.
        int edgeLeftRight = ScreenUtils.getScreenWidth(getApplicationContext()) * 3 / 4;
        int edgeTopButtom = ScreenUtils.getScreenHeight(getApplicationContext()) * 3 / 4;
        LatLngBounds.Builder latlngBounds = LatLngBounds.builder();
        for (NodeBeanForLong partSet : partSets) {
            if (null != partSet.getLatLng()) {
                latlngBounds.include(partSet.getLatLng());
            }
        }
        // The last known position is added to the bounds, so the user and every located node fit
        // in view.
        LastLocation lastLocation = LocationAndMapManager.getInstance().getLastLocation();
        if (null != lastLocation && null != lastLocation.getLastLatLng()) {
            latlngBounds.include(lastLocation.getLastLatLng());
        }
        if (null != latlngBounds) {
            LatLngBounds latlngBoundsEx = latlngBounds.build();
            // With exactly one node, the camera centres on it at zoom 15, and the bounds,
            // including the user's position, are not used.
            if(partSets.size() == 1){
                LatLng center = partSets.get(0).getLatLng();
                if (null != center) {
                    map.animateCamera(CameraUpdateFactory.newLatLngZoom(center, 15 ));
                }
            }else {
                map.animateCamera(CameraUpdateFactory.newLatLngBounds(latlngBoundsEx, edgeLeftRight, edgeTopButtom, 20));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without these removals the singletons would keep the anonymous listeners, and through
        // them this activity.
        LocationAndMapManager.getInstance().removeLocationListener(locationChangeListener);
        ListenerHub.getInstance().removeRouteSearchCallback(routeCallback);
        locationHelper.destroy();
    }

    /**
     * 用于显示路程规划距离
     */
    public class DistanceInfoWindowAdapter implements AMap.InfoWindowAdapter {
        /**
         * The constructor always overwrites this with the route's distance.
         */
        private float distanceMeters = -1.0f;

        public DistanceInfoWindowAdapter(float distanceMeters) {
            this.distanceMeters = distanceMeters;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            // getInfoWindow and getInfoContents build the same view from the stored distance.
            return buildInfoWindowView(marker);
        }

        @Override
        public View getInfoContents(Marker marker) {
            return buildInfoWindowView(marker);
        }

        private View buildInfoWindowView(Marker marker) {
            View view = View.inflate(ChoosePartsetForTestDriveActivty.this, R.layout.part_choose_marker_infowindow_layout, null);
            TextView distanceView = (TextView) view.findViewById(R.id.tv_distance);
            TextView distanceUnitView = (TextView) view.findViewById(R.id.tv_distance_unit);
            // The cast drops any fractional metres; for example, 1234.7 becomes 1234. MapHelper
            // chooses the number text and its unit label from that integer.
            distanceView.setText(MapHelper.formatDistance((int) distanceMeters));
            distanceUnitView.setText(MapHelper.getDistanceUnit((int) distanceMeters));
            return view;
        }
    }

}
