/*
 * The activity is the View half of an MVP pair. It forwards taps and player events to
 * CourseDetailPresenter, and the presenter answers through the Contract callbacks such as
 * receivedCourseDetail and playVideo. onCreate first lets the presenter check the intent, then
 * either plays a live source alone or wires the course page and asks for details. The course-page
 * steps share course, playingChild, playStartTime and editionId. course stays null until details
 * arrive, and any step that needs it checks for null first. Progress reports pair the player
 * position with the time since the last report, then restart that clock.
 */
package com.valrevio.kdtk.main.body.course.coursedetail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.core.util.StringUtils;
import com.valrevio.kdtk.main.body.adapter.TabAdapter;
import com.valrevio.kdtk.main.body.course.coursedetail.catalog.CourseCatalogFragment;
import com.valrevio.kdtk.main.body.course.coursedetail.introduction.CourseIntroWebFragment;
import com.valrevio.kdtk.main.body.course.coursedetail.introduction.RateCourseDialog;
import com.valrevio.kdtk.main.body.course.coursedetail.morecontent.MoreContentFragment;
import com.valrevio.kdtk.main.body.course.coursedetail.practrice.ClassPracticeFragment;
import com.valrevio.kdtk.main.body.course.order.OrderConfirmActivity;
import com.valrevio.kdtk.main.body.question.exam.ExamQuestionActivity;
import com.valrevio.kdtk.main.body.webview.WebViewActivity;
import com.valrevio.kdtk.main.component.MediaDownloadComponent;
import com.valrevio.kdtk.main.component.UserLoginComponent;
import com.valrevio.kdtk.main.constant.Constants;
import com.valrevio.kdtk.main.model.AppContent;
import com.valrevio.kdtk.main.model.CCDefinition;
import com.valrevio.kdtk.main.model.ClassPractice;
import com.valrevio.kdtk.main.model.ConsultantModel;
import com.valrevio.kdtk.main.model.CourseChapter;
import com.valrevio.kdtk.main.model.CourseDetail;
import com.valrevio.kdtk.main.model.CourseEntity;
import com.valrevio.kdtk.main.model.CourseSourse;
import com.valrevio.kdtk.main.model.Editions;
import com.valrevio.kdtk.main.model.PaperModel;
import com.valrevio.kdtk.main.model.Teacher;
import com.valrevio.kdtk.main.model.VideoPlayOver;
import com.valrevio.kdtk.main.model.event.PlayProgressEvent;
import com.valrevio.kdtk.main.module.model.OrderConfirm;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;
import com.valrevio.kdtk.main.widget.videocontroller.cumstomvideo.LandLayoutVideo;

import java.util.Arrays;
import java.util.List;

/**
 * 录播课课程详情与播放：上面是播放器，下面是介绍、目录、随堂练习、更多内容四页，底部是咨询、分享、点赞、
 * 下载、评分和报名（免费课加入我的课程，付费课去确认订单）。哪一节能播由 CourseDetailPresenter 决定；
 * 暂停、换节和离开页面时把看到的位置发给服务器（/chapter/watch.htm）。
 * 直播课的直播间和回放（从直播课详情页带 live_id 打开）只用播放器，不请求课程详情。
 */
public class CourseDetailActivity extends AppMvpActivity<CourseDetailContract.Presenter> implements CourseDetailContract.View,
        View.OnClickListener {

    /**
     * Intent extra keys written by the start methods below; they are package-visible, not private.
     */
    static final String KEY_COURSE_ID = "course_id";
    static final String KEY_CATEGORY_ID = "categoryId";
    static final String KEY_EDITION_ID = "editionId";
    static final String KEY_TURN_TYPE = "turn_type";
    static final String KEY_LIVE_ID = "live_id";
    static final String KEY_LIVE_NAME = "live_name";
    static final String KEY_START_POSITION = "start_position";
    static final String KEY_IS_LIVE = "is_live";

    private LandLayoutVideo player;
    private ViewPager viewPager;
    private ImageView imgCollect;
    private TextView tvCollect;
    private TextView btnAddToMyCourses;
    private View flAddToMyCourses;

    private CourseIntroWebFragment courseIntroWebFragment;
    private CourseCatalogFragment catalogFragment;
    private ClassPracticeFragment classPracticeFragment;
    private MoreContentFragment moreContentFragment;
    private ShareDialog shareDialog;
    private RateCourseDialog rateCourseDialog;
    private DownloadDialog downloadDialog;

    /**
     * Null until receivedCourseDetail runs, and it stays null on the live path.
     */
    private CourseDetail course;
    /**
     * The section now playing, set only in playVideo. While it is null, sendProgressLook and the
     * completion callback do nothing.
     */
    private CourseChapter.Child playingChild;
    /** 开始看当前这一节的时间，用来算观看时长 */
    private long playStartTime;
    /**
     * Changed only by the collect success callbacks, so a tap on the like button sends a like or
     * an unlike depending on this local flag.
     */
    private boolean isFavorited;
    private int favoriteCount;
    /**
     * Worked out in receivedCourseDetail so that it names an edition in the course's list whenever
     * one exists. It is then used for adding to my courses and for the order.
     */
    private int editionId;
    private int turnType;
    /**
     * Entry time, used in onBackPressed to report how long the page was open.
     */
    private long goinActivityTime;

    /**
     * type 为 2 时打开目录页，其他打开介绍页；categoryId 为要播放的一节的 id（0 为上次看到的或第一节）
     */
    public static void start(Context context, long id, int type, int categoryId) {
        // Uses edition 0.
        start(context, id, type, categoryId, 0);
    }

    /**
     * editionId 为要显示的课程版本（0 为默认版本）
     */
    public static void start(Context context, long id, int type, int categoryId, int editionId) {
        Intent intent = new Intent(context, CourseDetailActivity.class);
        intent.putExtra(KEY_COURSE_ID, id);
        intent.putExtra(KEY_TURN_TYPE, type);
        intent.putExtra(KEY_CATEGORY_ID, categoryId);
        intent.putExtra(KEY_EDITION_ID, editionId);
        context.startActivity(intent);
    }

    public static void start(Context context, long id) {
        // Type 0 opens the introduction tab, and categoryId 0 leaves the section choice open.
        start(context, id, 0, 0);
    }

    /**
     * 直播间或回放：liveId 为直播间或回放视频的 id，name 为这一节的名称，startPosition 为开始的位置（秒）
     */
    public static void start(Context context, String liveId, String name, int startPosition, boolean isLive) {
        // No course id is put in this intent. onCreate checks for a non-empty live id before it
        // touches any course-only view.
        Intent intent = new Intent(context, CourseDetailActivity.class);
        intent.putExtra(KEY_LIVE_ID, liveId);
        intent.putExtra(KEY_LIVE_NAME, name);
        intent.putExtra(KEY_START_POSITION, startPosition);
        intent.putExtra(KEY_IS_LIVE, isLive);
        context.startActivity(intent);
    }

    @Override
    public CourseDetailContract.Presenter createPresenter() {
        return new CourseDetailPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_course_detail);
        // Taken before anything else so the browse time counts from the moment the page was
        // created.
        goinActivityTime = System.currentTimeMillis();

        player = (LandLayoutVideo) findViewById(R.id.ac_course_detail_video);
        // The back view can be null, so it is only wired when present.
        if (player.getBackView() != null) {
            player.getBackView().setOnClickListener(v -> onBackPressed());
        }

        // If the presenter rejects the intent, only the error is shown and nothing below runs, so
        // no other click or callback is set up.
        if (!getPresenter().init(getIntent())) {
            showErrorMessage(getString(R.string.invalid_page_argument));
            return;
        }
        String liveId = getIntent().getStringExtra(KEY_LIVE_ID);
        if (!TextUtils.isEmpty(liveId)) {
            // 直播间或回放只用播放器
            findViewById(R.id.ac_course_detail_ll_content).setVisibility(View.GONE);
            player.setUp(liveId, false, getIntent().getStringExtra(KEY_LIVE_NAME));
            // The start position in the intent is in seconds and the player wants milliseconds: 90
            // becomes 90000.
            player.setSeekOnStart(getIntent().getIntExtra(KEY_START_POSITION, 0) * 1000L);
            player.startPlayLogic();
            return;
        }
        turnType = getIntent().getIntExtra(KEY_TURN_TYPE, 0);

        imgCollect = (ImageView) findViewById(R.id.img_collect);
        tvCollect = (TextView) findViewById(R.id.tv_collect);
        btnAddToMyCourses = (TextView) findViewById(R.id.ac_course_detail_tv_add_to_my_courses);
        flAddToMyCourses = findViewById(R.id.ac_course_detail_fl_add_to_my_courses);
        findViewById(R.id.ac_course_detail_ll_contact).setOnClickListener(this);
        findViewById(R.id.ac_course_detail_iv_share).setOnClickListener(this);
        findViewById(R.id.ac_course_detail_ll_fav).setOnClickListener(this);
        findViewById(R.id.ac_course_detail_iv_download).setOnClickListener(this);
        findViewById(R.id.ac_course_detail_iv_rate).setOnClickListener(this);
        btnAddToMyCourses.setOnClickListener(this);

        // The dialogs are made once and reused; their confirm callbacks go straight to the
        // presenter.
        shareDialog = new ShareDialog();
        rateCourseDialog = new RateCourseDialog(this, rating -> getPresenter().clickRateDialogConfirm(rating));
        downloadDialog = new DownloadDialog(children -> getPresenter().downloadMedia(children));

        // 一节播完：记下进度，取这一章的练习，接着播下一节
        player.setStandardVideoAllCallBack(new StandardVideoAllCallBack() {
            @Override
            public void onClickStartError(String url, Object... objects) {
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                // Reports while playingChild still names the section that just finished, because
                // the next playVideo will replace it.
                if (playingChild != null) {
                    sendProgressLook();
                    getPresenter().requestVideoOver((int) playingChild.getId());
                    getPresenter().playNextVideo(0);
                }
            }

            @Override
            public void onPlayError(String url, Object... objects) {
            }
        });

        // The pager and its fragments exist before details are requested, so later update
        // callbacks find catalogFragment and the others already set.
        initViewPager();
        getPresenter().requestCourseDetail();
    }

    private void initViewPager() {
        courseIntroWebFragment = CourseIntroWebFragment.newInstance(false);
        catalogFragment = CourseCatalogFragment.newInstance(false);
        classPracticeFragment = ClassPracticeFragment.newInstance();
        moreContentFragment = MoreContentFragment.newInstance();
        viewPager = (ViewPager) findViewById(R.id.ac_course_detail_vp);
        viewPager.setAdapter(new TabAdapter(getSupportFragmentManager(),
                Arrays.<Fragment>asList(courseIntroWebFragment, catalogFragment, classPracticeFragment, moreContentFragment),
                Arrays.asList("课程介绍", "课程目录", "随堂练习", "讲义资料")));
        // A limit of 3 with four pages keeps every page alive, so updates can reach a fragment
        // that is not on screen.
        viewPager.setOffscreenPageLimit(3);
        // Turn type 2 picks index 1, the catalog tab; any other value picks the introduction.
        viewPager.setCurrentItem(turnType == 2 ? 1 : 0);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.ac_course_detail_tl);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Event listening is paired with onPause, so events are only handled while the page is in
        // front.
        getPresenter().listenEvent();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getPresenter().stopListenEvent();
        // Pausing first freezes the position before sendProgressLook reads it.
        player.onVideoPause();
        sendProgressLook();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.release();
    }

    @Override
    public void onBackPressed() {
        // Duration is sent in whole seconds as text: 125400 ms becomes "125". On the live path
        // course is null, so nothing is sent.
        super.onBackPressed();
        if (course != null) {
            getPresenter().sendPushBrowse(course.getId() + "", ((System.currentTimeMillis() - goinActivityTime) / 1000) + "");
        }
    }

    /**
     * 目录里点了一节
     */
    public void playCatalogItem(CourseChapter.Child item, Pair<Integer, Integer> position) {
        // Tapping the section already playing is ignored, so playback does not restart.
        if (playingChild != null && playingChild.getId() == item.getId()) {
            return;
        }
        // Reports progress for the old section before the presenter switches to the new one.
        sendProgressLook();
        // The third argument is true only when the item has a non-empty Ccid.
        getPresenter().playVideoItem(item, position, !TextUtils.isEmpty(item.getCcid()), 0, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ac_course_detail_ll_contact:
                getPresenter().updateAppContent(14);
                break;
            case R.id.ac_course_detail_iv_share:
                getPresenter().clickShare();
                break;
            case R.id.ac_course_detail_ll_fav:
                // The local flag chooses between like and unlike; it only flips when the presenter
                // reports success.
                if (isFavorited) {
                    getPresenter().cancleCollectCourse();
                } else {
                    getPresenter().collectCourse();
                }
                break;
            case R.id.ac_course_detail_iv_download:
                getPresenter().clickDownload();
                break;
            case R.id.ac_course_detail_iv_rate:
                getPresenter().clickCourseRating();
                break;
            case R.id.ac_course_detail_tv_add_to_my_courses:
                clickAddButton();
                break;
            default:
                break;
        }
    }

    /**
     * 已加入的课程不再处理；免费课（第一个版本不要钱）直接加入我的课程；付费课先登录再去确认订单
     */
    private void clickAddButton() {
        // Taps before details arrive, or on a course already bought, do nothing.
        if (course == null || course.isBought()) {
            return;
        }
        Editions edition = currentEdition();
        // A course with no editions counts as free here.
        if (edition == null || edition.getIsFree()) {
            getPresenter().clickAddToMyCourses(0, editionId + "");
        } else if (!UserLoginComponent.isLoggedIn(this)) {
            UserLoginComponent.gotoLoginView((Context) this);
        } else {
            gotoOrderConfirmActivity(course);
        }
    }

    /**
     * Returns the edition whose id equals editionId. If none matches, it returns the first
     * edition, and it returns null when the list is missing or empty. Example: with ids [3, 7],
     * editionId 7 gives edition 7, and editionId 5 gives edition 3.
     */
    private Editions currentEdition() {
        if (course == null || course.getEditions() == null || course.getEditions().isEmpty()) {
            return null;
        }
        for (Editions e : course.getEditions()) {
            if (e.getId() == editionId) {
                return e;
            }
        }
        return course.getEditions().get(0);
    }

    @Override
    public void receivedCourseDetail(CourseDetail courseDetail, String status, CourseChapter.Child curVideo, int startPosition, int offLinePosition) {
        this.course = courseDetail;
        isFavorited = courseDetail.isFavorited();
        favoriteCount = courseDetail.getFavoriteCount();
        tvCollect.setText(favoriteCount + "");
        imgCollect.setBackgroundResource(isFavorited ? R.drawable.icon_cours_likepressed : R.drawable.icon_course_likenormal);

        // 版本：已购买的课程用买的版本，否则用打开时指定的版本，都没有时用第一个版本
        editionId = courseDetail.isBought() ? courseDetail.getBoughtEditionId() : offLinePosition;
        Editions edition = currentEdition();
        if (edition != null) {
            editionId = edition.getId();
        }
        // The button text follows the same three cases as clickAddButton: bought, free, or paid
        // with the edition's price.
        if (courseDetail.isBought()) {
            btnAddToMyCourses.setText("已加入我的课程");
            flAddToMyCourses.setBackgroundResource(R.color.appTextGrayNine);
        } else if (edition == null || edition.getIsFree()) {
            btnAddToMyCourses.setText("添加至我的课程");
            flAddToMyCourses.setBackgroundResource(R.color.colorPrimary);
        } else {
            btnAddToMyCourses.setText("立即购买 (¥" + edition.getpresidentPriceYuan() + ")");
            flAddToMyCourses.setBackgroundResource(R.color.colorPrimary);
        }
        if (curVideo == null) {
            // With no section to play, the player is set up with an empty source and the course
            // name as its title.
            player.setUp("", false, courseDetail.getName());
        }

        shareDialog.setShareTitle(courseDetail.getName());
        shareDialog.setShareContent(courseDetail.getDescription());
        // The share link is the server base URL from Constants followed by /course/ and the course
        // id.
        shareDialog.setShareUrl(Constants.net_url + "/course/" + courseDetail.getId());
        shareDialog.setShareImgUrl(courseDetail.getCoverImg());
    }

    @Override
    public void playVideo(CourseChapter.Child curVideo, Pair<Integer, Integer> positionArray, boolean needUpdateTitle, int startSeekPosition) {
        playingChild = curVideo;
        // Restarts the watch clock so the next report only counts time spent on this section.
        playStartTime = System.currentTimeMillis();
        // 视频由 CC 点播的视频 id 指明；这里的播放器没有解码器，只记状态和位置
        player.setUp(curVideo.getCcid(), false, curVideo.getName());
        // Seconds to milliseconds, as in onCreate.
        player.setSeekOnStart(startSeekPosition * 1000L);
        player.startPlayLogic();
        // Refreshes the catalog so it can show the section just started.
        if (catalogFragment != null && course != null) {
            catalogFragment.setCatalog(course.getCourseChapterLists(), course, curVideo);
        }
    }

    @Override
    public void playVideoUnable(CourseChapter.Child curVideo, boolean needChangeVideoName, int errorCode) {
        // 还没有在播的一节时，播放器停在初始状态，显示这一节（或课程）的名称；正在播的不打断
        if (playingChild == null) {
            // Title falls back from the section name to the course name, then to an empty string.
            player.setUp("", false, curVideo == null ? (course == null ? "" : course.getName()) : curVideo.getName());
        }
    }

    @Override
    public void sendProgressLook() {
        // 只有登录的用户有观看进度
        if (playingChild == null || course == null || !UserLoginComponent.isLoggedIn(this)) {
            return;
        }
        // The player position is in milliseconds and is cut to whole seconds: 61500 becomes 61.
        int watchPoint = player.getCurrentPosition() / 1000;
        int watchInterval = (int) ((System.currentTimeMillis() - playStartTime) / 1000);
        // Resetting here keeps time from being counted twice. If playVideo ran at t and reports
        // follow at t+30s and t+50s, they send 30 and then 20.
        playStartTime = System.currentTimeMillis();
        getPresenter().sendLookProgress((int) playingChild.getId(), watchPoint, watchInterval);
    }

    @Override
    public void lookProgressEvent(PlayProgressEvent event) {
        // Progress from an event carries no watch interval, so 0 is sent.
        getPresenter().sendLookProgress(event.getChapterId(), event.getPosition(), 0);
    }

    @Override
    public void stopPlayingByNetworkChange() {
        player.onVideoPause();
    }

    @Override
    public void startLivePlay(int sourceId) {
        player.setUp(String.valueOf(sourceId), false, course == null ? "" : course.getName());
        player.startPlayLogic();
    }

    @Override
    public void videoPlayOver(VideoPlayOver videoPlayOver) {
        // 看完一节后有练习时，取出这份试卷
        if (videoPlayOver != null && videoPlayOver.getPaperId() > 0) {
            getPresenter().requestionPaperInfo(videoPlayOver.getPaperId());
        }
    }

    @Override
    public void updateExamInfo(PaperModel paper) {
        Bundle bundle = new Bundle();
        bundle.putString("paperId", paper.getId() + "");
        bundle.putInt("excerType", 11);
        bundle.putString("type", "0");
        // courseId is empty when details have not loaded.
        bundle.putString("courseId", course == null ? "" : course.getId() + "");
        bundle.putString("title", paper.getTitle());
        ExamQuestionActivity.start(this, bundle);
    }

    @Override
    public void browseTimeSucc() {
    }

    @Override
    public void updateCourseDetial() {
        getPresenter().requestCourseDetail();
    }

    @Override
    public void updateCatalogFragment(CourseDetail courseDetail, List<CourseChapter> chapters, CourseChapter.Child curVideo) {
        catalogFragment.setCatalog(chapters, courseDetail, curVideo);
    }

    @Override
    public void updateClassPracticeFragment(List<ClassPractice> classPractices, CourseDetail courseDetail) {
        classPracticeFragment.setClassPractice(classPractices, courseDetail);
    }

    @Override
    public void updateIntroFragment(CourseDetail courseDetail, int orderState) {
        courseIntroWebFragment.setCourse(courseDetail, orderState);
    }

    @Override
    public void updateResourceFragment(List<CourseSourse> resources, List<CourseEntity> books) {
        // 讲义在“更多内容”页显示；已购买的课程才能打开讲义
        if (resources != null) {
            // Only sets each resource's bought flag; the method itself shows nothing.
            for (CourseSourse resource : resources) {
                resource.setBought(course != null && course.isBought());
            }
        }
    }

    @Override
    public void updateMoreContentFragment(List<CourseSourse> resources, List<CourseEntity> books, List<Teacher> teachers) {
        moreContentFragment.setRequestData(resources, books, teachers);
    }

    @Override
    public void updateCCVideoInfo(String mediaId, List<CCDefinition> definitionList) {
        // Only a missing or empty definition list gets a reply, a toast saying the video cannot be
        // downloaded.
        if (definitionList == null || definitionList.isEmpty()) {
            showMessage("该视频暂不能下载");
        }
    }

    @Override
    public void gotoOrderConfirmActivity(CourseDetail courseDetail) {
        // With no edition, the order carries an empty edition name, prices of 0 and no address.
        Editions edition = currentEdition();
        Bundle bundle = new Bundle();
        OrderConfirm orderConfirm = OrderConfirm.builder()
                .setTypePay(1)
                .setCourseType(1)
                .setId((int) courseDetail.getId())
                .setEditionId(editionId)
                .setEditionName(edition == null ? "" : edition.getName())
                .setCoverImg(courseDetail.getCoverImg())
                .setNeedAddr(edition != null && edition.isSend())
                .setName(courseDetail.getName())
                .setDesc(courseDetail.getDescription())
                .setPriceYuan(edition == null ? 0 : edition.getPresidentPrice())
                .setSalePriceYuan(edition == null ? 0 : edition.getOriginalPrice())
                .setValidityDate(courseDetail.getSaleDeadline()).build();
        bundle.putParcelable("orderConfirm", orderConfirm);
        OrderConfirmActivity.start(this, bundle);
    }

    @Override
    public void showShare() {
        shareDialog.show(this);
    }

    @Override
    public void showShareInFullScreen() {
        shareDialog.show(this);
    }

    @Override
    public void showRatingDialog(CourseDetail mCourseDetial) {
        rateCourseDialog.show(mCourseDetial);
    }

    @Override
    public void showDownloadDialog(CourseDetail mCourseDetial, List<CourseChapter> chapters) {
        // 下载列表要知道哪些已经下载过
        if (MediaDownloadComponent.getInstance() == null) {
            // Starts the component with the application context, so it does not hold on to this
            // activity.
            MediaDownloadComponent.init(getApplicationContext());
        }
        downloadDialog.show(this, chapters);
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void collectSuss(String msg) {
        showToast("已点赞");
        isFavorited = true;
        // The local count goes up by one instead of being fetched again: 12 becomes 13.
        // cancleCollectSuss reverses this.
        favoriteCount++;
        tvCollect.setText(favoriteCount + "");
        imgCollect.setBackgroundResource(R.drawable.icon_cours_likepressed);
    }

    @Override
    public void collectFail(String msg) {
        showToast("点赞失败");
    }

    @Override
    public void cancleCollectSuss(String msg) {
        showToast("已取消点赞");
        isFavorited = false;
        favoriteCount--;
        tvCollect.setText(favoriteCount + "");
        imgCollect.setBackgroundResource(R.drawable.icon_course_likenormal);
    }

    @Override
    public void cancleCollectFail(String msg) {
        showToast("取消失败");
    }

    @Override
    public void updateAppContent(AppContent appContent) {
        if (appContent == null) {
            return;
        }
        // 全是数字的内容是客服 QQ 号，用 QQ 打开；其他当网址打开
        if (appContent.getContent().matches("[0-9]+")) {
            openQQ(appContent.getContent());
        } else {
            WebViewActivity.start(this, "联系客服", appContent.getContent(), "2");
        }
    }

    @Override
    public void showConsultant(ConsultantModel consultant) {
        // A fixed fallback number is used when the consultant has no QQ id.
        openQQ(StringUtils.isEmpty(consultant.getQqId()) ? "100000000" : consultant.getQqId());
    }

    private void openQQ(String qq) {
        // checks whether the QQ package is installed before sending the chat intent.
        if (!checkApkExist(this, "com.tencent.mobileqq")) {
            showToast("你还没有安装QQ客户端");
        } else {
            // Opens a QQ chat through its URI scheme, with the number given as uin.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq + "&version=1")));
        }
    }
}
