/*
 * Shows the detail page of a live course. The page reads a tab choice from the launching intent,
 * asks its presenter to load the course, and fills a header with the live status, a like counter
 * and a bottom action button when the presenter calls back receivedCourseDetail. The state set in
 * that callback (the chosen edition, its prices, the bought and favorited flags, and
 * clickButtonType) drives every later click, so a click that comes before the callback sees the
 * defaults. Live viewing logs in through DWLive and replay through DWLiveReplay, and each opens
 * CourseDetailActivity on success. The time spent on the page is reported when the user backs out.
 */
package com.valrevio.kdtk.main.body.course.coursedetail.livecourse;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveLoginListener;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayLoginListener;
import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.gyf.barlibrary.ImmersionBar;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.bus.RxBus;
import com.valrevio.kdtk.core.util.StringUtils;
import com.valrevio.kdtk.core.util.TimeUtil;
import com.valrevio.kdtk.core.util.ToastUtil;
import com.valrevio.kdtk.main.body.course.coursedetail.CourseConsultDialog;
import com.valrevio.kdtk.main.body.course.coursedetail.CourseDetailActivity;
import com.valrevio.kdtk.main.body.course.coursedetail.ShareDialog;
import com.valrevio.kdtk.main.body.course.coursedetail.catalog.CourseCatalogFragment;
import com.valrevio.kdtk.main.body.course.coursedetail.introduction.CourseIntroWebFragment;
import com.valrevio.kdtk.main.body.course.coursedetail.introduction.RateCourseDialog;
import com.valrevio.kdtk.main.body.course.coursedetail.morecontent.MoreContentFragment;
import com.valrevio.kdtk.main.body.course.coursedetail.practrice.ClassPracticeFragment;
import com.valrevio.kdtk.main.body.course.coursedetail.resource.CourseResourceFragment;
import com.valrevio.kdtk.main.body.course.order.OrderConfirmActivity;
import com.valrevio.kdtk.main.body.login.LoginActivity;
import com.valrevio.kdtk.main.body.webview.WebViewActivity;
import com.valrevio.kdtk.main.component.UserLoginComponent;
import com.valrevio.kdtk.main.constant.Constants;
import com.valrevio.kdtk.main.inter.OnIntroScrollListener;
import com.valrevio.kdtk.main.model.AppContent;
import com.valrevio.kdtk.main.model.ConsultantModel;
import com.valrevio.kdtk.main.model.CourseChapter;
import com.valrevio.kdtk.main.model.CourseDetail;
import com.valrevio.kdtk.main.model.CourseEntity;
import com.valrevio.kdtk.main.model.CourseLive;
import com.valrevio.kdtk.main.model.CourseSourse;
import com.valrevio.kdtk.main.model.Editions;
import com.valrevio.kdtk.main.model.Teacher;
import com.valrevio.kdtk.main.model.event.CancleCollectEvent;
import com.valrevio.kdtk.main.module.model.OrderConfirm;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;
import com.valrevio.kdtk.main.pref.UserInfoPref;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 直播课课程详情页
 *
 *
 */
public class LiveCourseDetailActivity extends AppMvpActivity<LiveCourseDetailContract.Presenter> implements LiveCourseDetailContract.View,
    PlatformActionListener,
        View.OnClickListener {

    /**
     * Log tag, used only when a DWLive login fails.
     */
    private static final String TAG = "LiveCourseDetail";
    /**
     * Intent extra keys written by start(); this class itself reads back only KEY_TURN_TYPE, and
     * the rest go to the presenter through init(getIntent()).
     */
    static final String KEY_COURSE_ID = "course_id";
    static final String KEY_CATEGORY_ID = "categoryId";
    static final String KEY_TURN_TYPE = "turn_type";

    private CourseConsultDialog courseConsultDialog;

    /**
     * Seeded from the server in receivedCourseDetail and then flipped by the like callbacks;
     * onClick uses it to choose between liking and unliking.
     */
    private boolean isFavorited = false;
    /**
     * Gates the live banner, playLiveOrReplayItem, and the bought flag stamped onto each resource
     * in updateResourceFragment.
     */
    private boolean isBought = false;

    private int subjectId = 0;
    /**
     * Stays 0 until the detail arrives, so leaving the page earlier reports a browse for id "0".
     */
    private long courseId_ = 0;
    /**
     * Id of the edition the page acts on: the bought edition if the course is bought, otherwise
     * the first edition in the list. The add and order paths in onClick send it.
     */
    private int editionId = 0;
    private String editionName = "";
    /**
     * President price of the chosen edition; sent as the order's priceYuan.
     */
    private int currentEditionPrice = 0;
    /**
     * Set only in the bought branch, as the bought edition id turned into a string.
     */
    private String currentBuyEditionId = "";
    private int currentBuyEditionPrice = 0;
    /**
     * Original price of the chosen edition; sent as the order's salePriceYuan.
     */
    private int originEditionPrice = 0;
    /**
     * Whether the chosen edition needs a shipping address; becomes setNeedAddr on the order.
     */
    private boolean isSend_ = false;
    /** 点赞数*/
    private int courseFavoriteCount = 0;

    /** 进入课程界面的开始时间*/
    private long goinActiityTime = 0;
    /** 离开课程界面的结束时间*/
    private long leaveActivityTime = 0;
    /** 支持有效时间*/
    private String validityDate;

    /** 记录当前按钮行为状态。"1":已报名。 "3":添加至我的课程。 "4":立即报名。 "5":已售罄。*/
    private String clickButtonType;

    /**
     * A value of 2 opens the pager on the outline tab (index 1); any other value, including the
     * default 0, opens the intro tab.
     */
    private int turnType_ ;

    /**
     * Null until receivedCourseDetail runs; goLive, the order builder and playLiveOrReplayItem all
     * dereference it.
     */
    private CourseDetail course;

    /** 直播相关控件
     * */
    private ImageView liveThumb;
    /**
     * The clickable live banner; it is hidden when every live session has ended.
     */
    private LinearLayout goLiveContent;
    private TextView goLive;
    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvNextTime;
    private TextView tvLimitNum;
    private ImageView imgCollect;
    private TextView tvCollect;


    private TabLayout tabLayout;
    // 展开按钮
    private FloatingActionButton fabExpand;
    // 点击返回顶部按钮
    private FloatingActionButton fabScrollup;
    // 底部栏容器
    private ViewGroup areaBottomBar;
    // 联系客户按钮
    private View vContact;
    // 分享按钮
    private View share;
    // 收藏课程按钮
    private View vFav;
    // 报名或加入我的课程按钮
    private TextView btnAddToMyCourses;
    //显示，加入按钮，或者不显示
    private View flAddToMyCourses;

    /**
     * These instances are created in initViewPager. The pager hands them out directly, which lets
     * the update callbacks reach the same objects the tabs display.
     */
    private CourseCatalogFragment catalogFragment;
    private CourseResourceFragment resourceFragment;
    private CourseIntroWebFragment courseIntroWebFragment;
    private ClassPracticeFragment classPracticeFragment;
    private MoreContentFragment moreContentFragment;
    /**
     * Created in initBottomBar; its title, text, URL and image are filled at the end of
     * receivedCourseDetail.
     */
    private ShareDialog shareDialog;
    private RateCourseDialog rateCourseDialog;
    private ViewPager viewPager;

    private RelativeLayout rl_guider_zixuan;

    /**
     * Remembers the scroll-up button's visibility while another tab hides it, so that returning to
     * tab 0 can restore it.
     */
    private int fabScrollupVisibility = View.GONE;


    /**
     * Packs the course id, the tab choice and the category into the intent extras. For example,
     * start(ctx, 42, 2, 7) opens course 42 on the outline tab.
     */
    public static void start(final Context context, final long id,final int type,final int categoryId) {
        Intent intent = new Intent(context, LiveCourseDetailActivity.class);
        intent.putExtra(KEY_COURSE_ID, id);
        intent.putExtra(KEY_TURN_TYPE,type);
        intent.putExtra(KEY_CATEGORY_ID,categoryId);
        context.startActivity(intent);
    }

    public OnIntroScrollListener scrollListener;

    /**
     * Set by the DWLive login callbacks; goLive skips a fresh login when it is true.
     */
    private boolean isLoginSuccess = false;

    /**
     * If the presenter rejects the intent, no views, pager or listeners are set up and only the
     * error message shows.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_course_live_coordinate);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ImmersionBar.with(this)
                .titleBar(toolbar)
                .statusBarDarkFont(true, 0.2f)
                .init();

        // Start time that onBackPressed subtracts to get the browse duration.
        goinActiityTime = System.currentTimeMillis();

        boolean valid = getPresenter().init(getIntent());
        if (!valid) {
            showErrorMessage(getString(R.string.invalid_page_argument));
        } else {
            // turnType_ must be read before initViewPager, because the first tab shown depends on
            // it.
            Intent intent_ = getIntent();
            if (null != intent_) {
                turnType_ = intent_.getIntExtra(KEY_TURN_TYPE,0);
            }
            // initView must come first because later steps use the bound views. initListener must
            // follow initViewPager, because it registers on courseIntroWebFragment, which
            // initViewPager creates.
            initView();
            refresh();
            initViewPager();
            initListener();
            initBottomBar();

        }

    }

    @Override
    public boolean isImmersionBarEnabled() {
        return true;
    }

    /**
     * Builds the consult dialog with fixed contact values, and the share dialog that
     * receivedCourseDetail fills later.
     */
    private void initBottomBar() {
        courseConsultDialog = new CourseConsultDialog(this, "100000000", "example_service", "000-00000000");
        shareDialog = new ShareDialog(this);
    }


    /**
     * Binds every view field; nothing else in the class looks the views up again.
     */
    private void initView() {
        liveThumb = (ImageView) findViewById(R.id.iv_live_thumb);
        goLive = (TextView) findViewById(R.id.tv_golive);
        goLiveContent = (LinearLayout) findViewById(R.id.ll_go_live_content);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_middle_title);
        tvNextTime = (TextView) findViewById(R.id.tv_next_time);
        tvLimitNum = (TextView) findViewById(R.id.tv_limit_num);
        imgCollect = (ImageView) findViewById(R.id.img_collect);
        tvCollect = (TextView) findViewById(R.id.tv_collect);

        tabLayout = (TabLayout) findViewById(R.id.ac_course_detail_tl);
        fabExpand = (FloatingActionButton) findViewById(R.id.rl_icon_expand);
        fabScrollup = (FloatingActionButton) findViewById(R.id.fab_icon_scrollup);

        areaBottomBar = (ViewGroup) findViewById(R.id.ac_course_detail_rl_bottombar);
        vContact = findViewById(R.id.ac_course_detail_ll_contact);

        share = findViewById(R.id.ac_course_detail_iv_share);
        vFav = findViewById(R.id.ac_course_detail_ll_fav);


        btnAddToMyCourses = (TextView) findViewById(R.id.ac_course_detail_tv_add_to_my_courses);
        flAddToMyCourses = findViewById(R.id.ac_course_detail_fl_add_to_my_courses);

    }

    private void initViewPager() {
        catalogFragment = CourseCatalogFragment.newInstance(true);
        resourceFragment = CourseResourceFragment.newInstance();
        courseIntroWebFragment = CourseIntroWebFragment.newInstance(true);
        classPracticeFragment = ClassPracticeFragment.newInstance();

        moreContentFragment = MoreContentFragment.newInstance();

        viewPager = (ViewPager) findViewById(R.id.ac_course_detail_vp);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Fragment fragment;
                // Page order is 0 intro, 1 outline, 2 practice and 3 handouts. getPageTitle and
                // the tab listener's index checks depend on this same order.
                switch (position) {
                    case 0:
                        fragment = courseIntroWebFragment;
                        break;
                    case 1:
                        fragment = catalogFragment;
                        break;
                    case 2:
                        fragment = classPracticeFragment;
                        break;
                    case 3:
                        fragment = moreContentFragment;
                        break;
                    default:
                        throw new IllegalArgumentException("No such fragment");
                }
                return fragment;
            }

            @Override
            public int getCount() {
                // Must match both switches; a larger count would reach the default branch and
                // throw.
                return 4;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                String str = "";
                switch (position) {
                    case 0:
                        str = "课程介绍";
                        break;
                    case 1:
                        str = "课程大纲";
                        break;
                    case 2:
                        str = "随堂练习";
                        break;
                    case 3:
                        str = "讲义资料";
                        break;
                    default:
                        throw new IllegalArgumentException("No such fragment");
                }
                return str;
            }

        }); // end for viewpage

        /*set viewpage default diaplay*/
        viewPager.setOffscreenPageLimit(3);
        // For example, turnType_ 2 selects page 1 (the outline), and 0 selects page 0.
        if(turnType_ == 2)
            viewPager.setCurrentItem(1);
        else
            viewPager.setCurrentItem(0);

        // Builds one tab per page from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The expand button works on the catalog, so it is shown only on tab 1.
                if (tab.getPosition() == 1) {
                    fabExpand.setVisibility(View.VISIBLE);
                } else {
                    fabExpand.setVisibility(View.GONE);
                }
                // Leaving tab 0 saves the button's current visibility and hides it; coming back
                // restores the saved value. For example, VISIBLE on the intro tab, then a switch
                // to tab 2, saves VISIBLE; returning to tab 0 shows it again.
                if (tab.getPosition() == 0) {
                    fabScrollup.setVisibility(fabScrollupVisibility);
                } else if (tab.getPosition() != 0) {
                    fabScrollupVisibility = fabScrollup.getVisibility();
                    fabScrollup.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Every button click goes to the single onClick switch below.
     */
    private void initListener() {
        fabExpand.setOnClickListener(this);
        fabScrollup.setOnClickListener(this);
        share.setOnClickListener(this);
        vContact.setOnClickListener(this);
        vFav.setOnClickListener(this);
        btnAddToMyCourses.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        goLiveContent.setOnClickListener(this);
        courseIntroWebFragment.setOnIntroScrollListener(new OnIntroScrollListener() {
            @Override
            public void  OnIntroScroll(int scrollY, int y) {
                // The button appears once the first value plus 800 reaches the second. For
                // example, 1500 + 800 = 2300 ≥ 2000 shows it, while 1000 + 800 = 1800 < 2000 hides
                // it.
                if((scrollY + 800) >= y){
                    fabScrollup.setVisibility(View.VISIBLE);
                }else{
                    fabScrollup.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Called by the presenter with the loaded course. It fills the header, the like state and the
     * share dialog, picks the edition, and sets clickButtonType, the value onClick later switches
     * on.
     */
    @Override
    public void receivedCourseDetail(final CourseDetail course, final String type) {
           this.course = course;

            courseId_ = course.getId();
            validityDate = course.getSaleDeadline();

                        //加载图片
                        Glide.with(this)
                                .load(course.getCoverImg())
                                .centerCrop()
                                .into(liveThumb);
                        // Three header states. A live session is running when is_live is nonzero
                        // and a live id is present, and the page logs in to DWLive right away so a
                        // later tap can skip the login. A session is upcoming when both the next
                        // begin and end times are set. In every other case all sessions have ended
                        // and the banner is hidden.
                        if(course.getCourseLive() != null && course.getCourseLive().getIs_live() != 0 && !StringUtils.isEmpty(course.getCourseLive().getLiveId())){
                            tvTitle.setText("当前课程正在直播中");
                            goLive.setText("点击进入直播");
                            loginLive(course,null);
                            tvNextTime.setVisibility(View.GONE);
                        }else if(course.getCourseLive() != null && !TextUtils.isEmpty(course.getCourseLive().getNextBeginTime()) && !TextUtils.isEmpty(course.getCourseLive().getNextEndTime())){
                            tvTitle.setText("当前课程直播尚未开始");
                            goLive.setText("下次直播时间");
                            Editions editions = course.getEditions().get(0);
                            // TimeUtil.parse output is split on commas, and at least two parts are
                            // read from each. The label joins part 0 and part 1 of the begin time
                            // with part 1 of the end time, giving "A B-C".
                            String[] nextCalendars = TimeUtil.parse(course.getCourseLive().getNextBeginTime()).split(",");
                            String[] endCalendars = TimeUtil.parse(course.getCourseLive().getNextEndTime()).split(",");
                            String nextCalendar = nextCalendars[0];
                            String endCalendar = endCalendars[1];
                            tvNextTime.setText(nextCalendar + " " + nextCalendars[1] + "-" + endCalendar);
                        }else{
                            tvTitle.setText("所有直播已结束，请查看回放");
                            goLiveContent.setVisibility(View.GONE);
                        }
                        // Both flags are copied so that clicks and later callbacks use them
                        // without the course object.
                        isFavorited = course.isFavorited();
                        isBought = course.isBought();

                        subjectId = course.getSubjectId();

                        if(course.isFavorited()){
                            imgCollect.setBackgroundResource(R.drawable.icon_cours_likepressed);
                        }else{
                            imgCollect.setBackgroundResource(R.drawable.icon_course_likenormal);
                        }
                        // Seeds the local counter that the like callbacks raise and lower instead
                        // of reloading the course.
                        courseFavoriteCount = course.getFavoriteCount();
                        tvCollect.setText(course.getFavoriteCount() + "");

                        // The bought edition is found by matching ids. If several editions match,
                        // the last one wins. If none matches, a toast shows and the method returns
                        // early, leaving the button, the limit label and the share dialog unset.
                        if(course.isBought()){
                            Editions editions_ = null;
                            for(Editions editions:course.getEditions()){
                                if(course.getBoughtEditionId() == editions.getId()){
                                    editions_ = editions;
                                }
                            }

                            if(editions_ == null){
                                ToastUtil.ShortToast("用户已购买，但没有匹配到版本",true);
                                return;
                            }

                            // Button state "1" shows "already enrolled"; onClick ignores taps on
                            // it.
                            currentBuyEditionId = course.getBoughtEditionId() + "";
                            currentBuyEditionPrice = editions_.getPresidentPrice();

                            clickButtonType = "1";
                            editionId = editions_.getId();
                            editionName = editions_.getName();
                            currentEditionPrice = editions_.getPresidentPrice();
                            originEditionPrice = editions_.getOriginalPrice();
                            isSend_ = editions_.isSend();
                            btnAddToMyCourses.setText("已报名");
                            btnAddToMyCourses.setTextColor(getResources().getColor(R.color.appTextSecondGrayNine));
                            flAddToMyCourses.setBackgroundResource(R.color.appTextGrayNine);
                            btnAddToMyCourses.setEnabled(true);

                            // limitNum must be a numeric string, or parseInt throws
                            // NumberFormatException.
                            if(Integer.parseInt(editions_.getLimitNum()) <= 0 ){
                                tvLimitNum.setVisibility(View.GONE);
                            }else{
                                tvLimitNum.setVisibility(View.GONE);
                                tvLimitNum.setText("仅剩" + editions_.getLimitNum() + "份");
                            }
                        }else{
                            // get(0) requires at least one edition in the list.
                            Editions editionsOne = course.getEditions().get(0);

                            editionId = editionsOne.getId();
                            editionName = editionsOne.getName();
                            currentBuyEditionPrice = editionsOne.getPresidentPrice();
                            currentEditionPrice = editionsOne.getPresidentPrice();
                            originEditionPrice = editionsOne.getOriginalPrice();
                            isSend_ = editionsOne.isSend();

                            // A limit of 0 or below counts as sold out, except -1, which means no
                            // limit. For example, 0 leads to state "5" (sold out); -1 falls
                            // through to the add or enroll button with the limit label hidden; 5
                            // shows "only 5 left".
                            if (Integer.parseInt(editionsOne.getLimitNum()) <= 0 && Integer.parseInt(editionsOne.getLimitNum()) != -1) {
                                //售罄功能
                                clickButtonType = "5";
                                btnAddToMyCourses.setText("已售罄");
                                btnAddToMyCourses.setTextColor(getResources().getColor(R.color.appTextSecondGrayNine));
                                flAddToMyCourses.setBackgroundResource(R.color.appTextGrayNine);
                                btnAddToMyCourses.setEnabled(true);
                                tvLimitNum.setVisibility(View.GONE);

                            } else { //否则显示加入我的课程按钮或报名按钮
                                // A free edition gets state "3" (add to my courses). A paid
                                // edition gets state "4", with its price in yuan on the button.
                                if (editionsOne.getIsFree()) {
                                    btnAddToMyCourses.setText("添加至我的课程");
                                    clickButtonType = "3";
                                    flAddToMyCourses.setBackgroundResource(R.color.colorPrimary);
                                    btnAddToMyCourses.setEnabled(true);
                                } else {
                                    clickButtonType = "4";
                                    btnAddToMyCourses.setText("立即报名 (¥" + editionsOne.getpresidentPriceYuan() + ")");
                                    flAddToMyCourses.setBackgroundResource(R.color.colorPrimary);
                                    btnAddToMyCourses.setEnabled(true);
                                }

                                if(Integer.parseInt(editionsOne.getLimitNum()) <= 0 ){
                                    tvLimitNum.setVisibility(View.GONE);
                                }else{
                                    tvLimitNum.setVisibility(View.VISIBLE);
                                    tvLimitNum.setText("仅剩" + editionsOne.getLimitNum() + "份");
                                }
                            }
                        }

                            /**
                             * 分享dialog
                             */
                            shareDialog.setShareTitle(course.getName() + "");
                            // The share URL is the course id appended to Constants.net_url under
                            // "/course/live/", for example net_url + "/course/live/42".
                            shareDialog.setShareContent("优质课程和一线名师，个性化课堂助力考研涨分之旅");
                            shareDialog.setShareUrl(Constants.net_url + "/course/live/" + course.getId());
                            shareDialog.setShareImgUrl("http://img.app.example/share_icon.png");
    }

    /**
     * Registers DWLive login parameters, using the course's live id as the room and the user's
     * nickname as the viewer, then starts the login. On success it sets isLoginSuccess and runs
     * the listener if one was given; on failure it only logs and clears the flag.
     * course.getCourseLive() must not be null.
     */
    private void loginLive(CourseDetail course, final OnLoginSuccessListener listener) {
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setUserId("YOUR_CC_USER_ID");
        loginInfo.setRoomId(course.getCourseLive().getLiveId());
        loginInfo.setViewerName(UserInfoPref.get(LiveCourseDetailActivity.this).getNickName());
        loginInfo.setViewerCustomUa(UserInfoPref.get(LiveCourseDetailActivity.this).getId() + "");

        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {
            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
                isLoginSuccess = true;
                if(null != listener)
                listener.onLoginSuccess();
            }

            @Override
            public void onException(DWLiveException e) {
                Log.i(TAG, "DWLiveException" + e);
                isLoginSuccess = false;
            }
        }, "YOUR_CC_USER_ID", course.getCourseLive().getLiveId(),
                UserInfoPref.get(LiveCourseDetailActivity.this).getNickName(),
                "YOUR_CC_PASSWORD");

        // The login parameters must be set before startLogin, which uses them.
        DWLive.getInstance().startLogin();
    }

    @Override
    public LiveCourseDetailContract.Presenter createPresenter() {
        return new LiveCourseDetailPresenter();
    }


    /**
     * Asks the presenter to load the course; the result arrives through receivedCourseDetail.
     */
    private void refresh() {
        getPresenter().requestCourseDetail();
    }

    /**
     * The presenter listens for events only while the page is in the foreground; onPause stops
     * what onResume starts.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getPresenter().listenEvent();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getPresenter().stopListenEvent();
    }

    @Override
    public void showShare() {
        shareDialog.show(this);
    }

    /**
     * If an earlier login succeeded, opens CourseDetailActivity directly with the live id and
     * chapter name. Otherwise it logs in first and opens the screen from the success callback. A
     * failed login leaves the user on this page with only a log entry.
     */
    @Override
    public void goLive(final CourseLive courseLive) {
        if(isLoginSuccess){
            CourseDetailActivity.start(this, courseLive.getLiveId() ,courseLive.getLiveChapterName(), 0 , true);
        }else{
            loginLive(course, new OnLoginSuccessListener() {
                @Override
                public void onLoginSuccess() {
                    CourseDetailActivity.start(LiveCourseDetailActivity.this, courseLive.getLiveId() ,courseLive.getLiveChapterName(), 0 , true);
                }
            });
        }

    }

    @Override
    public void showNextTimeToast() {
        ToastUtil.ShortToast("下次再来",true);
    }

    @Override
    public void updateAppContent(AppContent appContent) {
        // Content made only of digits is treated as an account number for a chat deep link; any
        // other content is opened as a page in WebViewActivity. For example, "123456" goes to the
        // deep link and "abc" goes to the web view.
        if (null == appContent)
            return;
        boolean result = appContent.getContent().matches("[0-9]+");

        if (result) {

            // Checks that the app is installed before firing the deep link, because with no app to
            // handle the URI the start would fail.
            if (!checkApkExist(this, "com.tencent.mobileqq")) {
                showToast("你还没有安装QQ客户端");
            } else {
                String qq = appContent.getContent();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq + "&version=1")));
            }
        } else {
            WebViewActivity.start(LiveCourseDetailActivity.this, "联系客服", "" + appContent.getContent(), "2");
        }
    }

    @Override
    public void showConsultDialog() {
    }

    /**
     * Updates the counter and icon locally after the presenter reports a successful like.
     */
    @Override
    public void collectSuss(String succ) {
        showToast("已点赞");
        isFavorited = true;
        courseFavoriteCount++;
        tvCollect.setText(courseFavoriteCount + "");
        imgCollect.setBackgroundResource(R.drawable.icon_cours_likepressed);
    }

    @Override
    public void collectFail(String fail) {
        showToast("点赞失败");
    }

    @Override
    public void cancleCollectSuss(String succ) {
        showToast("已取消点赞");

        // Posts a CancleCollectEvent with "3" on RxBus so that other subscribers can react to the
        // unlike, then lowers the local counter.
        RxBus.getDefault().post(new CancleCollectEvent("3"));

        isFavorited = false;
        courseFavoriteCount--;
        tvCollect.setText(courseFavoriteCount + "");
        imgCollect.setBackgroundResource(R.drawable.icon_course_likenormal);

    }

    @Override
    public void cancleCollectFail(String fail) {
        showToast("取消失败");

    }

    /**
     * Opens a chat with the consultant's account, falling back to the fixed account when the
     * consultant has none.
     */
    @Override
    public void showConsultant(ConsultantModel consultantModel) {
        if (!checkApkExist(this, "com.tencent.mobileqq")) {
            showToast("你还没有安装QQ客户端");
        } else {
            if (StringUtils.isEmpty(consultantModel.getQqId())) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + "100000000" + "&version=1")));
            } else {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + consultantModel.getQqId() + "&version=1")));
            }
        }
    }

    @Override
    public void updateIntroFragment(CourseDetail course) {
        // The null check covers a callback that comes before initViewPager has created the
        // fragment.
        if (courseIntroWebFragment != null) {
            courseIntroWebFragment.setCourse(course);
        }
    }

    @Override
    public void updateCatalogFragment(CourseDetail course, List<CourseChapter> chapters, CourseChapter.Child courseChild) {
        if (catalogFragment != null) {
            catalogFragment.setCatalog(chapters, course ,courseChild);
        }
    }

    /**
     * Stamps the page's isBought flag onto each resource object it was given, then passes a copy
     * of the list to the fragment. The flag is only accurate after receivedCourseDetail has set
     * isBought.
     */
    @Override
    public void updateResourceFragment(List<CourseSourse> resources, List<CourseEntity> courseEntityLists) {
        List<CourseSourse> courseSourseLists = new ArrayList<>();
        if (resourceFragment != null) {

            if(resources.size() == 0){

            }else{
                for(CourseSourse courseSourse: resources){
                    courseSourse.setBought(isBought);
                    courseSourseLists.add(courseSourse );
                }
            }

            resourceFragment.setResource(courseSourseLists,courseEntityLists);
        }
    }

    @Override
    public void updateMoreContentFragment(List<CourseSourse> resources, List<CourseEntity> courseEntityLists, List<Teacher> teacherLists) {
        // Forwards all three lists to the handouts tab unchanged.
        moreContentFragment.setRequestData(resources, courseEntityLists, teacherLists);
    }

    @Override
    public boolean checkApkExist(Context context, String packageName) {
        // A null or empty name reports the package as missing without asking the system.
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            // getApplicationInfo throws NameNotFoundException when the package is absent, and that
            // exception is the "not installed" result.
            context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Each share callback closes the dialog and shows a toast with the outcome.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        shareDialog.dismiss();
        showToast("分享成功");
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        shareDialog.dismiss();
        showToast("分享失败");
    }

    @Override
    public void onCancel(Platform platform, int i) {
        shareDialog.dismiss();
        showToast("分享取消");
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to VdsAgent before dispatching it.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.ac_course_detail_iv_share:
                getPresenter().clickShare();
                break;
            case R.id.ac_course_detail_ll_contact:  // 点击立即咨询按钮。
                getPresenter().updateAppContent(14);  // get service info;
                break;
            case R.id.ac_course_detail_ll_fav:      // 点击点赞按钮
                // Toggles the like based on the last known state; the counter changes only when
                // the presenter reports success.
                if (!isFavorited) {
                    getPresenter().collectCourse();
                } else {
                    getPresenter().cancleCollectCourse();
                }
                break;
            case R.id.ac_course_detail_tv_add_to_my_courses:    // 点击报名或者添加按钮[同一个按钮，不同的功能]。
                // A null clickButtonType becomes "", which matches no case, so taps before the
                // detail has loaded do nothing.
                switch (clickButtonType == null ? "" : clickButtonType){
                    case "1": // 已报名，不做处理。
                        break;

                    case "3": // 添加至我的课程
                        getPresenter().clickAddToMyCourses(editionId + "");
                        break;

                    case "4": // 立即报名(¥****)
                        // A logged-out user is sent to LoginActivity with type "0" instead of the
                        // order page.
                        if (!UserLoginComponent.isLoggedIn(LiveCourseDetailActivity.this)) {
                            Bundle b = new Bundle();
                            b.putString("type", "0");
                            LoginActivity.start(LiveCourseDetailActivity.this, b);
                        } else {

                            Bundle bundle = new Bundle();
                            // Builds the order from the edition fields set in
                            // receivedCourseDetail; the long course id is cast to int.
                            OrderConfirm orderConfirm = OrderConfirm.builder()
                                    .setTypePay(1)
                                    .setCourseType(2)
                                    .setId((int) course.getId()) //订单Id 或者Course id
                                    .setEditionId(editionId)
                                    .setEditionName(editionName)
                                    .setCoverImg(course.getCoverImg())
                                    .setNeedAddr(isSend_)//是否需要地址。
                                    .setName(course.getName())
                                    .setDesc(course.getDescription())
                                    .setPriceYuan(currentEditionPrice)
                                    .setSalePriceYuan(originEditionPrice)
                                    .setValidityDate(validityDate).build();
                            bundle.putParcelable("orderConfirm", orderConfirm);

                            OrderConfirmActivity.start(LiveCourseDetailActivity.this, bundle);
                        }
                        break;
                    case "5": // 售罄功能。
                        showToast("课程异常火爆，已售罄，请关注下期开课信息");
                        break;
                }
                break;



            case R.id.rl_icon_expand:
                // The catalog reports back whether it is now expanded, and the button icon is
                // swapped to match.
                catalogFragment.expand(new CourseCatalogFragment.FABonClickListener() {
                    @Override
                    public void FABonClick(boolean isExpandable) {
                            if (isExpandable){
                                fabExpand.setImageResource(R.drawable.icon_course_close);
                            } else {
                                fabExpand.setImageResource(R.drawable.icon_course_expand);
                            }
                    }
                });
                break;
            case R.id.fab_icon_scrollup:
                courseIntroWebFragment.scrollUp();

                break;
            // The live banner works only for a bought course; otherwise it shows a toast asking
            // the user to buy or add the course first.
            case R.id.ll_go_live_content:
                if(isBought){
                    getPresenter().clickLive();
                }else{
                    ToastUtil.ShortToast("请购买／添加后在进行播放",false);
                }
                break;
            case R.id.iv_back:
                onBackPressed();
                break;

        }
    }

    /**
     * Only leaving through onBackPressed (the system back or ivBack) reports the browse. The
     * duration is in whole seconds; for example, entering at 10,000 ms and leaving at 75,500 ms
     * gives 65.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        leaveActivityTime = System.currentTimeMillis();
        getPresenter().sendPushBrowse(courseId_ + "", ((leaveActivityTime - goinActiityTime) / 1000) + "");
    }

    /**
     * For a bought course, a liveStatus of 1 goes to the live path, 0 goes to replay in the
     * course's live room, and any other value reports that the session has not started yet.
     */
    public void playLiveOrReplayItem(final CourseChapter.Child item) {

        if(isBought){
            if(item.getLiveStatus() == 1){
                getPresenter().clickLive();
            }else if(item.getLiveStatus() == 0){
                loginReplay(item, course.getLiveroomId());
            }else{
                ToastUtil.ShortToast("该节课程未到直播时间",false);
            }
        }else{
            ToastUtil.ShortToast("请购买／添加后在进行播放",false);
        }
    }

    /**
     * Registers replay login parameters for the room and the item's ccid, then starts the login.
     * Success opens CourseDetailActivity with the item's ccid and name, and its last argument is
     * true only for liveStatus 1. Failure shows the exception message in a toast.
     */
    public void loginReplay(final CourseChapter.Child item,String liveRoomid){
        DWLiveReplay.getInstance().setLoginParams(new DWLiveReplayLoginListener() {
            @Override
            public void onException(DWLiveException exception) {
                ToastUtil.ShortToast("登录视频播放失败：" + exception.getMessage(), false);
            }

            @Override
            public void onLogin(TemplateInfo templateInfo) {
                CourseDetailActivity.start(LiveCourseDetailActivity.this, item.getCcid() ,item.getName(), 0 , item.getLiveStatus() == 1);
            }
        }, false, "YOUR_CC_USER_ID", liveRoomid, item.getCcid(),
                UserInfoPref.get(LiveCourseDetailActivity.this).getNickName(),
                "YOUR_CC_PASSWORD");
        DWLiveReplay.getInstance().startLogin();
    }

    /**
     * Callback that lets goLive open the live screen only after loginLive succeeds.
     */
    interface OnLoginSuccessListener{
        void onLoginSuccess();
    }
}
