/*
 * Lists a course's teachers as two-line rows in a shared simple row adapter and opens a teacher's
 * detail screen on tap. setTeacherLists copies the data into the fragment's own list, and show
 * turns that list into rows. show also runs at the end of onCreateView, so data set earlier
 * appears once the view exists. An empty list shows a placeholder text instead of rows.
 */
package com.valrevio.kdtk.main.body.course.coursedetail.morecontent;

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
import com.valrevio.kdtk.main.body.course.coursedetail.resource.SimpleRowAdapter;
import com.valrevio.kdtk.main.body.course.teacherdetail.TeacherDetailActivity;
import com.valrevio.kdtk.main.model.Teacher;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程的授课老师：名称和简介，点一位老师打开老师详情。数据可能在界面建好之前到达，先存下。
 */
public class MoreContentTeacherFragment extends Fragment {

    /**
     * Row positions index straight into this list, so rows must be built from it in the same
     * order, as show does.
     */
    private final List<Teacher> teachers = new ArrayList<>();
    private SimpleRowAdapter adapter;
    private TextView tvNone;

    public static MoreContentTeacherFragment newInstance() {
        MoreContentTeacherFragment fragment = new MoreContentTeacherFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_course_simple_list, container, false);
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.course_list_rv);
        tvNone = (TextView) view.findViewById(R.id.course_list_tv_none);
        tvNone.setText("暂无老师信息");
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The teacher is looked up by position at tap time, so the tap follows whatever list
        // setTeacherLists last stored.
        adapter = new SimpleRowAdapter(position -> TeacherDetailActivity.start(getContext(), teachers.get(position).getId()));
        rv.setAdapter(adapter);
        show();
        return view;
    }

    public void setTeacherLists(List<Teacher> teacherLists) {
        teachers.clear();
        // A null argument leaves the list empty, which shows the placeholder.
        if (teacherLists != null) {
            teachers.addAll(teacherLists);
        }
        show();
    }

    private void show() {
        // adapter and tvNone are both set in onCreateView, so this one check covers both. For
        // example, two teachers give two rows and hide tvNone, and zero teachers show it.
        if (adapter == null) {
            return;
        }
        List<String[]> rows = new ArrayList<>();
        for (Teacher t : teachers) {
            rows.add(new String[]{t.getName(), t.getDescription()});
        }
        adapter.setRows(rows);
        tvNone.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
