/*
 * Shows a two-level course picker in one ListView: first the category names, then the courses of
 * the chosen category. typeIndex holds the level, with -1 meaning the category list and any other
 * value indexing TYPE_NAMES and TYPES, and refresh rebuilds the adapter from it. Courses are
 * fetched once when the view is created and cached in allCourses. Until they arrive, an opened
 * category shows an empty list. A course tap goes to the host activity if it implements
 * OnCourseCheckedListener, and the host must call onBackPressed to return to the categories.
 */
package com.valrevio.kdtk.course;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.androidbase.beanmanager.BeanManager;
import com.example.androidbase.net.INetDataHandler;
import com.example.androidbase.net.NetResponse;
import com.example.androidbase.sdk.RPCResult;
import com.valrevio.kdtk.sdk.service.CourseService;
import com.yt.ytdeep.client.dto.CourseDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程列表: 先列出课程分类(公共课、专业课), 点分类列出其中的课程, 点课程交给页面
 * (OnCourseCheckedListener)。课程列表中按返回回到分类。
 */
public class CourseListFragment extends Fragment {

    public interface OnCourseCheckedListener {
        void OnCourseChecked(CourseDTO dto);
    }

    /**
     * The two arrays are parallel, so a category's row position indexes both.
     */
    private static final String[] TYPE_NAMES = {"公共课", "专业课"};
    private static final Integer[] TYPES = {CourseDTO.COURSE_TYPE_PUBLIC, CourseDTO.COURSE_TYPE_SPECIAL};

    private ListView listView;
    private List<CourseDTO> allCourses;
    /** 正在看的分类, -1: 看分类列表 */
    private int typeIndex = -1;
    /**
     * Holds the courses now listed, in row order, so a tap position maps to its course.
     */
    private final List<CourseDTO> shown = new ArrayList<CourseDTO>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(getActivity());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (typeIndex < 0) {
                    typeIndex = position;
                    refresh();
                } else if (getActivity() instanceof OnCourseCheckedListener) {
                    ((OnCourseCheckedListener) getActivity()).OnCourseChecked(shown.get(position));
                }
            }
        });
        // This first refresh shows the categories at once, before the fetch returns.
        refresh();
        CourseService service = BeanManager.getBean(CourseService.class);
        service.list(new INetDataHandler<List<CourseDTO>>() {
            @Override
            public void bizSuccess(List<CourseDTO> t) {
                // Stores the result and redraws, so an open category fills in as soon as the data
                // arrives.
                allCourses = t;
                refresh();
            }

            @Override
            public boolean bizFail(RPCResult<List<CourseDTO>> result, NetResponse<List<CourseDTO>> response) {
                return false;
            }
        });
        return listView;
    }

    /**
     * 在课程列表中时回到分类列表, 返回true; 已在分类列表时返回false。
     */
    public boolean onBackPressed() {
        if (typeIndex < 0) {
            return false;
        }
        typeIndex = -1;
        refresh();
        return true;
    }

    private void refresh() {
        // Skips redrawing when the view is not yet built or the fragment has no activity, for
        // example when the fetch returns after the fragment is detached.
        if (listView == null || getActivity() == null) {
            return;
        }
        List<String> names = new ArrayList<String>();
        shown.clear();
        if (typeIndex < 0) {
            for (String name : TYPE_NAMES) {
                names.add(name);
            }
        } else if (allCourses != null) {
            for (CourseDTO dto : allCourses) {
                // The TYPES value is the receiver, so a course with a null type is skipped instead
                // of throwing.
                if (TYPES[typeIndex].equals(dto.getType())) {
                    shown.add(dto);
                    names.add(dto.getName());
                }
            }
        }
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
    }
}
