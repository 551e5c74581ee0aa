/*
 * Shows a list of compositions in a RecyclerView, filled from a fixed in-memory list built when
 * the screen is created. A back control closes the screen. onCreate inflates the layout, and
 * initView then finds the views and adds a divider and a start-offset decoration. It next builds
 * the list with testDate and hands that list to a new adapter before attaching the adapter. The
 * presenter comes from createPresenter, and the view callbacks it may call leave the screen
 * unchanged.
 */
package com.valrevio.kdtk.main.body.question.compostion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dgreenhalgh.android.simpleitemdecoration.linear.DividerItemDecoration;
import com.dgreenhalgh.android.simpleitemdecoration.linear.StartOffsetItemDecoration;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk.main.body.question.adapter.CompostionListAdapter;
import com.valrevio.kdtk.main.model.Composition;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;

import java.util.ArrayList;
import java.util.List;

/*
 * 作文列表页面
 * */
public class CompositionActivity extends AppMvpActivity<CompostionContract.Presenter> implements CompostionContract.View, View.OnClickListener {
    private static final String TAG = CompositionActivity.class.getSimpleName();
    private ImageView img_left_icon;
    private RelativeLayout rl_left;
    private RecyclerView rv_compostion_list;//作文列表
    /**
     * Assigned only by testDate, which must run before initView hands this list to the adapter;
     * otherwise the adapter is given null.
     */
    private List<Composition> compositionLists;//作文列表
    private TextView tv_title;
    private CompostionListAdapter compostionListAdapter;

    /**
     * Starts the screen with no extras, so nothing has to be passed in by the caller.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, CompositionActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById looks views up in the
        // inflated layout and returns null before it exists.
        setContentView(R.layout.ac_question_compostion);
        initView();
    }

    public void initView() {
        rl_left = (RelativeLayout) findViewById(R.id.rl_left_back);
        img_left_icon = (ImageView) findViewById(R.id.rl_delect_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        rv_compostion_list = (RecyclerView) findViewById(R.id.ac_compostion_list_rv);
        // Two decorations are stacked on the list: a drawable divider between items and an offset
        // before the first item, sized by the item_margin_1x dimension.
        DividerItemDecoration coursesDeco = new DividerItemDecoration(ContextCompat.getDrawable(this,
                R.drawable.shape_recyclerview_divider_1x));
        StartOffsetItemDecoration coursesStart = new StartOffsetItemDecoration(getResources()
                .getDimensionPixelOffset(R.dimen.item_margin_1x));
        rv_compostion_list.addItemDecoration(coursesDeco);
        rv_compostion_list.addItemDecoration(coursesStart);
        rv_compostion_list.setNestedScrollingEnabled(true);
        rv_compostion_list.setHasFixedSize(false);
        // No layout manager is set in code, so it must come from the layout XML; if
        // getLayoutManager returns null, this line throws a NullPointerException.
        rv_compostion_list.getLayoutManager().setItemPrefetchEnabled(false);
        // The list must exist before the adapter is created on the next lines, because
        // setCompositionLists receives whatever compositionLists holds at that moment.
        testDate();
        compostionListAdapter = new CompostionListAdapter();
        compostionListAdapter.setCompositionLists(compositionLists);
        // A row click is routed here with the clicked view and its adapter position; nothing is
        // done with it.
        compostionListAdapter.setListener(new OnRecyclerItemClickListener() {
            @Override
            public void onClick(View v, int position) {

            }
        });
        rv_compostion_list.setAdapter(compostionListAdapter);
        rl_left.setOnClickListener(this);
    }

    /**
     * Builds eight rows from four objects, each added twice, so rows 0 and 4 are the same instance
     * (and likewise 1 and 5, and so on). All four objects share id 1L.
     */
    public void testDate() {
        compositionLists = new ArrayList<>();
        Composition composition = new Composition(1L, "测试1", "1", "2", "1");
        Composition composition2 = new Composition(1L, "测试2", "1", "2", "1");
        Composition composition3 = new Composition(1L, "测试2", "3", "3", "1");
        Composition composition4 = new Composition(1L, "测试2", "4", "2", "1");
        compositionLists.add(composition);
        compositionLists.add(composition2);
        compositionLists.add(composition3);
        compositionLists.add(composition4);
        compositionLists.add(composition);
        compositionLists.add(composition2);
        compositionLists.add(composition3);
        compositionLists.add(composition4);
    }

    @Override
    public CompostionContract.Presenter createPresenter() {
        return new CompostionPresenter();
    }

    @Override
    public void updateCompostions(List<Composition> compositionLists) {

    }

    @Override
    public void goInPage() {

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO analytics agent before the click is handled.
        VdsAgent.onClick(this, v);
        // Only the back container registers this listener in initView, so a click on it finishes
        // the activity and any other id falls through.
        switch (v.getId()) {
            case R.id.rl_left_back:
                finish();
                break;
        }
    }
}
