/*
 * Keeps the map layer of the car service in step with the server. It fetches car stations,
 * charging sites and parking (part) sites, turns them into AMap marker options and polygons, and
 * draws, clusters, selects and deselects the markers. One instance per map lives in a static field
 * that init sets. Replies are parsed on a ten-thread executor, and map work is handed back to the
 * creating thread through stateHandler, while messageHandler forwards list and location changes to
 * the registered listeners. setServiceType clears everything and reloads the data sets for the
 * chosen type, a self-reposting refresh task reloads only the sets the server flags as changed,
 * and location moves of at least 2 m re-plan walking routes and recompute distances. Every code
 * path that adds to selectedMarkers clears it first, and the info window adapters read the object
 * attached to the selected marker.
 */
package com.valvavo.ucarselfdrive.manager;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.android.applibrary.base.AppConfig;
import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.bean.LastLocation;
import com.android.applibrary.bean.PoiInfo;
import com.android.applibrary.bean.RequestSettings;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.AppFrontBackManager;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.manager.LocationMarkerHelper;
import com.android.applibrary.manager.ScreenStatusManager;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.DensityUtils;
import com.android.applibrary.utils.MapHelper;
import com.android.applibrary.utils.NetworkUtils;
import com.android.applibrary.utils.ScreenUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.volley.VolleyError;
import com.valvavo.ucarselfdrive.bean.Car;
import com.valvavo.ucarselfdrive.bean.CarStation;
import com.valvavo.ucarselfdrive.bean.CarStationCarsInfo;
import com.valvavo.ucarselfdrive.bean.ChargeSite;
import com.valvavo.ucarselfdrive.bean.Order;
import com.valvavo.ucarselfdrive.bean.PartSite;
import com.valvavo.ucarselfdrive.bean.StationArea;
import com.valvavo.ucarselfdrive.bean.UserCarInfo;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.CarListRequest;
import com.valvavo.ucarselfdrive.bean.request.CarStationCarListRequest;
import com.valvavo.ucarselfdrive.bean.request.CarStationRequest;
import com.valvavo.ucarselfdrive.bean.request.ChargerSiteInfoRequest;
import com.valvavo.ucarselfdrive.bean.request.FacilitiesRequest;
import com.valvavo.ucarselfdrive.bean.request.PartSetMeetRequest;
import com.valvavo.ucarselfdrive.bean.request.RefrashFacitiesRequest;
import com.valvavo.ucarselfdrive.bean.request.StationAreaRequest;
import com.valvavo.ucarselfdrive.bean.response.CarListResponse;
import com.valvavo.ucarselfdrive.bean.response.CarRefrashRespone;
import com.valvavo.ucarselfdrive.bean.response.CarStationCarListResponse;
import com.valvavo.ucarselfdrive.bean.response.CarStationResponse;
import com.valvavo.ucarselfdrive.bean.response.ChargeSiteResponse;
import com.valvavo.ucarselfdrive.bean.response.ChargerSiteInfoResponse;
import com.valvavo.ucarselfdrive.bean.response.PartSetMeetResponse;
import com.valvavo.ucarselfdrive.bean.response.PartSiteResponse;
import com.valvavo.ucarselfdrive.bean.response.StationAreaResponse;
import com.valvavo.ucarselfdrive.config.AppConfigManager;
import com.valvavo.ucarselfdrive.config.ChargeDisplaySetting;
import com.valvavo.ucarselfdrive.navi.NaviManager;
import com.valvavo.ucarselfdrive.navi.overlay.NaviRouteOverlay;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.valvavo.ucarselfdrive.utils.CarStationCluster;
import com.valvavo.ucarselfdrive.utils.MarkerIconFactory;
import com.wlzl.eqi.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class DataAndMarkerManager {
    /**
     * Codes read by stateHandler, which runs map work on the thread that created the manager: 1
     * re-clusters the car markers, 2 draws the charge markers, 3 draws the part markers, and 5
     * merges a part-site reply into the markers already shown. The senders use the literal
     * numbers, not these names.
     */
    private static final int MSG_CLEAR_CARS = 1;
    private static final int MSG_CLEAR_CHARGE = 2;
    private static final int MSG_CLEAR_PART = 3;
    /**
     * These share 5 and 6 with MSG_CAR_LOCATION and MSG_CHARGE_LOCATION. The private numbers match
     * what is sent to stateHandler and the public ones what is sent to messageHandler, so equal
     * values do not clash.
     */
    private static final int MSG_PART_LIST = 5;
    private static final int MSG_CHARGE_LIST = 6;
    /**
     * Codes for messageHandler. 5, 6 and 8 come from the location-driven distance recompute when
     * car, charge or part distances changed. 7 carries a car list from loadCarList to the
     * car-change listener.
     */
    public static final int MSG_CAR_LOCATION = 5;
    public static final int MSG_CHARGE_LOCATION = 6;
    public static final int MSG_CAR_CHANGED = 7;
    public static final int MSG_PART_LOCATION = 8;
    /**
     * Metres the user must move before a location fix counts as new; the location listener uses
     * the same value as a literal 2.0.
     */
    public static final double MIN_MOVE_DISTANCE = 2.0D;
    private AMap map;
    /**
     * Chooses which data set is shown. The code branches on 1, 2 and 4: each picks its own
     * part-site URL in setServiceType and its own user type in requests (1 sends "1", 2 sends "2",
     * 4 sends "3"). Any other value clears the map and loads nothing.
     */
    private int serviceType = 1;
    /**
     * Delay between refreshTask runs. The screen and app-state listeners added in startRefreshing
     * switch it between foregroundRefreshMs and backgroundRefreshMs. refreshTask reads it when it
     * re-posts itself, so a change applies from the next wait, not to the wait in progress.
     */
    private int refreshIntervalMs = 10000;
    private int foregroundRefreshMs = 10000;
    private int backgroundRefreshMs = 60000;
    /**
     * Metres from the last location within which a selected car or the order car gets a
     * walking-route search and its walk info window. The constructor replaces it with
     * AppConfig.getMaxWalkDistance() when that is above zero, so 1500 there gives 1500.0 here;
     * zero or less keeps 3000.
     */
    public double searchRadius = 3000.0D;
    /**
     * Receivers of the station car details loaded by the default car-not-exist handler; each
     * registered listener is called in turn with the same CarStationCarsInfo.
     */
    private ArrayList<OnCarStationCarsInfoChangeListener> carStationCarsListeners = new ArrayList();
    /**
     * Marker for the car of the current order. addOrderMarker creates it only while it is null,
     * and refreshMarkers removes it and nulls it once no booking or in-use state holds, so at most
     * one exists.
     */
    private Marker orderMarker;
    /**
     * Created in the constructor from createPoiMarkerOptions and never replaced, so setPoiPosition
     * can move it without a null check.
     */
    private Marker poiMarker;
    /**
     * createPoiMarkerOptions configures and returns this same object, so each call changes it in
     * place instead of giving a fresh one.
     */
    private MarkerOptions markerOptionsTemplate = new MarkerOptions();
    private NaviRouteOverlay walkRouteOverlay;
    /**
     * Data behind the map markers, each replaced as a whole by the reply that builds the markers.
     * The cars, chargeSiteList and partSiteList lists below are separate, distance-sorted lists
     * that feed list views and the location-driven distance updates.
     */
    private ArrayList<CarStation> carStations = new ArrayList();
    private ArrayList<ChargeSite> chargeSites = new ArrayList();
    private ArrayList<PartSite> partSites = new ArrayList();
    private ArrayList<Car> cars = new ArrayList();
    private ArrayList<ChargeSite> chargeSiteList = new ArrayList();
    private ArrayList<PartSite> partSiteList = new ArrayList();
    /**
     * One options object per station with valid coordinates. Its title is the station's car unique
     * id, which is also the key in carStationsById, and clustering joins the two through that
     * title.
     */
    private ArrayList<MarkerOptions> carMarkerOptionsList = new ArrayList();
    private Hashtable<String, CarStation> carStationsById = new Hashtable();
    /**
     * Markers on the map, keyed by the title of the cluster's lead station; a clustering pass
     * reuses the entry when the same lead comes up again.
     */
    private Hashtable<String, Marker> carMarkers = new Hashtable();
    /**
     * Charge options in insertion order. addChargeMarkers checks chargeSitesById, keyed by site
     * id, to skip sites it already holds.
     */
    private ArrayList<MarkerOptions> chargeMarkerOptions = new ArrayList();
    private Hashtable<String, ChargeSite> chargeSitesById = new Hashtable();
    private Hashtable<String, Marker> chargeMarkers = new Hashtable();
    /**
     * Part polygons, part options, part sites and part markers all use the part site id as key,
     * and that id is also the title of each part marker.
     */
    private Hashtable<String, Polygon> partPolygons = new Hashtable();
    private Hashtable<String, MarkerOptions> partMarkerOptions = new Hashtable();
    private Hashtable<String, PartSite> partSitesById = new Hashtable();
    private Hashtable<String, Marker> partMarkers = new Hashtable();
    private PolygonOptions areaPolygonOptions;
    private Polygon areaPolygon;
    private MarkerOptions carMarkerOptionsTemplate;
    private ArrayList<Marker> clusterMarkers = new ArrayList();
    /**
     * The selected marker. Many readers look only at index 0, and the object attached to it
     * (cluster, charge site or part site) tells which kind is selected.
     */
    private ArrayList<Marker> selectedMarkers = new ArrayList(1);
    /**
     * Polygons shown because of a selection or a booking; hideSelectedPolygons hides the first
     * entry and empties the list.
     */
    private ArrayList<Polygon> selectedPolygons = new ArrayList(1);
    private ArrayList<PolygonOptions> polygonOptionsList = new ArrayList();
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the manager, so every
     * task posted on these handlers runs on that thread, one at a time.
     */
    private Handler stationHandler = new Handler();
    private Handler refreshHandler = new Handler();
    private Handler facilityHandler = new Handler();
    private Handler partLoadHandler = new Handler();
    private Handler carListHandler = new Handler();
    private Handler chargeRouteHandler = new Handler();
    /**
     * Last car-list task posted. scheduleCarList removes it from carListHandler before posting a
     * new one, so when calls come quickly only the newest load runs.
     */
    private CarListRunnable pendingCarListTask;
    /**
     * Lead titles of the clusters drawn by the last pass. The next pass removes any marker listed
     * here whose title is no longer a cluster lead.
     */
    private ArrayList<String> clusteredMarkerIds = new ArrayList();
    /**
     * Set on the first successful station reply, so loadStationAreas is requested only once for
     * this manager.
     */
    private boolean stationsLoaded = false;
    /**
     * False while a distance recompute runs on the executor; location fixes that arrive meanwhile
     * do not start another.
     */
    private boolean distanceUpdateIdle = true;
    /**
     * CarListRunnable loads only while this is true, so setPendingCarLoad(false) turns a task that
     * is posted but has not yet run into a no-op.
     */
    private boolean pendingCarLoad = false;
    /**
     * True measures distances from the last known location through
     * MapHelper.distanceToLastLocation; false measures from the location passed to the load. The
     * location-driven distance recompute also runs only while this is true.
     */
    private boolean straightLineDistance = true;
    /**
     * True while a facility refresh request is in flight, so refreshTask skips a run instead of
     * stacking requests; both reply callbacks reset it.
     */
    private boolean refreshing = false;
    /**
     * When true, clearStaleCarMarkers no longer cancels the car choice after the selected cluster
     * disappears from the map.
     */
    private boolean suppressAutoSelect = false;
    private ArrayList<MarkerOptions> carMarkerOptionsSnapshot = new ArrayList();
    /**
     * Reference fix for movement checks. It is replaced only when a fix lies at least 2 m away, so
     * small moves add up: fixes 1.5 m apart keep the reference, and a later fix 2.1 m from it
     * counts as a move.
     */
    private AMapLocation lastLocation;
    private LocationMarkerHelper mapLocationHelper;
    private OnMarkerClickedListener markerClickedListener;
    Runnable requestCarStationsTask = new Runnable() {
        public void run() {
            DataAndMarkerManager.this.requestCarStations();
        }
    };
    /**
     * Keeps itself alive: whether or not it sends a refresh, it re-posts after the current
     * interval. Only stopRefreshing, or init replacing the manager, ends the chain.
     */
    Runnable refreshTask = new Runnable() {
        public void run() {
            if (!DataAndMarkerManager.this.refreshing) {
                DataAndMarkerManager.this.refreshFacilities();
            }

            DataAndMarkerManager.this.refreshHandler.postDelayed(this, (long)DataAndMarkerManager.this.refreshIntervalMs);
        }
    };
    Runnable chargeSiteListTask = new Runnable() {
        public void run() {
            DataAndMarkerManager.this.loadChargeSiteList();
        }
    };
    /**
     * The three part-site loaders differ only in URL. setServiceType picks the type-1 loader for
     * service 1, type-2 for service 2 and type-4 for service 4.
     */
    Runnable partSitesType1Task = new Runnable() {
        public void run() {
            DataAndMarkerManager.this.loadPartSites(ApiUrls.PART_SITES_TYPE_1);
        }
    };
    Runnable partSitesType2Task = new Runnable() {
        public void run() {
            DataAndMarkerManager.this.loadPartSites(ApiUrls.PART_SITES_TYPE_2);
        }
    };
    Runnable partSitesType4Task = new Runnable() {
        public void run() {
            DataAndMarkerManager.this.loadPartSites(ApiUrls.PART_SITES_TYPE_4);
        }
    };
    private Context context;
    /**
     * Passed to zoomToSpan as its last two padding arguments when a walking route is first drawn.
     * Example: a 1920 px screen height gives 1920 / 100 × 40 = 768 px for each.
     */
    private int routeOffsetX;
    private int routeOffsetY;
    /**
     * Forwards list and location changes to the current listeners on the creating thread; a
     * listener that is null when the message is delivered misses it.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what) {
                case 5:
                    if (DataAndMarkerManager.this.locationChangedListener != null) {
                        DataAndMarkerManager.this.locationChangedListener.onCurrentLocationChangedForCar();
                    }
                    break;
                case 6:
                    if (DataAndMarkerManager.this.locationChangedListener != null) {
                        DataAndMarkerManager.this.locationChangedListener.onCurrentLocationChangedForCharge();
                    }
                    break;
                case 7:
                    if (DataAndMarkerManager.this.carChangeListener != null) {
                        // Holds either the new sorted car list, which is also this manager's cars
                        // list, or the reply's raw data when that was null or empty, so listeners
                        // must accept null.
                        ArrayList carsTemp = (ArrayList)msg.obj;
                        DataAndMarkerManager.this.carChangeListener.onCarChanged(carsTemp);
                    }
                    break;
                case 8:
                    if (DataAndMarkerManager.this.locationChangedListener != null) {
                        DataAndMarkerManager.this.locationChangedListener.onCurrentLocationChangedForPart();
                    }
                    break;
                default:
                    break;
            }

        }
    };
    private DataAndMarkerManager.OnCurrentLocationChangedListener locationChangedListener;
    private DataAndMarkerManager.OnCarChangeListener carChangeListener;
    private DataAndMarkerManager.OnChargeChangeListener chargeChangeListener;
    private DataAndMarkerManager.OnPartChangeListener partChangeListener;
    private DataAndMarkerManager.OnListDataChangeListener listDataChangeListener;
    private OnCarBookNotExistListener carBookNotExistListener;
    private DataAndMarkerManager.OnChargeDataLoadLisener chargeDataLoadListener;
    private DataAndMarkerManager.OnSelectedPartSetInfoChargeListener selectedPartSetInfoListener;
    /**
     * Runs map work on the creating thread for replies parsed on the executor. Each branch reads
     * only msg.what and msg.obj, so senders need no other setup.
     */
    private Handler stateHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int msgID = msg.what;
            if (msgID == 1) {
                // clusterCarMarkers only posts its work back onto this handler. The lock is
                // therefore held just while posting, and the clustering runs later as its own
                // task.
                synchronized(DataAndMarkerManager.this.carMarkers) {
                    DataAndMarkerManager.this.clusterCarMarkers(null, new CarStation[0]);
                }
            }

            if (msgID == 2) {
                synchronized(DataAndMarkerManager.this.chargeMarkers) {
                    DataAndMarkerManager.this.showChargeMarkers();
                }
            }

            if (msgID == 3) {
                synchronized(DataAndMarkerManager.this.partMarkers) {
                    DataAndMarkerManager.this.showPartMarkers();
                }
            }

            if (msgID == 5) {
                // A part reply that arrives while part options already exist comes here, so the
                // existing markers get new info and icons and no second set is added.
                PartSiteResponse partSiteResponse = (PartSiteResponse)msg.obj;
                DataAndMarkerManager.this.updatePartSites(partSiteResponse);
            }

            if (msgID == 6) {
                ChargeSiteResponse chargeSiteResponse = (ChargeSiteResponse)msg.obj;
            }

        }
    };
    private Handler walkDistanceHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj must be a Car with parseable coordinates; Double.parseDouble throws on empty
            // or malformed text.
            Car car = (Car)msg.obj;
            LatLng carPosition = new LatLng(Double.parseDouble(car.getLatitude()), Double.parseDouble(car.getLongitude()));
            // Type 1 with mode 1 is the argument pair selectCar and the location listener also use
            // for walking searches to a car.
            NaviManager.getInstance().searchRoute(carPosition, 1, 1);
            double walkingDistance = 0.0D;
            if (!TextUtils.isEmpty(car.getWalkingDistance())) {
                walkingDistance = (double)Float.valueOf(car.getWalkingDistance()).floatValue();
            }

        }
    };
    private static DataAndMarkerManager instance;
    /**
     * Closest station that has cars inside the server's limited distance. addCarStationMarkers
     * chooses it and setServiceType empties it.
     */
    private DataAndMarkerManager.NearestStationHolder nearestStation;
    private Marker selectedMarker;
    /**
     * False until a route is drawn. The first drawing zooms the camera to the route and later ones
     * leave the camera alone; clearRouteOverlay sets it back to false.
     */
    private boolean routeDrawn;
    /**
     * Ten worker threads parse replies and build marker options off the creating thread; init
     * shuts the pool down when it replaces the manager.
     */
    private ExecutorService executor;
    /**
     * Stored so init can unregister exactly this listener from LocationAndMapManager when the map
     * changes.
     */
    private LocationAndMapManager.LocationChangeListener locationListener;

    /**
     * Runs through init, once per map. The network layer is told to ignore the "time" and
     * "carPlate" parameters. The POI marker is created immediately and setPoiPosition assumes it
     * exists. Both route offsets are 40 % of the screen height.
     */
    private DataAndMarkerManager(Context context, AMap map) {
        // Created first, because the car-not-exist handler and setServiceType call clear on it.
        this.nearestStation = new DataAndMarkerManager.NearestStationHolder();
        this.routeDrawn = false;
        NetworkManager.getInstance().ignoreParam("time");
        NetworkManager.getInstance().ignoreParam("carPlate");
        // A configured maximum walk distance above zero replaces the 3000 m default search radius.
        if (AppConfig.getMaxWalkDistance() > 0) {
            this.searchRadius = AppConfig.getMaxWalkDistance();
        }

        // Ten threads cap how many replies are processed at once; further tasks wait in the pool's
        // queue.
        this.executor = Executors.newFixedThreadPool(10);
        this.context = context;
        this.map = map;
        // Installs the click dispatch that routes each marker click by the type of object attached
        // to the marker.
        this.setMapClickListener();
        // Installs a default car-not-exist handler; setCarBookNotExistListener can replace it
        // later.
        this.registerCarNotExistListener();
        this.poiMarker = map.addMarker(this.createPoiMarkerOptions());
        this.mapLocationHelper = new LocationMarkerHelper(context, map);
        // Registers the location listener and stores it in locationListener; init needs that field
        // to unregister it.
        this.startLocationTracking();
        this.routeOffsetX = (int)(ScreenUtils.getScreenHeight(context) / 100.0F * 40.0F);
        this.routeOffsetY = (int)(ScreenUtils.getScreenHeight(context) / 100.0F * 40.0F);
    }

    public void setSelectedPartSetInfoListener(DataAndMarkerManager.OnSelectedPartSetInfoChargeListener selectedPartSetInfoListener) {
        this.selectedPartSetInfoListener = selectedPartSetInfoListener;
    }

    public void setCarChangeListener(DataAndMarkerManager.OnCarChangeListener carChangeListener) {
        this.carChangeListener = carChangeListener;
    }

    public void setChargeChangeListener(DataAndMarkerManager.OnChargeChangeListener chargeChangeListener) {
        this.chargeChangeListener = chargeChangeListener;
    }

    public void setPartChangeListener(DataAndMarkerManager.OnPartChangeListener partChangeListener) {
        this.partChangeListener = partChangeListener;
    }

    public OnCurrentLocationChangedListener getCurrentLocationChangedListener() {
        return this.locationChangedListener;
    }

    public void setCurrentLocationChangedListener(DataAndMarkerManager.OnCurrentLocationChangedListener currentLocationChangeListener) {
        this.locationChangedListener = currentLocationChangeListener;
    }

    public void setSuppressAutoSelect(boolean suppress) {
        this.suppressAutoSelect = suppress;
    }

    /**
     * The handler resets to the current service type, which clears and reloads every data set,
     * then asks for the cars of the given rail or car. The loading dialog stays up from onStart
     * until onSucess or onFaild.
     */
    private void registerCarNotExistListener() {
        this.setCarBookNotExistListener(new OnCarBookNotExistListener() {
            public void onCarNotExist(final BaseActivity activity, String raileId, String carId) {
                DataAndMarkerManager.this.setServiceType(DataAndMarkerManager.this.serviceType);
                CarStation mCarStation = new CarStation();
                // A rail id takes precedence. The car id is used only when the rail id is null or
                // empty, and with both empty the station names neither.
                if (!CommonUtils.isEmptyOrNullString(raileId)) {
                    mCarStation.setRaildId(raileId);
                } else if (!CommonUtils.isEmptyOrNullString(carId)) {
                    mCarStation.setCarId(carId);
                }

                DataAndMarkerManager.this.loadCarsByStation(mCarStation, new DataAndMarkerManager.OnLoadCarByStationListener() {
                    public void onStart() {
                        activity.showLoading("");
                    }

                    public void onSucess(CarStationCarsInfo carStationCarsInfo) {
                        activity.dismissLoading();
                        if (carStationCarsInfo != null) {
                            // Iterates the live listener list, so a listener that adds or removes
                            // listeners during this call can make the loop throw
                            // ConcurrentModificationException.
                            for (OnCarStationCarsInfoChangeListener listener : DataAndMarkerManager.this.getCarStationCarsInfoListeners()) {
                                listener.onCarStationCarsInfoChanged(carStationCarsInfo);
                            }
                        }

                    }

                    public void onFaild() {
                        activity.dismissLoading();
                    }
                });
            }
        });
    }

    /**
     * The first refresh runs one interval after this call. Each call posts refreshTask again and
     * registers two more listeners. Because the task re-posts itself, two calls keep two chains
     * running until stopRefreshing.
     */
    public void startRefreshing() {
        this.refreshHandler.postDelayed(this.refreshTask, (long)this.refreshIntervalMs);
        // Screen off switches to the 60 s background interval; screen on or unlock switches back
        // to the 10 s foreground one.
        ScreenStatusManager.getInstance().addListener(new ScreenStatusManager.OnScreenChangerListener() {
            public void onScreenOn() {
                DataAndMarkerManager.this.refreshIntervalMs = DataAndMarkerManager.this.foregroundRefreshMs;
            }

            public void onScreenOff() {
                DataAndMarkerManager.this.refreshIntervalMs = DataAndMarkerManager.this.backgroundRefreshMs;
            }

            public void onUserPresent() {
                DataAndMarkerManager.this.refreshIntervalMs = DataAndMarkerManager.this.foregroundRefreshMs;
            }
        });
        AppFrontBackManager.getInstance().addListener(new AppFrontBackManager.OnAppFrontBackListener() {
            public void onFront() {
                DataAndMarkerManager.this.refreshIntervalMs = DataAndMarkerManager.this.foregroundRefreshMs;
            }

            public void onBack() {
                DataAndMarkerManager.this.refreshIntervalMs = DataAndMarkerManager.this.backgroundRefreshMs;
            }
        });
    }

    public void stopRefreshing() {
        // removeCallbacks drops every pending post of refreshTask on this handler, which ends
        // every chain started by startRefreshing.
        this.refreshHandler.removeCallbacks(this.refreshTask);
    }

    /**
     * The three loads are posted on different handlers bound to the same Looper, so they start in
     * posting order on the creating thread. Their network replies can arrive in any order.
     */
    public void loadDefaultStations() {
        this.stationHandler.post(this.requestCarStationsTask);
        this.facilityHandler.post(this.chargeSiteListTask);
        this.partLoadHandler.post(this.partSitesType1Task);
    }

    public void loadPartStations() {
        this.stationHandler.post(this.requestCarStationsTask);
        this.facilityHandler.post(this.chargeSiteListTask);
        this.partLoadHandler.post(this.partSitesType2Task);
    }

    public void loadCarStations() {
        this.stationHandler.post(this.requestCarStationsTask);
        this.facilityHandler.post(this.chargeSiteListTask);
        this.partLoadHandler.post(this.partSitesType4Task);
    }

    /**
     * Acts only while no charge sites are stored. In that case the listener gets onloadStart now
     * and one success or failure call when the reply comes. If sites are already loaded, the
     * listener is never called.
     */
    public void loadChargeSites(DataAndMarkerManager.OnChargeDataLoadLisener chargeLoadListener) {
        if (this.chargeSites.isEmpty()) {
            if (chargeLoadListener != null) {
                chargeLoadListener.onloadStart();
            }

            // Kept in a field so the asynchronous reply can find it. A second call before the
            // reply replaces it, and only the newest listener hears the result.
            this.chargeDataLoadListener = chargeLoadListener;
            this.facilityHandler.post(this.chargeSiteListTask);
        }

    }

    /**
     * Sets the load flag and replaces any task still pending, so only the last call's parameters
     * reach loadCarList.
     */
    public void scheduleCarList(int type, String carType, LatLng carLatLng, String extra, String index) {
        this.pendingCarLoad = true;
        if (this.pendingCarListTask != null) {
            this.carListHandler.removeCallbacks(this.pendingCarListTask);
        }

        this.pendingCarListTask = new DataAndMarkerManager.CarListRunnable(type, carType, carLatLng, extra, index);
        this.carListHandler.post(this.pendingCarListTask);
    }

    public void scheduleChargeSites(int type, LatLng chargeSiteLatLng, String cityCode) {
        // The tag string picks the loader: "changer" runs loadChargeSitesNear and "port" runs
        // loadPartSitesNear. The city code travels in the runnable's address field.
        this.chargeRouteHandler.post(new DataAndMarkerManager.RouteChangeRunnable(type, chargeSiteLatLng, cityCode, "changer"));
    }

    public void schedulePartSites(int type, LatLng partSiteLatLng, String cityCode) {
        this.chargeRouteHandler.post(new DataAndMarkerManager.RouteChangeRunnable(type, partSiteLatLng, cityCode, "port"));
    }

    private void clearCarData() {
        // Deselecting first lets the selected marker's icon and info window be reset before
        // clearCarMarkers takes it off the map.
        this.deselectMarker();
        this.clearCarMarkers();
        if (this.carStations != null) {
            this.carStations.clear();
        }

        this.carMarkerOptionsList.clear();
        this.carStationsById.clear();
    }

    private void clearPartData() {
        this.deselectMarker();
        this.clearPartMarkers();
        this.partSites.clear();
        this.partMarkerOptions.clear();
        this.partSitesById.clear();
    }

    private void clearChargeData() {
        this.deselectMarker();
        this.clearChargeMarkers();
        this.chargeSites.clear();
        this.chargeMarkerOptions.clear();
        this.chargeSitesById.clear();
    }

    private void storeCarStations(CarStationResponse response) {
        // Empties the station list, the options list and the id table, so addCarStationMarkers
        // refills them from nothing. The caller holds the manager lock across both calls, so no
        // other reply sees the tables half filled.
        this.carStations.clear();
        this.carMarkerOptionsList.clear();
        this.carStationsById.clear();
    }

    /**
     * Later calls with the same map keep the manager. A new map (the main screen made again after
     * Back or a rotation) gets a new manager, and the old one stops following the location.
     * getInstance returns null until init runs.
     */
    public static void init(Context context, AMap map) {
        if (instance == null || instance.map != map) {
            if (instance != null) {
                LocationAndMapManager.getInstance().removeLocationListener(instance.locationListener);
                // Stops the old manager's refresh chain; tasks posted on its other handlers stay
                // queued.
                instance.refreshHandler.removeCallbacks(instance.refreshTask);
                // Replies still in flight for the old map are dropped instead of throwing
                // RejectedExecutionException on the main thread.
                ((ThreadPoolExecutor) instance.executor).setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardPolicy());
                // shutdown lets already queued tasks finish but accepts no new ones, and the
                // discard policy set just above drops those without an exception.
                instance.executor.shutdown();
            }
            instance = new DataAndMarkerManager(context, map);
        }

    }

    public static DataAndMarkerManager getInstance() {
        return instance;
    }

    public void setMarkerClickedListener(DataAndMarkerManager.OnMarkerClickedListener mMarkerClickedListener) {
        this.markerClickedListener = mMarkerClickedListener;
    }

    /**
     * The order matters: selection state and every marker are cleared before the new loads are
     * posted, so replies for the new type start from empty tables. Any type other than 1, 2 or 4
     * leaves the map empty.
     */
    public void setServiceType(int serverType) {
        this.serviceType = serverType;
        this.nearestStation.clear();
        this.hideSelectedPolygons();
        this.clearCarData();
        this.clearPartData();
        this.clearChargeData();
        if (serverType == 1) {
            this.loadDefaultStations();
        } else if (serverType == 2) {
            this.loadPartStations();
        } else if (serverType == 4) {
            this.loadCarStations();
        }

    }

    /**
     * The request is built under the manager lock, the same lock the reply's executor task takes
     * while it refills the station tables.
     */
    private void requestCarStations() {
        String url = ApiUrls.CAR_STATIONS;
        synchronized(this) {
            // A user info object and a last location must exist here, since both are dereferenced
            // without a check.
            UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
            CarStationRequest carStationRequest = new CarStationRequest();
            carStationRequest.setUserId(userInfo.getUserId());
            carStationRequest.setPhone(userInfo.getPhone());
            LastLocation lastLocation = LocationAndMapManager.getInstance().getLastLocation();
            carStationRequest.setLatitude(String.valueOf(lastLocation.getLastLat()));
            carStationRequest.setLongitude(String.valueOf(lastLocation.getLastLon()));
            // Logged-in users also send a user type derived from the service type: 1 sends "1", 2
            // sends "2", 4 sends "3".
            if (UserSessionManager.getInstance().isLoggedIn()) {
                carStationRequest.setUserId(UserSessionManager.getInstance().getUserInfo().getUserId());
                if (this.serviceType == 1) {
                    carStationRequest.setUserType("1");
                } else if (this.serviceType == 2) {
                    carStationRequest.setUserType("2");
                } else if (this.serviceType == 4) {
                    carStationRequest.setUserType("3");
                }
            }

            NetworkManager.getInstance().sendRequest(carStationRequest, url, CarStationResponse.class, new ResultCallBack<CarStationResponse>() {
                public void onDataReturn(final CarStationResponse response) {
                    // The reply goes to the executor, so building options for many stations does
                    // not run on the network callback thread.
                    DataAndMarkerManager.this.executor.execute(new Runnable() {
                        public void run() {
                            // Clearing and refilling go together: two replies handled at once would
                            // otherwise both refill the emptied lists and list every station twice.
                            synchronized (DataAndMarkerManager.this) {
                                if (NetworkManager.getInstance().isSuccess(response)) {
                                    DataAndMarkerManager.this.storeCarStations(response);
                                    // The limited distance is stored even when the station list is
                                    // empty, so nearestStation's distance stays current.
                                    if (response.getData() != null) {
                                        DataAndMarkerManager.this.nearestStation.setLimitedDistance(response.getData().getLimtedDistance());
                                    }

                                    if (response.getData() != null && response.getData().getCarStations() != null && !response.getData().getCarStations().isEmpty()) {
                                        DataAndMarkerManager.this.addCarStationMarkers(response);
                                    } else {
                                        // With no stations a clustering pass still runs. Its empty
                                        // snapshot yields no clusters, so clearStaleCarMarkers
                                        // removes the car markers of the previous pass.
                                        DataAndMarkerManager.this.stateHandler.sendEmptyMessage(1);
                                    }
                                }
                            }

                        }
                    });
                }

                // On a network error nothing is cleared, so the map keeps the previous stations.
                public void onError(VolleyError volleyError, String message) {
                    super.onError(volleyError, message);
                }
            });
        }
    }

    /**
     * Needs a non-null station; the user fields are optional. onStart is called before sending,
     * and with a listener set each reply then ends in exactly one onSucess or onFaild.
     */
    public void loadCarsByStation(CarStation mCarStation, final DataAndMarkerManager.OnLoadCarByStationListener carByStationListener) {
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        CarStationCarListRequest carStationCarListRequest = new CarStationCarListRequest();
        if (userInfo != null) {
            carStationCarListRequest.setUserId(userInfo.getUserId());
            carStationCarListRequest.setPhone(userInfo.getPhone());
        }

        if (!CommonUtils.isEmptyOrNullString(mCarStation.getRaildId())) {
            carStationCarListRequest.setRailId(mCarStation.getRaildId());
        } else if (!CommonUtils.isEmptyOrNullString(mCarStation.getCarId())) {
            carStationCarListRequest.setCarId(mCarStation.getCarId());
        }

        // Same service-to-user-type mapping as requestCarStations: 1 to "1", 2 to "2", 4 to "3".
        if (this.serviceType == 1) {
            carStationCarListRequest.setUserType("1");
        } else if (this.serviceType == 2) {
            carStationCarListRequest.setUserType("2");
        } else if (this.serviceType == 4) {
            carStationCarListRequest.setUserType("3");
        }

        if (carByStationListener != null) {
            carByStationListener.onStart();
        }

        NetworkManager.getInstance().sendRequest(carStationCarListRequest, ApiUrls.STATION_CARS, CarStationCarListResponse.class, new ResultCallBack<CarStationCarListResponse>() {
            public void onDataReturn(CarStationCarListResponse carStationCarListResponse) {
                if (NetworkManager.getInstance().isSuccess(carStationCarListResponse)) {
                    if (carByStationListener != null) {
                        // A success with null data still goes to onSucess and passes null.
                        carByStationListener.onSucess(carStationCarListResponse.getData());
                    }
                } else if (carByStationListener != null) {
                    carByStationListener.onFaild();
                }

            }

            public void onError(VolleyError volleyError, String message) {
                super.onError(volleyError, message);
                if (carByStationListener != null) {
                    carByStationListener.onFaild();
                }

            }
        });
    }

    /**
     * On success the server data first takes the site's current distance and is then merged into
     * the site, so the shown distance keeps the value computed on the device.
     */
    public void loadChargerSiteInfo(final ChargeSite chargeSite, final DataAndMarkerManager.OnChargerSiteInfoGettedListener chargerSiteInfoGettedListener) {
        ChargerSiteInfoRequest chargerSiteInfoRequest = new ChargerSiteInfoRequest();
        if (UserSessionManager.getInstance().isLoggedIn()) {
            UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
            chargerSiteInfoRequest.setPhone(userInfo.getPhone());
            chargerSiteInfoRequest.setUserId(userInfo.getUserId());
        }

        chargerSiteInfoRequest.setStationCode(chargeSite.getStationCode());
        NetworkManager.getInstance().sendRequest(chargerSiteInfoRequest, ApiUrls.CHARGER_SITE_INFO, ChargerSiteInfoResponse.class, new ResultCallBack<ChargerSiteInfoResponse>() {
            public void onDataReturn(ChargerSiteInfoResponse chargerSiteInfoResponse) {
                // A reply that is not a success, or that has no data, calls no listener method at
                // all.
                if (NetworkManager.getInstance().isSuccess(chargerSiteInfoResponse) && chargerSiteInfoResponse.getData() != null) {
                    chargerSiteInfoResponse.getData().setDistance(chargeSite.getDistance());
                    chargeSite.updataChargeInfo(chargerSiteInfoResponse.getData());
                    if (chargerSiteInfoGettedListener != null) {
                        chargerSiteInfoGettedListener.onChargerInfoGetted(chargerSiteInfoResponse.getData());
                    }
                }

            }

            public void onError(VolleyError volleyError, String message) {
                super.onError(volleyError, message);
                if (chargerSiteInfoGettedListener != null) {
                    // On error the listener's success method gets the unchanged site, so the
                    // caller can still show what it had.
                    chargerSiteInfoGettedListener.onChargerInfoGetted(chargeSite);
                }

            }
        });
    }

    /**
     * Light poll: the server answers with change flags, and each flag equal to "1" reloads only
     * that data set.
     */
    private void refreshFacilities() {
        RefrashFacitiesRequest refrashFacitiesRequest = new RefrashFacitiesRequest();
        if (UserSessionManager.getInstance().isLoggedIn()) {
            refrashFacitiesRequest.setUserId(UserSessionManager.getInstance().getUserInfo().getUserId());
        }

        LastLocation lastLocation = LocationAndMapManager.getInstance().getLastLocation();
        if (lastLocation != null) {
            refrashFacitiesRequest.setGps(lastLocation.getGPS());
        }

        // Set before sending and reset in both callbacks; refreshTask checks it to skip a run
        // while this request is out.
        this.refreshing = true;
        RequestSettings requestSettings = new RequestSettings();
        // A 4000 ms timeout ends a stalled poll well inside the 10 s foreground interval.
        requestSettings.setTimeOutMs(4000);
        refrashFacitiesRequest.setRequestSettings(requestSettings);
        NetworkManager.getInstance().sendRequest(refrashFacitiesRequest, ApiUrls.REFRESH_FACILITIES, CarRefrashRespone.class, new ResultCallBack<CarRefrashRespone>() {
            public void onDataReturn(CarRefrashRespone refreshResponse) {
                DataAndMarkerManager.this.refreshing = false;
                if (NetworkManager.getInstance().isSuccess(refreshResponse) && refreshResponse.getData() != null) {
                    // Car stations reload only when flagged and when no booking or in-use state
                    // holds.
                    if ("1".equals(refreshResponse.getData().getCodeNum()) && !DataAndMarkerManager.this.refreshing && !OrderManager.getInstance().isBooking() && !OrderManager.getInstance().isInBooking() && !OrderManager.getInstance().isInUseStatus()) {
                        DataAndMarkerManager.this.requestCarStations();
                    }

                    if ("1".equals(refreshResponse.getData().getChargingPileStatus())) {
                        DataAndMarkerManager.this.loadChargeSiteList();
                    }

                    if ("1".equals(refreshResponse.getData().getParkingSpaceStatus())) {
                        // A parking change reloads part sites only for service types 1 and 2. For
                        // type 4 nothing reloads, but the list listener is still told.
                        if (DataAndMarkerManager.this.serviceType == 1) {
                            DataAndMarkerManager.this.loadPartSites(ApiUrls.PART_SITES_TYPE_1);
                        } else if (DataAndMarkerManager.this.serviceType == 2) {
                            DataAndMarkerManager.this.loadPartSites(ApiUrls.PART_SITES_TYPE_2);
                        }

                        if (DataAndMarkerManager.this.listDataChangeListener != null) {
                            DataAndMarkerManager.this.listDataChangeListener.onPartSiteChange();
                        }
                    }
                }

            }

            public void onError(VolleyError volleyError, String message) {
                super.onError(volleyError, message);
                DataAndMarkerManager.this.refreshing = false;
            }
        });
    }

    /**
     * A null charge setting counts as "show". When the setting hides charging sites, nothing is
     * requested.
     */
    private void loadChargeSiteList() {
        ChargeDisplaySetting settting = AppConfigManager.getInstance().getChargeSetting();
        if (settting == null || settting.isShowCharge()) {
            synchronized(this) {
                UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
                LastLocation lastLocation = LocationAndMapManager.getInstance().getLastLocation();
                FacilitiesRequest mapToBRequest = new FacilitiesRequest();
                mapToBRequest.setPhone(userInfo.getPhone());
                mapToBRequest.setUserId(userInfo.getUserId());
                mapToBRequest.setLatitude(String.valueOf(lastLocation.getLastLat()));
                mapToBRequest.setLongitude(String.valueOf(lastLocation.getLastLon()));
                if (UserSessionManager.getInstance().isLoggedIn()) {
                    mapToBRequest.setUserId(UserSessionManager.getInstance().getUserInfo().getUserId());
                }

                // During a booking or use, the order's use type is sent instead of the
                // service-type value. Otherwise 1 sends an empty value, 2 sends "2" and 4 sends
                // "4".
                if (OrderManager.getInstance().getCurrentOrder() != null && (OrderManager.getInstance().isInUseStatus() || OrderManager.getInstance().isBooking() || OrderManager.getInstance().isInBooking())) {
                    mapToBRequest.setOrderType(OrderManager.getInstance().getCurrentOrder().getOrderUseType());
                } else if (this.serviceType == 1) {
                    mapToBRequest.setIsMapToB("");
                } else if (this.serviceType == 2) {
                    mapToBRequest.setIsMapToB("2");
                } else if (this.serviceType == 4) {
                    mapToBRequest.setIsMapToB("4");
                }

                NetworkManager.getInstance().sendRequest(mapToBRequest, ApiUrls.ALL_CHARGE_SITES, ChargeSiteResponse.class, new ResultCallBack<ChargeSiteResponse>() {
                    public void onDataReturn(final ChargeSiteResponse chargeSiteResponse) {
                        if (NetworkManager.getInstance().isSuccess(chargeSiteResponse) && chargeSiteResponse.getData() != null) {
                            // The load listener hears of success as soon as the reply is accepted,
                            // before markers are built, and is then cleared so it fires only once.
                            if (DataAndMarkerManager.this.chargeDataLoadListener != null) {
                                DataAndMarkerManager.this.chargeDataLoadListener.onLoadSucess();
                                DataAndMarkerManager.this.chargeDataLoadListener = null;
                            }

                            DataAndMarkerManager.this.executor.execute(new Runnable() {
                                public void run() {
                                    // Stored options mean markers were built before. Only a load
                                    // that finds no stored options builds new ones, which keeps
                                    // the periodic reloads from adding a second set.
                                    if (DataAndMarkerManager.this.chargeMarkerOptions.size() > 0) {
                                        Message chargeList = new Message();
                                        chargeList.what = 6;
                                        chargeList.obj = chargeSiteResponse;
                                        DataAndMarkerManager.this.stateHandler.sendMessage(chargeList);
                                    } else if (DataAndMarkerManager.this.chargeMarkerOptions.size() <= 0) {
                                        DataAndMarkerManager.this.addChargeMarkers(chargeSiteResponse);
                                    }

                                }
                            });
                        } else if (DataAndMarkerManager.this.chargeDataLoadListener != null) {
                            DataAndMarkerManager.this.chargeDataLoadListener.onLoadFaile();
                            DataAndMarkerManager.this.chargeDataLoadListener = null;
                        }

                    }

                    public void onError(VolleyError volleyError, String message) {
                        super.onError(volleyError, message);
                        // An error drops the listener without calling onLoadFaile.
                        DataAndMarkerManager.this.chargeDataLoadListener = null;
                    }
                });
            }
        }

    }

    /**
     * Same shape as loadChargeSiteList, except that the URL comes from the caller and the order's
     * plate takes the place of the service-type value.
     */
    private void loadPartSites(String url) {
        synchronized(this) {
            UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
            FacilitiesRequest partSiteRequest = new FacilitiesRequest();
            LastLocation lastLocation = LocationAndMapManager.getInstance().getLastLocation();
            partSiteRequest.setPhone(userInfo.getPhone());
            partSiteRequest.setUserId(userInfo.getUserId());
            partSiteRequest.setLatitude(String.valueOf(lastLocation.getLastLat()));
            partSiteRequest.setLongitude(String.valueOf(lastLocation.getLastLon()));
            partSiteRequest.setIspage("2");
            if (UserSessionManager.getInstance().isLoggedIn()) {
                partSiteRequest.setUserId(UserSessionManager.getInstance().getUserInfo().getUserId());
            }

            // Outside an order the plate is sent as an empty string.
            if (OrderManager.getInstance().getCurrentOrder() != null && (OrderManager.getInstance().isInUseStatus() || OrderManager.getInstance().isBooking() || OrderManager.getInstance().isInBooking())) {
                partSiteRequest.setCarPlate(OrderManager.getInstance().getCurrentOrder().getPlateNum());
            } else {
                partSiteRequest.setCarPlate("");
            }

            NetworkManager.getInstance().sendRequest(partSiteRequest, url, PartSiteResponse.class, new ResultCallBack<PartSiteResponse>() {
                public void onDataReturn(final PartSiteResponse partSiteResponse) {
                    if (NetworkManager.getInstance().isSuccess(partSiteResponse) && partSiteResponse.getData() != null) {
                        DataAndMarkerManager.this.executor.execute(new Runnable() {
                            public void run() {
                                // When options already exist, the reply is merged through
                                // stateHandler message 5. Otherwise storePartSites builds options
                                // and markers for the first time.
                                if (DataAndMarkerManager.this.partMarkerOptions.size() > 0) {
                                    Message partList = new Message();
                                    partList.what = 5;
                                    partList.obj = partSiteResponse;
                                    DataAndMarkerManager.this.stateHandler.sendMessage(partList);
                                } else if (DataAndMarkerManager.this.partMarkerOptions.size() <= 0) {
                                    DataAndMarkerManager.this.storePartSites(partSiteResponse);
                                }

                            }
                        });
                    }

                }

                public void onError(VolleyError volleyError, String message) {
                    super.onError(volleyError, message);
                }
            });
        }
    }

    /**
     * The manager lock is held only while building and sending. The reply is processed later on
     * the executor without it.
     */
    private synchronized void loadCarList(int type, String carType, final LatLng myLocation, String extra, String index) {
        CarListRequest carListRequest = new CarListRequest();
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        carListRequest.setPhone(userInfo.getPhone());
        carListRequest.setUserId(userInfo.getUserId());
        carListRequest.setIndex(index);
        carListRequest.setLatitude(String.valueOf(myLocation.latitude));
        carListRequest.setLongitude(String.valueOf(myLocation.longitude));
        carListRequest.setCarEnergyType(carType);
        if (UserSessionManager.getInstance().isLoggedIn()) {
            carListRequest.setUserId(UserSessionManager.getInstance().getUserInfo().getUserId());
        }

        // The list URL follows the type: 1 and any unknown type use the type-1 URL, while 2 and 4
        // use their own.
        String url = ApiUrls.CAR_LIST_TYPE_1;
        if (type == 1) {
            url = ApiUrls.CAR_LIST_TYPE_1;
        } else if (type == 2) {
            url = ApiUrls.CAR_LIST_TYPE_2;
        } else if (type == 4) {
            url = ApiUrls.CAR_LIST_TYPE_4;
        }

        NetworkManager.getInstance().sendRequest(carListRequest, url, CarListResponse.class, new ResultCallBack<CarListResponse>() {
            public void onDataReturn(final CarListResponse response) {
                if (NetworkManager.getInstance().isSuccess(response)) {
                    DataAndMarkerManager.this.executor.execute(new Runnable() {
                        public void run() {
                            ArrayList<Car> carsTemp = response.getData();
                            if (carsTemp != null && !carsTemp.isEmpty()) {
                                for (Car car : carsTemp) {
                                    // Cars with empty or zero coordinates keep whatever distance
                                    // they had, and are still sorted and sent.
                                    if (!TextUtils.isEmpty(car.getLatitude()) && Double.valueOf(car.getLatitude()) != 0.0D && !TextUtils.isEmpty(car.getLongitude()) && Double.valueOf(car.getLongitude()) != 0.0D) {
                                        LatLng carPosition = new LatLng(Double.parseDouble(car.getLatitude()), Double.parseDouble(car.getLongitude()));
                                        car.setLatitude(String.valueOf(carPosition.latitude));
                                        car.setLongitude(String.valueOf(carPosition.longitude));
                                        // Straight-line mode measures from the last known
                                        // location; otherwise the distance is measured from the
                                        // myLocation given to this load.
                                        if (DataAndMarkerManager.this.straightLineDistance) {
                                            car.setDistance(MapHelper.distanceToLastLocation(carPosition));
                                        } else {
                                            car.setDistance(MapHelper.calculateDistance(carPosition, myLocation));
                                        }
                                    }
                                }

                                ArrayList newCarList = new ArrayList();
                                newCarList.addAll(carsTemp);
                                System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                                // Sorts by ascending distance, with ties equal: cars at 120, 350
                                // and 80 m come out as 80, 120, 350.
                                Collections.sort(newCarList, new Comparator() {
                                    public int compare(Object o1, Object o2) {
                                        return this.compareDistance((Car)o1, (Car)o2);
                                    }

                                    public int compareDistance(Car carStation1, Car carStation2) {
                                        return carStation1.getDistance() == carStation2.getDistance() ? 0 : (carStation1.getDistance() > carStation2.getDistance() ? 1 : -1);
                                    }
                                });

                                // Keep the already resolved address of cars that have not moved
                                for (Car car : carsTemp) {
                                    // With no previous cars there is nothing to copy from, so the
                                    // whole loop stops at once.
                                    if (DataAndMarkerManager.this.cars == null || DataAndMarkerManager.this.cars.size() == 0) {
                                        break;
                                    }

                                    for (Car car_temp : DataAndMarkerManager.this.cars) {
                                        if (car.getCarUniqueId().equals(car_temp.getCarUniqueId()) && car.getLatitude().endsWith(car_temp.getLatitude()) && car.getLongitude().endsWith(car_temp.getLongitude())) {
                                            // newCarList holds the same Car objects as carsTemp,
                                            // so an address copied here also appears in the list
                                            // sent below.
                                            car.setAddress(car_temp.getAddress());
                                        }
                                    }
                                }

                                // The sorted list becomes the manager's cars and goes to the
                                // creating thread as message 7. It is the same list object, so
                                // later changes to cars reach whoever kept it.
                                DataAndMarkerManager.this.cars = newCarList;
                                Message msg = DataAndMarkerManager.this.messageHandler.obtainMessage();
                                msg.what = 7;
                                msg.obj = newCarList;
                                DataAndMarkerManager.this.messageHandler.sendMessage(msg);
                                return;
                            }

                            // An empty or null reply is passed on unchanged and leaves cars as it
                            // was.
                            Message msg = DataAndMarkerManager.this.messageHandler.obtainMessage();
                            msg.what = 7;
                            msg.obj = carsTemp;
                            DataAndMarkerManager.this.messageHandler.sendMessage(msg);
                        }
                    });
                }

            }
        });
    }

    /**
     * Same request as loadChargeSiteList, but centred on myLocation. The results feed the charge
     * list, and build markers only while no charge sites are stored.
     */
    private void loadChargeSitesNear(int type, final LatLng myLocation, String accuracy) {
        FacilitiesRequest chargeSiteListRequest = new FacilitiesRequest();
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        chargeSiteListRequest.setPhone(userInfo.getPhone());
        chargeSiteListRequest.setUserId(userInfo.getUserId());
        chargeSiteListRequest.setLatitude(String.valueOf(myLocation.latitude));
        chargeSiteListRequest.setLongitude(String.valueOf(myLocation.longitude));
        if (UserSessionManager.getInstance().isLoggedIn()) {
            chargeSiteListRequest.setUserId(UserSessionManager.getInstance().getUserInfo().getUserId());
        }

        if (OrderManager.getInstance().getCurrentOrder() != null && (OrderManager.getInstance().isInUseStatus() || OrderManager.getInstance().isBooking() || OrderManager.getInstance().isInBooking())) {
            chargeSiteListRequest.setOrderType(OrderManager.getInstance().getCurrentOrder().getOrderUseType());
        } else if (this.serviceType == 1) {
            chargeSiteListRequest.setIsMapToB("");
        } else if (this.serviceType == 2) {
            chargeSiteListRequest.setIsMapToB("2");
        } else if (this.serviceType == 4) {
            chargeSiteListRequest.setIsMapToB("4");
        }

        NetworkManager.getInstance().sendRequest(chargeSiteListRequest, ApiUrls.NEAR_CHARGE_SITES, ChargeSiteResponse.class, new ResultCallBack<ChargeSiteResponse>() {
            public void onDataReturn(final ChargeSiteResponse response) {
                if (NetworkManager.getInstance().isSuccess(response)) {
                    ArrayList<ChargeSite> chargeSitesTemp = response.getData();
                    if (chargeSitesTemp != null && !chargeSitesTemp.isEmpty()) {
                        // If no charge sites are stored yet, this reply also builds the charge
                        // markers.
                        if (DataAndMarkerManager.this.chargeSites.isEmpty()) {
                            DataAndMarkerManager.this.addChargeMarkers(response);
                        }

                        for (ChargeSite site : chargeSitesTemp) {
                            if (!TextUtils.isEmpty(site.getLatitude()) && Double.valueOf(site.getLatitude()) != 0.0D && !TextUtils.isEmpty(site.getLongitude()) && Double.valueOf(site.getLongitude()) != 0.0D) {
                                LatLng chargePosition = new LatLng(Double.parseDouble(site.getLatitude()), Double.parseDouble(site.getLongitude()));
                                if (!DataAndMarkerManager.this.straightLineDistance) {
                                    site.setDistance(MapHelper.calculateDistance(chargePosition, myLocation));
                                    continue;
                                }

                                site.setDistance(MapHelper.distanceToLastLocation(chargePosition));
                            }
                        }

                        ArrayList newSieList = new ArrayList();
                        newSieList.addAll(chargeSitesTemp);
                        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                        // Sorted by ascending distance, as in loadCarList.
                        Collections.sort(newSieList, new Comparator() {
                            public int compare(Object o1, Object o2) {
                                return this.compareDistance((ChargeSite)o1, (ChargeSite)o2);
                            }

                            public int compareDistance(ChargeSite carStation1, ChargeSite carStation2) {
                                return carStation1.getDistance() == carStation2.getDistance() ? 0 : (carStation1.getDistance() > carStation2.getDistance() ? 1 : -1);
                            }
                        });
                        // The listener gets the same list object that is now stored in
                        // chargeSiteList.
                        DataAndMarkerManager.this.chargeSiteList = newSieList;
                        if (DataAndMarkerManager.this.chargeChangeListener != null) {
                            DataAndMarkerManager.this.chargeChangeListener.onChargeChanged(newSieList);
                        }
                    } else if (DataAndMarkerManager.this.chargeChangeListener != null) {
                        DataAndMarkerManager.this.chargeChangeListener.onChargeChanged(chargeSitesTemp);
                    }
                }

            }
        });
    }

    private void loadPartSitesNear(int type, final LatLng myLocation, String accuracy) {
        FacilitiesRequest partSiteRequest = new FacilitiesRequest();
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        partSiteRequest.setPhone(userInfo.getPhone());
        partSiteRequest.setUserId(userInfo.getUserId());
        partSiteRequest.setLatitude(String.valueOf(myLocation.latitude));
        partSiteRequest.setLongitude(String.valueOf(myLocation.longitude));
        if (UserSessionManager.getInstance().isLoggedIn()) {
            partSiteRequest.setUserId(UserSessionManager.getInstance().getUserInfo().getUserId());
        }

        // Type 2 uses its own URL; type 1 and any other type use the type-1 URL.
        String url = ApiUrls.NEAR_PART_SITES_TYPE_1;
        if (type == 1) {
            url = ApiUrls.NEAR_PART_SITES_TYPE_1;
        } else if (type == 2) {
            url = ApiUrls.NEAR_PART_SITES_TYPE_2;
        }

        NetworkManager.getInstance().sendRequest(partSiteRequest, url, PartSiteResponse.class, new ResultCallBack<PartSiteResponse>() {
            public void onDataReturn(final PartSiteResponse response) {
                if (NetworkManager.getInstance().isSuccess(response)) {
                    // Unlike the charge variant, this reply never builds markers; it only updates
                    // partSiteList and the listener.
                    ArrayList<PartSite> partSitesTemp = response.getData();
                    if (partSitesTemp != null && !partSitesTemp.isEmpty()) {
                        for (PartSite site : partSitesTemp) {
                            if (!TextUtils.isEmpty(site.getLatitude()) && Double.valueOf(site.getLatitude()) != 0.0D && !TextUtils.isEmpty(site.getLongitude()) && Double.valueOf(site.getLongitude()) != 0.0D) {
                                LatLng partPosition = new LatLng(Double.parseDouble(site.getLatitude()), Double.parseDouble(site.getLongitude()));
                                if (!DataAndMarkerManager.this.straightLineDistance) {
                                    site.setDistance(MapHelper.calculateDistance(partPosition, myLocation));
                                    continue;
                                }

                                site.setDistance(MapHelper.distanceToLastLocation(partPosition));
                            }
                        }

                        ArrayList newSieList = new ArrayList();
                        newSieList.addAll(partSitesTemp);
                        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                        Collections.sort(newSieList, new Comparator() {
                            public int compare(Object o1, Object o2) {
                                return this.compareDistance((PartSite)o1, (PartSite)o2);
                            }

                            public int compareDistance(PartSite carStation1, PartSite carStation2) {
                                return carStation1.getDistance() == carStation2.getDistance() ? 0 : (carStation1.getDistance() > carStation2.getDistance() ? 1 : -1);
                            }
                        });
                        DataAndMarkerManager.this.partSiteList = newSieList;
                        if (DataAndMarkerManager.this.partChangeListener != null) {
                            DataAndMarkerManager.this.partChangeListener.onPartChanged(newSieList);
                        }
                    } else if (DataAndMarkerManager.this.partChangeListener != null) {
                        DataAndMarkerManager.this.partChangeListener.onPartChanged(partSitesTemp);
                    }
                }

            }
        });
    }

    /**
     * Needs a user info object. Each returned area becomes a polygon through
     * addStationAreaPolygon. These polygons are not recorded in partPolygons, so clearPartPolygons
     * and refreshPartMarkers leave them on the map.
     */
    private void loadStationAreas() {
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        StationAreaRequest stationAreaRequest = new StationAreaRequest();
        stationAreaRequest.setPhone(userInfo.getPhone());
        stationAreaRequest.setUserId(userInfo.userId);
        NetworkManager.getInstance().sendRequest(stationAreaRequest, ApiUrls.STATION_AREAS, StationAreaResponse.class, new ResultCallBack<StationAreaResponse>() {
            public void onDataReturn(final StationAreaResponse stationAreaResponse) {
                if (NetworkManager.getInstance().isSuccess(stationAreaResponse) && stationAreaResponse.getData() != null) {
                    DataAndMarkerManager.this.executor.execute(new Runnable() {
                        public void run() {
                            for (StationArea stationArea : stationAreaResponse.getData()) {
                                DataAndMarkerManager.this.addStationAreaPolygon(stationArea);
                            }

                        }
                    });
                }

            }
        });
    }

    /**
     * Every data reply goes to loadSucess, including ones the server reports as unsuccessful.
     * loadFaild is reached only on a network error, with its message.
     */
    public void loadPartSetMeet(final DataAndMarkerManager.OnPartsetMeetDataGetListener mOnPartsetMeetDataGetListener) {
        PartSetMeetRequest partSetMeetRequest = new PartSetMeetRequest();
        if (UserSessionManager.getInstance().isLoggedIn()) {
            UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
            partSetMeetRequest.setPhone(userInfo.getPhone());
            partSetMeetRequest.setUserId(userInfo.getUserId());
        }

        LastLocation lastLocation = LocationAndMapManager.getInstance().getLastLocation();
        if (lastLocation != null) {
            partSetMeetRequest.setLatitude(lastLocation.getLastLat());
            partSetMeetRequest.setLongitude(lastLocation.getLastLon());
        }

        NetworkManager.getInstance().sendRequest(partSetMeetRequest, ApiUrls.PART_SET_MEET, PartSetMeetResponse.class, new ResultCallBack<PartSetMeetResponse>() {
            public void onDataReturn(PartSetMeetResponse partSetMeetResponse) {
                if (mOnPartsetMeetDataGetListener != null) {
                    mOnPartsetMeetDataGetListener.loadSucess(partSetMeetResponse);
                }

            }

            public void onError(VolleyError volleyError, String message) {
                super.onError(volleyError, message);
                if (mOnPartsetMeetDataGetListener != null) {
                    mOnPartsetMeetDataGetListener.loadFaild(message);
                }

            }
        });
    }

    /**
     * Draws the site's area and files it under the site id. A site without area points yields
     * null, and nothing is filed.
     */
    private Polygon addPartPolygon(PartSite partSite) {
        Polygon polygon = this.addStationAreaPolygon(partSite.getStationArea());
        if (polygon != null) {
            polygon.setZIndex(10.0F);
            this.partPolygons.put(partSite.getId(), polygon);
        }

        return polygon;
    }

    /**
     * Takes each polygon off the map, then removes its entry through the iterator, so the table
     * can shrink during the loop without ConcurrentModificationException.
     */
    private void clearPartPolygons() {
        Iterator<Map.Entry<String, Polygon>> it = this.partPolygons.entrySet().iterator();

        while(it.hasNext()) {
            it.next().getValue().remove();
            it.remove();
        }

    }

    /**
     * Returns null and draws nothing when the area has no points. Otherwise it draws the area in
     * the theme colours with a 2 dp outline.
     */
    private Polygon addStationAreaPolygon(StationArea stationArea) {
        PolygonOptions polygonOptions = new PolygonOptions();
        Polygon polygon = null;
        if (stationArea.getLatLngs() != null && !stationArea.getLatLngs().isEmpty()) {
            polygonOptions.addAll(stationArea.getLatLngs());
            polygonOptions.fillColor(this.context.getResources().getColor(R.color.tran_10_theme_color));
            polygonOptions.strokeColor(this.context.getResources().getColor(R.color.theme_color));
            polygonOptions.strokeWidth(DensityUtils.dp2px(this.context, 2.0F));
            this.polygonOptionsList.add(polygonOptions);
            polygon = this.map.addPolygon(polygonOptions);
        }

        return polygon;
    }

    public DataAndMarkerManager.NearestStationHolder getNearestStation() {
        return this.nearestStation;
    }

    /**
     * Runs on the executor under the manager lock, right after storeCarStations emptied the
     * tables. Stations with empty or zero coordinates get no option and no id entry, so they never
     * appear as markers.
     */
    private synchronized void addCarStationMarkers(CarStationResponse response) {
        int walkDistanceMin = 0;
        double limitRadius = response.getData().getLimtedDistance();
        ArrayList<CarStation> carStationsTemp = response.getData().getCarStations();
        for (CarStation station : carStationsTemp) {
            if (!TextUtils.isEmpty(station.getLatitude()) && Double.valueOf(station.getLatitude()) != 0.0D && !TextUtils.isEmpty(station.getLongitude()) && Double.valueOf(station.getLongitude()) != 0.0D) {
                LatLng carPosition = new LatLng(Double.parseDouble(station.getLatitude()), Double.parseDouble(station.getLongitude()));
                MarkerOptions carMarkerOptionsTemp = new MarkerOptions();
                carMarkerOptionsTemp.anchor(0.5F, 1.0F);
                // The car unique id is both the marker title and the key in carStationsById;
                // clustering uses it to find the station for each option.
                String carTitle = station.getCarUniqueId();
                carMarkerOptionsTemp.title(carTitle);
                carMarkerOptionsTemp.snippet(carTitle);
                station.setDistance(MapHelper.distanceToLastLocation(carPosition));
                // Remember the closest station that still has cars within the limited distance
                if (station.getDistance() <= limitRadius && station.getCarNumber() > 0) {
                    // Example with a 1000 m limit: stations at 800 m with 3 cars, 400 m with 0
                    // cars and 600 m with 2 cars pick 800 first, then 600, and skip the empty 400
                    // m one. A distance of 0 reads as "none yet", so a later qualifying station
                    // replaces one at 0 m. If no station qualifies, nearestStation keeps what it
                    // held.
                    if (walkDistanceMin == 0) {
                        walkDistanceMin = station.getDistance();
                        this.nearestStation.setStation(station);
                    } else if (station.getDistance() < walkDistanceMin) {
                        walkDistanceMin = station.getDistance();
                        this.nearestStation.setStation(station);
                    }
                }

                // Limited stations are anchored at 0.3 of the icon width instead of the centre.
                if (station.isLimit()) {
                    carMarkerOptionsTemp.anchor(0.3F, 1.0F);
                }

                carMarkerOptionsTemp.position(carPosition);
                this.carMarkerOptionsList.add(carMarkerOptionsTemp);
                this.carStationsById.put(carTitle, station);
            }
        }

        AppConfigManager.getInstance().getChargeSetting();
        boolean inBooking = OrderManager.getInstance().isInBooking();
        boolean inUse = OrderManager.getInstance().isInUseStatus();
        boolean inRent = OrderManager.getInstance().isBooking();
        // carStations becomes the reply's own list, including stations skipped above for bad
        // coordinates.
        this.carStations = carStationsTemp;
        // The first successful station load also requests the station areas, once per manager.
        if (!this.stationsLoaded) {
            this.stationsLoaded = true;
            this.loadStationAreas();
        }

        // During a booking or use, no clustering pass is posted for the new stations.
        if (!inBooking && !inUse && !inRent) {
            this.stateHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Runs under the manager lock. A site whose id is already in chargeSitesById is skipped, so
     * repeated calls add options only for new sites.
     */
    private synchronized void addChargeMarkers(ChargeSiteResponse response) {
        ArrayList<ChargeSite> chargeSitesTemp = response.getData();
        for (ChargeSite site : chargeSitesTemp) {
            if (!TextUtils.isEmpty(site.getLatitude()) && Double.valueOf(site.getLatitude()) != 0.0D && !TextUtils.isEmpty(site.getLongitude()) && Double.valueOf(site.getLongitude()) != 0.0D && !this.chargeSitesById.containsKey(site.getId())) {
                LatLng chargePosition = new LatLng(Double.parseDouble(site.getLatitude()), Double.parseDouble(site.getLongitude()));
                BitmapDescriptor chargeBitmapDescriptor = MarkerIconFactory.createChargeMarker(this.context, site, false);
                MarkerOptions chargeMarkerOptionsTemp = new MarkerOptions();
                chargeMarkerOptionsTemp.icon(chargeBitmapDescriptor);
                chargeMarkerOptionsTemp.anchor(0.5F, 1.0F);
                chargeMarkerOptionsTemp.setInfoWindowOffset(0, DensityUtils.dp2px(this.context, 5.0F));
                chargeMarkerOptionsTemp.position(chargePosition);
                chargeMarkerOptionsTemp.title(site.getId());
                chargeMarkerOptionsTemp.snippet(site.getAddress());
                // The distance is stored on the site object itself, which is also the object later
                // attached to its marker.
                site.setDistance(MapHelper.distanceToLastLocation(chargePosition));
                this.chargeMarkerOptions.add(chargeMarkerOptionsTemp);
                this.chargeSitesById.put(site.getId(), site);
            }
        }

        // Markers are drawn only when the setting shows charging sites. The options are stored
        // either way, so refreshMarkers can draw them later.
        if (AppConfigManager.getInstance().getChargeSetting().isShowCharge()) {
            this.stateHandler.sendEmptyMessage(2);
        }

        // chargeSites becomes the reply's full list; loadChargeSites checks it to decide whether a
        // load is needed.
        this.chargeSites = chargeSitesTemp;
    }

    /**
     * Each run adds a new marker for every stored option; refreshMarkers calls this only when
     * chargeMarkers is empty. The lock on chargeMarkerOptions covers only the posted loop, not the
     * caller.
     */
    private synchronized void showChargeMarkers() {
        this.stateHandler.post(new Runnable() {
            public void run() {
                synchronized(DataAndMarkerManager.this.chargeMarkerOptions) {
                    for (MarkerOptions markerOptions : DataAndMarkerManager.this.chargeMarkerOptions) {
                        Marker marker = DataAndMarkerManager.this.map.addMarker(markerOptions);
                        // The option's title is the site id, which leads back to the site object
                        // attached to the marker.
                        ChargeSite chargeSite = DataAndMarkerManager.this.chargeSitesById.get(marker.getTitle());
                        MapHelper.startFadeIn(marker);
                        marker.setBelowMaskLayer(false);
                        marker.setFlat(true);
                        DataAndMarkerManager.this.chargeMarkers.put(chargeSite.getId(), marker);
                        marker.setObject(chargeSite);
                        marker.setZIndex(6.0F);
                    }

                }
            }
        });
    }

    /**
     * Public entry that builds part options from a reply. When orders are not enabled, every site
     * is marked open 24 hours before its icon is drawn.
     */
    public void storePartSites(PartSiteResponse response) {
        ArrayList<PartSite> partSitesTemp = response.getData();
        for (PartSite site : partSitesTemp) {
            if (!OrderManager.getInstance().isEnabled()) {
                site.setIsOpen24Hours("1");
            }

            if (!TextUtils.isEmpty(site.getLatitude()) && Double.valueOf(site.getLatitude()) != 0.0D && !TextUtils.isEmpty(site.getLongitude()) && Double.valueOf(site.getLongitude()) != 0.0D) {
                LatLng partPosition = new LatLng(Double.parseDouble(site.getLatitude()), Double.parseDouble(site.getLongitude()));
                BitmapDescriptor partBitmapDescriptor = MarkerIconFactory.createPartMarker(this.context, site, false);
                MarkerOptions partMarkerOptionsTemp = new MarkerOptions();
                partMarkerOptionsTemp.icon(partBitmapDescriptor);
                // The horizontal anchor and the info window offset come from the site itself, so
                // the icon and the window line up with its number view.
                partMarkerOptionsTemp.anchor(site.getPartAnchorX(), 1.0F);
                partMarkerOptionsTemp.position(partPosition);
                partMarkerOptionsTemp.setInfoWindowOffset(-site.getPartInfoNumberViewWidth(), DensityUtils.dp2px(this.context, 5.0F));
                partMarkerOptionsTemp.title(site.getId());
                partMarkerOptionsTemp.snippet(site.getRailAddress());
                // The site id keys both tables and is also the option title, which showPartMarkers
                // uses to find the site again.
                this.partMarkerOptions.put(site.getId(), partMarkerOptionsTemp);
                this.partSitesById.put(site.getId(), site);
                site.setDistance(MapHelper.distanceToLastLocation(partPosition));
            }
        }

        AppConfigManager.getInstance().getChargeSetting();
        // Message 3 draws the markers on the creating thread; partSites is then replaced by the
        // reply list.
        this.stateHandler.sendEmptyMessage(3);
        this.partSites = partSitesTemp;
    }

    /**
     * Removes every part marker and polygon and draws them again, which also reapplies the
     * selected icon and the visibility rules that depend on the order state.
     */
    public void refreshPartMarkers() {
        this.clearPartMarkers();
        this.showPartMarkers();
    }

    /**
     * Visibility follows the order state. With no order, or with an order in a state other than
     * booking or use, markers and polygons are hidden. In use, both are shown. During a booking,
     * both are hidden except the booked rail's polygon.
     */
    private synchronized void showPartMarkers() {
        this.stateHandler.post(new Runnable() {
            public void run() {
                PartSite selPartSite = null;
                // The part site selected right now, if any, keeps its selected icon when markers
                // are rebuilt.
                if (!DataAndMarkerManager.this.selectedMarkers.isEmpty() && DataAndMarkerManager.this.selectedMarkers.get(0).getObject() instanceof PartSite) {
                    selPartSite = (PartSite)DataAndMarkerManager.this.selectedMarkers.get(0).getObject();
                }

                synchronized(DataAndMarkerManager.this.partMarkerOptions) {
                    for (Map.Entry<String, MarkerOptions> temp : DataAndMarkerManager.this.partMarkerOptions.entrySet()) {
                        MarkerOptions mp = temp.getValue();
                        boolean isSelected = false;
                        if (selPartSite != null && mp.getTitle().equals(selPartSite.getId())) {
                            isSelected = true;
                        }

                        // The icon and the info window offset are rebuilt from the stored site, so
                        // changed site data shows up on the new marker.
                        mp.icon(MarkerIconFactory.createPartMarker(DataAndMarkerManager.this.context, DataAndMarkerManager.this.partSitesById.get(mp.getTitle()), isSelected));
                        mp.setInfoWindowOffset(-DataAndMarkerManager.this.partSitesById.get(mp.getTitle()).getPartInfoNumberViewWidth(), DensityUtils.dp2px(DataAndMarkerManager.this.context, 5.0F));
                        Marker marker = DataAndMarkerManager.this.map.addMarker(mp);
                        PartSite partSite = DataAndMarkerManager.this.partSitesById.get(marker.getTitle());
                        MapHelper.startFadeIn(marker);
                        marker.setFlat(true);
                        marker.setBelowMaskLayer(false);
                        DataAndMarkerManager.this.partMarkers.put(partSite.getId(), marker);
                        marker.setObject(partSite);
                        marker.setZIndex(5.0F);
                        // addPartPolygon returns null for a site without area points; such a
                        // site only has its marker handled below.
                        Polygon polygon = DataAndMarkerManager.this.addPartPolygon(partSite);
                        if (OrderManager.getInstance().getCurrentOrder() != null) {
                            if (OrderManager.getInstance().isInUseStatus()) {
                                marker.setVisible(true);
                                if (polygon != null) {
                                    polygon.setVisible(true);
                                }
                            } else if (OrderManager.getInstance().isBooking() || OrderManager.getInstance().isInBooking()) {
                                marker.setVisible(false);
                                if (polygon != null) {
                                    polygon.setVisible(false);
                                }
                                // The booked order's rail polygon is shown with its marker hidden.
                                // It replaces the previous entry in selectedPolygons, after that
                                // polygon is hidden.
                                String railId = OrderManager.getInstance().getCurrentOrder().getRailId();
                                if (partSite.getId().equals(railId) && polygon != null) {
                                    marker.setVisible(false);
                                    polygon.setVisible(true);
                                    DataAndMarkerManager.this.hideSelectedPolygons();
                                    DataAndMarkerManager.this.selectedPolygons.add(polygon);
                                }
                            } else {
                                marker.setVisible(false);
                                if (polygon != null) {
                                    polygon.setVisible(false);
                                }
                            }
                        } else {
                            marker.setVisible(false);
                            if (polygon != null) {
                                polygon.setVisible(false);
                            }
                        }
                    }

                }
            }
        });
    }

    /**
     * Updates in place: each site in the reply refreshes the stored site object and its marker
     * icon. A site with no stored object, or with no marker, skips that step.
     */
    private synchronized void updatePartSites(PartSiteResponse partSiteResponse) {
        Marker selPartMarker = null;
        if (this.selectedMarkers.size() > 0 && this.selectedMarkers.get(0).getObject() instanceof PartSite) {
            selPartMarker = this.selectedMarkers.get(0);
        }

        if (partSiteResponse != null && partSiteResponse.getData() != null && partSiteResponse.getData().size() > 0) {
            for (PartSite partSite : partSiteResponse.getData()) {
                Marker marker = this.partMarkers.get(partSite.getId());
                PartSite partSiteTemp = this.partSitesById.get(partSite.getId());
                if (partSiteTemp != null) {
                    partSiteTemp.updataInfo(partSite);
                }

                if (marker != null) {
                    // The selected site gets the listener callback, the selected icon and a fresh
                    // PartInfoWindowAdapter on the map.
                    if (selPartMarker != null && selPartMarker.getTitle().equals(partSite.getId())) {
                        if (this.selectedPartSetInfoListener != null) {
                            this.selectedPartSetInfoListener.onSelectedPartSetInfoCharged(partSite);
                        }

                        marker.setIcon(MarkerIconFactory.createPartMarker(this.context, partSite, true));
                        // The icon and the offset are also written into the marker's own options,
                        // and those options are applied again.
                        marker.getOptions().icon(MarkerIconFactory.createPartMarker(this.context, partSite, true));
                        marker.getOptions().setInfoWindowOffset(-partSite.getPartInfoNumberViewWidth(), DensityUtils.dp2px(this.context, 5.0F));
                        marker.setMarkerOptions(marker.getOptions());
                        this.map.setInfoWindowAdapter(new DataAndMarkerManager.PartInfoWindowAdapter());
                    } else {
                        marker.setIcon(MarkerIconFactory.createPartMarker(this.context, partSite, false));
                        marker.getOptions().icon(MarkerIconFactory.createPartMarker(this.context, partSite, false));
                        marker.getOptions().setInfoWindowOffset(-partSite.getPartInfoNumberViewWidth(), DensityUtils.dp2px(this.context, 5.0F));
                        marker.setMarkerOptions(marker.getOptions());
                    }
                }
            }
        }

    }

    /**
     * Outside an order, the order marker is removed and the car clusters are rebuilt. During an
     * order, clusters are removed and the order marker is shown. Charge and part markers are
     * redrawn only when none exist, to avoid duplicates; part markers and areas hidden during a
     * booking are shown once the car is in use.
     */
    public synchronized void refreshMarkers(boolean updateView) {
        // The charge setting must be non-null here. When it hides charging sites, their markers
        // are removed first.
        ChargeDisplaySetting settting = AppConfigManager.getInstance().getChargeSetting();
        if (!settting.isShowCharge()) {
            this.clearChargeMarkers();
        }

        boolean inBooking = OrderManager.getInstance().isInBooking();
        boolean inUse = OrderManager.getInstance().isInUseStatus();
        boolean inRent = OrderManager.getInstance().isBooking();
        if (!inBooking && !inUse && !inRent) {
            if (this.orderMarker != null) {
                this.orderMarker.remove();
                this.orderMarker = null;
            }

            // Outside an order the clustering pass is posted while holding the carMarkers lock, as
            // the other callers do.
            synchronized(this.carMarkers) {
                this.clusterCarMarkers(null, new CarStation[0]);
            }
        } else if (inRent || inBooking || inUse) {
            this.clearCarMarkers();
            // addOrderMarker changes nothing when the order marker already exists.
            this.addOrderMarker(OrderManager.getInstance().getCurrentOrder(), updateView);
        }

        // Charge markers are drawn only when none exist, since showChargeMarkers adds a marker for
        // every option.
        if (settting.isShowCharge() && this.chargeMarkers.size() == 0) {
            synchronized(this.chargeMarkers) {
                this.showChargeMarkers();
            }
        }

        // An empty part marker table leads to a full draw. Otherwise, while the car is in use, all
        // existing part markers and polygons are made visible.
        if (this.partMarkers.size() == 0) {
            synchronized(this.partMarkers) {
                this.showPartMarkers();
            }
        } else if (inUse) {
            for (Marker marker : this.partMarkers.values()) {
                marker.setVisible(true);
            }
            for (Polygon polygon : this.partPolygons.values()) {
                polygon.setVisible(true);
            }
        }

    }

    /**
     * Open info windows are hidden before removal, and entries are removed through the iterator so
     * the table can shrink during the loop.
     */
    private void clearCarMarkers() {
        Iterator<Map.Entry<String, Marker>> it = this.carMarkers.entrySet().iterator();

        while(it.hasNext()) {
            Marker value = it.next().getValue();
            if (value.isInfoWindowShown()) {
                value.hideInfoWindow();
            }

            value.remove();
            it.remove();
        }

    }

    /**
     * Called from the clustering task with the new lead titles. A previous lead that is no longer
     * a lead has its marker hidden, removed and dropped from carMarkers.
     */
    private synchronized void clearStaleCarMarkers(String titles, ArrayList<String> stationCarIds) {
        for (String markerId : this.clusteredMarkerIds) {
            if (!stationCarIds.contains(markerId) && this.carMarkers.containsKey(markerId)) {
                if (this.carMarkers.get(markerId).isInfoWindowShown()) {
                    this.carMarkers.get(markerId).hideInfoWindow();
                }

                this.carMarkers.get(markerId).remove();
                this.carMarkers.remove(markerId);
            }
        }

        boolean inOrder = OrderManager.getInstance().isBooking() || OrderManager.getInstance().isInBooking() || OrderManager.getInstance().isInUseStatus();
        // Outside an order and unless suppressed, a selected cluster whose title is missing from
        // titles makes the use-car listener cancel the choice. titles is every lead title joined
        // without separators, and the test is a substring match on it.
        if (!this.suppressAutoSelect && !inOrder && !this.selectedMarkers.isEmpty() && this.selectedMarkers.get(0).getObject() instanceof CarStationCluster && !titles.contains(this.selectedMarkers.get(0).getTitle()) && ListenerHub.getInstance().getUseCarListener() != null) {
            boolean onCancleChooseCar = false;
            if (!this.selectedMarkers.isEmpty() && this.selectedMarkers.get(0).isInfoWindowShown()) {
                this.selectedMarkers.get(0).hideInfoWindow();
            }

            onCancleChooseCar = OrderManager.getInstance().isBooking() || OrderManager.getInstance().isInBooking() || OrderManager.getInstance().isInUseStatus();
            if (!onCancleChooseCar) {
                ListenerHub.getInstance().getUseCarListener().onCancleChooseCar();
            }
        }
    }

    private void clearChargeMarkers() {
        Iterator<Map.Entry<String, Marker>> it = this.chargeMarkers.entrySet().iterator();

        while(it.hasNext()) {
            it.next().getValue().remove();
            it.remove();
        }

    }

    private void clearPartMarkers() {
        Iterator<Map.Entry<String, Marker>> it = this.partMarkers.entrySet().iterator();

        while(it.hasNext()) {
            it.next().getValue().remove();
            it.remove();
        }

        this.clearPartPolygons();
    }

    /**
     * Only the first entry is hidden, then the whole list is cleared.
     */
    public void hideSelectedPolygons() {
        if (!this.selectedPolygons.isEmpty()) {
            this.selectedPolygons.get(0).setVisible(false);
            this.selectedPolygons.clear();
        }

    }

    /**
     * Posts a clustering pass that gives this station its own cluster. The pass runs later on
     * stateHandler, so the containsKey check below sees the markers of the previous pass. When
     * that check passes, the use-car listener must be set.
     */
    public synchronized void selectCarStation(DataAndMarkerManager.OnCarMarkerClusterListener onCarMarkerClusterListener, CarStation carStation) {
        synchronized(this.carMarkers) {
            this.clusterCarMarkers(onCarMarkerClusterListener, new CarStation[]{carStation});
        }

        if (getInstance().getCarMarkers().containsKey(carStation.getCarUniqueId())) {
            ListenerHub.getInstance().getUseCarListener().onChooseCar(carStation);
        }

    }

    /**
     * Re-clusters with no forced station; the current selection still gets its own cluster.
     */
    public void clearCarClusters() {
        synchronized(this.carMarkers) {
            this.clusterCarMarkers(null, new CarStation[0]);
        }
    }

    // Groups nearby car station markers into clusters and updates the markers on the map
    private synchronized void clusterCarMarkers(final DataAndMarkerManager.OnCarMarkerClusterListener onCarMarkerClusterListener, final CarStation... carStationPriority) {
        this.stateHandler.post(new Runnable() {
            public void run() {
                // The first station of the selected cluster becomes the priority, and an explicit
                // station passed in overrides it.
                CarStation priorityStation = null;
                if (!DataAndMarkerManager.this.selectedMarkers.isEmpty() && DataAndMarkerManager.this.selectedMarkers.get(0).getObject() != null && DataAndMarkerManager.this.selectedMarkers.get(0).getObject() instanceof CarStationCluster) {
                    priorityStation = (CarStation)((CarStationCluster)DataAndMarkerManager.this.selectedMarkers.get(0).getObject()).getStations().get(0);
                }

                if (carStationPriority != null && carStationPriority.length > 0) {
                    priorityStation = carStationPriority[0];
                }

                Projection projection = DataAndMarkerManager.this.map.getProjection();
                // Clusters from a copy of the options list, so a reply changing that list on the
                // executor does not disturb this loop.
                DataAndMarkerManager.this.carMarkerOptionsSnapshot.clear();
                ArrayList<MarkerOptions> carMarkersTemp = new ArrayList(DataAndMarkerManager.this.carMarkerOptionsList);
                synchronized(carMarkersTemp) {
                    for(int i = 0; i < carMarkersTemp.size(); ++i) {
                        DataAndMarkerManager.this.carMarkerOptionsSnapshot.add(carMarkersTemp.get(i));
                    }
                }

                ArrayList<CarStationCluster> cosTemp = new ArrayList();
                boolean clusteringFinished = false;
                for (MarkerOptions taskSnap : DataAndMarkerManager.this.carMarkerOptionsSnapshot) {
                    CarStation cs = DataAndMarkerManager.this.carStationsById.get(taskSnap.getTitle());
                    // A station reply handled on the executor meanwhile may have cleared or not yet
                    // keyed this option's station; the pass that reply posts clusters it.
                    if (cs == null) {
                        continue;
                    }
                    // The first option always starts a cluster.
                    if (cosTemp.size() == 0) {
                        cosTemp.add(new CarStationCluster(DataAndMarkerManager.this.context, taskSnap, cs, projection));
                        continue;
                    }

                    boolean isSelected = false;
                    if (priorityStation != null && taskSnap.getTitle().equals(priorityStation.getCarUniqueId())) {
                        isSelected = true;
                    }

                    // The priority station always starts its own cluster, and the check below
                    // keeps other stations from joining it.
                    if (isSelected) {
                        cosTemp.add(new CarStationCluster(DataAndMarkerManager.this.context, taskSnap, cs, projection));
                        continue;
                    }

                    // At the map's maximum zoom nothing merges, and each station gets its own
                    // cluster.
                    if (DataAndMarkerManager.this.map.getCameraPosition().zoom < DataAndMarkerManager.this.map.getMaxZoomLevel()) {
                        for (CarStationCluster tempCos : cosTemp) {
                            boolean tempCosClusteringPriority = false;
                            if (priorityStation != null) {
                                tempCosClusteringPriority = tempCos.getMarkerOptions().getTitle().equals(priorityStation.getCarUniqueId());
                            }

                            // A station joins the first cluster whose bounds contain it, but only
                            // when both are company cars or both are not. Example: A comes first;
                            // B lies inside A's bounds and is of the same kind, so it joins A; C
                            // lies inside A's bounds but is a company car while A is not, so with
                            // no other matching cluster around it starts its own.
                            if (tempCos.getBounds().contains(taskSnap.getPosition()) && !tempCosClusteringPriority) {
                                if (cs != null && cs.isCompanyCar() && tempCos.isCompanyCar()) {
                                    tempCos.addStation(taskSnap, cs);
                                    clusteringFinished = true;
                                    break;
                                }

                                if (cs != null && !cs.isCompanyCar() && !tempCos.isCompanyCar()) {
                                    tempCos.addStation(taskSnap, cs);
                                    clusteringFinished = true;
                                    break;
                                }
                            }
                        }
                    } else {
                        clusteringFinished = false;
                    }

                    if (!clusteringFinished) {
                        cosTemp.add(new CarStationCluster(DataAndMarkerManager.this.context, taskSnap, cs, projection));
                    }

                    // Reset for the next option.
                    clusteringFinished = false;
                }

                ArrayList<String> stationCarIds = new ArrayList();
                String titles = "";
                for (CarStationCluster tempCos : cosTemp) {
                    tempCos.refresh();
                    stationCarIds.add(tempCos.getMarkerOptions().getTitle());
                    titles = titles + tempCos.getMarkerOptions().getTitle();
                }

                // Stale markers are removed before clusteredMarkerIds is replaced with the new
                // leads, because the removal reads the old list.
                DataAndMarkerManager.this.clearStaleCarMarkers(titles, stationCarIds);
                DataAndMarkerManager.this.clusteredMarkerIds.clear();
                for (CarStationCluster tempCos : cosTemp) {
                    DataAndMarkerManager.this.clusteredMarkerIds.add(tempCos.getMarkerOptions().getTitle());
                }

                for (CarStationCluster tempCos : cosTemp) {
                    Marker carMarker;
                    // A lead that already has a marker is updated in place; a new lead gets a new
                    // marker.
                    if (DataAndMarkerManager.this.carMarkers.get(tempCos.getMarkerOptions().getTitle()) != null) {
                        carMarker = DataAndMarkerManager.this.carMarkers.get(tempCos.getMarkerOptions().getTitle());
                        carMarker.setMarkerOptions(tempCos.getMarkerOptions());
                    } else {
                        carMarker = DataAndMarkerManager.this.map.addMarker(tempCos.getMarkerOptions());
                        DataAndMarkerManager.this.carMarkers.put(tempCos.getMarkerOptions().getTitle(), carMarker);
                        MapHelper.startFadeIn(carMarker);
                    }

                    carMarker.setFlat(true);
                    carMarker.setBelowMaskLayer(false);
                    carMarker.setObject(tempCos);
                    // Z-index 7 for unselected clusters and 8 for the selected one puts them above
                    // charge (6) and part (5) markers and below the order marker (9).
                    carMarker.setZIndex(7.0F);
                    if (!DataAndMarkerManager.this.selectedMarkers.isEmpty() && DataAndMarkerManager.this.selectedMarkers.get(0) != null && DataAndMarkerManager.this.selectedMarkers.get(0).getObject() instanceof CarStationCluster) {
                        if (carMarker.getTitle().equals(DataAndMarkerManager.this.selectedMarkers.get(0).getTitle())) {
                            carMarker.setZIndex(8.0F);
                            // The selected lead becomes the selection again only while it holds a
                            // single station. It then gets the selected icon and, within the
                            // search radius, the walk info window.
                            if (tempCos.getCount() == 1) {
                                CarStation selCar = DataAndMarkerManager.this.carStationsById.get(carMarker.getTitle());
                                DataAndMarkerManager.this.selectedMarkers.clear();
                                DataAndMarkerManager.this.selectedMarkers.add(carMarker);
                                carMarker.setIcon(tempCos.createIcon(true));
                                double distance_to_last = MapHelper.distanceToLastLocation(new LatLng(Double.parseDouble(selCar.getLatitude()), Double.parseDouble(selCar.getLongitude())));
                                if (distance_to_last <= DataAndMarkerManager.this.searchRadius && !carMarker.isInfoWindowShown()) {
                                    float distance_2_car = -1.0F;
                                    // An empty walking distance stays at -1, which the adapter
                                    // shows as loading.
                                    if (!TextUtils.isEmpty(selCar.getWalkingDistance())) {
                                        distance_2_car = Float.valueOf(selCar.getWalkingDistance());
                                    }

                                    DataAndMarkerManager.this.map.setInfoWindowAdapter(DataAndMarkerManager.this.new WalkInfoWindowAdapter(distance_2_car));
                                    DataAndMarkerManager.this.selectedMarkers.get(0).showInfoWindow();
                                }
                            } else {
                                // A selected lead that now holds several stations gets the normal
                                // icon but stays in selectedMarkers.
                                carMarker.setIcon(tempCos.createIcon(false));
                            }
                        }
                    } else {
                        carMarker.setIcon(tempCos.createIcon(false));
                    }
                }

                if (onCarMarkerClusterListener != null) {
                    onCarMarkerClusterListener.onClusterFinished();
                }
            }
        });
    }

    /**
     * poiMarker exists from construction, so this only needs a PoiInfo.
     */
    public void setPoiPosition(PoiInfo poiInfo) {
        this.poiMarker.setPosition(new LatLng(poiInfo.getPoiLat(), poiInfo.getPoiLon()));
    }

    public MarkerOptions createPoiMarkerOptions() {
        ArrayList<BitmapDescriptor> bitmaptors = new ArrayList();
        // Hue 240 is blue, 0 red and 60 yellow; the marker cycles through these three icons.
        BitmapDescriptor blueMarker = BitmapDescriptorFactory.defaultMarker(240.0F);
        BitmapDescriptor redMarker = BitmapDescriptorFactory.defaultMarker(0.0F);
        BitmapDescriptor yellowMarker = BitmapDescriptorFactory.defaultMarker(60.0F);
        bitmaptors.add(blueMarker);
        bitmaptors.add(redMarker);
        bitmaptors.add(yellowMarker);
        // The shared template is changed and returned, anchored at its centre, with period 100.
        return this.markerOptionsTemplate.anchor(0.5F, 0.5F).icons(bitmaptors).period(100);
    }

    /**
     * Passes the fix to the location marker helper. Distances and routes are handled by the
     * listener from startLocationTracking.
     */
    public void onLocationUpdated(AMapLocation location) {
        this.mapLocationHelper.onLocationChanged(location);
    }

    /**
     * Dispatches by attached object: clusters, charge sites, part sites and orders each go to
     * their own listener method. The handler returns true in every case, including when no
     * listener is set.
     */
    private void setMapClickListener() {
        this.map.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            public boolean onMarkerClick(Marker marker) {
                Object object = marker.getObject();
                // Info windows of other selected markers close first; a click on the marker
                // already selected keeps its window open.
                for (Marker selMarker : DataAndMarkerManager.this.selectedMarkers) {
                    if (object != selMarker.getObject() && selMarker.isInfoWindowShown()) {
                        selMarker.hideInfoWindow();
                    }
                }

                if (marker != null) {
                    if (object instanceof CarStationCluster) {
                        // A cluster that reports isFirst passes its first station to the station
                        // callback; any other cluster passes its bounds holder to the cluster
                        // callback.
                        if (((CarStationCluster)object).isFirst()) {
                            CarStation carStation = (CarStation)((CarStationCluster)object).getStations().get(0);
                            if (DataAndMarkerManager.this.markerClickedListener != null) {
                                DataAndMarkerManager.this.markerClickedListener.onCarStationMarkerClicked(marker, carStation);
                                return true;
                            }
                        } else {
                            CarStationCluster.BoundsHolder bounds = ((CarStationCluster)object).getBoundsBuilder();
                            if (DataAndMarkerManager.this.markerClickedListener != null) {
                                DataAndMarkerManager.this.markerClickedListener.onCarClusterMarkerClicked(marker, bounds);
                                return true;
                            }
                        }
                    }

                    if (object instanceof ChargeSite) {
                        ChargeSite chargeSite = (ChargeSite)object;
                        if (DataAndMarkerManager.this.markerClickedListener != null) {
                            DataAndMarkerManager.this.markerClickedListener.onChargeSiteClicked(marker, chargeSite);
                            return true;
                        }
                    }

                    if (object instanceof PartSite) {
                        PartSite partSite = (PartSite)object;
                        if (DataAndMarkerManager.this.markerClickedListener != null) {
                            DataAndMarkerManager.this.markerClickedListener.onPartSitClicked(marker, partSite);
                            return true;
                        }
                    }

                    if (object instanceof Order) {
                        Order order = (Order)object;
                        if (DataAndMarkerManager.this.markerClickedListener != null) {
                            DataAndMarkerManager.this.markerClickedListener.onOrderMarkerClicked(marker, order);
                            // With a listener set, the order's walk window opens after the
                            // listener call, and then any previous selection is reset.
                            DataAndMarkerManager.this.showOrderInfoWindow();
                            DataAndMarkerManager.this.deselectMarker();
                        }
                    }
                }

                return true;
            }
        });
    }

    /**
     * Applies a walking result: the first path's distance goes into the window and onto the
     * station or the order, and the route is drawn. A null result, or one with no paths, does
     * nothing.
     */
    public void onWalkRouteResult(WalkRouteResult result, int errorCode, int routeType) {
        if (result != null && result.getPaths() != null && !result.getPaths().isEmpty()) {
            if (!this.selectedMarkers.isEmpty() && this.selectedMarkers.get(0).getObject() instanceof CarStationCluster) {
                this.map.setInfoWindowAdapter(new DataAndMarkerManager.WalkInfoWindowAdapter(((WalkPath)result.getPaths().get(0)).getDistance()));
                // The selected marker's title must still key a station in carStationsById.
                this.carStationsById.get(this.selectedMarkers.get(0).getTitle()).setWalkingDistance(String.valueOf(((WalkPath)result.getPaths().get(0)).getDistance()));
                this.selectedMarkers.get(0).showInfoWindow();
                this.drawWalkRoute(result, errorCode, routeType);
            }

            // The order marker is handled too when it exists, so one result can update both it and
            // a selected cluster.
            if (this.orderMarker != null) {
                this.map.setInfoWindowAdapter(new DataAndMarkerManager.WalkInfoWindowAdapter(((WalkPath)result.getPaths().get(0)).getDistance()));
                this.orderMarker.showInfoWindow();
                if (this.orderMarker != null && this.orderMarker.getObject() != null && this.orderMarker.getObject() instanceof Order) {
                    ((Order)this.orderMarker.getObject()).setWalkingDistance(String.valueOf(((WalkPath)result.getPaths().get(0)).getDistance()));
                    this.drawWalkRoute(result, errorCode, routeType);
                }
            }
        }

    }

    /**
     * Sets the map back to its default info window adapter after hiding the window.
     */
    public void hideOrderInfoWindow() {
        if (this.orderMarker != null && this.orderMarker.isInfoWindowShown()) {
            this.orderMarker.hideInfoWindow();
            this.map.setInfoWindowAdapter(null);
        }

    }

    /**
     * Every car marker is reset to its normal icon and the old selection is cleared; then the
     * clicked marker gets the selected icon. The camera moves to the station at zoom 18 or closer:
     * zoom 16 goes to 18, and 19 stays 19.
     */
    public void selectCar(Marker carMarker, CarStation carStation) {
        if (!this.selectedMarkers.isEmpty() && this.selectedMarkers.get(0).getObject() != null && this.selectedMarkers.get(0).getObject() instanceof CarStationCluster) {
            CarStationCluster cluster = (CarStationCluster)this.selectedMarkers.get(0).getObject();
            this.selectedMarkers.get(0).setIcon(cluster.createIcon(false));
        }

        for (Map.Entry<String, Marker> entry : this.carMarkers.entrySet()) {
            Marker marker = entry.getValue();
            if (marker.getObject() instanceof CarStationCluster) {
                CarStationCluster cos = (CarStationCluster)marker.getObject();
                marker.setIcon(cos.createIcon(false));
            }
        }

        this.deselectMarker();
        this.selectedMarkers.add(carMarker);
        Object clusterObject = carMarker.getObject();
        if (clusterObject instanceof CarStationCluster) {
            CarStationCluster cluster = (CarStationCluster)clusterObject;
            carMarker.setIcon(cluster.createIcon(true));
        }

        // A station on a rail with a drawn part polygon shows that polygon and records it as
        // selected.
        if (!CommonUtils.isEmptyOrNullString(carStation.getRaildId()) && this.partPolygons.containsKey(carStation.getRaildId())) {
            this.partPolygons.get(carStation.getRaildId()).setVisible(true);
            this.selectedPolygons.add(this.partPolygons.get(carStation.getRaildId()));
        }

        LatLng rentPosition = new LatLng(Double.parseDouble(carStation.getLatitude()), Double.parseDouble(carStation.getLongitude()));
        float zoomLevel = this.map.getCameraPosition().zoom <= 18.0F ? 18.0F : this.map.getCameraPosition().zoom;
        // Switches the location helper out of in-use mode before the camera moves.
        mapLocationHelper.setInUse(false);
        double distance = MapHelper.distanceToLastLocation(rentPosition);
        if (distance <= this.searchRadius) {
            // An unknown walking distance reads as "-1" (CarStation.getWalkingDistance), which
            // shows the loading state.
            this.map.setInfoWindowAdapter(new DataAndMarkerManager.WalkInfoWindowAdapter(Float.parseFloat(carStation.getWalkingDistance())));
            carMarker.showInfoWindow();
            LatLng startPoint = new LatLng(Double.parseDouble(carStation.getLatitude()), Double.parseDouble(carStation.getLongitude()));
            // The walking search starts only within the search radius.
            NaviManager.getInstance().searchRoute(startPoint, 1, 1);
        }

        LocationAndMapManager.getInstance().animateTo(rentPosition, zoomLevel, null);
    }

    /**
     * Empties the selection list without resetting icons, then creates the order marker once.
     * Orders without a car machine get no marker.
     */
    private void addOrderMarker(Order order, boolean updateView) {
        this.selectedMarkers.clear();
        if (order.hasCarMachine()) {
            LatLng lastPosition = new LatLng(Double.parseDouble(order.getLatitude()), Double.parseDouble(order.getLongitude()));
            if (this.orderMarker == null) {
                BitmapDescriptor iconBitmapDescriptor = MapHelper.createIconMarker(this.context, R.drawable.marker_car_normal);
                // Later checks override earlier icons: the in-use icon wins over the company icon,
                // company over lite, and lite over the normal car.
                if (order.isArcfoxCar()) {
                    iconBitmapDescriptor = MapHelper.createIconMarker(this.context, R.drawable.marker_car_lite_normal);
                }

                if (order.isCompanyCar()) {
                    iconBitmapDescriptor = MapHelper.createIconMarker(this.context, R.drawable.marker_car_for_company_normal);
                }

                if (OrderManager.getInstance().isInUseStatus()) {
                    iconBitmapDescriptor = MapHelper.createIconMarker(this.context, R.drawable.marker_car_booked);
                }

                MarkerOptions orderMarkerOptionsTemp = new MarkerOptions();
                orderMarkerOptionsTemp.icon(iconBitmapDescriptor);
                orderMarkerOptionsTemp.anchor(0.5F, 1.0F);
                orderMarkerOptionsTemp.position(lastPosition);
                String orderTitle = order.getPlateNum();
                orderMarkerOptionsTemp.title(orderTitle);
                orderMarkerOptionsTemp.snippet(orderTitle);
                orderMarkerOptionsTemp.setInfoWindowOffset(0, DensityUtils.dp2px(this.context, 5.0F));
                this.orderMarker = this.map.addMarker(orderMarkerOptionsTemp);
                this.orderMarker.setBelowMaskLayer(false);
                this.orderMarker.setObject(order);
                // Z-index 9 keeps the order marker above every car cluster.
                this.orderMarker.setZIndex(9.0F);
                if (OrderManager.getInstance().isBooking() || OrderManager.getInstance().isInBooking()) {
                    // -1 makes the walk window show its loading state until a route result
                    // supplies the distance.
                    this.map.setInfoWindowAdapter(this.new WalkInfoWindowAdapter(-1.0F));
                    double distance = MapHelper.distanceToLastLocation(lastPosition);
                    if (distance <= this.searchRadius) {
                        this.orderMarker.showInfoWindow();
                        LatLng startPoint = new LatLng(Double.parseDouble(order.getLatitude()), Double.parseDouble(order.getLongitude()));
                        NaviManager.getInstance().searchRoute(startPoint, 1, 1);
                    }
                }

                // With updateView, the camera moves to the order car at the current zoom. When it
                // arrives and the car fragment exists, the location helper leaves in-use mode.
                if (updateView && OrderManager.getInstance().getCurrentOrder() != null) {
                    LatLng rentPosition = new LatLng(Double.parseDouble(OrderManager.getInstance().getCurrentOrder().getLatitude()), Double.parseDouble(OrderManager.getInstance().getCurrentOrder().getLongitude()));
                    LocationAndMapManager.getInstance().animateTo(rentPosition, this.map.getCameraPosition().zoom, new AMap.CancelableCallback() {
                        public void onFinish() {
                            if (FragmentTagManager.getInstance().hasFragment(FragmentTagManager.carFragmentTag)) {
                                mapLocationHelper.setInUse(false);
                            }

                        }

                        public void onCancel() {
                        }
                    });
                }
            }
        }

    }

    /**
     * Acts only during a booking and only when the window is not already open. A missing or empty
     * stored walking distance becomes "-1", the loading state.
     */
    public void showOrderInfoWindow() {
        if (this.orderMarker != null && !this.orderMarker.isInfoWindowShown() && (OrderManager.getInstance().isBooking() || OrderManager.getInstance().isInBooking())) {
            LatLng lastPosition = new LatLng(Double.parseDouble(OrderManager.getInstance().getCurrentOrder().getLatitude()), Double.parseDouble(OrderManager.getInstance().getCurrentOrder().getLongitude()));
            String walkingDistance = "-1";
            if (this.orderMarker != null && this.orderMarker.getObject() != null && this.orderMarker.getObject() instanceof Order) {
                walkingDistance = ((Order)this.orderMarker.getObject()).getWalkingDistance();
                if (CommonUtils.isEmptyOrNullString(walkingDistance)) {
                    walkingDistance = "-1";
                }
            }

            // Float.valueOf must be able to parse the stored distance; "-1" and values such as
            // "250.0" both work.
            this.map.setInfoWindowAdapter(this.new WalkInfoWindowAdapter(Float.valueOf(walkingDistance)));
            double distance = MapHelper.distanceToLastLocation(lastPosition);
            if (distance <= this.searchRadius) {
                this.orderMarker.showInfoWindow();
                NaviManager.getInstance().searchRoute(lastPosition, 1, 1);
            }
        }

    }

    /**
     * Switches the order marker to the booked icon, and writes it into the marker's options too
     * when those exist.
     */
    public void resetOrderMarkerIcon() {
        if (this.orderMarker != null) {
            BitmapDescriptor iconBitmapDescriptor = MapHelper.createIconMarker(this.context, R.drawable.marker_car_booked);
            this.orderMarker.setIcon(iconBitmapDescriptor);
            if (this.orderMarker.getOptions() != null) {
                this.orderMarker.getOptions().icon(iconBitmapDescriptor);
            }
        }

    }

    /**
     * Moves the order marker to the car's new position and writes that position into the current
     * order, which must be non-null here. Order status "2" also turns the marker to
     * LocationAndMapManager's bearing.
     */
    public void updateOrderCarLocation(UserCarInfo userCarInfo) {
        if (this.orderMarker != null && userCarInfo != null && !TextUtils.isEmpty(userCarInfo.getLatitude()) && !TextUtils.isEmpty(userCarInfo.getLongitude())) {
            OrderManager.getInstance().getCurrentOrder().setLongitude(userCarInfo.getLongitude());
            OrderManager.getInstance().getCurrentOrder().setLatitude(userCarInfo.getLatitude());
            this.orderMarker.setObject(OrderManager.getInstance().getCurrentOrder());
            this.orderMarker.setPosition(new LatLng(Double.parseDouble(userCarInfo.getLatitude()), Double.parseDouble(userCarInfo.getLongitude())));
            if ("2".equals(userCarInfo.getOrderStatus())) {
                this.orderMarker.setRotateAngle(LocationAndMapManager.getInstance().getBearing());
            }
        }

    }

    /**
     * Z-index 9 raises the selected charge marker above the car clusters. Route type 2 with mode 1
     * is the pair used for site searches, and the zoom follows the 18-or-closer rule of selectCar.
     */
    public void selectChargeSite(Marker marker, ChargeSite chargeSite) {
        this.deselectMarker();
        this.selectedMarkers.add(marker);
        marker.setZIndex(9.0F);
        marker.setIcon(MarkerIconFactory.createChargeMarker(this.context, chargeSite, true));
        LatLng sitePosition = new LatLng(Double.parseDouble(chargeSite.getLatitude()), Double.parseDouble(chargeSite.getLongitude()));
        LatLng destination = new LatLng(Double.parseDouble(chargeSite.getLatitude()), Double.parseDouble(chargeSite.getLongitude()));
        NaviManager.getInstance().searchRoute(destination, 2, 1);
        float zoomLevel = this.map.getCameraPosition().zoom <= 18.0F ? 18.0F : this.map.getCameraPosition().zoom;
        mapLocationHelper.setInUse(false);
        marker.setObject(chargeSite);
        this.map.setInfoWindowAdapter(this.new ChargeInfoWindowAdapter());
        marker.showInfoWindow();
        LocationAndMapManager.getInstance().animateTo(sitePosition, zoomLevel, null);
    }

    /**
     * Part sites get z-index 11, above every other marker this class places.
     */
    public void selectPartSite(Marker marker, PartSite partSite) {
        this.deselectMarker();
        this.selectedMarkers.add(marker);
        marker.setZIndex(11.0F);
        marker.setIcon(MarkerIconFactory.createPartMarker(this.context, partSite, true));
        LatLng sitePosition = new LatLng(Double.parseDouble(partSite.getLatitude()), Double.parseDouble(partSite.getLongitude()));
        LatLng destination = new LatLng(Double.parseDouble(partSite.getLatitude()), Double.parseDouble(partSite.getLongitude()));
        NaviManager.getInstance().searchRoute(destination, 2, 1);
        float zoomLevel = this.map.getCameraPosition().zoom <= 18.0F ? 18.0F : this.map.getCameraPosition().zoom;
        mapLocationHelper.setInUse(false);
        marker.setObject(partSite);
        this.map.setInfoWindowAdapter(this.new PartInfoWindowAdapter());
        marker.showInfoWindow();
        LocationAndMapManager.getInstance().animateTo(sitePosition, zoomLevel, null);
    }

    /**
     * Resets the first selected marker's window, z-index and icon according to the kind of object
     * it carries. The list is always emptied, even when it held nothing.
     */
    public void deselectMarker() {
        if (!this.selectedMarkers.isEmpty() && this.selectedMarkers.get(0) != null) {
            Marker marker = this.selectedMarkers.get(0);
            if (marker.isInfoWindowShown()) {
                marker.hideInfoWindow();
            }

            if (marker.getObject() instanceof CarStationCluster) {
                marker.setZIndex(7.0F);
                CarStationCluster cluster = (CarStationCluster)marker.getObject();
                marker.setIcon(cluster.createIcon(false));
            }

            if (marker.getObject() instanceof ChargeSite) {
                marker.setZIndex(6.0F);
                marker.setIcon(MarkerIconFactory.createChargeMarker(this.context, (ChargeSite)marker.getObject(), false));
            }

            if (marker.getObject() instanceof PartSite) {
                marker.setZIndex(5.0F);
                marker.setIcon(MarkerIconFactory.createPartMarker(this.context, (PartSite)marker.getObject(), false));
            }
        }

        this.selectedMarkers.clear();
    }

    /**
     * Unlike deselectMarker, this leaves any open info window open and resets only a charge
     * marker, yet it still empties the selection whatever it held.
     */
    public void deselectChargeMarker() {
        if (!this.selectedMarkers.isEmpty() && this.selectedMarkers.get(0) != null) {
            Marker marker = this.selectedMarkers.get(0);
            if (marker.getObject() instanceof ChargeSite) {
                marker.setZIndex(6.0F);
                marker.setIcon(MarkerIconFactory.createChargeMarker(this.context, (ChargeSite)marker.getObject(), false));
            }
        }

        this.selectedMarkers.clear();
    }

    /**
     * The part-site counterpart of deselectChargeMarker: it resets only a part marker but empties
     * the selection in every case.
     */
    public void deselectPartMarker() {
        if (!this.selectedMarkers.isEmpty() && this.selectedMarkers.get(0) != null) {
            Marker marker = this.selectedMarkers.get(0);
            if (marker.getObject() instanceof PartSite) {
                marker.setZIndex(5.0F);
                marker.setIcon(MarkerIconFactory.createPartMarker(this.context, (PartSite)marker.getObject(), false));
            }
        }

        this.selectedMarkers.clear();
    }

    /**
     * Each fix is checked against lastLocation. A move of at least 2 m re-plans the walking route
     * to the selected car and, during a booking, to the order car.
     */
    private void startLocationTracking() {
        this.locationListener = new LocationAndMapManager.LocationChangeListener() {
            public void onLocationChanged(AMapLocation location) {
                final LatLng myLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                boolean updateEnabled = false;
                if (DataAndMarkerManager.this.lastLocation != null) {
                    double distance = MapHelper.calculateDistance(myLatLng, new LatLng(DataAndMarkerManager.this.lastLocation.getLatitude(), DataAndMarkerManager.this.lastLocation.getLongitude()));
                    if (distance >= 2.0D) {
                        updateEnabled = true;
                        DataAndMarkerManager.this.lastLocation = location;
                    }
                } else {
                    DataAndMarkerManager.this.lastLocation = location;
                }

                // Refresh the walking route to the selected car once the user has moved far enough
                if (updateEnabled && DataAndMarkerManager.this.selectedMarkers != null && !DataAndMarkerManager.this.selectedMarkers.isEmpty()) {
                    for (Marker marker : DataAndMarkerManager.this.selectedMarkers) {
                        Object object = marker.getObject();
                        if (object instanceof CarStationCluster) {
                            // A route search starts only when the car lies within searchRadius of
                            // the last location, measured again for each car.
                            CarStation selCar = (CarStation)((CarStationCluster)object).getStations().get(0);
                            LatLng startPoint = new LatLng(Double.parseDouble(selCar.getLatitude()), Double.parseDouble(selCar.getLongitude()));
                            double distance_to_last = MapHelper.distanceToLastLocation(startPoint);
                            if (distance_to_last <= DataAndMarkerManager.this.searchRadius) {
                                NaviManager.getInstance().searchRouteBetween(myLatLng, startPoint, 1, 1);
                            }
                        }
                    }
                }

                if (updateEnabled && DataAndMarkerManager.this.orderMarker != null && DataAndMarkerManager.this.orderMarker.getObject() != null && (OrderManager.getInstance().isBooking() || OrderManager.getInstance().isInBooking())) {
                    Order order = (Order)DataAndMarkerManager.this.orderMarker.getObject();
                    LatLng startPoint = new LatLng(Double.parseDouble(order.getLatitude()), Double.parseDouble(order.getLongitude()));
                    double distance_to_last = MapHelper.distanceToLastLocation(startPoint);
                    if (distance_to_last <= DataAndMarkerManager.this.searchRadius) {
                        NaviManager.getInstance().searchRouteBetween(myLatLng, startPoint, 1, 1);
                    }
                }

                // The distance recompute runs on the executor under the manager lock, only in
                // straight-line mode and only while no recompute is already running.
                if (DataAndMarkerManager.this.distanceUpdateIdle && DataAndMarkerManager.this.straightLineDistance) {
                    DataAndMarkerManager.this.executor.execute(new Runnable() {
                        public void run() {
                            synchronized(DataAndMarkerManager.this) {
                                DataAndMarkerManager.this.distanceUpdateIdle = false;
                                // The copies are new lists holding the same objects, so the
                                // distances written below change the objects in the old lists too.
                                // The swap only decides which list later readers get.
                                ArrayList<ChargeSite> newSiteList = DataAndMarkerManager.getInstance().getChargeSitesCopy();
                                ArrayList<PartSite> newPartSiteList = DataAndMarkerManager.getInstance().getPartSitesCopy();
                                ArrayList<Car> newCarList = DataAndMarkerManager.getInstance().getCarsCopy();
                                boolean needUpdateCars = false;
                                boolean needUpdateCharges = false;
                                boolean needUpdateParts = false;
                                for (Car car : newCarList) {
                                    LatLng carPosition = new LatLng(Double.parseDouble(car.getLatitude()), Double.parseDouble(car.getLongitude()));
                                    // Example: a stored walking distance of "120.0" and a new
                                    // distance of 123 differ by 3, so nothing changes; a new
                                    // distance of 126 differs by 6 and is stored as "126".
                                    int distance = MapHelper.distanceToLastLocationOrDefault(carPosition);
                                    // An empty walking distance counts as changed; a value like
                                    // "12.5", as written by the walk-window adapter, is truncated
                                    // to whole metres.
                                    String walkDistance = car.getWalkingDistance();
                                    if (TextUtils.isEmpty(walkDistance) || Math.abs(distance - (int)Float.parseFloat(walkDistance)) >= 5) {
                                        car.setWalkingDistance(String.valueOf(distance));
                                        needUpdateCars = true;
                                    }
                                }

                                for (ChargeSite site : newSiteList) {
                                    LatLng chargeSitePosition = new LatLng(Double.parseDouble(site.getLatitude()), Double.parseDouble(site.getLongitude()));
                                    int distance = MapHelper.distanceToLastLocationOrDefault(chargeSitePosition);
                                    // Charge and part sites use the same 5 m threshold against
                                    // their integer distance.
                                    if (Math.abs(distance - site.getDistance()) >= 5) {
                                        site.setDistance(distance);
                                        needUpdateCharges = true;
                                    }
                                }

                                for (PartSite site : newPartSiteList) {
                                    LatLng partSitePosition = new LatLng(Double.parseDouble(site.getLatitude()), Double.parseDouble(site.getLongitude()));
                                    int distance = MapHelper.distanceToLastLocationOrDefault(partSitePosition);
                                    if (Math.abs(distance - site.getDistance()) >= 5) {
                                        site.setDistance(distance);
                                        needUpdateParts = true;
                                    }
                                }

                                // Each list that changed replaces the stored one and sends its
                                // message, and messageHandler then calls the matching location
                                // listener method.
                                if (needUpdateCars) {
                                    DataAndMarkerManager.this.cars = newCarList;
                                    DataAndMarkerManager.this.messageHandler.sendEmptyMessage(5);
                                }

                                if (needUpdateCharges) {
                                    DataAndMarkerManager.this.chargeSiteList = newSiteList;
                                    DataAndMarkerManager.this.messageHandler.sendEmptyMessage(6);
                                }

                                if (needUpdateParts) {
                                    DataAndMarkerManager.this.partSiteList = newPartSiteList;
                                    DataAndMarkerManager.this.messageHandler.sendEmptyMessage(8);
                                }

                                // Reset inside the lock, so the next fix can start another
                                // recompute.
                                DataAndMarkerManager.this.distanceUpdateIdle = true;
                            }
                        }
                    });
                }

            }
        };
        LocationAndMapManager.getInstance().addLocationListener(this.locationListener);
    }

    /**
     * Only route type 1 is drawn. The previous overlay is removed first, so a failed search leaves
     * no route on the map.
     */
    public void drawWalkRoute(WalkRouteResult result, int errorCode, int routeType) {
        if (routeType == 1) {
            if (this.walkRouteOverlay != null) {
                this.walkRouteOverlay.removeFromMap();
            }

            // 1000 is the route search's success code; any other code shows a failure toast
            // instead of a route.
            if (1000 == errorCode) {
                WalkPath walkPath = (WalkPath)result.getPaths().get(0);
                if (walkPath != null) {
                    this.walkRouteOverlay = new NaviRouteOverlay(this.context, this.map, walkPath, result.getStartPos(), result.getTargetPos());
                    this.walkRouteOverlay.setRouteColor(R.color.theme_color);
                    this.walkRouteOverlay.setRouteWidth(6);
                    this.walkRouteOverlay.setNodeIconVisibility(true);
                    this.walkRouteOverlay.setStartMarkerVisible(false);
                    this.walkRouteOverlay.setEndMarkerVisible(false);
                    this.walkRouteOverlay.addToMap();
                    // Only the first drawing since clearRouteOverlay zooms to the route, with 30
                    // dp for the first two paddings and the 40 % offsets for the last two.
                    if (!this.routeDrawn) {
                        this.walkRouteOverlay.zoomToSpan(DensityUtils.dp2px(this.context, 30.0F), DensityUtils.dp2px(this.context, 30.0F), this.routeOffsetY, this.routeOffsetX);
                        this.routeDrawn = true;
                    }
                }
            } else {
                ToastUtils.show(this.context, "路径规划失败...", 0);
            }
        }

    }

    /**
     * Resets routeDrawn, so the next route drawn zooms the camera again.
     */
    public void clearRouteOverlay() {
        if (this.walkRouteOverlay != null) {
            this.walkRouteOverlay.removeFromMap();
        }

        this.routeDrawn = false;
    }

    /**
     * The location helper's in-use mode follows the order state.
     */
    public void updateLocationMode() {
        this.mapLocationHelper.setInUse(OrderManager.getInstance().isInUseStatus());
    }

    public void stopMapLocation() {
        this.mapLocationHelper.stop();
    }

    public void setListDataChangeListener(DataAndMarkerManager.OnListDataChangeListener mListDataChangeListener) {
        this.listDataChangeListener = mListDataChangeListener;
    }

    public DataAndMarkerManager.OnListDataChangeListener getListDataChangeListener() {
        return this.listDataChangeListener;
    }

    /**
     * Returns a new list holding the same Car objects. Callers may reorder or extend it, but a
     * change to a Car also shows in cars.
     */
    public ArrayList<Car> getCarsCopy() {
        ArrayList<Car> carStationsCopy = new ArrayList();
        carStationsCopy.addAll((Collection)this.cars.clone());
        return carStationsCopy;
    }

    public ArrayList<ChargeSite> getChargeSitesCopy() {
        ArrayList<ChargeSite> chargeSiteListCopy = new ArrayList();
        chargeSiteListCopy.addAll((Collection)this.chargeSiteList.clone());
        return chargeSiteListCopy;
    }

    public ArrayList<PartSite> getPartSitesCopy() {
        ArrayList<PartSite> partSireListCopy = new ArrayList();
        partSireListCopy.addAll((Collection)this.partSiteList.clone());
        return partSireListCopy;
    }

    public void setCarBookNotExistListener(OnCarBookNotExistListener carBookNotExistListener) {
        this.carBookNotExistListener = carBookNotExistListener;
    }

    public OnCarBookNotExistListener getCarBookNotExistListener() {
        return this.carBookNotExistListener;
    }

    /**
     * Null is ignored. The same listener can be added twice and is then called twice.
     */
    public void addCarStationCarsInfoListener(OnCarStationCarsInfoChangeListener listener) {
        if (listener != null) {
            this.carStationCarsListeners.add(listener);
        }

    }

    /**
     * Removes a single occurrence of the listener.
     */
    public void removeCarStationCarsInfoListener(OnCarStationCarsInfoChangeListener listener) {
        if (listener != null && this.carStationCarsListeners.contains(listener)) {
            this.carStationCarsListeners.remove(listener);
        }

    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<OnCarStationCarsInfoChangeListener> getCarStationCarsInfoListeners() {
        return this.carStationCarsListeners;
    }

    /**
     * These getters return the live tables that the manager itself edits.
     */
    public Hashtable<String, Marker> getCarMarkers() {
        return this.carMarkers;
    }

    public Hashtable<String, Marker> getChargeMarkers() {
        return this.chargeMarkers;
    }

    public Hashtable<String, Marker> getPartMarkers() {
        return this.partMarkers;
    }

    public void setPendingCarLoad(boolean pendingCarLoad) {
        this.pendingCarLoad = pendingCarLoad;
    }

    public void setStraightLineDistance(boolean straightLineDistance) {
        this.straightLineDistance = straightLineDistance;
    }

    public boolean isStraightLineDistance() {
        return this.straightLineDistance;
    }

    /**
     * Clears the lists in place. cars is the same list object sent to the car-change listener in
     * message 7, so a listener that kept it sees it emptied.
     */
    public void clearCarLists() {
        this.cars.clear();
        this.chargeSiteList.clear();
        this.partSiteList.clear();
    }

    /**
     * Shows the part-site window with a navigate button; both adapter methods build a fresh view
     * the same way.
     */
    public class PartInfoWindowAdapter implements AMap.InfoWindowAdapter {
        private LatLng destination = null;

        public PartInfoWindowAdapter() {
        }

        public View getInfoWindow(Marker marker) {
            return buildPartInfoWindow(marker);
        }

        public View getInfoContents(Marker marker) {
            return this.buildPartInfoWindow(marker);
        }

        private View buildPartInfoWindow(final Marker marker) {
            View view = View.inflate(DataAndMarkerManager.this.context, R.layout.part_infowindown_layout, null);
            TextView navi = (TextView) view.findViewById(R.id.tv_navi);
            // Offline, a network error toast replaces navigation. Online, the destination comes
            // from the charge or part site attached to the marker, and navigation runs in mode 2.
            navi.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    String destinationStr = "";
                    if (!NetworkUtils.isConnected(DataAndMarkerManager.this.context)) {
                        ToastUtils.show(DataAndMarkerManager.this.context, DataAndMarkerManager.this.context.getString(R.string.network_error_message));
                    } else {
                        Object object = marker.getObject();
                        if (object instanceof ChargeSite) {
                            ChargeSite chargeSite = (ChargeSite) object;
                            destinationStr = chargeSite.getAddress();
                            PartInfoWindowAdapter.this.destination = new LatLng(Double.parseDouble(chargeSite.getLatitude()), Double.parseDouble(chargeSite.getLongitude()));
                        }

                        if (object instanceof PartSite) {
                            PartSite partSite = (PartSite) object;
                            destinationStr = partSite.getRailAddress();
                            PartInfoWindowAdapter.this.destination = new LatLng(Double.parseDouble(partSite.getLatitude()), Double.parseDouble(partSite.getLongitude()));
                        }

                        NaviManager.getInstance().navigateTo(2, PartInfoWindowAdapter.this.destination, destinationStr);
                    }
                }
            });
            return view;
        }
    }

    /**
     * Behaves like the part adapter, but uses the charge layout and its navigate area.
     */
    public class ChargeInfoWindowAdapter implements AMap.InfoWindowAdapter {
        private LatLng destination = null;

        public ChargeInfoWindowAdapter() {
        }

        public View getInfoWindow(Marker marker) {
            return this.buildChargeInfoWindow(marker);
        }

        public View getInfoContents(Marker marker) {
            return this.buildChargeInfoWindow(marker);
        }

        private View buildChargeInfoWindow(final Marker marker) {
            View view = View.inflate(DataAndMarkerManager.this.context, R.layout.drive_navigation_infowindow, null);
            RelativeLayout rl_navi_go = (RelativeLayout) view.findViewById(R.id.rl_navi_go);
            rl_navi_go.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (!NetworkUtils.isConnected(DataAndMarkerManager.this.context)) {
                        ToastUtils.show(DataAndMarkerManager.this.context, DataAndMarkerManager.this.context.getString(R.string.network_error_message));
                    } else {
                        Object object = marker.getObject();
                        String destinationStr = "";
                        if (object instanceof ChargeSite) {
                            ChargeSite chargeSite = (ChargeSite) object;
                            destinationStr = chargeSite.getAddress();
                            ChargeInfoWindowAdapter.this.destination = new LatLng(Double.parseDouble(chargeSite.getLatitude()), Double.parseDouble(chargeSite.getLongitude()));
                        }

                        if (object instanceof PartSite) {
                            PartSite partSite = (PartSite) object;
                            destinationStr = partSite.getRailAddress();
                            ChargeInfoWindowAdapter.this.destination = new LatLng(Double.parseDouble(partSite.getLatitude()), Double.parseDouble(partSite.getLongitude()));
                        }

                        NaviManager.getInstance().navigateTo(2, ChargeInfoWindowAdapter.this.destination, destinationStr);
                    }
                }
            });
            return view;
        }
    }

    /**
     * Shows the walking distance to a car or to the order car. A distance of -1 means unknown: the
     * loading animation keeps running and no number is shown.
     */
    public class WalkInfoWindowAdapter implements AMap.InfoWindowAdapter {
        private float walkDistance = -1.0F;
        private LatLng destination = null;

        public WalkInfoWindowAdapter(float distance) {
            this.walkDistance = distance;
        }

        public View getInfoWindow(Marker marker) {
            return this.buildWalkInfoWindow(marker);
        }

        public View getInfoContents(Marker marker) {
            return this.buildWalkInfoWindow(marker);
        }

        private View buildWalkInfoWindow(Marker marker) {
            View view = View.inflate(DataAndMarkerManager.this.context, R.layout.walk_navigation_infowindow, null);
            RelativeLayout rl_distance = (RelativeLayout) view.findViewById(R.id.ll_navi_pop_window);
            TextView tv_distance = (TextView) rl_distance.findViewById(R.id.tv_distance);
            TextView tv_distance_unit = (TextView) rl_distance.findViewById(R.id.tv_distance_unit);
            ImageView iv_distance_getting = (ImageView) rl_distance.findViewById(R.id.iv_distance_getting);
            AnimationDrawable gettingAnimation = (AnimationDrawable) iv_distance_getting.getBackground();
            gettingAnimation.start();
            gettingAnimation.setOneShot(false);
            String destinationStr = "";
            Object object = marker.getObject();
            if (object instanceof CarStationCluster) {
                CarStation carStation = (CarStation) ((CarStationCluster) object).getStations().get(0);
                destinationStr = carStation.getAddress();
                this.destination = new LatLng(Double.parseDouble(carStation.getLatitude()), Double.parseDouble(carStation.getLongitude()));
            }

            if (object instanceof Order) {
                Order order = (Order) object;
                destinationStr = order.getAddress();
                this.destination = new LatLng(Double.parseDouble(order.getLatitude()), Double.parseDouble(order.getLongitude()));
            }

            // A known distance is written back onto the cluster's first station as text and shown
            // as number and unit, and the loading image is hidden (8 is View.GONE).
            if (this.walkDistance != -1.0F) {
                if (object instanceof CarStationCluster) {
                    CarStation carStation = (CarStation) ((CarStationCluster) object).getStations().get(0);
                    carStation.setWalkingDistance(String.valueOf(this.walkDistance));
                    marker.setObject(object);
                    destinationStr = carStation.getAddress();
                }

                tv_distance.setText(MapHelper.distanceNumberText((int) this.walkDistance));
                tv_distance_unit.setText(MapHelper.distanceUnitText((int) this.walkDistance));
                iv_distance_getting.setVisibility(8);
            }

            final String destinationAddrFinal = destinationStr;
            rl_distance.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (!NetworkUtils.isConnected(DataAndMarkerManager.this.context)) {
                        ToastUtils.show(DataAndMarkerManager.this.context, DataAndMarkerManager.this.context.getString(R.string.network_error_message));
                    } else {
                        // Starts walking navigation to the destination found when the window was
                        // built.
                        NaviManager.getInstance().navigateTo(1, WalkInfoWindowAdapter.this.destination, destinationAddrFinal);
                    }
                }
            });
            return view;
        }
    }

    /**
     * Holds the result of the nearest-station search and the server's limited distance in metres.
     */
    public class NearestStationHolder {
        private CarStation station;
        private double limitedDistance;

        public NearestStationHolder() {
        }

        public void clear() {
            this.station = null;
        }

        public CarStation getStation() {
            return this.station;
        }

        public void setStation(CarStation station) {
            this.station = station;
        }

        public double getLimitedDistance() {
            return this.limitedDistance;
        }

        /**
         * Converts metres to kilometres as text: 1500.0 gives "1.5" and 2000.0 gives "2.0".
         */
        public String getLimitedDistanceKm() {
            return String.valueOf(this.limitedDistance / 1000.0D);
        }

        public void setLimitedDistance(double limitedDistance) {
            this.limitedDistance = limitedDistance;
        }
    }

    /**
     * Captures one car-list request. run checks pendingCarLoad when it runs, not when it was
     * scheduled.
     */
    class CarListRunnable implements Runnable {
        private int type;
        private LatLng latLng;
        private String extra;
        private String index;
        private String energyType;

        public CarListRunnable(int type, String carType, LatLng carLatLng, String extra, String index) {
            this.type = type;
            this.latLng = carLatLng;
            this.extra = extra;
            this.index = index;
            this.energyType = carType;
        }

        public void run() {
            if (DataAndMarkerManager.this.pendingCarLoad) {
                DataAndMarkerManager.this.loadCarList(this.type, this.energyType, this.latLng, this.extra, this.index);
            }

        }
    }

    /**
     * One nearby-list request for charge or part sites; the tag decides which.
     */
    class RouteChangeRunnable implements Runnable {
        private int type;
        private LatLng latLng;
        private String address;
        private String tag;

        public RouteChangeRunnable(int type, LatLng latLng, String address, String tag) {
            this.type = type;
            this.latLng = latLng;
            this.address = address;
            this.tag = tag;
        }

        public void run() {
            if (this.tag == "changer") {
                DataAndMarkerManager.this.loadChargeSitesNear(this.type, this.latLng, this.address);
            } else if (this.tag == "port") {
                DataAndMarkerManager.this.loadPartSitesNear(this.type, this.latLng, this.address);
            }

        }
    }

    public interface OnSelectedPartSetInfoChargeListener {
        void onSelectedPartSetInfoCharged(PartSite partSite);
    }

    /**
     * loadChargeSites calls onloadStart. A reply that is not a network error is followed by
     * exactly one of the other two methods.
     */
    public interface OnChargeDataLoadLisener {
        void onloadStart();

        void onLoadSucess();

        void onLoadFaile();
    }

    public interface OnPartsetMeetDataGetListener {
        void loadSucess(PartSetMeetResponse response);

        void loadFaild(String message);
    }

    public interface OnListDataChangeListener {
        void onPartSiteChange();
    }

    /**
     * The class calls only onChargerInfoGetted, on success and on error alike.
     */
    public interface OnChargerSiteInfoGettedListener {
        void onChargerInfoGetted(ChargeSite chargeSite);

        void onChargerInfoGetFaild(ChargeSite chargeSite);
    }

    public interface OnCarInfoGettedListener {
        void onCarInfoGetted(Car car);

        void onCarInfoGetFaild(Car car);
    }

    /**
     * Used by loadCarsByStation: onStart before sending, then either onSucess or onFaild.
     */
    public interface OnLoadCarByStationListener {
        void onStart();

        void onSucess(CarStationCarsInfo carStationCarsInfo);

        void onFaild();
    }

    /**
     * Called from the map's marker click handler with the clicked marker and either its attached
     * object or the cluster's bounds.
     */
    public interface OnMarkerClickedListener {
        void onCarStationMarkerClicked(Marker marker, CarStation carStation);

        void onCarClusterMarkerClicked(Marker marker, CarStationCluster.BoundsHolder bounds);

        void onChargeSiteClicked(Marker marker, ChargeSite chargeSite);

        void onPartSitClicked(Marker marker, PartSite partSite);

        void onOrderMarkerClicked(Marker marker, Order order);
    }

    /**
     * Called at the end of a clustering pass on the creating thread, after the markers are
     * updated.
     */
    public interface OnCarMarkerClusterListener {
        void onClusterFinished();
    }

    /**
     * Called on the creating thread after a location-driven recompute changed the distances in the
     * matching list.
     */
    public interface OnCurrentLocationChangedListener {
        void onCurrentLocationChangedForCar();

        void onCurrentLocationChangedForCharge();

        void onCurrentLocationChangedForPart();
    }

    /**
     * Receives the sorted car list, or the reply's raw data, which may be null.
     */
    public interface OnCarChangeListener {
        void onCarChanged(ArrayList<Car> cars);
    }

    /**
     * Receives the sorted nearby part list, or the reply's raw data when that is null or empty.
     */
    public interface OnPartChangeListener {
        void onPartChanged(ArrayList<PartSite> partSites);
    }

    /**
     * Receives the sorted nearby charge list, or the reply's raw data when that is null or empty.
     */
    public interface OnChargeChangeListener {
        void onChargeChanged(ArrayList<ChargeSite> chargeSites);
    }
}
