/*
 * Shows a list of past composition records in a RecyclerView, filled from a fixed in-memory list
 * built inside onCreate, with a back control that finishes the activity. onCreate does all the
 * setup in order: it inflates the layout, finds the views, configures the list, builds the records
 * with testData and gives them to a new adapter. The presenter comes from createPresenter; its
 * view callbacks leave the list unchanged.
 */
package com.valrevio.kdtk.main.body.question.compostion.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.body.question.adapter.CompostionRecordAdapter;
import com.valrevio.kdtk.main.model.CompstionRecord;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;

import java.util.ArrayList;
import java.util.List;

/*
* 作文记录
* */
public class CompostionRecordActivity extends AppMvpActivity<CompostionRecordContract.Presenter> implements CompostionRecordContract.View, View.OnClickListener {
    private static final String TAG = CompostionRecordActivity.class.getSimpleName();
    private ImageView img_left_icon;
    private TextView tv_title;
    private RelativeLayout rl_left;
    private RecyclerView rv_compostion_record_list;//作文记录列表
    /**
     * Filled only by testData, which must run before the adapter is given this list.
     */
    private List<CompstionRecord> compstionRecordLists;
    private CompostionRecordAdapter compostionRecordAdapter;

    public static void start(Context context) {
        Intent starter = new Intent(context, CompostionRecordActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before the findViewById calls below, which return null
        // without it.
        setContentView(R.layout.ac_compostion_record);
        rl_left = (RelativeLayout) findViewById(R.id.rl_left_back);
        img_left_icon = (ImageView) findViewById(R.id.rl_delect_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        rv_compostion_record_list = (RecyclerView) findViewById(R.id.ac_compostion_record_rv);
        rv_compostion_record_list.setNestedScrollingEnabled(true);
        rv_compostion_record_list.setHasFixedSize(false);
        // The layout manager is not created in code, so it has to be declared in the layout XML; a
        // null here throws a NullPointerException.
        rv_compostion_record_list.getLayoutManager().setItemPrefetchEnabled(false);
        // Runs before the adapter is built, so that setCompstionRecordLists receives a filled list
        // instead of null.
        testData();
        compostionRecordAdapter = new CompostionRecordAdapter();
        compostionRecordAdapter.setCompstionRecordLists(compstionRecordLists);
        rv_compostion_record_list.setAdapter(compostionRecordAdapter);
        rl_left.setOnClickListener(this);
    }

    @Override
    public CompostionRecordContract.Presenter createPresenter() {
        return new CompostionRecordPresenter();
    }

    @Override
    public void updateCompostions(List<CompstionRecord> compstionRecordLists) {

    }

    @Override
    public void goInPage() {

    }

    /**
     * Adds four records, with ids 1 to 4, in that order. Each record carries a title, a date
     * string and a duration string, and each is added once.
     */
    public void testData(){
        compstionRecordLists = new ArrayList<>();
        CompstionRecord compstionRecord = new CompstionRecord(1L,"2015年真题(1)","2014年4月28日","33:33");
        CompstionRecord compstionRecord1 = new CompstionRecord(2L,"2015年真题(2)","2015年4月28日","33:33");
        CompstionRecord compstionRecord2 = new CompstionRecord(3L,"2015年真题(4)","2017年4月28日","33:33");
        CompstionRecord compstionRecord3 = new CompstionRecord(4L,"2015年真题(6)","2019年4月28日","33:33");
        compstionRecordLists.add(compstionRecord);
        compstionRecordLists.add(compstionRecord1);
        compstionRecordLists.add(compstionRecord2);
        compstionRecordLists.add(compstionRecord3);

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Hands the click to the GrowingIO analytics agent first, then dispatches on the view id.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            // Only the back container is wired to this listener, so this is the one case that
            // acts, closing the screen.
            case R.id.rl_left_back:
                finish();
                break;
        }
    }
}
