/*
 * Shows the user's collected classes as a vertical, paged list and supports picking several of
 * them for deletion in an edit mode. On view creation the presenter is asked for the first page,
 * and the adapter's load-more hook asks it for later pages. Each result arrives in
 * updateCollectClass as the whole list, which is kept in showDataLists. CollectEditEvent callbacks
 * turn the edit mode on and off, and adapter taps add courses to or remove them from
 * sellectDataLists. The delete button drops the chosen courses locally and sends their ids to the
 * presenter.
 */
package com.valrevio.kdtk.main.body.personal.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.mvp.BaseFragment;
import com.valrevio.kdtk.main.body.course.coursedetail.CourseDetailActivity;
import com.valrevio.kdtk.main.body.personal.adapter.CollectClassesAdapter;
import com.valrevio.kdtk.main.model.CollectCourse;
import com.valrevio.kdtk.main.model.Reference;
import com.valrevio.kdtk.main.model.event.CollectEditEvent;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;

/**
 * describe: 班级
 */

public final class ClassesFragment extends BaseFragment<ClassesContract.Presneter> implements ClassesContract.View, View.OnClickListener, CollectClassesAdapter.OnCollectShowClickListener {

    private final static String TAG = ClassesFragment.class.getSimpleName();
    private LinearLayout llData;
    private LinearLayout llNone;
    private RecyclerView recyclerView;
    private CollectClassesAdapter collectClassesAdapter;
    /**
     * Courses ticked in edit mode, filled through callback state 2. It is emptied after a delete
     * request and when edit mode ends.
     */
    private List<CollectCourse> sellectDataLists;
    /**
     * The latest full list from the presenter. It stays null until the first successful load,
     * which is why showDelete checks it.
     */
    private List<CollectCourse> showDataLists;
    private TextView tvDelete;
    /**
     * Held per instance, so every new fragment starts outside edit mode. showDelete
     * and hidDelete check it so that repeated events do nothing.
     */
    private boolean isShow;

    /**
     * Attaches an empty Bundle, so the fragment reads no arguments.
     */
    public static ClassesFragment newInstance() {
        Bundle args = new Bundle();
        ClassesFragment fragment = new ClassesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //绑定view。
        View rootView = inflater.inflate(R.layout.fr_collect_class, container, false);
        llData = (LinearLayout) rootView.findViewById(R.id.ll_visiable);
        llNone = (LinearLayout) rootView.findViewById(R.id.ll_none);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.id_recyclerview_horizontal);
        tvDelete = (TextView) rootView.findViewById(R.id.tv_delete);
        tvDelete.setOnClickListener(this);
        sellectDataLists = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        collectClassesAdapter = new CollectClassesAdapter();
        collectClassesAdapter.setCheckedListener(this);
        // Fires when the list reaches its end and requests the next page with isClear false, which
        // appends rather than replaces.
        collectClassesAdapter.enableLoadMore(recyclerView, new Action0() {
            @Override
            public void call() {
                getPresenter().requestCollectClass(false);
            }
        });
        recyclerView.setAdapter(collectClassesAdapter);
        // The first page is requested with isClear true. It is sent after the views and adapter
        // exist, because the result callbacks use them.
        getPresenter().requestCollectClass(true);
        return rootView;
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.tv_delete:
                if (sellectDataLists != null && sellectDataLists.size() > 0) {
                    //本地删除数据
                    showDataLists.removeAll(sellectDataLists);
                    getPresenter().deleteCollectClass(getCourseIds(sellectDataLists));
                    // The selection is cleared only after its ids have been built for the request.
                    sellectDataLists.clear();
                } else {
                    Toast.makeText(getActivity(), "请选择条目", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public ClassesContract.Presneter createPresenter() {
        return new ClassesPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Event listening starts on every resume and is stopped only in onDestroy.
        getPresenter().listenEvent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getPresenter().stopListenEvent();
    }

    /**
     * 获取选中删除的课程id
     */
    public String getCourseIds(List<CollectCourse> courseLists) {
        List<String> idsLists = new ArrayList<>();
        for (CollectCourse course : courseLists) {
            idsLists.add(course.getId() + "");
        }
        return idsLists.toString().substring(1, idsLists.toString().length() - 1).replace(" ", "");
    }

    @Override
    public void showDelete(final CollectEditEvent collectEditEvent) {
        // Only event code 2 enters edit mode here, while hidDelete reacts to code 2 or 3.
        if (collectEditEvent.getCode() == 2) {
            // The null check means edit mode is not entered before any list has loaded.
            if (!isShow && showDataLists != null) {
                isShow = true;
                for (CollectCourse bean : showDataLists) {
                    bean.setShow(true);
                }
                collectClassesAdapter.notifyDataSetChanged();
                tvDelete.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void hidDelete(final CollectEditEvent collectEditEvent) {
        if (collectEditEvent.getCode() == 2 || collectEditEvent.getCode() == 3) {
            if (isShow) {
                // Leaving edit mode drops the selection and unticks every row, so nothing stays
                // chosen for the next edit session.
                sellectDataLists.clear();
                // showDataLists is not null here, because isShow only becomes true after
                // showDelete has seen a loaded list.
                for (CollectCourse bean : showDataLists) {
                    bean.setChecked(false);
                    bean.setShow(false);
                }
                collectClassesAdapter.notifyDataSetChanged();
                isShow = false;
            }
            // The button is hidden even when edit mode was already off.
            tvDelete.setVisibility(View.GONE);
        }
    }

    @Override
    public void deleteColeteSucc() {
        collectClassesAdapter.notifyDataSetChanged();
        showToast("删除成功");
    }

    @Override
    public void updateCollectClass(boolean isClear, List<CollectCourse> courseLists, int newItemNum) {
        // For a load-more page this is still the whole list, with the new items at the end.
        this.showDataLists = courseLists;
        if (isClear) {
            if (courseLists.size() > 0) {
                llNone.setVisibility(View.GONE);
                llData.setVisibility(View.VISIBLE);
            } else {
                llData.setVisibility(View.GONE);
                llNone.setVisibility(View.VISIBLE);
            }
            collectClassesAdapter.setCourseLists(courseLists);
            collectClassesAdapter.notifyDataSetChanged();
        } else {
            // Only the appended range is signalled. For example, 25 courses with 5 new ones insert
            // positions 20 to 24.
            collectClassesAdapter.notifyItemRangeInserted(courseLists.size() - newItemNum, newItemNum);
        }
        //列表满 20 条时允许继续加载
        collectClassesAdapter.loadMoreComplete((isClear ? courseLists.size() : newItemNum) >= 20);
    }

    @Override
    public void updateCollectFail(boolean isClear, String msg) {
        // Only a failed load-more ends the loading state. Only a failed first load switches to
        // the empty view.
        if (!isClear) {
            collectClassesAdapter.loadMoreComplete(false);
        } else {
            llData.setVisibility(View.GONE);
            llNone.setVisibility(View.VISIBLE);
        }
        showToast(msg);
    }

    @Override
    public void onCollectShowClickListener(final boolean isChecked, final CollectCourse course, final int state) {
        switch (state) {
            case 1:  //点击界面
                Reference reference = course.getReference();
                if (reference != null) {
                    // The detail screen is opened with the reference's id, not the id of the
                    // collect record.
                    CourseDetailActivity.start(getActivity(), reference.getId());
                } else {
                    showToast("内容为空");
                }
                break;
            case 2: //点击选中/取消选中
                // course.isChecked() is read as the new tick state. The contains checks stop
                // duplicates and removals of courses that are not in the list.
                if (course.isChecked() && !sellectDataLists.contains(course)) {
                    sellectDataLists.add(course);
                } else if (!course.isChecked() && sellectDataLists.contains(course)) {
                    sellectDataLists.remove(course);
                }
                break;
        }
    }
}
