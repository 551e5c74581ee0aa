/*
 * Builds the course home screen, with a banner pager, a horizontal coupon list, a custom-course
 * grid, a teacher row and a recommended-course list inside one pull-to-refresh layout. The
 * fragment only draws and forwards input. A refresh asks the presenter for all five sections, and
 * the presenter answers through the update methods, each of which swaps one adapter's items. Most
 * taps go to the presenter as adapter positions and come back as navigation calls with ids. The
 * custom grid, the "view more" link and the ad image open their screens straight from here. The
 * automatic first refresh means data is requested as soon as the view is built.
 */
package com.valrevio.kdtk.main.body.course.mainfragment.allcourse;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dgreenhalgh.android.simpleitemdecoration.linear.DividerItemDecoration;
import com.dgreenhalgh.android.simpleitemdecoration.linear.EndOffsetItemDecoration;
import com.dgreenhalgh.android.simpleitemdecoration.linear.StartOffsetItemDecoration;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk._backbone.mvp.BaseFragment;
import com.valrevio.kdtk.main.body.course.CourseRecyclerAdapter;
import com.valrevio.kdtk.main.body.course.MockCourseGridRecyclerAdapter;
import com.valrevio.kdtk.main.body.course.allcourse.AllCourseActivity;
import com.valrevio.kdtk.main.body.course.coursedetail.CourseDetailActivity;
import com.valrevio.kdtk.main.body.course.teacherdetail.TeacherDetailActivity;
import com.valrevio.kdtk.main.body.webview.WebViewActivity;
import com.valrevio.kdtk.main.constant.Constants;
import com.valrevio.kdtk.main.model.Advertisement;
import com.valrevio.kdtk.main.model.CouponCourse;
import com.valrevio.kdtk.main.model.Course;
import com.valrevio.kdtk.main.model.Teacher;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public final class AllCourseFragment extends BaseFragment<AllCourseFragmentContract.Presenter>
    implements AllCourseFragmentContract.View {

    private static final String TAG = AllCourseFragment.class.getSimpleName();

    /**
     * Gives each instance an empty arguments bundle, so the fragment reads no creation parameters.
     */
    public static AllCourseFragment newInstance() {
        AllCourseFragment fragment = new AllCourseFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public AllCourseFragmentPresenter createPresenter() {
        return new AllCourseFragmentPresenter();
    }

    /**
     * These views and adapters are created in onCreateView, so an update method called before that
     * would find them null.
     */
    BannerAdapter sliderAdapter;
    CouponAdapter couponAdapter;
    TeacherAdapter teacherAdapter;
    CourseRecyclerAdapter courseAdapter;
    MockCourseGridRecyclerAdapter customAdapter;
    PtrFrameLayout ptr;
    ImageView ivAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fr_all_course, container, false);

        // Banner taps are reported as pager positions, and the presenter maps each one back to its
        // cached advertisement list.
        ViewPager vpBanner = (ViewPager) rootView.findViewById(R.id.fr_all_course_vp_banner);
        TabLayout tlBanner = (TabLayout) rootView.findViewById(R.id.fr_all_course_tl_banner);
        sliderAdapter = new BannerAdapter();
        sliderAdapter.setItemClickListener(new BannerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
              getPresenter().clickAdvertisement(position);
            }
        });
        // With auto refresh on, the tab indicators rebuild when the pager's adapter data changes,
        // so the dots follow updateSliderAds without extra calls.
        tlBanner.setupWithViewPager(vpBanner, true);
        vpBanner.setAdapter(sliderAdapter);

        RecyclerView rvCoupon = (RecyclerView) rootView.findViewById(R.id.fr_all_course_rv_coupon);
        // The coupon list gets a divider between items plus a 2x-margin offset before the first
        // item and after the last.
        DividerItemDecoration divider0x = new DividerItemDecoration(ContextCompat.getDrawable(getContext(), R.drawable.shape_recyclerview_divider_0_75x));
        StartOffsetItemDecoration itemDecorationStart0x = new StartOffsetItemDecoration(getResources().getDimensionPixelOffset(R.dimen.item_margin_2x));
        EndOffsetItemDecoration itemDecorationEnd0x = new EndOffsetItemDecoration(getResources().getDimensionPixelOffset(R.dimen.item_margin_2x));
        rvCoupon.addItemDecoration(divider0x);
        rvCoupon.addItemDecoration(itemDecorationStart0x);
        rvCoupon.addItemDecoration(itemDecorationEnd0x);
        couponAdapter = new CouponAdapter();
        couponAdapter.setItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onClick(View v, int position) {
              getPresenter().clickCouponCoursesItem(position);
            }
        });
        rvCoupon.setAdapter(couponAdapter);

        RecyclerView rvCustom = (RecyclerView) rootView.findViewById(R.id.fr_all_course_rv_custom);
        // Nested scrolling is turned off and the layout manager auto-measures, so the grid takes
        // its full content height. The layout must declare a layout manager, or getLayoutManager()
        // returns null here.
        rvCustom.setNestedScrollingEnabled(false);
        rvCustom.getLayoutManager().setAutoMeasureEnabled(true);
        customAdapter = new MockCourseGridRecyclerAdapter();
        // Unlike the other lists, the grid resolves the course id from its own adapter items
        // rather than asking the presenter.
        customAdapter.setItemClickListener((v,position)-> CourseDetailActivity.start(getContext(),customAdapter.getItems().get(position).getId()));
        rvCustom.setAdapter(customAdapter);

        RecyclerView rvTeachers = (RecyclerView) rootView.findViewById(R.id.fr_course_rv_teachers);
        // Teachers get only start and end offsets, with no divider drawable between items.
        StartOffsetItemDecoration divider1x = new StartOffsetItemDecoration(getResources().getDimensionPixelOffset(R.dimen.item_margin_1x));
        EndOffsetItemDecoration item_margin_1x = new EndOffsetItemDecoration(getResources().getDimensionPixelOffset(R.dimen.item_margin_1x));
        rvTeachers.addItemDecoration(divider1x);
        rvTeachers.addItemDecoration(item_margin_1x);
        teacherAdapter = new TeacherAdapter();
        teacherAdapter.setItemClickListener((v,position)-> getPresenter().clickTeacher(position));
        rvTeachers.setAdapter(teacherAdapter);

        RecyclerView rvCourses = (RecyclerView) rootView.findViewById(R.id.fr_all_course_rv_courses);
        // The 2x divider with a line separates course rows, and a 1x start offset pads the first
        // row.
        DividerItemDecoration divider2x = new DividerItemDecoration(ContextCompat.getDrawable(getContext(), R.drawable.shape_recyclerview_divider_2x_with_line));
        StartOffsetItemDecoration divider1x_rvCourses = new StartOffsetItemDecoration(getResources().getDimensionPixelOffset(R.dimen.item_margin_1x));
        rvCourses.addItemDecoration(divider2x);
        rvCourses.addItemDecoration(divider1x_rvCourses);
        rvCourses.setNestedScrollingEnabled(false);
        rvCourses.getLayoutManager().setAutoMeasureEnabled(true);
        courseAdapter = new CourseRecyclerAdapter();
        courseAdapter.setItemClickListener((v,position)-> getPresenter().clickRecommendCourse(position));
        rvCourses.setAdapter(courseAdapter);

        View vShowAll = rootView.findViewById(R.id.fr_all_course_tv_view_more_courses);
        // Opens the full course list screen directly, with no presenter call.
        vShowAll.setOnClickListener(v-> AllCourseActivity.start(getContext()));

        ivAd = (ImageView) rootView.findViewById(R.id.fr_all_course_iv_ad);
        ivAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a web page with a fixed title at the path "/addGroup" appended to the
                // configured base URL.
                WebViewActivity.start(AllCourseFragment.this.getActivity(),"一键加群 ",Constants.net_url+"/addGroup");
            }
        });

        ptr = (PtrFrameLayout) rootView.findViewById(R.id.fr_all_course_ptr);
        // A pull gesture and the automatic refresh both arrive here and run the same five
        // requests.
        ptr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }
        });
        // Horizontal drags, such as swipes on the banner pager, do not start a pull.
        ptr.disableWhenHorizontalMove(true);
        // Posting defers the automatic refresh until the view's message queue runs, after this
        // method has returned the inflated view.
        ptr.post(ptr::autoRefresh);
        return rootView;
    }

    private void refresh() {
        // The pull indicator is closed at once, so it does not wait for any of the five responses.
        ptr.refreshComplete();
        getPresenter().requestSliderAds();
        getPresenter().requestCouponCourses();
        getPresenter().requestTeachers();
        getPresenter().requestRecommendCourses();
        getPresenter().requestCustomCourse();
    }

    /**
     * Each update swaps its adapter's whole item list and redraws it, so a response replaces that
     * section entirely.
     */
    @Override
    public void updateSliderAds(List<Advertisement> ads) {
        sliderAdapter.setItems(ads);
        sliderAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateCouponCourses(List<CouponCourse> items) {
        couponAdapter.setItems(items);
        couponAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateTeachers(List<Teacher> teachers) {
        teacherAdapter.setItems(teachers);
        teacherAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateRecommendCourses(List<Course> courses) {
        courseAdapter.setItems(courses);
        courseAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateCustomCourses(List<Course> courses){
         customAdapter.setItems(courses);
         customAdapter.notifyDataSetChanged();
    }

    /**
     * Each failed request calls this separately, so one refresh can show up to five messages.
     */
    @Override
    public void refreshFailed(String msg) {
        showErrorMessage(msg);
    }

    /**
     * The "course" and "kdtkapp" check runs first, so a link that also contains "http" still opens
     * course details. The id is the text after the first "=". For example, a link ending in
     * "?id=42" gives 42, so that text must be a plain number. A link that matches neither test is
     * ignored.
     */
    @Override
    public void gotoAdsUrl(Advertisement ads) {
        if (ads.getLinkUrl().toString().contains("course")&&ads.getLinkUrl().toString().contains("kdtkapp")){
            long courseId=Long.parseLong(ads.getLinkUrl().toString().split("=")[1]);
            CourseDetailActivity.start(this.getContext(),courseId);
        }
        else if(ads.getLinkUrl().toString().contains("http")){
            WebViewActivity.start(this.getContext(),null,ads.getLinkUrl().toString());
        }
    }

    @Override
    public void gotoCourseDetail(long id) {
        CourseDetailActivity.start(this.getContext(),id);
    }

    @Override
    public void gotoTeacherDetail(long id) {
        TeacherDetailActivity.start(this.getContext(), id);
    }
}
