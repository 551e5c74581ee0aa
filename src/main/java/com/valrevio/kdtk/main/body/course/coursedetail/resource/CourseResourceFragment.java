/*
 * Lists a course's handout items by name and handles a tap according to the item's bought flag. A
 * bought item is posted on EventBus as a ResourseRichText carrying its name and description;
 * otherwise a short toast asks the user to buy first. Data is kept in the fragment's own list, and
 * show() rebuilds the rows only once the adapter exists, so a set call made before the view is
 * built is displayed later.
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
import android.widget.Toast;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.model.CourseSourse;
import com.valrevio.kdtk.main.model.event.ResourseRichText;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程的讲义资料列表。已购买的课程点开一份讲义时发出 ResourseRichText，由“更多内容”页显示；未购买时提示先购买。
 * 数据可能在界面建好之前到达，先存下，界面建好时再显示。
 */
public class CourseResourceFragment extends Fragment {

    /**
     * Indexed by the row position the adapter reports, so the rows must be built from this list in
     * the same order.
     */
    private final List<CourseSourse> resources = new ArrayList<>();
    private SimpleRowAdapter adapter;
    private TextView tvNone;

    public static CourseResourceFragment newInstance() {
        CourseResourceFragment fragment = new CourseResourceFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_course_simple_list, container, false);
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.course_list_rv);
        tvNone = (TextView) view.findViewById(R.id.course_list_tv_none);
        tvNone.setText("暂无讲义");
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SimpleRowAdapter(position -> {
            // The position comes from the holder's adapter position and matches this list, because
            // show() builds exactly one row per entry, in order.
            CourseSourse item = resources.get(position);
            if (item.isBought()) {
                // Only name and description travel in the event. The row itself never shows the
                // description.
                EventBus.getDefault().post(new ResourseRichText(item.getName(), item.getDescription()));
            } else {
                Toast.makeText(getContext(), "请购买或添加课程后再查看", Toast.LENGTH_SHORT).show();
            }
        });
        rv.setAdapter(adapter);
        show();
        return view;
    }

    /**
     * 第二个列表（实体资料）在讲义页不显示
     */
    public void setResource(List<CourseSourse> resources, List<?> others) {
        // A null list clears the rows. The second argument is not read here.
        this.resources.clear();
        if (resources != null) {
            this.resources.addAll(resources);
        }
        show();
    }

    private void show() {
        if (adapter == null) {
            return;
        }
        List<String[]> rows = new ArrayList<>();
        for (CourseSourse s : resources) {
            // An empty description makes SimpleRowAdapter hide the second line, so each row shows
            // only the name.
            rows.add(new String[]{s.getName(), ""});
        }
        adapter.setRows(rows);
        tvNone.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
