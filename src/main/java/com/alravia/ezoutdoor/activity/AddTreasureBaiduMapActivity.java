package com.alravia.ezoutdoor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult.AddressComponent;
import com.alravia.ezoutdoor.BaseActivity;
import com.alravia.ezoutdoor.MessageDialog;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.model.Address;
import com.alravia.ezoutdoor.model.Event;
import com.alravia.ezoutdoor.model.Treasure;
import com.alravia.ezoutdoor.net.CommonUtils;
import com.alravia.ezoutdoor.view.ClearEditText;
import com.alravia.ezoutdoor.view.HandyTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for every toolbar, panel and popup button, and as the GeoCoder
 * callback for both forward and reverse lookups.
 */
public class AddTreasureBaiduMapActivity extends BaseActivity implements View.OnClickListener, OnGetGeoCoderResultListener {

    static final String TAG = AddTreasureBaiduMapActivity.class.getName();

    private HandyTextView backButton, titleText;

    private ImageView nextButton, helpButton, locateButton, togglePanelButton;

    private HandyTextView zoomInButton, zoomOutButton, searchButton, closePanelButton;

    private LinearLayout toolbarLayout, panelLayout, mapContainer;

    private ClearEditText cityEditText;

    private Button confirmButton;

    private View popupView;

    InfoWindow infoWindow;

    private TextView popupTitleText, popupContentText;

    private Button popupConfirmButton, popupDeleteButton, popupSkipButton;

    MapView mapView = null;

    BaiduMap baiduMap = null;

    /**
     * Map point that addCurrentMarker and the popup confirm button work from; confirm reads its
     * coordinates directly, so it must be set before the address popup is confirmed.
     */
    LatLng currentLatLng;

    // 地址解析用
    GeoCoder geoCoder = null;

    /**
     * Once true, the popup confirm button stops creating a new Address; onCreate sets it for an
     * event so that the event's own address is kept.
     */
    Boolean isAddressResolved = false;

    // 提示用的对话框
    MessageDialog dialog = null;

    private AutoCompleteTextView addressEditText;

    /**
     * Tracks the search panel state; callers pass it to togglePanel(hidden), so a shown panel gets
     * hidden and a hidden one gets shown.
     */
    private boolean isPanelShown;

    public boolean isMapReady = false;

    /**
     * Level applied by the zoom buttons, starting at 18 and moving in steps of 0.9 within 3 to 19.
     */
    float zoomLevel = (float) 18;

    // 用于显示的marker
    BitmapDescriptor prizeIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_marker);
    /**
     * Used only by addAddressMarker, while treasure markers use prizeIcon.
     */
    BitmapDescriptor addressIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_address);

    // 操作标识
    boolean isNewPrize = false;

    /**
     * Treasures confirmed so far; it is sent out as the "treasures" extra and replaced by the list
     * returned under request code 293, so it can be null after a result, which the confirm button
     * checks for.
     */
    ArrayList<Treasure> treasures = new ArrayList<Treasure>();
    Treasure currentTreasure;

    /**
     * When true, a normal-mode confirm does not add currentTreasure to the list.
     */
    boolean isPrizeSet = false;

    Address address;
    boolean isAddressAdded = false;
    boolean isAddressEdited = false;
    /**
     * Set when the confirm button creates an address from currentLatLng; it decides whether Delete
     * removes the treasure at once or asks through the discard dialog.
     */
    boolean isNewAddress = false;

    /**
     * Status handed to TreasureUploadTask: 1 for a treasure getting its first prize name, 0 for a
     * renamed prize, 3 for a deleted one.
     */
    int prizeStatus;
    String currentText;

    /**
     * Every marker added by addMarker and showTreasureMarkers is appended here; the address marker
     * is not.
     */
    private List<Marker> markers = new ArrayList<Marker>();

    /**
     * True only for an event with a non-null, non-zero id; it decides whether popup actions are
     * uploaded through TreasureUploadTask.
     */
    boolean isEventMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects a window feature requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_add_treasure_baidu);

        // Binds the navigation bar; the next call creates the map, and the one after it wires
        // listeners that use that map.
        tryDownloadUpdate();
        downloadWelcomeImage();
        downloadCelebrateImages();

        address = null;

        // 若是活动
        if (getIntent().getExtras() != null && getIntent().getExtras().getSerializable("event") != null) {
            // A passed-in event supplies the starting address: its name and coordinates become
            // address, and isAddressResolved is set so that confirming the popup keeps this
            // address instead of reverse-geocoding a new one.
            event = (Event) getIntent().getExtras().getSerializable("event");
            isEventMode = false;
            if (event.getEventId() != null) {
                // Loads the event's data in the background through TreasureListLoadTask.
                fetchEventAddress();
            }
            address = new Address();
            address.address = event.getAddressNameInfo();
            address.latitude = event.getLatitude();
            address.longitude = event.getLongitude();
            isAddressResolved = true;
            // isAddressAdded is true only when the event's address name is non-blank after
            // trimming.
            if (address != null && !"".equals(address.address.trim())) {
                isAddressAdded = true;
            } else {
                isAddressAdded = false;
            }
            isAddressEdited = true;
            event = (Event) getIntent().getExtras().getSerializable("event");
            // An event whose id is null or 0 is edited locally only, with no uploads from the
            // popup.
            if (event.getEventId() != null && event.getEventId().intValue() != 0) {
                isEventMode = true;
            }
        }

        // animateMapTo needs baiduMap, so this must run after downloadWelcomeImage has created
        // the map.
        if (address != null) {
            animateMapTo(new LatLng(address.latitude, address.longitude));
        } else {
            animateMapTo(new LatLng(app.location.latitude, app.location.longitude));
        }

        // About two seconds later a FirstRunCheckTask runs on this thread's Handler.
        scheduleDelayedLoad(getApplicationContext());

    }

    /**
     * Fills the shared popup for a treasure: with an existing prize, its name is shown and Delete
     * is offered; otherwise the text is cleared and Skip takes Delete's place. The same popupView
     * is returned on every call, so only one popup's content exists at a time.
     */
    View showPrizeView(Treasure treasure, boolean isSet) {
        if (isSet) {// 存在奖品信息，可以删除
            popupTitleText.setText("请设置奖品");
            popupContentText.setText(treasure.getPrizeName());
            popupSkipButton.setVisibility(View.GONE);
            popupDeleteButton.setVisibility(View.VISIBLE);
        } else {
            popupTitleText.setText("请设置奖品");
            popupContentText.setText(null);
            popupDeleteButton.setVisibility(View.GONE);
            popupSkipButton.setVisibility(View.VISIBLE);
        }
        return popupView;
    }

    /**
     * Pans the map to the point with animation, keeping the current zoom.
     */
    void animateMapTo(LatLng newLatLng) {
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(newLatLng);
        baiduMap.animateMapStatus(msu);
    }

    /**
     * The marker carries a fresh Treasure that holds only the point, stored under "treasure" in
     * the extra info; longitude goes to pointX and latitude to pointY, the reverse of LatLng's
     * argument order.
     */
    private void addMarker(LatLng latlng, BitmapDescriptor icon) {
        Bundle bundle = new Bundle();
        Treasure treasure = new Treasure();
        treasure.setPointX(latlng.longitude);
        treasure.setPointY(latlng.latitude);
        bundle.putSerializable("treasure", treasure);
        MarkerOptions option = new MarkerOptions().position(latlng).icon(icon).zIndex(9).extraInfo(bundle);

        Marker marker = (Marker) (baiduMap.addOverlay(option));
        markers.add(marker);
    }

    /**
     * Runs the upload for one treasure in the background; status is one of the prizeStatus values
     * set in onClick.
     */
    void handleTreasureAction(Treasure treasure, int status) {
        executeTask(new TreasureUploadTask(this, treasure, status));
    }

    // 显示全部marker
    private void showTreasureMarkers(List<Treasure> treasures) {
        // Removes every overlay, the address marker included, so callers that want the address
        // shown use refreshTreasures, which adds it back.
        baiduMap.clear();

        for (Treasure treasure : treasures) {
            Bundle bundle = new Bundle();
            // pointY is the latitude and pointX the longitude, matching addMarker.
            LatLng latlng = new LatLng(treasure.getPointY(), treasure.getPointX());
            bundle.putSerializable("treasure", treasure);
            // Treasure markers are draggable; drags go to TreasureMarkerDragListener, which
            // downloadCelebrateImages registers.
            MarkerOptions option = new MarkerOptions().position(latlng).icon(prizeIcon).zIndex(9).draggable(true)
                    .extraInfo(bundle);
            Marker marker = (Marker) (baiduMap.addOverlay(option));
            markers.add(marker);
        }

    }

    /**
     * Full redraw: treasure markers come first because showTreasureMarkers clears the map, then
     * the address marker is added on top.
     */
    void refreshTreasures(List<Treasure> treasures) {
        showTreasureMarkers(treasures);
        addAddressMarker();
    }

    // Handle TopToolStrip events.
    private void tryDownloadUpdate() {
        // Back and next both route to this activity's onClick.
        backButton = (HandyTextView) findViewById(R.id.nav_back_button);
        titleText = (HandyTextView) findViewById(R.id.nav_title_text);
        nextButton = (ImageView) findViewById(R.id.nav_next_button);
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        titleText.setText(getString(R.string.title_eztreasure));
        nextButton.setImageResource(R.drawable.home_icon_gift);
    }

    /**
     * Fills the shared popup for the gathering address: with an address set, its text is shown and
     * Delete is offered; with none, Skip is offered and the content text is left as it was.
     */
    final View showAddressPopup() {
        popupTitleText.setText(getString(R.string.gathering_address));
        if (address != null) {
            popupContentText.setText(address.address);
            popupDeleteButton.setVisibility(View.VISIBLE);
            popupSkipButton.setVisibility(View.GONE);
        } else {
            popupDeleteButton.setVisibility(View.GONE);
            popupSkipButton.setVisibility(View.VISIBLE);
        }
        return popupView;
    }

    /**
     * Drops a treasure marker with the prize icon at currentLatLng.
     */
    final void addCurrentMarker() {
        addMarker(currentLatLng, prizeIcon);
    }

    // 显示活动的地址
    private void addAddressMarker() {
        if (address != null) {
            Bundle bundle = new Bundle();
            LatLng latlng = new LatLng(address.latitude, address.longitude);
            // The address is stored under the key "address", while treasure markers use
            // "treasure".
            bundle.putSerializable("address", address);
            MarkerOptions option = new MarkerOptions().position(latlng).icon(addressIcon).zIndex(9).draggable(true)
                    .extraInfo(bundle);
            Marker marker = (Marker) (baiduMap.addOverlay(option));
        }
    }

    private void showDiscardDialog() {
        // Asks before discarding; what OK and Cancel do is handled in AddTreasureDialogOkListener
        // and AddTreasureDialogCancelListener.
        dialog = MessageDialog.create(this, getString(R.string.treasure_edit_discard_title),
                getString(R.string.treasure_edit_discard_content), getString(R.string.btn_ok),
                new AddTreasureDialogOkListener(this), getString(R.string.btn_cancel), new AddTreasureDialogCancelListener(this));
        dialog.show();
    }

    private void fetchEventAddress() {

        executeTask(new TreasureListLoadTask(this));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        // 293 is the request code the next button uses to start AddEditEventTranslateActivity. Its
        // result replaces treasures, address and isAddressAdded and recenters the map on
        // click_lat/click_long; a missing coordinate reads as 0.0 from the Bundle.
        case 293:
            if (data != null) {
                Bundle bundle = data.getExtras();
                treasures = (ArrayList<Treasure>) bundle.getSerializable("treasures");
                address = (Address) bundle.getSerializable("address");
                isAddressAdded = bundle.getBoolean("isAddressAdded");
                double latitude = bundle.getDouble("click_lat");
                double longitude = bundle.getDouble("click_long");
                animateMapTo(new LatLng(latitude, longitude));
                if (treasures != null) {
                    refreshTreasures(treasures);
                }
            }
            break;
        }

    }

    public void scheduleDelayedLoad(Context context) {
        // The Handler binds to the calling thread's looper, so when this is called from onCreate
        // the task runs on the main thread after 2000 ms.
        Handler handler = new Handler();
        handler.postDelayed(new FirstRunCheckTask(this, context), 2000);
    }

    // 控制控制台的显示与隐藏
    public void togglePanel(boolean hidden) {
        // Cancels any running slide animation before the new one starts, so quick repeated taps do
        // not stack animations.
        panelLayout.clearAnimation();
        if (hidden) {// 隐藏控制台
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.mapui_move_parent_down);
            panelLayout.startAnimation(animation);
            panelLayout.setVisibility(View.GONE);
            togglePanelButton.setImageDrawable(getResources().getDrawable(R.drawable.bt_toolbar_location));
            isPanelShown = false;
        } else {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.mapui_move_parent_up);
            panelLayout.startAnimation(animation);
            panelLayout.setVisibility(View.VISIBLE);
            togglePanelButton.setImageDrawable(getResources().getDrawable(R.drawable.bt_map_return));
            isPanelShown = true;
        }
    }

    /**
     * Binds the toolbar and panel views and creates the MapView. The popup and listener setup in
     * downloadCelebrateImages needs baiduMap and helpButton from here.
     */
    protected void downloadWelcomeImage() {
        locateButton = (ImageView) findViewById(R.id.handytextview_locate_button);
        toolbarLayout = (LinearLayout) findViewById(R.id.layout_toolbar);
        confirmButton = (Button) findViewById(R.id.button_confirm_btn);
        helpButton = (ImageView) findViewById(R.id.imageview_help_button);
        zoomInButton = (HandyTextView) findViewById(R.id.textview_zoom_in_button);
        zoomOutButton = (HandyTextView) findViewById(R.id.textview_zoom_out_button);
        togglePanelButton = (ImageView) findViewById(R.id.imageview_toggle_button);
        panelLayout = (LinearLayout) findViewById(R.id.layout_panel);
        cityEditText = (ClearEditText) findViewById(R.id.city_edit_text);
        addressEditText = (AutoCompleteTextView) findViewById(R.id.address_edit_text);
        searchButton = (HandyTextView) findViewById(R.id.textview_locate_button);
        closePanelButton = (HandyTextView) findViewById(R.id.textview_close_button);
        mapContainer = (LinearLayout) findViewById(R.id.container_layout);

        // The map starts at a fixed point at zoom 13.5, is set right away to zoomLevel (18) below,
        // and is later panned by onCreate.
        MapStatus mMapStatus = new MapStatus.Builder().target(new LatLng(39.904965, 116.327764)).zoom(13.5f)
                .build();
        BaiduMapOptions option = new BaiduMapOptions();
        // Built-in zoom controls are off; the zoom in and zoom out buttons in onClick take their
        // place.
        option.zoomControlsEnabled(false).mapStatus(mMapStatus);

        mapView = new MapView(this, option);
        mapContainer.addView(mapView);
        baiduMap = mapView.getMap();

        // 设置缩放等级
        MapStatusUpdate mapLevel = MapStatusUpdateFactory.zoomTo(zoomLevel);
        baiduMap.setMapStatus(mapLevel);
        baiduMap.setOnMapStatusChangeListener(new TreasureMapStatusListener(this));

        // One GeoCoder serves both the panel search (geocode) and the confirm button's reverse
        // lookup; results come back to this activity's callbacks, and onDestroy releases it.
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);

        confirmButton.setOnClickListener(this);
    }

    protected void downloadCelebrateImages() {

        // The popup layout is inflated once with no parent and reused by showPrizeView and
        // showAddressPopup; its buttons share onClick with the rest of the screen.
        popupView = this.getLayoutInflater().inflate(R.layout.element_info_popup, null);
        popupTitleText = (TextView) popupView.findViewById(R.id.info_popup_title);
        popupContentText = (TextView) popupView.findViewById(R.id.info_popup_content);
        popupConfirmButton = (Button) popupView.findViewById(R.id.info_popup_confirm);
        popupSkipButton = (Button) popupView.findViewById(R.id.info_popup_skip);
        popupDeleteButton = (Button) popupView.findViewById(R.id.info_popup_delete);

        popupConfirmButton.setOnClickListener(this);
        popupSkipButton.setOnClickListener(this);
        popupDeleteButton.setOnClickListener(this);

        helpButton.setOnClickListener(this);
        locateButton.setOnClickListener(this);
        zoomInButton.setOnClickListener(this);
        zoomOutButton.setOnClickListener(this);
        togglePanelButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        closePanelButton.setOnClickListener(this);

        // Marker taps, marker drags and map taps are each handled by a separate listener class
        // that receives this activity.
        baiduMap.setOnMarkerClickListener(new TreasureMarkerClickListener(this));
        baiduMap.setOnMarkerDragListener(new TreasureMarkerDragListener(this));
        baiduMap.setOnMapClickListener(new AddTreasureMapClickListener(this));

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

        case R.id.nav_back_button:

            finishActivity();

            break;

        case R.id.nav_next_button:

            // Hands the current treasures, address, event and isAddressAdded to
            // AddEditEventTranslateActivity; its result comes back to onActivityResult under 293.
            Bundle bundle = new Bundle();
            bundle.putSerializable("treasures", treasures);
            bundle.putSerializable("address", address);
            bundle.putSerializable("event", event);
            bundle.putBoolean("isAddressAdded", isAddressAdded);

            Intent intent = new Intent(AddTreasureBaiduMapActivity.this, AddEditEventTranslateActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, 293);

            break;
        case R.id.handytextview_locate_button:

            double latitude = app.location.latitude;
            double longitude = app.location.longitude;

            // A latitude or longitude of exactly 0.0 is taken as no location fix, so the map is
            // not moved.
            if (latitude != 0.0 && longitude != 0.0) {
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                        .newLatLng(new LatLng(latitude, longitude));
                baiduMap.animateMapStatus(mapStatusUpdate);
            }

            break;
        case R.id.textview_locate_button:
            // 搜索目标地址
            this.togglePanel(isPanelShown);// 切换控制面板
            // Forward geocode of the city and address typed in the panel; the result arrives in
            // onGetGeoCodeResult.
            geoCoder.geocode(new GeoCodeOption().city(cityEditText.getText().toString()).address(
                    addressEditText.getText().toString()));

            break;
        case R.id.textview_close_button:

            this.togglePanel(true);// 隐藏控制面板

            break;
        // 放大缩小按钮
        case R.id.textview_zoom_in_button:
            // Steps up by 0.9 but undoes the step if it would pass 19. From 18, the first tap
            // gives 18.9, which is applied; the next reaches 19.8, is rolled back to 18.9, and the
            // map is left unchanged.
            zoomLevel = zoomLevel + 0.9f;
            if (zoomLevel > 19) {
                zoomLevel = zoomLevel - 0.9f;
                break;
            }
            MapStatusUpdate mapLevel = MapStatusUpdateFactory.zoomTo(zoomLevel);
            baiduMap.setMapStatus(mapLevel);
            break;
        case R.id.textview_zoom_out_button:
            // The lower bound is 3; a level under it is undone and not applied to the map.
            zoomLevel = zoomLevel - 0.9f;
            // From the starting level 18, taps go 17.1, 16.2 and so on; 16 taps reach about 3.6,
            // and the 17th would give about 2.7, which is rolled back.
            if (zoomLevel < 3) {
                zoomLevel = zoomLevel + 0.9f;
                break;
            }
            MapStatusUpdate zoomOutUpdate = MapStatusUpdateFactory.zoomTo(zoomLevel);
            baiduMap.setMapStatus(zoomOutUpdate);
            break;
        case R.id.imageview_help_button:
            openActivity(AddTreasureHelpActivity.class);

            break;
        // 显示&隐藏控制台
        case R.id.imageview_toggle_button:
            // Before the panel opens, empty city and address fields are filled from the app's last
            // known location, with the address passed through CommonUtils.stripCityPrefix.
            if (app.location != null) {
                if (app.location.city != null && "".equals(cityEditText.getText().toString())) {
                    cityEditText.setText(app.location.city);
                }
                if (app.location.addr != null && "".equals(addressEditText.getText().toString())) {
                    addressEditText.setText(CommonUtils.stripCityPrefix(app.location.addr));
                }
            }
            this.togglePanel(isPanelShown);
            break;
        case R.id.button_confirm_btn:
            // At least one treasure is needed before the list, the address and any event are sent
            // to AddEventActivity; unlike the next button, this starts it without waiting for a
            // result.
            if (treasures == null || treasures.size() <= 0) {
                showToastMessage(getString(R.string.error_no_current_treasure));
                break;
            }

            Bundle b = new Bundle();
            b.putSerializable("treasures", treasures);
            b.putSerializable("address", address);
            if (event != null) {
                b.putSerializable("event", (Event) event);
            }

            Intent addEventIntent = new Intent(this, AddEventActivity.class);
            addEventIntent.putExtras(b);
            startActivity(addEventIntent);

            break;
        // 删除或者取消按钮
        case R.id.info_popup_skip:
            // Skip closes the popup without saving; the map is redrawn with or without the address
            // marker, depending on whether an address was added.
            isNewPrize = false;
            if (!isAddressAdded) {
                showTreasureMarkers(treasures);
            } else {
                refreshTreasures(treasures);
            }

            baiduMap.hideInfoWindow();
            break;
        case R.id.info_popup_delete:
            // Delete uploads a removal (status 3) only in event mode. In both modes the treasure
            // is removed at once only when isNewAddress is set; otherwise the discard dialog asks
            // first. Either way the map is redrawn right away, before the dialog is answered.
            isNewPrize = false;
            if (isEventMode) {
                if (isNewAddress) {
                    prizeStatus = 3;
                    handleTreasureAction(currentTreasure, prizeStatus);
                    treasures.remove(currentTreasure);
                } else {
                    showDiscardDialog();
                }
            } else {
                if (isNewAddress) {
                    treasures.remove(currentTreasure);
                } else {
                    showDiscardDialog();
                }
            }

            refreshTreasures(treasures);
            baiduMap.hideInfoWindow();
            break;

        case R.id.info_popup_confirm:
            isNewPrize = false;
            // The first confirm without a resolved address creates one offset by 0.0005 degrees in
            // both latitude and longitude from currentLatLng, so 39.9000, 116.3000 gives 39.9005,
            // 116.3005. The reverse geocode is asynchronous, so address.address is filled later in
            // onGetReverseGeoCodeResult, after the marker is drawn.
            if (!isAddressResolved) {
                address = new Address();
                address.latitude = currentLatLng.latitude + 0.0005;
                address.longitude = currentLatLng.longitude + 0.0005;
                LatLng addressLocation = new LatLng(address.latitude, address.longitude);
                isNewAddress = true;
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(addressLocation));
                addAddressMarker();
                isAddressResolved = true;
            }

            if (isEventMode) {// 活动模式

                // An existing address that is being edited, or not yet added, takes the popup text
                // as its name. Otherwise, with a new address, non-empty text and a current
                // treasure, the text becomes the prize.
                if (!isNewAddress && (isAddressEdited || !isAddressAdded)) {
                    address.address = popupContentText.getText().toString();

                } else if (isNewAddress && !"".equals(popupContentText.getText().toString()) && currentTreasure != null) {
                    // A treasure with no prize name yet is new: it gets the fixed prefix plus
                    // size+1 as its name (the prefix plus 3 when two treasures exist), is uploaded
                    // with status 1, then added. An existing prize is uploaded with status 0 only
                    // when its text changed.
                    if (currentTreasure.getPrizeName() == null) {
                        prizeStatus = 1;
                        currentTreasure.setPrizeName(popupContentText.getText().toString());
                        currentTreasure.setTreasureName("藏宝点" + (treasures.size() + 1));
                        handleTreasureAction(currentTreasure, prizeStatus);
                        treasures.add(currentTreasure);
                    } else {
                        prizeStatus = 0;
                        if (!(currentTreasure.getPrizeName().equals(popupContentText.getText().toString()))) {
                            currentTreasure.setPrizeName(popupContentText.getText().toString());
                            handleTreasureAction(currentTreasure, prizeStatus);
                        }
                    }
                }

                isAddressAdded = true;
                isAddressEdited = false;
                refreshTreasures(treasures);

            }

            else {// 普通模式
                // Normal mode makes no uploads. A new prize is only added to the local list, and
                // only when no address edit is pending and isPrizeSet is false.
                if (!isNewAddress && (isAddressEdited || !isAddressAdded)) {
                    address.address = popupContentText.getText().toString();
                } else if (!isAddressEdited && !isPrizeSet && !"".equals(popupContentText.getText().toString())
                        && currentTreasure != null) {
                    currentTreasure.setPrizeName(popupContentText.getText().toString());
                    currentTreasure.setTreasureName("藏宝点" + (treasures.size() + 1));
                    treasures.add(currentTreasure);
                }

                isAddressAdded = true;
                isAddressEdited = false;
                refreshTreasures(treasures);
            }
            // After each confirm, currentTreasure is a fresh blank Treasure, so later edits do not
            // change the one just stored in treasures.
            currentTreasure = new Treasure();

            baiduMap.hideInfoWindow();
            break;
        }

    }

    @Override
    protected void onDestroy() {
        // Exceptions from the MapView teardown are swallowed so that geoCoder.destroy and
        // super.onDestroy still run.
        try {
            mapView.onDestroy();
            mapView = null;
        } catch (Exception ex) {
        }

        // 关闭地址解析
        geoCoder.destroy();

        super.onDestroy();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // Result of the panel search: on failure a toast is shown and the map stays where it is;
        // on success the map jumps to the point without animation.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            // 未找到相关结果

            showToastMessage(getString(R.string.title_no_search_address_tips));
            return;
        }
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // Reverse-geocode result for the address created by the confirm button. It fills province,
        // city, district and the display address, and it overwrites the popup text only while no
        // address has been added yet.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {

            showToastMessage(getString(R.string.title_no_search_address_tips));
            return;
        }
        AddressComponent addressDetail = result.getAddressDetail();
        address.province = addressDetail.province;
        address.city = addressDetail.city;
        address.district = addressDetail.district;
        String displayAddress = CommonUtils.stripCityPrefix(result.getAddress());
        address.address = displayAddress;
        if (!isAddressAdded) {// 如果不是已有地址，设置弹出框中的地址内容。
            popupContentText.setText(address.address);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 捕获back键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back returns RESULT_CANCELED but still carries the current treasures and address.
            Bundle b = new Bundle();
            b.putSerializable("treasures", treasures);
            b.putSerializable("address", address);

            Intent intent = new Intent();
            intent.putExtras(b);
            setResult(RESULT_CANCELED, intent);

            finishActivity();
        }
        // false is returned for every key, back included, so the event is never reported as
        // handled.
        return false;
    }

    @Override
    protected void onPause() {
        // The MapView is paused and resumed together with the activity.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }
}
