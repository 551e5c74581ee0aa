/*
 * Shows the user's courses in one of three panels: the list, an empty notice, or a login prompt.
 * Each place that switches them makes exactly one visible. The view connects a RecyclerView to
 * MyCourseAdapter and passes row clicks, pull-to-refresh and load-more to the presenter. The
 * presenter answers through updateCourseList, updateCourseListFailed, gotoCourseDetail and
 * showLoginNeeded. A refresh replaces the adapter's list and picks the panel, while a load-more
 * only reports rows appended to that same list. Event listening starts in onResume and stops in
 * onDestroy.
 */
package com.valrevio.kdtk.main.body.course.mainfragment.mycourse;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.mvp.BaseFragment;
import com.valrevio.kdtk.main.body.course.coursedetail.CourseDetailActivity;
import com.valrevio.kdtk.main.body.course.coursedetail.livecourse.LiveCourseDetailActivity;
import com.valrevio.kdtk.main.body.login.LoginActivity;
import com.valrevio.kdtk.main.component.UserLoginComponent;
import com.valrevio.kdtk.main.model.MyCourse;
import com.valrevio.kdtk.main.model.event.UpdateCourseEvent;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * @description: 主页- 课程- 我的课程
 */

public final class MyCourseFragment extends BaseFragment<MyCourseFragmentContract.Presenter> implements MyCourseFragmentContract.View {

    private MyCourseAdapter adapter;
    private FrameLayout flRootView;
    private LinearLayout llVisiable;
    private RelativeLayout rlNone;
    private RelativeLayout rlLogin;
    private TextView tv_login;

    /**
     * Creates the fragment with an empty arguments bundle; nothing reads from it.
     */
    public static MyCourseFragment newInstance() {
        Bundle args = new Bundle();

        MyCourseFragment fragment = new MyCourseFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fr_my_course, container, false);
        flRootView = (FrameLayout) rootView.findViewById(R.id.fr_my_course);
        llVisiable = (LinearLayout) rootView.findViewById(R.id.ll_visiable);
        rlNone = (RelativeLayout) rootView.findViewById(R.id.rl_none);
        rlLogin = (RelativeLayout) rootView.findViewById(R.id.rl_login);
        tv_login = (TextView) rootView.findViewById(R.id.tv_login);
        RecyclerView rv = (RecyclerView) rootView.findViewById(R.id.fr_my_course_rv);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MyCourseAdapter();
        // Only the row position reaches the presenter, which must map it onto its own copy of the
        // list.
        adapter.setItemClickListener((view, position) -> {
            getPresenter().courseClicked(position);
        });
        rv.setAdapter(adapter);

        PtrFrameLayout ptr = (PtrFrameLayout) rootView.findViewById(R.id.fr_my_course_ptr);
        // A pull calls requestCourseList(true), which replaces the list, and reaching the end
        // calls requestCourseList(false), which appends to it.
        adapter.enablePtr(ptr, ptrView -> getPresenter().requestCourseList(true));
        adapter.enableLoadMore(rv,
                () -> getPresenter().requestCourseList(false));

        // Deferred with post so the automatic refresh starts only after the view has been attached
        // and laid out, giving the first load without a user pull.
        ptr.post(ptr::autoRefresh);

        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The login screen is opened with type "0" in its bundle.
                Bundle bundle = new Bundle();
                bundle.putString("type","0");
                LoginActivity.start(getActivity(), bundle);
            }
        });

        return rootView;
    }


    @Override
    public MyCourseFragmentPresenter createPresenter() {
        return new MyCourseFragmentPresenter();
    }


    @Override
    public void updateCourseList(boolean isClear, List<MyCourse> allItems, int newItemNum) {
        // A refresh result sets which panel shows: the empty notice for zero courses, otherwise
        // the list, and the login prompt is hidden in both cases.
        if (isClear) {
            if (allItems.size() == 0) {
                llVisiable.setVisibility(View.GONE);
                rlNone.setVisibility(View.VISIBLE);
                rlLogin.setVisibility(View.GONE);
            } else {
                llVisiable.setVisibility(View.VISIBLE);
                rlNone.setVisibility(View.GONE);
                rlLogin.setVisibility(View.GONE);
            }
            adapter.setItems(allItems);
            adapter.notifyDataSetChanged();

            // Ends the pull-to-refresh spinner only after the new data has been handed to the
            // adapter.
            adapter.refreshComplete();
        } else {
            // Only the tail is announced, so allItems must be the same list given to setItems.
            // With 40 items and 20 new, rows 20 to 39 are inserted and load-more stays on; with 7
            // new it is turned off.
            adapter.notifyItemRangeInserted(allItems.size() - newItemNum, newItemNum);

            // a full page means more may follow
            adapter.loadMoreComplete(newItemNum < 20 ? false : true);
        }
    }

    @Override
    public void updateCourseListFailed(boolean isClear, String msg) {
        // Ends whichever progress state the failed request started; a failed load-more also stops
        // further automatic loading.
        if (isClear) {
            adapter.refreshComplete();
        } else {
            adapter.loadMoreComplete(false);
        }

        showErrorMessage("加载课程列表失败:" + msg);
    }

    @Override
    public void gotoCourseDetail(String courseType,long courseId) {
        // TextUtils.equals accepts null, so a missing type opens the standard course detail rather
        // than throwing.
        if (TextUtils.equals(courseType, "2")) {
            LiveCourseDetailActivity.start(getActivity(), courseId,0,0);
        }else {
            CourseDetailActivity.start(getContext(), courseId,0,0);
        }
    }
    @Override
    public void showLoginNeeded() {
        rlLogin.setVisibility(View.VISIBLE);
        llVisiable.setVisibility(View.GONE);
        rlNone.setVisibility(View.GONE);
    }

    @Override
    public void updateEvent(UpdateCourseEvent updateCourseEvent) {
        // A course update while logged out shows the login prompt, and while logged in it reloads
        // the whole list from the first page.
        if (!UserLoginComponent.isLoggedIn(getActivity())) {
            rlLogin.setVisibility(View.VISIBLE);
            llVisiable.setVisibility(View.GONE);
            rlNone.setVisibility(View.GONE);
        } else {
            getPresenter().requestCourseList(true);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the presenter's event listening each time the fragment resumes; it is stopped
        // only in onDestroy.
        getPresenter().listenEvent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getPresenter().stopListenEvent();
    }
}
