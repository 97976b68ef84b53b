/*
 * Lets the user pick a pick-up or return address on a map, limited to service areas fetched from
 * the server. When an order type is supplied, the area request runs during view setup. Its
 * response draws each area as a polygon, sorts the area keys by distance to the last known
 * location and zooms to the nearest area. Each finished camera move, once that request has
 * completed, drops the center pin and looks up POIs at the map center, filling selectedPoi only
 * inside an area. The confirm button, or a selection returned from the search screen, hands a
 * PoiInfo to the shared listener and closes the screen.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.android.applibrary.base.BaseMapActivity;
import com.android.applibrary.bean.LastLocation;
import com.android.applibrary.bean.PoiInfo;
import com.android.applibrary.help.PoiSearchHelp;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.LibListenerManager;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.manager.LocationMarkerHelper;
import com.android.applibrary.manager.OnPoiSelectListener;
import com.android.applibrary.ui.view.SimpleAnimatorListener;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.DensityUtils;
import com.android.applibrary.utils.LogUtils;
import com.android.applibrary.utils.MapHelper;
import com.android.applibrary.utils.ToastUtils;
import com.android.volley.VolleyError;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.PickCarAddressAreaRequest;
import com.valvavo.ucarselfdrive.bean.response.PickCarAddressAreaResponse;
import com.valvavo.ucarselfdrive.manager.ListenerHub;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.wlzl.eqi.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 取车地址挑选界面
 *
 */
public class ChooseAddressForPickCarActivity extends BaseMapActivity
{
	private LocationMarkerHelper locationMarker;
	private TextView titleView;
	private LinearLayout searchAddressLayout;
	private LinearLayout centerAddressLayout;
	private ImageView centerLocationIcon;
	private TextView simpleAddressText;
	private TextView detailAddressText;
	private TextView sureButton;
	private ImageView locationButton;

	/**
	 * Rebuilt on every finished camera move; onCameraChange cancels it when the map starts moving
	 * again.
	 */
	private AnimatorSet centerAnimator;
	/**
	 * Set true when the area request returns or fails. Until then, finished camera moves trigger
	 * no address lookup, and it stays false if no order type was given.
	 */
	private boolean dataLoaded = false;// 标记服务区域加载

	private String orderType = "";
	/**
	 * Cleared on every camera movement and refilled only by a successful POI search inside a
	 * service area, so confirming does nothing until the lookup for the current center has
	 * finished.
	 */
	private PoiInfo selectedPoi = null;// 当前选中的POI地址
	/**
	 * Keyed by the server's area key; the values are the parsed polygon vertices used to zoom to
	 * an area.
	 */
	private HashMap<String, ArrayList<LatLng>> areaPoints = new HashMap<>();// 服务区域坐标系
	/**
	 * Holds the same keys as areaPoints. After sorting, index 0 is the area whose key coordinates
	 * lie nearest the last location.
	 */
	private ArrayList<String> areaKeys = new ArrayList<>();// 存放各区域的key，按距离排序
	/**
	 * The only data isInServiceArea checks. It is empty until areas are drawn, so every point
	 * counts as outside before then.
	 */
	private ArrayList<Polygon> areaPolygons = new ArrayList<Polygon>();// 当前可用（类型）区域图层
	private String cityOperatorId;
	private TextView pickCarPopText;
	private TextView inputDescriptionText;
	/**
	 * Overwritten in initViews by the intent extra, where "1" and "2" choose the pick-up or return
	 * wording.
	 */
	private String pickAddressDescription = "\u5728\u8fd9\u91cc\u53d6\u8f66";
	

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// mapView is assigned in initViews, so this line depends on mapView being non-null once
		// super.onCreate returns.
		locationMarker = new LocationMarkerHelper(this, mapView.getMap());
		locationMarker.setLocationPadding(20, 68, 121, 210);
		locationMarker.setAnchor(0.5f, 0.5f);
		locationMarker.setLocationIcon(R.drawable.map_location_arrow, false, false);
	}

	@Override
	public int getHeaderLayoutId()
	{
		return R.layout.base_title;
	}

	@Override
	public int getContentLayoutId()
	{
		return R.layout.activity_choose_address_for_pick_car_layout;
	}

	@Override
	public void initViews()
	{
		findViewById(R.id.title_under_line).setVisibility(View.GONE);
		mapView = (TextureMapView) findViewById(R.id.map_view);
		LocationAndMapManager.getInstance().configureMap(mapView.getMap());
		LocationAndMapManager.getInstance().applyMapStyle(mapView.getMap(), this);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(R.string.please_choose_pick_car_address_str);

		locationButton = (ImageView) findViewById(R.id.iv_location);
		searchAddressLayout = (LinearLayout) findViewById(R.id.ll_search_address);
		centerAddressLayout = (LinearLayout) findViewById(R.id.ll_center_address_info);
		centerLocationIcon = (ImageView) findViewById(R.id.iv_pick_car_address_center_location);
		simpleAddressText = (TextView) findViewById(R.id.tv_address_simple);
		pickCarPopText = (TextView) findViewById(R.id.tv_pick_car_pop);
		sureButton = (TextView) findViewById(R.id.tv_sure_button);
		detailAddressText = (TextView) findViewById(R.id.tv_address_detail);
		inputDescriptionText = (TextView) findViewById(R.id.tv_input_addess_description);

		// Missing extras yield null. A null or empty orderType skips the area request, which
		// leaves dataLoaded false.
		orderType = getIntent().getStringExtra("order_type_for_pick_car_address");
		cityOperatorId = getIntent().getStringExtra("city_operator_id");
		pickAddressDescription = getIntent().getStringExtra("pick_address_description");
		// Any value other than "1" or "2", including null, keeps the texts defined in the layout,
		// apart from the title set above.
		if ("1".equals(pickAddressDescription)) {
			pickCarPopText.setText(R.string.adress_pick_car_pick_here_str);
			titleView.setText(R.string.please_choose_pick_car_address_str);
			inputDescriptionText.setText(R.string.input_adress_pick_car_str);
		} else if("2".equals(pickAddressDescription)) {
			//表示归还车辆
			pickCarPopText.setText(R.string.adress_pick_car_return_back_here_str);
			titleView.setText(R.string.please_choose_return_car_address_str);
			inputDescriptionText.setText(R.string.input_adress_return_car_str);
		}
		
		
		// orderType 不为空时加载并绘制取车区域
		if (!CommonUtils.isEmptyOrNullString(orderType)) {
			loadPickCarAreas(orderType);
		}
	}

	@Override
	public void initData()
	{
		findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				finish();
			}
		});
		// 搜索地址
		searchAddressLayout.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// 跳转到搜索地址的Activity
				Intent intent = new Intent(ChooseAddressForPickCarActivity.this, SearchAddressActivity.class);
				// Opens the search screen with POI type 1. The chosen result comes back through
				// the OnPoiSelectListener registered below, not through an activity result.
				intent.putExtra("should_Show_Common_Address", false);
				intent.putExtra("should_auto_close_activity", false);
				intent.putExtra("poi_choose_type_key", 1);// 设置POI的类型
				startActivity(intent);
			}
		});

		// 地址确定
		sureButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Null while the map is moving or before a search inside a service area succeeds;
				// clicks are ignored then.
				if (selectedPoi != null) {
					if (ListenerHub.getInstance().getPickCarAddressChooseListener() != null) {
						ListenerHub.getInstance().getPickCarAddressChooseListener().onChoose(selectedPoi);
					}
					finish();
				}
			}
		});

		// Registered on a shared manager so the search screen's selection reaches this activity. A
		// selection inside an area is returned at once, without moving the map.
		LibListenerManager.getInstance().setPoiSelectListener(new OnPoiSelectListener()
		{

			@Override
			public void onPoiSelected(PoiInfo poiInfo, int poiType)
			{
				// 区域服务逻辑
				if (poiInfo != null && isInServiceArea(poiInfo.getLatLng())) {
					if (ListenerHub.getInstance().getPickCarAddressChooseListener() != null) {
						ListenerHub.getInstance().getPickCarAddressChooseListener().onChoose(poiInfo);
					}
					// Lets the search screen close as well, since this screen is about to finish.
					if (LibListenerManager.getInstance().getCloseOtherActivityListener() != null) {
						LibListenerManager.getInstance().getCloseOtherActivityListener().onCloseActivity();
					}
					finish();
				} else {
					// An out-of-area selection only shows a warning; the choose listener is not
					// called.
					if (poiInfo != null && !isInServiceArea(poiInfo.getLatLng())) {
						ToastUtils.showToast(ChooseAddressForPickCarActivity.this, getResources().getString(R.string.current_location_not_in_server_area_str));
					}
					// Skipped when poiInfo is null. Only type 1
					// selections, which have a title, move the camera; the current zoom is kept.
					if (poiInfo != null && !TextUtils.isEmpty(poiInfo.getPoiTitle()) && poiType == 1) {
						// Moving the camera fires onCameraChangeFinish, which runs the normal
						// center lookup for the new point; the callbacks here are empty.
						LocationAndMapManager.getInstance().animateTo(mapView.getMap(), poiInfo.getLatLng(), mapView.getMap().getCameraPosition().zoom, new AMap.CancelableCallback()
						{
							@Override
							public void onFinish()
							{
							}

							@Override
							public void onCancel()
							{
							}
						});
					}
				}
			}

		});

		locationButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				locationMarker.moveToCurrentLocation();
			}
		});

		mapView.getMap().setOnCameraChangeListener(new AMap.OnCameraChangeListener()
		{

			@Override
			public void onCameraChangeFinish(CameraPosition cameraPosition)
			{
				// Ignored until the area request finishes, because lookups against an empty
				// polygon list would always report out of area.
				if (dataLoaded) {
					updateAddressAt(cameraPosition);
				}
			}

			@Override
			public void onCameraChange(CameraPosition cameraPosition)
			{
				// Any drag invalidates the previous selection and hides the prompt until the next
				// finished move.
				selectedPoi = null;
				pickCarPopText.setVisibility(View.GONE);
				if (centerAnimator != null && centerAnimator.isRunning()) {
					centerAnimator.cancel();
				}
			}
		});
	}

	/**
	 * 更新当前位置处的地址
	 * 
	 * @param cameraPosition
	 */
	private void updateAddressAt(CameraPosition cameraPosition)
	{
		// target is the map center, where the fixed pin icon sits.
		final LatLng latLng = cameraPosition.target;
		// The pin animation and the POI search start together; the prompt's visibility is decided
		// when the animation ends.
		playCenterAnimation(latLng);
		searchAddressAt(latLng);
	}

	/**
	 * 查询当前位置地址
	 * 
	 */
	private void searchAddressAt(LatLng latLng)
	{
		// 判断当前位置是否在服务范围内
		if (!isInServiceArea(latLng)) {// 不在服务范围内
			ToastUtils.showToast(ChooseAddressForPickCarActivity.this, getResources().getString(R.string.please_choose_address_in_server_area_str));
			simpleAddressText.setText(getResources().getString(R.string.over_the_pick_car_area_str));
			sureButton.setVisibility(View.GONE);
			detailAddressText.setVisibility(View.GONE);
			pickCarPopText.setVisibility(View.GONE);
		} else {
			// 在服务范围内
			ToastUtils.cancelToast();
			// Searches POIs around the center with a radius of 300 and uses only the first result.
			PoiSearchHelp.getInstance().searchAround(getApplicationContext(), latLng, 300, new PoiSearchHelp.OnPoiSearchedListener()
			{
				@Override
				public void onSuggestionCitySearched(List<SuggestionCity> arg0)
				{
				}

				@Override
				public void onPoiSearched(ArrayList<PoiItem> poiItems)
				{
					// With no results, the previous texts and confirm button stay as they were.
					// selectedPoi remains null, so confirming does nothing.
					if (poiItems == null || poiItems.isEmpty()) {
						return;
					}
					PoiItem poiItem = poiItems.get(0);

					selectedPoi = PoiInfo.transPoiInfo(poiItem);
					selectedPoi.setPoiAddress(MapHelper.buildPoiAddress(poiItem));
					simpleAddressText.setText(poiItem.getTitle());

					// An empty built address hides the detail line instead of showing a blank row.
					if (!CommonUtils.isEmptyOrNullString(selectedPoi.getPoiAddress())) {
						detailAddressText.setVisibility(View.VISIBLE);
						detailAddressText.setText(selectedPoi.getPoiAddress());
					} else {
						detailAddressText.setVisibility(View.GONE);
					}
					sureButton.setVisibility(View.VISIBLE);
				}

				@Override
				public void onNoResult(String errorMsg)
				{
					// Only the title text changes; the confirm and detail views keep their
					// previous visibility.
					simpleAddressText.setText(getResources().getString(R.string.poi_no_address_please_charge_location_str));
				}
			});
		}
	}

	/**
	 * 加载取车区域
	 */
	private void loadPickCarAreas(String orderType)
	{
		// Needs a user session. Its id and phone go into the request alongside the city operator
		// from the intent.
		UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
		PickCarAddressAreaRequest request = new PickCarAddressAreaRequest();
		request.setUserId(userInfo.getUserId());
		request.setPhone(userInfo.getPhone());
		request.setCityOperatorId(cityOperatorId);

		request.setOrderType(orderType);

		showLoading("");
		NetworkManager.getInstance().postRequest(request, ApiUrls.PICK_CAR_ADDRESS_AREA, PickCarAddressAreaResponse.class, new ResultCallBack<PickCarAddressAreaResponse>()
		{
			@Override
			public void onDataReturn(PickCarAddressAreaResponse response)
			{
				dismissLoading();
				// A failed status or empty data draws nothing but still marks the load as done, so
				// every later lookup reports out of area.
				if (NetworkManager.getInstance().isResponseSuccess(response)) {
					if (response.getData() != null && !response.getData().isEmpty()) {
						drawServiceAreas(response.getData());
					}
				}
				dataLoaded = true;
			}

			@Override
			public void onError(VolleyError error, String errorMsg)
			{
				super.onError(error, errorMsg);
				// Also marks the load as done on network failure. With no polygons, every center
				// is then out of area.
				dataLoaded = true;
			}
		});
	}

	/**
	 * 绘制服务区域
	 */
	private void drawServiceAreas(HashMap<String, String> serviceAreas)
	{
		// HashMap iteration order is unspecified; the sort below fixes the order of areaKeys.
		for (Map.Entry<String, String> entry : serviceAreas.entrySet()) {
			String type = entry.getKey();
			String areaString = entry.getValue();

			// Entries with empty coordinates are skipped and get no key, points or polygon.
			if (!CommonUtils.isEmptyOrNullString(areaString)) {
				// The value is split on commas, and the pieces are handed to
				// MapHelper.parseCoordinates to build the vertex list.
				ArrayList<LatLng> points = (ArrayList<LatLng>) MapHelper.parseCoordinates(Arrays.asList(areaString.split(",")));
				
				PolygonOptions ployGonOptions = new PolygonOptions();
				// Key, points and polygon are added together, so areaKeys, areaPoints and
				// areaPolygons hold the same areas.
				areaKeys.add(type);// 取车key
				areaPoints.put(type, points);

				ployGonOptions.addAll(points);
				ployGonOptions.fillColor(getResources().getColor(R.color.tran_10_theme_color));
				ployGonOptions.strokeColor(getResources().getColor(R.color.theme_color));
				ployGonOptions.strokeWidth(DensityUtils.dip2px(ChooseAddressForPickCarActivity.this, 2.0f));

				Polygon ployGon = mapView.getMap().addPolygon(ployGonOptions);
				areaPolygons.add(ployGon);
			}
		}
		// A key that does not parse as coordinates throws inside the sort. The exception is
		// logged, areaKeys may be left unsorted, and zooming still follows.
		try {
			// 将各个区域的key进行排序，优先使用靠近当前定位的服务区域
			Collections.sort(areaKeys, new Comparator<Object>()
			{
				public int compare(Object object1, Object object2)
				{
					return compareByDistance((String) object1, (String) object2);
				}

				// Each key is read as "longitude,latitude": index 1 becomes latitude and index 0
				// longitude. Keys sort by ascending distance. With distances 300 and 500,
				// compare(key300, key500) sees distance2 > distance1 and returns -1, so key300
				// comes first; equal distances return 0.
				private int compareByDistance(String key1, String key2)
				{
					// latitude and longitude
					LatLng centerLocation1 = new LatLng(Double.valueOf(key1.split(",")[1]), Double.valueOf(key1.split(",")[0]));
					LatLng centerLocation2 = new LatLng(Double.valueOf(key2.split(",")[1]), Double.valueOf(key2.split(",")[0]));
					int distance1 = MapHelper.distanceToLastLocation(centerLocation1);
					int distance2 = MapHelper.distanceToLastLocation(centerLocation2);
					if (distance2 >= distance1) {
						return distance2 > distance1 ? -1 : 0;
					} else {
						return 1;
					}
				}
			});
		} catch (Exception e) {
			LogUtils.printLog("pick_car_point", "pick_car E = " + e.getMessage());
		}
		// Runs even when no area was drawn, and then leaves the camera alone.
		initDialogs();
	}

	/**
	 * 将地图移动到排序后的第一个服务区域
	 */
	private void initDialogs()
	{
		// Zooms only if at least one area was drawn and the first sorted key has points.
		if (areaKeys != null && !areaKeys.isEmpty() && areaPoints != null && !areaPoints.isEmpty()) {
			String firstKey = areaKeys.get(0);
			ArrayList<LatLng> firstRegionPoints = areaPoints.get(firstKey);
			if (firstRegionPoints != null && !firstRegionPoints.isEmpty()) {
				zoomToArea(firstRegionPoints, 0, 0);
			}
		}
	}

	/**
	 * 执行动画效果
	 */
	private void playCenterAnimation(final LatLng latLng)
	{
		// Both holders move the pin from 26 px above down to its resting place, giving a 400 ms
		// drop effect.
		PropertyValuesHolder alphaValuesHolder1 = PropertyValuesHolder.ofFloat("translationY", -26.0f, 0.0f);
		PropertyValuesHolder alphaValuesHolder2 = PropertyValuesHolder.ofFloat("translationY", -26.0f, 0.0f);
		centerAnimator = new AnimatorSet();
		ObjectAnimator poiNameAnimator = ObjectAnimator.ofPropertyValuesHolder(centerLocationIcon, alphaValuesHolder1).setDuration(400);
		ObjectAnimator mTargetAnimator = ObjectAnimator.ofPropertyValuesHolder(centerLocationIcon, alphaValuesHolder2).setDuration(400);
		centerAnimator.play(poiNameAnimator).with(mTargetAnimator);
		centerAnimator.start();
		centerAnimator.addListener(new SimpleAnimatorListener()
		{
			@Override
			public void onAnimationEnd(Animator animation)
			{
				super.onAnimationEnd(animation);
				// Uses the latLng captured for this move, so the prompt shows only if that center
				// lies inside an area.
				if (isInServiceArea(latLng)) {
					pickCarPopText.setVisibility(View.VISIBLE);
				} else {
					pickCarPopText.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * 复位到设定的区域
	 */
	private void zoomToArea(ArrayList<LatLng> points, int leftPadding, int topPadding)
	{
		// The bounds cover both the area and the user's last location when it is known, so both
		// stay visible.
		LastLocation location = LocationAndMapManager.getInstance().getLastLocation();
		LatLngBounds.Builder builder = LatLngBounds.builder();
		for (LatLng latLng : points) {
			builder.include(latLng);
		}

		if (location != null && location.getLastLatLng() != null) {
			builder.include(location.getLastLatLng());
		}
		LatLngBounds bounds = builder.build();
		// Frames the bounds with 150 px of padding on every side.
		mapView.getMap().animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150));
	}

	/**
	 * 判断当前点位是否可用
	 * 
	 */
	private boolean isInServiceArea(LatLng latLng)
	{
		// With no polygons, whether before loading, after a failure or when no area was drawn,
		// every point is outside.
		if (areaPolygons == null || areaPolygons.isEmpty()) {
			return false;
		}
		// Being inside any one polygon is enough; MapHelper performs the point-in-polygon test.
		for (Polygon poly : areaPolygons) {
			if (MapHelper.isPointInPolygon(poly, latLng)) {
				return true;
			}
		}
		return false;
	}
}
