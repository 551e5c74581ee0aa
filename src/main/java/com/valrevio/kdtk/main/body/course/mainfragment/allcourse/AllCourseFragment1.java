/*
 * Shows the course home screen as a pull-to-refresh layout around a two-column RecyclerView, with
 * an ad banner added as the list header and a horizontal teacher list added as the footer.
 * onCreateView finds the views, then sets up the refresh header, the adapter and the click
 * listeners, and autoRefresh starts the first load. Each refresh calls requestZipData,
 * requestSliderAds and requestCourseInfo on the presenter. Results come back through the View
 * callbacks: updateRecycleView swaps the rows and ends the refresh. updateSliderAds and
 * updateTeachers build the header and footer on the first call and only refresh them after that.
 */
package com.valrevio.kdtk.main.body.course.mainfragment.allcourse;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.mvp.BaseFragment;
import com.valrevio.kdtk._backbone.util.UiUtils;
import com.valrevio.kdtk.contract.AllCourseFragmentContract;
import com.valrevio.kdtk.main.body.course.allcourse.AllCourseActivity;
import com.valrevio.kdtk.main.body.course.coursedetail.CourseDetailActivity;
import com.valrevio.kdtk.main.body.course.coursedetail.livecourse.LiveCourseDetailActivity;
import com.valrevio.kdtk.main.body.course.coursedetail.onetoone.OneToOneCourseDetialActivity;
import com.valrevio.kdtk.main.body.course.teacherdetail.TeacherDetailActivity;
import com.valrevio.kdtk.main.body.personal.classes.PersonalClassesActivity;
import com.valrevio.kdtk.main.body.personal.message.MessageListActivity;
import com.valrevio.kdtk.main.body.question.turnutil.TurnActivityUtils;
import com.valrevio.kdtk.main.inter.MultiItemClickListener;
import com.valrevio.kdtk.main.model.Advertisement;
import com.valrevio.kdtk.main.model.Course;
import com.valrevio.kdtk.main.model.CourseOneToOneInfo;
import com.valrevio.kdtk.main.model.HotCourseIndex;
import com.valrevio.kdtk.main.model.MyCourse;
import com.valrevio.kdtk.main.model.OfficialNotice;
import com.valrevio.kdtk.main.model.Teacher;
import com.valrevio.kdtk.main.model.busevent.OneToOneEvent;
import com.valrevio.kdtk.main.module.view.activity.SearchCourseActivity;
import com.valrevio.kdtk.main.pref.IndexTargetPref;
import com.valrevio.kdtk.main.widget.anotherheader.PinnedHeaderItemDecoration;
import com.valrevio.kdtk.main.widget.anotherheader.callback.OnHeaderClickListener;
import com.valrevio.kdtk.main.widget.bannerview.BannerItemClickListener;
import com.valrevio.kdtk.main.widget.bannerview.recyclebanner.RecyclerViewBanner;
import com.valrevio.kdtk.main.widget.itemdecoration.MarginItemDecoration;
import com.valrevio.kdtk.main.widget.itemdecoration.SpacesItemDecoration;
import com.valrevio.kdtk.main.widget.refreshheader.AnimClassicHeader;
import com.valrevio.kdtk.presenter.AllCourseFragmentPresenter;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import me.dkzwm.widget.srl.ClassicSmoothRefreshLayout;
import me.dkzwm.widget.srl.SmoothRefreshLayout;
import me.dkzwm.widget.srl.indicator.IIndicator;
import me.dkzwm.widget.srl.utils.PixelUtl;
import me.dkzwm.widget.srl.utils.QuickConfigAppBarUtil;

/**
 * 课程主页
 */

public final class AllCourseFragment1 extends BaseFragment<AllCourseFragmentContract.Presenter> implements AllCourseFragmentContract.View, MultiItemClickListener<Teacher, Uri>, BaseQuickAdapter.OnItemClickListener, OnHeaderClickListener, BannerItemClickListener, View.OnClickListener {
    private static final String TAG = AllCourseFragment1.class.getSimpleName();
    private View rootView;
    private ClassicSmoothRefreshLayout mRefreshLayout;
    private RecyclerView recyclerView;
    private MultipleItemQuickAdapter multipleItemAdapter;
    private TeacherAdapter1 nestAdapter;
    private View headerView, footerView;
    /**
     * Backing list of the multi-type adapter; span lookup, decoration grouping and onItemClick
     * index into it by position.
     */
    private List<MultipleItem> multipleDatas = new ArrayList<>();
    private List<Advertisement> advertisements = new ArrayList<>();
    /**
     * Given to the footer's TeacherAdapter1 and indexed by position in onItemClick when that
     * adapter reports a click.
     */
    private List<Teacher> recommondTeachers = new ArrayList<>();
    /**
     * Main-thread handler used to delay refresh work and to add the header and footer after the
     * current callback returns.
     */
    private Handler mHandler = new Handler();
    private RelativeLayout rlMsg, toolbar;

    private RelativeLayout rl_info;//消息图标
    private TextView tvNum;//消息数目
    private ImageView ivSearch;
    private View status;
    /**
     * Filled by updateCourseInfo and passed on when a one-to-one course row is opened; it stays
     * null until that callback has run.
     */
    private String consultedText;

    /**
     * Sets an empty arguments Bundle, so the fragment carries no arguments.
     */
    public static AllCourseFragment1 newInstance() {
        AllCourseFragment1 fragment = new AllCourseFragment1();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public AllCourseFragmentPresenter createPresenter() {
        return new AllCourseFragmentPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order of the next calls matters: initView assigns recyclerView and mRefreshLayout,
        // which initRefresh uses. initRecycleView creates multipleItemAdapter, which initListener
        // needs.
        rootView = inflater.inflate(R.layout.fr_all_course, container, false);
        initView();
        initRefresh();
        initRecycleView();
        initListener();
        return rootView;
    }

    private void initListener() {
        multipleItemAdapter.setOnItemClickListener(this);
    }

    private void initRefresh() {

        //设置顶部刷新View高度相当于本身高度的比例,若顶部View保持在顶部，setOffsetRatioToKeepHeaderWhileLoading = 1
        mRefreshLayout.setRatioOfHeaderHeightToRefresh(1f);
        // 顶部完成后的停留时间取决于顶部的高度
        mRefreshLayout.setOffsetRatioToKeepHeaderWhileLoading(1f);
        // 使用自定义的带有动画的Header
        AnimClassicHeader header = new AnimClassicHeader(getActivity());
        header.setHeaderBackGround(getActivity().getResources().getColor(R.color.white));
        // 替换现有的Header
        mRefreshLayout.setHeaderView(header);
        // Only a pull-to-refresh (isRefresh true) reloads data. That case is posted with no delay,
        // so the reload runs in a later main-thread message. It also clears IndexTargetPref and
        // broadcasts an empty OneToOneEvent on the EventBus.
        mRefreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefreshBegin(final boolean isRefresh) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isRefresh) {
                            initData();
                            IndexTargetPref.clear(getActivity());
                            EventBus.getDefault().post(new OneToOneEvent("", ""));
                        }
                    }
                }, isRefresh ? 0 : 10_000);
            }

            @Override
            public void onRefreshComplete(boolean isSuccessful) {
            }
        });

        // 设置Header底部额外的高度，一般是为了内部的View能够顶部显示至顶部区域可作为下拉区域，HeaderView跟随显示
        mRefreshLayout.getDefaultHeader().setPadding(0, PixelUtl.dp2px(getActivity(), 80f), 0, PixelUtl.dp2px(getActivity(), 10f));
        mRefreshLayout.setLoadMoreScrollTargetView(recyclerView);
        // 配合布局里AppBarLayout中实现向上滑动隐藏区域
        mRefreshLayout.setLifecycleObserver(new QuickConfigAppBarUtil());

        int autoLoadOffset = UiUtils.dp2px(getActivity(), 100);
        mRefreshLayout.setEnableOverScroll(false)
        ;
        // Maps a raw drag offset to the distance the content moves. Because 0.78125 is 1/1.28,
        // pow(pow(x, 1.28), 0.78125) gives back x, so the current position maps to itself and
        // further drag is damped.
        mRefreshLayout.setIndicatorOffsetCalculator(new IIndicator.IOffsetCalculator() {

            @Override

            public float calculate(int status, int currentPos, float offset) {
                Log.i(TAG, "status:" + status + ",currentPos:" + currentPos + ",offset:" + offset);
                // For status 2, negative offsets pass through unchanged. Example with currentPos
                // 100: currentPos / 2 is integer division, giving 50. An offset of 0 gives
                // pow(pow(50, 1.28), 0.78125) * 2 - 100 = 0, and a positive offset gives a move
                // smaller than the offset.
                if (status == 2) {
                    if (offset < 0) {
                        return offset;
                    }
                    offset = (float) Math.pow((Math.pow(currentPos / 2, 1.28) + offset), 0.78125) * 2 - currentPos;
                } else if (status == 1) {
                    if (offset > 0) {
                        return offset;
                    }
                    offset = -((float) Math.pow((Math.pow(currentPos / 2, 1.28) - offset), 0.78125) * 2 - currentPos);
                } else {
                    if (offset > 0) {
                        return (float) Math.pow(offset, 0.78125) * 2;
                    }
                    if (offset < 0) {
                        return -(float) Math.pow(-offset, 0.78125) * 2;
                    }
                }

                return offset;
            }
        });
        // Starts the first load through the same onRefreshBegin path as a manual pull.
        mRefreshLayout.autoRefresh();
    }

    private void initRecycleView() {
        recyclerView.setHasFixedSize(true);
        // Two columns. A row's span size (MultipleItem defaults to 2) decides whether it fills a
        // whole row or shares it.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        //item分割线
        PinnedHeaderItemDecoration decor = new PinnedHeaderItemDecoration.Builder(4)
                .setDividerId(R.drawable.divider)
                .enableDivider(false)
                .setHeaderClickListener(this)
                .create();
        decor.disableDrawHeader(true);
        recyclerView.addItemDecoration(decor);

        int margin = UiUtils.dp2px(getActivity(), 0);
        int color = getActivity().getResources().getColor(R.color.brackround_gray_five);
        //悬浮需要与dipverder区分开来
        recyclerView.addItemDecoration(new MarginItemDecoration(margin, color, new MarginItemDecoration.DecorationCallback() {

            @Override
            public long getGroupId(int position) {
                // Adapter positions include the header views, so the header count is subtracted
                // before indexing multipleDatas. Example: with one header, position 3 reads
                // multipleDatas[2]. Header and footer positions fall outside the range and get
                // group 0, and data rows are grouped by their item type.
                if (position >= multipleItemAdapter.getHeaderLayoutCount() && position < multipleDatas.size() + multipleItemAdapter.getHeaderLayoutCount()) {
                    int p = position - multipleItemAdapter.getHeaderLayoutCount();
                    return multipleDatas.get(p).getItemType();
                }
                return 0;
            }
        }));
        // The adapter is built over multipleDatas itself, which is why the other lookups here can
        // read that list directly.
        multipleItemAdapter = new MultipleItemQuickAdapter(getActivity(), multipleDatas, this);

        multipleItemAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {

                // Falls back to span 1 while the list is empty.
                if(multipleDatas != null && !multipleDatas.isEmpty()) {
                    return multipleDatas.get(position).getSpanSize();
                }
                return 1;//默认为1
            }
        });
        //第一次加载动画
        multipleItemAdapter.openLoadAnimation();
        //setAdapter前设置mRefreshLayout 需要跟随的RecyclerView
        mRefreshLayout.setLoadMoreScrollTargetView(recyclerView);

        recyclerView.setAdapter(multipleItemAdapter);
    }

    private void initView() {

        toolbar = (RelativeLayout) rootView.findViewById(R.id.rl_top);
        status = rootView.findViewById(R.id.status);

        tvNum = (TextView) rootView.findViewById(R.id.tv_num);
        rl_info = (RelativeLayout) rootView.findViewById(R.id.rl_info);
        rl_info.setOnClickListener(this);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycle);
        ivSearch = (ImageView) rootView.findViewById(R.id.iv_search);
        ivSearch.setOnClickListener(this);

        mRefreshLayout = (ClassicSmoothRefreshLayout) rootView.findViewById(R.id.refreshLayout);
    }

    private void initData() {
        // Three independent requests. Each result arrives through its own update callback, and
        // refreshFailed ends the refresh on error.
        getPresenter().requestZipData();
        getPresenter().requestSliderAds();
        getPresenter().requestCourseInfo();
    }

    @Override
    public void updateSliderAds(List<Advertisement> ads) {
        advertisements.clear();
        advertisements.addAll(ads);
        // The header is built only once. The adapter insert is posted to the handler and then
        // scrolls to the top so the banner is visible. Later calls only rebuild the existing
        // banner with the new ads.
        if (headerView == null) {
            headerView = getHeaderView(advertisements, this);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    multipleItemAdapter.addHeaderView(headerView, 0);
                    recyclerView.scrollToPosition(0);
                }
            });
        } else {
            RecyclerViewBanner bvRecommend = (RecyclerViewBanner) headerView.findViewById(R.id.recommended_banner);
            bvRecommend.delayTime(5).build(ads);
        }
    }

    private View getHeaderView(final List<Advertisement> ads, BannerItemClickListener listener) {
        // Inflated against the RecyclerView's parent without attaching, so layout params resolve
        // while the adapter stays the owner of the view.
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.layout_courser_banner, (ViewGroup) recyclerView.getParent(), false);
        RecyclerViewBanner bvRecommend = (RecyclerViewBanner) headerView.findViewById(R.id.recommended_banner);
        bvRecommend.delayTime(5).build(ads);
        bvRecommend.setOnSwitchRvBannerListener(new RecyclerViewBanner.OnSwitchRvBannerListener() {
            @Override
            public void switchBanner(int position, final ImageView bannerView) {
                // Loads the image for the banner slot being shown. It reads the ads list passed
                // in, which is the fragment's advertisements list that updateSliderAds refills.
                Glide.with(bannerView.getContext()).load(ads.get(position).getImage()).into(bannerView);
            }
        });
        bvRecommend.setBannerItemClickListener(listener);
        return headerView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null on the first resume only if onCreateView has not run. Otherwise it rebinds all rows
        // so they reflect any state changed while the fragment was hidden.
        if (multipleItemAdapter != null) {
            multipleItemAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateTeachers(List<Teacher> teachers) {
        recommondTeachers.clear();
        recommondTeachers.addAll(teachers);
        // Same build-once pattern as the header. The first call inflates the footer and posts
        // addFooterView. Later calls only notify nestAdapter, which was given recommondTeachers
        // when the footer was built.
        if (footerView == null) {
            footerView = getFooterView(recommondTeachers);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    multipleItemAdapter.addFooterView(footerView);
                }
            });
        } else {
            if (nestAdapter != null) {
                nestAdapter.notifyDataSetChanged();
            }
        }
    }

    private View getFooterView(List<Teacher> teachers) {
        View footerView = getActivity().getLayoutInflater().inflate(R.layout.layout_teacher_recycle, (ViewGroup) recyclerView.getParent(), false);
        RecyclerView recyclerView = (RecyclerView) footerView.findViewById(R.id.pic_recycler);
        // Nested scrolling is turned off so the horizontal list inside the footer does not compete
        // with the outer RecyclerView and the refresh layout.
        recyclerView.setNestedScrollingEnabled(false);
        TextView name = (TextView) footerView.findViewById(R.id.tv_groupname);
        name.setText("名师推荐");
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);
        // Clicks on the teacher list also go to onItemClick, which tells the two adapters apart by
        // their type.
        nestAdapter = new TeacherAdapter1(teachers);
        int leftRight = UiUtils.dp2px(getActivity(), 12);
        int topBottom = UiUtils.dp2px(getActivity(), 12);
        recyclerView.addItemDecoration(new SpacesItemDecoration(leftRight, topBottom));

        recyclerView.setAdapter(nestAdapter);
        nestAdapter.setOnItemClickListener(this);
        return footerView;
    }

    @Override
    public void updateRecommendCourses(List<HotCourseIndex> courses) {
    }

    @Override
    public void updateCustomCourses(List<Course> courses) {
    }

    @Override
    public void updateSliderAdsBottom(List<Advertisement> ads) {

    }

    /**
     * 更新多布局数据
     * @param itemDatas
     */
    @Override
    public void updateRecycleView(ArrayList<MultipleItem> itemDatas) {
        // replaceData refills the adapter's list, which is multipleDatas, so positions used by
        // clicks and lookups match the new rows.
        multipleItemAdapter.replaceData(itemDatas);
        // Ends the pull-to-refresh state once the new rows are in place.
        mRefreshLayout.refreshComplete(500);
    }

    @Override
    public void updateMessage(List<OfficialNotice> officialNotice) {
    }

    @Override
    public void updateCourseInfo(CourseOneToOneInfo courseOneToOneInfo) {
        consultedText = courseOneToOneInfo.getConsultedText();
    }

    @Override
    public void refreshFailed(String msg) {
        showErrorMessage(msg);
        // Ending the refresh here keeps the header from staying open after a failed load.
        mRefreshLayout.refreshComplete();
    }

    @Override
    public void gotoAdsUrl(Advertisement ads) {
        // Concatenating with an empty string turns the link into a String before passing it with
        // mode "1". The ad id is then reported to the presenter as a browse.
        TurnActivityUtils.turnActivity(getActivity(),
                "" + ads.getLinkUrl(), "1");
        getPresenter().sendAdBrowse("" + ads.getId());
    }

    @Override
    public void gotoCourseDetail(long courseId) {
    }

    @Override
    public void gotoTeacherDetail(long teacherId) {
    }

    @Override
    public void bannerItemClick(int position) {
        // Passes only the banner position. Resolving it to an Advertisement is left to the
        // presenter.
        getPresenter().clickAdvertisement(position);
    }

    @Override
    public void footBannerClick(int position, Uri uri) {
        // The position, as a String, is sent as the browse id before opening the Uri's text.
        getPresenter().sendAdBrowse("" + position);
        TurnActivityUtils.turnActivity(getActivity(),
                "" + uri, "1");
    }

    @Override
    public void hotBannerClick(Advertisement advertisement) {

    }

    @Override
    public void nestedItemClick(Teacher teacher) {
        TeacherDetailActivity.start(AllCourseFragment1.this.getContext(), teacher.getId());
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Handles clicks from both the multi-type adapter and the footer's TeacherAdapter1. For
        // the main adapter, position indexes multipleDatas directly and the row's item type
        // selects what opens.
        if (adapter instanceof MultipleItemQuickAdapter) {
            // Rows of item type 1 or 11 are read as Course. Course type "2" opens the live detail
            // screen, and any other value opens the normal detail screen.
            if (multipleDatas.get(position).getItemType() == 1 || multipleDatas.get(position).getItemType() == 11) {
                Course course = (Course) multipleDatas.get(position);
                if(TextUtils.equals(course.getCourseType(),"2")){
                    LiveCourseDetailActivity.start(getContext(), course.getId(), 0,0);
                }else{
                    CourseDetailActivity.start(getContext(), course.getId(), 0,0);
                }
            }
            else if (multipleDatas.get(position).getItemType() == 9) {
                MyCourse multipleItem = (MyCourse)multipleDatas.get(position);
                if(TextUtils.equals(multipleItem.getCourse().getCourseType(),"2")){
                    LiveCourseDetailActivity.start(getContext(), multipleItem.getCourseId(), 0,0);
                }else if(TextUtils.equals(multipleItem.getCourse().getCourseType(),"1")){
                    CourseDetailActivity.start(getContext(), multipleItem.getCourseId(), 0,0);
                }else if(TextUtils.equals(multipleItem.getCourse().getCourseType(),"3")){
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "0");
                    bundle.putString("id_", "" + multipleItem.getCourseId());
                    bundle.putString("consultedText", consultedText);
                    OneToOneCourseDetialActivity.start(getActivity(),bundle);
                }

            } else if (multipleDatas.get(position).getItemType() == 4) {

                if(multipleDatas.get(position).getText().equals("我的课程")){
                    PersonalClassesActivity.start(getActivity());
                }else if(multipleDatas.get(position).getText().equals("课堂推荐")){
                    Bundle bundle = new Bundle();
                    bundle.putString("index", "" + multipleDatas.get(position).getIndex_());
                    bundle.putString("name", multipleDatas.get(position).getText());
                    AllCourseActivity.start(getActivity(),bundle);
                }


            }
        } else if (adapter instanceof TeacherAdapter1) {
            // In the footer list, position indexes recommondTeachers.
            TeacherDetailActivity.start(AllCourseFragment1.this.getContext(), recommondTeachers.get(position).getId());
        }
    }


    @Override
    public void onHeaderClick(View view, int id, int position) {
    }

    @Override
    public void onHeaderLongClick(View view, int id, int position) {
    }

    @Override
    public void onHeaderDoubleClick(View view, int id, int position) {
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent before handling it.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {

            case R.id.rl_info://消息

                MessageListActivity.start(getActivity());

                break;

            case R.id.iv_search:

                SearchCourseActivity.start(getActivity());

                break;
        }
    }
}
