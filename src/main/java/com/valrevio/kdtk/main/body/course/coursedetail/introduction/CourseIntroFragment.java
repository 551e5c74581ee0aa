/*
 * Shows one course's introduction: its prices, rating and learner count, an HTML intro that folds
 * open and shut, a teacher summary with tag views, and a grid of the teacher's other courses.
 * setCourse passes the course and teacher to the presenter and asks it for the teacher's courses.
 * The presenter answers through updateCourseDetail, updateTeacherSummary and
 * updateRelativeCourses, which write into views bound in onCreateView, so those callbacks need the
 * view to exist first. Taps on the teacher and rating confirmations go to the presenter, which
 * calls back gotoTeacherDetail or showRatingDialog.
 */
package com.valrevio.kdtk.main.body.course.coursedetail.introduction;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.transitionseverywhere.TransitionManager;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk._backbone.mvp.BaseFragment;
import com.valrevio.kdtk._backbone.util.UiUtils;
import com.valrevio.kdtk.main.body.course.CourseGridRecyclerAdapter;
import com.valrevio.kdtk.main.body.course.coursedetail.CourseDetailActivity;
import com.valrevio.kdtk.main.body.course.teacherdetail.TeacherDetailActivity;
import com.valrevio.kdtk.main.model.Course;
import com.valrevio.kdtk.main.model.CourseDetail;
import com.valrevio.kdtk.main.model.Teacher;

import java.util.List;

import rx.functions.Func1;

public final class CourseIntroFragment extends BaseFragment<CourseIntroContract.Presenter>
        implements CourseIntroContract.View {
    private TextView tvCourseTitle;
    private TextView tvCourseDesc;
    private TextView tvCoursePrice;
    private TextView tvCourseOriginalPrice;
    private TextView tvCourseFree;
    private TextView tvCourseUserCount;
    private TextView tvCourseIntro;
    private RatingBar rbCourseRating;
    /**
     * Built in onCreateView; a confirmed rating is passed straight to the presenter's
     * clickRateDialogConfirm.
     */
    private RateCourseDialog rateCourseDialog;

    private View vTeacherArea;
    private ImageView ivTeacherAvatar;
    private TextView tvTeacherName;
    private TextView tvTeacherDesc;
    private LinearLayout llTeacherTags;

    private CourseGridRecyclerAdapter courseAdapter;
    /**
     * Holds the list last given to updateRelativeCourses, and grid clicks index into it by adapter
     * position, so it must always be the same list the adapter shows.
     */
    private List<Course> courseLists;

    /**
     * The arguments bundle is left empty; course data arrives later through setCourse.
     */
    public static CourseIntroFragment newInstance() {
        Bundle args = new Bundle();

        CourseIntroFragment fragment = new CourseIntroFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /** Passes the course and teacher to the presenter and requests the teacher's other courses. */
    public void setCourse(CourseDetail course, Teacher teacher){
        // The teacher must be non-null, because its id is read right after this call.
        getPresenter().setCourse(course,teacher);
        int id = (int) teacher.getId();
        getPresenter().requestTeacherClass(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public CourseIntroContract.Presenter createPresenter() {
        return new CourseIntroPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fr_course_intro, container, false);
        tvCourseTitle = (TextView) rootView.findViewById(R.id.fr_course_intro_tv_course_title);
        tvCourseDesc = (TextView) rootView.findViewById(R.id.fr_course_intro_tv_course_desc);
        tvCoursePrice = (TextView) rootView.findViewById(R.id.fr_course_intro_tv_course_price);
        tvCourseOriginalPrice = (TextView) rootView.findViewById(R.id.fr_course_intro_tv_price_original);
        // OR-ing the strike-through flag into the current flags crosses out the original price and
        // keeps the flags already set.
        tvCourseOriginalPrice.setPaintFlags(tvCourseOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tvCourseFree = (TextView) rootView.findViewById(R.id.fr_course_intro_tv_price_free);
        tvCourseUserCount = (TextView) rootView.findViewById(R.id.fr_course_intro_tv_user_count);
        tvCourseIntro = (TextView) rootView.findViewById(R.id.fr_course_intro_tv_course_intro);
        rbCourseRating = (RatingBar) rootView.findViewById(R.id.fr_course_intro_rb_rating);
        final ViewGroup vMore=(ViewGroup)rootView.findViewById(R.id.fr_course_intro_ll_more);
        final ImageView ivMoreArrow=(ImageView)rootView.findViewById(R.id.fr_course_intro_iv_more_arrow);
        vMore.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A max height of 0 marks the intro as folded, so a tap on a folded intro sets
                // Integer.MAX_VALUE and turns the arrow 180 degrees, and a tap on an open one sets
                // 0 and turns the arrow back.
                boolean fullText=tvCourseIntro.getMaxHeight()==0;
                // The transition has to begin before the height changes so the change is animated
                // across the whole root view.
                TransitionManager.beginDelayedTransition((ViewGroup)rootView);
                tvCourseIntro.setMaxHeight(fullText?Integer.MAX_VALUE:0);
                ivMoreArrow.setRotation(fullText? 180 : 0);
            }
        });
        rateCourseDialog = new RateCourseDialog(getContext(), new RateCourseDialog.DialogActionListener() {
            @Override
            public void onConfirmClicked(float rating) {
                getPresenter().clickRateDialogConfirm(rating);
            }
        });

        vTeacherArea = rootView.findViewById(R.id.fl_course_intro_cl_teacher);
        vTeacherArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().clickTeacher();
            }
        });
        ivTeacherAvatar = (ImageView) rootView.findViewById(R.id.fr_course_intro_iv_teacher_avatar);
        tvTeacherName = (TextView) rootView.findViewById(R.id.fr_course_intro_tv_teacher_name);
        tvTeacherDesc = (TextView) rootView.findViewById(R.id.fr_course_intro_tv_teacher_desc);
        llTeacherTags = (LinearLayout) rootView.findViewById(R.id.fr_course_intro_ll_teacher_tags);

        RecyclerView rvCourses = (RecyclerView) rootView.findViewById(R.id.fr_course_intro_rv_course);
        // With nested scrolling off and auto-measure on, the grid measures all of its rows and the
        // outer scroll view does the scrolling. The layout manager must already be set in the
        // layout, or getLayoutManager returns null here.
        rvCourses.setNestedScrollingEnabled(false);
        rvCourses.getLayoutManager().setAutoMeasureEnabled(true);
        courseAdapter = new CourseGridRecyclerAdapter();
        courseAdapter.setItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onClick(View itemView, int position) {
                // The course id comes from courseLists, not from the adapter, which is why that
                // field is kept in step with the adapter's items.
                long courseId = courseLists.get(position).getId();
                CourseDetailActivity.start(getContext(), courseId);

            }
        });
        rvCourses.setAdapter(courseAdapter);

        // Starts the inflated view scrolled to the top.
        rootView.scrollTo(0, 0);
        return rootView;
    }

    @Override
    public void updateCourseDetail(CourseDetail course) {
        if (course != null) {
            tvCourseTitle.setText(course.getName());
            tvCourseDesc.setText(course.getDescription());
            // Free courses show only the free label. A paid course on sale shows the struck-out
            // original price and the sale price. A paid course not on sale shows just its regular
            // price.
            tvCourseOriginalPrice.setVisibility(course.isSale()&&!course.getIsFree() ? View.VISIBLE : View.GONE);
            // Both prices are prefixed with the full-width yuan sign; the original price text is
            // set even when that view is hidden.
            tvCourseOriginalPrice.setText(String.format("\uffe5%s", course.getPriceYuan()));
            tvCoursePrice.setVisibility(course.getIsFree() ? View.GONE : View.VISIBLE);
            tvCoursePrice.setText(String.format("\uffe5%s", course.isSale() ? course.getSalePriceYuan() : course.getPriceYuan()));
            tvCourseFree.setVisibility(course.getIsFree() ? View.VISIBLE : View.GONE);
            tvCourseUserCount.setText(String.format("%d人在学", course.getMemberCount()));
            // The detail text is HTML and is rendered into the foldable intro view.
            UiUtils.fillTextViewWithHtml(tvCourseIntro,course.getDetail());
            rbCourseRating.setRating((float) course.getScore());
        }

    }

    @Override
    public void updateTeacherSummary(final Teacher teacher) {
        if (teacher != null) {
            // Glide.with(this) ties the avatar load to this fragment's lifecycle.
            Glide.with(this).load(teacher.getHeadImg()).into(ivTeacherAvatar);
            tvTeacherName.setText(teacher.getName());
            tvTeacherDesc.setText(teacher.getDescription());
            // getLabel must be non-null. fillViewGroup receives the label count and builds one
            // view per position, and a blank label makes the factory return null in place of a tag
            // view.
            UiUtils.fillViewGroup(llTeacherTags, teacher.getLabel().size(), new Func1<Integer, View>() {
                        @Override
                        public View call(Integer position) {
                            TextView result = null;
                            if (!TextUtils.isEmpty(teacher.getLabel().get(position))) {
                                // The container is passed only so the tag gets layout params.
                                // attachToRoot is false, so fillViewGroup does the adding.
                                result = (TextView) LayoutInflater.from(llTeacherTags.getContext()).inflate(R.layout.it_fr_course_teacher_tag, llTeacherTags, false);
                                result.setText(teacher.getLabel().get(position));
                            }
                            return result;
                        }
                    }
            );


        }
    }

    @Override
    public void updateRelativeCourses(List<Course> courses) {
        // The list is stored before the adapter gets it, so item clicks index the same list the
        // grid draws.
        this.courseLists = courses;
        courseAdapter.setItems(courses);
        courseAdapter.notifyDataSetChanged();
    }

    @Override
    public void showRatingDialog(CourseDetail course) {
        // Called by the presenter, and the dialog's confirm comes back through
        // clickRateDialogConfirm.
        rateCourseDialog.show(course);
    }

    @Override
    public void gotoCourseDetail(long courseId) {
        // Navigation the presenter asks for; taps in the course grid open CourseDetailActivity
        // directly instead.
        CourseDetailActivity.start(getContext(), courseId);
    }

    @Override
    public void gotoTeacherDetail(long teacherId) {
        // Called after clickTeacher, with the teacher id the presenter chooses.
        TeacherDetailActivity.start(getContext(), teacherId);
    }
}
