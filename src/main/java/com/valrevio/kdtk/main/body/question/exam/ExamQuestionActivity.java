/*
 * Drives a paged exam screen for one of several practice, mock-exam, error-book, collection and
 * answer-analysis modes, all chosen by the launch Bundle. initData picks the mode and asks the
 * presenter for questions; the presenter's update callbacks refill the shared examItemLists, and
 * adapterNotify rebuilds the ViewPager pages and the per-page arrays. Answers that fragments
 * report through onQuestionAnswer are stored on the ExamItem or ExamSubtitles models.
 * initDataAnwser then turns those models into the answer card and the submission list that
 * toReport saves and forwards to a report screen. Call order matters: initView, then initViewPage,
 * then initData; initDataAnwser must run before any submission.
 */
package com.valrevio.kdtk.main.body.question.exam;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.media.util.AnimationUtils;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk.core.util.ToastUtil;
import com.valrevio.kdtk.main.body.adapter.fragmentadapter.ExamQuestionAdapter;
import com.valrevio.kdtk.main.body.course.coursedetail.ShareDialog;
import com.valrevio.kdtk.main.body.guide.PreferenceHelper;
import com.valrevio.kdtk.main.body.mokao.ExamMoKaoReportActivity;
import com.valrevio.kdtk.main.body.personal.yjfk.OpinionBackActivity;
import com.valrevio.kdtk.main.body.question.exam.report.ExamReportActivity;
import com.valrevio.kdtk.main.body.question.fragment.QuestionItemFragment1;
import com.valrevio.kdtk.main.body.question.inter.MoKaoFinishListener;
import com.valrevio.kdtk.main.body.question.inter.RefreshListener;
import com.valrevio.kdtk.main.body.question.paid.PayDialog;
import com.valrevio.kdtk.main.body.question.view.CollectDialog;
import com.valrevio.kdtk.main.body.question.view.PopupMenu;
import com.valrevio.kdtk.main.constant.Constants;
import com.valrevio.kdtk.main.constant.SPConstants;
import com.valrevio.kdtk.main.inter.OnChildViewPagerActivityCallBack;
import com.valrevio.kdtk.main.inter.OnQuestionAnswerFragment;
import com.valrevio.kdtk.main.inter.OnQuestionAnswerListener;
import com.valrevio.kdtk.main.inter.OnWithChildViewPagerFragment;
import com.valrevio.kdtk.main.model.AnswerParam;
import com.valrevio.kdtk.main.model.ChoiceAnswer;
import com.valrevio.kdtk.main.model.ExamAnswer;
import com.valrevio.kdtk.main.model.ExamItem;
import com.valrevio.kdtk.main.model.ExamSubtitles;
import com.valrevio.kdtk.main.model.JsonParameter;
import com.valrevio.kdtk.main.model.MoKaoPaperModel;
import com.valrevio.kdtk.main.model.PaperModel;
import com.valrevio.kdtk.main.model.event.PageIndexEvent;
import com.valrevio.kdtk.main.model.event.WXPaySuccEvent;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;
import com.valrevio.kdtk.main.pref.AnswerParamPref;
import com.valrevio.kdtk.main.pref.QuestionAnaylzePref;
import com.valrevio.kdtk.main.pref.UserSelectionsPref;
import com.valrevio.kdtk.main.util.MoKaoTimerUtils;

import io.rong.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @ClassName: ExamQuestionActivity
 * @Description: 刷题
 */
public class ExamQuestionActivity extends AppMvpActivity<ExamQuestionContract.Presenter> implements ExamQuestionContract.View,
        OnQuestionAnswerListener, OnChildViewPagerActivityCallBack, PlatformActionListener, RefreshListener
        , MoKaoFinishListener, PopupMenu.OnItemClickListener, PayDialog.PaySuccessListener {
    private static final String TAG = ExamQuestionActivity.class.getSimpleName();
    private ImageView rl_left_back;
    private ImageView imgMore;
    private TextView tvSeeAnswer;//查看答案
    private TextView tvCommit;//提交试卷
    private TextView tv_title;//标题
    private TextView tvCollectTv; //收藏
    private ImageView ivGesture;
    private TextView tvAnswerCard;//答题卡
    private ConstraintLayout llAnswerCard;
    private ImageView rlDelectBack;
    private TextView tvCommitPaper;
    private RecyclerView recyclerViewAnswer;
    private TextView tv_paper_name;
    private TextView seeAnsewer;
    public static final int REQUEST_REPORT = 10000;
    private boolean isVisible = false;//默认不显示解析
    private int time = 0;
    /**
     * Set false when a drag starts and true once the pager settles or goes idle. An idle state
     * with it still false means the user dragged without the pager moving to another page.
     */
    private boolean misScrolled = false;
    private FragmentManager fm;
    private ExamQuestionAdapter adapter;
    private ViewPager view_page;
    /**
     * The same list instance is handed to ExamQuestionAdapter in initViewPage, and every loader
     * clears and refills it in place rather than replacing it. An entry whose id starts with "-"
     * is a mock-exam group header and is not counted as a question. An entry whose answer type is
     * "8" holds its questions as ExamSubtitles.
     */
    private List<ExamItem> examItemLists = new ArrayList<>();

    private long currentTime = 0;//刷题开始时间
    private long commitTime = 0;//交卷时间
    private String paperId = "";//试卷ID
    /**
     * Replaced in initData by the "excerType" extra, or by 0 when that extra is absent. The value
     * selects the loading request, whether submitting is offered, and which report and
     * JsonParameter fields toReport builds.
     */
    private int excerType = 8;// 刷题组件类型

    private int courseId = 0;
    private int subjectCode = 0;

    private String unifiedSubjectId;
    private String collegeSubjectId;
    private String counselBookId;

    private String paperCourseId = "";
    /**
     * Holds the selected page plus one and stays 0 until onPageSelected has fired once. Back
     * handling asks before quitting only when this is non-zero, so returning to the first page
     * after a swipe still gives 1 and still asks.
     */
    private int postionPaper = 0;
    private int postionSecond = 0;
    private String titleStr = "";// 试卷标题
    private Dialog dialog;
    private Dialog dialog_quit;
    private Dialog paySuccessDialog;
    private boolean isCurrentFavorite = false; // 当前题目是否被收藏
    public static List<ExamAnswer> examAnswerLists;// 解析卡
    private String channelId_ = "";
    private String practiceId = "";
    private TextView tvCount;
    private String reportType = "";
    /**
     * Each entry maps one answer-card cell to a pager page (parentIndex) and to a subquestion
     * within it (childIndex, or -1 for a plain question). In analysis mode it is read from
     * QuestionAnaylzePref; otherwise initDataAnwser rebuilds it.
     */
    private List<ChoiceAnswer> choiceAnswerLists;// 解析卡列表
    /**
     * Built by initDataAnwser with one entry per countable question, including placeholders for
     * unanswered ones, and read by toReport when the paper is submitted.
     */
    private List<AnswerParam> userSelectionListCommit;// 提交的列表
    private AnswerChoiceAdapter examAnswerChoiceAdapter;
    private String isHaveSubjectId = "0";
    private String postion_ = "0";
    private int subjectId = 0;
    /**
     * "0" loads only the error lists and "1" loads all lists in analysis mode. The value is also
     * passed to the adapter on every adapterNotify.
     */
    private String errorOrAll = "-1";
    /**
     * When true, the screen only shows saved answers with analysis. The submit, see-answer and
     * bottom-bar controls stay hidden, and quitting needs no confirmation.
     */
    private boolean isJieXi = false;
    private CollectDialog collectDialog;
    private ShareDialog shareDialog;
    /**
     * Mirrors the current page's fragment as last read by setCollect. The collect button uses it
     * to choose between cancelling and opening the folder dialog.
     */
    private boolean isFavorite;//是否被收藏
    /**
     * Indexed by pager position and recreated with the list size on every adapterNotify, so any
     * stored entries are dropped whenever questions reload.
     */
    private AnswerParam[] questionAnswerLists;
    /**
     * Sized to the page count and handed to the adapter. showPageIndex uses its length as the
     * number of pages.
     */
    private OnQuestionAnswerFragment[] questionItemFragmentLists;
    private List<String> strIds;
    private Integer isMaterial_;
    private int itemId_;
    private Integer subtitleItemId_;
    private Timer timer;
    private TimerTask timerTask;
    //模考
    private int simulateId;//模考id
    private MoKaoTimerUtils moKaoTimerUtils;//计时器
    /**
     * Question count over the whole list: each subquestion of a type "8" item counts, and group
     * headers do not. It is the denominator of the "n/total" text.
     */
    private int allPageCount;//总页数
    private PopupMenu popupMenu;//弹出窗口
    private List<AnswerParam> answerParamList;//解析

    /**
     * Forwards the caller's Bundle unchanged, so the caller must supply the keys initData reads,
     * such as "excerType" and the mode-specific ids.
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent;
        intent = new Intent(context, ExamQuestionActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * @param context
     * @param questionType 用于判断请求试卷还是收藏夹
     * @param type
     */
    public static void start(Context context, int questionType, String type, String title, int paperId, List examItemIds) {
        // Stores the numbers as Strings, so the paperId here is readable by the getString calls in
        // initData. This overload never sets "excerType", so initData treats the launch as mode 0.
        Intent intent;
        intent = new Intent(context, ExamQuestionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("questionType", questionType + "");
        bundle.putString("type", type);
        bundle.putString("title", title);
        bundle.putSerializable("examItemIds", (Serializable) examItemIds);
        bundle.putString("paperId", paperId + "");
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * @param context
     */
    public static void start(Context context) {
        // Launches with no extras. getExtras then returns null, initData skips all loading, and
        // the pager stays empty.
        Intent intent;
        intent = new Intent(context, ExamQuestionActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initView must precede initViewPage because it assigns view_page. initViewPage must
        // precede initData because initData and the presenter callbacks use the adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_exercise_question_new);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        View titleBar = findViewById(R.id.top_title_bar);
        setImmersionBar(titleBar).statusBarDarkFont(true, 0.2f).init();
        initView();
        initViewPage();
        // The stored question index is reset to "0" on every entry. The back, quit and submit
        // paths reset it in the same way.
        PreferenceHelper.write(ExamQuestionActivity.this, SPConstants.SHARED_PREFERENCE_NAME, SPConstants.QUESTION_INDEX, "0");//设置到第一页
        initData();
        // Taken after the load requests are issued, so the practice start time sent in
        // JsonParameter excludes view setup but may still include network time.
        currentTime = System.currentTimeMillis();

        shareDialog = new ShareDialog(this);
        shareDialog.setShareContent("考研不是一个人的战场，快来和我并肩战斗");
        shareDialog.setShareUrl(Constants.net_url + "");
        shareDialog.setShareTitle("口袋题库考研——刷好题上好课");
        shareDialog.setShareImgUrl("http://img.sharehost.example/share_icon.png");
    }

    /**
     * Reads the launch extras and dispatches on mode. Analysis mode is checked first and overrides
     * any excerType. Each other branch fires exactly one presenter request whose update* callback
     * later fills the pager. Nothing happens when the extras are null.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            unifiedSubjectId = bundle.getString("UnifiedSubjectId");
            collegeSubjectId = bundle.getString("CollegeSubjectId");
            counselBookId = bundle.getString("CounselBookId");
            // Defaults to 0. It is only used by mode 12, which requests that mock paper and passes
            // the id to the mock report.
            simulateId = bundle.getInt("SimulateId", 0);
            excerType = bundle.getInt("excerType", 0);
            titleStr = bundle.getString("title");
            isJieXi = bundle.getBoolean("IsJieXi", false);
            // The gesture hint appears only outside analysis mode. It is hidden again on the first
            // page change or when setAnswerJieXi runs.
            if (!isJieXi) {
                ivGesture.setVisibility(View.VISIBLE);
            } else {
                ivGesture.setVisibility(View.GONE);
            }
            subjectCode = bundle.getInt("subjectCode", 0);
            if (isJieXi) {
                tvSeeAnswer.setVisibility(View.GONE);
                tvCommit.setVisibility(View.GONE);
                tv_title.setText("题目解析");
                tv_paper_name.setText("解析卡");
                tvAnswerCard.setText("解析卡");
                tvCommitPaper.setVisibility(View.GONE);
                // Integer.parseInt on this value further down picks the saved list. Values other
                // than "0" and "1" leave choiceAnswerLists and answerParamList null, so
                // initAnswerParamList adds nothing.
                errorOrAll = bundle.getString("type");
                postion_ = bundle.getString("position");
                isHaveSubjectId = bundle.getString("isHaveSubjectId");
                // "1" uses the global Constants.QUESTION_SUBJECT_ID. A missing or other value
                // leaves subjectId at its earlier value.
                if (isHaveSubjectId != null && isHaveSubjectId.equals("0")) {
                    subjectId = 0;
                } else if (isHaveSubjectId != null && isHaveSubjectId.equals("1")) {
                    subjectId = Constants.QUESTION_SUBJECT_ID;
                }
                // The card cells and the answer parameters come from two separate preference
                // stores. They are loaded as a pair so the card positions line up with the rebuilt
                // pages.
                switch (Integer.parseInt(errorOrAll)) {
                    case 0:
                        choiceAnswerLists = QuestionAnaylzePref.getError(this);
                        answerParamList = AnswerParamPref.getError(this);
                        break;
                    case 1:
                        choiceAnswerLists = QuestionAnaylzePref.getAll(this);
                        answerParamList = AnswerParamPref.getAll(this);
                        break;
                }
                // Builds pages from the saved answers without any network request.
                initAnswerParamList();

            } else if (excerType == 3) {// 智能刷题
                // Smart practice reads courseId as a String and channelId as a String, then sends
                // the parsed channel id with mode 3.
                courseId = Integer.parseInt(bundle.getString("courseId"));
                channelId_ = bundle.getString("channelId");
                reportType = bundle.getString("type");
                getPresenter().requestChannlPaperInfo(null, 3, Integer.parseInt(channelId_));
            } else if (excerType == 9) {//课程内模考
                channelId_ = bundle.getString("channelId");
                courseId = bundle.getInt("courseId");
                paperId = bundle.getString("paperId");
                //请求试卷信息
                getPresenter().requestPaperInfo(Integer.parseInt(paperId));
            } else if (excerType == 10) {//平台模考
                paperId = bundle.getString("paperId");
                //请求试卷信息
                getPresenter().requestPaperInfo(Integer.parseInt(paperId));
            } else if (excerType == 11) {//试卷类型
                paperId = bundle.getString("paperId");
                reportType = bundle.getString("type");
                practiceId = bundle.getString("practiceId");
                paperCourseId = bundle.getString("courseId");
                //请求试卷信息
                getPresenter().requestPaperInfo(Integer.parseInt(paperId));
            } else if (excerType == 12) {//在线模考
                // Online mock hides "see answer" and the bottom bar. The title view is given to
                // MoKaoTimerUtils, which counts down from the "MokaoTime" extra in 1000 ms steps;
                // updateMoKaoPaperInfo starts it once the paper arrives.
                tvSeeAnswer.setVisibility(View.GONE);
                setBottomVisible(View.GONE);
                long time = bundle.getLong("MokaoTime", 0);
                moKaoTimerUtils = new MoKaoTimerUtils(this, this, tv_title, "HH:mm:ss" + getString(R.string.mokao_time_out_commit), time, 1000);
                paperId = bundle.getString("paperId");
                //请求试卷信息
                getPresenter().requestMoKaoPaper(simulateId);
            } else if (excerType == 2) {//章节题库
                courseId = bundle.getInt("courseId");
                getPresenter().requestChannlPaperInfo(courseId, excerType, null);
            } else if (excerType == 4) {//错题本
                courseId = bundle.getInt("courseId");
                // Random and unified default to 0 and -1 when the extras are absent. Both go
                // straight to the error-book request.
                int random = bundle.getInt("Random", 0);
                int unified = bundle.getInt("unified", -1);
                getPresenter().requestErrorPaperInfo(unified, courseId, random);
            } else if (excerType == 13) {//收藏本
                // Here channelId arrives as an int, unlike modes 3 and 9 where it is a String. It
                // is stored as text so toReport can parse it back.
                int id = bundle.getInt("channelId", 0);
                channelId_ = String.valueOf(id);
                int collectType = bundle.getInt("CollectType", 0);
                int random = bundle.getInt("Random", 0);
                getPresenter().requestCollectPaperInfo(id, collectType, random);
            }
            if (!TextUtils.isEmpty(titleStr)) {
                // Titles longer than 11 characters keep their first 11 characters plus "...". A
                // 12-character title therefore shows 11 characters and "...".
                if (titleStr.length() > 11) {
                    tv_title.setText(titleStr.substring(0, 11) + "...");
                } else {
                    tv_title.setText(titleStr);
                }
            }
            // Applied after the branch so the adapter receives the mode even before questions
            // arrive.
            adapter.setExcerType(excerType);

        }
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    /**
     * Rebuilds pages from saved AnswerParam entries in analysis mode. Rows of type "8" become one
     * ExamSubtitles each and are merged under a parent item. A second pass numbers the questions
     * in order, and the pager then jumps to the requested position.
     */
    private void initAnswerParamList() {
        if (answerParamList != null) {
            for (int i = 0; i < answerParamList.size(); i++) {
                ExamItem examItem = new ExamItem();
                AnswerParam answerParam = answerParamList.get(i);
                List<ExamSubtitles> mList = new ArrayList<>();
                // A type "8" row carries one subquestion's answer, so it goes into the subtitle.
                // Any other row carries the whole item's answer.
                if (answerParam.getType().equals("8")) {
                    ExamSubtitles examSubtitles = new ExamSubtitles();
                    examSubtitles.setId(answerParam.getSubtitleItemId());
                    examSubtitles.setAnswerType(answerParam.getSubtitleItemType());
                    examSubtitles.setAnswerParam(answerParam);
                    mList.add(examSubtitles);
                } else {
                    examItem.setAnswerParam(answerParam);
                }
                examItem.setScore(answerParam.getTotalScore());
                examItem.setExamSubtitles(mList);
                examItem.setId(String.valueOf(answerParam.getItemId()));
                examItem.setMaterialType(answerParam.getMaterialType());
                examItem.setAnswerType(answerParam.getType());

                //合并
                int index = examItemLists.indexOf(examItem);
                // indexOf relies on ExamItem equality. When an equal item already exists, this
                // row's subtitle is appended to it instead of creating another page, so each
                // material question stays one page holding all its subquestions.
                if (index == -1) {
                    examItemLists.add(examItem);
                } else {
                    examItemLists.get(index).getExamSubtitles().addAll(examItem.getExamSubtitles());
                }
            }
            // Numbers questions in display order. Example: a plain item, then a type "8" item with
            // two subtitles, then a plain item, gets numbers 1, then 2 and 3 on the subtitles,
            // then 4.
            int index = 0;
            for (int i = 0; i < examItemLists.size(); i++) {
                ExamItem examItem = examItemLists.get(i);
                if (TextUtils.equals("8", examItem.getAnswerType())) {
                    List<ExamSubtitles> examSubtitles = examItem.getExamSubtitles();
                    for (int j = 0; j < examSubtitles.size(); j++) {
                        index++;
                        examSubtitles.get(j).setIndex(index);
                    }
                } else {
                    index++;
                    examItem.setIndex(index);
                }
            }
            adapter.setJieXi(isJieXi);
            adapter.setExcerType(excerType);
            adapterNotify();
            // Analysis is always shown in this mode. setAnswerJieXiVisible itself does nothing
            // while isJieXi is true.
            isVisible = true;
            setAnswerJieXiVisible();
            // The saved position indexes choiceAnswerLists. The jump is skipped for the error-only
            // list ("0").
            if (!TextUtils.isEmpty(postion_) && !errorOrAll.equals("0")) {
                setCurrentItem(Integer.parseInt(postion_));
            }
        }
    }


    /**
     * Looks up the views and creates the popup menu and answer-card adapter. Tapping a card cell
     * hides the card and jumps to that question through setCurrentItem.
     */
    public void initView() {
        popupMenu = new PopupMenu(this, false);
        rl_left_back = (ImageView) findViewById(R.id.rl_left_back);
        tvSeeAnswer = (TextView) findViewById(R.id.see_ansewer);
        tvCommit = (TextView) findViewById(R.id.commit);
        imgMore = (ImageView) findViewById(R.id.img_more);
        imgMore.setVisibility(View.VISIBLE);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tvCollectTv = (TextView) findViewById(R.id.collect_timu);
        ivGesture = (ImageView) findViewById(R.id.iv_gesture);
        tv_paper_name = (TextView) findViewById(R.id.tv_paper_name);
        tvAnswerCard = (TextView) findViewById(R.id.tv_answer_card);
        view_page = (ViewPager) findViewById(R.id.view_page);
        llAnswerCard = (ConstraintLayout) findViewById(R.id.ll_answer_card);
        // The card's top padding is the action bar height converted with px2dip plus 10, so the
        // card opens below the title bar.
        int statusBarHeight = CommonUtil.getActionBarHeight(this);
        int dp = CommonUtil.px2dip(this, statusBarHeight) + 10;
        llAnswerCard.setPadding(0, dp, 0, 0);
        rlDelectBack = (ImageView) findViewById(R.id.rl_delect_back);
        tvCommitPaper = (TextView) findViewById(R.id.tv_commit_paper);
        recyclerViewAnswer = (RecyclerView) findViewById(R.id.fr_all_course_rv_custom);

        examAnswerChoiceAdapter = new AnswerChoiceAdapter();
        recyclerViewAnswer.setAdapter(examAnswerChoiceAdapter);
        rl_left_back.setImageDrawable(getResources().getDrawable(R.drawable.exam_close));
        examAnswerChoiceAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                showAndhideAnswerCard(AnimationUtils.AnimationState.STATE_HIDDEN);
                setCurrentItem(position);
            }
        });
    }

    /**
     * @param position 解析位置列表 和 答案卡位置列表的对应关系
     */
    private void setCurrentItem(int position) {
        // Translates an answer-card position into a pager page, then into a subquestion of that
        // page when childIndex is not -1. Positions at or beyond the card size are ignored.
        if (position < choiceAnswerLists.size()) {
            ChoiceAnswer choiceAnswer = choiceAnswerLists.get(position);
            if (position >= 0) {
                view_page.setCurrentItem(choiceAnswer.getParentIndex(), true);
            }
            // The child jump applies only when the page fragment has its own child pager.
            if (choiceAnswer.getChildIndex() != -1 && adapter.getItem(choiceAnswer.getParentIndex()) instanceof OnWithChildViewPagerFragment) {
                OnWithChildViewPagerFragment withChildViewPagerFragment = (OnWithChildViewPagerFragment) adapter.getItem(choiceAnswer.getParentIndex());
                if (withChildViewPagerFragment != null) {
                    if (position >= 0) {
                        withChildViewPagerFragment.setCurrentItem(choiceAnswer.getChildIndex());
                    }
                }
            }
        }
    }

    /**
     * Creates the adapter over examItemLists and attaches the page listener. The listener keeps
     * the title, the favourite icon and the analysis state in step with the visible page, and it
     * opens the answer card when the user swipes past the last page.
     */
    public void initViewPage() {
        fm = getSupportFragmentManager();
        // The activity is registered as refresh, answer and mock-finish listener, so fragments
        // call back into refresh, onQuestionAnswer and timeFinish.
        adapter = new ExamQuestionAdapter(fm, examItemLists);
        adapter.setRefreshListener(this);
        adapter.setListener(this);
        adapter.setMoKaoFinishListener(this);
        view_page.setAdapter(adapter);
        view_page.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                ivGesture.setVisibility(View.GONE);
                // postionSecond keeps the raw index and postionPaper the index plus one, so
                // postionPaper is non-zero after any selection.
                postionPaper = position + 1;
                postionSecond = position;
                // Gives a provisional number from the questions before this page. It is
                // overwritten just below by the stored index of the item or of the current
                // subquestion.
                int pageCount = getPageCountBeforeIndex(position);
                setTitleStr(pageCount);
                // For a page with a child pager, the number comes from the subquestion currently
                // shown there. An empty subtitle list leaves the provisional number.
                if (adapter.getItem(position) instanceof OnWithChildViewPagerFragment) {
                    OnWithChildViewPagerFragment withChildViewPagerFragment = (OnWithChildViewPagerFragment) adapter.getItem(position);
                    ExamItem examItem = examItemLists.get(position);
                    int currentPosition = withChildViewPagerFragment.getCurrentPosition();
                    if (!examItem.getExamSubtitles().isEmpty()) {
                        int index = examItem.getExamSubtitles().get(currentPosition).getIndex();
                        setTitleStr(index);
                    }
                } else {
                    int index = examItemLists.get(position).getIndex();
                    setTitleStr(index);
                }
                setCollect();

                // Every page change resets analysis to shown in analysis mode and hidden
                // otherwise.
                isVisible = isJieXi ? true : false;
                setAnswerJieXiVisible();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        // Only a drag that ends idle without settling on the last page opens the
                        // card. Example: on the last page the user pulls left, so the state goes
                        // DRAGGING and then IDLE with misScrolled still false, and the card
                        // appears.
                        if (view_page.getCurrentItem() == view_page.getAdapter().getCount() - 1 && !misScrolled) {
                            showAndhideAnswerCard(AnimationUtils.AnimationState.STATE_SHOW);
                            initDataAnwser();
                        }
                        misScrolled = true;
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        misScrolled = false;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        misScrolled = true;
                        break;
                }
            }
        });
    }

    /**
     * @param index 题组中的题目 子列表 解析卡中 选中的状态
     */
    private void setTitleStr(int index) {
        // Example: index 3 with allPageCount 10 gives "3/10", shown in the analysis title as "[
        // 第3/10题 ]".
        String pageText = index + "/" + allPageCount;
        if (isJieXi) {
            tv_title.setText("[ " + "第" + pageText + "题" + " ]");
        }

        // With no questions there is no page fragment to update, so only the title text may
        // change.
        if (examItemLists == null || examItemLists.size() <= 0) {
            return;
        }
        // The text goes to the fragment of the current pager page. Fragments of other types, such
        // as group headers, get nothing.
        int parentposition = view_page.getCurrentItem();
        Fragment fragment = (Fragment) adapter.getItem(parentposition);
        if (fragment instanceof OnWithChildViewPagerFragment) {
            OnWithChildViewPagerFragment withChildViewPagerFragment = (OnWithChildViewPagerFragment) fragment;
            withChildViewPagerFragment.setTvPosition(pageText);
        } else if (fragment instanceof QuestionItemFragment1) {
            QuestionItemFragment1 questionItemFragment = (QuestionItemFragment1) fragment;
            questionItemFragment.setTvPosition(pageText);
        }
    }

    @Override
    public ExamQuestionContract.Presenter createPresenter() {
        return new ExamQusetionPresenter();
    }

    /**
     * Advances one page, or at the end opens the answer card and rebuilds its data. Used by
     * startKaoShi and by the event overload below.
     */
    public void showPageIndex() {
        int mPageIndex = view_page.getCurrentItem() + 1;
        // questionItemFragmentLists has one slot per page, so its length is the page count.
        if (mPageIndex < questionItemFragmentLists.length) {
            view_page.setCurrentItem(mPageIndex, true);
        } else {
            showAndhideAnswerCard(AnimationUtils.AnimationState.STATE_SHOW);
            initDataAnwser();
        }
    }

    @Override
    public void showPageIndex(PageIndexEvent pageIndexEvent) {
        int mPageIndex = view_page.getCurrentItem() + 1;
        if (mPageIndex < questionItemFragmentLists.length) {
            view_page.setCurrentItem(mPageIndex, true);
        } else {
            showAndhideAnswerCard(AnimationUtils.AnimationState.STATE_SHOW);
            initDataAnwser();
        }
    }

    /**
     * After a successful add, the current fragment is marked favourite first, so that setCollect
     * then reads the new state back into the icon.
     */
    @Override
    public void addCollectScuu() {
        showToast("收藏成功");
        if (examItemLists != null && examItemLists.size() > 0) {
            // 通知 fragements刷新是否收藏
            int parentposition = view_page.getCurrentItem();
            Fragment fragment = (Fragment) adapter.getItem(parentposition);
            if (fragment instanceof OnWithChildViewPagerFragment) {
                OnWithChildViewPagerFragment withChildViewPagerFragment = (OnWithChildViewPagerFragment) fragment;
                withChildViewPagerFragment.setFavorite(true);
            } else if (fragment instanceof QuestionItemFragment1) {
                QuestionItemFragment1 questionItemFragment = (QuestionItemFragment1) fragment;
                questionItemFragment.setFavorite(true);
            }
        }
        setCollect();
    }

    /**
     * Same order as addCollectScuu: update the fragment, then re-read it through setCollect.
     */
    @Override
    public void cancleCollectScuu() {
        showToast("取消收藏成功");
        // 通知 fragements刷新是否收藏
        if (examItemLists != null && examItemLists.size() > 0) {
            int parentposition = view_page.getCurrentItem();
            Fragment fragment = (Fragment) adapter.getItem(parentposition);
            if (fragment instanceof OnWithChildViewPagerFragment) {
                OnWithChildViewPagerFragment withChildViewPagerFragment = (OnWithChildViewPagerFragment) fragment;
                withChildViewPagerFragment.setFavorite(false);
            } else if (fragment instanceof QuestionItemFragment1) {
                QuestionItemFragment1 questionItemFragment = (QuestionItemFragment1) fragment;
                questionItemFragment.setFavorite(false);
            }
        }
        setCollect();

    }


    @Override
    public void updatePaperInfo(PaperModel paperModel) {
        // The list is cleared before the empty check, so an empty paper leaves the pager without
        // any pages.
        examItemLists.clear();
        if (paperModel.getExamItems().size() == 0) {
            ToastUtil.showShort(this, "暂无试题");
        } else {
            examItemLists.addAll(paperModel.getExamItems());
            paperId = paperModel.getId() + "";
            titleStr = paperModel.getTitle();
            reportType = "2";
            adapterNotify();
        }
    }

    @Override
    public void updateMoKaoPaperInfo(MoKaoPaperModel paperModel) {
        // Flattens the mock paper into one page list: each group adds a header item, then that
        // group's questions. Example: groups of 3 and 2 questions give 7 pages and an allPageCount
        // of 5.
        examItemLists.clear();
        if (paperModel.getExamPaperGroup().size() == 0) {
            ToastUtil.showShort(this, "暂无试卷");
        } else {
            for (int i = 0; i < paperModel.getExamPaperGroup().size(); i++) {
                ExamItem eItem = new ExamItem();
                MoKaoPaperModel.ExamPaperGroupBean examPaperGroupBean = paperModel.getExamPaperGroup().get(i);
                // The "-" prefix marks a header. getPageCountBeforeIndex and initDataAnwser skip
                // such ids, and their "8"-type check does not apply to them.
                eItem.setId("-" + examPaperGroupBean.getId());
                eItem.setGroupName(examPaperGroupBean.getGroupName());
                eItem.setScore(examPaperGroupBean.getScore());

                // Headers carry the group's ordinal, starting at 0, as their index.
                eItem.setIndex(i);
                examItemLists.add(eItem);
                examItemLists.addAll(examPaperGroupBean.getExamItems());
            }
            paperId = paperModel.getId() + "";
            titleStr = paperModel.getTitle();
            reportType = "2";
            adapterNotify();
            //开始计时
            if (moKaoTimerUtils != null) {
                // The countdown starts only after the paper is loaded and the pages are rebuilt.
                // An empty paper never starts it.
                moKaoTimerUtils.start();
            }
        }
    }

    private void adapterNotify() {
        // Both arrays are recreated at the new size, so the page count, the adapter and the
        // per-page arrays always agree after a reload.
        questionItemFragmentLists = new OnQuestionAnswerFragment[examItemLists.size()];
        questionAnswerLists = new AnswerParam[examItemLists.size()];
        adapter.setFragmentLists(questionItemFragmentLists);
        adapter.setErrorOrAll(errorOrAll);
        adapter.notifyDataSetChanged();
        // Passing the full size counts every question in the list.
        allPageCount = getPageCountBeforeIndex(examItemLists.size());
        // The first question's number is shown directly, because setting a new adapter need not
        // fire onPageSelected for page 0.
        setTitleStr(1);
    }

    /**
     * @param state 答题卡显示和隐藏
     */
    private void showAndhideAnswerCard(AnimationUtils.AnimationState state) {
        AnimationUtils.showAndHiddenTopAnimation(llAnswerCard, state, 300L, false);
    }

    /**
     * @param index
     * @return 当前下标的总页数
     */
    private int getPageCountBeforeIndex(int index) {
        // Counts the questions on pages 0 to index-1. Type "8" items add their subtitle count,
        // plain items add 1, and header items with a "-" id add 0. Example: header, plain, type
        // "8" with 3 subtitles and plain give a count of 5 for index 4 and 1 for index 2.
        int allPageSize = 0;
        for (int i = 0; i < index; i++) {
            ExamItem examItem = examItemLists.get(i);
            if (TextUtils.equals("8", examItem.getAnswerType())) {
                List<ExamSubtitles> examSubtitles = examItem.getExamSubtitles();
                allPageSize = allPageSize + examSubtitles.size();
            } else {
                if (!examItem.getId().startsWith("-")) {
                    allPageSize++;
                }
            }
        }
        return allPageSize;
    }

    @Override
    public void updateChannlPaperInfo(List<ExamItem> channlePaperModelLists) {
        // Unlike updatePaperInfo, an empty result keeps the existing pages and only shows a toast.
        if (channlePaperModelLists.size() == 0) {
            ToastUtil.showShort(this, "暂无试题");
        } else {
            examItemLists.clear();
            examItemLists.addAll(channlePaperModelLists);
            reportType = "2";
            adapterNotify();
        }
    }

    @Override
    public void updateCollectPaperInfo(List<ExamItem> channlePaperModelLists) {
        // Same handling as the channel result. The practice mode was fixed in initData.
        if (channlePaperModelLists.size() == 0) {
            ToastUtil.showShort(this, "暂无试题");
        } else {
            examItemLists.clear();
            examItemLists.addAll(channlePaperModelLists);
            reportType = "2";
            adapterNotify();
        }
    }

    @OnClick({R.id.rl_left_back, R.id.collect_timu, R.id.tv_answer_card, R.id.commit, R.id.see_ansewer, R.id.tv_commit_paper, R.id.rl_delect_back, R.id.img_more})
    @Instrumented
    public void onClick(View view) {
        // VdsAgent.onClick is called first on every tap, before the per-view branch.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.rl_left_back:
                // After a page change outside analysis mode, leaving asks for confirmation through
                // showQuitDialog. Otherwise the screen closes and the stored index is reset.
                if (postionPaper != 0 && !isJieXi) {
                    showQuitDialog();
                } else {
                    finish();
                    PreferenceHelper.write(this, SPConstants.SHARED_PREFERENCE_NAME, SPConstants.QUESTION_INDEX, "0");
                }
                break;

            case R.id.img_more:
                popupMenu.showLocation(R.id.img_more);
                // The listener is set on every open, and onClick(MENUITEM, String) handles the
                // choice.
                popupMenu.setOnItemClickListener(this);
                break;

            case R.id.rl_delect_back:
                showAndhideAnswerCard(AnimationUtils.AnimationState.STATE_HIDDEN);
                break;

            case R.id.collect_timu:
                // Already favourite: cancel directly. Otherwise open the folder dialog, which is
                // built once and reused; it reloads its folders through initDate on each open.
                if (isFavorite) {
                    setFavoriteP(-1);
                } else {
                    if (collectDialog == null) {
                        collectDialog = new CollectDialog(this);
                        collectDialog.builder(1);
                    }
                    collectDialog.setTitle("选择考题收藏夹");
                    collectDialog.initDate();
                }
                break;

            case R.id.tv_answer_card:
                showAndhideAnswerCard(AnimationUtils.AnimationState.STATE_SHOW);
                initDataAnwser();
                break;

            case R.id.commit:
            case R.id.tv_commit_paper:
                // The title-bar button rebuilds the card data before counting unanswered
                // questions. The card's own submit button relies on the data built when the card
                // was opened.
                if (view.getId() == R.id.commit) {
                    initDataAnwser();
                }
                // The submit time is taken when the confirm dialog opens, not when the user
                // confirms.
                commitTime = System.currentTimeMillis();
                PreferenceHelper.write(this, SPConstants.SHARED_PREFERENCE_NAME, SPConstants.QUESTION_INDEX, "0");//设置到第一页
                showCommitDialog();
                break;
            case R.id.see_ansewer:
                // Flips analysis visibility for the current page only. Changing page resets it
                // through onPageSelected.
                isVisible = isVisible ? false : true;
                setAnswerJieXiVisible();
                break;
        }
    }

    @Override
    public void onClick(PopupMenu.MENUITEM item, String str) {
        // The popup passes its choice as numeric text: "2" shares, and "3" opens feedback for the
        // current question. Other values do nothing.
        Bundle bundle = new Bundle();
        switch (Integer.parseInt(str)) {
            case 2:
                shareDialog.show(this);
                break;
            case 3:
                if (examItemLists != null && examItemLists.size() != 0) {
                    int parentposition = view_page.getCurrentItem();
                    Fragment fragment = (Fragment) adapter.getItem(parentposition);
                    int id = -1;
                    int subtitleStatus = -1;
                    // A material page reports the visible subquestion id with subtitleStatus 1,
                    // while a plain page reports the item id with status 0. Both ids must parse as
                    // integers.
                    if (fragment instanceof OnWithChildViewPagerFragment) {
                        OnWithChildViewPagerFragment withChildViewPagerFragment = (OnWithChildViewPagerFragment) fragment;
                        ExamSubtitles examSubtitles = examItemLists.get(parentposition).getExamSubtitles().get(withChildViewPagerFragment.getCurrentPosition());
                        id = Integer.parseInt(examSubtitles.getId());
                        subtitleStatus = 1;
                    } else {
                        subtitleStatus = 0;
                        id = Integer.parseInt(examItemLists.get(parentposition).getId());
                    }
                    bundle.putInt("subtitleStatus", subtitleStatus);
                    bundle.putInt("referenceId", id);
                    bundle.putInt("subjectId", Constants.QUESTION_SUBJECT_ID);
                    bundle.putString("type", 3 + "");
                    OpinionBackActivity.start(this, bundle);
                } else {
                    showToast("内容为空，不能提交");
                }
                break;

        }
    }

    /**
     * Pushes isVisible to the current page's fragment and switches the button between "收起答案" and
     * "查看答案". In analysis mode nothing changes.
     */
    private void setAnswerJieXiVisible() {
        if (!isJieXi) {
            int parentposition = view_page.getCurrentItem();
            Fragment fragment = adapter.getItem(parentposition);
            if (fragment instanceof OnWithChildViewPagerFragment) {
                OnWithChildViewPagerFragment withChildViewPagerFragment = (OnWithChildViewPagerFragment) fragment;
                withChildViewPagerFragment.getAnswerJieXi(isVisible);
            } else if (fragment instanceof QuestionItemFragment1) {
                QuestionItemFragment1 questionItemFragment = (QuestionItemFragment1) fragment;
                questionItemFragment.getAnswerJieXi(isVisible);
            }
            String name = "";
            int idDed;
            if (isVisible) {
                name = "收起答案";
                idDed = R.drawable.close_answer;
            } else {
                name = "查看答案";
                idDed = R.drawable.t_see_answer;
            }
            tvSeeAnswer.setText(name);
            tvSeeAnswer.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(idDed), null, null);
        }
    }

    /**
     * 刷新当前题目的收藏状态
     */
    public void setCollect() {
        // The favourite state is read from the fragment, not from the model, and the bottom bar is
        // shown only for question fragments. With an empty list, isFavorite keeps its last value.
        if (examItemLists != null && examItemLists.size() > 0) {
            int parentposition = view_page.getCurrentItem();
            Fragment fragment = (Fragment) adapter.getItem(parentposition);
            if (fragment instanceof OnWithChildViewPagerFragment) {
                OnWithChildViewPagerFragment withChildViewPagerFragment = (OnWithChildViewPagerFragment) fragment;
                isFavorite = withChildViewPagerFragment.isFavorite();
                setBottomVisible(View.VISIBLE);
            } else if (fragment instanceof QuestionItemFragment1) {
                QuestionItemFragment1 questionItemFragment = (QuestionItemFragment1) fragment;
                isFavorite = questionItemFragment.isFavorite();
                setBottomVisible(View.VISIBLE);
            } else {
                // Any other fragment type, such as a mock group header, hides collect, the answer
                // card and submit.
                setBottomVisible(View.GONE);
            }

        }
        // The collect icon follows isFavorite even when no fragment was read.
        Drawable collectDrawable = getResources().getDrawable(R.drawable.t_collect);
        if (isFavorite) {
            collectDrawable = getResources().getDrawable(R.drawable.t_collected);
        }
        tvCollectTv.setCompoundDrawablesWithIntrinsicBounds(null, collectDrawable, null, null);
    }

    /**
     * 收藏 答题卡 交卷 是否显示
     *
     * @param visible
     */
    public void setBottomVisible(int visible) {
        // In analysis mode the bottom controls stay as initData left them.
        if (!isJieXi) {
            tvCollectTv.setVisibility(visible);
            tvAnswerCard.setVisibility(visible);
            //错题本和收藏本不交卷
            if (excerType != 13 && excerType != 4) {
                tvCommit.setVisibility(visible);
            }
        }
    }

    public void setFavoriteP(int id) {
        // Chooses cancel or add from the fragment's own favourite flag, not from the argument.
        // Material pages send the parent item id, the subquestion id and flag 1; plain pages send
        // the item id, null and flag 0. The id argument is only forwarded to addCollection.
        if (examItemLists != null && examItemLists.size() > 0) {
            int parentposition = view_page.getCurrentItem();
            Fragment fragment = adapter.getItem(parentposition);
            if (fragment instanceof OnWithChildViewPagerFragment) {
                OnWithChildViewPagerFragment withChildViewPagerFragment = (OnWithChildViewPagerFragment) fragment;
                boolean isFavorite = withChildViewPagerFragment.isFavorite();
                int currentPosition = withChildViewPagerFragment.getCurrentPosition();
                ExamSubtitles examSubtitles = examItemLists.get(parentposition).getExamSubtitles().get(currentPosition);
                String subId = examSubtitles.getId();
                if (isFavorite) {
                    getPresenter().cancleCollection(1, Integer.parseInt(examItemLists.get(parentposition).getId()), Integer.parseInt(subId),
                            1, null);
                } else {
                    getPresenter().addCollection(1, id, Integer.parseInt(examItemLists.get(parentposition).getId()),
                            Integer.parseInt(subId), 1, null);
                }
            } else if (fragment instanceof QuestionItemFragment1) {
                QuestionItemFragment1 questionItemFragment = (QuestionItemFragment1) fragment;
                if (questionItemFragment.isFavorite()) {
                    getPresenter().cancleCollection(1, Integer.parseInt(examItemLists.get(parentposition).getId()), null,
                            0, null);
                } else {
                    getPresenter().addCollection(1, id, Integer.parseInt(examItemLists.get(parentposition).getId()),
                            null, 0, null);
                }
            }

        } else {
            showToast("内容为空，不能收藏");

        }
    }

    /**
     * 整理答题卡和待提交的答案列表
     */
    public void initDataAnwser() {
        // Rebuilds both lists from scratch in page order. Headers are skipped, each subquestion of
        // a type "8" item becomes its own card cell, and unanswered questions get a placeholder
        // AnswerParam, so the submission always holds one entry per question.
        choiceAnswerLists = new ArrayList<>();
        userSelectionListCommit = new ArrayList<>();
        for (int i = 0; i < examItemLists.size(); i++) {
            ExamItem examItem = examItemLists.get(i);
            if (!examItem.getId().startsWith("-")) {
                if (TextUtils.equals("8", examItem.getAnswerType())) {
                    List<ExamSubtitles> examSubtitles = examItem.getExamSubtitles();
                    for (int j = 0; j < examSubtitles.size(); j++) {
                        AnswerParam answerParam = examSubtitles.get(j).getAnswerParam();
                        addChoiceAnswer(i, j, answerParam);
                        if (answerParam != null) {
                            userSelectionListCommit.add(answerParam);
                        } else {
                            // The placeholder for an unanswered subquestion uses "1" with the
                            // subtitle id, and its material type is taken from both the item and
                            // the subtitle.
                            AnswerParam answerParam1_ = new AnswerParam(Integer.parseInt(examItemLists.get(i).getId()), "1", examSubtitles.get(j).getId() + "", "");
                            answerParam1_.setType(examItemLists.get(i).getAnswerType());
                            answerParam1_.setMaterialType(examItemLists.get(i).getMaterialType(), examSubtitles.get(j).getAnswerType());
                            userSelectionListCommit.add(answerParam1_);
                        }
                    }
                } else {
                    AnswerParam answerParam = examItem.getAnswerParam();
                    addChoiceAnswer(i, -1, answerParam);
                    if (answerParam != null) {
                        userSelectionListCommit.add(answerParam);
                    } else {
                        // The placeholder for an unanswered plain question uses "0" with no
                        // subtitle and a material subtype of "0".
                        AnswerParam answerParam1_ = new AnswerParam(Integer.parseInt(examItemLists.get(i).getId()), "0", "");
                        answerParam1_.setType(examItemLists.get(i).getAnswerType());
                        answerParam1_.setMaterialType(examItemLists.get(i).getMaterialType(), "0");
                        userSelectionListCommit.add(answerParam1_);
                    }
                }
            }
        }
        // The card adapter gets the new list instance each time, so earlier card cells are
        // discarded.
        examAnswerChoiceAdapter.setChoiceAnswerLists(choiceAnswerLists);
        examAnswerChoiceAdapter.notifyDataSetChanged();
    }

    private void addChoiceAnswer(int parentIndex, int childIndex, AnswerParam answerParam) {
        // The id is the 0-based card position and the name its 1-based label. The type defaults to
        // "3", which isCompletePaper counts as unanswered.
        ChoiceAnswer choiceAnswer = new ChoiceAnswer();
        choiceAnswer.setId(choiceAnswerLists.size() + "");
        choiceAnswer.setType("3");
        choiceAnswer.setName((choiceAnswerLists.size() + 1) + "");
        // In online mock mode a non-negative score marks the cell answered. Failing that, in any
        // mode a non-empty answer string marks it answered with "1".
        if (answerParam != null && excerType == 12 && answerParam.getScore() >= 0) {
            choiceAnswer.setType("1");
        } else if (answerParam != null && !TextUtils.isEmpty(answerParam.getAnswer())) {
            choiceAnswer.setType("1");
        }
        choiceAnswer.setParentIndex(parentIndex);
        choiceAnswer.setChildIndex(childIndex);
        choiceAnswerLists.add(choiceAnswer);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Every share outcome closes the share dialog. Only success and cancel show a toast.
        shareDialog.dismiss();
        showToast("分享成功");
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        shareDialog.dismiss();
    }

    @Override
    public void onCancel(Platform platform, int i) {
        shareDialog.dismiss();
        showToast("分享取消了");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter listens only while the screen is resumed. The matching stop is in
        // onDestroy.
        getPresenter().listenEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the countdown keeps a running timer from submitting after the screen is gone.
        if (moKaoTimerUtils != null) {
            moKaoTimerUtils.cancel();
            moKaoTimerUtils = null;
        }
        // Undoes the registrations made in onResume and onCreate.
        getPresenter().stopListenEvent();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 退出弹框
     */
    public void showQuitDialog() {
        // A new dialog is built on every call, unlike the submit dialog, which is reused.
        dialog_quit = new Dialog(this, R.style.Mydialog);
        View view = View.inflate(this, R.layout.dialog_quit_question, null);
        Button sure = (Button) view.findViewById(R.id.sure);
        Button cancle = (Button) view.findViewById(R.id.cancle);

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog_quit.dismiss();
                // Confirming resets the stored index to the first page before closing.
                PreferenceHelper.write(ExamQuestionActivity.this, SPConstants.SHARED_PREFERENCE_NAME, SPConstants.QUESTION_INDEX, "0");//设置到第一页
                finish();
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog_quit.dismiss();
            }
        });
        dialog_quit.setContentView(view);
        VdsAgent.showDialog(dialog_quit);
    }

    /**
     * 返回键处理
     */
    @Override
    public void onBackPressed() {
        // The current fragment may handle Back first. Otherwise Back closes an open answer card,
        // then asks before quitting after a page change outside analysis mode, and in any other
        // case finishes.
        int parentposition = view_page.getCurrentItem();
        Fragment fragment = (Fragment) adapter.getItem(parentposition);
        if (fragment instanceof OnWithChildViewPagerFragment) {
            OnWithChildViewPagerFragment withChildViewPagerFragment = (OnWithChildViewPagerFragment) fragment;
            if (withChildViewPagerFragment.onBackPressed()) {
                return;
            }
        } else if (fragment instanceof QuestionItemFragment1) {
            QuestionItemFragment1 questionItemFragment = (QuestionItemFragment1) fragment;
            if (questionItemFragment.onBackPressed()) {
                return;
            }
        }

        if (llAnswerCard.getVisibility() == View.VISIBLE) {
            showAndhideAnswerCard(AnimationUtils.AnimationState.STATE_HIDDEN);
        } else if (postionPaper != 0 && !isJieXi) {
            showQuitDialog();
        } else {
            finish();
        }
    }

    /**
     * 提交答案考试用
     */
    private void showCommitDialog() {
        // Built once and reused. tvCount is captured here so later calls only refresh the prompt.
        if (dialog == null) {
            dialog = new Dialog(this, R.style.Collect_Dialog);

            View view = getLayoutInflater().inflate(R.layout.commit_answer_dialog, null);
            tvCount = (TextView) view.findViewById(R.id.answer_count_text);

            view.findViewById(R.id.button_yes).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    toReport();
                    dialog.dismiss();
                }
            });
            view.findViewById(R.id.button_canel)
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            dialog.dismiss();
                        }
                    });

            dialog.setContentView(view);
        }
        if (tvCount != null) {
            String tip = "";
            // isCompletePaper counts "3" cells from the last initDataAnwser. Example: 2 cells
            // unanswered gives "尚有2题未作答，确定交卷吗？".
            if (isCompletePaper() == 0) {
                tip = "确定交卷吗？";
            } else {
                tip = "尚有" + isCompletePaper() + "题未作答，确定交卷吗？";
            }
            tvCount.setText(tip);
        }

        VdsAgent.showDialog(dialog);
    }

    /**
     * 交卷后 统计报告
     */
    private void toReport() {
        // Saves the submission list, opens the mock report for mode 12 or the normal report
        // otherwise, and closes this screen. The Bundle carries the channel, paper, mode and a
        // JsonParameter whose fields depend on the mode.
        Bundle bundle = new Bundle();
        showAndhideAnswerCard(AnimationUtils.AnimationState.STATE_HIDDEN);
        // Clearing before saving leaves only this submission's selections in the preference store
        // for the report screen.
        UserSelectionsPref.clearAll(this);
        List<AnswerParam> userSelectionLists = userSelectionListCommit;
        UserSelectionsPref.setAll(this, userSelectionLists);
        Intent intent = new Intent();
        // Only online mock goes to the mock report. Every other mode, including 9 and 10, uses
        // ExamReportActivity.
        if (excerType == 12) {
            intent.setClass(this, ExamMoKaoReportActivity.class);
        } else {
            intent.setClass(this, ExamReportActivity.class);
        }
        bundle.putString("channelId", channelId_);
        bundle.putString("paperId", paperId);
        bundle.putInt("excerType", excerType);
        JsonParameter jsonParameter;
        // Smart practice sends its channel, or null when none is stored, with mode 3 and the
        // report type "1".
        if (excerType == 3) {
            jsonParameter = new JsonParameter(TextUtils.isEmpty(channelId_) ? null : Integer.parseInt(channelId_),
                    null, courseId, 3, currentTime, commitTime, userSelectionLists, null);
            jsonParameter.setSubjectCode(subjectCode);
            jsonParameter.setUnifiedSubjectId(unifiedSubjectId);
            jsonParameter.setCollegeSubjectId(collegeSubjectId);
            jsonParameter.setCounselBookId(counselBookId);
            bundle.putString("type", "1");
            bundle.putSerializable("jsonParameter", jsonParameter);
        } else if (excerType == 9) {
            // Course mock sends paper, course and channel ids. paperId and channelId_ must parse
            // as integers.
            jsonParameter = new JsonParameter(null, Integer.parseInt(paperId), courseId, excerType,
                    currentTime, commitTime, userSelectionLists, Integer.parseInt(channelId_));
            jsonParameter.setSubjectCode(subjectCode);
            jsonParameter.setUnifiedSubjectId(unifiedSubjectId);
            jsonParameter.setCollegeSubjectId(collegeSubjectId);
            jsonParameter.setCounselBookId(counselBookId);
            bundle.putString("type", "2");
            bundle.putSerializable("jsonParameter", jsonParameter);
        } else if (excerType == 10
                || excerType == 12) {
            // Platform mock (10) and online mock (12) are both sent as mode 9 with only the paper
            // id. Only 10 adds the subject ids, and only 12 adds SimulateId for the mock report.
            jsonParameter = new JsonParameter(null, Integer.parseInt(paperId), null,
                    9, currentTime, commitTime, userSelectionLists, null);
            if (excerType == 10) {
                jsonParameter.setUnifiedSubjectId(unifiedSubjectId);
                jsonParameter.setCollegeSubjectId(collegeSubjectId);
                jsonParameter.setCounselBookId(counselBookId);
            }
            if (excerType == 12) {
                bundle.putInt("SimulateId", simulateId);
            }
            bundle.putString("type", "3");
            bundle.putSerializable("jsonParameter", jsonParameter);
        } else if (excerType == 11) {
            // The paper mode is also sent as mode 9, with report type "0" plus the practice and
            // course ids from the launch extras.
            jsonParameter = new JsonParameter(null, Integer.parseInt(paperId), null,
                    9, currentTime, commitTime, userSelectionLists, null);
            jsonParameter.setUnifiedSubjectId(unifiedSubjectId);
            jsonParameter.setCollegeSubjectId(collegeSubjectId);
            jsonParameter.setCounselBookId(counselBookId);
            bundle.putString("type", 0 + "");
            bundle.putString("practiceId", practiceId);
            bundle.putString("paperCourseId", paperCourseId);
            bundle.putSerializable("jsonParameter", jsonParameter);
        } else {
            // The remaining modes send channel and course. Collection mode 13 is sent as 4, the
            // same mode as the error book.
            jsonParameter = new JsonParameter(TextUtils.isEmpty(channelId_) ? null : Integer.parseInt(channelId_),
                    null, courseId, excerType == 13 ? 4 : excerType, currentTime, commitTime, userSelectionLists, null);
            jsonParameter.setSubjectCode(subjectCode);
            jsonParameter.setUnifiedSubjectId(unifiedSubjectId);
            jsonParameter.setCollegeSubjectId(collegeSubjectId);
            jsonParameter.setCounselBookId(counselBookId);
            bundle.putString("type", "1");
            bundle.putSerializable("jsonParameter", jsonParameter);
        }
        intent.putExtras(bundle);
        startActivity(intent);
        // The screen closes right after starting the report, so Back from the report does not
        // return to the exam.
        finish();

    }

    /**
     * @return 未作答的题目数
     */
    public int isCompletePaper() {
        // Counts unanswered cells, so it returns 0 both when every question is answered and when
        // no card has been built yet.
        int count = 0;
        if (choiceAnswerLists != null) {
            for (ChoiceAnswer choiceAnswer : choiceAnswerLists) {
                if (choiceAnswer.getType().equals("3")) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Reads the slot for the visible page. The arrays are rebuilt on each reload, so it must be
     * called after adapterNotify.
     */
    public AnswerParam getCurrentFragmentAnswer() {
        return questionAnswerLists[view_page.getCurrentItem()];
    }

    /**
     * Replaces the answer stored for the visible page only.
     */
    public void setFragmentItemChoiceAnswer(AnswerParam answerParam) {
        questionAnswerLists[view_page.getCurrentItem()] = answerParam;
    }

    /**
     * 刷新解析卡 对应的题型
     *
     * @param childPosition
     */
    public void updateCurrentPage(int childPosition) {
        // Called when a child pager changes page. It shows the chosen subquestion's stored number.
        // Positions beyond the subtitle list are ignored.
        ExamItem examItem = examItemLists.get(view_page.getCurrentItem());
        if (examItem.getExamSubtitles().size() > childPosition) {
            ExamSubtitles examSubtitles = examItem.getExamSubtitles().get(childPosition);
            int currentPos = view_page.getCurrentItem() + 1 + childPosition;
            int index = examSubtitles.getIndex();
            setTitleStr(index);

        }
    }

    @Override
    public void onQuestionAnswer(int subtitlePosition, AnswerParam answerParam) {
        // Writes the answer into the model of the visible page, which is where initDataAnwser
        // reads it. A non-negative subtitlePosition targets that subquestion, and a negative one
        // targets the whole item.
        ExamItem examItem = examItemLists.get(view_page.getCurrentItem());
        //材料题子题
        if (subtitlePosition >= 0) {
            ExamSubtitles examSubtitles = examItem.getExamSubtitles().get(subtitlePosition);
            examSubtitles.setAnswerParam(answerParam);
        } else {
            examItem.setAnswerParam(answerParam);
        }
    }

    @Override
    public void OnChildVPChange(String fragmentTag, int childVPindex) {
        // Child-pager changes from fragments other than the current page's are ignored by
        // comparing fragment tags.
        String currentFragmentTag = adapter.getItem(view_page.getCurrentItem()).getTag();
        if (TextUtils.equals(fragmentTag, currentFragmentTag)) {
            updateCurrentPage(childVPindex);
        }
    }

    @Override
    public void refresh() {
        // Fragments call this after they change their own favourite state, so the icon is re-read
        // from them.
        setCollect();
    }

    @Override
    public void setAnswerJieXi() {
        // Hides analysis and the gesture hint for the current page.
        isVisible = false;
        ivGesture.setVisibility(View.GONE);
        setAnswerJieXiVisible();
    }

    @Override
    public void timeFinish() {
        // Submits without the confirmation dialog. initDataAnwser must run first so toReport has a
        // filled submission list.
        initDataAnwser();
        toReport();
    }

    @Override
    public void startKaoShi() {
        // Moves on from the current page as if the next-question event arrived.
        showPageIndex();
    }

    @Override
    public void paySuccess() {
        // Both the payment listener and the event below end in the same handler.
        successDialog();
    }

    //微信支付成功刷新UI
    public void onEventMainThread(WXPaySuccEvent wxPaySuccEvent) {
        // Runs on the main thread through the EventBus naming convention, after the registration
        // made in onCreate.
        successDialog();
    }

    private void successDialog() {
        // Tells the current page's fragment about the payment first, then shows a success dialog
        // that is created once and reused.
        int parentposition = view_page.getCurrentItem();
        Fragment fragment = (Fragment) adapter.getItem(parentposition);
        if (fragment instanceof OnWithChildViewPagerFragment) {
            OnWithChildViewPagerFragment withChildViewPagerFragment = (OnWithChildViewPagerFragment) fragment;
            withChildViewPagerFragment.paySuccess();
        } else if (fragment instanceof QuestionItemFragment1) {
            QuestionItemFragment1 questionItemFragment = (QuestionItemFragment1) fragment;
            questionItemFragment.paySuccess();
        }
        if (paySuccessDialog == null) {
            paySuccessDialog = new Dialog(this, R.style.Mydialog);
            View view = getLayoutInflater().inflate(R.layout.dialog_buy_video_success, null);
            paySuccessDialog.setContentView(view);
        }
        VdsAgent.showDialog(paySuccessDialog);
    }
}
