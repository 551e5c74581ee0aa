/*
 * Lists a course's entity items as name-and-description rows through SimpleRowAdapter, and shows a
 * placeholder text when there are none. setCourseEntityList may run before or after onCreateView.
 * The data sits in a list the fragment owns, and show() turns it into rows only once the adapter
 * exists, so whichever of the two runs last fills the view.
 */
package com.valrevio.kdtk.main.body.course.coursedetail.resource;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.model.CourseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程附带的实体资料（书、礼包）列表：名称和说明。数据可能在界面建好之前到达，先存下。
 */
public class CourseEntitySourseFragment extends Fragment {

    /**
     * The fragment's own copy of the latest data. Each set clears and refills it, so later changes
     * to the caller's list do not appear here.
     */
    private final List<CourseEntity> entities = new ArrayList<>();
    private SimpleRowAdapter adapter;
    private TextView tvNone;

    public static CourseEntitySourseFragment newInstance() {
        CourseEntitySourseFragment fragment = new CourseEntitySourseFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_course_simple_list, container, false);
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.course_list_rv);
        tvNone = (TextView) view.findViewById(R.id.course_list_tv_none);
        tvNone.setText("暂无资料");
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        // A null listener leaves the rows unclickable.
        adapter = new SimpleRowAdapter(null);
        rv.setAdapter(adapter);
        // Displays any data that arrived before the view was built.
        show();
        return view;
    }

    public void setCourseEntityList(List<CourseEntity> courseEntities) {
        // A null argument clears the list, which makes the placeholder appear.
        entities.clear();
        if (courseEntities != null) {
            entities.addAll(courseEntities);
        }
        show();
    }

    private void show() {
        // Before onCreateView both adapter and tvNone are unset, so the data is only stored here.
        if (adapter == null) {
            return;
        }
        List<String[]> rows = new ArrayList<>();
        for (CourseEntity e : entities) {
            rows.add(new String[]{e.getName(), e.getDescription()});
        }
        adapter.setRows(rows);
        tvNone.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
