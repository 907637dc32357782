/*
 * Shows one event: a header image, a four-page ViewPager kept in step with a segmented tab bar,
 * and a share menu that sends the event to WeChat as a web page. onCreate takes the event and
 * eventFlag from saved state or the launching intent, then runs createCacheDirs,
 * downloadWelcomeImage, downloadCelebrateImages and tryDownloadUpdate in that order, because the
 * listener wiring and the page adapter use views found in the earlier steps. Sharing runs from
 * onItemChosen through b, which either calls withTimestamp with the event's own URL or posts share
 * parameters to the server with an EventPosterCallback bound to this activity. Every touch is
 * first passed to each registered TouchInterceptor.
 */
package com.alravia.ezoutdoor.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alravia.ezoutdoor.BaseActivity;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.adapter.FragmentAdapter;
import com.alravia.ezoutdoor.adapter.LoopImageAdapter;
import com.alravia.ezoutdoor.adapter.TextIconAdapter;
import com.alravia.ezoutdoor.account.ImageUrls;
import com.alravia.ezoutdoor.core.ServerApi;
import com.alravia.ezoutdoor.share.MenuLabels;
import com.alravia.ezoutdoor.dialog.ItemChoiceListener;
import com.alravia.ezoutdoor.dialog.ListChoiceDialog;
import com.alravia.ezoutdoor.fragment.EventCommentFragment;
import com.alravia.ezoutdoor.fragment.EventImageWallFragment;
import com.alravia.ezoutdoor.fragment.EventInfoFragment;
import com.alravia.ezoutdoor.fragment.MyEventInfoFragment;
import com.alravia.ezoutdoor.fragment.MyEventPersonFragment;
import com.alravia.ezoutdoor.model.Event;
import com.alravia.ezoutdoor.net.CommonUtils;
import com.alravia.ezoutdoor.net.HttpRequester;
import com.alravia.ezoutdoor.view.CacheView;
import com.alravia.ezoutdoor.view.CircleFlowIndicator;
import com.alravia.ezoutdoor.view.SegmentedRadioGroup;
import com.alravia.ezoutdoor.view.HandyTextView;
import com.alravia.ezoutdoor.view.ViewFlow;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 赛事展示页面
 *
 */
public class EventActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
  View.OnClickListener,AdapterView.OnItemClickListener,RadioGroup.OnCheckedChangeListener,ItemChoiceListener{

    /**
     * Key under which the launching intent is stored on app in onCreate and removed in onDestroy.
     */
    private static final String logTag = EventActivity.class.getName();
    /**
     * Header image; set up in downloadWelcomeImage, and a click on it opens the image viewer.
     */
    public CacheView cacheView;
    private HandyTextView backButton,titleView;
    private ImageView shareButton;
    private SegmentedRadioGroup tabGroup;
    private RadioButton infoTabButton,personTabButton,commentTabButton,imageWallTabButton;
    private MyEventPersonFragment personFragment;
    private ViewPager pager;
    private ArrayList<Fragment> fragments;
    private FragmentAdapter fragmentAdapter;
    /**
     * Both block layouts are set to GONE in either branch of downloadWelcomeImage.
     */
    public FrameLayout firstLayout, secondLayout;
    public View divider;
    private ViewFlow viewFlow;
    private LoopImageAdapter viewFlowAdapter;
    /**
     * Read by initViewFlow and onItemClick, so it must hold a list before either runs; onItemClick
     * also needs it to be an ArrayList for its cast.
     */
    List<String> imageUrls ;
    private EventInfoFragment infoFragment;
    private MyEventInfoFragment myEventInfoFragment;
    /**
     * 0 makes EventInfoFragment the first page; any other value uses MyEventInfoFragment. It is
     * saved and restored with the instance state.
     */
    private int eventFlag;
    public boolean needsRefresh = false;

    /**
     * 分享赛事到微信，参数为 true 时分享到朋友圈，否则分享给好友
     *
     */
    private void b(boolean closed) {
        // Stored because withTimestamp reads isClosed to pick both the title format and the share
        // scene.
        isClosed = closed;
        // An event whose identify is "1" shares its own URL at once; every other event first posts
        // share parameters to the server.
        if(event.getEventIdentify().equals("1")){
            withTimestamp(event.getUrl());
        }else{
            String url = ServerApi.singleShareUrl;
            AjaxParams reqParams = new AjaxParams();
            reqParams.put("fileName", "myeventshare");
            url = ServerApi.wxShareIndexUrl;
            reqParams.put("module", "event");
            reqParams.put("fileType", "html");
            reqParams.put("eventId", event.getEventId().toString());
            if (app.currentUser.id != null) {
                reqParams.put("userId", app.currentUser.id.toString());
            } else {
                // "0" is sent in place of a missing user id, as for the token below.
                reqParams.put("userId", "0");
            }
            if (app.currentUser.token != null) {
                reqParams.put("token", app.currentUser.token);
            } else {
                reqParams.put("token", "0");
            }
            // fileName is the current time in milliseconds followed by the user id, or "0" without
            // one; for example 5000 ms and id 42 give "500042".
            reqParams.put("fileName", new Date().getTime() + (app.currentUser.id != null ? app.currentUser.id.toString() : "0"));
            // The ACCEPT header is set on the shared ServerApi client just before this post.
            ServerApi.http.addHeader("ACCEPT", HttpRequester.contentType);
            ServerApi.http.post(url, reqParams, new EventPosterCallback(this));
        }
    }

    /**
     * 分享网页到微信
     * @param webpageUrl
     */
    void withTimestamp(String webpageUrl) {
        // A null, empty or whitespace-only URL only shows a toast, and nothing is sent.
        if (webpageUrl == null || webpageUrl.trim().equals("")) {
            showToastMessage(getString(2131427837));
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = webpageUrl;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            // Timeline shares add the start time to the title on a second line; chat shares use
            // the bare event name.
            if (isClosed) {
                msg.title = event.getEventName()+"\n"+CommonUtils.formatMonthDayTime((long) event.getEventStartTime().intValue());
            } else {
                msg.title = event.getEventName();
            }
            // Description is "start ~ end", a line break, then the address text.
            msg.description = CommonUtils.formatMonthDayTime((long) event.getEventStartTime().intValue()) + " ~ " +
              CommonUtils.formatMonthDayTime((long) event.getEventEndTime().intValue()) + "\n" +
              event.getAddressNameInfo();
            int compressedSize = 32;
            // Thumbnail bytes are cached under "compress_" plus the event id (id 7 gives
            // "compress_7"), so a second share of the same event skips compression.
            byte[] compressedByteArray = app.cache.getAsBinary("compress_" + event.getEventId());

            if (compressedByteArray == null || compressedByteArray.length == 0) {
                // Identify "0" uses the full logo path; other events use the 200x135 variant, e.g.
                // id 7 gives eventImageUrl + "7/200x135/logo.jpg".
                String remoteImageUrl = ServerApi.eventImageUrl + event.getEventId() + "/" + "200x135" + "/logo.jpg";
                String imageCachePath = "0".equals(event.getEventIdentify()) ? ServerApi.eventImageUrl + event.getEventId() + "/logo.jpg" : remoteImageUrl;
                Bitmap waterMarkBitmap = CacheView.getCachedBitmap(imageCachePath);
                if (waterMarkBitmap != null) {
                    // Only bytes from the cached event image are stored; the default-resource
                    // fallback below is not cached, so a later share looks for the real image
                    // again.
                    compressedByteArray = CommonUtils.compressBitmapToBytes(waterMarkBitmap, false, compressedSize);
                    app.cache.put("compress_" + event.getEventId(), compressedByteArray);
                } else {
                    Resources res = this.getResources();
                    Bitmap defaultBitmap = BitmapFactory.decodeResource(res, 2130837912);
                    compressedByteArray = CommonUtils.compressBitmapToBytes(defaultBitmap, false, compressedSize);
                }
            }
            msg.thumbData = compressedByteArray;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            // true sends to the timeline, false to a single chat session.
            req.scene = isClosed ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            wxApi.sendReq(req);
        }
    }

    /**
     * Appends the current time in milliseconds to the type, e.g. "webpage1234", so each request
     * gets its own transaction string; a null type gives the digits alone.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Sets up the title bar; it reads event, so it must run after event has been loaded in
     * onCreate.
     */
    private void createCacheDirs(){
        backButton = (HandyTextView) findViewById(R.id.backBtn);
        titleView = (HandyTextView) findViewById(R.id.center_title);
        shareButton = (ImageView) findViewById(R.id.right_btn);

        backButton.setOnClickListener(this);
        titleView.setText(event.getEventName());
        shareButton.setImageResource(2130838087);
        shareButton.setOnClickListener(this);
    }

    /**
     * Page order is info, person, comment, image wall; onCheckedChanged and onPageSelected use the
     * same indices 0 to 3, so all three must change together. Uses pager, which
     * downloadWelcomeImage finds.
     */
    private void tryDownloadUpdate() {
        fragments = new ArrayList<Fragment>();

        if(eventFlag == 0){
            infoFragment = new EventInfoFragment(this, this, event);
            fragments.add(infoFragment);
        }else{
            myEventInfoFragment = new MyEventInfoFragment(this, this, event);
            fragments.add(myEventInfoFragment);
        }

        personFragment = new MyEventPersonFragment(this, this, event);
        fragments.add(personFragment);
        fragments.add(new EventCommentFragment(this, this, event));
        fragments.add(new EventImageWallFragment(this, this, event));

        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(fragmentAdapter);
    }

    /**
     * Asks the list-file endpoint for this event's "publicize" images; the reply goes to
     * EventInfoCallback.
     */
    private void requestPublicizeImage() {
        AjaxParams reqParams = new AjaxParams();
        reqParams.put("module", "event");
        reqParams.put("contents", event.getEventId() + "");
        reqParams.put("size", "publicize");

        ServerApi.http.post(ServerApi.listFileUrl, reqParams, new EventInfoCallback(this));
    }

    final void initViewFlow(){
        viewFlowAdapter = new LoopImageAdapter(this, imageUrls );
        viewFlow.setAdapter(viewFlowAdapter);

        viewFlow.setViewFlowOnItemClick( new EventImageClickListener(this));

        // Side buffer equals the image count.
        viewFlow.setmSideBuffer(imageUrls.size());
        CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
        viewFlow.setFlowIndicator(indic);
        // Auto-advance every 5000 ms.
        viewFlow.setTimeSpan(5000L);
        // Starting position is a multiple of the image count: three images give 3000, and an empty
        // list gives 0.
        viewFlow.setSelection(imageUrls.size() * 1000);
        viewFlow.startAutoFlow();
    }

    /**
     * Initial capacity of 10 is only a size hint, not a limit.
     */
    private ArrayList<TouchInterceptor> touchListeners = new ArrayList<TouchInterceptor>(10);

    /**
     * 增加页面间的触屏监听事件
     * @param l
     */
    public void addTouchListener(TouchInterceptor l) {
        touchListeners.add(l);
    }

    /**
     * Menu index 0 shares to a chat and 1 to the timeline; any other index does nothing.
     */
    @Override
    public void onItemChosen(int flag) {
        if(flag == 0){
            b(false);
        } else if (flag == 1){
            b(true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every interceptor sees the event first, then normal dispatch always follows, so an
        // interceptor cannot stop it here.
        for (TouchInterceptor l : touchListeners) {
            l.intercept(ev);
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Finds every view this activity uses. An event with identify "0" loads its header image
     * straight from its URL with a placeholder; any other event requests its publicize image list
     * from the server.
     */
    protected void downloadWelcomeImage() {
        tabGroup = (SegmentedRadioGroup) findViewById(R.id.event_segment_group);
        infoTabButton = (RadioButton) findViewById(R.id.event_info_radio_btn);
        personTabButton = (RadioButton) findViewById(R.id.event_person_radio_btn);
        commentTabButton = (RadioButton) findViewById(R.id.event_comment_radio_btn);
        imageWallTabButton = (RadioButton) findViewById(R.id.event_image_wall_radio_btn);

        pager = (ViewPager) findViewById(R.id.event_info_pager);
        viewFlow = (ViewFlow) findViewById(R.id.viewflow);

        cacheView = (CacheView) findViewById(R.id.all_images_view);
        firstLayout = (FrameLayout) findViewById(R.id.first_block_layout);
        secondLayout = (FrameLayout) findViewById(R.id.second_block_layout);
        divider = findViewById(R.id.info_middle_divider);

        if (event.getEventIdentify().equals("0")) {
            firstLayout.setVisibility(View.GONE);
            secondLayout.setVisibility(View.GONE);
            String largeImageUrl = ImageUrls.eventUrl(event.getEventId());
            cacheView.setImageFromUrlWithFade(largeImageUrl,2130837695,true);
            // Set to false only in this branch.
            needsRefresh = false;
        } else {
            requestPublicizeImage();
            firstLayout.setVisibility(View.GONE);
            secondLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Attaches listeners to views found in downloadWelcomeImage, so it must run after it.
     */
    protected void downloadCelebrateImages() {
        tabGroup.setOnCheckedChangeListener(this);
        pager.setOnPageChangeListener(this);
        cacheView.setOnClickListener(this);
        imageWallTabButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Missing data, missing extras or a missing "success" key all leave this false.
        boolean b_event = false;
        if(data != null){
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                b_event = bundle.getBoolean("success");
            }
        }

        switch (resultCode) {
            // Result code 8 with success reloads the header image from the event's image URL.
            case 8:
                if(b_event){
                    String thumbImageUrl = ImageUrls.eventUrl(event.getEventId());
                    cacheView.setImageFromUrl(thumbImageUrl, 2130837695);
                }
                break;

            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the tab group is handled; each tab id moves the pager to the page with the same
        // index as in tryDownloadUpdate.
        if(group == tabGroup){
            switch (checkedId) {
                case R.id.event_info_radio_btn:
                    pager.setCurrentItem(0);
                    break;
                case R.id.event_person_radio_btn:
                    pager.setCurrentItem(1);
                    break;
                case R.id.event_comment_radio_btn:
                    pager.setCurrentItem(2);
                    break;
                case R.id.event_image_wall_radio_btn:
                    pager.setCurrentItem(3);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.backBtn: {
                finishActivity();
                break;
            }

            // Builds a new share menu from MenuLabels; the chosen index comes back through
            // onItemChosen.
            case R.id.right_btn: {
                ListChoiceDialog listDialog = new ListChoiceDialog(EventActivity.this);
                listDialog.setTitle(getResources().getString(2131427808));
                listDialog.bindAdapter(new TextIconAdapter(EventActivity.this, MenuLabels.labels));
                listDialog.setItemListener(this);
                listDialog.show();
                break;
            }

            // Opens the viewer on one image at position 0; events with identify "0" also pass
            // notDownImage = 1.
            case R.id.all_images_view:
                ArrayList<String> imageUrls = new ArrayList<String>();
                String imageUrl = ImageUrls.eventUrl(event.getEventId());
                imageUrls.add(imageUrl);
                Bundle bundle = new Bundle();
                bundle.putSerializable("urls", imageUrls);
                bundle.putInt("image_position", 0);
                if(event.getEventIdentify().equals("0")){
                    bundle.putInt("notDownImage", 1);
                }
                openActivityWithBundle(ImagesActivity.class, bundle);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

        setContentView(2130903079);


        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, 2130903147);

        // With saved state, event and eventFlag come from the bundle and the intent is not stored
        // again on app; otherwise both come from the intent extras.
        if(savedInstanceState != null){
            onRestoreInstanceState(savedInstanceState);
        }else{
            app.putPendingActivityExtra(logTag, getIntent());
            event = (Event) getIntent().getExtras().getSerializable("event");
            eventFlag = getIntent().getExtras().getInt("eventFlag");
        }
        // Order matters: title bar, view lookup, listeners, then pages.
        createCacheDirs();
        downloadWelcomeImage();
        downloadCelebrateImages();
        tryDownloadUpdate();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();

        app.removePendingActivityExtra(logTag);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position,
                            long id) {
        Intent intent = new Intent(EventActivity.this,
                                   ImagesActivity.class);
        Bundle bundle = new Bundle();
        // Opens the viewer on the full gallery list at the tapped position.
        bundle.putSerializable("urls", (ArrayList<String>)imageUrls);
        bundle.putInt("image_position", position);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes through finishActivity; super is not called, and false is returned for
        // every key.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            finishActivity();
        }
        return false;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Ignores any position outside the page list.
        if(position < 0 || position >= fragments.size()) return;
        switch (position) {
        case 0:
            infoTabButton.setChecked(true);
            break;
        case 1:
            personTabButton.setChecked(true);
            break;
        case 2:
            commentTabButton.setChecked(true);
            break;
        case 3:
            imageWallTabButton.setChecked(true);
            break;

        default:
            break;
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Keys match the ones written in onSaveInstanceState.
        event = (Event) savedInstanceState.getSerializable("event");
        eventFlag = savedInstanceState.getInt("eventFlag");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first.
        stopLocation();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putSerializable("event", event);
        savedInstanceState.putInt("eventFlag", eventFlag);
    }
}
