/*
 * Lets the user pick a point of interest on an AMap map and hands it back to the caller as the
 * "poi_search" extra with RESULT_OK, or ends with RESULT_CANCELED from the cancel button. A
 * one-shot location fix or a long press moves the center and starts a nearby POI search within 50
 * m. Typing requests input tips, and submitting or tapping a tip runs a keyword search with no
 * bound. Both searches share poiQuery, city and category, and onPoiSearched applies only the
 * answer to the latest poiQuery. That answer is redrawn as numbered markers through
 * PoiMarkerManager and listed in the address list. Tapping a list row, or the detail panel opened
 * by a marker tap, finishes through selectPoi.
 */
package com.dorlarel.application.presentation.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.dorlarel.application.R;
import com.dorlarel.application.presentation.util.ContextLocaleFactory;
import com.dorlarel.application.presentation.util.MapHelper;
import com.dorlarel.application.presentation.util.ToastHelper;
import com.github.johnpersano.supertoasts.util.Style;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图搜索选址的Activity
 */
public class MapSearchActivity extends AppCompatActivity
        implements AMapLocationListener,
        AMap.InfoWindowAdapter,
        AMap.OnInfoWindowClickListener, AMap.OnMapClickListener,
        AMap.OnMarkerClickListener, LocationSource, PoiSearch.OnPoiSearchListener {

    /**
     * Fetched once in initMap; the null check there keeps the map listeners from being registered
     * more than once.
     */
    protected AMap aMap;
    /**
     * Fed every map touch event by the touch listener set in initMap; only its scroll callback
     * changes anything.
     */
    GestureDetector gestureDetector;

    //定位相关
    private OnLocationChangedListener locationChangedListener;
    /**
     * Created in activate and destroyed and set to null in deactivate, so each activation after a
     * pause builds a new one-shot client.
     */
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;

    // 搜索相关
    private PoiResult poiResult;
    /**
     * The marker currently showing the pressed icon; resetMarkerIcon gives it back its numbered
     * icon and clears this field.
     */
    private Marker currentMarker;
    /**
     * The latest query sent. onPoiSearched compares each result's query with it to drop answers to
     * superseded searches.
     */
    private PoiSearch.Query poiQuery;
    private PoiSearch poiSearch;
    /**
     * Owns the markers of the last non-empty result, in the same order as its POI list;
     * resetMarkerIcon relies on that order to pick an icon.
     */
    private PoiMarkerManager markerManager;
    private List<PoiItem> poiItems;
    private Inputtips inputtips;

    // UI
    protected ViewGroup addressListContainer;
    protected RecyclerView addressList;
    /**
     * Built at field initialisation so it already exists when initAddressList attaches it to the
     * RecyclerView.
     */
    protected AddressAdapter addressAdapter = new AddressAdapter();
    private ImageButton cancelButton;

    protected ViewGroup hintListContainer;
    protected RecyclerView hintList;
    protected HintAdapter hintAdapter = new HintAdapter();

    protected MapView mapView;
    private ToastHelper toaster;
    // 标记所在的poi信息框
    private ViewGroup poiDetail;
    //地址
    private ViewGroup addressContainer;
    //地址名字
    private TextView nameView;
    //地址
    private TextView addressView;
    //搜索框
    private EditText inputEdit;

    // 地理选址
    private int searchPage = 0;// 输入搜索的初始页数
    /**
     * Default center, replaced by the caller's extras, a location fix or a long press.
     */
    private LatLonPoint centerPoint = new LatLonPoint(39.993167, 116.473274);// 移动中心的坐标
    private Marker selectedMarker;
    // 搜索参数
    private String keyword = "";
    /**
     * Empty until a successful location fix stores the city code; passed to both searches and to
     * every input-tips query.
     */
    private String city = "";
    /**
     * Never changed in this class, so every query is sent with this same category.
     */
    private String category = "";

    /**
     * Set when a search starts and read when its result arrives, to choose between fitting the
     * camera to the results and redrawing the center marker and circle.
     */
    private boolean keywordSearch = false;

    // 搜索结果
    private PoiItem selectedPoi;

    //地图标记图标10个：poi_marker_1 .. poi_marker_10
    private int[] markerIcons = new int[]{
            R.drawable.poi_marker_1,
            R.drawable.poi_marker_2,
            R.drawable.poi_marker_3,
            R.drawable.poi_marker_4,
            R.drawable.poi_marker_5,
            R.drawable.poi_marker_6,
            R.drawable.poi_marker_7,
            R.drawable.poi_marker_8,
            R.drawable.poi_marker_9,
            R.drawable.poi_marker_10};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_search);

        mapView = (MapView) findViewById(R.id.map);
        // The MapView must receive the saved state here before initMap calls getMap on it.
        if (mapView != null) mapView.onCreate(savedInstanceState);
        gestureDetector = new GestureDetector(this, new GestureListener());

        cancelButton = (ImageButton) findViewById(R.id.imgbtn_cancel);
        if (null != cancelButton)
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });

        // A caller's point (the "latitude" / "longitude" extras) replaces the default center.
        if (getIntent().hasExtra("latitude")) {
            // Only "latitude" is checked; if "longitude" is absent it defaults to 0.
            centerPoint = new LatLonPoint(getIntent().getDoubleExtra("latitude", 0), getIntent().getDoubleExtra("longitude", 0));
        }
        // initMap runs first because it moves the camera to centerPoint. initSearchInput and
        // initAddressList only attach listeners that fire after onCreate returns.
        initMap();
        initSearchInput();
        initAddressList();
        initDetailViews();
    }

    private void initHintList() {
        hintList = (RecyclerView) findViewById(R.id.hint_list);
        hintListContainer = (ViewGroup) findViewById(R.id.hint_list_container);
        hintList.setAdapter(hintAdapter);
        hintList.setLayoutManager(new LinearLayoutManager(this));

        // Requests are started by the text watcher; answers arrive here asynchronously and replace
        // the hint list's contents.
        inputtips = new Inputtips(this, new Inputtips.InputtipsListener() {

            @Override
            public void onGetInputtips(List<Tip> list, int i) {
                // Typing hides the result list, so tips that arrive while it shows are older than
                // the search that filled it.
                if (addressListContainer.getVisibility() == View.VISIBLE) return;
                setHintListVisible(true);
                hintAdapter.setTips(list);
            }
        });
        // Hidden until the first tips arrive.
        setHintListVisible(false);
    }

    private void initAddressList() {
        addressList = (RecyclerView) findViewById(R.id.address_list);
        addressListContainer = (ViewGroup) findViewById(R.id.address_list_container);
        addressList.setAdapter(addressAdapter);
        addressList.setLayoutManager(new LinearLayoutManager(this));
        // Draws a divider between result rows, using the app's divider color and height.
        addressList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(getResources().getColor(R.color.color_divider_primary))
                .size(getResources().getDimensionPixelSize(R.dimen.height_divider))
                .build());
        // Hidden until a search returns at least one POI.
        setAddressListVisible(false);
    }

    private void initSearchInput() {
        initHintList();
        inputEdit = (EditText) findViewById(R.id.input_edittext);
        if (null != inputEdit)
            inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                    boolean handled = false;
                    // The IME search action and a hardware Enter key both start a search; event is
                    // null for plain IME actions, hence the null check.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH
                            ||
                            (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        searchKeyword();
                        handled = true;
                    }
                    return handled;
                }
            });
        // Runs on every edit, including the setText done by selectTip.
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence c, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence c, int start, int before, int count) {
                // Each change sends a new tips query with the full current text and the current
                // city, which is still empty before the first location fix.
                inputtips.setQuery(new InputtipsQuery(c.toString(), city));
                inputtips.requestInputtipsAsyn();
                // Hiding the result list here is what lets tips that arrive afterwards be shown.
                setAddressListVisible(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    private void initDetailViews() {
        poiDetail = (ViewGroup) findViewById(R.id.poi_detail);
        addressContainer = (ViewGroup) findViewById(R.id.l_address_container);
        if (addressContainer != null)
            addressContainer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The tag is the POI set by showPoiDetail; while it is unset, selectPoi
                    // returns without finishing.
                    selectPoi((PoiItem) view.getTag());
                }
            });
        // Both views are cast to Button but kept as TextView fields, so only their text is used.
        nameView = (Button) findViewById(R.id.tv_name);
        addressView = (Button) findViewById(R.id.tv_address);
    }

    private void initMap() {
        // Listener registration happens only on the first call; later calls just move the camera.
        if (aMap == null) {
            aMap = mapView.getMap();

            setupLocation();
            setupMapListeners();
            setupLongPress();

            aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
                @Override
                public void onTouch(MotionEvent event) {
                    gestureDetector.onTouchEvent(event);
                }
            });
        }
        // Centers on centerPoint at zoom level 15.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(centerPoint.getLatitude(),
                        centerPoint.getLongitude()), 15));
    }

    private void setupLocation() {
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
    }

    private void setupMapListeners() {
        aMap.setOnMapClickListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnInfoWindowClickListener(this);
        aMap.setInfoWindowAdapter(this);
        // 在地图中心添加标志
        addCenterMarker();
    }

    /**
     * A long press makes the pressed point the new center and searches within 50 m of it.
     */
    private void setupLongPress() {
        aMap.setOnMapLongClickListener(new AMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                setCenter(latLng.latitude, latLng.longitude);
                searchNearby();
            }
        });
    }

    /**
     * A null POI is ignored. Otherwise the POI goes back to the caller as the "poi_search" extra
     * with RESULT_OK, and the activity closes.
     */
    private void selectPoi(PoiItem poi) {
        if (poi == null)
            return;

        selectedPoi = poi;

        Intent data = new Intent();
        data.putExtra("poi_search", poi);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * setText fires the text watcher first, which requests tips and hides the list; those tips are
     * dropped if the search results are already shown when they arrive.
     */
    private void selectTip(Tip tip) {
        if (tip == null) return;
        inputEdit.setText(tip.getName());
        searchKeyword();
    }

    protected void searchKeyword() {
        // Recorded before the asynchronous search starts, so onPoiSearched knows how to present
        // the result.
        setKeywordSearch(true);
        // The keyword is trimmed. An empty keyword is still searched, just without a bound.
        keyword = inputEdit.getText().toString().trim();
        searchPage = 0;
        poiQuery = new PoiSearch.Query(keyword, category, city);
        poiQuery.setPageSize(20);
        poiQuery.setPageNum(searchPage);
        if (centerPoint != null) {
            poiSearch = new PoiSearch(this, poiQuery);
            poiSearch.setOnPoiSearchListener(this);
            // With no bound the search covers the whole city, unlike searchNearby, which limits it
            // to a circle around the center.
            poiSearch.setBound(null);
            poiSearch.searchPOIAsyn();
        }
    }

    /**
     * Searches with an empty keyword inside a 50-metre circle around centerPoint, the same radius
     * that addRadiusCircle draws. It always asks for page 0 with 20 results per page.
     */
    protected void searchNearby() {
        setKeywordSearch(false);
        searchPage = 0;
        poiQuery = new PoiSearch.Query("", category, city);
        poiQuery.setPageSize(20);
        poiQuery.setPageNum(searchPage);
        if (centerPoint != null) {
            poiSearch = new PoiSearch(this, poiQuery);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.setBound(new PoiSearch.SearchBound(centerPoint, 50, true));
            poiSearch.searchPOIAsyn();
        }
    }

    /**
     * Created lazily on first use and reused afterwards.
     */
    protected ToastHelper getToaster() {
        if (toaster == null)
            toaster = new ToastHelper(this);
        return toaster;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        if (null != locationClient)
            locationClient.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // The marker detail panel is hidden on every resume, including the first.
        setPoiDetailVisible(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Stopping location here means the next activate call builds a fresh one-shot client,
        // which can start another nearby search.
        deactivate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }


    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // The listener is stored on every call, but a client is only built when none exists. Each
        // client uses high accuracy and delivers at most one fix.
        locationChangedListener = onLocationChangedListener;
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            locationOption = new AMapLocationClientOption();
            //设置定位监听
            locationClient.setLocationListener(this);
            //设置为高精度定位模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            locationOption.setOnceLocation(true);
            locationClient.setLocationOption(locationOption);
            // 单次定位
            locationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        locationChangedListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            // The client is destroyed and the field set to null so that activate can tell it must
            // build a new one.
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes that arrive after deactivate are ignored, because the listener is then null.
        if (locationChangedListener != null && amapLocation != null) {
            // Error code 0 means success. Any other code is only logged, and the center and city
            // stay as they were.
            if (amapLocation.getErrorCode() == 0) {
                locationChangedListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                // The city is stored before searchNearby so the new query, and later tip queries,
                // use it.
                setCity(amapLocation.getCityCode());
                setCenter(amapLocation.getLatitude(),
                        amapLocation.getLongitude());
                searchNearby();
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": "
                        + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    public PoiItem getSelectedPoi() {
        return selectedPoi;
    }

    /**
     * Each call adds another center marker; earlier ones stay until a successful search clears the
     * map.
     */
    private void setCenter(double latitude, double longitude) {
        centerPoint = new LatLonPoint(latitude, longitude);
        addCenterMarker();
    }

    private void addCenterMarker() {
        aMap.addMarker(MapHelper.createMarkerOptions()
                .position(new LatLng(centerPoint.getLatitude(), centerPoint.getLongitude())));
    }

    /**
     * Outlines the 50-metre nearby-search area: blue 2-pixel stroke, fill with alpha 50 out of
     * 255.
     */
    private void addRadiusCircle() {
        aMap.addCircle(new CircleOptions()
                .center(new LatLng(centerPoint.getLatitude(), centerPoint.getLongitude()))
                .radius(50)
                .strokeColor(Color.BLUE)
                .fillColor(Color.argb(50, 1, 1, 1))
                .strokeWidth(2));
    }

    private void setCity(String city) {
        this.city = city;
    }

    private void setKeywordSearch(boolean isKeywordSearch) {
        this.keywordSearch = isKeywordSearch;
    }

    private boolean isKeywordSearch() {
        return this.keywordSearch;
    }

    /**
     * Scrolls back to the first row so a new result set starts at the top, and hides the hints.
     */
    private void showPoiList(List<PoiItem> poiItems) {
        addressAdapter.setPoiItems(poiItems);
        addressList.smoothScrollToPosition(0);
        setAddressListVisible(true);
        setHintListVisible(false);
    }

    private void setAddressListVisible(boolean visible) {
        if (visible) {
            addressListContainer.setVisibility(View.VISIBLE);
        } else {
            addressListContainer.setVisibility(View.GONE);
        }
    }

    private void setHintListVisible(boolean visible) {
        if (visible)
            hintListContainer.setVisibility(View.VISIBLE);
        else
            hintListContainer.setVisibility(View.GONE);
    }

    // region AMap.InfoWindowAdapter

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null from both adapter methods leaves AMap to draw its default info window.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    // endregion

    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Only markers built by PoiMarkerManager carry a PoiItem object; a tap on a center marker
        // goes to the else branch.
        if (marker.getObject() != null) {
            setPoiDetailVisible(true);
            try {
                PoiItem mCurrentPoi = (PoiItem) marker.getObject();
                // A previously pressed marker is restored before this one takes its place, so at
                // most one marker shows the pressed icon.
                if (currentMarker == null) {
                    currentMarker = marker;
                } else {
                    // 将之前被点击的marker置为原来的状态
                    resetMarkerIcon();
                    currentMarker = marker;
                }

                selectedMarker = marker;
                selectedMarker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                        .decodeResource(getResources(), R.drawable.poi_marker_pressed)));
                showPoiDetail(mCurrentPoi);
            } catch (Exception e) {
            }
        } else {
            // Tapping a marker without a POI hides the panel and restores any pressed marker.
            setPoiDetailVisible(false);
            if (currentMarker != null) {
                resetMarkerIcon();
            }
        }
        // Returning true consumes the tap, so AMap does not run its own marker-click handling.
        return true;
    }

    // 处理poi搜索结果
    // region PoiSearch.OnPoiSearchListener

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        ContextLocaleFactory.wrap(this);
        // Non-success codes leave the screen unchanged, with no message.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // Searches are asynchronous and a new one replaces poiQuery. Only the answer to
                // the latest query is applied; answers to earlier queries are dropped.
                if (result.getQuery().equals(poiQuery)) {// 是否是同一条
                    poiResult = result;
                    // Only page 0 is read; no other page is ever requested.
                    poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    List<SuggestionCity> suggestionCities = poiResult
                            .getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息

                    if (poiItems != null && poiItems.size() > 0) {
                        // Clearing removes every marker and circle, including the center marker
                        // and the old radius circle, before the new result is drawn.
                        aMap.clear();
                        setPoiDetailVisible(false);

                        showPoiList(poiItems);


                        // This must run before markerManager is replaced, because resetMarkerIcon
                        // looks the pressed marker up in the old manager's list.
                        if (currentMarker != null) {
                            resetMarkerIcon();
                        }
                        if (markerManager != null) {
                            markerManager.removeMarkers();
                        }
                        markerManager = new PoiMarkerManager(aMap, poiItems);
                        markerManager.addMarkers();

                        // A keyword search fits the camera around all results. A nearby search
                        // keeps the camera and redraws the center marker and circle that clear
                        // removed.
                        if (isKeywordSearch()) {
                            markerManager.fitBounds();
                        } else {
                            // 重新添加中心标记和搜索范围圆圈
                            addCenterMarker();
                            addRadiusCircle();
                        }
                    } else if (suggestionCities != null
                            && suggestionCities.size() > 0) {
                        // With no POIs but some suggested cities, those cities are listed in a
                        // toast instead.
                        showSuggestedCities(suggestionCities);
                    } else {
                        getToaster().showText("对不起，没有搜索到相关数据！",
                                Style.getStyle(Style.RED));
                    }
                }
            } else {
                getToaster().showText("对不起，没有搜索到相关数据！",
                        Style.getStyle(Style.RED));
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }
    // endregion

    private void showPoiDetail(PoiItem poi) {
        // The tag lets a tap on the panel hand this POI to selectPoi.
        addressContainer.setTag(poi);
        nameView.setText(poi.getTitle());
        addressView.setText(poi.getSnippet());
    }

    private void setPoiDetailVisible(boolean visible) {
        if (visible)
            poiDetail.setVisibility(View.VISIBLE);
        else
            poiDetail.setVisibility(View.GONE);
    }

    /**
     * Builds one line per city with its name, city code and ad code.
     */
    private void showSuggestedCities(List<SuggestionCity> cities) {
        String information = "推荐城市\n";
        for (int i = 0; i < cities.size(); i++) {
            information += "城市名称:" + cities.get(i).getCityName() + "城市区号:"
                    + cities.get(i).getCityCode() + "城市编码:"
                    + cities.get(i).getAdCode() + "\n";
        }
        getToaster().showText(information, Style.getStyle(Style.RED));
    }

    private void resetMarkerIcon() {
        int index;
        // The index is the marker's position in the manager's list, which matches the icon order.
        // For example, index 3 gives poi_marker_4, and index 12 gives marker_other_highlight.
        index = markerManager.indexOf(currentMarker);
        if (index < 10) {
            currentMarker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                    .decodeResource(getResources(), markerIcons[index])));
        } else {
            currentMarker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                    .decodeResource(getResources(), R.drawable.marker_other_highlight)));
        }
        // Cleared so that a later tap or search does not try to restore this marker again.
        currentMarker = null;
    }

    /**
     * Every callback defers to the default behaviour; only onScroll adds its own effect.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return super.onDown(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Dragging the map hides both lists so they do not cover the map.
            setAddressListVisible(false);
            setHintListVisible(false);
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return super.onSingleTapUp(e);
        }
    }

    /**
     * Binds one result list to markers: the marker at position i shows POI i and uses icon i, and
     * both onMarkerClick and resetMarkerIcon rely on that.
     */
    private class PoiMarkerManager {
        private AMap aMap;
        private List<PoiItem> poiItems;
        private ArrayList<Marker> markers = new ArrayList<Marker>();

        public PoiMarkerManager(AMap aMap, List<PoiItem> poiItems) {
            this.aMap = aMap;
            this.poiItems = poiItems;
        }

        public void addMarkers() {
            // Each marker carries its PoiItem as its object, which is how onMarkerClick recovers
            // the POI from a tap.
            for (int i = 0; i < poiItems.size(); i++) {
                Marker rMarker = aMap.addMarker(createMarkerOptions(i));
                rMarker.setObject(poiItems.get(i));
                markers.add(rMarker);
            }
        }

        public void removeMarkers() {
            // Removes the markers from the map but keeps the list; the manager is replaced right
            // after this call.
            for (Marker marker : markers)
                marker.remove();
        }

        public void fitBounds() {
            if (poiItems != null && poiItems.size() > 0 && aMap != null) {
                LatLngBounds bounds = computeBounds();
                // Moves the camera so all results fit, with 100 pixels of padding.
                aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
            }

        }

        private LatLngBounds computeBounds() {
            LatLngBounds.Builder b = LatLngBounds.builder();

            // Includes every POI's point, so the bounds are the smallest box holding all of them.
            for (int i = 0; i < poiItems.size(); i++)
                b.include(new LatLng(poiItems.get(i).getLatLonPoint().getLatitude(),
                        poiItems.get(i).getLatLonPoint().getLongitude()));

            return b.build();
        }

        // 生成一个地图标记选项
        private MarkerOptions createMarkerOptions(int index) {
            return new MarkerOptions()
                    .position(new LatLng(poiItems.get(index).getLatLonPoint().getLatitude(),
                            poiItems.get(index).getLatLonPoint().getLongitude()))
                    .title(titleAt(index))
                    .snippet(snippetAt(index))
                    .icon(iconAt(index));
        }

        protected String titleAt(int index) {
            return poiItems.get(index).getTitle();
        }

        protected String snippetAt(int index) {
            return poiItems.get(index).getSnippet();
        }

        /**
         * Compares markers one by one and returns -1 when the marker is not in this manager.
         */
        public int indexOf(Marker currentMarker) {
            for (int i = 0; i < markers.size(); i++)
                if (markers.get(i).equals(currentMarker))
                    return i;
            return -1;
        }

        protected BitmapDescriptor iconAt(int i) {
            // The first ten positions get numbered icons (position 0 gives poi_marker_1). Position
            // 10 and above all share marker_other_highlight.
            if (i < 10)
                return BitmapDescriptorFactory
                        .fromBitmap(BitmapFactory.decodeResource(getResources(),
                                markerIcons[i]));
            else {
                return BitmapDescriptorFactory
                        .fromBitmap(BitmapFactory.decodeResource(getResources(),
                                R.drawable.marker_other_highlight));
            }
        }
    }

    /**
     * 地址列表适配器
     */
    class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressViewHolder> {
        /**
         * The adapter's own list; setPoiItems copies into it rather than keeping the caller's
         * list.
         */
        List<PoiItem> poiItems;

        AddressAdapter() {
            this.poiItems = new ArrayList<>();
        }

        public class AddressViewHolder extends RecyclerView.ViewHolder {
            public Button nameView;
            public Button addressView;
            public ImageButton checkButton;
            public ViewGroup itemContainer;

            public AddressViewHolder(View itemView) {
                super(itemView);
                nameView = (Button) itemView.findViewById(R.id.tv_name);
                addressView = (Button) itemView.findViewById(R.id.tv_address);
                checkButton = (ImageButton) itemView.findViewById(R.id.imgbtn_check);
                itemContainer = (ViewGroup) itemView.findViewById(R.id.l_address_container);
            }
        }

        @Override
        public int getItemCount() {
            return poiItems.size();
        }

        /**
         * Clears and refills the list, then redraws every row.
         */
        public void setPoiItems( List<PoiItem> poiItems) {
            this.poiItems.clear();
            this.poiItems.addAll(poiItems);
            notifyDataSetChanged();
        }

        @Override
        public AddressViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflated with attachToRoot false, as RecyclerView adds the view itself.
            View view = getLayoutInflater().inflate(R.layout.list_item_adress, viewGroup, false);
            return new AddressViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final AddressViewHolder addressViewHolder, int index) {
            bind(addressViewHolder, index);
        }

        public void bind(AddressViewHolder addressViewHolder, int index) {
            bindItem(index, addressViewHolder, poiItems);
        }

        public void bindItem(int index, AddressViewHolder holder, List<PoiItem> items) {
            PoiItem item = items.get(index);
            holder.nameView.setText(item.getTitle());
            holder.addressView.setText(item.getSnippet());
            // The tag carries the row's POI, so a tap reads the item currently bound to a recycled
            // holder.
            holder.itemContainer.setTag(item);

            // A new listener is attached on each bind, and it reads the tag at click time.
            holder.itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPoi((PoiItem) v.getTag());
                }
            });

        }
    }

    /**
     * 地址提示列表适配器
     */
    class HintAdapter extends RecyclerView.Adapter<HintAdapter.HintViewHolder> {

        List<Tip> tips;

        HintAdapter() {
            this.tips = new ArrayList<>();
        }

        public class HintViewHolder extends RecyclerView.ViewHolder {
            public Button tipView;
            public ViewGroup tipContainer;

            public HintViewHolder(View itemView) {
                super(itemView);
                tipView = (Button) itemView.findViewById(R.id.tv_hint_poi);
                tipContainer = (ViewGroup) itemView.findViewById(R.id.l_hint_container);
            }
        }

        @Override
        public int getItemCount() {
            return tips.size();
        }

        /**
         * Replaces all tips with the new answer and redraws every row.
         */
        public void setTips(List<Tip> tips) {
            this.tips.clear();
            this.tips.addAll(tips);
            notifyDataSetChanged();
        }

        @Override
        public HintViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = getLayoutInflater().inflate(R.layout.list_item_poi_search_hint, viewGroup, false);
            return new HintViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final HintViewHolder viewHolder, int index) {
            bind(viewHolder, index);
        }

        public void bind(HintViewHolder viewHolder, int index) {
            bindItem(index, viewHolder, tips);
        }

        public void bindItem(int index, HintViewHolder viewHolder, List<Tip> items) {
            Tip tip = items.get(index);
            // Shows the name followed by the district in parentheses: name "A" and district "B"
            // give "A (B) ".
            String tipFormat = tip.getName() + " ("
                    + tip.getDistrict() + ") ";
            viewHolder.tipView.setText(tipFormat);
            viewHolder.tipContainer.setTag(tip);

            viewHolder.tipContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Puts the tip's name into the input and runs a keyword search through
                    // selectTip.
                    Tip tip = (Tip) v.getTag();
                    selectTip(tip);
                }
            });

        }
    }
}
