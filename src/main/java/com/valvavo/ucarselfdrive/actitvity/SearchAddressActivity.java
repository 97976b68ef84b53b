/*
 * Lets the user pick an address: typing runs a keyword POI search in the current city, an empty
 * box shows the stored common-address list, and a tapped result is reported to the shared
 * POI-select listener. One list view is shared by two adapters: the POI adapter, and a city
 * adapter built from a bundled JSON file when the city label is tapped. The showingCityList flag
 * records which adapter is showing, so the back key and city taps can restore the POI adapter.
 * currentLocation holds the city that scopes each search; it starts from the last known location
 * and changes when a city is picked.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.ContentValues;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.android.applibrary.database.DatabaseSchema;
import com.android.applibrary.database.LocalDatabase;
import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.bean.City;
import com.android.applibrary.bean.CityResponse;
import com.android.applibrary.bean.LastLocation;
import com.android.applibrary.bean.LocationInfo;
import com.android.applibrary.bean.PoiInfo;
import com.android.applibrary.help.PoiSearchHelp;
import com.android.applibrary.help.PoiSearchParams;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.manager.CloseOtherActivityInActivity;
import com.android.applibrary.manager.LibListenerManager;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.manager.PoiRepository;
import com.android.applibrary.ui.view.XListView;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.ToastUtils;
import com.valvavo.ucarselfdrive.adapter.CityAdapter;
import com.valvavo.ucarselfdrive.adapter.PoiAddressAdapter;
import com.wlzl.eqi.R;

import java.util.ArrayList;
import java.util.List;

/*********
 * 地址搜索页面
 ********/
public class SearchAddressActivity extends BaseActivity {
    // 取消按钮
    private TextView cancelView;
    // 输入搜索信息
    private EditText addressInput;
    // 搜索出来的地址
    private XListView poiListView;
    // 自定义适配器
    private PoiAddressAdapter adapter;
    // item类型
    private int poiChooseType;
    // 标题分割线
    private View underLine;
    // 地址搜索当前定位信息
    private LocationInfo currentLocation;
    /**
     * Not read anywhere in this class.
     */
    private boolean defaultFlag = true;
    // 返回按钮
    private ImageView backView;
    // 搜索城市按钮
    private TextView cityView;

    // 是否正在显示城市列表
    private boolean showingCityList = false;
    /**
     * Visible only while a POI search is in flight; each search callback hides it again.
     */
    private ProgressBar searchProgress;
    /**
     * Read from the intent in onCreate, default true; when false, picking a POI leaves the page
     * open and only the close-other-activity listener finishes it.
     */
    private boolean shouldAutoClose = true;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initDialogs writes into cityView, so the views must already be found before this call.
        setupNetworkListeners();
        boolean shouldShowCommonAddress = getIntent().getBooleanExtra("should_Show_Common_Address", true);
        shouldAutoClose = getIntent().getBooleanExtra("should_auto_close_activity", true);
        // The adapter is created after super.onCreate, and refreshCommonAddresses fills it right
        // away so the list is never blank at start.
        adapter = new PoiAddressAdapter(this, shouldShowCommonAddress);
        poiListView.setAdapter(adapter);
        refreshCommonAddresses();
        String originAddress = getIntent().getStringExtra("origin_address_key");
        if (!TextUtils.isEmpty(originAddress)) {
            // Setting the text fires the text watcher from initData when it is attached, so a
            // passed-in address starts a search at once.
            addressInput.setText(originAddress);
        }
    }

    @Override public int getHeaderLayoutId() {
        return R.layout.search_address_title;
    }

    @Override public int getContentLayoutId() {
        return R.layout.activity_search_address;
    }

    @Override public void initViews() {
        // 获取地址类型
        poiChooseType = getIntent().getIntExtra("poi_choose_type_key", 0);
        // 取消按钮
        cancelView = (TextView) findViewById(R.id.tv_cancle);
        cityView = (TextView) findViewById(R.id.tv_city_choose);
        addressInput = (EditText) findViewById(R.id.et_address_input);
        poiListView = (XListView) findViewById(R.id.xlist_address_poi_info);
        backView = (ImageView) findViewById(R.id.iv_title_left);
        underLine = findViewById(R.id.title_under_line);
        underLine.setVisibility(View.VISIBLE);
        poiListView.setHeaderDividersEnabled(false);
        poiListView.setFooterDividersEnabled(false);
        // Paging and pull-to-refresh are off because each search fetches one page of up to 30
        // results.
        poiListView.setPullLoadEnable(false);
        poiListView.setPullRefreshEnable(false);
        backView.setVisibility(View.GONE);
        CommonUtils.showSoftInput(SearchAddressActivity.this, addressInput);
        // The clear icon starts hidden and is shown again only by the search callbacks or when a
        // search starts.
        findViewById(R.id.iv_delete).setVisibility(View.GONE);
        searchProgress = (ProgressBar) findViewById(R.id.pb_address_search_progress);
    }

    @Override public void initData() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                CommonUtils.hideSoftInput(SearchAddressActivity.this, addressInput);// 隐藏输入法
                SearchAddressActivity.this.finish();
            }
        });

        LibListenerManager.getInstance().setCloseOtherActivityListener(new CloseOtherActivityInActivity() {
            @Override public void onCloseActivity() {
                // The logic is inverted: an auto-closing page ignores this request, and only a
                // page opened with should_auto_close_activity=false is finished here.
                if (shouldAutoClose) {
                    return;
                }
                SearchAddressActivity.this.finish();
                SearchAddressActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
        // POI搜索结果监听
        PoiSearchHelp.OnPoiSearchedListener poiSearchListener = new PoiSearchHelp.OnPoiSearchedListener() {
            @Override public void onPoiSearched(ArrayList<PoiItem> poiItems) {
                searchProgress.setVisibility(View.GONE);
                findViewById(R.id.iv_delete).setVisibility(View.VISIBLE);
                // Results are shown only if the box is still non-empty; if the user cleared it
                // before the reply came, the common addresses stay on screen instead.
                if (poiItems != null && poiItems.size() != 0 && !TextUtils.isEmpty(addressInput.getText()
                        .toString())) {
                    adapter.setItems(PoiInfo.transPoisInfo(poiItems));
                    adapter.notifyDataSetChanged();
                } else {
                    refreshCommonAddresses();
                }
            }

            // A city suggestion means no POI matched the keyword, so the list falls back to common
            // addresses.
            @Override public void onSuggestionCitySearched(List<SuggestionCity> citys) {
                searchProgress.setVisibility(View.GONE);
                findViewById(R.id.iv_delete).setVisibility(View.VISIBLE);
                refreshCommonAddresses();
            }

            @Override public void onNoResult(String error) {
                searchProgress.setVisibility(View.GONE);
                findViewById(R.id.iv_delete).setVisibility(View.VISIBLE);
                ToastUtils.show(SearchAddressActivity.this, error);
                refreshCommonAddresses();
            }
        };
        // 地址输入变化监听
        addressInput.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // This checks the text before the edit, so an edit that starts from an empty box
                // first resets the list to common addresses.
                if (TextUtils.isEmpty(addressInput.getText().toString())) {
                    searchProgress.setVisibility(View.GONE);
                    findViewById(R.id.iv_delete).setVisibility(View.GONE);
                    refreshCommonAddresses();
                }
            }

            @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // A search is sent on each keystroke, scoped to the city in currentLocation,
                // asking for page 0 with 30 items.
                if (currentLocation != null && !TextUtils.isEmpty(addressInput.getText().toString())) {
                    searchProgress.setVisibility(View.VISIBLE);
                    findViewById(R.id.iv_delete).setVisibility(View.VISIBLE);
                    String address = addressInput.getText().toString();
                    PoiSearchParams searchOption = new PoiSearchParams();
                    searchOption.setCity(currentLocation.getCity());
                    searchOption.setKeyword(address);
                    searchOption.setPageSize(30);
                    searchOption.setPageNum(0);
                    findViewById(R.id.iv_delete).setVisibility(View.GONE);
                    PoiSearchHelp.getInstance().searchPoi(searchOption, poiSearchListener);
                } else {
                    findViewById(R.id.iv_delete).setVisibility(View.GONE);
                    searchProgress.setVisibility(View.GONE);
                    refreshCommonAddresses();
                }
            }

            @Override public void afterTextChanged(Editable editable) {
                // Covers the final empty state after an edit so the progress bar and clear icon
                // are hidden even if no search ran.
                if (TextUtils.isEmpty(addressInput.getText().toString())) {
                    searchProgress.setVisibility(View.GONE);
                    findViewById(R.id.iv_delete).setVisibility(View.GONE);
                    refreshCommonAddresses();
                }
            }
        });
        // 地址item点击监听
        poiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                // 点击item关闭当前页面
                if (item instanceof PoiInfo) {
                    PoiInfo poiInfo = (PoiInfo) parent.getItemAtPosition(position);
                    // Entries of types 2, 3 and 4 are not stored in history; any other type is
                    // saved as type 1 with favorite set to 0. For example, a fresh search result
                    // of type 0 gets a history row.
                    if (3 != poiInfo.getPoiType() && 4 != poiInfo.getPoiType() && 2 != poiInfo.getPoiType()) {
                        // 保存地址到本地数据库
                        ContentValues values = new ContentValues();
                        values.put(DatabaseSchema.POI_ID, poiInfo.getPoiId());
                        values.put(DatabaseSchema.POI_TYPE, 1);
                        values.put(DatabaseSchema.POI_TITLE, poiInfo.getPoiTitle());
                        values.put(DatabaseSchema.POI_ADDRESS, poiInfo.getPoiAddress());
                        values.put(DatabaseSchema.POI_LAT, poiInfo.getPoiLat());
                        values.put(DatabaseSchema.POI_LON, poiInfo.getPoiLon());
                        values.put(DatabaseSchema.POI_FAVORITE, 0);
                        LocalDatabase.getInstance(SearchAddressActivity.this)
                                .insert(DatabaseSchema.HISTORY_POI_TABLE, values);
                    }
                    // The selection is passed on with the poiChooseType given at launch, so the
                    // caller can tell which address slot was filled.
                    if (LibListenerManager.getInstance().getPoiSelectListener() != null) {
                        LibListenerManager.getInstance().getPoiSelectListener().onPoiSelected(poiInfo, poiChooseType);
                    }
                    if (shouldAutoClose) {
                        SearchAddressActivity.this.finish();
                        SearchAddressActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R
                                .anim.fade_out);
                    }
                    // 隐藏输入法
                    CommonUtils.hideSoftInput(SearchAddressActivity.this, addressInput);
                }
                if (item instanceof City) {
                    showingCityList = false;
                    // Clearing the input fires the text watcher, which reloads the common
                    // addresses into the POI adapter before it is put back on the list.
                    addressInput.getEditableText().clear();
                    City search = (City) parent.getItemAtPosition(position);
                    cityView.setText(search.name);
                    // Later searches use the chosen city name as their scope.
                    currentLocation.setCity(search.name);
                    // Putting the field adapter back ends city mode, matching the flag reset
                    // above.
                    poiListView.setAdapter(adapter);
                }
            }
        });
        findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Clearing the box goes through the text watcher, which hides the icon and shows
                // the common addresses.
                addressInput.getEditableText().clear();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // 隐藏输入法
                CommonUtils.hideSoftInput(SearchAddressActivity.this, addressInput);
                // finish当前页面
                SearchAddressActivity.this.finish();
                SearchAddressActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
        cityView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The city list is read from the bundled citys_data.json each time the label is
                // tapped.
                CityResponse response = (CityResponse) NetworkManager.getInstance().parseJsonFile("citys_data.json", CityResponse.class);
                ArrayList<City> citys = response.getData();
                // This local adapter hides the POI adapter field, so the field keeps its items and
                // can be restored later.
                CityAdapter adapter = new CityAdapter(SearchAddressActivity.this);
                poiListView.setAdapter(adapter);
                adapter.setItems(citys);
                // With this flag set, the back key returns to the POI list instead of closing the
                // page.
                showingCityList = true;
            }
        });
    }

    private void setupNetworkListeners() {
        initDialogs();
    }

    private void initDialogs() {
        // A new LocationInfo is made each time, so only the city name is carried over from the
        // last location.
        currentLocation = new LocationInfo();
        LastLocation lastLocation = LocationAndMapManager.getInstance().getLastLocation();
        if (lastLocation != null) {
            currentLocation.setCity(lastLocation.getLastCity());
        } else {
            // With no last location, searches are scoped to Beijing.
            currentLocation.setCity("北京市");
        }
        cityView.setText(currentLocation.getCity());
    }

    // 更新常用地址
    private void refreshCommonAddresses() {
        // Replaces the adapter's items with the stored POI list from the repository rather than
        // adding to them.
        ArrayList<PoiInfo> poiInfos = PoiRepository.getInstance(SearchAddressActivity
                .this).queryPoiList();
        adapter.setItems(poiInfos);
        adapter.notifyDataSetChanged();
    }


    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of the back key is handled here, so the key-up does not act a second
        // time.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (showingCityList) {
                showingCityList = false;
                // Back from the city list only swaps the POI adapter back in; the chosen city and
                // the input stay as they were.
                poiListView.setAdapter(adapter);
            } else {
                this.finish();
                this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
            // Returning true consumes the back key, so the default handler never closes the page
            // on its own.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
