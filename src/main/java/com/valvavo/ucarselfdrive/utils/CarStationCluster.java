/*
 * Builds one map marker for a screen-space grid cell that groups nearby car stations. The
 * constructor seeds the cell from one station and its marker and fixes a geographic square around
 * it. addStation merges more stations and markers into the cell, and refresh then recomputes the
 * merged marker's position, title, snippet and icon. The flags and summed car count shared by
 * createView and createIcon choose the drawable and the number badge, and each icon build also
 * updates the info window offset.
 */
package com.valvavo.ucarselfdrive.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.android.applibrary.utils.DensityUtils;
import com.valvavo.ucarselfdrive.bean.CarStation;
import com.wlzl.eqi.R;

import java.util.ArrayList;

public class CarStationCluster {
    private LatLngBounds bounds;//网格外包矩形
    /**
     * The constructor replaces this with 28dp in pixels, so the cell square is twice that on each
     * side, 56dp.
     */
    private int offsetPx = 16;
    private BoundsHolder boundsBuilder = new BoundsHolder();
    private Context context;
    private MarkerOptions markerOptions;//聚合点选项
    /**
     * True only while the cell holds its seeding station and that station reports isCarStation;
     * addStation clears it. When true, both icon builders hide the number badge.
     */
    private boolean carStation = false;
    private ArrayList<MarkerOptions> markers;//该网格内待聚合的点，一个网格只有一个聚合点
    private boolean company = false;//true 有专车
    private boolean arcfox = false;//true 有狐
    private boolean activity = false;//true 有活动车
    /**
     * Sum of getCarNumber over every station added; the icons show it capped at "99+".
     */
    private int carNumberSum = 0;
    /**
     * Stays true until the first addStation call. Only then do the icon builders write the badge
     * offset back to the seeding station, and createIcon picks opening-hours icons.
     */
    private boolean first = true;
    /**
     * Written by createView and createIcon as (badge width − 20dp) / 2 and read by the constructor
     * when it sets the info window offset.
     */
    private int infoWindowOffset = 0;

    /**
     * Kept in insertion order, so index 0 is always the station passed to the constructor.
     */
    private ArrayList<CarStation> stations = new ArrayList<>();

    public CarStationCluster(Context context, MarkerOptions markerOptions, CarStation station, Projection projection) {
        this.context = context;
        stations.add(station);
        first = true;
        carStation = station.isCarStation();
        carNumberSum = station.getCarNumber();
        offsetPx = DensityUtils.dp2px(context, 28.0F);
        // The square is measured in screen pixels, so its geographic size depends on the map zoom
        // at the moment of construction and does not change afterwards.
        Point gridCenter = projection.toScreenLocation(markerOptions.getPosition());
        // Screen y grows downward, so this point is the lower-left corner; it maps to the
        // southwest corner, which LatLngBounds takes first, and the next point maps to the
        // northeast corner.
        Point topleft = new Point(gridCenter.x - offsetPx, gridCenter.y + offsetPx);
        Point bottomRight = new Point(gridCenter.x + offsetPx, gridCenter.y - offsetPx);
        LatLngBounds bounds = new LatLngBounds(projection.fromScreenLocation(topleft),
                projection.fromScreenLocation(bottomRight));
        this.bounds = bounds;
        if (station != null) {
            if (station.isArcfoxCar()) {
                arcfox = true;
            }
            if (station.isCompanyCar()) {
                company = true;
            }
            if (station.isActivityCar()){
                activity = true;
            }
        }
        // A separate MarkerOptions, so later refresh calls change the cell's marker and not the
        // one the caller passed in.
        this.markerOptions = new MarkerOptions();
        this.markerOptions.anchor(0.42f, 0.93f);
        this.markerOptions.position(markerOptions.getPosition());
        this.markerOptions.title(markerOptions.getTitle());//直接标记，车牌号
        this.markerOptions.snippet(markerOptions.getSnippet());//直接标记，车辆服务属性
        // createView sets infoWindowOffset as a side effect, so it must run before the next line
        // reads it. Example: badge 60px wide with 20dp = 40px gives an offset of 10px and a call
        // setInfoWindowOffset(-10, 13dp).
        this.markerOptions.icon(BitmapDescriptorFactory.fromBitmap(viewToBitmap(createView(carNumberSum))));
        this.markerOptions.setInfoWindowOffset(-infoWindowOffset, DensityUtils.dp2px(context, 13.0F));
        this.markers = new ArrayList<>();
        // The caller's marker goes into the list that refresh averages and concatenates.
        this.markers.add(markerOptions);
        this.boundsBuilder.getBuilder().include(markerOptions.getPosition());
    }

    /**
     * add MarkerOptions to this grid
     *
     * @param marker MarkerOptions
     */
    public void addStation(MarkerOptions marker, CarStation station) {
        // Any second station makes the cell a cluster, so the single-station state and the
        // carStation badge hiding are dropped.
        this.first = false;
        this.carStation = false;
        this.stations.add(station);
        this.carNumberSum = carNumberSum + station.getCarNumber();
        this.markers.add(marker);
        // Widens the builder to cover every member position; getBounds still returns the fixed
        // square from the constructor. The icon is not rebuilt here; refresh does that.
        this.boundsBuilder.getBuilder().include(marker.getPosition());
        if (station != null) {
            if (station.isArcfoxCar()) {
                arcfox = true;
            }
            if (station.isCompanyCar()) {
                company = true;
            }

            if (station.isActivityCar()){
                activity = true;
            }
        }
    }

    /**
     * 重新计算该网格的MarkerOption marker点属性
     */
    public void refresh() {
        // The constructor always adds one marker, so count is at least 1 and the averages below
        // never divide by zero.
        int count = markers.size();       //点数量
        double allLat = 0, allLon = 0;
        String allCarId = "";
        String allInfoContents = "";
        for (MarkerOptions markerOptions : markers) {
            allLat += markerOptions.getPosition().latitude;
            allLon += markerOptions.getPosition().longitude;
            // With markers titled A and B, the snippet becomes "A\nB\n" and the id list "A,B,"; a
            // single marker keeps its bare title.
            if (count > 1) {
                allInfoContents = allInfoContents + markerOptions.getTitle() + "\n";
            } else {
                allInfoContents = markerOptions.getTitle();
            }
            if (count > 1) {
                allCarId = allCarId + markerOptions.getTitle() + ",";
            } else {
                allCarId = markerOptions.getTitle();
            }

        }
        markerOptions.anchor(0.42f, 0.93f);
        // Plain arithmetic mean, e.g. latitudes 30.0 and 30.2 give 30.1.
        markerOptions.position(new LatLng(allLat / count, allLon / count));//聚合点为各点平均位置
        if (count > 1) {
            // Two markers A and B give the title "Cluster_2A,B,"; a single marker keeps its own
            // title.
            markerOptions.title("Cluster_" + count + allCarId);
        } else {
            markerOptions.title(allCarId);
        }
        markerOptions.snippet(allInfoContents);

        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(viewToBitmap(createView(carNumberSum))));
    }

    public LatLngBounds getBounds() {
        return this.bounds;
    }

    public MarkerOptions getMarkerOptions() {
        return this.markerOptions;
    }

    /**
     * Replaces the object that refresh later edits in place and that getMarkerOptions returns.
     */
    public void setMarkerOptions(MarkerOptions markerOptions) {
        this.markerOptions = markerOptions;
    }

    /**
     * 生成普通展状态显示的聚合点数字样式
     */
    public View createView(int carNumber) {
        View carStationView = View.inflate(context, R.layout.car_station_layout, null);
        ImageView ivCarIcon = (ImageView) carStationView.findViewById(R.id.iv_car_icon);
        LinearLayout llNumber = (LinearLayout) carStationView.findViewById(R.id.ll_car_station_number_layout);
        // Later calls override earlier ones, so the company drawable wins over the arcfox and
        // activity drawables, and arcfox with activity gives the lite activity drawable.
        if (isArcfoxCar()) {
            ivCarIcon.setImageResource(R.drawable.marker_car_lite_normal);
            if (isActivityCar()){
                ivCarIcon.setImageResource(R.drawable.marker_car_lite_activity_car_normal);
            }
        } else if (isActivityCar()){
            ivCarIcon.setImageResource(R.drawable.marker_car_activity_car_normal);
        }
        if (isCompanyCar()) {
            ivCarIcon.setImageResource(R.drawable.marker_car_for_company_normal);
        }
        llNumber.setVisibility(View.VISIBLE);
        TextView tvCarNumber = (TextView) carStationView.findViewById(R.id.tv_car_number);
        TextView tvPlusSymbol = (TextView) carStationView.findViewById(R.id.tv_plus_symbol);
        // Counts of 100 or more show "99" plus the visible plus sign, e.g. 150 shows "99+" and 42
        // shows "42".
        if (carNumber>=100){
            tvCarNumber.setText(String.valueOf("99"));
            tvPlusSymbol.setVisibility(View.VISIBLE);
        }else {
            tvCarNumber.setText(String.valueOf(carNumber));
            tvPlusSymbol.setVisibility(View.GONE);
        }
        if (carStation) {
            llNumber.setVisibility(View.GONE);
        } else {
            llNumber.setVisibility(View.VISIBLE);
        }
        // Measured with unspecified specs to get the badge's natural width for the offset below.
        llNumber.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Example: a measured width of 60px with 20dp = 40px gives (60 − 40) / 2 = 10px.
        infoWindowOffset = (llNumber.getMeasuredWidth() - DensityUtils.dp2px(context, 20.0F)) / 2;
        if (isFirst()) {
            stations.get(0).setPartInfoNumberViewWidth(infoWindowOffset);
        }
        return carStationView;
    }

    private Bitmap viewToBitmap(View view) {
        // The view was inflated without a parent, so it needs layout params before measuring;
        // measure, layout and draw into an ARGB_8888 bitmap of exactly the measured size.
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 生成聚合点数字样式
     */
    public BitmapDescriptor createIcon(boolean selected) {
        // Same layout as createView, but the drawable also depends on the selected state and, for
        // a single-station cell, on its opening hours. It also returns the bitmap as a descriptor.
        View carStationView = View.inflate(context, R.layout.car_station_layout, null);
        ImageView ivCarIcon = (ImageView) carStationView.findViewById(R.id.iv_car_icon);
        LinearLayout llNumber = (LinearLayout) carStationView.findViewById(R.id.ll_car_station_number_layout);
        llNumber.setVisibility(View.VISIBLE);
        if (selected) {
            ivCarIcon.setImageResource(R.drawable.marker_car_normal_bigger);
            if (isActivityCar()){
                ivCarIcon.setImageResource(R.drawable.marker_car_activity_car_select);
            }
            // Only a single-station cell whose station is not open around the clock gets the
            // opening-hours icons: "limted" while inside opening times and "rest" outside them.
            if (isFirst() && stations.get(0) != null) {
                if (!stations.get(0).isOpen24Hours()) {
                    if (stations.get(0).isInOpeningTimes()) {
                        if (isActivityCar()){
                            ivCarIcon.setImageResource(R.drawable.marker_station_activity_limted_bigger);
                        }else {
                            ivCarIcon.setImageResource(R.drawable.marker_station_limted_bigger);
                        }
                    } else {
                        if (isActivityCar()){
                            ivCarIcon.setImageResource(R.drawable.marker_station_activity_rest_bigger);
                        }else {
                            ivCarIcon.setImageResource(R.drawable.marker_station_rest_bigger);
                        }
                    }
                }
            }
        } else {
            ivCarIcon.setImageResource(R.drawable.marker_car_normal);
            if (isActivityCar()){
                ivCarIcon.setImageResource(R.drawable.marker_car_activity_car_normal);
            }
            if (isFirst() && stations.get(0) != null) {
                if (!stations.get(0).isOpen24Hours()) {
                    if (stations.get(0).isInOpeningTimes()) {
                        if (isActivityCar()){
                            ivCarIcon.setImageResource(R.drawable.marker_station_activity_limted_normal);
                        }else {
                            ivCarIcon.setImageResource(R.drawable.marker_station_limted_normal);
                        }
                    } else {
                        if (isActivityCar()){
                            ivCarIcon.setImageResource(R.drawable.marker_station_activity_rest_normal);
                        }else {
                            ivCarIcon.setImageResource(R.drawable.marker_station_rest_normal);
                        }
                    }
                }
            }
        }

        // Arcfox and then company are checked last, so their drawables replace any station or
        // opening-hours icon chosen above.
        if (isArcfoxCar()) {
            if (selected) {
                ivCarIcon.setImageResource(R.drawable.marker_car_lite_normal_bigger);
                if (isActivityCar()){
                    ivCarIcon.setImageResource(R.drawable.marker_car_lite_activity_car_selected);
                }
            } else {
                ivCarIcon.setImageResource(R.drawable.marker_car_lite_normal);
                if (isActivityCar()){
                    ivCarIcon.setImageResource(R.drawable.marker_car_lite_activity_car_normal);
                }
            }
        }
        if (isCompanyCar()) {
            if (selected) {
                ivCarIcon.setImageResource(R.drawable.marker_car_for_company_normal_bigger);
                if (isActivityCar()){
                    ivCarIcon.setImageResource(R.drawable.marker_car_for_company_activity_bigger);
                }
            } else {
                ivCarIcon.setImageResource(R.drawable.marker_car_for_company_normal);
                if(isActivityCar()){
                    ivCarIcon.setImageResource(R.drawable.marker_car_for_company_activity_normal);
                }
            }
        }
        TextView tvCarNumber = (TextView) carStationView.findViewById(R.id.tv_car_number);
        TextView tvPlusSymbol = (TextView) carStationView.findViewById(R.id.tv_plus_symbol);
        // Same cap as createView, but it always uses the cell's summed count.
        if (carNumberSum >= 100) {
            tvCarNumber.setText(String.valueOf("99"));
            tvPlusSymbol.setVisibility(View.VISIBLE);
        } else {
            tvCarNumber.setText("" + carNumberSum);
            tvPlusSymbol.setVisibility(View.GONE);
        }
        if (carStation) {
            llNumber.setVisibility(View.GONE);
        } else {
            llNumber.setVisibility(View.VISIBLE);
        }
        // A closed single station hides the badge even when carStation is false.
        if (isFirst() && stations.get(0) != null) {
            if (!stations.get(0).isOpen24Hours()) {
                if (!stations.get(0).isInOpeningTimes()) {
                    llNumber.setVisibility(View.GONE);
                }
            }
        }
        llNumber.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        this.infoWindowOffset = (llNumber.getMeasuredWidth() - DensityUtils.dp2px(context, 20.0F)) / 2;
        if (isFirst()) {
            stations.get(0).setPartInfoNumberViewWidth(infoWindowOffset);
        }
        return BitmapDescriptorFactory.fromBitmap(viewToBitmap(carStationView));
    }

    /**
     * Non-static inner class holding one builder for the life of the cluster, so every include
     * call adds to the same accumulated bounds.
     */
    public class BoundsHolder {
        final LatLngBounds.Builder builder = LatLngBounds.builder();

        public LatLngBounds.Builder getBuilder() {

            return builder;
        }
    }
    public boolean isCompanyCar(){
        return company;
    }
    public boolean isArcfoxCar(){
        return arcfox;
    }
    public boolean isActivityCar(){
        return activity;
    }

    public int getCount() {
        // markers is set in the constructor, so this is the number of merged markers, always at
        // least 1.
        return (markers != null ? markers.size() : 0);
    }

    public BoundsHolder getBoundsBuilder() {
        return boundsBuilder;
    }

    public ArrayList<CarStation> getStations() {
        return stations;
    }

    public boolean isFirst() {
        return first;
    }
}
