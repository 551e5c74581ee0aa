/*
 * Hosts a three-page ViewPager (handouts/resources, course entities, teachers) under a row of
 * three tab labels, and keeps the highlighted label in step with the visible page, whether the
 * user taps a label or swipes. Data flows in through setRequestData to the presenter, which hands
 * each list back through the matching update method; each update method forwards its list to the
 * child fragment that owns that page. A ResourseRichText event posted on EventBus opens a full
 * rich-text overlay with a title and HTML body, and the back area closes it again. The child
 * fragments are created in onCreateView, so setRequestData and the update methods rely on the view
 * having been built first.
 */
package com.valrevio.kdtk.main.body.course.coursedetail.morecontent;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.mvp.BaseFragment;
import com.valrevio.kdtk.main.body.course.coursedetail.resource.CourseEntitySourseFragment;
import com.valrevio.kdtk.main.body.course.coursedetail.resource.CourseResourceFragment;
import com.valrevio.kdtk.main.model.CourseEntity;
import com.valrevio.kdtk.main.model.CourseSourse;
import com.valrevio.kdtk.main.model.Teacher;
import com.valrevio.kdtk.main.model.event.ResourseRichText;
import com.valrevio.kdtk.main.widget.richtext.RichText;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MoreContentFragment extends BaseFragment<MoreContentContract.Presenter> implements MoreContentContract.View, View.OnClickListener {

    private RelativeLayout rlBack;
    private RelativeLayout rlRichText;
    private TextView tvRichTitle;
    private TextView tv_text;

    View rootView;
    ViewPager viewPager;
    /**
     * Tab labels, in page order: tv_online_handouts selects page 0, tv_gift_pack page 1 and
     * tv_class_teacher page 2.
     */
    TextView tv_online_handouts, tv_gift_pack, tv_class_teacher;
    private MoreContentTeacherFragment moreContentTeacherFragment;
    private CourseEntitySourseFragment courseEntitySourseFragment;
    private CourseResourceFragment resourceFragment;
    private ArrayList<Fragment> fragmentsList;
    /**
     * Holds the last position reported by onPageSelected; it starts at 0 to match the first page.
     */
    private int currIndex = 0;//当前页卡编号

    /**
     * The presenter splits the three lists and calls back updateCourseResourseList,
     * updateCourseEntityList and updateCourseTeacherList, which dereference the child fragments
     * assigned in onCreateView.
     */
    public void setRequestData(List<CourseSourse> courseSourses, List<CourseEntity> courseEntities, List<Teacher> teachers) {
        getPresenter().setMoreContentData(courseSourses, courseEntities, teachers);
    }

    public static MoreContentFragment newInstance() {
        Bundle args = new Bundle();
        MoreContentFragment fragment = new MoreContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fr_more_content, container, false);
        tv_online_handouts = (TextView) rootView.findViewById(R.id.tv_online_handouts);
        tv_gift_pack = (TextView) rootView.findViewById(R.id.tv_gift_pack);
        tv_class_teacher = (TextView) rootView.findViewById(R.id.tv_class_teacher);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        //富文本布局
        rlRichText = (RelativeLayout) rootView.findViewById(R.id.ll_richText);
        rlBack = (RelativeLayout) rootView.findViewById(R.id.rl_01);
        tvRichTitle = (TextView) rootView.findViewById(R.id.tv_title);
        tv_text = (TextView) rootView.findViewById(R.id.tv_text);

        // Registered so that onEventMainThread can open the rich-text overlay. It is unregistered
        // in onDestroyView.
        EventBus.getDefault().register(this);

        tv_online_handouts.setOnClickListener(this);
        tv_gift_pack.setOnClickListener(this);
        tv_class_teacher.setOnClickListener(this);
        // Hides only the rich-text overlay; the ViewPager and its pages underneath are left as
        // they were.
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                rlRichText.setVisibility(View.GONE);
            }
        });
        // Insertion order fixes each page's index (0 resources, 1 course entities, 2 teachers),
        // and both switch statements in this class rely on that mapping.
        fragmentsList = new ArrayList<Fragment>();
        courseEntitySourseFragment = courseEntitySourseFragment.newInstance();
        resourceFragment = resourceFragment.newInstance();
        moreContentTeacherFragment = MoreContentTeacherFragment.newInstance();
        fragmentsList.add(resourceFragment);
        fragmentsList.add(courseEntitySourseFragment);
        fragmentsList.add(moreContentTeacherFragment);
        // The child fragment manager is used because these pages live inside this fragment rather
        // than directly in the activity.
        viewPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentsList));

        viewPager.addOnPageChangeListener(new MyOnPageChangeListener());
        // Styles the first label as selected and the other two as outlined, so the tabs match page
        // 0 from the start rather than waiting for a page change.
        tv_online_handouts.setBackgroundResource(R.drawable.shape_button_challenge_blue);
        tv_online_handouts.setTextColor(getResources().getColor(R.color.white));
        tv_gift_pack.setBackgroundResource(R.drawable.shape_blue_stroke_course_version);
        tv_gift_pack.setTextColor(getResources().getColor(R.color.colorPrimary));
        tv_class_teacher.setBackgroundResource(R.drawable.shape_blue_stroke_course_version);
        tv_class_teacher.setTextColor(getResources().getColor(R.color.colorPrimary));
        viewPager.setCurrentItem(0);
        // A limit of 3 covers both other pages, so all three child fragments stay built while the
        // user moves between them.
        viewPager.setOffscreenPageLimit(3);
        return rootView;
    }

    @Override
    public MoreContentContract.Presenter createPresenter() {
        return new MoreContentPresenter();
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // The tapped label gets the filled blue background and white text, and the other two get
        // the outlined background and primary-colour text. Moving to a different page then also
        // runs onPageSelected, which applies the same styling a second time.
        switch (view.getId()) {
            case R.id.tv_online_handouts:
                tv_online_handouts.setBackgroundResource(R.drawable.shape_button_challenge_blue);
                tv_online_handouts.setTextColor(getResources().getColor(R.color.white));
                tv_gift_pack.setBackgroundResource(R.drawable.shape_blue_stroke_course_version);
                tv_gift_pack.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv_class_teacher.setBackgroundResource(R.drawable.shape_blue_stroke_course_version);
                tv_class_teacher.setTextColor(getResources().getColor(R.color.colorPrimary));
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_gift_pack:
                tv_online_handouts.setBackgroundResource(R.drawable.shape_blue_stroke_course_version);
                tv_online_handouts.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv_gift_pack.setBackgroundResource(R.drawable.shape_button_challenge_blue);
                tv_gift_pack.setTextColor(getResources().getColor(R.color.white));
                tv_class_teacher.setBackgroundResource(R.drawable.shape_blue_stroke_course_version);
                tv_class_teacher.setTextColor(getResources().getColor(R.color.colorPrimary));
                viewPager.setCurrentItem(1);

                break;
            case R.id.tv_class_teacher:
                tv_online_handouts.setBackgroundResource(R.drawable.shape_blue_stroke_course_version);
                tv_online_handouts.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv_gift_pack.setBackgroundResource(R.drawable.shape_blue_stroke_course_version);
                tv_gift_pack.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv_class_teacher.setBackgroundResource(R.drawable.shape_button_challenge_blue);
                tv_class_teacher.setTextColor(getResources().getColor(R.color.white));
                viewPager.setCurrentItem(2);
                break;
            default:
                break;

        }
    }

    @Override
    public void updateCourseResourseList(List<CourseSourse> courseSourseLists) {
        // Resources go in as the first list; the second argument is always a fresh empty list.
        resourceFragment.setResource(courseSourseLists, new ArrayList<CourseSourse>());
    }

    @Override
    public void updateCourseEntityList(List<CourseEntity> courseEntityLists) {
        // This field is assigned only in onCreateView, so the call needs the view to have been
        // created.
        courseEntitySourseFragment.setCourseEntityList(courseEntityLists);
    }

    @Override
    public void updateCourseTeacherList(List<Teacher> teacherLists) {
        // Like the other update methods, this forwards the list unchanged to the page fragment
        // built in onCreateView.
        moreContentTeacherFragment.setTeacherLists(teacherLists);
    }

    /**
     * Under EventBus's naming convention, a method named onEventMainThread receives posted
     * ResourseRichText events on the main thread. It shows the overlay above the pager, with the
     * event's title in the header.
     */
    public void onEventMainThread(ResourseRichText event) {
        rlRichText.setVisibility(View.VISIBLE);
        tvRichTitle.setText(event.getTittle());
        //富文本设置字体
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/CambriaMath.ttf");
        tv_text.setTypeface(typeface);
        // Renders the event's description HTML into tv_text, using the Cambria Math typeface just
        // set on it.
        RichText.fromHtml(event.getDesc()).bind(this).into(tv_text);
    }

    @Override
    public void onDestroyView() {
        // Unregistering here pairs with the registration in onCreateView, so each created view
        // holds exactly one registration.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handles swipes: only onPageSelected does any work, restyling the labels to match the page
     * that became current.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The case values are the page indices fixed by the order of fragmentsList; each case
            // gives the same styling as the matching label tap in onClick.
            switch (position) {
                case 0:
                    tv_online_handouts.setBackgroundResource(R.drawable.shape_button_challenge_blue);
                    tv_online_handouts.setTextColor(getResources().getColor(R.color.white));
                    tv_gift_pack.setBackgroundResource(R.drawable.shape_blue_stroke_course_version);
                    tv_gift_pack.setTextColor(getResources().getColor(R.color.colorPrimary));
                    tv_class_teacher.setBackgroundResource(R.drawable.shape_blue_stroke_course_version);
                    tv_class_teacher.setTextColor(getResources().getColor(R.color.colorPrimary));
                    viewPager.setCurrentItem(0);
                    break;
                case 1:
                    tv_online_handouts.setBackgroundResource(R.drawable.shape_blue_stroke_course_version);
                    tv_online_handouts.setTextColor(getResources().getColor(R.color.colorPrimary));
                    tv_gift_pack.setBackgroundResource(R.drawable.shape_button_challenge_blue);
                    tv_gift_pack.setTextColor(getResources().getColor(R.color.white));
                    tv_class_teacher.setBackgroundResource(R.drawable.shape_blue_stroke_course_version);
                    tv_class_teacher.setTextColor(getResources().getColor(R.color.colorPrimary));
                    viewPager.setCurrentItem(1);
                    break;
                case 2:
                    tv_online_handouts.setBackgroundResource(R.drawable.shape_blue_stroke_course_version);
                    tv_online_handouts.setTextColor(getResources().getColor(R.color.colorPrimary));
                    tv_gift_pack.setBackgroundResource(R.drawable.shape_blue_stroke_course_version);
                    tv_gift_pack.setTextColor(getResources().getColor(R.color.colorPrimary));
                    tv_class_teacher.setBackgroundResource(R.drawable.shape_button_challenge_blue);
                    tv_class_teacher.setTextColor(getResources().getColor(R.color.white));
                    viewPager.setCurrentItem(2);
                    break;
                default:
                    break;
            }
            // Updated after the styling, for every position including ones outside 0 to 2.
            currIndex = position;

        }

    }

}
