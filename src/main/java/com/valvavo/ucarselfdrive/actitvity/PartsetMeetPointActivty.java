/*
 * Shows face-to-face review points as markers on an AMap map, and slides an info panel up from the
 * bottom when one is tapped. Once the map has loaded, loadPartsetMeets fetches the points through
 * DataAndMarkerManager and adds one marker per point, with the PartSetMeet stored as the marker's
 * object. It then frames the camera around the points and the last known location; if there are no
 * points it centres on that location instead. Tapping a marker highlights its icon, swaps the
 * fragment in functionContainer, and slides the container in, or shakes it if the panel is already
 * open. A map tap or a key press slides the panel out and removes the fragment. selectedMarker and
 * partInfoFragment are the state these handlers share.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.android.applibrary.base.BaseMapActivity;
import com.android.applibrary.bean.LastLocation;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.manager.LocationMarkerHelper;
import com.android.applibrary.ui.view.AnimatorEndListener;
import com.android.applibrary.utils.MapHelper;
import com.android.applibrary.utils.ScreenUtils;
import com.valvavo.ucarselfdrive.bean.PartSetMeet;
import com.valvavo.ucarselfdrive.bean.response.PartSetMeetResponse;
import com.valvavo.ucarselfdrive.fragment.FaceToFacePartSetInfoFragment;
import com.valvavo.ucarselfdrive.manager.DataAndMarkerManager;
import com.valvavo.ucarselfdrive.utils.MarkerIconFactory;
import com.wlzl.eqi.R;

import java.util.ArrayList;

/**
 * 面签网点
 */
public class PartsetMeetPointActivty extends BaseMapActivity {
    private TextView titleView;
    private ImageButton backButton;
    private FaceToFacePartSetInfoFragment partInfoFragment;
    private Marker selectedMarker;
    private LinearLayout functionContainer;
    private LocationAndMapManager.LocationChangeListener locationListener;
    private LocationMarkerHelper locationMarkerManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This line reads mapView, which initViews assigns, so mapView must already be set when
        // super.onCreate returns. The location listener registered in initData forwards each
        // update to this helper.
        locationMarkerManager = new LocationMarkerHelper(this, mapView.getMap());
    }

    @Override
    public int getHeaderLayoutId() {
        return R.layout.base_title;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_partset_meet_layout;
    }

    @Override
    public void initViews() {
        mapView = (TextureMapView) findViewById(R.id.map_view);
        // The map is configured and styled here, before onMapLoaded adds any markers.
        LocationAndMapManager.getInstance().configureMap(mapView.getMap());
        LocationAndMapManager.getInstance().applyMapStyle(mapView.getMap(), this);
        backButton = (ImageButton) findViewById(R.id.ib_title_left);
        titleView = (TextView) findViewById(R.id.tv_title);
        functionContainer = (LinearLayout) findViewById(R.id.rl_function_view_contain);
        titleView.setText("面对面审核网点");
    }

    @Override
    public void onMapLoaded() {
        super.onMapLoaded();
        // Points are requested only after the map reports it is loaded, so the camera moves in
        // zoomToFitMarkers and moveToLastLocation act on a ready map.
        loadPartsetMeets();
    }

    @Override
    public void initData() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //定位监听
        locationListener = new LocationAndMapManager.LocationChangeListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                locationMarkerManager.updateLocation(location);
            }
        };
        // The listener is kept in a field because onDestroy has to pass the same instance to
        // removeLocationListener.
        LocationAndMapManager.getInstance().addLocationListener(locationListener);
        mapView.getMap().setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Only markers that carry a PartSetMeet react. Other markers do nothing here, but
                // the final return true still reports them as handled.
                if (marker.getObject() != null && marker.getObject() instanceof PartSetMeet) {
                    boolean made = false;
                    // made is true when the info fragment is attached, meaning the panel is
                    // already on screen. It decides below between sliding the container in and
                    // shaking it.
                    if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().contains(partInfoFragment)) {
                        made = true;
                    }
                    // Resets the previously selected marker to the unselected icon. When the same
                    // marker is tapped again this is skipped, so it keeps the selected icon. Both
                    // the live icon and the stored options are updated so they stay in step.
                    if (selectedMarker != null && selectedMarker != marker) {
                        selectedMarker.setIcon(MarkerIconFactory.createFaceToFaceMarker(PartsetMeetPointActivty.this, (PartSetMeet) selectedMarker.getObject(), false));
                        selectedMarker.getOptions().icon(MarkerIconFactory.createFaceToFaceMarker(PartsetMeetPointActivty.this, (PartSetMeet) selectedMarker.getObject(), false));
                    }
                    FragmentTransaction ft;
                    Bundle bundle = new Bundle();
                    selectedMarker = marker;
                    // Each tap builds a new fragment that gets the tapped point under "part_info".
                    // replace then drops whatever fragment the container held before.
                    partInfoFragment = new FaceToFacePartSetInfoFragment();
                    PartSetMeet partSetMeet = (PartSetMeet) marker.getObject();
                    marker.setIcon(MarkerIconFactory.createFaceToFaceMarker(PartsetMeetPointActivty.this, partSetMeet, true));
                    marker.getOptions().icon(MarkerIconFactory.createFaceToFaceMarker(PartsetMeetPointActivty.this, partSetMeet, true));
                    bundle.putSerializable("part_info", partSetMeet);
                    partInfoFragment.setArguments(bundle);
                    ft = getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.rl_function_view_contain, partInfoFragment);
                    // commitAllowingStateLoss lets the commit run even after the activity state
                    // has been saved, where commit would throw.
                    ft.commitAllowingStateLoss();
                    if (!made) {
                        // A first open slides the container up from below. A tap while the panel
                        // is already open only shakes it, because the content has simply been
                        // swapped.
                        slideInView(functionContainer, R.layout.fragment_face_to_face_layout);
                    } else {
                        shakeView(functionContainer, R.layout.fragment_face_to_face_layout);
                    }
                    if (partSetMeet.getLatlng() != null) {
                        // Centres on the tapped point at zoom 16. Points without a LatLng keep the
                        // current camera.
                        LocationAndMapManager.getInstance().animateTo(mapView.getMap(), partSetMeet.getLatlng(), 16.0f, null);
                    }
                }
                // Returning true consumes the tap, so AMap skips its default marker handling.
                return true;
            }
        });
        mapView.getMap().setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                //移除掉之前的Fragment
                if (partInfoFragment != null && getSupportFragmentManager().getFragments().contains(partInfoFragment)) {
                    initDialogs();
                }
            }
        });
    }

    /**
     * Restores the selected marker's normal icon, then slides the container down by the fragment
     * view's height. The fragment is removed only when the animation ends, so its content stays
     * visible while it moves.
     */
    private void initDialogs() {
        if (selectedMarker != null) {
            selectedMarker.setIcon(MarkerIconFactory.createFaceToFaceMarker(PartsetMeetPointActivty.this, (PartSetMeet) selectedMarker.getObject(), false));
            selectedMarker.getOptions().icon(MarkerIconFactory.createFaceToFaceMarker(PartsetMeetPointActivty.this, (PartSetMeet) selectedMarker.getObject(), false));
        }
        slideOutView(functionContainer, partInfoFragment, new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.remove(partInfoFragment);
                ft.commitAllowingStateLoss();
                // Running the removal at once means the contains checks in onMapClick and
                // onKeyDown see the fragment gone right away.
                getSupportFragmentManager().executePendingTransactions();
            }
        });
    }

    /**
     * Each callback path dismisses the loading indicator. Non-empty data gives markers plus a
     * fitted camera; an empty list, an unsuccessful response or a load failure all fall back to
     * the last known location.
     */
    private void loadPartsetMeets() {
        showLoading("");
        DataAndMarkerManager.getInstance().loadPartSetMeet(new DataAndMarkerManager.OnPartsetMeetDataGetListener() {
            @Override
            public void loadSucess(PartSetMeetResponse partSetMeetResponse) {
                dismissLoading();
                if (NetworkManager.getInstance().isResponseSuccess(partSetMeetResponse)) {
                    if (partSetMeetResponse.getData() != null && partSetMeetResponse.getData().size() > 0) {
                        addMarkers(partSetMeetResponse.getData());
                        zoomToFitMarkers(partSetMeetResponse);
                    } else {
                        moveToLastLocation();
                    }
                } else {
                    moveToLastLocation();
                }
            }

            @Override
            public void loadFaild(String e) {
                dismissLoading();
                moveToLastLocation();
            }
        });
    }

    private void addMarkers(ArrayList<PartSetMeet> data) {
        for (PartSetMeet partSetMeet : data) {
            // Marker positions come from the string latitude and longitude, which
            // Double.parseDouble turns into numbers; a null or non-numeric value throws. The
            // camera code uses getLatlng instead.
            LatLng latLng = new LatLng(Double.parseDouble(partSetMeet.getLatitude()), Double.parseDouble(partSetMeet.getLongitude()));
            BitmapDescriptor descriptor = MarkerIconFactory.createFaceToFaceMarker(this, partSetMeet, false);
            MarkerOptions options = new MarkerOptions();
            options.icon(descriptor);
            // The anchor (0.5, 1.0) pins the bottom-centre of the icon to the coordinate, so the
            // icon's lower tip marks the point.
            options.anchor(0.5f, 1.0f);
            options.position(latLng);
            // map is inherited from BaseMapActivity.
            Marker marker = map.addMarker(options);
            MapHelper.setupMarker(marker);
            marker.setFlat(true);
            marker.setVisible(true);
            marker.setBelowMaskLayer(false);
            // The click handler reads this object back, both to recognise point markers and to
            // rebuild their icons.
            marker.setObject(partSetMeet);
            //设置Z值
            marker.setZIndex(5.0f);
        }
    }

    /**
     * Does nothing when no last location is known, leaving the camera where it is.
     */
    private void moveToLastLocation() {
        LastLocation lastLocation = LocationAndMapManager.getInstance().getLastLocation();
        if (lastLocation != null && lastLocation.getLastLatLng() != null) {
            LocationAndMapManager.getInstance().animateTo(mapView.getMap(), lastLocation.getLastLatLng(), 16.0f, null);
        }
    }

    /**
     * Builds bounds over every point plus the last known location, and fits them into 3/4 of the
     * screen with 20 px padding. For example, a 1080x1920 screen gives an 810x1440 area.
     */
    private void zoomToFitMarkers(PartSetMeetResponse responses) {
        int width = ScreenUtils.getScreenWidth(getApplicationContext()) * 3 / 4;
        int height = ScreenUtils.getScreenHeight(getApplicationContext()) * 3 / 4;
        LatLngBounds.Builder builder = LatLngBounds.builder();
        ArrayList<PartSetMeet> data = responses.getData();
        for (PartSetMeet partSetMeet : data) {
            builder.include(partSetMeet.getLatlng());
        }
        LastLocation lastLocation = LocationAndMapManager.getInstance().getLastLocation();
        if (lastLocation != null && lastLocation.getLastLatLng() != null) {
            builder.include(lastLocation.getLastLatLng());
        }
        if (builder != null) {
            LatLngBounds bounds = builder.build();
            // With exactly one point the camera centres on it at zoom 15, and the built bounds and
            // the user's location are not used.
            if (data.size() == 1) {
                LatLng latLng = data.get(0).getLatlng();
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.0f));
            } else {
                map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, width, height, 20));
            }
        }
    }

    private void slideInView(View contentView, int layoutId) {
        // translationY runs from the layout's measured height down to 0 over 300 ms. The container
        // starts pushed below its place by the panel's height and ends where it belongs.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(contentView, PropertyValuesHolder.ofFloat("translationY", ScreenUtils.getLayoutHeight(this, layoutId), 0));
        animator.setDuration(300);
        animator.start();
    }

    private void shakeView(View contentView, int layoutId) {
        // A small bounce: the container moves 10 px down, back, down and back within 300 ms.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(contentView, PropertyValuesHolder.ofFloat("translationY", 10, 0, 10, 0));
        animator.setDuration(300);
        animator.start();
    }

    private void slideOutView(View contentView, Fragment fragment, final AnimatorEndListener listener) {
        ObjectAnimator animator = null;
        // The slide distance is the live fragment view's height, so the fragment must be attached
        // and have a view when this is called.
        animator = ObjectAnimator.ofPropertyValuesHolder(contentView, PropertyValuesHolder.ofFloat("translationY", 0, ScreenUtils.getViewHeight(this, fragment.getView())));
        animator.setDuration(300);
        // Wrapping the caller's listener lets a null listener be passed without a check at the end
        // of the animation.
        animator.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }
        });
        animator.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the info fragment is attached, any key press, not only Back, closes the panel and
        // is consumed. Otherwise the key goes to the default handling.
        if (partInfoFragment != null && getSupportFragmentManager().getFragments().contains(partInfoFragment)) {
            initDialogs();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listener added in initData and releases the location marker helper
        // created in onCreate.
        LocationAndMapManager.getInstance().removeLocationListener(locationListener);
        locationMarkerManager.destroy();
    }
}
