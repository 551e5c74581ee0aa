/*
 * Shows a paged, filterable course list under a three-tab drop-down menu (subject, course type,
 * sort) and opens a detail screen for a tapped course. onCreate builds the views and asks the
 * presenter for filter options. The presenter then calls updateFilterItems to install the menu,
 * and updateBundleData to apply any preset from the launching intent and load page one. The fields
 * categoryId_, courseType_ and sortId_ hold the current filter and are sent with every list
 * request, including load-more. Each filter change recreates the adapter before a refreshing
 * request, so updateCourseList always has one to fill.
 */
package com.valrevio.kdtk.main.body.course.allcourse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baiiu.filter.DropDownMenu;
import com.baiiu.filter.interfaces.OnFilterDoneListener;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.adapter.AllCourseAdapter;
import com.valrevio.kdtk.core.util.CollectionUtils;
import com.valrevio.kdtk.core.util.ValueUtils;
import com.valrevio.kdtk.main.body.course.CourseFilterDropDownMenuAdapter;
import com.valrevio.kdtk.main.body.course.coursedetail.CourseDetailActivity;
import com.valrevio.kdtk.main.body.course.coursedetail.livecourse.LiveCourseDetailActivity;
import com.valrevio.kdtk.main.body.course.coursedetail.onetoone.OneToOneCourseDetialActivity;
import com.valrevio.kdtk.main.model.Course;
import com.valrevio.kdtk.main.model.CourseFilter;
import com.valrevio.kdtk.main.model.CourseFilterItems;
import com.valrevio.kdtk.main.model.CourseOneToOneInfo;
import com.valrevio.kdtk.main.model.DictItem;
import com.valrevio.kdtk.main.model.ImgDictItem;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.functions.Action0;

public class AllCourseActivity extends AppMvpActivity<AllCourseContract.Presenter> implements AllCourseContract.View {
    private static final String TAG = AllCourseActivity.class.getSimpleName();
    private DropDownMenu ddm;
    private RecyclerView rv;
    private AllCourseAdapter adapter;
    private LinearLayout llVisiable;
    private RelativeLayout rlNone;
    private TextView tvTitle;
    /**
     * Read from the launching bundle's "index" extra. "1" and "2" choose a preset filter; any
     * other value loads all courses.
     */
    private String index_;
    private String name_;
    /**
     * Set by updateCourseInfo and handed on when opening a course of type "3"; it stays null until
     * that callback has run.
     */
    private String consultedText;
    private CourseFilter courseFilter;
    /**
     * Filter options kept so updateBundleData can look up ids by name. updateFilterItems sets it,
     * and the presenter calls that just before updateBundleData.
     */
    private CourseFilterItems courseFilterItemsOne;

    /**
     * Starting indicator texts for the three tabs: all subjects, all types, and newest first. They
     * match the defaults 0, 0 and 1 below.
     */
    List<String> filterTitles = new ArrayList<>(Arrays.asList("全部", "全部", "最新"));

    private ViewGroup rootView;
    /**
     * 0 means no subject or type restriction, and 1 is the sort shown as "最新". The default branch
     * of updateBundleData restores these values.
     */
    private int categoryId_ = 0;
    private int courseType_ = 0;
    private int sortId_ = 1;

    public static void start(Context context, Bundle bundle){
        Intent starter = new Intent(context, AllCourseActivity.class);
        starter.putExtras(bundle);
        context.startActivity(starter);
    }
    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_all_course);
        View searchToolbar = findViewById(R.id.include_topbar_ll);
        setImmersionBar(searchToolbar).statusBarDarkFont(true,0.2f).init();
        initView();
        courseFilter = new CourseFilter();
        // The list is not requested here. It loads only after the filter options arrive, because
        // updateBundleData needs them to map names to ids.
        getPresenter().requestFilterItem();


    }

    public  void initView() {
        rootView = (ViewGroup) findViewById(R.id.ac_all_course);
        llVisiable = (LinearLayout) findViewById(R.id.ll_visiable);
        rlNone = (RelativeLayout) findViewById(R.id.rl_none);
        tvTitle = findViewById(R.id.topbar_tv_title);
        tvTitle.setText("全部课程");
        ImageView ivBack = findViewById(R.id.topbar_iv_left);
        ivBack.setOnClickListener(v -> onBackPressed());
        ImageView ivSearch = findViewById(R.id.topbar_iv_right);
        ivSearch.setVisibility(View.GONE);
        ddm = (DropDownMenu) findViewById(R.id.ac_all_course_ddm);
        rv = (RecyclerView) findViewById(R.id.ac_all_course_rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setNestedScrollingEnabled(true);
        rv.setHasFixedSize(false);
        rv.getLayoutManager().setItemPrefetchEnabled(false);
    }
    /**
     * Installs a fresh adapter whose load-more callback requests the next page. The callback uses
     * whatever filter ids the fields hold when it fires. Every refreshing request in this class is
     * preceded by a call here.
     */
    public void initApdater(){
        if(adapter!=null){
            adapter=null;
        }
        adapter = new AllCourseAdapter();
        // Only the position is passed. The presenter resolves it against its own course list and
        // calls back gotoCourseDetail.
        adapter.setItemClickListener((v, position) -> getPresenter()
                .courseClicked(position));

        adapter.enableLoadMore(rv, new Action0() {
            @Override
            public void call() {
                getPresenter().requestCourseList(false,categoryId_,courseType_,sortId_);
            }
        });
        rv.setAdapter(adapter);
    }
    @Override
    public AllCourseContract.Presenter createPresenter() {
        return new AllCoursePresenter();
    }
    @Override
    public void updateTitle(String newTitle) {
    }

    @Override
    public  void updateFilterItems(List<List<String>> menus,CourseFilterItems filterItems) {
        courseFilterItemsOne=filterItems;
        // The tab index chosen in onFilterDone decides which id changes. Tab 0 looks the tapped
        // name up among subjects, tab 1 among orders (course type), and tab 2 among sources
        // (sort). The id is taken from the matching item, so the menu text must equal that item's
        // name.
        ddm.setMenuAdapter(new CourseFilterDropDownMenuAdapter(this, filterTitles,menus, new OnFilterDoneListener() {
            @Override
            public void onFilterDone(int position, String positionTitle, String urlValue) {
                switch (position){
                    case 0:
                        ddm.setPositionIndicatorText(0,positionTitle);
                        categoryId_= (int) CollectionUtils.findInCollection(filterItems.getSubjects(), s -> ValueUtils.strEqual(positionTitle, s.getName())).getId();
                        initApdater();
                        getPresenter().requestCourseList(true,categoryId_,courseType_,sortId_);
                        break;
                    case 1:
                        courseType_=(int) CollectionUtils.findInCollection(filterItems.getOrders(), s -> ValueUtils.strEqual(positionTitle, s.getName())).getId();
                        ddm.setPositionIndicatorText(1,positionTitle);
                        initApdater();
                        getPresenter().requestCourseList(true,categoryId_,courseType_,sortId_);
                        break;
                    case 2:
                        sortId_=(int) CollectionUtils.findInCollection(filterItems.getSources(), s -> ValueUtils.strEqual(positionTitle, s.getName())).getId();
                        ddm.setPositionIndicatorText(2,positionTitle);
                        initApdater();
                        getPresenter().requestCourseList(true,categoryId_,courseType_,sortId_);
                        break;
                }
                // Closes the menu for any tab, after the new request has been issued.
                ddm.close();
            }
        }));
    }

    @Override
    public void updateFilterTitle(int position, String title) {

        ddm.setPositionIndicatorText(position, title);
    }

    @Override
    public void updateCourseList(final boolean isClear,final List<Course> allItems, final int newItemNum) {
        // A refresh replaces the whole list and switches between the list layout and the
        // empty-state layout. With zero courses, only rlNone is visible.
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
        } else {
            // On load-more, the presenter has already appended the new page to this same list, so
            // the new rows sit at the end. Example: with 20 shown and 15 new, allItems holds 35
            // and rows 20 to 34 are inserted.
            adapter.notifyItemRangeInserted(allItems.size() - newItemNum,
                    newItemNum);
        }
        // 20 is the page size the presenter requests. A full page passes true; a shorter page
        // passes false.
        adapter.loadMoreComplete(newItemNum >= 20? true : false);


    }

    @Override
    public void updateCourseListFailed(boolean isClear, String msg) {
        // Only a failed load-more needs to end the adapter's loading state. A failed refresh just
        // shows the message.
        if (!isClear) {
            adapter.loadMoreComplete(false);
        }

        showErrorMessage("加载课程列表失败:" + msg);
    }

    @Override
    public void gotoCourseDetail(final Course course) {
        // The course type string picks the detail screen. "1" and "2" open different detail
        // activities by id, and "3" opens the one-to-one screen through a bundle. Any other value
        // does nothing.
        if ("1".equals(course.getCourseType())) {
            CourseDetailActivity.start(this, course.getId(), 0, 0);
        } else if ("2".equals(course.getCourseType())) {
            LiveCourseDetailActivity.start(this, course.getId(), 0, 0);
        } else if ("3".equals(course.getCourseType())) {
            Bundle bundleInfo = new Bundle();
            bundleInfo.putString("id_", "" + course.getId());
            bundleInfo.putString("type", "0");
            bundleInfo.putString("courseName","");
            // Null if the one-to-one info has not arrived yet.
            bundleInfo.putString("consultedText",consultedText);
            OneToOneCourseDetialActivity.start(this, bundleInfo);
        }


    }

    @Override
    public void updateBundleData() {
        // Runs after updateFilterItems, so courseFilterItemsOne is already set. Index "1" with
        // name "精品录播课" presets the recorded type, and with "1对1直播课" the live type; any other name
        // under "1" loads nothing. Index "2" treats name as a subject and also presets the
        // recorded type. Any other index resets to the defaults. Each loading branch sets the tab
        // texts, the three ids, a new adapter and a refreshing request. With no extras, nothing
        // loads.
        Bundle mbundle =this.getIntent().getExtras();
        if (mbundle!=null){
            index_=mbundle.getString("index", "");
            name_=mbundle.getString("name");
            switch (index_){
                case "1":
                    if(name_.equals("精品录播课")){
                        // Also records the recorded type in the presenter's filter state, which
                        // updates the tab titles from there. The ids used for the request are set
                        // in the lines below.
                        getPresenter().orderFilterItemClicked("录播课");
                        DictItem orderClicked = CollectionUtils.findInCollection(courseFilterItemsOne.getOrders(),
                                order -> ValueUtils.strEqual("录播课", order.getName()));
                        ddm.setPositionIndicatorText(0,"全部");
                        ddm.setPositionIndicatorText(1,"录播课");
                        ddm.setPositionIndicatorText(2,"最新");
                        categoryId_=0;
                        courseType_=(int)orderClicked.getId();
                        sortId_=1;
                        initApdater();
                        getPresenter().requestCourseList(true,categoryId_,courseType_,sortId_);
                    }else if(name_.equals("1对1直播课")){
                        DictItem orderClicked = CollectionUtils.findInCollection(courseFilterItemsOne.getOrders(),
                                order -> ValueUtils.strEqual("直播课", order.getName()));
                        ddm.setPositionIndicatorText(0,"全部");
                        ddm.setPositionIndicatorText(1,"直播课");
                        ddm.setPositionIndicatorText(2,"最新");
                        categoryId_=0;
                        courseType_=(int)orderClicked.getId();
                        sortId_=1;
                        initApdater();
                        getPresenter().requestCourseList(true,categoryId_,courseType_,sortId_);
                    }

                    break;
                case "2":
                    ImgDictItem subJectClicked = CollectionUtils.findInCollection(courseFilterItemsOne.getSubjects(),
                            subject -> ValueUtils.strEqual(name_, subject.getName()));
                    DictItem orderClicked = CollectionUtils.findInCollection(courseFilterItemsOne.getOrders(),
                            order -> ValueUtils.strEqual("录播课", order.getName()));


                    assert orderClicked != null;
                    courseFilter.setCourseType(orderClicked.getId());
                    assert subJectClicked != null;
                    courseFilter.setCategoryId(subJectClicked.getId());
                    courseFilter.setSortId(1L);

                    // The subject tab shows the passed name itself, which is the name that was
                    // matched among the subjects above.
                    ddm.setPositionIndicatorText(0,name_);
                    ddm.setPositionIndicatorText(1,"录播课");
                    ddm.setPositionIndicatorText(2,"最新");

                    categoryId_=(int)subJectClicked.getId();
                    courseType_=(int)orderClicked.getId();
                    sortId_=1;

                    initApdater();
                    getPresenter().requestCourseList(true,categoryId_,courseType_,sortId_);
                    break;
                default:
                    categoryId_=0;
                    courseType_=0;
                    sortId_=1;
                    initApdater();
                    getPresenter().requestCourseList(true,categoryId_,courseType_,sortId_);
                    break;

            }
        }
    }

    @Override
    public void updateCourseInfo(CourseOneToOneInfo courseOneToOneInfo) {
        consultedText=courseOneToOneInfo.getConsultedText();
    }

    /**
     * The older form without a bundle: all courses, no filter preset.
     */
    public static void start(Context context) {
        // The empty bundle has no "index", so updateBundleData takes the default branch and lists
        // all courses.
        start(context, new Bundle());
    }
}
