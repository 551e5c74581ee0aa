/*
 * Hosts the main screen: a three-page ViewPager under a bottom TabLayout whose custom tab views
 * carry an icon, a label and a red-dot badge driven by first-visit preferences. Creation builds
 * the tabs, asks the presenter for a version check only when a stored date differs from today, and
 * always requests VIP info. The contract's View methods then store and rebroadcast VIP info, show
 * a non-cancelable update dialog, or show one of two advertisement dialog layouts. A date and a
 * display counter in shared preferences limit how often the advertisement appears. It also toasts
 * ShareSDK results, returns to the middle tab on a TurnIndex event, and exits the process only on
 * a second Back press within two seconds.
 */
package com.valrevio.kdtk.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.umeng.analytics.MobclickAgent;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.ratioimageview.RoundTopDoubleCornersTransformation;
import com.valrevio.kdtk._backbone.customview.ratioimageview.TopRoundRectImageView;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk.adapter.UpdateAdapter;
import com.valrevio.kdtk.been.TiKuMainAdvertis;
import com.valrevio.kdtk.been.TurnIndex;
import com.valrevio.kdtk.been.UpdateVersionInfo;
import com.valrevio.kdtk.contract.MainPageNewContract;
import com.valrevio.kdtk.core.util.CalendarUtils;
import com.valrevio.kdtk.fragment.PersonalFragment;
import com.valrevio.kdtk.fragment.ShuaTiFragment;
import com.valrevio.kdtk.fragment.TuiJianFragment;
import com.valrevio.kdtk.main.body.adapter.TabAdapter;
import com.valrevio.kdtk.main.body.adapter.recycleadapter.IndexCourseActivityAdapter;
import com.valrevio.kdtk.main.body.course.coursedetail.CourseDetailActivity;
import com.valrevio.kdtk.main.body.guide.AppManager;
import com.valrevio.kdtk.main.body.guide.MyViewPage;
import com.valrevio.kdtk.main.body.guide.PreferenceHelper;
import com.valrevio.kdtk.main.body.question.turnutil.TurnActivityUtils;
import com.valrevio.kdtk.main.constant.SPConstants;
import com.valrevio.kdtk.main.model.AdvertisementCourse;
import com.valrevio.kdtk.main.model.VipAdvertisement;
import com.valrevio.kdtk.main.model.VipInfo;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;
import com.valrevio.kdtk.main.pref.FirstMainMePref;
import com.valrevio.kdtk.main.pref.FirstMainTuiJianPref;
import com.valrevio.kdtk.main.pref.VipAdvertisementPref;
import com.valrevio.kdtk.main.pref.VipInfoPref;
import com.valrevio.kdtk.main.widget.badgeview.DragPointView;
import com.valrevio.kdtk.presenter.MainPageNewPresenter;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class MainPageNewActivity extends AppMvpActivity<MainPageNewContract.Presenter> implements MainPageNewContract.View, PlatformActionListener {
    private static final String TAG = "MainPageNewActivity";
    @BindView(R.id.tab_main)
    TabLayout tabMain;
    @BindView(R.id.vp_main)
    MyViewPage vpMain;
    @BindView(R.id.tv_vip_tishi)
    TextView tvVip;
    /**
     * Stored date after which the advertisement is not shown again that day; read in initView to
     * skip the version request, and re-read in showAdvertisData.
     */
    private String adPreferenDate;
    /**
     * Today's date as yyyy-MM-dd; compared as a plain string with adPreferenDate, so both must use
     * the same format.
     */
    private String currentDate;

    /**
     * True during the two-second window after the first Back press; exit() uses it to tell a first
     * press from a second.
     */
    private boolean mIsExit = false;
    Handler mHandler = new Handler();
    /**
     * Single advertisement dialog, created lazily and reused; the click handlers built in
     * initGongGaoView and initGongGaoCourseView dismiss it through this field.
     */
    private Dialog gongGaodialog;

    /**
     * Posted by exit() with a 2000 ms delay; clearing the flag makes the next Back press count as
     * a first press again.
     */
    private Runnable mExitRunnable = new Runnable() {

        @Override
        public void run() {
            mIsExit = false;
        }

    };

    /**
     * Launch helper that copies the given bundle into the intent's extras before starting this
     * activity.
     */
    public static void start(Context context, Bundle bundle) {
        Intent starter = new Intent(context, MainPageNewActivity.class);
        starter.putExtras(bundle);
        context.startActivity(starter);
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImmersionBar(true).init();
        setContentView(R.layout.activity_main2);
        // Registration here pairs with the unregister in onDestroy; without it,
        // onEventMainThread(TurnIndex) would never be called.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
    }

    private void initView() {
        // List order sets tab order. Index 0, 1 and 2 are assumed by tabSelectors, the red-dot
        // prefs, the VIP-tab styling and setCurrentItem(1).
        List<Fragment> fragments = new ArrayList<>();
        List<String> tabs = new ArrayList<>();
        TuiJianFragment tuiJianFragment = new TuiJianFragment();
        fragments.add(tuiJianFragment);
        tabs.add(getString(R.string.tab_tuijian));

        ShuaTiFragment shuaTiFragment = new ShuaTiFragment();
        fragments.add(shuaTiFragment);
        tabs.add(getString(R.string.tab_shuati));

        PersonalFragment personalFragment = new PersonalFragment();
        fragments.add(personalFragment);
        tabs.add(getString(R.string.mine));

        // TabAdapter receives the fragments and titles as parallel lists, so index i of one must
        // match index i of the other.
        TabAdapter tabAdapter = new TabAdapter(getSupportFragmentManager(), fragments, tabs);
        vpMain.setAdapter(tabAdapter);
        vpMain.setTouchIntercept(false);
        // With three pages, a limit of two keeps every page alive from any position, so switching
        // tabs does not recreate the fragments.
        vpMain.setOffscreenPageLimit(2);
        tabMain.setupWithViewPager(vpMain);
        int[] tabSelectors = {R.drawable.selector_bg_tab_exam, R.drawable.tab_vip, R.drawable.selector_bg_tab_me};
        // Each tab gets the custom tab_indicator view; tabSelectors is indexed by the same i, so
        // it must have at least getCount() entries.
        for (int i = 0; i < tabAdapter.getCount(); i++) {
            TabLayout.Tab tab = tabMain.getTabAt(i);
            assert tab != null;
            tab.setCustomView(R.layout.tab_indicator);
            DragPointView dragPointView = (DragPointView) tab.getCustomView().findViewById(R.id.seal_num);
            ImageView img = (ImageView) tab.getCustomView().findViewById(R.id.icon_tab);
            TextView text = (TextView) tab.getCustomView().findViewById(R.id.txt_indicator);
            text.setText(tabs.get(i));
            img.setImageDrawable(getResources().getDrawable(tabSelectors[i]));
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) img.getLayoutParams();
            // The red dot shows only on tab 0 or tab 2, each controlled by its own first-visit
            // preference; tab 1 never gets a dot.
            if (i == 0 && FirstMainTuiJianPref.get(this) || i == 2 && FirstMainMePref.get(this)) {
                dragPointView.setVisibility(View.VISIBLE);
            } else {
                dragPointView.setVisibility(View.GONE);
            }
            int color;
            // The middle tab hides its icon but keeps its space (INVISIBLE, not GONE). It gets a
            // larger bottom margin (10 instead of 4) and its own text color selector.
            if (i == 1) {
                layoutParams.setMargins(0, 0, 0, 10);
                color = R.drawable.main_bottom_vip_tv_color;
                img.setVisibility(View.INVISIBLE);
            } else {
                layoutParams.setMargins(0, 0, 0, 4);
                color = R.drawable.main_bottom_tv_color;
                img.setVisibility(View.VISIBLE);
            }
            img.setLayoutParams(layoutParams);
            text.setTextColor(ContextCompat.getColorStateList(this, color));
        }
        tabMain.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int index = tab.getPosition();
                // The first selection of tab 0 or tab 2 hides that tab's dot and clears its
                // preference, so the dot does not return on the next launch. Tab 0 uses a non-dark
                // immersion bar and all other tabs use the dark one.
                if (FirstMainTuiJianPref.get(MainPageNewActivity.this) && index == 0 || FirstMainMePref.get(MainPageNewActivity.this) && index == 2) {
                    DragPointView dragPointView = (DragPointView) tabMain.getTabAt(index).getCustomView().findViewById(R.id.seal_num);
                    dragPointView.setVisibility(View.GONE);
                    if (index == 0) {
                        FirstMainTuiJianPref.set(MainPageNewActivity.this, false);
                        setImmersionBar(false).init();
                    } else {
                        FirstMainMePref.set(MainPageNewActivity.this, false);
                        setImmersionBar(true).init();
                    }
                } else if (tab.getPosition() == 1) {
                    // Selecting the middle tab hides the VIP hint text.
                    tvVip.setVisibility(View.GONE);
                    setImmersionBar(true).init();
                } else {
                    if (tab.getPosition() == 0) {
                        setImmersionBar(false).init();
                    } else {
                        setImmersionBar(true).init();
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The stored date defaults to an empty string, which never equals today. The version
        // request therefore runs until showAdvertisData writes today's date.
        adPreferenDate = PreferenceHelper.readString(this, SPConstants.SHARED_PREFERENCE_NAME, SPConstants.INDEX_SHOW_DATE, "");
        currentDate = CalendarUtils.getNowTime("yyyy-MM-dd");
        if (!adPreferenDate.equals(currentDate)) {
            getPresenter().requestVersion();
        }
        // The screen opens on the middle tab, not the first.
        vpMain.setCurrentItem(1);

        getPresenter().requestVipInfp();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // On every destroy, the stored VipAdvertisement is read, its show flag is set to "true",
        // and it is written back.
        VipAdvertisement vipAdvertisement = VipAdvertisementPref.get(this);
        vipAdvertisement.setIsShow("true");
        VipAdvertisementPref.set(this, vipAdvertisement);
    }

    @Override
    public MainPageNewContract.Presenter createPresenter() {
        return new MainPageNewPresenter();
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        Toast toast = Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT);
        // For any non-null Toast the instanceof test is true, so display goes through
        // VdsAgent.showToast. The same pattern is used for every toast and dialog in this class.
        if (!(toast instanceof Toast)) {
            toast.show();
        } else {
            VdsAgent.showToast(toast);
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        Toast toast = Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT);
        if (!(toast instanceof Toast)) {
            toast.show();
        } else {
            VdsAgent.showToast(toast);
        }
    }

    @Override
    public void onCancel(Platform platform, int i) {
        Toast toast = Toast.makeText(this, "分享取消", Toast.LENGTH_SHORT);
        if (!(toast instanceof Toast)) {
            toast.show();
        } else {
            VdsAgent.showToast(toast);
        }
    }

    @Override
    public void uodateVipInfo(VipInfo vipInfo) {
        // Whatever the VIP state, the cached VipInfo is cleared and replaced. It is then posted on
        // EventBus so other subscribers receive the same object.
        if (vipInfo.isVip() || vipInfo.isTiKuVip()) {

            tvVip.setVisibility(View.GONE);
        } else {
            tvVip.setVisibility(View.GONE);
        }
        VipInfoPref.clear(this);
        VipInfoPref.set(this, vipInfo);
        EventBus.getDefault().post(vipInfo);
    }


    @Override
    public void updateVersion(boolean isUpdate) {
        if (isUpdate) {
            getPresenter().requestAdvertis(5);
        } else {
            getPresenter().requestVersionInfo();
        }
    }

    @Override
    public void updateVersionInfo(UpdateVersionInfo updateVersionInfo) {
        updateDialog(updateVersionInfo);
    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread for events of the matching
     * type, so a posted TurnIndex switches to the middle tab.
     */
    public void onEventMainThread(TurnIndex turnIndex) {
        vpMain.setCurrentItem(1);
    }

    public void updateDialog(UpdateVersionInfo updateVersionInfo) {
        // Builds the update dialog from the version string and a list of update contents rendered
        // by UpdateAdapter in a vertical RecyclerView.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_update, null);
        Dialog dialog = new Dialog(this, R.style.Mydialog);
        dialog.setContentView(view);
        TextView tvVersion = (TextView) view.findViewById(R.id.tv_version);
        String strVersion = "发现新版本，" + updateVersionInfo.getLastUpdateVersion() + "来啦!";
        tvVersion.setText(strVersion);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rcy_update);
        UpdateAdapter adapter = new UpdateAdapter(this,
                R.layout.item_book, updateVersionInfo.getUpdateContents());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        TextView tvUpdate = (TextView) view.findViewById(R.id.tv_update);
        tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Opens a market search through an implicit VIEW intent. If no app can handle it,
                // startActivity throws, and the catch shows a toast in place of a crash.
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("market://search?q=口袋题库"));
                    startActivity(i);
                } catch (Exception e) {
                    showToast("您的手机没有安装Android 应用市场");
                    e.printStackTrace();
                }
            }
        });

        // Non-cancelable, so neither Back nor an outside tap closes it.
        dialog.setCancelable(false);
        if (!(dialog instanceof Dialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog(dialog);
        }
    }

    @Override
    public void showAdvertisData(List<TiKuMainAdvertis> advertisList) {


        // Only the first advertisement in the list is used; a null or empty list does nothing.
        if (advertisList != null && advertisList.size() > 0) {
            TiKuMainAdvertis advertisement = advertisList.get(0);
            String imgPreferenTimes = PreferenceHelper.readString(this, SPConstants.SHARED_PREFERENCE_NAME, SPConstants.INDEX_SHOW_TIMES, "0");
            adPreferenDate = PreferenceHelper.readString(this, SPConstants.SHARED_PREFERENCE_NAME, SPConstants.INDEX_SHOW_DATE, "");
            currentDate = CalendarUtils.getNowTime("yyyy-MM-dd");

            final String linkUrl = advertisement.getLinkUrl();
            final String imgShowUrl = advertisement.getImage();
            View gongGaoView;
            if (!adPreferenDate.equals(currentDate)) {
                int times;
                // The per-day counter cycles through 1, 2, 3, 4, 0. For example, a stored "2"
                // becomes 3, which also saves today's date; the version request and this method
                // then skip the advertisement until the date changes. The next day, 3 becomes 4,
                // and after that 4 is greater than 3 and resets to 0. The stored value must be an
                // integer string, or parseInt throws.
                if (Integer.parseInt(imgPreferenTimes) > 3) {
                    times = 0;
                } else {
                    times = Integer.parseInt(imgPreferenTimes) + 1;
                }
                // The counter is written before the type check, so advertisements of a type other
                // than 1 or 2 still advance it without showing anything.
                PreferenceHelper.write(this, SPConstants.SHARED_PREFERENCE_NAME, SPConstants.INDEX_SHOW_TIMES, times + "");
                if (times == 3) {
                    PreferenceHelper.write(this, SPConstants.SHARED_PREFERENCE_NAME, SPConstants.INDEX_SHOW_DATE, currentDate);
                }

                // Type 1 uses the image layout with access count and study time. Type 2 uses the
                // image-plus-course-grid layout.
                if (advertisement.getType() == 1) {
                    gongGaoView = initGongGaoView(advertisement.getTotalUseTime(), advertisement.getAccessCount() + "", linkUrl, imgShowUrl, advertisement.getId());
                    showGongGaoDialog(gongGaoView);
                } else if (advertisement.getType() == 2) {
                    gongGaoView = initGongGaoCourseView(imgShowUrl, advertisement.getAdCourses(), advertisement.getId());
                    showGongGaoDialog(gongGaoView);
                }
            }
        }
    }

    private View initGongGaoView(long totalTime, String accessCount, final String webUrl_, String img_path_, final int adId) {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_index_activity, null);
        TextView tvCount = (TextView) view.findViewById(R.id.tv_access_count);
        TextView tvShiChang = (TextView) view.findViewById(R.id.xuexi_shichang);
        tvCount.setText(accessCount);
        // totalTime is split into hours and minutes by generateTime.
        String time = generateTime(totalTime);
        if (!TextUtils.isEmpty(time)) {
            tvShiChang.setText(time);
        }
        ImageView img_gaogao = (ImageView) view.findViewById(R.id.img_activity);
        ImageView img_delete = (ImageView) view.findViewById(R.id.img_delete);
        int screenWidth = CommonUtil.getScreenWidth(this);

        // Caps the image at the screen width and at three times that width in height.
        img_gaogao.setMaxWidth(screenWidth);
        img_gaogao.setMaxHeight(screenWidth * 3);

        // Rounded corners of radius 4 with no margin on all corners; on load failure the bundled
        // placeholder drawable is shown.
        Glide.with(this).load(img_path_).bitmapTransform(new RoundedCornersTransformation(this, 4, 0, RoundedCornersTransformation.CornerType.ALL)).error(R.drawable.img_adexample).into(img_gaogao);

        img_gaogao.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Opens the link with type "1", reports the advertisement id as browsed, then
                // closes the dialog.
                TurnActivityUtils.turnActivity(MainPageNewActivity.this, webUrl_, "1");
                getPresenter().sendAdBrowse(adId + "");
                gongGaodialog.dismiss();
            }
        });
        img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                gongGaodialog.dismiss();
            }
        });
        return view;

    }

    private View initGongGaoCourseView(String imgShowUrl, final List<AdvertisementCourse> advertisementCourseList, final int adId) {
        View view_ = null;
        view_ = LayoutInflater.from(this).inflate(R.layout.activity_index_course, null);
        TopRoundRectImageView imageView = (TopRoundRectImageView) view_.findViewById(R.id.it_iv_main);
        ImageView img_delete = (ImageView) view_.findViewById(R.id.img_delete);
        RecyclerView fr_my_course_rv = (RecyclerView) view_.findViewById(R.id.fr_my_course_rv);
        Glide.with(this).load(imgShowUrl).bitmapTransform(new RoundTopDoubleCornersTransformation(this, 5)).into(imageView);
        // Courses are shown in a two-column grid.
        fr_my_course_rv.setLayoutManager(new GridLayoutManager(this, 2));
        IndexCourseActivityAdapter activityAdapter = new IndexCourseActivityAdapter();
        activityAdapter.setListener(new OnRecyclerItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                // The course id string is parsed with Long.parseLong, which throws for a
                // non-numeric id. The click also reports the browse and closes the dialog.
                CourseDetailActivity.start(MainPageNewActivity.this, Long.parseLong(advertisementCourseList.get(position).getId()), 0, 0);
                getPresenter().sendAdBrowse(adId + "");
                gongGaodialog.dismiss();
            }
        });
        activityAdapter.setAdvertisementCourseLists(advertisementCourseList);
        fr_my_course_rv.setAdapter(activityAdapter);
        img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                gongGaodialog.dismiss();
            }
        });
        return view_;
    }

    private void showGongGaoDialog(View contentView) {
        // The dialog is created once and reused; each call replaces its content with the new view.
        if (gongGaodialog == null) {
            gongGaodialog = new Dialog(this, R.style.normalDialog);
        }

        // The content view fills the width and wraps its height.
        gongGaodialog.setContentView(contentView, new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        Window window = gongGaodialog.getWindow();
        window.setWindowAnimations(R.style.TopDialog);
        // Makes the window full width with wrapped height, centers it vertically, and applies the
        // TopDialog animation. onWindowAttributesChanged pushes the edited attributes to the
        // window.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER_VERTICAL);
        gongGaodialog.onWindowAttributesChanged(wl);
        // Outside taps do not close it; the dialog still stays cancelable by Back.
        gongGaodialog.setCanceledOnTouchOutside(false);

        if (!(gongGaodialog instanceof Dialog)) {
            gongGaodialog.show();
        } else {
            VdsAgent.showDialog(gongGaodialog);
        }
    }

    /**
     * Treats time as seconds. For example, 3725 gives 1 hour and 2 minutes, shown with both fields
     * two-digit padded. 125 gives 0 hours, so only the padded minutes (02) are shown. Leftover
     * seconds do not appear in the result.
     */
    private String generateTime(long time) {
        int i = (int) (time % 60);
        int minutes = (int) (time / 60 % 60);
        int hours = (int) (time / 3600);
        return hours > 0 ?
                String.format("累计学习：%02d时%02d分", hours, minutes) :
                String.format("累计学习：%02d分", minutes);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Every Back press goes to exit() and is consumed, so Back never finishes this activity
        // directly. Other keys use the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            result = true;
        } else
            result = super.onKeyDown(keyCode, event);

        return result;
    }

    public void exit() {
        // The first press shows a prompt and starts the two-second window. The runnable is posted
        // only when the flag was false, so one window has one reset.
        if (!mIsExit) {
            mIsExit = true;
            Toast toast = Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast(toast);
            }
            mHandler.postDelayed(mExitRunnable, 2000);

        } else {
            // The second press within the window finishes all tracked activities and brings the
            // home screen forward. It then tells MobclickAgent the process is ending before
            // killing the process and calling System.exit.
            AppManager.getInstance().killAllActivity();

            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

            MobclickAgent.onKillProcess(this);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }
}
