/*
 * Hosts four tab fragments in a ViewPager above a row of tab layouts, keeping the pager, tab icons
 * and title in step. onCreate reads the starting tab through refresh, starts ControlService,
 * enables the push agent, builds the fragments in tab order (home, activity, face type, personal)
 * and sends the version request. Only then does it wire the views, because initView needs the
 * fragment list and position. Tab clicks, page swipes and onSkip requests all go through
 * updateTabIcons, and selecting home refreshes its data once ten minutes have passed. onDestroy
 * clears the visibility flag, saves the session and stops ControlService.
 */
package com.torridor.bte;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torridor.bte.Activity.ActivityFragment;
import com.torridor.bte.Home.HomeFragment;
import com.torridor.bte.Personal.PersonalFragment;
import com.torridor.bte.Service.ControlService;
import com.torridor.bte.adapter.PagerFragmentAdapter;
import com.torridor.bte.common.ApiClient;
import com.torridor.bte.common.RequestParams;
import com.torridor.bte.Create.FaceTypeFragment;
import com.torridor.bte.listener.FragmentSkipListener;
import com.torridor.bte.listener.Refreshable;
import com.torridor.bte.common.ApiUrls;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

/**
 * Main activity hosting the tab fragments.
 */
public class MainActivity extends TitleBarActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, Refreshable, FragmentSkipListener
{
    /**
     * 10 × 60 × 1000 = 600,000 ms between automatic home refreshes.
     */
    public static final int REFRESH_INTERVAL = 10 * 60 * 1000;
    private ViewPager viewPager;
    private HomeFragment homeFragment;
    private FaceTypeFragment faceTypeFragment;
    private ActivityFragment activityFragment;
    private PersonalFragment personalFragment;
    private LinearLayout tabLayout0, tabLayout1, tabLayout2, tabLayout3;
    private ImageView tabIcon0, tabIcon1, tabIcon2, tabIcon3;

    /**
     * A fragment's index here is its pager position everywhere below: 0 home, 1 activity, 2 face
     * type, 3 personal.
     */
    private ArrayList<Fragment> fragments;
    private ApiClient requestClient;
    /**
     * Starting tab, taken from the intent_position extra; 0 when that extra is absent.
     */
    private int currentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_layout);
        // Must run before initView, which opens the pager at currentPosition.
        refresh();

        App.mainActivityVisible = true;

        startService(new Intent(this, ControlService.class));
        PushAgent.getInstance(this).enable();

        requestClient = new ApiClient();
        activityFragment = new ActivityFragment();
        homeFragment = new HomeFragment();
        homeFragment.setOnFragmentSkippingListener(this);
        personalFragment = new PersonalFragment();
        faceTypeFragment = new FaceTypeFragment();

        fragments = new ArrayList<Fragment>();
        fragments.add(homeFragment);
        fragments.add(activityFragment);
        fragments.add(faceTypeFragment);
        fragments.add(personalFragment);

        // Sends the version request before any view exists, passing the installed versionCode to
        // UpdateCheckCallback.
        checkAppVersion();

        // Called last, because the adapter takes the fragments list built above.
        initView();
    }

    @Override
    public void refresh()
    {
        Intent intent = getIntent();
        // A missing extra gives 0, the home tab. A value outside 0–3 leaves all icons untouched,
        // since updateTabIcons has no case for it.
        currentPosition = intent.getIntExtra("intent_position", 0);
    }

    @Override
    protected void initView()
    {
        setTitle(R.string.main_home_title);
        viewPager = (ViewPager) findViewById(R.id.pager);
        PagerFragmentAdapter pagerFragmentAdapter = new PagerFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerFragmentAdapter);
        // Called before the page listener is attached, so no onPageSelected fires for the starting
        // tab and its ten-minute refresh check is skipped; updateTabIcons below sets the icons
        // instead.
        viewPager.setCurrentItem(currentPosition);
        viewPager.setOnPageChangeListener(this);

        tabIcon1 = (ImageView) findViewById(R.id.main_tab_icon_1);
        tabIcon0 = (ImageView) findViewById(R.id.main_tab_icon_0);
        tabIcon3 = (ImageView) findViewById(R.id.main_tab_icon_3);
        tabIcon2 = (ImageView) findViewById(R.id.main_tab_icon_2);
        tabLayout1 = (LinearLayout) findViewById(R.id.main_tab_layout_1);
        tabLayout0 = (LinearLayout) findViewById(R.id.main_tab_layout_0);
        tabLayout3 = (LinearLayout) findViewById(R.id.main_tab_layout_3);
        tabLayout2 = (LinearLayout) findViewById(R.id.main_tab_layout_2);
        tabLayout1.setOnClickListener(this);
        tabLayout0.setOnClickListener(this);
        tabLayout3.setOnClickListener(this);
        tabLayout2.setOnClickListener(this);
        updateTabIcons(currentPosition);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // On the personal tab (index 3), the fragment's onTouchPull sees every touch first. When
        // it returns true, the event is consumed and never dispatched to the views.
        if (viewPager.getCurrentItem() == 3 && personalFragment.onTouchPull(ev))
        {
            return true;
        }
        else
        {
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
        updateTabIcons(position);
        switch (position)
        {
        case 0:
            // For example, with refreshTime T, selecting home at T + 600,000 ms refreshes and at T
            // + 599,999 ms does not; refreshTime is stamped first, so a quick reselect will not
            // repeat it.
            if (System.currentTimeMillis() - HomeFragment.refreshTime >= REFRESH_INTERVAL)
            {
                HomeFragment.refreshTime = System.currentTimeMillis();
                // A zero ad position is replaced by Integer.MAX_VALUE / 2 = 1,073,741,823 before
                // the refresh; these fields are static, so they outlive any one fragment instance.
                if (HomeFragment.adCurrentPosition == 0){
                    HomeFragment.adCurrentPosition = Integer.MAX_VALUE/2;
                }
                HomeFragment.autoRefresh = true;
                homeFragment.initData(null);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onClick(View v)
    {
        // When the page changes, setCurrentItem also fires onPageSelected, which repeats the icon
        // update and, for tab 0, runs the ten-minute refresh check.
        switch (v.getId())
        {
        case R.id.main_tab_layout_0:
            updateTabIcons(0);
            viewPager.setCurrentItem(0);
            break;
        case R.id.main_tab_layout_1:
            updateTabIcons(1);
            viewPager.setCurrentItem(1);
            break;
        case R.id.main_tab_layout_2:
            updateTabIcons(2);
            viewPager.setCurrentItem(2);
            break;
        case R.id.main_tab_layout_3:
            updateTabIcons(3);
            viewPager.setCurrentItem(3);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Undoes the visibility flag and the service start made in onCreate, and writes userName
        // and sessionId to preferences through App.saveUserSession.
        App.mainActivityVisible = false;
        App.saveUserSession();
        stopService(new Intent(this, ControlService.class));
    }

    private void checkAppVersion()
    {
        // If the package lookup throws, the exception is printed and no version request is sent.
        int versionCode = 0;
        try
        {
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = packageInfo.versionCode;
            this.requestClient.postRequest(this, ApiUrls.VERSION_URL, new RequestParams(), new UpdateCheckCallback(this, versionCode));
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Turns on exactly one tab icon and sets the matching title; a position outside 0–3 changes
     * nothing.
     */
    private void updateTabIcons(int position)
    {
        switch (position)
        {
        case 0:
            tabIcon0.setImageResource(R.drawable.tab_menu_home_on);
            tabIcon3.setImageResource(R.drawable.tab_menu_account);
            tabIcon2.setImageResource(R.drawable.tab_menu_classify);
            tabIcon1.setImageResource(R.drawable.tab_menu_activity);
            setTitle(R.string.main_home_title);
            break;
        case 1:
        	tabIcon0.setImageResource(R.drawable.tab_menu_home);
            tabIcon3.setImageResource(R.drawable.tab_menu_account);
            tabIcon2.setImageResource(R.drawable.tab_menu_classify);
            setTitle(R.string.main_activity_title);
            tabIcon1.setImageResource(R.drawable.tab_menu_activity_on);
            break;
        case 2:
            tabIcon0.setImageResource(R.drawable.tab_menu_home);
            tabIcon3.setImageResource(R.drawable.tab_menu_account);
            tabIcon2.setImageResource(R.drawable.tab_menu_classify_on);
            tabIcon1.setImageResource(R.drawable.tab_menu_activity);
            setTitle(R.string.main_category_title);
            break;
        case 3:
            tabIcon0.setImageResource(R.drawable.tab_menu_home);
            tabIcon3.setImageResource(R.drawable.tab_menu_account_on);
            tabIcon2.setImageResource(R.drawable.tab_menu_classify);
            tabIcon1.setImageResource(R.drawable.tab_menu_activity);
            setTitle(R.string.main_personal_title);
            break;
        default:
            break;
        }
    }

    /**
     * Position 0 with function homepage_refresh forces the home refresh without the ten-minute
     * check; position 2 moves to tab 1; position 1 and any other value do nothing. For position 0,
     * result must hold a non-null function string, because equals is called on it directly.
     */
    @Override
    public void onSkip(int position, Bundle result)
    {
        switch (position)
        {
        case 0:
            if (result.getString("function").equals("homepage_refresh"))
            {
                HomeFragment.refreshTime = System.currentTimeMillis();
                if (HomeFragment.adCurrentPosition == 0){
                    HomeFragment.adCurrentPosition = Integer.MAX_VALUE/2;
                }
                HomeFragment.autoRefresh = true;
                homeFragment.initData(null);
            }
            break;
        case 1:
            break;
        case 2:
            // Position 2 maps to tab 1, the activity tab; moving the pager also fires
            // onPageSelected, which updates the icons as well.
            viewPager.setCurrentItem(position - 1);
            updateTabIcons(position - 1);
            break;
        }
    }

}
