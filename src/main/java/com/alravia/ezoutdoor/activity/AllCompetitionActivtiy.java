/*
 * Shows competitions on two swipeable pages, each an MCompetitionFragment built with index 0 or 1,
 * under a two-button segmented tab bar and a custom title bar with back and city buttons. Tab
 * checks move the ViewPager in onCheckedChanged, and swipes check the matching tab through
 * AllCompetitionActivtiy$FragmentPageChangeListener, which reads firstTab, secondTab and
 * fragments. The city button opens SwitchCityActivity with request code 2; the chosen city
 * replaces the title-bar text and both fragments are refreshed.
 */
package com.alravia.ezoutdoor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alravia.ezoutdoor.BaseActivity;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.adapter.FragmentAdapter;
import com.alravia.ezoutdoor.fragment.MCompetitionFragment;
import com.alravia.ezoutdoor.view.SegmentedRadioGroup;
import com.alravia.ezoutdoor.view.HandyTextView;

import java.util.ArrayList;

public class AllCompetitionActivtiy extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private static final String TAG = AllCompetitionActivtiy.class.getName();

    //顶部导航
    private HandyTextView backButton, titleText, cityText;
    private SegmentedRadioGroup tabGroup;

    RadioButton firstTab, secondTab;

    private ViewPager viewPager;

    private FragmentAdapter pagerAdapter;

    private MCompetitionFragment firstFragment, secondFragment;

    ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FEATURE_CUSTOM_TITLE must be requested before setContentView, and the custom title
        // layout can only be set after it, so these three calls must keep this order.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_all_competition);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.nav_custom_title_bar);

        createCacheDirs();
        downloadWelcomeImage();
        downloadCelebrateImages();

    }

    private void createCacheDirs() {

        // The city label starts from the "city" string in app.cache and keeps its layout text when
        // nothing is cached.
        backButton = (HandyTextView) findViewById(R.id.nav_back_button);
        titleText = (HandyTextView) findViewById(R.id.nav_title_text);
        cityText = (HandyTextView) findViewById(R.id.nav_right_link_button);

        //更新城市名称与button文本
        String city = app.cache.getAsString("city");
        if (city != null) {
            cityText.setText(city);
        }

        cityText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        titleText.setText(R.string.title_activity_all_competition);

    }

    protected void downloadWelcomeImage() {
        tabGroup = (SegmentedRadioGroup) findViewById(R.id.top_tab_group);

        firstTab = (RadioButton) findViewById(R.id.tab_competition_going);
        secondTab = (RadioButton) findViewById(R.id.tab_competition_end);

        viewPager = (ViewPager) findViewById(R.id.competition_view_pager);

        // Index 0 backs the first tab (tab_competition_going) and 1 the second; the list order
        // must match the tab positions used by the page listener and onCheckedChanged.
        firstFragment = new MCompetitionFragment(this, AllCompetitionActivtiy.this, 0);
        secondFragment = new MCompetitionFragment(this, AllCompetitionActivtiy.this, 1);

        fragments.add(firstFragment);
        fragments.add(secondFragment);

        pagerAdapter = new FragmentAdapter(
                getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);

        // Swipes are reported back to the tabs; the other direction, tabs to pager, is wired in
        // downloadCelebrateImages.
        viewPager.setOnPageChangeListener(new AllCompetitionActivtiy$FragmentPageChangeListener(this));

    }

    protected void downloadCelebrateImages() {
        // Registered after the pager and tabs exist, since onCheckedChanged uses viewPager.
        tabGroup.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case 2:     //活动定位选择城市
            // Only request code 2 is handled, and a missing result intent changes nothing.
            // onRefresh runs on both fragments, the hidden page as well as the shown one.
            if (data != null) {
                //选完城市以后，更新搜索页面
                String city = data.getStringExtra("switchCity");
                cityText.setText(city);

                firstFragment.onRefresh();
                secondFragment.onRefresh();

            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only checks from tabGroup move the pager. The page change then re-checks a tab that is
        // already checked, which raises no further event, so the two listeners do not loop.
        if (group == tabGroup) {
            if (checkedId == R.id.tab_competition_going) {

                viewPager.setCurrentItem(0);
            }
            else if (checkedId == R.id.tab_competition_end) {

                viewPager.setCurrentItem(1);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.nav_back_button:
            finish();
            break;
        case R.id.nav_right_link_button:    //切换活动定位城市
            // The chosen city comes back through onActivityResult under request code 2.
            Intent intent = new Intent(this, SwitchCityActivity.class);
            startActivityForResult(intent, 2);

            break;
        default:
            break;
        }

    }
}
