/*
 * Shows knowledge points as swipeable KnowledgePointFragment pages in a ViewPager, one page per
 * StudyPoint, with a collect button and chapter-stepping arrows. onCreate reads the launch extras
 * and either asks the presenter for a collected list or builds a single page from channelId
 * straight away. Presenter callbacks (updateKnowledgePointList, updateChlidrenList) feed setData,
 * which rebuilds every page. The collect button toggles the favorite state of the current page:
 * postionPaper and isFavorite pick the fragment, the presenter call does the change, and
 * addCollectScuu or cancleCollectScuu update that fragment and the icon.
 */
package com.valrevio.kdtk.main.body.question.knowledge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import com.valrevio.kdtk.main.body.course.coursedetail.ShareDialog;
import com.valrevio.kdtk.main.body.personal.yjfk.OpinionBackActivity;
import com.valrevio.kdtk.main.body.question.adapter.FragmentPagerCustomerAdapter;
import com.valrevio.kdtk.main.body.question.adapter.SelectItemAdapter;
import com.valrevio.kdtk.main.body.question.adapter.XingJiAdapter;
import com.valrevio.kdtk.main.body.question.fragment.KnowledgePointFragment;
import com.valrevio.kdtk.main.body.question.view.CollectDialog;
import com.valrevio.kdtk.main.body.question.view.PopupMenu;
import com.valrevio.kdtk.main.model.AppContent;
import com.valrevio.kdtk.main.model.ChildrenModel;
import com.valrevio.kdtk.main.model.StudyPoint;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the MVP view for KnowledgePointPresenter, as the click handler for its own buttons, and
 * as the share and star-refresh callback target.
 */
public class KnowledgePointSingleListActivity extends AppMvpActivity<KnowledgePointContract.Presenter> implements KnowledgePointContract.View, View.OnClickListener, PlatformActionListener, KnowledgePointFragment.RefreshStar {

    private static final String TAG = KnowledgePointSingleListActivity.class.getSimpleName();
    private PopupMenu popupMenu;
    private ViewPager viewPagerContent;
    private List<KnowledgePointFragment> knowledgePointFragmentLists_;
    /**
     * Zero means no page has been selected since the last setData; otherwise it holds the 1-based
     * number of the current page. Every fragment lookup turns it into an index as 0 when zero,
     * else postionPaper - 1, so pages one and zero both map to index 0.
     */
    private int postionPaper = 0;
    /**
     * Index into selectItemLists of the chapter shown in the second title; updateChlidrenList
     * resets it to 0 before the arrows can use it.
     */
    private int postionSecond = 1;
    private FragmentManager fm;
    private MyAdapter adapter;
    private LinearLayout llSecondTitle, nameLayout, ll_chapter_content;
    private TextView tvSecondSubjectTitle_, tvThirdSubjectTitle, tvOrderNum, tvTitle, tvName;
    private List<ChildrenModel> selectItemLists;
    private List<StudyPoint> studyPointListData_;
    private RelativeLayout rlAhead, rlNext, rlguiderBg;
    private ImageView imgMore;
    /**
     * Mirrors the favorite flag of the current fragment and decides whether the collect button
     * opens the folder dialog or cancels the collection.
     */
    private boolean isFavorite = false;
    private LinearLayout llSecondPointVisiable;
    private RecyclerView mRecyclerView;
    private int channelId = 0, subjectId = 0;
    private String title = "";
    private SelectItemAdapter selectItemAdapter;
    private ShareDialog shareDialog;
    private CollectDialog collectDialog;


    /**
     * The bundle's extras become the intent extras; onCreate and initAdapter read the keys title,
     * xingji, IsCollect, FolderId, Random, CollectType and channelId from them.
     */
    public static void start(Context context, Bundle bundle) {
        Intent starter = new Intent(context, KnowledgePointSingleListActivity.class);
        starter.putExtras(bundle);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // Dropping the saved fragment state before super.onCreate keeps the FragmentManager from
        // restoring old pages; the pages are always rebuilt from the intent instead.
        if (savedInstanceState != null) {
            String FRAGMENTS_TAG = "android:support:fragments";
            savedInstanceState.remove(FRAGMENTS_TAG);
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ac_knowledge_point);

        View toolbar = findViewById(R.id.toolbar);

        setImmersionBar(toolbar).statusBarDarkFont(true, 0.2f).init();

        // initView must run before initAdapter and setData, because both use the views it looks
        // up.
        initView();


        // fm must be assigned before setData, since initPage hands it to MyAdapter.
        fm = getSupportFragmentManager();
        shareDialog = new ShareDialog(KnowledgePointSingleListActivity.this);
        selectItemLists = new ArrayList<>();
        selectItemLists.clear();
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title");
            tvTitle.setText("考点阅读");
            tvName.setText(title);
            initAdapter();
            boolean isCollect = intent.getBooleanExtra("IsCollect", false);
        // The collected path fills the pager only later, when the presenter answers through
        // updateKnowledgePointList or updateKnowledgeFail.
        if (isCollect) {
            int folderId = intent.getIntExtra("FolderId", 0);
            int random = intent.getIntExtra("Random", 0);
            int collectType = intent.getIntExtra("CollectType", 0);
            getPresenter().requestCollectKnowledge(folderId, collectType, random);
        } else {
            channelId = intent.getIntExtra("channelId", 0);
            // Builds one StudyPoint that carries only channelId, with blank or zero other fields,
            // so the pager gets exactly one page and the counter reads "1/1".
            List<StudyPoint> studyPointLists = new ArrayList<>();
            StudyPoint studyPoint = new StudyPoint(channelId, "", "", 0, 0, 0, "", 0, false);
            studyPointLists.add(studyPoint);
            setData(studyPointLists);
        }
        }

    }

    private void initAdapter() {
        // The xingji extra sets how many items the star row gets, e.g. 3 gives the list [0, 1, 2]
        // and three items; a missing or zero value leaves the row empty.
        int xingji = getIntent().getIntExtra("xingji", 0);
        List<Integer> mListStr = new ArrayList<>();
        for(int i = 0;i < xingji;i++){
            mListStr.add(i);
        }
        CommonAdapter<Integer> mAdapter = new XingJiAdapter(this, R.layout.knowled_dengji_item, mListStr);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(KnowledgePointSingleListActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected boolean isImmersionBarEnabled() {

        return true;
    }

    private void initView() {
        // Only the collect flag of this menu is changed later, by the collect success callbacks.
        popupMenu = new PopupMenu(KnowledgePointSingleListActivity.this, false);

        RelativeLayout rlLeftBack = findViewById(R.id.rl_left_back);
        tvTitle = findViewById(R.id.tv_title);
        mRecyclerView = findViewById(R.id.dengji_rcy);
        tvName = findViewById(R.id.name_text);
        RelativeLayout rlRight = findViewById(R.id.rl_right);
        nameLayout = findViewById(R.id.name_layout);
        imgMore = findViewById(R.id.img_more);

        llSecondTitle = findViewById(R.id.ll_second_title);
        tvSecondSubjectTitle_ = findViewById(R.id.tv_second_title);
        rlAhead = findViewById(R.id.rl_ahead);
        ImageView imgAhead = findViewById(R.id.img_ahead);
        rlNext = findViewById(R.id.rl_next);
        ImageView imgNext = findViewById(R.id.img_next);
        llSecondPointVisiable = findViewById(R.id.ll_point_visiable);
        tvThirdSubjectTitle = findViewById(R.id.tv_third_subject_title);
        tvOrderNum = findViewById(R.id.tv_order_num);
        viewPagerContent = findViewById(R.id.view_page);
        ll_chapter_content = findViewById(R.id.ll_none_content);
        Button btnCommit = findViewById(R.id.btn_commit);

        // Starts with the chapter title bar hidden and the collect button showing the
        // not-collected icon until setCollect runs.
        llSecondTitle.setVisibility(View.GONE);
        rlRight.setVisibility(View.VISIBLE);
        imgMore.setVisibility(View.VISIBLE);
        nameLayout.setVisibility(View.VISIBLE);
        imgMore.setBackgroundResource(R.drawable.ic_popmenu_collect);
        rlLeftBack.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        rlRight.setOnClickListener(this);
        rlAhead.setOnClickListener(this);
        rlNext.setOnClickListener(this);

    }

    /**
     * Replaces the fragment list and the adapter on every call. Each fragment gets its StudyPoint
     * as the Parcelable argument "studyPoint" and this activity as its RefreshStar, so star
     * changes inside a page call back into setCollect.
     */
    public void initPage(final List<StudyPoint> studyPointLists) {
        knowledgePointFragmentLists_ = new ArrayList<>();
        knowledgePointFragmentLists_.clear();
        for (int i = 0; i < studyPointLists.size(); i++) {
            KnowledgePointFragment knowledgePointFragment = new KnowledgePointFragment();

            Bundle bundle = new Bundle();
            bundle.putParcelable("studyPoint", studyPointLists.get(i));

            knowledgePointFragment.setArguments(bundle);
            knowledgePointFragment.setRefreshStar(this);
            knowledgePointFragmentLists_.add(knowledgePointFragment);
        }

        adapter = new MyAdapter(fm);
        viewPagerContent.setAdapter(adapter);
        // On a page change the counter, third title and collect icon follow the new page. For
        // example, position 2 of 5 pages sets postionPaper to 3, shows "3/5" and reads the
        // favorite flag of fragment 2.
        viewPagerContent.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                postionPaper = position + 1;
                isFavorite = knowledgePointFragmentLists_.get(position).isFavorite();
                tvOrderNum.setText(postionPaper + "/" + studyPointLists.size());
                tvThirdSubjectTitle.setText("" + studyPointLists.get(position).getName());
                setCollect();
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.rl_left_back:
                finish();
                break;
            case R.id.rl_right:
                // When the item is not collected, the folder dialog is built once with builder(2)
                // and reused, with initDate run on each click. When it is collected, setFavoriteP
                // reads the flag again and takes the cancel branch, where -1 is never sent.
                if (!isFavorite) { //未收藏
                    if (collectDialog == null) {
                        collectDialog = new CollectDialog(KnowledgePointSingleListActivity.this);
                        collectDialog.builder(2);
                    }
                    collectDialog.setTitle("选择考点收藏夹");
                    collectDialog.initDate();
                } else {
                    setFavoriteP(-1);
                }
                break;
            case R.id.rl_ahead:
                rlNext.setEnabled(true);
                // Stepping back disables this arrow on reaching chapter 0 and re-enables next. The
                // arrows' enabled states are what keep postionSecond inside selectItemLists. The
                // title shows the 1-based chapter number converted by StringUtils.numberToChinese.
                postionSecond = postionSecond - 1;
                tvSecondSubjectTitle_.setText("第" + StringUtils.numberToChinese(postionSecond + 1) + "章:" + selectItemLists.get(postionSecond).getName());
                if (postionSecond == 0) {
                    rlAhead.setEnabled(false);
                } else {
                    rlAhead.setEnabled(true);
                }
                getPresenter().requestKnowledgeList(selectItemLists.get(postionSecond).getId());
                break;
            case R.id.rl_next:
                rlAhead.setEnabled(true);
                // Mirrors the back arrow: next turns off on the last chapter (size - 1), and the
                // new chapter's list is then requested from the presenter.
                postionSecond = postionSecond + 1;
                tvSecondSubjectTitle_.setText("第" + StringUtils.numberToChinese(postionSecond + 1) + "章:" + selectItemLists.get(postionSecond).getName());
                if (postionSecond == selectItemLists.size() - 1) {
                    rlNext.setEnabled(false);
                } else {
                    rlNext.setEnabled(true);
                }
                getPresenter().requestKnowledgeList(selectItemLists.get(postionSecond).getId());
                break;
            case R.id.btn_commit:
                // Opens the feedback screen with type "2" and the current subjectId.
                bundle.putInt("subjectId", subjectId);
                bundle.putString("type", "2");
                OpinionBackActivity.start(this, bundle);
                break;
        }

    }

    /**
     * Reads knowledgePointFragmentLists_ live, so the adapter's page count is whatever list
     * initPage built last; getItem returns null for a position past the end.
     */
    class MyAdapter extends FragmentPagerCustomerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return position < knowledgePointFragmentLists_.size() ? knowledgePointFragmentLists_.get(position) : null;
        }

        @Override
        public int getCount() {
            return knowledgePointFragmentLists_.size();
        }
    }

    /**
     * Uses the same postionPaper-to-index mapping as the collect callbacks, then swaps the button
     * icon to match the fragment's flag.
     */
    public void setCollect() {
        if (postionPaper == 0) {
            isFavorite = knowledgePointFragmentLists_.get(postionPaper).isFavorite();
        } else {
            isFavorite = knowledgePointFragmentLists_.get(postionPaper - 1).isFavorite();
        }
        if (isFavorite) {
            imgMore.setBackgroundResource(R.drawable.ic_popmenu_collect_already);
        } else {
            imgMore.setBackgroundResource(R.drawable.ic_popmenu_collect);
        }
    }

    @Override
    public KnowledgePointContract.Presenter createPresenter() {
        return new KnowledgePointPresenter();
    }

    @Override
    public void updateKnowledgePointList(List<StudyPoint> studyPointLists) {
        setData(studyPointLists);
    }

    /**
     * An empty list only swaps in the empty-content view and keeps the previous pages and
     * studyPointListData_. A non-empty list resets the position to the first page, keeps the list
     * so setFavoriteP can read item ids, shows "1/N" and rebuilds the pages.
     */
    private void setData(List<StudyPoint> studyPointLists) {
        if (studyPointLists.size() == 0) {
            llSecondPointVisiable.setVisibility(View.GONE);
            ll_chapter_content.setVisibility(View.VISIBLE);
        } else {
            llSecondPointVisiable.setVisibility(View.VISIBLE);
            ll_chapter_content.setVisibility(View.GONE);
            postionPaper = 0;
            studyPointListData_ = studyPointLists;
            tvThirdSubjectTitle.setText("" + studyPointLists.get(0).getName());
            tvOrderNum.setText("1" + "/" + studyPointLists.size());
            initPage(studyPointLists);
        }
    }

    @Override
    public void updateKnowledgeFail(String msg) {
        // Shows the empty-content view and the message but leaves the point area's visibility as
        // it was.
        ll_chapter_content.setVisibility(View.VISIBLE);
        showToast(msg);
    }

    @Override
    public void addCollectScuu() {
        showToast("收藏成功");
        popupMenu.setCollect(true);
        if (postionPaper == 0) {
            knowledgePointFragmentLists_.get(postionPaper).setFavorite(true);
        } else {
            knowledgePointFragmentLists_.get(postionPaper - 1).setFavorite(true);
        }
        setCollect();
    }

    public void setFavoriteP(int folderId) {
        // With no data yet (null or empty list) it only shows a toast. Otherwise it picks the
        // current item by the same index mapping and sends content type 2 with that item's id.
        // folderId is passed only when adding.
        if (studyPointListData_ != null && studyPointListData_.size() > 0) {
            if (postionPaper == 0) {
                isFavorite = knowledgePointFragmentLists_.get(postionPaper).isFavorite();
                if (isFavorite) {
                    getPresenter().cancleCollection(2, null, null, 0, studyPointListData_.get(postionPaper).getId());
                } else {
                    getPresenter().addCollection(2, folderId, null, null, 0, studyPointListData_.get(postionPaper).getId());
                }
            } else {
                isFavorite = knowledgePointFragmentLists_.get(postionPaper - 1).isFavorite();
                if (isFavorite) {
                    getPresenter().cancleCollection(2, null, null, 0, studyPointListData_.get(postionPaper - 1).getId());
                } else {
                    getPresenter().addCollection(2, folderId, null, null, 0, studyPointListData_.get(postionPaper - 1).getId());
                }
            }
        } else {
            showToast("内容为空，不能收藏");
        }
    }

    @Override
    public void cancleCollectScuu() {
        showToast("取消收藏成功");
        popupMenu.setCollect(false);
        if (postionPaper == 0) {
            knowledgePointFragmentLists_.get(postionPaper).setFavorite(false);
        } else {
            knowledgePointFragmentLists_.get(postionPaper - 1).setFavorite(false);
        }
        setCollect();
    }

    @Override
    public void updateChlidrenList(List<ChildrenModel> childrenModelList) {
        if (childrenModelList.size() > 0) {
            llSecondPointVisiable.setVisibility(View.VISIBLE);
            ll_chapter_content.setVisibility(View.GONE);
            selectItemLists = childrenModelList;
            if (selectItemLists.size() == 1) {
                rlNext.setEnabled(false);
                rlAhead.setEnabled(false);
            } else {
                rlAhead.setEnabled(false);
            }
            postionSecond = 0;
            tvSecondSubjectTitle_.setText("第" + StringUtils.numberToChinese(1) + "章:" + selectItemLists.get(0).getName());
            getPresenter().requestKnowledgeList(selectItemLists.get(0).getId());
        } else {
            llSecondPointVisiable.setVisibility(View.GONE);
            ll_chapter_content.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateAppContent(AppContent appContent) {

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void star(int star) {

        setCollect();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands activity results to UMShareAPI so share flows started through it can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        shareDialog.dismiss();
        showToast("分享成功");
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        shareDialog.dismiss();
        showToast("分享失败了");
    }

    @Override
    public void onCancel(Platform platform, int i) {
        shareDialog.dismiss();
        showToast("分享取消了");
    }

}
