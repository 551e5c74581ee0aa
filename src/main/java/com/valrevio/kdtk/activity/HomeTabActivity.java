/*
 * Main screen with four tabs, each a fragment in a ViewPager, set as content of an overlay
 * MenuDrawer on the end side. Tapping a radio button calls onClick, which maps the view id through
 * tabIds to a pager index. onClick also checks that button, allows drawer edge swipes only on the
 * classes tab, and moves the pager. The online classroom fragment drives the drawer through
 * filterDelegate. Broadcasts from BroadcastManager reach each of the four fragments. The current
 * tab and the channel list are saved and restored when the activity is recreated.
 */
package com.valrevio.kdtk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.cqtouch.tool.series.SerializableTool;
import com.example.androidbase.application.UserInfo;
import com.example.androidbase.beanmanager.BeanManager;
import com.example.androidbase.tool.CustomToast;
import com.yt.ytdeep.client.dto.ChannelDTO;
import com.yt.ytdeep.client.dto.LoginDTO;
import com.valrevio.update.UpdateManager;
import com.valrevio.kdtk.main.body.guide.AppManager;
import com.valrevio.kdtk.BaseActivity4;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.broadcast.BroadcastManager;
import com.valrevio.kdtk.manager.EncourageManager;
import com.valrevio.kdtk.fragment.BaseFragment;
import com.valrevio.kdtk.fragment.DiscoverFragment;
import com.valrevio.kdtk.fragment.HomeFragment;
import com.valrevio.kdtk.fragment.SelfFragment;
import com.valrevio.kdtk.fragment.onlineclassroom.OnlineClassBanner;
import com.valrevio.kdtk.fragment.onlineclassroom.OnlineClassroomFragment;
import com.valrevio.kdtk.cache.ChannelCache;
import com.valrevio.kdtk.push.PushHelper;
import com.valrevio.kdtk.redpoint.RedPointManager;
import com.valrevio.kdtk.redpoint.RedPointView;
import com.valrevio.kdtk.util.DensityUtil2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

public class HomeTabActivity extends BaseActivity4 implements OnClickListener {
    com.umeng.fb.b_2 feedbackAgent;
    /** 退出应用的点击时间 */
    private long lastBackPressTime;
    private ViewPager viewPager;
    private MainPagerAdapter pagerAdapter;
    private BroadcastManager broadcastManager;
    private MenuDrawer menuDrawer;
    private List<RadioButton> tabButtons;
    /**
     * The order here fixes each tab's index and must match the cases in MainPagerAdapter.getItem.
     */
    private List<Integer> tabIds = Arrays.asList(R.id.home_tab, R.id.classes_tab, R.id.discover_tab, R.id.self_tab);
    private int currentTab;

    /**
     * Given to OnlineClassroomFragment so its banner can open and close the drawer and supply the
     * drawer's menu view.
     */
    private OnlineClassBanner.FilterDelegate filterDelegate = new OnlineClassBanner.FilterDelegate() {
        @Override
        public void onFilterClick(boolean isAnim) {
            menuDrawer.toggleMenu(isAnim);
        }

        @Override
        public void setMenuView(View view) {
            menuDrawer.setMenuView(view);

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.broadcastManager.unReceiver();
    }

    /**
     * 在这里存放分类信息
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The position is saved only when a channel list is cached. Without one, getInt on restore
        // returns 0, so the app reopens on the first tab, and null goes into ChannelCache.
        final List<ChannelDTO> cList = ChannelCache.getChannelList();
        if (cList != null) {
            outState.putInt("position", currentTab);
            outState.putSerializable(ChannelCache.CHANNEL_LIST_KEY, (Serializable) cList);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        menuDrawer = MenuDrawer.attach(this, MenuDrawer.Type.OVERLAY, Position.END);
        // Swiping is off at first; onClick turns on bezel swiping only for the classes tab.
        menuDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_NONE);
        menuDrawer.setContentView(R.layout.home_tab);
        menuDrawer.setDropShadowSize(DensityUtil2.dipToPixels(getResources(), 5));
        ((RedPointView) findViewById(R.id.redpoint_my)).showNumber(false);
        ((RedPointView) findViewById(R.id.redpoint_discovery)).showNumber(false);

        viewPager = (ViewPager) findViewById(R.id.view_pager);

        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(pagerAdapter);
        // A limit of count minus one, here 3, keeps all four pages alive, so switching tabs does
        // not destroy them.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount() - 1);

        tabButtons = new ArrayList<>();
        for (Integer eachId : tabIds) {
            RadioButton radioButton = (RadioButton) findViewById(eachId);
            radioButton.setOnClickListener(this);
            tabButtons.add(radioButton);
        }

        broadcastManager = new BroadcastManager(this);
        broadcastManager.setDelegate(broadcastListener);

        // Restoring must happen before the performClick below, which opens the saved tab.
        if (savedInstanceState != null) {
            currentTab = savedInstanceState.getInt("position");
            ChannelCache.putChannelList((List<ChannelDTO>) savedInstanceState.getSerializable(ChannelCache.CHANNEL_LIST_KEY));
        }

        // 版本更新
        UpdateManager.getInstance().checkVersion(this, false);

        PushHelper.enableFeedbackPush();

        // 关闭启动界面
        AppManager.killActivity(AppstartActivity.class);
        if (EncourageManager.getInstance().isShowEncourage()) {
            Intent intent = new Intent(this, EncourageActivity.class);
            startActivity(intent);
        }
        // Clicking programmatically runs onClick, so the checked state, drawer touch mode and
        // pager stay in sync. Example: a saved position of 1 reopens the classes tab with bezel
        // swiping on.
        tabButtons.get(currentTab).performClick();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Example: a first press shows the toast and records the time. A second press within 2000
        // ms sends the user to the home screen; the activity is not finished.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            CustomToast.showToast("再按一次退出" + getResources().getString(R.string.app_name));
            lastBackPressTime = System.currentTimeMillis();
        } else {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
        }
    }

    /**
     * Binds the red points under these two keys to the badge views on the "my" and "discover"
     * tabs.
     */
    protected void registerRedPoints() {
        RedPointManager.getInstance().getPoint("SYS_WO", null).attachView(findViewById(R.id.redpoint_my));
        RedPointManager.getInstance().getPoint("SYS_FX", null).attachView(findViewById(R.id.redpoint_discovery));
    }

    @Override
    public void onClick(View v) {
        clearTabChecks();
        // Example: classes_tab gives index 1. An id missing from tabIds would give -1 and fail in
        // get, so this listener belongs only on the tab buttons.
        currentTab = tabIds.indexOf(v.getId());
        RadioButton radioButton = tabButtons.get(currentTab);
        radioButton.setChecked(true);
        menuDrawer.setTouchMode(R.id.classes_tab != v.getId() ? MenuDrawer.TOUCH_MODE_NONE
                : MenuDrawer.TOUCH_MODE_BEZEL);
        viewPager.setCurrentItem(currentTab);
    }

    private void clearTabChecks() {
        for (RadioButton button : tabButtons) {
            button.setChecked(false);
        }
    }

    class MainPagerAdapter extends FragmentPagerAdapter {
        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After recreation, super may return a fragment that the FragmentManager kept, and
            // getItem does not run for it. So the delegate and menu view are attached again here.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);

            if (fragment instanceof OnlineClassroomFragment) {
                ((OnlineClassroomFragment) fragment).setDelegate(filterDelegate);
                ((OnlineClassroomFragment) fragment).setMenuView();

            }
            return fragment;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new HomeFragment();
                    break;
                case 1:
                    fragment = new OnlineClassroomFragment();
                    ((OnlineClassroomFragment) fragment).setDelegate(filterDelegate);

                    break;
                case 2:
                    fragment = new DiscoverFragment();
                    break;
                case 3:
                    fragment = new SelfFragment();
                    break;

                default:
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 4;
        }
    }

    private BroadcastManager.BroadcastListener broadcastListener = new BroadcastManager.BroadcastListener() {
        @Override
        public void onReceive(Context context, Intent intent, int fragmentIndex) {
            // Goes through all four positions, matching getCount. instantiateItem returns the live
            // fragment at each position. Every page must extend BaseFragment, or this cast fails.
            for (int i = 0; i < 4; i++) {
                BaseFragment fragment = (BaseFragment) pagerAdapter.instantiateItem(viewPager, i);
                if (fragment != null) {
                    fragment.onActivityReceive(context, intent);
                }
            }
        }

        @Override
        public void onVisitorOrUserReceive(Context context, Intent intent) {
            // 是否刷新频道列表
            boolean reqChannel = intent.getBooleanExtra("data", true);
            for (int i = 0; i < 4; i++) {
                BaseFragment fragment = (BaseFragment) pagerAdapter.instantiateItem(viewPager, i);
                if (fragment != null) {
                    fragment.visitorOrUser(reqChannel);
                }
            }

        }
    };

    @Override
    protected LoginDTO getLoginDTO() {
        // Builds a LoginDTO by serializing the "detail" extend info and deserializing it into that
        // class.
        String json = SerializableTool.serialize(getUserInfo().getExtendInfo("detail"));
        return SerializableTool.deserialize(json, LoginDTO.class);
    }

    /**
     * 获取登录用户信息
     */
    public UserInfo getUserInfo() {
        return (UserInfo) BeanManager.getBean(UserInfo.class);
    }

}
