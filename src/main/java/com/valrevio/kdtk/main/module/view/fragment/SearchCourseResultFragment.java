/*
 * Search-result tab for courses: it queries search type 2 through CourseApi and shows the rows in
 * an AllCourseAdapter. The shared base fragment owns the list, paging and empty view, and calls
 * createAdapter once with its own item list. A tap picks the detail screen from the course's
 * courseType.
 */
package com.valrevio.kdtk.main.module.view.fragment;

import android.os.Bundle;
import android.view.View;

import com.valrevio.kdtk._backbone.customview.recyclerview.LoadMoreRecyclerAdapter;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk.adapter.AllCourseAdapter;
import com.valrevio.kdtk.main.body.course.coursedetail.CourseDetailActivity;
import com.valrevio.kdtk.main.body.course.coursedetail.livecourse.LiveCourseDetailActivity;
import com.valrevio.kdtk.main.body.course.coursedetail.onetoone.OneToOneCourseDetialActivity;
import com.valrevio.kdtk.main.model.Course;
import com.valrevio.kdtk.main.network.CourseApi;

import java.util.List;

import rx.Observable;

/**
 * 搜索结果的“课程”tab（/search.htm，type 2 为课程）：点课程进课程详情（courseType "1" 录播，"3" 一对一，其余直播，同 AllCourseActivity）
 */
public final class SearchCourseResultFragment extends SearchTabResultFragment<Course> {

    /**
     * Search type sent to CourseApi.v2searchCourseList; the question tab sends 1 on the same
     * search.
     */
    private static final int TYPE_COURSE = 2;

    public static SearchCourseResultFragment newInstance() {
        return new SearchCourseResultFragment();
    }

    /**
     * The courses list is the base fragment's live items list, which it clears and refills in
     * place. So a position from the adapter always indexes the rows currently shown.
     */
    @Override
    protected LoadMoreRecyclerAdapter<?> createAdapter(final List<Course> courses) {
        AllCourseAdapter adapter = new AllCourseAdapter();
        adapter.setItems(courses);
        adapter.setItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                Course course = courses.get(position);
                // "1".equals(...) is used rather than getCourseType().equals(...), so a null
                // courseType does not throw and falls through to the live-course branch, like any
                // value other than "1" or "3".
                if ("1".equals(course.getCourseType())) {
                    CourseDetailActivity.start(getActivity(), course.getId(), 0, 0);
                } else if ("3".equals(course.getCourseType())) {
                    // The one-to-one screen takes a Bundle rather than an id. The course id is
                    // stringified into "id_", "type" is fixed to "0", and courseName and
                    // consultedText are left empty.
                    Bundle bundleInfo = new Bundle();
                    bundleInfo.putString("id_", "" + course.getId());
                    bundleInfo.putString("type", "0");
                    bundleInfo.putString("courseName", "");
                    bundleInfo.putString("consultedText", "");
                    OneToOneCourseDetialActivity.start(getActivity(), bundleInfo);
                } else {
                    // The trailing 0, 0 arguments match the recorded-course call above.
                    LiveCourseDetailActivity.start(getActivity(), course.getId(), 0, 0);
                }
            }
        });
        return adapter;
    }

    /**
     * Called by the presenter for each page, with the current keyword.
     */
    @Override
    protected Observable<List<Course>> search(String keyword, int page, int pageSize) {
        return CourseApi.v2searchCourseList(TYPE_COURSE, keyword, page, pageSize);
    }
}
