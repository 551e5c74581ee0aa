/*
 * Drives the question-bank home screen: a header with the countdown and target program, a
 * horizontal row of subjects, a list of tabs for the chosen subject, and a three-column grid of
 * modules. Module taps are routed to the matching screen, or to a share, buy or auto-unlock
 * dialog. The presenter made in createPresenter feeds the update* View callbacks, which refill
 * studySubjectsData, studyTabListsData and studyModuleListsData and refresh the three adapters;
 * clicks go back to the presenter as positions. State shared between callbacks includes studyTab_,
 * isZhiShiDian, name_subject and shareLockId. Trial success, index events, share success and
 * pull-to-refresh all reload everything with requestFilterItem.
 */
package com.valrevio.kdtk.main.body.question;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.DeviceConfig;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk._backbone.mvp.BaseFragment;
import com.valrevio.kdtk._backbone.util.StringUtils;
import com.valrevio.kdtk._backbone.zxing.MipcaActivityCapture;
import com.valrevio.kdtk.main.body.course.order.OrderConfirmActivity;
import com.valrevio.kdtk.main.body.personal.yjfk.OpinionBackActivity;
import com.valrevio.kdtk.main.body.question.adapter.GridIndexAdapter;
import com.valrevio.kdtk.main.body.question.adapter.SecondSubjectFilterAdpter;
import com.valrevio.kdtk.main.body.question.adapter.ThirdSubjectFilterAdapter;
import com.valrevio.kdtk.main.body.question.channel.ChannelListActivity;
import com.valrevio.kdtk.main.body.question.exam.ExamQuestionActivity;
import com.valrevio.kdtk.main.body.question.knowledge.KnowledgePointActivity;
import com.valrevio.kdtk.main.body.question.modules.ModuleListActivity;
import com.valrevio.kdtk.main.body.question.pdf.PdfActivity;
import com.valrevio.kdtk.main.body.question.richtext.RichTextActivity;
import com.valrevio.kdtk.main.body.question.search.CompositionSearchActivity;
import com.valrevio.kdtk.main.body.question.set.SetQuestionActivity;
import com.valrevio.kdtk.main.body.webview.WebViewActivity;
import com.valrevio.kdtk.main.component.UserLoginComponent;
import com.valrevio.kdtk.main.model.ApplicationModel;
import com.valrevio.kdtk.main.model.AuthInfo;
import com.valrevio.kdtk.main.model.ChildrenModel;
import com.valrevio.kdtk.main.model.IndexModel;
import com.valrevio.kdtk.main.model.NoteModel;
import com.valrevio.kdtk.main.model.PaperModel;
import com.valrevio.kdtk.main.model.StudyModule;
import com.valrevio.kdtk.main.model.StudySubject;
import com.valrevio.kdtk.main.model.StudyTab;
import com.valrevio.kdtk.main.model.event.IndexEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * description: 题库首页
 */
public final class QuestionBankFragment extends BaseFragment<QuestionBankContract.Presenter> implements QuestionBankContract.View, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = QuestionBankFragment.class.getSimpleName();

    private RecyclerView rv_secondsubject;
    private RecyclerView rv_thirdsubject;
    private RecyclerView rv_firstsubject;
    private TextView tv_add, tv_select_subject, tv_dafault_subject, tv_dafault_time, tv_day_num, tvLearn, tvCommitNeed,
            tvTopTitle,
            tvBottomTitle, tvShiKan, tvBuy;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RelativeLayout rl_scan, rl_select_subject, rl_select_time, rl_show_time, rl_search;
    private LinearLayout ll_set_question, llIndexBackround, llNone, llLock, llButton;
    private AppBarLayout appBarLayout;
    private ImageView imgDay, imgIcon;
    /**
     * Each field holds only the latest dialog of its kind, and the button listeners dismiss
     * through the field, so opening a second dialog of the same kind repoints them.
     */
    private Dialog dialog_buy, dialogDate, dialogShare;
    private ThirdSubjectFilterAdapter thirdSubjectFilterAdapter;
    private SecondSubjectFilterAdpter secondSubjectFilterAdpter;
    private GridIndexAdapter gridIndexAdapter;
    /**
     * Subject row data. The same instance is given to gridIndexAdapter, so it is cleared and
     * refilled in place rather than replaced, and click positions index straight into it.
     */
    private List<StudySubject> studySubjectsData;
    /**
     * Tab list data, shared with secondSubjectFilterAdpter in the same way and also refilled in
     * place.
     */
    private List<StudyTab> studyTabListsData;
    /**
     * Replaced by reference, not copied, whenever updateSubjectThirdList runs.
     */
    private List<StudyModule> studyModuleListsData;
    /**
     * Tab picked by the latest subject click (that subject's first tab) or tab click. The trial
     * and buy buttons on the lock overlay act on this tab.
     */
    private StudyTab studyTab_;
    /**
     * Web share payload, rebuilt by initMedia just before each ShareAction reads it.
     */
    private UMWeb web;
    /**
     * Id of the module whose share dialog was opened last. umShareListener_ sends it to the
     * presenter when a share reports a result.
     */
    private int shareLockId;

    /**
     * Type of the last clicked tab, starting at 1. It is forwarded to ChannelListActivity as the
     * isZhiShiDian extra.
     */
    private int isZhiShiDian = 1;
    /**
     * Short subject label shown as the toolbar title once the header has scrolled away. It stays
     * empty until a subject list or subject click sets it.
     */
    private String name_subject = "";

    /**
     * These three share strings feed initMedia for every platform button in shareDialog.
     */
    private String shareContent = "考研不是一个人的战场，快来和我并肩战斗";
    private String shareUrl = "http://m.quizbank.example";
    private String shareTitle = "口袋题库考研——刷好题上好课";
    private RecyclerView recyclerViewHorizontal;
    /**
     * Scroll distance in pixels past which the title switches to name_subject. It is 0 until
     * onCreateView computes it; the offset listener reads it at callback time, so setting it after
     * intiView still takes effect.
     */
    private int viewHight = 0;

    /**
     * Creates the fragment with an empty argument bundle; nothing in this class reads the
     * arguments.
     */
    public static QuestionBankFragment newInstnce() {
        QuestionBankFragment fragment = new QuestionBankFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_question_bank, container, false);
        // Views, listeners and adapters are wired before the first request, so any reply has
        // adapters and lists ready to fill.
        intiView(view);
        // First load of the filter data. The same call is reused for every reload further down.
        getPresenter().requestFilterItem();

        //计算视图高度问题 AppbarLayout显示标题
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        // The math is integer, so for a width of 1080: 1080/5 = 216, times 3 = 648, minus 50 = 598
        // px.
        viewHight = metric.widthPixels / 5 * 3 - 50;
        return view;
    }

    private TextView tv_title;

    /**
     * Binds every view, installs the click, refresh and scroll listeners, and creates the three
     * lists and adapters with their item-click handlers. It must run before any update* callback,
     * because those write into the lists and adapters made here.
     */
    public void intiView(View view) {
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        rl_search = (RelativeLayout) view.findViewById(R.id.rl_search);
        tv_add = (TextView) view.findViewById(R.id.tv_add);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.app_barlayout);

        llIndexBackround = (LinearLayout) view.findViewById(R.id.ll_index_backround);
        imgDay = (ImageView) view.findViewById(R.id.img_day);
        rl_select_subject = (RelativeLayout) view.findViewById(R.id.rl_select_subject);
        rl_select_time = (RelativeLayout) view.findViewById(R.id.rl_select_time);
        tv_dafault_subject = (TextView) view.findViewById(R.id.tv_dafault_subject);
        tv_select_subject = (TextView) view.findViewById(R.id.tv_select_subject);
        rl_show_time = (RelativeLayout) view.findViewById(R.id.rl_show_time);
        tv_day_num = (TextView) view.findViewById(R.id.tv_day_num);
        tv_dafault_time = (TextView) view.findViewById(R.id.tv_dafault_time);
        rv_secondsubject = (RecyclerView) view.findViewById(R.id.fr_rv_second_subject);
        rv_thirdsubject = (RecyclerView) view.findViewById(R.id.fr_all_course_rv_custom);
        ll_set_question = (LinearLayout) view.findViewById(R.id.ll_set_question);
        recyclerViewHorizontal = (RecyclerView) view.findViewById(R.id.id_recyclerview_horizontal);
        llNone = (LinearLayout) view.findViewById(R.id.ll_none);
        tvCommitNeed = (TextView) view.findViewById(R.id.tv_add_need);
        rl_scan = (RelativeLayout) view.findViewById(R.id.rl_scan);
        llLock = (LinearLayout) view.findViewById(R.id.ll_lock);
        imgIcon = (ImageView) view.findViewById(R.id.img_icon);
        tvTopTitle = (TextView) view.findViewById(R.id.tv_top_title);
        tvBottomTitle = (TextView) view.findViewById(R.id.tv_bottom_title);
        llButton = (LinearLayout) view.findViewById(R.id.ll_button);
        tvShiKan = (TextView) view.findViewById(R.id.tv_shikan);
        tvBuy = (TextView) view.findViewById(R.id.tv_buy);
        tvLearn = (TextView) view.findViewById(R.id.tv_learn);

        rl_search.setOnClickListener(this);
        rl_scan.setOnClickListener(this);
        ll_set_question.setOnClickListener(this);
        tvCommitNeed.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        tvShiKan.setOnClickListener(this);
        tvBuy.setOnClickListener(this);
        tvLearn.setOnClickListener(this);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Moves the refresh spinner's start and end positions, relative to its default, so it
        // shows below the header.
        mSwipeRefreshLayout.setProgressViewOffset(true, -20, 100);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.white, R.color.appAquaMarine, R.color.appSunYellow, R.color.appMainBlue);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Runs on every app-bar scroll step; verticalOffset is 0 when fully expanded and grows
            // more negative as it collapses.
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // With viewHight 598, an offset of -500 keeps the fixed title, while -600 switches
                // to the subject name.
                if (verticalOffset >= -viewHight) {
                    tv_title.setText("题库");
                } else {
                    tv_title.setText(name_subject);
                }
                // Pull-to-refresh is allowed only when the app bar is fully expanded, so a
                // downward drag mid-collapse expands the header instead of starting a refresh.
                if (verticalOffset >= 0) {
                    mSwipeRefreshLayout.setEnabled(true);
                } else {
                    mSwipeRefreshLayout.setEnabled(false);
                }


            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewHorizontal.setLayoutManager(linearLayoutManager);
        // These lists are created here, before the adapters receive them, and later callbacks
        // refill them in place.
        studySubjectsData = new ArrayList<>();
        studyTabListsData = new ArrayList<>();
        studyModuleListsData = new ArrayList<>();

        secondSubjectFilterAdpter = new SecondSubjectFilterAdpter();
        thirdSubjectFilterAdapter = new ThirdSubjectFilterAdapter();
        gridIndexAdapter = new GridIndexAdapter();
        recyclerViewHorizontal.setAdapter(gridIndexAdapter);
        gridIndexAdapter.setItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                // All flags are cleared before one is set, so only one subject is ever checked.
                for (StudySubject studySubject : studySubjectsData) {
                    studySubject.setChecked(false);
                }
                // The abbreviation wins if present. Otherwise a name longer than four characters
                // is cut to its first three: a six-character name shows three, and a
                // four-character name shows whole.
                if (!StringUtils.isEmpty(studySubjectsData.get(position).getAbbrName())) {
                    name_subject = studySubjectsData.get(position).getAbbrName();
                } else {
                    if (studySubjectsData.get(position).getName().length() > 4) {
                        name_subject = studySubjectsData.get(position).getName().substring(0, 3);
                    } else {
                        name_subject = studySubjectsData.get(position).getName();
                    }
                }
                studySubjectsData.get(position).setChecked(true);
                gridIndexAdapter.notifyDataSetChanged();
                getPresenter().subjectListSubjectClicked(position);

                // The lock overlay shows when the first tab has no auth info and a price above 0,
                // or has auth info that is not authorized. A subject with null or empty tabs hides
                // it and leaves studyTab_ unchanged.
                if (studySubjectsData.get(position).getStudyTabs() != null) {
                    if (studySubjectsData.get(position).getStudyTabs().size() > 0) {
                        studyTab_ = studySubjectsData.get(position).getStudyTabs().get(0);
                        AuthInfo authInfo = studySubjectsData.get(position).getStudyTabs().get(0).getAuth();
                        if (authInfo == null) {
                            if (studySubjectsData.get(position).getStudyTabs().get(0).getPriceYuan() > 0) {
                                llLock.setVisibility(View.VISIBLE);
                            } else {
                                llLock.setVisibility(View.GONE);
                            }
                        } else {
                            if (!authInfo.isAuthorized()) {
                                llLock.setVisibility(View.VISIBLE);
                            } else {
                                llLock.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        llLock.setVisibility(View.GONE);
                    }
                } else {
                    llLock.setVisibility(View.GONE);
                }
            }
        });
        // No layout manager is set in code for this list, so this line relies on one declared in
        // the layout.
        rv_secondsubject.getLayoutManager().setItemPrefetchEnabled(false);
        // The modules are shown in three columns.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(), 3);
        mGridLayoutManager.setSmoothScrollbarEnabled(true);//设置平滑滑动
        mGridLayoutManager.setAutoMeasureEnabled(true);
        rv_thirdsubject.setLayoutManager(mGridLayoutManager);
        // Size changes in the adapter do not change this RecyclerView's own size, which lets it
        // skip a relayout on item updates.
        rv_thirdsubject.setHasFixedSize(true);
        // Nested scrolling is off, so the grid scrolls with the outer coordinated layout rather
        // than on its own.
        rv_thirdsubject.setNestedScrollingEnabled(false);

        secondSubjectFilterAdpter.setListener(new OnRecyclerItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                for (StudyTab studyTab : studyTabListsData) {
                    studyTab.setChecked(false);
                }
                if (studyTabListsData.get(position).getAuth() == null) {
                    if (studyTabListsData.get(position).getPriceYuan() > 0) {
                        llLock.setVisibility(View.VISIBLE);
                    } else {
                        llLock.setVisibility(View.GONE);
                    }
                } else {
                    if (!studyTabListsData.get(position).getAuth().isAuthorized()) {
                        llLock.setVisibility(View.VISIBLE);
                    } else {
                        llLock.setVisibility(View.GONE);
                    }
                }
                studyTab_ = studyTabListsData.get(position);
                // The tab's type is kept for later channel-list launches from judgeTypeTurn.
                isZhiShiDian = studyTabListsData.get(position).getType();
                studyTabListsData.get(position).setChecked(true);
                secondSubjectFilterAdpter.notifyDataSetChanged();
                getPresenter().subjectListTabsClicked(position);
            }
        });

        thirdSubjectFilterAdapter.setListener(new OnRecyclerItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                getPresenter().sunjectModuleClicked(position);
            }
        });

        rv_secondsubject.setAdapter(secondSubjectFilterAdpter);
        rv_thirdsubject.setAdapter(thirdSubjectFilterAdapter);

    }

    @Override
    public QuestionBankContract.Presenter createPresenter() {
        return new QuestionBankPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        getPresenter().listenEvent();

    }

    @Override
    public void onStop() {
        super.onStop();
        getPresenter().stopListenEvent();
    }

    @Override
    public void updateIndexData(IndexModel indexModel) {

        if (indexModel.isNight()) {
            imgDay.setBackgroundResource(R.drawable.home_night);
            llIndexBackround.setBackgroundResource(R.color.appMainBackroundNighr);
        } else {
            imgDay.setBackgroundResource(R.drawable.home_day);
            llIndexBackround.setBackgroundResource(R.color.appMainBackround);
        }

        // Concatenating with an empty string turns the day count into text.
        tv_day_num.setText("" + indexModel.getLeftDays());
        ApplicationModel applicationModel_ = indexModel.getApplication();
        if (applicationModel_ != null) {
            // College and major names are joined with no separator. If the result is empty, the
            // placeholder view shows instead.
            String majorName = applicationModel_.getApplyCollegeName() + applicationModel_.getApplyMajorName();
            if (StringUtils.isEmpty(majorName)) {
                tv_select_subject.setVisibility(View.GONE);
                tv_dafault_subject.setVisibility(View.VISIBLE);
            } else {
                tv_select_subject.setVisibility(View.VISIBLE);
                tv_dafault_subject.setVisibility(View.GONE);
                // Text of up to 9 characters is shown whole. From 10 on, only the first 10 are
                // kept plus "..", so 12 characters become 10 plus "..".
                if (majorName.length() < 10) {
                    tv_select_subject.setText(majorName);
                } else {
                    tv_select_subject.setText(majorName.substring(0, 10) + "..");
                }

            }
        } else {
            tv_select_subject.setVisibility(View.GONE);
            tv_dafault_subject.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void updateSubjectList(List<StudySubject> studySubjects) {
        studySubjectsData.clear();
        // An empty list leaves name_subject at its previous value.
        if (studySubjects.size() > 0) {
            if (!StringUtils.isEmpty(studySubjects.get(0).getAbbrName())) {
                name_subject = studySubjects.get(0).getAbbrName();
            } else {
                if (studySubjects.get(0).getName().length() > 4) {
                    name_subject = studySubjects.get(0).getName().substring(0, 3);
                } else {
                    name_subject = studySubjects.get(0).getName();
                }
            }
        }
        // Position 0 is checked and every other position is cleared, so leftover flags from a
        // previous load cannot survive.
        for (int i = 0; i < studySubjects.size(); i++) {
            StudySubject studySubject = studySubjects.get(i);
            if (i == 0) {
                studySubject.setChecked(true);
            } else {
                studySubject.setChecked(false);
            }
            studySubjectsData.add(studySubject);
        }
        gridIndexAdapter.setStudySubjects(studySubjectsData);
        gridIndexAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateSubjectSecondList(List<StudyTab> studyTabLists) {
        studyTabListsData.clear();
        for (int i = 0; i < studyTabLists.size(); i++) {
            StudyTab studyTab = studyTabLists.get(i);
            if (i == 0) {
                studyTab.setChecked(true);
            } else {
                studyTab.setChecked(false);
            }
            studyTabListsData.add(studyTab);
        }
        this.secondSubjectFilterAdpter.setSubjectFilterLists(studyTabListsData);
        this.secondSubjectFilterAdpter.notifyDataSetChanged();
        // With no tabs there are no modules to show, so the grid is hidden and the empty-state
        // view shown.
        if (studyTabLists.size() == 0) {
            rv_thirdsubject.setVisibility(View.GONE);
            llNone.setVisibility(View.VISIBLE);
        } else {
            rv_thirdsubject.setVisibility(View.VISIBLE);
            llNone.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateSubjectThirdList(List<StudyModule> studyModuleLists) {
        if (studyModuleLists.size() == 0) {
            rv_thirdsubject.setVisibility(View.GONE);
            llNone.setVisibility(View.VISIBLE);
        } else {
            rv_thirdsubject.setVisibility(View.VISIBLE);
            llNone.setVisibility(View.GONE);
        }
        studyModuleListsData = studyModuleLists;
        this.thirdSubjectFilterAdapter.setSubjectThirdFilterLists(studyModuleLists);
        this.thirdSubjectFilterAdapter.notifyDataSetChanged();
    }

    @Override
    public void goInPage(StudySubject studySubject, StudyModule studyModule) {
        switch (studyModule.getType()) {
            case 0:
                judgeTypeTurn(studySubject, studyModule, 1, studyModule.getDirectoryType());
                break;
            case 1:
            case 2://知识点
            case 3:
            case 4:
            case 5://PDF
            case 6://富文本
            case 7://外部链接
            case 9:
            case 10:
                judgeTypeTurn(studySubject, studyModule, 0, studyModule.getType());
                break;
        }
    }

    public void judgeTypeTurn(StudySubject studySubject, StudyModule studyModule, int isFile, int type) {
        // One bundle serves whichever branch runs; each branch fills only the keys its target
        // screen reads.
        Bundle bundle = new Bundle();
        switch (type) {
            case 1:
                // With no children the toast shows and no screen opens.
                if (studyModule.getChildren() != null) {

                    // The cast requires getChildren to return an ArrayList, which is what goes
                    // into the Intent extra.
                    ArrayList<ChildrenModel> childrenModel = (ArrayList<ChildrenModel>) studyModule.getChildren();

                    Intent intent = new Intent(getActivity(), ChannelListActivity.class);
                    intent.putExtra("title", studyModule.getName());
                    intent.putExtra("sujectId", studySubject.getId());
                    intent.putExtra("isFile", isFile);
                    intent.putExtra("type", 1);
                    intent.putExtra("isZhiShiDian", isZhiShiDian);
                    intent.putExtra("childrenModel", childrenModel);
                    getActivity().startActivity(intent);
                } else {
                    showToast("暂无内容");
                }
                break;
            case 2://知识点
                // Only a folder with children sends the children, marked type "2". A single item,
                // or a folder without children, opens the same screen with type "1" and just the
                // channel id.
                if (isFile == 1 && studyModule.getChildren() != null) {

                    ArrayList<ChildrenModel> childrenModel = (ArrayList<ChildrenModel>) studyModule.getChildren();

                    Intent intent = new Intent(getActivity(), KnowledgePointActivity.class);
                    intent.putExtra("type", "2");
                    intent.putExtra("title", studyModule.getName());
                    intent.putExtra("channelId", studyModule.getId());
                    intent.putExtra("childrenModel", childrenModel);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), KnowledgePointActivity.class);
                    intent.putExtra("title", studyModule.getName());
                    intent.putExtra("type", "1");
                    intent.putExtra("channelId", studyModule.getId());
                    startActivity(intent);
                }
                break;
            case 3:
            case 4:
                // An authorized module opens directly. Otherwise its unlock mode decides: 0 or 1
                // open anyway, 2 offers share-to-unlock, 3 offers purchase, 4 shows the
                // auto-unlock date. Any other mode does nothing.
                if (studyModule.getAuth() != null && studyModule.getAuth().isAuthorized()) {
                    if (isFile == 0) {
                        // A single paper is fetched first; updateExamInfo opens it once the
                        // presenter returns the paper.
                        getPresenter().requestionPaperInfo(studyModule.getContentId());
                    } else if (isFile == 1) {
                        // A folder opens the module list keyed by its own id as parentId, plus the
                        // subject id.
                        bundle.putString("title", studyModule.getName());
                        bundle.putString("parentId", studyModule.getId() + "");
                        bundle.putString("sujectId", studySubject.getId() + "");
                        ModuleListActivity.start(getActivity(), bundle);
                    }
                } else {
                    switch (studyModule.getUnlockMode()) {
                        case 0:
                        case 1:
                            if (isFile == 0) {
                                getPresenter().requestionPaperInfo(studyModule.getContentId());
                            } else if (isFile == 1) {
                                bundle.putString("title", studyModule.getName());
                                bundle.putString("parentId", studyModule.getId() + "");
                                bundle.putString("sujectId", studySubject.getId() + "");
                                ModuleListActivity.start(getActivity(), bundle);
                            }
                            break;
                        case 2:
                            shareDialog(studyModule);
                            break;
                        case 3:
                            // Papers are bought with business type 13 and isShiJuan set, so the
                            // order uses the content id rather than the module id.
                            showBuyDialog(studyModule, 13, false, true);
                            break;
                        case 4:
                            autoLockDialog(studyModule);
                            break;
                    }
                }
                break;
            case 5://pdf
                // PDFs follow the same unlock rules. Opening one passes the module id, not the
                // content id.
                if (studyModule.getAuth() != null && studyModule.getAuth().isAuthorized()) {
                    if (isFile == 0) {
                        bundle.putInt("id", studyModule.getId());
                        bundle.putString("title", studyModule.getName());
                        PdfActivity.start(getActivity(), bundle);
                    } else if (isFile == 1) {
                        bundle.putString("title", studyModule.getName());
                        bundle.putString("parentId", studyModule.getId() + "");
                        bundle.putString("sujectId", studySubject.getId() + "");
                        ModuleListActivity.start(getActivity(), bundle);
                    }
                } else {
                    switch (studyModule.getUnlockMode()) {
                        case 0:
                        case 1:
                            if (isFile == 0) {
                                bundle.putInt("id", studyModule.getId());
                                bundle.putString("title", studyModule.getName());
                                PdfActivity.start(getActivity(), bundle);
                            } else if (isFile == 1) {
                                bundle.putString("title", studyModule.getName());
                                bundle.putString("parentId", studyModule.getId() + "");
                                bundle.putString("sujectId", studySubject.getId() + "");
                                ModuleListActivity.start(getActivity(), bundle);
                            }
                            break;
                        case 2:
                            shareDialog(studyModule);
                            break;
                        case 3:
                            // Notes are bought with business type 3 and isNote set, which turns
                            // the dialog's cancel button into a preview.
                            showBuyDialog(studyModule, 3, true, false);
                            break;
                        case 4:
                            autoLockDialog(studyModule);
                            break;
                    }
                }
                break;
            case 6://富文本
                if (studyModule.getAuth() != null && studyModule.getAuth().isAuthorized()) {
                    if (isFile == 0) {
                        // Rich text is opened by content id, sent as a string.
                        bundle.putString("id", studyModule.getContentId() + "");
                        RichTextActivity.start(getActivity(), bundle);
                    } else if (isFile == 1) {
                        bundle.putString("title", studyModule.getName());
                        bundle.putString("parentId", studyModule.getId() + "");
                        bundle.putString("sujectId", studySubject.getId() + "");
                        ModuleListActivity.start(getActivity(), bundle);
                    }
                } else {
                    switch (studyModule.getUnlockMode()) {
                        case 0:
                        case 1:
                            if (isFile == 0) {
                                bundle.putString("id", studyModule.getContentId() + "");
                                RichTextActivity.start(getActivity(), bundle);
                            } else if (isFile == 1) {
                                bundle.putString("title", studyModule.getName());
                                bundle.putString("parentId", studyModule.getId() + "");
                                bundle.putString("sujectId", studySubject.getId() + "");
                                ModuleListActivity.start(getActivity(), bundle);
                            }
                            break;
                        case 2:
                            shareDialog(studyModule);
                            break;
                        case 3:
                            // Rich text and links are bought with type 3, with neither note nor
                            // paper flags set.
                            showBuyDialog(studyModule, 3, false, false);
                            break;
                        case 4:
                            autoLockDialog(studyModule);
                            break;
                    }
                }
                break;
            case 7://外部链接
                if (studyModule.getAuth() != null && studyModule.getAuth().isAuthorized()) {
                    if (isFile == 0) {
                        // Links open with an empty title and the module's URL.
                        WebViewActivity.start(getActivity(), "", studyModule.getUrl());
                    } else if (isFile == 1) {
                        bundle.putString("title", studyModule.getName());
                        bundle.putString("parentId", studyModule.getId() + "");
                        bundle.putString("sujectId", studySubject.getId() + "");
                        ModuleListActivity.start(getActivity(), bundle);
                    }
                } else {
                    switch (studyModule.getUnlockMode()) {
                        case 0:
                        case 1:
                            if (isFile == 0) {
                                WebViewActivity.start(getActivity(), "", studyModule.getUrl());
                            } else if (isFile == 1) {
                                bundle.putString("title", studyModule.getName());
                                bundle.putString("parentId", studyModule.getId() + "");
                                bundle.putString("sujectId", studySubject.getId() + "");
                                ModuleListActivity.start(getActivity(), bundle);
                            }
                            break;
                        case 2:
                            shareDialog(studyModule);
                            break;
                        case 3:
                            showBuyDialog(studyModule, 3, false, false);
                            break;
                        case 4:
                            autoLockDialog(studyModule);
                            break;
                    }
                }
                break;
            case 9:
                // Types 9 and 10 skip the unlock checks and request an exam for the subject, with
                // mode 2 or 4 respectively.
                getPresenter().requestExamInfo(studySubject.getId(), 2, null);
                break;
            case 10:
                getPresenter().requestExamInfo(studySubject.getId(), 4, null);
                break;
            default:
                // Type 1 and any type not listed above reach only the branches shown; other values
                // end here with a toast.
                showToast("暂不支持的格式，敬请期待下个版本");
                break;
        }
    }

    @Override

    public void updateExamInfo(PaperModel paperModel) {
        Bundle bundle = new Bundle();
        bundle.putString("examItemIds", paperModel.getExamItemIds());
        bundle.putString("paperId", paperModel.getId() + "");
        ExamQuestionActivity.start(getActivity(), bundle);
    }

    @Override
    public void shwoShareSuss() {
        getPresenter().requestFilterItem();
    }

    @Override
    public void tryTrailSucc() {
        llLock.setVisibility(View.GONE);
        getPresenter().requestFilterItem();
    }

    @Override
    public void updateIndex(IndexEvent indexEvent) {
        llLock.setVisibility(View.GONE);
        getPresenter().requestFilterItem();
    }

    @Override
    public void previewNoteSucc(NoteModel noteModel) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", noteModel.getId());
        bundle.putString("title", noteModel.getName());
        PdfActivity.start(getActivity(), bundle);
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.rl_scan:///扫描二维码
                Intent intent = new Intent(getActivity(), MipcaActivityCapture.class);
                getActivity().startActivity(intent);
                break;
            case R.id.rl_search:
                CompositionSearchActivity.start(getActivity());
                break;
            case R.id.ll_set_question:
                // Setting questions and buying need a signed-in user. Otherwise the login screen
                // opens instead.
                if (!UserLoginComponent.isLoggedIn(getActivity())) {
                    UserLoginComponent.gotoLoginView(getActivity());
                } else {
                    bundle.putString("turnType", "1");
                    SetQuestionActivity.start(getActivity(), bundle);
                }
                break;
            case R.id.tv_add:
                // The add button and the add-need text open the same feedback screen with type
                // "2".
                bundle.putString("type", "2");
                OpinionBackActivity.start(getActivity(), bundle);
                break;
            case R.id.tv_add_need:
                bundle.putString("type", "2");
                OpinionBackActivity.start(getActivity(), bundle);
                break;
            case R.id.tv_shikan:
                // Trial uses the tab in studyTab_, so it acts on the tab picked by the latest
                // subject or tab click.
                getPresenter().tryTrail(studyTab_.getId());
                break;
            case R.id.tv_buy:
                if (!UserLoginComponent.isLoggedIn(getActivity())) {
                    UserLoginComponent.gotoLoginView(getActivity());
                } else {
                    Intent intent_ = new Intent(getActivity(), OrderConfirmActivity.class);
                    // Buying a whole tab uses business type 2, the tab id, its price, no sale
                    // price and no address.
                    bundle.putInt("bizTypePay", 2);
                    bundle.putInt("bizId", studyTab_.getId());
                    bundle.putString("coverImg", "imgpath");
                    bundle.putBoolean("needAddr", false);
                    bundle.putString("name", studyTab_.getName());
                    bundle.putString("desc", studyTab_.getDescription());
                    bundle.putBoolean("isSale", false);
                    bundle.putDouble("priceYuan", studyTab_.getPriceYuan());
                    bundle.putDouble("salePriceYuan", 0.0);
                    intent_.putExtras(bundle);
                    startActivity(intent_);
                }
                break;
            case R.id.tv_learn:
                // Hides the overlay locally only; nothing is sent to the presenter.
                llLock.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Builds and shows the purchase dialog. type becomes the order's business type. isNote
     * switches the labels and makes cancel a preview. isShiJuan makes the order use the content
     * id.
     */
    public void showBuyDialog(final StudyModule studyModule, final int type, final boolean isNote, final boolean isShiJuan) {
        dialog_buy = new Dialog(getActivity(), R.style.Mydialog);
        View view1 = View.inflate(getActivity(), R.layout.dialog_buy_subject, null);

        Button sure = (Button) view1.findViewById(R.id.sure);
        Button cancel = (Button) view1.findViewById(R.id.cancle);
        TextView tvJianjie = (TextView) view1.findViewById(R.id.tv_info_jianjie);
        TextView tvTitle = (TextView) view1.findViewById(R.id.tv_title);
        TextView tvPrice = (TextView) view1.findViewById(R.id.tv_price);
        TextView tvTotleNum = (TextView) view1.findViewById(R.id.tv_total_num);
        TextView tvPer = (TextView) view1.findViewById(R.id.tv_per_price);
        TextView tvContent = (TextView) view1.findViewById(R.id.tv_info);
        // Notes hide the item-count and per-item price lines, because those describe papers.
        if (isNote) {
            cancel.setText("试看");
            tvJianjie.setText("笔记简介:");
            tvTotleNum.setVisibility(View.INVISIBLE);
            tvPer.setVisibility(View.INVISIBLE);
        } else {
            cancel.setText("我再想想");
            tvJianjie.setText("试卷简介:");
            tvTotleNum.setVisibility(View.VISIBLE);
            tvPer.setVisibility(View.VISIBLE);
        }
        tvTitle.setText(studyModule.getName());
        tvContent.setText(studyModule.getDescription());
        tvPrice.setText("¥" + studyModule.getTotalPriceYuan());
        tvTotleNum.setText("共" + studyModule.getItemCount() + "题,每题只需要");
        // The per-item price is total over count, so 20 over 10 items gives 2. A zero price or
        // zero count shows 0, which also keeps the division from running with a zero count.
        if (studyModule.getTotalPriceYuan() != 0 && studyModule.getItemCount() != 0) {
            double per_ = studyModule.getTotalPriceYuan() / studyModule.getItemCount();
            tvPer.setText("¥" + per_);
        } else {
            tvPer.setText("¥ 0");
        }


        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_buy.dismiss();
                // The dialog is dismissed first, so a logged-out user lands on login with no
                // dialog left open.
                if (!UserLoginComponent.isLoggedIn(getActivity())) {
                    UserLoginComponent.gotoLoginView(DeviceConfig.context);
                } else {
                    // Notes order the module id with an address required. Papers order the content
                    // id, and other modules the module id, both without an address.
                    if (isNote) {
                        Bundle bundle = new Bundle();
                        Intent intent_ = new Intent(getActivity(), OrderConfirmActivity.class);
                        bundle.putInt("bizTypePay", type);
                        bundle.putInt("bizId", studyModule.getId());
                        bundle.putString("coverImg", "imgpath");
                        bundle.putBoolean("needAddr", true);
                        bundle.putString("name", studyModule.getName());
                        bundle.putString("desc", studyModule.getDescription());
                        bundle.putBoolean("isSale", false);
                        bundle.putDouble("priceYuan", studyModule.getTotalPriceYuan());
                        bundle.putDouble("salePriceYuan", 0.0);
                        intent_.putExtras(bundle);
                        startActivity(intent_);
                    } else {
                        if (isShiJuan) {
                            Bundle bundle = new Bundle();
                            Intent intent_ = new Intent(getActivity(), OrderConfirmActivity.class);
                            bundle.putInt("bizTypePay", type);
                            bundle.putInt("bizId", studyModule.getContentId());
                            bundle.putString("coverImg", "imgpath");
                            bundle.putBoolean("needAddr", false);
                            bundle.putString("name", studyModule.getName());
                            bundle.putString("desc", studyModule.getDescription());
                            bundle.putBoolean("isSale", false);
                            bundle.putDouble("priceYuan", studyModule.getTotalPriceYuan());
                            bundle.putDouble("salePriceYuan", 0.0);
                            intent_.putExtras(bundle);
                            startActivity(intent_);
                        } else {
                            Bundle bundle = new Bundle();
                            Intent intent_ = new Intent(getActivity(), OrderConfirmActivity.class);
                            bundle.putInt("bizTypePay", type);
                            bundle.putInt("bizId", studyModule.getId());
                            bundle.putString("coverImg", "imgpath");
                            bundle.putBoolean("needAddr", false);
                            bundle.putString("name", studyModule.getName());
                            bundle.putString("desc", studyModule.getDescription());
                            bundle.putBoolean("isSale", false);
                            bundle.putDouble("priceYuan", studyModule.getTotalPriceYuan());
                            bundle.putDouble("salePriceYuan", 0.0);
                            intent_.putExtras(bundle);
                            startActivity(intent_);
                        }

                    }
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // For notes, cancel asks the presenter for a preview; previewNoteSucc then opens
                // it. For everything else it just closes.
                if (isNote) {
                    getPresenter().previewNote(studyModule.getId());
                    dialog_buy.dismiss();
                } else {
                    dialog_buy.dismiss();
                }

            }
        });
        dialog_buy.setContentView(view1);
        dialog_buy.show();
    }

    /**
     * Shows when a locked module will unlock by itself, with its name and item count; its only
     * button closes it.
     */
    public void autoLockDialog(StudyModule studyModule) {
        dialogDate = new Dialog(getActivity(), R.style.Mydialog);
        View view1 = View.inflate(getActivity(), R.layout.dailog_auto_unlock, null);
        Button sure = (Button) view1.findViewById(R.id.sure);
        TextView tvTitle = (TextView) view1.findViewById(R.id.tv_title);
        TextView tvTotleNum = (TextView) view1.findViewById(R.id.tv_total_num);
        TextView tvContent = (TextView) view1.findViewById(R.id.tv_info);

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // getUnlockDate must hold epoch milliseconds as decimal digits, since Long.parseLong
        // throws on anything else. It is formatted in the device's default time zone.
        String time_ = format.format(Long.parseLong(studyModule.getUnlockDate()));
        // Splitting the formatted date on "-" gives the year, month and day at indexes 0, 1 and 2;
        // only the month and day are shown.
        tvContent.setText(time_.split("-")[1] + "月" + time_.split("-")[2] + "日将自动解锁!");
        tvTitle.setText(studyModule.getName());
        tvTotleNum.setText("共" + studyModule.getItemCount() + "题");

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialogDate.dismiss();

            }
        });
        dialogDate.setContentView(view1);
        dialogDate.show();
    }

    /**
     * Offers share-to-unlock for a module on four platforms. Each button builds the payload,
     * starts the share with umShareListener_, and closes the dialog.
     */
    public void shareDialog(StudyModule studyModule) {

        // Stored before any share starts, because the result arrives later in umShareListener_,
        // which has no other way to know the module.
        shareLockId = studyModule.getId();
        dialogShare = new Dialog(getActivity(), R.style.Mydialog);
        View view1 = View.inflate(getActivity(), R.layout.dialog_share_lock, null);
        TextView tvTitle = (TextView) view1.findViewById(R.id.tv_title);
        TextView tvTotleNum = (TextView) view1.findViewById(R.id.tv_total_num);
        tvTitle.setText(studyModule.getName());
        tvTotleNum.setText("共" + studyModule.getItemCount() + "题");

        RelativeLayout rlWexin = (RelativeLayout) view1.findViewById(R.id.rl_weixin);
        RelativeLayout rlWeiChat = (RelativeLayout) view1.findViewById(R.id.rl_pengyou);
        RelativeLayout rlQQ = (RelativeLayout) view1.findViewById(R.id.rl_qq);
        RelativeLayout rlWeiBo = (RelativeLayout) view1.findViewById(R.id.rl_weibo);

        rlWexin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading view stays up until umShareListener_ reports a result, an error or a
                // cancel; each of these hides it.
                showLoadingView();
                // The payload is rebuilt on every tap because all four buttons share the web
                // field.
                initMedia(shareUrl, shareTitle, shareContent);
                new ShareAction(getActivity()).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener_).share();
                dialogShare.dismiss();
            }
        });

        rlWeiChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingView();
                initMedia(shareUrl, shareTitle, shareContent);
                // The moments target also attaches the plain share text, which the other three
                // targets leave out.
                new ShareAction(getActivity()).withMedia(web).withText(shareContent).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener_).share();
                dialogShare.dismiss();
            }
        });

        rlQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingView();
                initMedia(shareUrl, shareTitle, shareContent);
                new ShareAction(getActivity()).withMedia(web).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener_).share();
                dialogShare.dismiss();
            }
        });

        rlWeiBo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingView();
                initMedia(shareUrl, shareTitle, shareContent);
                new ShareAction(getActivity()).withMedia(web).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener_).share();
                dialogShare.dismiss();
            }
        });

        dialogShare.setContentView(view1);
        dialogShare.show();
    }

    //判断分享结果
    private UMShareListener umShareListener_ = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            hideLoadingView(false);
            getPresenter().shareSuccLock(shareLockId);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            hideLoadingView(false);
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            hideLoadingView(false);
        }
    };

    // 将结果转交给分享 SDK
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the activity result to the share SDK, so it can report share outcomes back to
        // umShareListener_.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        }
    }

    /**
     * Builds the web share payload: link, title, app icon thumbnail and description, all stored in
     * the web field.
     */
    public void initMedia(String url, String title, String content) {
        web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setThumb(new UMImage(getActivity(), R.drawable.app_icon));  //缩略图
        web.setDescription(content);//描述
    }


    /**
     * Message code used only to finish a pull-to-refresh.
     */
    private static final int REFRESH_COMPLETE = 0X110;

    /**
     * Runs on the Looper of the thread that built the fragment. It ends the refresh spinner and
     * then reloads the data.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_COMPLETE:
                    // The spinner stops before the reload request, so it does not wait for the
                    // reply.
                    mSwipeRefreshLayout.setRefreshing(false);
                    getPresenter().requestFilterItem();
                    break;
            }
        }
    };


    @Override
    public void onRefresh() {
        // A pull only schedules the work: the reload is requested about 2000 ms later, and
        // repeated pulls queue repeated messages.
        mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 2000);
    }
}
