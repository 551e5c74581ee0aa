/*
 * Lists the user's orders and opens the detail screen for a tapped order. onCreate binds the views
 * and asks the presenter for the list. showOrderList then switches between the list container and
 * the empty view, builds a new adapter and registers this activity as the adapter's static click
 * listener. onResume re-registers that listener and onPause clears it, so taps reach this activity
 * only between those two calls. A tap passes the order id to OrderDetailActivity in a bundle.
 */
package com.valrevio.kdtk.main.body.personal.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.inter.OnItemStateClickListener;
import com.valrevio.kdtk.main.model.Order;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;

import java.util.List;

/**
 * 个人订单
 */

public class PersonalOrderActivity extends AppMvpActivity<PersonalOrderContract.Presenter>
        implements PersonalOrderContract.View,View.OnClickListener, OnItemStateClickListener<Order> {


    private static final String TAG = PersonalOrderActivity.class.getSimpleName();

    private ImageView rlLeftBack;
    private TextView tvTitle;
    private LinearLayout llVislable;
    private RelativeLayout rlNone;

    private ListView listView;
    private PersonalOrderAdapter personalOrderAdapter;

    public static void start(Context context){
        Intent starter = new Intent(context, PersonalOrderActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_personal_order);
        View immersionBarToolBar = findViewById(R.id.include_topbar_ll);
        setImmersionBar(immersionBarToolBar)
                .statusBarDarkFont(true, 0.2f)
                .init();
        initView();

        // The list is fetched once per creation and not on each resume, so returning from the
        // detail screen shows the list as it was.
        getPresenter().requestOrderList();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before the first list arrives no adapter exists, and showOrderList registers the
        // listener itself when it builds one.
        if (personalOrderAdapter != null) {
            PersonalOrderAdapter.setOrderOnItemStateClickListener(this);
        }
    }

    @Override
    protected void onPause() {
        // Clearing the listener before the base onPause means a paused activity gets no row taps,
        // and the static field stops referencing it.
        PersonalOrderAdapter.setOrderOnItemStateClickListener(null);
        super.onPause();
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    public PersonalOrderContract.Presenter createPresenter() {
        return new PersonalOrderPresenter();
    }

    public void initView() {
        rlLeftBack = (ImageView) findViewById(R.id.topbar_iv_left);
        llVislable = (LinearLayout) findViewById(R.id.ll_visiable);
        rlNone = (RelativeLayout) findViewById(R.id.ll_none);
        tvTitle = (TextView) findViewById(R.id.topbar_tv_title_center);

        listView = (ListView) findViewById(R.id.lv_list);

        tvTitle.setText("订单");
        rlLeftBack.setOnClickListener(this);
    }

    @Override
    public void showOrderList(List<Order> orderLists) {
        // An empty list shows the empty view in place of the list, while a null list throws
        // NullPointerException here.
        if (orderLists.size()==0){
            llVislable.setVisibility(View.GONE);
            rlNone.setVisibility(View.VISIBLE);
        }else{
            llVislable.setVisibility(View.VISIBLE);
            rlNone.setVisibility(View.GONE);
        }
        // Each call builds a fresh adapter that replaces any earlier one.
        personalOrderAdapter = new PersonalOrderAdapter(this,orderLists);
        listView.setAdapter(personalOrderAdapter);
        PersonalOrderAdapter.setOrderOnItemStateClickListener(this);
    }

    @Override
    public void showScoreSucc() {

    }


    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()){
            case R.id.topbar_iv_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemStateClickListener(Order data, int itemState) {
        Bundle bundle = new Bundle();
        // The id is narrowed to int because OrderDetailActivity reads it with getInt under the
        // same "orderId" key. itemState is not used here.
        bundle.putInt("orderId",(int)data.getId());
        OrderDetailActivity.start(PersonalOrderActivity.this,bundle);
    }
}
