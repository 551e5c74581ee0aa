package com.valrevio.kdtk.main.module.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk._backbone.mvp.BaseFragment;
import com.valrevio.kdtk.adapter.AllCourseAdapter;
import com.valrevio.kdtk.core.util.StringUtils;
import com.valrevio.kdtk.main.body.course.coursedetail.CourseDetailActivity;
import com.valrevio.kdtk.main.body.course.coursedetail.livecourse.LiveCourseDetailActivity;
import com.valrevio.kdtk.main.inter.ISearchResult;
import com.valrevio.kdtk.main.model.Course;
import com.valrevio.kdtk.main.module.contract.SearchCourseResultContract;
import com.valrevio.kdtk.main.module.presenter.SearchCourseResultPresenter;
import com.valrevio.kdtk.main.module.view.activity.SearchResultActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果的“课程”tab：首次显示时按搜索页输入框里的关键字搜索，之后由 setKeyWordAndRefresh 重搜；
 * 点课程进课程详情（courseType "1" 录播，其余直播）
 */
public final class SearchCourseResultFragment extends BaseFragment<SearchCourseResultContract.Presenter>
        implements SearchCourseResultContract.View, ISearchResult {

    private View rootView;
    private RecyclerView rvResult;
    private LinearLayout llNone;
    private AllCourseAdapter adapter;
    private List<Course> courses = new ArrayList<>();
    private String keyword = "";

    public static SearchCourseResultFragment newInstance() {
        return new SearchCourseResultFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fr_search_course_result, container, false);
        llNone = (LinearLayout) rootView.findViewById(R.id.ll_none_content);
        rvResult = (RecyclerView) rootView.findViewById(R.id.rv_search_result);
        rvResult.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new AllCourseAdapter();
        adapter.setItems(courses);
        adapter.setItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                Course course = courses.get(position);
                if ("1".equals(course.getCourseType())) {
                    CourseDetailActivity.start(getActivity(), course.getId(), 0, 0);
                } else {
                    LiveCourseDetailActivity.start(getActivity(), course.getId(), 0, 0);
                }
            }
        });
        adapter.enableLoadMore(rvResult, () -> getPresenter().requestCourseList(false, keyword));
        rvResult.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        search(((SearchResultActivity) getActivity()).getKeySearchKeyword());
    }

    @Override
    public void setKeyWordAndRefresh(String keyWord) {
        if (rootView != null) {
            search(keyWord);
        } else {
            keyword = keyWord;
        }
    }

    /**
     * 空关键字不请求，直接显示无结果
     */
    private void search(String keyWord) {
        keyword = keyWord;
        if (StringUtils.isEmpty(keyWord == null ? null : keyWord.trim())) {
            courses.clear();
            adapter.notifyDataSetChanged();
            showResult(false);
            return;
        }
        getPresenter().requestCourseList(true, keyWord);
    }

    private void showResult(boolean hasResult) {
        rvResult.setVisibility(hasResult ? View.VISIBLE : View.GONE);
        llNone.setVisibility(hasResult ? View.GONE : View.VISIBLE);
    }

    @Override
    public SearchCourseResultContract.Presenter createPresenter() {
        return new SearchCourseResultPresenter();
    }

    @Override
    public void updateCourseList(boolean isRefresh, List<Course> allCourses, int size) {
        if (isRefresh) {
            courses.clear();
            courses.addAll(allCourses);
            adapter.notifyDataSetChanged();
        } else {
            courses.addAll(allCourses.subList(allCourses.size() - size, allCourses.size()));
            adapter.notifyItemRangeInserted(courses.size() - size, size);
        }
        adapter.loadMoreComplete(size >= 20);
        showResult(courses.size() > 0);
    }

    @Override
    public void updateCourseFail(boolean isRefresh, String msg) {
        showErrorMessage(msg);
        adapter.loadMoreComplete(!isRefresh);
        if (isRefresh) {
            showResult(courses.size() > 0);
        }
    }
}
