/*
 * Shows a pull-to-refresh, paged list of courses, filtered by a category, course type and sort id
 * read from the fragment arguments. The presenter drives the list: a refresh asks for a cleared
 * first page, reaching the end of the list asks for the next page, and the results come back
 * through updateCourseList or updateCourseListFailed. Taps are sent to the presenter by position,
 * and the presenter calls gotoCourseDetail to open a screen chosen by course type. initView must
 * run before initRefresh, because the refresh setup and its auto-refresh use the views and filter
 * ids that initView sets.
 */
package com.valrevio.kdtk.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.mvp.BaseFragment;
import com.valrevio.kdtk._backbone.util.UiUtils;
import com.valrevio.kdtk.adapter.AllCourseAdapter;
import com.valrevio.kdtk.main.body.course.allcourse.AllCourseContract;
import com.valrevio.kdtk.main.body.course.allcourse.AllCoursePresenter;
import com.valrevio.kdtk.main.body.course.coursedetail.CourseDetailActivity;
import com.valrevio.kdtk.main.body.course.coursedetail.livecourse.LiveCourseDetailActivity;
import com.valrevio.kdtk.main.body.course.coursedetail.onetoone.OneToOneCourseDetialActivity;
import com.valrevio.kdtk.main.model.Course;
import com.valrevio.kdtk.main.model.CourseFilterItems;
import com.valrevio.kdtk.main.model.CourseOneToOneInfo;
import com.valrevio.kdtk.main.widget.refreshheader.AnimClassicHeader;

import java.util.List;

import me.dkzwm.widget.srl.ClassicSmoothRefreshLayout;
import me.dkzwm.widget.srl.SmoothRefreshLayout;
import me.dkzwm.widget.srl.indicator.IIndicator;
import me.dkzwm.widget.srl.utils.PixelUtl;
import me.dkzwm.widget.srl.utils.QuickConfigAppBarUtil;

/**
 * 全部课程。
 *
 */
public class AllCourseFragment extends BaseFragment<AllCourseContract.Presenter> implements AllCourseContract.View{


    private ClassicSmoothRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private Context mContext;
    private RelativeLayout rlNone;
    /**
     * The three filter ids default to 0 when absent and are sent unchanged with every list
     * request, both refresh and load-more.
     */
    private int categoryId_;
    private int courseType_;
    private int sortId_;
    /**
     * Null until the presenter calls updateCourseInfo; it is only passed on when opening a
     * one-to-one course.
     */
    private String consultedText;
    private Handler mHandler = new Handler();


    /**
     * Created in initView, so updateCourseList needs initView to have run.
     */
    private AllCourseAdapter adapter;


    /**
     * The bundle must be non-null and should carry CategoryId, CourseType and SortId, because
     * initView reads it without a null check.
     */
    public static AllCourseFragment newInstance(Bundle bundle) {
        AllCourseFragment allCourseFragment = new AllCourseFragment();
        allCourseFragment.setArguments(bundle);
        return allCourseFragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fr_class, container, false);
        mContext = getContext();
        initView(rootView);
        initRefresh();
        return rootView ;
    }

    @Override
    public void updateTitle(String newTitle) {

    }


    @Override
    public void updateFilterItems(List<List<String>> items, CourseFilterItems CourseFilterItems) {

    }

    @Override
    public void updateFilterTitle(int MenuPosition, String filterResult) {

    }

    @Override
    public void updateCourseList(boolean isClear, List<Course> allItems, int newItemNum) {
        // Ends the refresh indicator whether the request came from a pull or from load-more.
        mRefreshLayout.refreshComplete();
        // A cleared result replaces the whole list and shows the empty view only when there are
        // zero items.
        if (isClear) {
            if (allItems.size() ==0) {
                rlNone.setVisibility(View.VISIBLE);
            } else {
                rlNone.setVisibility(View.GONE);
            }
            adapter.setItems(allItems);
            adapter.notifyDataSetChanged();
        } else {
            // The new items are taken as the last newItemNum entries of allItems, e.g. 40 items
            // with 20 new inserts positions 20 to 39.
            adapter.notifyItemRangeInserted(allItems.size() - newItemNum, newItemNum);

        }
        // Another page is expected only when this batch had at least 20 items, so a batch of 13
        // ends load-more.
        adapter.loadMoreComplete(newItemNum >= 20);


    }

    @Override
    public void updateCourseListFailed(boolean isClear, String reason) {
        // A failed refresh leaves load-more alone, while a failed page load passes false, the same
        // value used for a short page.
        if(!isClear) {
            adapter.loadMoreComplete(false);
        }
        mRefreshLayout.refreshComplete();
        showErrorMessage("加载课程列表失败:" + reason);

    }

    @Override
    public void gotoCourseDetail(Course course) {
        // Course types are compared as the strings "1", "2" and "3"; any other value opens nothing
        // but still ends the refresh.
        if("1".equals(course.getCourseType())) {
            CourseDetailActivity.start(mContext, course.getId(), 0, 0);
        } else if("2".equals(course.getCourseType())) {
            LiveCourseDetailActivity.start(mContext, course.getId(), 0, 0);
        } else if("3".equals(course.getCourseType())) {
                Bundle bundle =new Bundle();
                // The one-to-one screen gets the id as text, type "0", an empty name and
                // consultedText, which may still be null.
                bundle.putString("id_",course.getId()+"");
                bundle.putString("type","0");
                bundle.putString("courseName","");
                bundle.putString("consultedText",consultedText);
                OneToOneCourseDetialActivity.start(mContext,bundle);
        }
        mRefreshLayout.refreshComplete();
    }

    @Override
    public void updateBundleData() {

    }

    @Override
    public void updateCourseInfo(CourseOneToOneInfo courseOneToOneInfo) {
        consultedText = courseOneToOneInfo.getConsultedText();
    }


    public void initView(View rootView) {
        mRefreshLayout = (ClassicSmoothRefreshLayout) rootView.findViewById(R.id.refresh_fl);
        TextView tvTitle = rootView.findViewById(R.id.main_tv_title);
        rlNone = rootView.findViewById(R.id.rl_none);
        tvTitle.setText("我的课程");
        FrameLayout frTopbar = rootView.findViewById(R.id.include_topbar_ll);
        frTopbar.setVisibility(View.GONE);
        mRecyclerView = rootView.findViewById(R.id.fr_my_course_rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new AllCourseAdapter();
        // Only the position is sent; the presenter turns it into the Course that it later passes
        // to gotoCourseDetail.
        adapter.setItemClickListener((view, position) -> getPresenter().courseClicked(position));
        mRecyclerView.setAdapter(adapter);

        Bundle bundle = getArguments();
        categoryId_ = bundle.getInt("CategoryId", 0);
        courseType_ = bundle.getInt("CourseType", 0);
        sortId_ = bundle.getInt("SortId", 0);
        // Load-more asks for a page with isClear false, so updateCourseList appends instead of
        // replacing.
        adapter.enableLoadMore(mRecyclerView, () -> getPresenter().requestCourseList(false,categoryId_,courseType_,sortId_));
    }


    /**
     *
     * 设置刷新的样式
     */
    private void initRefresh() {
        // With both ratios at 1, refresh starts after a pull of one full header height, and the
        // header stays fully shown while loading.
        mRefreshLayout.setRatioOfHeaderHeightToRefresh(1f);
        mRefreshLayout.setOffsetRatioToKeepHeaderWhileLoading(1f);
        AnimClassicHeader header=new AnimClassicHeader(getActivity());
        header.setHeaderBackGround(getActivity().getResources().getColor(R.color.white));
        mRefreshLayout.setHeaderView(header);
        mRefreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefreshBegin(boolean isRefresh) {
                // A refresh posts its request with no delay; for load-more the runnable runs after
                // 10000 ms and does nothing, because pages come from the adapter's load-more
                // callback.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(isRefresh) {
                            getPresenter().requestCourseList(true,categoryId_,courseType_,sortId_);
                        }
                    }
                }, isRefresh ? 0 : 10000);
            }
            @Override
            public void onRefreshComplete(boolean isSuccessful) {
            }
        });
        // Adds 80dp above and 10dp below the default header's content.
        mRefreshLayout.getDefaultHeader().setPadding(0, PixelUtl.dp2px(getActivity(), (float) 80), 0, PixelUtl.dp2px(getActivity(), (float) 10));
        mRefreshLayout.setLoadMoreScrollTargetView(mRecyclerView);
        mRefreshLayout.setLifecycleObserver(new QuickConfigAppBarUtil());
        UiUtils.dp2px(getActivity(),100f);
        mRefreshLayout.setEnableOverScroll(false);
        // Damps the pull distance with power 0.78125, the inverse of 1.28, so motion grows more
        // slowly than the finger: with no header offset, 100 px moves about 73 px and 1000 px
        // about 441 px.
        mRefreshLayout.setIndicatorOffsetCalculator(new IIndicator.IOffsetCalculator() {
            @Override
            public float calculate(int movedDirection, int headerHeight, float offset) {
                if (movedDirection == 2) {
                    if (offset < 0) {
                        return offset;
                    }
                    // With movedDirection 2 and a non-negative offset, the curve starts at zero:
                    // for headerHeight 200 and offset 0, (100^1.28)^0.78125 is 100, so 100*2-200
                    // is 0. headerHeight/2 uses integer division.
                    return (float) Math.pow(Math.pow(headerHeight / 2, 1.28) + (double)offset, 0.78125) * 2.0F - (float)headerHeight;
                } else if (movedDirection == 1) {
                    if (offset > 0) {
                        return offset;
                    }
                    // With movedDirection 1 and a non-positive offset, this is the same curve
                    // mirrored; it is also 0 at offset 0.
                    return -((float) Math.pow(Math.pow(headerHeight / 2, 1.28) - (double)offset, 0.78125) * 2.0F - (float)headerHeight);
                } else {
                    if (offset > 0) {
                        return (float)Math.pow(offset, 0.78125) * 2.0F;
                    } else if (offset < 0) {
                        return -((float)Math.pow(-offset, 0.78125) * 2.0F);
                    }
                }
                return offset;
            }
        });
        // Starts the first load as soon as the view is set up, through the listener above with
        // isRefresh true.
        mRefreshLayout.autoRefresh();
    }







    @Override
    public AllCourseContract.Presenter createPresenter() {
        return new AllCoursePresenter();
    }
}
