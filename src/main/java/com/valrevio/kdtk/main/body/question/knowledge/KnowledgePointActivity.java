/*
 * Shows the knowledge points of one subject chapter by chapter, one point per ViewPager page, with
 * chapter stepping, favouriting and a contact-support button. The launch extras give the title and
 * the subject and channel ids. initData asks the presenter for the chapter list,
 * updateChlidrenList then requests the first chapter's points, and updateKnowledgePointList
 * rebuilds the pager with a fresh fragment array. postionSecond is the zero-based chapter index
 * into selectItemLists, while postionPaper is the one-based page number, with 0 meaning the first
 * page before any swipe, so both 0 and 1 map to fragment index 0. Favourite state is read back
 * from the page fragments, and the presenter's collection results update that fragment and then
 * the toolbar icon.
 */
package com.valrevio.kdtk.main.body.question.knowledge;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.socialize.UMShareAPI;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.core.util.StringUtils;
import com.valrevio.kdtk.main.body.adapter.fragmentadapter.KnowledgePointAdapter;
import com.valrevio.kdtk.main.body.course.coursedetail.ShareDialog;
import com.valrevio.kdtk.main.body.question.adapter.SelectItemAdapter;
import com.valrevio.kdtk.main.body.question.fragment.KnowledgePointFragment;
import com.valrevio.kdtk.main.body.question.view.CollectDialog;
import com.valrevio.kdtk.main.body.question.view.PopupMenu;
import com.valrevio.kdtk.main.body.webview.WebViewActivity;
import com.valrevio.kdtk.main.model.AppContent;
import com.valrevio.kdtk.main.model.ChildrenModel;
import com.valrevio.kdtk.main.model.StudyPoint;
import com.valrevio.kdtk.main.model.event.UpdateKnowledgePostionEvent;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 知识点页
 */

public class KnowledgePointActivity extends AppMvpActivity<KnowledgePointContract.Presenter> implements
        KnowledgePointContract.View, View.OnClickListener, PlatformActionListener, KnowledgePointFragment.RefreshStar {

    private static final String TAG = KnowledgePointActivity.class.getSimpleName();
    public static final String TITLE = "title";
    public static final String SUJECT_ID = "sujectId";
    public static final String CHANNEL_ID = "channelId";
    private FragmentManager fm;

    private RelativeLayout rlLeftBack;
    private TextView tvTitle;
    private RelativeLayout rlRight;
    private ImageView imgMore;

    private TextView tvSecondSubjectTitle_;
    private LinearLayout llSecondTitle;
    private RelativeLayout rlAhead;
    private ImageView imgAhead;
    private RelativeLayout rlNext;
    private ImageView imgNext;
    private LinearLayout llSecondPointVisiable;
    private TextView tvThirdSubjectTitle;
    private TextView tvOrderNum;
    private ViewPager viewPagerContent;
    private RelativeLayout rlguiderBg;

    private PopupMenu popupMenu;
    private Button btnCommit;
    private LinearLayout llNoneContent;

    private boolean isFavorite = false;
    /**
     * One-based number of the shown page; 0 is left after a chapter loads and also stands for page
     * one.
     */
    private int postionPaper = 0;
    /**
     * Zero-based chapter index; updateChlidrenList resets it to 0 before any chapter is loaded.
     */
    private int postionSecond = 1;
    private CollectDialog collectDialog;
    private KnowledgePointAdapter adapter;
    /**
     * Recreated for every chapter and handed to the adapter; favourite flags are read from it by
     * page index.
     */
    private KnowledgePointFragment[] knowledgePointFragmentLists_;
    private ShareDialog shareDialog;
    private List<StudyPoint> studyPointListData_;
    private List<ChildrenModel> selectItemLists;
    private SelectItemAdapter selectItemAdapter;
    private int channelId = 0;
    private int subjectId = 0;
    private String title = "";

    /**
     * Launches with whatever extras the caller packed; initData reads only the TITLE, SUJECT_ID
     * and CHANNEL_ID keys.
     */
    public static void start(Context context, Bundle bundle) {
        Intent starter = new Intent(context, KnowledgePointActivity.class);
        starter.putExtras(bundle);
        context.startActivity(starter);
    }

    public static void start(Context context, String title, int subjectId, int id) {
        Intent starter = new Intent(context, KnowledgePointActivity.class);
        starter.putExtra(TITLE, title);
        starter.putExtra(SUJECT_ID, subjectId);
        starter.putExtra(CHANNEL_ID, id);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Dropping the saved support-fragment state before super.onCreate stops old pager
        // fragments from being restored; the pages are rebuilt from freshly requested data
        // instead.
        if (savedInstanceState != null) {
            String FRAGMENTS_TAG = "android:support:fragments";
            savedInstanceState.remove(FRAGMENTS_TAG);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_knowledge_point);
        // Registered here and unregistered in onDestroy; events arrive in onEventMainThread.
        EventBus.getDefault().register(this);
        View toolbar = findViewById(R.id.toolbar);
        setImmersionBar(toolbar).statusBarDarkFont(true, 0.2f).init();
        // initView must run first so that the pager and title views exist for initPage and
        // initData.
        initView();
        initPage();
        initData();

    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras give a null title and ids of 0, which are still sent to the
            // presenter.
            title = intent.getStringExtra(TITLE);
            channelId = intent.getIntExtra(CHANNEL_ID, 0);
            subjectId = intent.getIntExtra(SUJECT_ID, 0);
            tvTitle.setText(title);
            // The chapter list is answered through updateChlidrenList, which starts the
            // per-chapter requests.
            getPresenter().requestChildrenList(subjectId, channelId, 2);
        }

    }

    private void initView() {
        popupMenu = new PopupMenu(this, false);
        rlLeftBack = (RelativeLayout) findViewById(R.id.rl_left_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        rlRight = (RelativeLayout) findViewById(R.id.rl_right);
        imgMore = (ImageView) findViewById(R.id.img_more);
        llSecondTitle = (LinearLayout) findViewById(R.id.ll_second_title);
        tvSecondSubjectTitle_ = (TextView) findViewById(R.id.tv_second_title);
        rlAhead = (RelativeLayout) findViewById(R.id.rl_ahead);
        imgAhead = (ImageView) findViewById(R.id.img_ahead);
        rlNext = (RelativeLayout) findViewById(R.id.rl_next);
        imgNext = (ImageView) findViewById(R.id.img_next);

        llSecondPointVisiable = (LinearLayout) findViewById(R.id.ll_point_visiable);
        tvThirdSubjectTitle = (TextView) findViewById(R.id.tv_third_subject_title);
        tvOrderNum = (TextView) findViewById(R.id.tv_order_num);
        viewPagerContent = (ViewPager) findViewById(R.id.view_page);
        llNoneContent = (LinearLayout) findViewById(R.id.ll_none_content);
        btnCommit = (Button) findViewById(R.id.btn_commit);
        shareDialog = new ShareDialog(this);

        // The right toolbar slot serves as the favourite toggle, and setCollect swaps its icon.
        rlRight.setVisibility(View.VISIBLE);
        imgMore.setVisibility(View.VISIBLE);
        imgMore.setBackgroundResource(R.drawable.ic_popmenu_collect);
        rlLeftBack.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        rlRight.setOnClickListener(this);
        rlAhead.setOnClickListener(this);
        rlNext.setOnClickListener(this);
    }

    public void initPage() {
        selectItemLists = new ArrayList<>();
        studyPointListData_ = new ArrayList<>();
        fm = getSupportFragmentManager();
        // The adapter receives this same list object, so later clear and addAll calls on it change
        // what the pager shows once the adapter is set again.
        adapter = new KnowledgePointAdapter(fm, studyPointListData_);
        viewPagerContent.setAdapter(adapter);
        viewPagerContent.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Example: selecting page index 2 of 5 stores 3 and shows "3/5" and "【 考点 3:
                // name】".
                postionPaper = position + 1;
                tvOrderNum.setText(postionPaper + "/" + studyPointListData_.size());
                // Reads the fragment's own flag because the collection callbacks update fragments,
                // not the StudyPoint models.
                isFavorite = knowledgePointFragmentLists_[position].isFavorite();
                tvThirdSubjectTitle.setText("【 考点 " + postionPaper + ": " + studyPointListData_.get(position).getName() + "】");
                setCollect();

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Reports the click to the analytics agent before handling it.
        VdsAgent.onClick(this, view);
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.rl_left_back:
                finish();
                break;
            case R.id.rl_right:
                // If the point is not yet a favourite, the folder picker opens; it is built once
                // and then reused. If it already is one, folderId 0 is passed and setFavoriteP
                // cancels, because the fragment flag is still true.
                if (!isFavorite) {
                    if (collectDialog == null) {
                        collectDialog = new CollectDialog(this);
                        collectDialog.builder(2);
                    }
                    collectDialog.setTitle("选择考点收藏夹");
                    collectDialog.initDate();
                } else {
                    setFavoriteP(0);
                }
                break;
            case R.id.rl_ahead:
                // Going back always leaves a later chapter, so next is re-enabled before the index
                // moves.
                setEnable(rlNext, true);
                postionSecond--;
                // Chapter labels are one-based: stepping from index 1 to 0 labels the chapter with
                // numberToChinese(1) and then disables back.
                tvSecondSubjectTitle_.setText("第" + StringUtils.numberToChinese(postionSecond + 1) + "章:" + selectItemLists.get(postionSecond).getName());
                if (postionSecond == 0) {
                    setEnable(rlAhead, false);
                } else {
                    setEnable(rlAhead, true);
                }
                // Loads the new chapter's points; updateKnowledgePointList then resets the pager
                // to its first page.
                getPresenter().requestKnowledgeList(selectItemLists.get(postionSecond).getId());
                break;
            case R.id.rl_next:
                // Moving forward always leaves an earlier chapter, so back is enabled; with 3
                // chapters, reaching index 2 disables next.
                setEnable(rlAhead, true);
                postionSecond++;
                tvSecondSubjectTitle_.setText("第" + StringUtils.numberToChinese(postionSecond + 1) + "章:" + selectItemLists.get(postionSecond).getName());
                if (postionSecond == selectItemLists.size() - 1) {
                    setEnable(rlNext, false);
                } else {
                    setEnable(rlNext, true);
                }
                getPresenter().requestKnowledgeList(selectItemLists.get(postionSecond).getId());
                break;
            case R.id.btn_commit:
                // The reply comes back through updateAppContent(AppContent), which opens a chat or
                // a web page.
                getPresenter().updateAppContent(14);
                break;
            default:
                break;
        }
    }

    /**
     * Re-reads the current page's fragment flag and picks the filled or outline collect icon; the
     * index is postionPaper - 1, except that 0 also means page one.
     */
    public void setCollect() {
        if (postionPaper == 0) {
           isFavorite= knowledgePointFragmentLists_[postionPaper].isFavorite();
        } else {
          isFavorite=  knowledgePointFragmentLists_[postionPaper - 1].isFavorite();
        }
        if (isFavorite) {
            imgMore.setBackgroundResource(R.drawable.ic_popmenu_collect_already);
        } else {
            imgMore.setBackgroundResource(R.drawable.ic_popmenu_collect);
        }
    }

    public void setFavoriteP(int folderId) {
        // With no points loaded, the fragment array may belong to an earlier chapter or still be
        // null, so nothing is sent and a toast explains why.
        if(studyPointListData_!=null&&studyPointListData_.size()>0){
            // Example: postionPaper 3 targets fragment and StudyPoint index 2, while 0 and 1 both
            // target index 0.
            if (postionPaper == 0) {
               isFavorite= knowledgePointFragmentLists_[postionPaper].isFavorite();
                if (isFavorite) {
                    // The fragment's flag decides the direction: cancel if the point is already a
                    // favourite, otherwise add it to folderId. Success is reported through
                    // cancleCollectScuu or addCollectScuu.
                    getPresenter().cancleCollection(2, null, null, 0, studyPointListData_.get(postionPaper).getId());
                } else {
                    getPresenter().addCollection(2, folderId, null, null, 0, studyPointListData_.get(postionPaper).getId());
                }
            } else {
               isFavorite=  knowledgePointFragmentLists_[postionPaper - 1].isFavorite();
                if (isFavorite) {
                    getPresenter().cancleCollection(2, null, null, 0, studyPointListData_.get(postionPaper - 1).getId());
                } else {
                    getPresenter().addCollection(2, folderId, null, null, 0, studyPointListData_.get(postionPaper - 1).getId());
                }
            }
        }else{
            showToast("内容为空，不能收藏");
        }

    }
    /**
     * Recurses into ViewGroups so that child images and text also show the disabled state, not
     * just the clickable layout.
     */
    private void setEnable(View childView, boolean isEnable) {
        childView.setEnabled(isEnable);
        if (childView instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) childView).getChildCount(); i++) {
                setEnable(((ViewGroup) childView).getChildAt(i), isEnable);
            }
        }
    }
    @Override
    public KnowledgePointContract.Presenter createPresenter() {
        return new KnowledgePointPresenter();
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    public void updateKnowledgePointList(List<StudyPoint> studyPointLists) {
        // An empty list clears the previous points, keeps the old fragments and counter and shows
        // the empty view.
        llSecondTitle.setVisibility(View.VISIBLE);
        if (studyPointLists.size() == 0) {
            llSecondPointVisiable.setVisibility(View.GONE);
            llNoneContent.setVisibility(View.VISIBLE);
            studyPointListData_.clear();
            // Setting the adapter again makes the pager rebuild its pages from the now-empty
            // shared list.
            viewPagerContent.setAdapter(adapter);
        } else {
            llSecondPointVisiable.setVisibility(View.VISIBLE);
            llNoneContent.setVisibility(View.GONE);
            // A new chapter starts on page one, matching the "1/size" counter written below.
            postionPaper = 0;
            studyPointListData_.clear();
            studyPointListData_.addAll(studyPointLists);
            tvThirdSubjectTitle.setText("【 考点 1:" + studyPointLists.get(0).getName() + "】");
            tvOrderNum.setText("1/" + studyPointLists.size());
            // The first page's flag comes from the model, because its fragment may not exist yet;
            // later reads use the fragments.
            isFavorite = studyPointLists.get(0).isFavorite();
            knowledgePointFragmentLists_ = new KnowledgePointFragment[studyPointListData_.size()];
            // Passes the chapter index and chapter count as one string, e.g. "0-3" for the first
            // of three chapters.
            adapter.setPostionAndSize(postionSecond + "-" + selectItemLists.size());
            adapter.setChannelId(channelId);
            adapter.setRefreshListener(this);
            adapter.setItemFragmentLists(knowledgePointFragmentLists_);
            // Setting the adapter again is what makes the pager rebuild its pages and return to
            // page one.
            viewPagerContent.setAdapter(adapter);
        }

    }

    @Override
    public void updateKnowledgeFail(String msg) {
        // Only shows the empty view; the pager and counters keep their previous content.
        llNoneContent.setVisibility(View.VISIBLE);
        showToast(msg);
    }

    @Override
    public void addCollectScuu() {
        showToast("收藏成功");
        popupMenu.setCollect(true);
        if (postionPaper == 0) {
            knowledgePointFragmentLists_[postionPaper].setFavorite(true);
        } else {
            knowledgePointFragmentLists_[postionPaper - 1].setFavorite(true);
        }
        setCollect();
    }

    @Override
    public void cancleCollectScuu() {
        showToast("取消收藏成功");
        popupMenu.setCollect(false);
        if (postionPaper == 0) {
            knowledgePointFragmentLists_[postionPaper].setFavorite(false);
        } else {
            knowledgePointFragmentLists_[postionPaper - 1].setFavorite(false);
        }
        setCollect();
    }

    @Override
    public void updateChlidrenList(List<ChildrenModel> childrenModelList) {
        // An empty chapter list hides both title rows and requests no points.
        if (childrenModelList.size() > 0) {
            llSecondTitle.setVisibility(View.VISIBLE);
            llNoneContent.setVisibility(View.GONE);
            llSecondPointVisiable.setVisibility(View.VISIBLE);
            selectItemLists.clear();
            selectItemLists.addAll(childrenModelList);
            // Starts at the first chapter with back disabled; next is enabled only when there are
            // two or more chapters, e.g. 3 chapters turn next on.
            setEnable(rlAhead,false);
            if(selectItemLists.size()<=1){
                setEnable(rlNext,false);
            }else{
                setEnable(rlNext,true);
            }
            postionSecond = 0;
            tvSecondSubjectTitle_.setText("第" + StringUtils.numberToChinese(1) + "章:" + selectItemLists.get(0).getName());
            // Chains straight into the first chapter's point request.
            getPresenter().requestKnowledgeList(selectItemLists.get(0).getId());
        } else {
            llSecondPointVisiable.setVisibility(View.GONE);
            llSecondTitle.setVisibility(View.GONE);
            llNoneContent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateAppContent(AppContent appContent) {
        if(appContent!=null){
            // matches requires the whole string to be digits, so "12345" matches but "12a" does
            // not.
            boolean result = appContent.getContent().matches("[0-9]+");
            if(result){
                // A digits-only value is used as a QQ chat id and opened through the mqqwpa
                // scheme, but only when the QQ app is installed.
                if(checkApkExist(this,"com.tencent.mobileqq")){
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + appContent.getContent()+"&version=1")));
                }else{
                    showToast("你还没有安装QQ客户端");
                }
                }else{
                // Any other value is passed to WebViewActivity under the 联系客服 title.
                WebViewActivity.start(this, "联系客服", "" + appContent.getContent(), "2");
            }
        }
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // The share callbacks only close the share dialog and report the outcome.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards results to the Umeng share SDK so that the share flows it launched receive
        // their results.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Takes the same steps as the rl_next click: it advances postionSecond, updates the label and
     * buttons, and loads that chapter's points.
     */
    public void onEventMainThread(UpdateKnowledgePostionEvent updateModuleEvent) {
        setEnable(rlAhead, true);
        postionSecond++;
        tvSecondSubjectTitle_.setText("第" + StringUtils.numberToChinese(postionSecond + 1) + "章:" + selectItemLists.get(postionSecond).getName());
        if (postionSecond == selectItemLists.size() - 1) {
            setEnable(rlNext, false);
        } else {
            setEnable(rlNext, true);
        }
        getPresenter().requestKnowledgeList(selectItemLists.get(postionSecond).getId());

    }

    @Override
    public void star(int star) {
        setCollect();
    }
}
