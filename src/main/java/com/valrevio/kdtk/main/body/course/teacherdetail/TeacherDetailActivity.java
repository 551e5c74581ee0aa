/*
 * Shows one teacher's profile and that teacher's courses. onCreate passes the launching Intent to
 * the presenter, binds the views, and wires up three things: the expandable detail text, the
 * rating bar and the course grid. It then calls refresh, which asks the presenter for the teacher
 * detail and for the course list. The presenter answers through updateTeacherDetail and
 * updateCourseList. A course tap sends only its position to the presenter, which replies with
 * gotoCourseDetail, and the rating dialog sends the chosen rating to clickRateDialogConfirm.
 */
package com.valrevio.kdtk.main.body.course.teacherdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.transitionseverywhere.TransitionManager;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.util.UiUtils;
import com.valrevio.kdtk.main.body.course.CourseGridRecyclerAdapter;
import com.valrevio.kdtk.main.body.course.coursedetail.CourseDetailActivity;
import com.valrevio.kdtk.main.body.course.coursedetail.livecourse.LiveCourseDetailActivity;
import com.valrevio.kdtk.main.model.Course;
import com.valrevio.kdtk.main.model.Teacher;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;

import java.util.List;

public class TeacherDetailActivity extends AppMvpActivity<TeacherDetailContract.Presenter>
        implements TeacherDetailContract.View {

    /**
     * Extra key under which start stores the teacher id as a long.
     */
    static final String KEY_TEACHER_ID = "teacher_id";

    //Views
    private ViewGroup rootView;
    private TextView tvTagBlue;
    private TextView tvTagRed;
    private TextView tvDetail;
    private ViewGroup vMore;
    private ImageView ivAvatar;
    private TextView tvName;
    private TextView tvDesc;
    private LinearLayout llTags;
    private TextView tvStudentCount;
    private RatingBar rbRating;
    private CourseGridRecyclerAdapter adapter;
    private RateTeacherDialog rateTeacherDialog;

    public static void start(Context context, long teacherId) {
        Intent starter = new Intent(context, TeacherDetailActivity.class);
        starter.putExtra(KEY_TEACHER_ID, teacherId);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_teacher_detail);

        // When init rejects the Intent, only an error message is shown. No view is bound and no
        // request is sent, so every view field stays null.
        boolean valid = getPresenter().init(getIntent());
        if (!valid) {
            showErrorMessage(getString(R.string.invalid_page_argument));
        } else {

            rootView = (ViewGroup) findViewById(R.id.ac_teacher_detail);
            TextView topTitle = (TextView) findViewById(R.id.topbar_tv_title);
            topTitle.setText("名师详情");

            // 返回
            ImageView ivLeft = (ImageView) findViewById(R.id.topbar_iv_back);
            ivLeft.setOnClickListener(v -> onBackPressed());
            // 右上角按钮，设为不可见
            ImageView ivRight = (ImageView) findViewById(R.id.topbar_iv_right);
            ivRight.setVisibility(View.GONE);

            ivAvatar = (ImageView) findViewById(R.id.ac_teacher_detail_iv_avatar);
            tvName = (TextView) findViewById(R.id.ac_teacher_detail_tv_name);
            tvDesc = (TextView) findViewById(R.id.ac_teacher_detail_tv_desc);
            llTags = (LinearLayout) findViewById(R.id.ac_teacher_detail_ll_tags);
            tvStudentCount = (TextView) findViewById(R.id.ac_teacher_detail_tv_student_count);
            rbRating = (RatingBar) findViewById(R.id.ac_teacher_detail_rb_rating);
            tvTagBlue = (TextView) findViewById(R.id.tv_tag_blue);
            tvTagRed = (TextView) findViewById(R.id.tv_tag_red);
            tvDetail = (TextView) findViewById(R.id.ac_teacher_detail_tv_detail);
            vMore = (ViewGroup) findViewById(R.id.ac_teacher_detail_ll_more);

            TextView tvLoadMore = (TextView) findViewById(R.id.tv_load_more);
            ImageView ivMoreArrow = (ImageView) findViewById(R.id.ac_teacher_detail_iv_more_arrow);

            vMore.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);

                    // The collapsed state is read from the ellipsize alone, not from the line
                    // limit.
                    boolean collapsed = tvDetail.getEllipsize() != null;

                    // The transition must start before the properties change so that the resize is
                    // animated across rootView; started afterwards, nothing would animate.
                    TransitionManager.beginDelayedTransition(rootView);

                    // Expanding removes the line limit and the ellipsis, turns the arrow 180
                    // degrees and sets the label to collapse. Collapsing restores 4 lines with an
                    // end ellipsis, which matches the 4-line threshold in updateTeacherDetail.
                    tvDetail.setMaxLines(collapsed ? Integer.MAX_VALUE : 4);
                    tvDetail.setEllipsize(collapsed ? null : TextUtils.TruncateAt.END);
                    ivMoreArrow.setRotation(collapsed ? 180 : 0);
                    tvLoadMore.setText(collapsed ? "收起" : "显示更多");
                }
            });

            // One dialog instance is created here and reused by showRatingDialog; its confirm
            // callback forwards the rating to the presenter.
            rateTeacherDialog = new RateTeacherDialog(this,
                    rating -> getPresenter().clickRateDialogConfirm(rating));
            // Every touch event is consumed by returning true, so the bar's own touch handling
            // never runs and its rating is only set in code. Down, up and cancel only toggle the
            // pressed state, and moves leave it unchanged.
            rbRating.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.setPressed(false);
                    }
                    if (event.getAction() == MotionEvent.ACTION_DOWN)
                        v.setPressed(true);
                    if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        v.setPressed(false);
                    }
                    return true;
                }
            });

            RecyclerView rvCourses = (RecyclerView) findViewById(R.id.ac_teacher_detail_rv_course);
            // With nested scrolling off and auto-measure on, the RecyclerView sizes itself to its
            // content. The layout manager is not set in code, so it must already come from the
            // layout or getLayoutManager returns null here.
            rvCourses.setNestedScrollingEnabled(false);
            rvCourses.getLayoutManager().setAutoMeasureEnabled(true);
            adapter = new CourseGridRecyclerAdapter();
            // Only the position is passed; the presenter maps it to a Course.
            adapter.setItemClickListener((v, position) -> getPresenter().clickCourse(position));
            rvCourses.setAdapter(adapter);


            refresh();
        }
    }

    @Override
    public TeacherDetailContract.Presenter createPresenter() {
        return new TeacherDetailPresenter();
    }

    private void refresh() {

        // Two separate requests; each result arrives through its own update method, in whichever
        // order they finish.
        getPresenter().requestTeacherDetail();
        getPresenter().requestCourses();
    }

    @Override
    public void updateTeacherDetail(Teacher item) {

        Glide.with(this).load(item.getHeadImg()).into(ivAvatar);
        tvName.setText(item.getName());
        tvDesc.setText(item.getDescription());
        UiUtils.fillTextViewWithHtml(tvDetail, item.getDetail());

        // Posting defers the check until after layout, because getLineCount returns 0 before the
        // text has been laid out. For example, 6 wrapped lines are capped at 4 and vMore is shown,
        // while 3 lines hide vMore with INVISIBLE, which keeps its space.
        tvDetail.post(new Runnable() {
            @Override
            public void run() {
                if (tvDetail.getLineCount() > 4) {
                    tvDetail.setMaxLines(4);
                    vMore.setVisibility(View.VISIBLE);
                } else {
                    vMore.setVisibility(View.INVISIBLE);
                }
            }
        });

        // One label fills only the blue tag; two or more fill blue then red with the first two. An
        // empty list leaves both tags as the layout set them.
        if (item.getLabel().size() == 1) {
            tvTagRed.setVisibility(View.GONE);
            tvTagBlue.setVisibility(View.VISIBLE);
            // Appending "" turns the element into a String for setText.
            tvTagBlue.setText(item.getLabel().get(0)+"");
        } else if (item.getLabel().size() >= 2){
            tvTagRed.setVisibility(View.VISIBLE);
            tvTagBlue.setVisibility(View.VISIBLE);
            tvTagBlue.setText(item.getLabel().get(0)+"");
            tvTagRed.setText(item.getLabel().get(1)+"");
        }
        // The member count is followed by the "studying" suffix.
        tvStudentCount.setText(item.getMemberCount() + "人在学");
        rbRating.setRating((float) item.getScore());
    }

    @Override
    public void updateCourseList(List<Course> list) {

        // The whole list is replaced and the grid is fully redrawn.
        adapter.setItems(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showRatingDialog(Teacher teacher) {

        rateTeacherDialog.show(teacher);
    }

    @Override
    public void gotoCourseDetail(Course course) {

        // Only course type "1" opens CourseDetailActivity. Any other value, including null, opens
        // LiveCourseDetailActivity, because "1".equals is null-safe.
        if ("1".equals(course.getCourseType())) {
            CourseDetailActivity.start(this, course.getId(), 0, 0);
        } else {
            LiveCourseDetailActivity.start(this, course.getId(), 0, 0);
        }

    }


}
