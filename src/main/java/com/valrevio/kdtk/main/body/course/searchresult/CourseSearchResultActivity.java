/*
 * Shows the courses that match a keyword and lets the user search again from the same screen.
 * initView binds the views and hands the keyword from the intent extra to the presenter's init.
 * onCreate then calls refresh, which reads the edit box and calls requestCourseList. The presenter
 * answers through updateKeyword, updateCourseList or updateCourseFail. The editor action and the
 * top-right button both call refresh again. An empty result shows a panel whose button opens
 * OpinionBackActivity, and tapping a course opens a detail screen chosen by the course type.
 */
package com.valrevio.kdtk.main.body.course.searchresult;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dgreenhalgh.android.simpleitemdecoration.linear.DividerItemDecoration;
import com.dgreenhalgh.android.simpleitemdecoration.linear.StartOffsetItemDecoration;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk.main.body.course.CourseRecyclerAdapter;
import com.valrevio.kdtk.main.body.course.coursedetail.CourseDetailActivity;
import com.valrevio.kdtk.main.body.course.coursedetail.livecourse.LiveCourseDetailActivity;
import com.valrevio.kdtk.main.body.personal.yjfk.OpinionBackActivity;
import com.valrevio.kdtk.main.model.Course;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;

import java.util.List;

/**
 * 课程列表
 */
@Deprecated
public final class CourseSearchResultActivity extends AppMvpActivity<CourseSearchResultContract.Presenter> implements
        CourseSearchResultContract.View {

    /**
     * Intent extra for the starting keyword; initView reads it and passes it to the presenter's
     * init.
     */
    public static final String KEY_SEARCH_KEYWORD = "search_keyword";
    private EditText etKeyword;
    private CourseRecyclerAdapter adapter;
    private LinearLayout llVisaable;
    private RelativeLayout rlNone;
    private Button btnCommit;


    public static void start(Context context, String searchKeyword) {
        Intent starter = new Intent(context, CourseSearchResultActivity.class);
        starter.putExtra(KEY_SEARCH_KEYWORD, searchKeyword);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_course_search_result);
        // initView has to run before refresh, because it binds etKeyword, which refresh reads, and
        // calls the presenter's init before the first request.
        initView();
        refresh();
        // Only registers the editor listener; no search is made here.
        serachData();
    }

    public void serachData() {
         /*搜索*/
        etKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action, not only search, hides the keyboard and reruns the query.
                // Returning true marks the action as consumed.
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager.isActive()) {
                    // The window token comes from whichever view currently holds focus.
                    inputMethodManager.hideSoftInputFromWindow(
                            CourseSearchResultActivity.this.getCurrentFocus()
                                    .getWindowToken(), 0);

                }
                CourseSearchResultActivity.this.refresh();
                return true;
            }
        });
    }

    public void initView() {
        etKeyword = (EditText) findViewById(R.id.topbar_et_search);
        rlNone = (RelativeLayout) findViewById(R.id.rl_none);
        llVisaable = (LinearLayout) findViewById(R.id.ll_visiable);
        btnCommit = (Button) findViewById(R.id.btn_login);

        //topview
        View vBack = findViewById(R.id.topbar_iv_left);
        vBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onBackPressed();
            }
        });

        View vCancel = findViewById(R.id.topbar_tv_right);
        vCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                refresh();
            }
        });
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Bundle bundle = new Bundle();
                // The bundle carries type "2" for the feedback screen.
                bundle.putString("type","2");
                OpinionBackActivity.start(CourseSearchResultActivity.this,bundle);
            }
        });
        RecyclerView rv =  (RecyclerView) findViewById(R.id.ac_course_search_result_rv);
        DividerItemDecoration coursesDeco = new DividerItemDecoration(ContextCompat
                .getDrawable(this, R.drawable.shape_recyclerview_divider_1x));
        // Adds a start offset of item_margin_1x pixels as well as a divider between rows.
        StartOffsetItemDecoration coursesStart = new StartOffsetItemDecoration(getResources().getDimensionPixelOffset(R.dimen.item_margin_1x));
        rv.addItemDecoration(coursesDeco);
        rv.addItemDecoration(coursesStart);
        rv.setNestedScrollingEnabled(false);
        // setHasFixedSize tells the RecyclerView that adapter changes do not change its own size.
        rv.setHasFixedSize(true);
         adapter = new CourseRecyclerAdapter();
        adapter.setItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Course type "1" opens CourseDetailActivity; any other type opens
                // LiveCourseDetailActivity. Both get the course id and two zeros.
                if(adapter.getItems().get(position).getCourseType().equals("1")) {
                    CourseDetailActivity.start(CourseSearchResultActivity.this, adapter.getItems().get(position).getId(), 0, 0);
                }else {
                    LiveCourseDetailActivity.start(CourseSearchResultActivity.this, adapter.getItems().get(position).getId(), 0, 0);
                }
            }
        });
        rv.setAdapter(adapter);
        // getStringExtra returns null when the screen was started without the keyword extra, and
        // init receives that null.
        getPresenter().init(getIntent().getStringExtra(KEY_SEARCH_KEYWORD));

    }

    @Override
    public CourseSearchResultContract.Presenter createPresenter() {
        return new CourseSearchResultPresenter();
    }

    /**
     * The box text is sent as it is, even when it is empty.
     */
    public void refresh() {
        String keywords = etKeyword.getText().toString();
        getPresenter().requestCourseList(keywords);
    }

    @Override
    public void updateCourseFail(String msg) {
        showErrorMessage(msg);


    }

    @Override
    public void updateKeyword(String keyword) {
        etKeyword.setText(keyword);
    }

    @Override
    public void updateCourseList(List<Course>allItems) {
        // An empty list hides the result area and shows the none panel; any other size does the
        // opposite.
        if(allItems.size()==0) {
            llVisaable.setVisibility(View.GONE);
            rlNone.setVisibility(View.VISIBLE);

            }else {
            llVisaable.setVisibility(View.VISIBLE);
            rlNone.setVisibility(View.GONE);
            }
        // The adapter's old items are cleared before the new list is set, and notifyDataSetChanged
        // redraws every row.
        adapter.getItems().clear();
        adapter.setItems(allItems);
        adapter.notifyDataSetChanged();


    }



    @Override
    public void gotoCourseDetail(String courseType, long courseId) {
        // TextUtils.equals accepts a null courseType. Type "2" opens the live detail screen, and
        // every other value, null included, opens CourseDetailActivity.
        if (TextUtils.equals(courseType, "2")){
            LiveCourseDetailActivity.start(this, courseId, 0, 0);

        }else{
            CourseDetailActivity.start(this, courseId, 0, 0);
        }
    }
}
