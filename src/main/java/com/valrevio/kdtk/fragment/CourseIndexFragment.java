package com.valrevio.kdtk.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.mvp.BaseFragment;
import com.valrevio.kdtk.main.body.adapter.TabAdapter;
import com.valrevio.kdtk.main.body.course.courseindex.CourseIndexFragmentContract;
import com.valrevio.kdtk.main.body.course.courseindex.CourseIndexPresenter;
import com.valrevio.kdtk.main.body.course.mainfragment.mycourse.MyCourseFragment;
import com.valrevio.kdtk.main.body.course.mainfragment.allcourse.AllCourseFragment1;
import com.valrevio.kdtk.main.body.personal.message.MessageListActivity;
import com.valrevio.kdtk.main.model.QuestionBankTop;
import com.valrevio.kdtk.main.model.busevent.JumpEvent;
import com.valrevio.kdtk.main.model.busevent.ReadMessageEvent;
import com.valrevio.kdtk.main.module.view.activity.SearchCourseActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CourseIndexFragment extends BaseFragment<CourseIndexFragmentContract.Presenter> implements CourseIndexFragmentContract.View, View.OnClickListener {

    private View rootView;
    private TabLayout courseTab;
    private static final String TAG = CourseIndexFragment.class.getSimpleName();
    private ArrayList<Fragment> fragmentsList;
    private Context mContext;
    ViewPager viewPager;
    private ImageView ivInfo;
    private ImageView ivSearch;
    TextView tvMsgNum;

    public static CourseIndexFragment newInstance() {
        Bundle args = new Bundle();
        CourseIndexFragment fragment = new CourseIndexFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fr_courseindex_fragment, container, false);
        mContext = getContext();
        initView();
        EventBus.getDefault().register(this);
        fragmentsList = new ArrayList<>();
        AllCourseFragment1 allCourseFragment = AllCourseFragment1.newInstance();
        MyCourseFragment myCourseFragment = MyCourseFragment.newInstance();
        fragmentsList.add(allCourseFragment);
        fragmentsList.add(myCourseFragment);
        List<String> tabs = new ArrayList<>();
        tabs.add("课堂");
        tabs.add("我的");
        TabAdapter adapter = new TabAdapter(getChildFragmentManager(), fragmentsList, tabs);
        viewPager.setAdapter(adapter);
        courseTab.setupWithViewPager(viewPager);
        for (int i = 0; i < 2; i++) {
            TabLayout.Tab tab = courseTab.getTabAt(i);
            View view =LayoutInflater.from(mContext).inflate(R.layout.tab_select_text, null);;
            if (view instanceof TextView) {
                ((TextView) view).setText(tabs.get(i));
                if(i==0){
                    ((TextView) view).setTextSize(26);
                    ((TextView) view).setTextColor(mContext.getResources().getColor(R.color.white));
                }else {
                    ((TextView) view).setTextSize(18);
                    ((TextView) view).setTextColor(mContext.getResources().getColor(R.color.white));
                }
            }
            if (tab != null) {
                tab.setCustomView(view);
            }

        }
        courseTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if(view instanceof TextView){
                            ((TextView) view).setTextSize(26);
                            ((TextView) view).setTextColor(mContext.getResources().getColor(R.color.white));
                }
            }

            //未选择的时候
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if(view instanceof TextView){
                            ((TextView) view).setTextSize(18);
                            ((TextView) view).setTextColor(mContext.getResources().getColor(R.color.white));
                }

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        getPresenter().requestMessage();
        return rootView;
    }

    private void initView() {
        courseTab = (TabLayout) rootView.findViewById(R.id.tab_course);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        ivInfo = rootView.findViewById(R.id.iv_info);
        ivInfo.setOnClickListener(this);
        ivSearch = rootView.findViewById(R.id.iv_search);
        tvMsgNum = rootView.findViewById(R.id.tv_msg_num);
        ivSearch.setOnClickListener(this);
    }

    @Override
    public CourseIndexFragmentContract.Presenter createPresenter() {
        return new CourseIndexPresenter();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_search:
                SearchCourseActivity.start(getActivity());
                break;
            case R.id.iv_info:
                MessageListActivity.start(getActivity());
                break;

            default:
                break;
        }
    }

    @Override
    public void updateMessageNum(QuestionBankTop quetionBankTop) {
        if(quetionBankTop.getUnReadCounts() > 0) {
            tvMsgNum.setVisibility(View.VISIBLE);
            if(quetionBankTop.getUnReadCounts() > 9) {
                tvMsgNum.setText("…");
            } else {
                tvMsgNum.setText("" + quetionBankTop.getUnReadCounts());
            }
        } else {
            tvMsgNum.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(ReadMessageEvent readMessageEvent){
        if(readMessageEvent.getIndex() ==  1){
            tvMsgNum.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(JumpEvent jumpEvent) {
        switch (jumpEvent.getIndex()) {
            case 1:
                viewPager.setCurrentItem(1);
                break;
            case 0:
                break;
        }

    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    viewPager.setCurrentItem(0);
                    break;
                case 1:
                    viewPager.setCurrentItem(1);
                    break;

                default:

                    break;
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {


        }
    }
}
