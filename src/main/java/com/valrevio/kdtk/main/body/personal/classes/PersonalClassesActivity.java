/*
 * Shows the signed-in user's course list with pull-to-refresh and load-more, and opens a detail
 * screen chosen by the tapped course's type. onCreate builds the views and asks the presenter for
 * one-to-one course info. The first list load starts when the posted autoRefresh fires the same
 * refresh callback a manual pull uses. The presenter keeps the accumulated list. On refresh the
 * adapter is handed that full list; for later pages only an inserted range is announced. The
 * one-to-one info text is cached here and passed on when a one-to-one course is opened.
 */
package com.valrevio.kdtk.main.body.personal.classes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.body.course.coursedetail.CourseDetailActivity;
import com.valrevio.kdtk.main.body.course.coursedetail.livecourse.LiveCourseDetailActivity;
import com.valrevio.kdtk.main.body.course.coursedetail.onetoone.OneToOneCourseDetialActivity;
import com.valrevio.kdtk.main.body.course.mainfragment.mycourse.MyCourseAdapter;
import com.valrevio.kdtk.main.model.CourseOneToOneInfo;
import com.valrevio.kdtk.main.model.CustomerCourseIndex;
import com.valrevio.kdtk.main.model.MyCourse;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * 我的课程
 */

public class PersonalClassesActivity extends AppMvpActivity<PersonalClassesConract.Presenter> implements PersonalClassesConract.View {
    private static final String TAG = PersonalClassesActivity.class.getSimpleName();
    private MyCourseAdapter adapter;

    /**
     * Starts the screen from any Context; no extras are passed, so the screen always shows the
     * current user's own courses.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, PersonalClassesActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_class);
        View toolbar = findViewById(R.id.include_topbar_ll);
        setImmersionBar(toolbar).statusBarDarkFont(true,0.2f).init();
        initView();
        // This request is separate from the list load; its result only fills consultedText for
        // later one-to-one navigation.
        getPresenter().requestCourseInfo();
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    /**
     * llVisiable wraps the list and rlNone the empty placeholder; after each refresh result
     * exactly one of them is visible.
     */
    private LinearLayout llVisiable;
    private RelativeLayout rlNone;
    public void initView() {
        TextView tvTitle = (TextView) findViewById(R.id.title);
        llVisiable = (LinearLayout) findViewById(R.id.ll_visiable);
        rlNone = (RelativeLayout) findViewById(R.id.rl_none);

        tvTitle.setText("我的课程");

        ImageView ivBack = (ImageView) findViewById(R.id.img_back);
        ivBack.setOnClickListener(v -> onBackPressed());

        RecyclerView rv = (RecyclerView) findViewById(R.id.fr_my_course_rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyCourseAdapter();
        // Only the position is passed; the presenter looks the course up in its own list and calls
        // back gotoCourseDetail.
        adapter.setItemClickListener((view, position) -> getPresenter().courseClicked(position));
        rv.setAdapter(adapter);

        PtrFrameLayout ptr = (PtrFrameLayout) findViewById(R.id.fr_my_course_ptr);
        // A pull resets paging (true); reaching the list end asks for the next page (false).
        adapter.enablePtr(ptr, (frame) -> getPresenter().requestCourseList(true));
        adapter.enableLoadMore(rv, () -> getPresenter().requestCourseList(false));
        // Posting delays autoRefresh until the layout has been attached, so the first load goes
        // through the refresh path above.
        ptr.post(ptr::autoRefresh);
    }

    @Override
    public PersonalClassesConract.Presenter createPresenter() {
        return new PersonalClassesPresenter();
    }

    @Override
    public void updateCourseList(boolean isClear, List<MyCourse> allItems, int newItemNum) {
        // isClear marks a refresh result: it toggles between the list and the empty placeholder,
        // gives the adapter the whole list and stops the refresh indicator.
        if (isClear) {
            if (allItems.size() == 0) {
                llVisiable.setVisibility(View.GONE);
                rlNone.setVisibility(View.VISIBLE);
            } else {
                llVisiable.setVisibility(View.VISIBLE);
                rlNone.setVisibility(View.GONE);
            }
            adapter.setItems(allItems);
            adapter.notifyDataSetChanged();
            adapter.refreshComplete();
        } else {
            // For an appended page, allItems already ends with the new items, so the range starts
            // at size minus newItemNum; e.g. 40 items with 20 new gives start 20 and count 20.
            adapter.notifyItemRangeInserted(allItems.size() - newItemNum, newItemNum);
        }
        // A page of 20 or more keeps load-more enabled because more may follow; a shorter page,
        // including an empty one, ends it.
        adapter.loadMoreComplete(newItemNum >= 20);
    }

    @Override
    public void updateCourseListFailed(boolean isClear, String msg) {
        // Stops whichever indicator the failed request belongs to, then shows the message.
        if (!isClear) {
            adapter.loadMoreComplete(false);
        } else {
            adapter.refreshComplete();
        }

        showErrorMessage("加载课程列表失败:" + msg);
    }

    @Override
    public void gotoCourseDetail(MyCourse course) {
        // Type "2" opens live detail. Type "1" opens on-demand detail unless its status is "2".
        // Type "3" opens one-to-one detail with a Bundle. Any other type does nothing.
        if(course.getCourse().getCourseType().equals("2")){//直播
            LiveCourseDetailActivity.start(this, course.getCourseId(), 0, 0);
        }else if(course.getCourse().getCourseType().equals("1")){//点播
            if(!course.getCourse().getStatus().equals("2")){
                CourseDetailActivity.start(this, course.getCourseId(), 0, 0);
            }
        }else if(course.getCourse().getCourseType().equals("3")){//一对一
            Bundle bundle = new Bundle();
            bundle.putString("id_", course.getCourseId()+"");
            bundle.putString("type", "0");
            bundle.putString("courseName", "");
            // Whatever updateCourseInfo last stored; null if that response has not arrived yet.
            bundle.putString("consultedText", consultedText);
            OneToOneCourseDetialActivity.start(this, bundle);
        }
    }

    /**
     * Filled by updateCourseInfo and read only when building the one-to-one Bundle.
     */
    private String consultedText;
    @Override
    public void updateCourseInfo(CourseOneToOneInfo courseOneToOneInfo) {
        this.consultedText = courseOneToOneInfo.getConsultedText();
    }

    @Override
    public void updateCourseTuiJian(List<CustomerCourseIndex> customerCourseIndices) {

    }
}
