/*
 * Shows one subject's study tabs as ViewPager pages under a TabLayout strip, along with a row of
 * learner avatars and a count, a drop-down subject menu and a customer-contact button. onCreate
 * reads title, code, id, type and StudytabId from the launch Intent and files id under one of
 * three subject-id fields by type. It then builds the views and asks the presenter for that id's
 * tabs. The presenter answers through updateView, updateSubjectListView, updateAppContent or
 * refreshFailed, and updateView swaps the fragments behind the pager. Picking a menu subject, or
 * returning from the listed screens with RESULT_OK, repeats the request. currentTopMenuPosition,
 * which stays -1 until a menu pick, decides whether the launch extras or the picked menu entry
 * supply the subject id, code and name.
 */
package com.valrevio.kdtk.main.body.question.modulenew;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.shuyu.media.util.AnimationUtils;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.util.UiUtils;
import com.valrevio.kdtk.activity.UserListActivity;
import com.valrevio.kdtk.core.util.ToastUtil;
import com.valrevio.kdtk.main.body.adapter.TabAdapter;
import com.valrevio.kdtk.main.body.question.adapter.ModuleTopMenuAdapter;
import com.valrevio.kdtk.main.body.question.customemodule.CoustomeModuleActivity;
import com.valrevio.kdtk.main.body.question.fragment.ModuleNewCustomFragment;
import com.valrevio.kdtk.main.body.question.fragment.ModuleNewFragment;
import com.valrevio.kdtk.main.body.webview.WebViewActivity;
import com.valrevio.kdtk.main.constant.Constants;
import com.valrevio.kdtk.main.constant.VipControl;
import com.valrevio.kdtk.main.inter.OnTabClickListener;
import com.valrevio.kdtk.main.model.AppContent;
import com.valrevio.kdtk.main.model.QuestionStudyTab;
import com.valrevio.kdtk.main.model.SelectedSubjectModel;
import com.valrevio.kdtk.main.model.StudyTab;
import com.valrevio.kdtk.main.model.Subject;
import com.valrevio.kdtk.main.model.busevent.VipContentEvent;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;
import com.valrevio.kdtk.main.widget.recycletab.adapter.TabPagerAdapter;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * Registered on the EventBus from onCreate to onDestroy so onEventMainThread receives
 * VipContentEvent posts; it also handles view clicks, menu picks and tab clicks itself.
 */
public class ModuleNewActivity extends AppMvpActivity<ModuleNewContract.Presenter> implements ModuleNewContract.View, View.OnClickListener, ModuleTopMenuAdapter.OnModuleTopMenuClickListener, OnTabClickListener {

    /**
     * Request codes for purchase screens.
     */
    public static final int REQUEST_BUY_MODULE = 10022;
    /**
     * Compared only in onActivityResult, and only after the result code is RESULT_OK.
     */
    public static final int REQUEST_BUY_TAB = 10032;
    public static final int REQUEST_BUY_VIP = 10042;

    private RelativeLayout rlBack;
    private TextView tvTitle;
    private ImageView imgUpDown;
    private RelativeLayout rlCenterTitle;
    private ViewPager viewPager;
    private ImageView img_vip_cover;
    private View llMenu;
    private ListView listViewMenu;
    private ModuleTopMenuAdapter moduleTopMenuAdapter;
    private Button btn_commit;
    /**
     * Entries of the drop-down subject menu, filled by updateSubjectListView and indexed by
     * currentTopMenuPosition.
     */
    private List<Subject> moduleTopMenuLists;

    private Context mContext;
    private List<StudyTab> studyTabNewLists;
    /**
     * One slot per study tab, handed to pagerAdapter; each non-empty updateView removes the old
     * fragments and replaces this with a new array of the new tab count.
     */
    private ModuleNewFragment[] moduleNewFragmentLists;
    private TabPagerAdapter pagerAdapter;
    private TabAdapter tabViewAdapter;
    private TabLayout recyclerTabLayout;
    private FragmentManager fm;
    private RecyclerView headRecyclerView;

    private TextView tvCount;
    private TextView tvGet;
    /**
     * Backing list of the avatar adapter built in initHeadList; updateView clears and refills this
     * same list rather than assigning a new one, so that adapter keeps seeing it.
     */
    private List<QuestionStudyTab.MembersBean> mList;
    /**
     * -1 means no menu pick yet, so the launch id, code and title apply; mduleTopMenuClickListener
     * sets it to the picked index.
     */
    private int currentTopMenuPosition = -1;
    private String title_;
    private LinearLayout rlTabNone;
    private LinearLayout rlUnderTabNone;
    private LinearLayout rlTab;
    private int judgeType = 0;// 0：id 作为统考科目 id，1：作为院校科目 id，其他：作为辅导书 id
    private int judgeSubjectid = -1;
    /**
     * Only the field matching judgeType receives id_ in onCreate; the other two stay null, and all
     * three are passed on to the pager adapter, the user list and tab statistics.
     */
    private String unifiedSubjectId, collegeSubjectId, counselBookId;

    private TextView tvModuleProgerss;
    private long currentTimeMillis_ = 0;

    /**
     * Concatenating with "" turns a missing code extra into the text "null"; a missing id extra
     * becomes "0" in id_.
     */
    private String code_ = "";
    private String id_="";

    /**
     * Packs the launch values into extras that onCreate reads back; StudytabId is also read by
     * onNewIntent to jump to a tab.
     */
    public static void start(Context context, String title, String code, int id,int type,int StudytabId) {
        Intent intent = new Intent(context, ModuleNewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title",title);
        bundle.putString("code",code);
        bundle.putInt("id",id);
        bundle.putInt("StudytabId",StudytabId);
        bundle.putInt("type",type);

        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_module_new);

        //  初始化沉浸式
        View toolbar = findViewById(R.id.toolbar);
        setImmersionBar(toolbar).statusBarDarkFont(true,0.2f).init();

        // Undone in onDestroy; without it onEventMainThread would receive no VipContentEvent.
        EventBus.getDefault().register(this);
        mContext = this;
        studyTabNewLists = new ArrayList<>();
        moduleTopMenuLists = new ArrayList<>();
        code_=""+getIntent().getStringExtra("code");
        id_=String.valueOf(getIntent().getIntExtra("id",0));

        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            title_ = extras.getString("title");
            judgeType = extras.getInt("type");
            judgeSubjectid = extras.getInt("StudytabId");
        }
        // Must run before initView, which hands these three ids to the pager adapter. For example,
        // type 1 with id 57 sets collegeSubjectId to "57" and leaves the other two null.
        if (judgeType == 0) {
            unifiedSubjectId = id_;
        } else if (judgeType == 1) {
            collegeSubjectId = id_;
        } else {
            counselBookId = id_;
        }
        // initData's request results are written into views and adapters that initView creates, so
        // initView goes first.
        initView();
        currentTimeMillis_ = System.currentTimeMillis();
        initData();
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @SuppressLint("WrongViewCast")
    private void initView() {
        rlBack = findViewById(R.id.rl_left_back);
        rlCenterTitle = findViewById(R.id.rl_center_title);
        tvTitle = findViewById(R.id.tv_title);
        imgUpDown = findViewById(R.id.img_upordown);
        imgUpDown.setBackgroundResource(R.drawable.icon_question_potions_down_new);

        img_vip_cover = findViewById(R.id.img_vip_cover);


        tvCount = (TextView) findViewById(R.id.count_tv);
        tvGet = (TextView) findViewById(R.id.tv_text);
        tvGet.setVisibility(View.GONE);

        headRecyclerView = findViewById(R.id.head_recylerView);

        RelativeLayout rlHeader = findViewById(R.id.layout_head);
        ConstraintLayout cl_head = findViewById(R.id.cl_head);
        cl_head.setBackgroundColor(getResources().getColor(R.color.transparent));

        viewPager = findViewById(R.id.view_page);

        llMenu = findViewById(R.id.view_bg);
        listViewMenu = findViewById(R.id.lv_list);
        btn_commit = findViewById(R.id.btn_commit);

        recyclerTabLayout = (TabLayout) findViewById(R.id.fr_rv_second_subject);

        rlTabNone = findViewById(R.id.rl_tab_none);
        rlTab = findViewById(R.id.ll_tab);
        rlUnderTabNone = findViewById(R.id.rl_under_tab_none);

        tvModuleProgerss = findViewById(R.id.tv_learn_progress);

        rlHeader.setOnClickListener(this);
        btn_commit.setOnClickListener(this);
        rlBack.setOnClickListener(this);
        rlCenterTitle.setOnClickListener(this);

        imgUpDown.setVisibility(View.GONE);
        llMenu.setOnClickListener(this);
        fm = getSupportFragmentManager();
        // Built on studyTabNewLists, which updateView later clears and refills in place before
        // notifying the adapter.
        pagerAdapter = new TabPagerAdapter(fm, studyTabNewLists);
        pagerAdapter.setUnifiedSubjectId(unifiedSubjectId, collegeSubjectId, counselBookId);
        viewPager.setAdapter(pagerAdapter);
        // The TabLayout then takes its tabs from the pager adapter's pages.
        recyclerTabLayout.setupWithViewPager(viewPager);

        // Titles of 12 or more characters show their first 11 characters plus "...". A
        // 15-character title keeps 11 and drops 4.
        if (title_ != null) {
            if (title_.length() > 11) {

                tvTitle.setText(title_.substring(0, 11) + "...");
            } else {
                tvTitle.setText(title_);
            }
        }

        // Gets the raw code extra rather than code_, so a missing code reaches the adapter as null
        // instead of "null".
        moduleTopMenuAdapter = new ModuleTopMenuAdapter(this, moduleTopMenuLists, getIntent().getStringExtra("code"));
        moduleTopMenuAdapter.setOnModuleTopMenuClickListener(this);
        listViewMenu.setAdapter(moduleTopMenuAdapter);

        initHeadList();
    }

    private void initHeadList() {
        mList = new ArrayList<>();
        // Each item loads the member's head image cropped to a circle, showing the default avatar
        // as placeholder.
        CommonAdapter<QuestionStudyTab.MembersBean> mAdapter = new CommonAdapter<QuestionStudyTab.MembersBean>(mContext, R.layout.h_mokao_head_item, mList) {
            @Override
            protected void convert(ViewHolder holder, QuestionStudyTab.MembersBean membersBean, int position) {
                Glide.with(mContext)
                        .load(membersBean.getHeadImg())
                        .bitmapTransform(new CropCircleTransformation(mContext))
                        .placeholder(R.drawable.me_avatar)
                        .into((ImageView) holder.getView(R.id.head_img));
            }
        };
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        // Horizontal so the avatars form a single scrolling row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        headRecyclerView.setLayoutManager(linearLayoutManager);
        headRecyclerView.setAdapter(mAdapter);
    }

    private void initData() {
        requestStudyTab(id_);
    }


    private void requestStudyTab(String subjectId) {
        // Always sends the launch judgeType, so a subject picked from the menu is still requested
        // under the launch type.
        getPresenter().requestStudyTab(judgeType, subjectId);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public ModuleNewContract.Presenter createPresenter() {
        return new ModuleNewPresenter();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the analytics agent before it is handled.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.rl_left_back:
                // Same result code as the back key in onKeyDown, so both ways of leaving give the
                // caller the same code.
                setResult(333);
                finish();
                break;
            case R.id.btn_commit:
                // The presenter answers through updateAppContent, which opens a chat or a web
                // page.
                getPresenter().updateAppContent(14);
                break;
            case R.id.layout_head:
                // Passes the title as displayed, which may be the shortened form or a picked menu
                // subject's name.
                UserListActivity.start(this, unifiedSubjectId, collegeSubjectId, counselBookId, tvTitle.getText().toString(),0);
                break;
            case R.id.view_bg:
                // Tapping the dimmed background closes the menu and restores the down arrow.
                llMenu.setVisibility(View.GONE);
                imgUpDown.setBackgroundResource(R.drawable.icon_question_potions_down_new);
                break;
        }

    }

    @Override
    public void mduleTopMenuClickListener(int position, Subject moduleTopMenu) {
        currentTopMenuPosition = position;
        tvTitle.setText(moduleTopMenu.getName());
        moduleTopMenuAdapter.setInitialCode(null, currentTopMenuPosition);
        moduleTopMenuAdapter.notifyDataSetChanged();
        llMenu.setVisibility(View.GONE);
        AnimationUtils.showAndHiddenTopAnimation(listViewMenu, AnimationUtils.AnimationState.STATE_HIDDEN, 500, true);
        imgUpDown.setBackgroundResource(R.drawable.icon_question_potions_down_new);
        // Joins name, code and id with hyphens; name Math, code 101 and id 7 give "Math-101-7".
        Constants.SubjectNameAndCode = moduleTopMenu.getName()+ "-" +moduleTopMenuLists.get(position).getCode()+"-"+moduleTopMenuLists.get(position).getId();
        code_=""+moduleTopMenuLists.get(position).getCode();
        // judgeType stays as launched, so the new id is read under the launch type.
        requestStudyTab(moduleTopMenuLists.get(position).getId());

    }


    @Override
    public void updateView(QuestionStudyTab data) {
        // Builds the learner-count label around getClickCount().
        String count = "等" + data.getClickCount() + "人学习";
        tvCount.setText(count);
        mList.clear();
        mList.addAll(data.getClickMember());
        headRecyclerView.getAdapter().notifyDataSetChanged();
        VipControl control = new VipControl(this,img_vip_cover);
        control.setVipVisible();
        UiUtils.dp2px(this, 10);
        // With no tabs, studyTabNewLists and the old fragments stay as they were behind the hidden
        // tab layout.
        if (data.getStudyTabs().isEmpty()) {
            rlTabNone.setVisibility(View.VISIBLE);
            rlTab.setVisibility(View.GONE);
        } else {
            rlTab.setVisibility(View.VISIBLE);
            rlTabNone.setVisibility(View.GONE);
            // The old fragments are removed first so the FragmentManager no longer holds them when
            // the adapter gets the new array.
            if (moduleNewFragmentLists != null) {
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                for (Fragment fragment : moduleNewFragmentLists) {
                    if (null != fragment) {
                        fragmentTransaction.remove(fragment);
                    }
                }
                fragmentTransaction.commit();
                // Runs the removal now rather than later, so it is done before the pager
                // refreshes.
                fm.executePendingTransactions();
            }
            studyTabNewLists.clear();
            studyTabNewLists.addAll(data.getStudyTabs());
            // Sized to the new tab count; 3 tabs give a 3-slot array whose slots all start null.
            moduleNewFragmentLists = new ModuleNewFragment[studyTabNewLists.size()];
            pagerAdapter.setFragmentLists(moduleNewFragmentLists);
            pagerAdapter.notifyDataSetChanged();
            if (!studyTabNewLists.isEmpty()) {
                // Reports the first tab for statistics; tabs the user clicks later are reported by
                // onTabClick.
                getPresenter().uploadStatisticTab("" + studyTabNewLists.get(0).getId(), unifiedSubjectId, collegeSubjectId, counselBookId);
            }
        }
    }

    /**
     * Before any pick it returns the launch int id, or -1 if that extra is absent; after a pick it
     * parses the picked entry's string id.
     */
    public int getSubjectId() {
        int result = -1;
        if (currentTopMenuPosition < 0) {
            result = getIntent().getIntExtra("id", -1);
        } else {
            if (moduleTopMenuLists != null && moduleTopMenuLists.get(currentTopMenuPosition) != null) {
                result = Integer.valueOf(moduleTopMenuLists.get(currentTopMenuPosition).getId());
            }
        }
        return result;
    }

    /**
     * Before any pick it parses the launch code, so "101" gives 101; after a pick it parses the
     * picked entry's code.
     */
    public int getSubjectCode() {
        int result = -1;
        if (currentTopMenuPosition < 0) {
            try {
                result = Integer.parseInt(getIntent().getStringExtra("code"));
            } catch (NumberFormatException e) {
                // A book code such as "B21", or no code, keeps -1.
            }
        } else {
            if (moduleTopMenuLists != null && moduleTopMenuLists.get(currentTopMenuPosition) != null) {
                result = Integer.valueOf(moduleTopMenuLists.get(currentTopMenuPosition).getCode());
            }
        }
        return result;
    }

    /**
     * Before any pick this returns the title extra, which is null when the launch had none.
     */
    public String getSubjectName() {
        String result = "";
        if (currentTopMenuPosition < 0) {
            result = getIntent().getStringExtra("title");
        } else {
            if (moduleTopMenuLists != null && moduleTopMenuLists.get(currentTopMenuPosition) != null) {
                result = moduleTopMenuLists.get(currentTopMenuPosition).getName();
            }
        }
        return result;
    }


    @Override
    public void refreshFailed(String msg) {
        showErrorMessage(msg);
    }

    /**
     * 更新顶部菜单的科目列表
     */
    @Override
    public void updateSubjectListView(SelectedSubjectModel data) {
        moduleTopMenuLists.clear();
        moduleTopMenuLists.addAll(data.getApplies());
        moduleTopMenuAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateAppContent(AppContent appContent) {
        if (appContent != null) {
            // A content of digits only, such as "12345", is sent as an account number to the chat
            // app; anything else, such as a URL or an empty string, opens in WebViewActivity.
            boolean result = appContent.getContent().matches("[0-9]+");//判断是数字还是网址
            if (result) {
                // The chat is opened only when checkApkExist finds that package; otherwise a toast
                // tells the user the client is missing.
                if (checkApkExist(this, "com.tencent.mobileqq")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + appContent.getContent() + "&version=1")));
                } else {
                    showToast("你还没有安装QQ客户端");
                }
            } else {
                WebViewActivity.start(this, "联系客服", "" + appContent.getContent(), "2");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch needs RESULT_OK; results with any other code are ignored.
        if (resultCode == RESULT_OK) {
            // The page showing now decides which fragment gets the update.
            int currentIndex = viewPager.getCurrentItem();
            if (requestCode == REQUEST_BUY_MODULE) {
                ModuleNewCustomFragment fragment = (ModuleNewCustomFragment) pagerAdapter.getItem(currentIndex);
                // A missing data Intent counts as failure, so nothing changes.
                boolean isSuccess = data != null ? data.getBooleanExtra("isSuccess", false) : false;
                if (isSuccess) {
                    fragment.notifyItemChanged();
                }
            } else if (requestCode == REQUEST_BUY_TAB) {
                ModuleNewFragment fragment = (ModuleNewFragment) pagerAdapter.getItem(currentIndex);
                boolean isSuccess = data != null ? data.getBooleanExtra("isSuccess", false) : false;
                if (isSuccess) {
                    fragment.hideCover();
                }
            } else if (requestCode == 12023) {
                String studyTabId = "";
                if (currentTopMenuPosition == -1) {
                    studyTabId = id_;
                } else {
                    studyTabId = moduleTopMenuLists.get(currentTopMenuPosition).getId();
                }
                requestStudyTab(studyTabId);
            } else if (requestCode == 12032) {
                String studyTabId = "";
                if (currentTopMenuPosition == -1) {
                    studyTabId = id_;
                } else {
                    studyTabId = moduleTopMenuLists.get(currentTopMenuPosition).getId();
                }
                requestStudyTab(studyTabId);
            } else if (requestCode == REQUEST_BUY_VIP) {
                // This code reloads with the current subject id.
                requestStudyTab(currentTopMenuPosition == -1 ? id_ : moduleTopMenuLists.get(currentTopMenuPosition).getId());
            } else if (requestCode == CoustomeModuleActivity.REQUEST_CUSTOM_MODULE_SECOND) {
                // Same reload as the branches above, chosen by currentTopMenuPosition.
                String studyTabId = "";
                if (currentTopMenuPosition == -1) {
                    studyTabId = id_;
                } else {
                    studyTabId = moduleTopMenuLists.get(currentTopMenuPosition).getId();
                }
                requestStudyTab(studyTabId);
            }
        }
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // An absent or 0 StudytabId does nothing. Otherwise the first loaded tab with that id
        // becomes the current page; tabs with ids 5, 9 and 12 and StudytabId 9 select page 1.
        // Before updateView has filled the tabs, nothing matches and the toast shows.
        int StudytabId = intent.getIntExtra("StudytabId", 0);
        if (StudytabId != 0) {
            int page = -1;
            for (int i = 0; i < studyTabNewLists.size(); i++) {
                if (StudytabId == studyTabNewLists.get(i).getId()) {
                    page = i;
                    break;
                }
            }
            if (page != -1) {
                viewPager.setCurrentItem(page);
            } else {
                ToastUtil.ShortToast("未找到相关知识点", true);
            }
        }
    }

    /**
     * 页面切换时进行统计
     */
    @Override
    public void onTabClick(int position) {
        // position is used directly as an index into studyTabNewLists.
        StudyTab tab = studyTabNewLists.get(position);
        getPresenter().uploadStatisticTab("" + tab.getId(), unifiedSubjectId, collegeSubjectId, counselBookId);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //这里重写回退按钮
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Finishes with the same result code as the back button, and returning true keeps the
            // default back handling from running.
            setResult(333);
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 事件类型为 2 时隐藏当前页的遮罩
     */
    public void onEventMainThread(VipContentEvent event) {
        if (event.getType() == 2) {
            // Only the fragment at the current page index is uncovered; other pages keep their
            // covers, and other event types are ignored.
            int currentIndex = viewPager.getCurrentItem();
            ModuleNewFragment fragment = (ModuleNewFragment) pagerAdapter.getItem(currentIndex);
            fragment.hideCover();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks each fragment in the adapter's array as paused; null slots are skipped.
        if (null != pagerAdapter.getModuleNewFragmentLists()) {
            for (ModuleNewFragment moduleNewFragment : pagerAdapter.getModuleNewFragmentLists()) {
                if (null != moduleNewFragment) {
                    moduleNewFragment.setPause(true);
                }
            }
        }
    }


}
