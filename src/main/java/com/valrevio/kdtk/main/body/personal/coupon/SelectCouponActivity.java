/*
 * Lists the coupons for the business item named in the start extras and returns the one the user
 * picks. onCreate reads bizType, bizId, selectCouponId and upGrade and asks the presenter for
 * coupons. updateUseCoupon splits the reply into usable coupons, whose started and suitable are
 * both 1, and the rest, and shows the usable ones first. Tapping a usable coupon marks it
 * selected, posts a SelectCouponEvent carrying it on the event bus and closes the screen; taps on
 * other coupons are ignored. The right top-bar icon opens the coupon rules page in a web view.
 */
package com.valrevio.kdtk.main.body.personal.coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk._backbone.util.UiUtils;
import com.valrevio.kdtk.main.body.personal.adapter.CouponOrderAdapter;
import com.valrevio.kdtk.main.body.webview.WebViewActivity;
import com.valrevio.kdtk.main.constant.Constants;
import com.valrevio.kdtk.main.model.MyCouponModel;
import com.valrevio.kdtk.main.model.event.SelectCouponEvent;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;
import com.valrevio.kdtk.main.widget.itemdecoration.BottomItemDecoration;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择优惠券
 */
public class SelectCouponActivity extends AppMvpActivity<SelectCouponContract.Presenter> implements SelectCouponContract.View, View.OnClickListener {
    /**
     * tag
     */
    private static final String TAG = SelectCouponActivity.class.getSimpleName();

    /**
     * The extras read in onCreate are bizType, bizId, selectCouponId and upGrade.
     */
    public static void start(Context context, Bundle bundle) {
        Intent starter = new Intent(context, SelectCouponActivity.class);
        starter.putExtras(bundle);
        context.startActivity(starter);
    }

    private ImageView topbar_iv_left, topbar_iv_right;
    private TextView tvTitle;
    private LinearLayout llVisiable;
    private RecyclerView recyclerView;
    private CouponOrderAdapter couponOrderAdapter;
    private int bizType = 0;
    private int bizId = 0;
    private List<MyCouponModel> myCouponModelList;
    /**
     * The coupon id to show as selected. 0 means none was passed; a tap updates it.
     */
    private int selectCouponId = 0;
    private RelativeLayout rlNone;
    private TextView tv_none_title;
    private int upGrade = 0;
    /**
     * Partitions of the reply: usable coupons go here and the rest into notUseCouponModelList.
     * Both are then merged, in that order, into myCouponModelList.
     */
    private List<MyCouponModel> useCouponModelList;
    private List<MyCouponModel> notUseCouponModelList;


    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_select_coupon);
        View view = findViewById(R.id.include_topbar_ll);
        setImmersionBar(view).statusBarDarkFont(true, 0.2f).init();
        initView();
        // The lists are created after initView but before the request, and so before any click or
        // reply can read them.
        myCouponModelList = new ArrayList<>();
        useCouponModelList = new ArrayList<>();
        notUseCouponModelList = new ArrayList<>();
        Bundle bundle = getIntent().getExtras();
        // Without extras no request is made, and the list stays empty.
        if (bundle != null) {
            bizType = bundle.getInt("bizType");
            bizId = bundle.getInt("bizId");
            // A missing key reads as 0.
            selectCouponId = bundle.getInt("selectCouponId", 0);
            upGrade = bundle.getInt("upGrade", 0);
            getPresenter().resuqestUseCoupon(bizType, bizId, upGrade);

        }


    }

    public void initView() {
        topbar_iv_left = (ImageView) findViewById(R.id.topbar_iv_left_y);
        tvTitle = (TextView) findViewById(R.id.topbar_title_y);
        llVisiable = findViewById(R.id.ll_visiable);
        recyclerView = findViewById(R.id.fr_my_course_rv);
        rlNone = findViewById(R.id.rl_none);
        tv_none_title = findViewById(R.id.tv_none_title);
        topbar_iv_right = (ImageView) findViewById(R.id.topbar_iv_right);
        topbar_iv_right.setVisibility(View.VISIBLE);
        topbar_iv_right.setImageResource(R.drawable.icon_coupon_description);
        tvTitle.setText("选择优惠券");
        tv_none_title.setText("暂无可用优惠券");
        topbar_iv_left.setOnClickListener(this);
        topbar_iv_right.setOnClickListener(this);
        couponOrderAdapter = new CouponOrderAdapter();
        int posBottom = UiUtils.dp2px(this, 40);
        recyclerView.addItemDecoration(new BottomItemDecoration(0, posBottom));
        couponOrderAdapter.setItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                //可用
                MyCouponModel myCouponModelEvent = null;
                // A coupon is usable when started and suitable both equal 1; taps on any other
                // item do nothing.
                if (myCouponModelList.get(position).getStarted() == 1 && myCouponModelList.get(position).getSuitable() == 1) {
                    // Every item whose couponId equals the tapped one is marked selected and all
                    // others are cleared. The posted event carries the tapped item itself.
                    for (MyCouponModel myCouponModel : myCouponModelList) {
                        if (myCouponModelList.get(position).getCouponId() == myCouponModel.getCouponId()) {
                            myCouponModelEvent = myCouponModelList.get(position);
                            selectCouponId = myCouponModelList.get(position).getCouponId();
                            myCouponModel.setSelected(true);
                        } else {
                            myCouponModel.setSelected(false);
                        }
                    }
                    couponOrderAdapter.notifyDataSetChanged();
                    EventBus.getDefault().post(new SelectCouponEvent(myCouponModelEvent));
                    finish();
                }
            }
        });
        recyclerView.setAdapter(couponOrderAdapter);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.topbar_iv_left_y:
                finish();
                break;
            case R.id.topbar_iv_right:
                // Opens the rules page at a path appended to Constants.ACTIVIT_URL; the last
                // argument is passed through as "2".
                WebViewActivity.start(this, "优惠券规则说明", Constants.ACTIVIT_URL + "/activity/coupon/explain/", "2");
                break;
            default:
                break;
        }
    }

    @Override
    public SelectCouponContract.Presenter createPresenter() {
        return new SelectCouponPresenter();
    }

    @Override
    public void updateUseCoupon(List<MyCouponModel> myCouponModelLists) {
        // An empty reply shows the empty view with the text set in initView.
        if (myCouponModelLists.size()>0){
            llVisiable.setVisibility(View.VISIBLE);
            rlNone.setVisibility(View.GONE);
            for (MyCouponModel myCouponModel : myCouponModelLists) {
                if (myCouponModel.getStarted() == 1 && myCouponModel.getSuitable() == 1) {
                    // Selection flags are rewritten only when an id was passed; with 0, usable
                    // coupons keep the flags they arrived with.
                    if (selectCouponId > 0) {
                        if (myCouponModel.getCouponId() == selectCouponId) {
                            myCouponModel.setSelected(true);
                        } else {
                            myCouponModel.setSelected(false);
                        }

                    }
                    useCouponModelList.add(myCouponModel);
                } else {
                    notUseCouponModelList.add(myCouponModel);
                }
            }
            //获取可用即选中放在前面
            myCouponModelList.addAll(useCouponModelList);
            // Only the first unusable coupon gets setFrist(true), which marks where that section
            // starts. For example, with usable a and b and unusable c and d, the list is a, b, c
            // (first), d.
            for (int i = 0; i < notUseCouponModelList.size(); i++) {
                MyCouponModel myCouponModel_ =  notUseCouponModelList.get(i);
                if (i == 0) {
                    myCouponModel_.setFrist(true);
                } else {
                    myCouponModel_.setFrist(false);
                }
                myCouponModelList.add(myCouponModel_);
            }
            // The adapter receives myCouponModelList itself, the same list the click listener
            // indexes, so positions line up.
            couponOrderAdapter.setCouponModelLists(myCouponModelList);
            couponOrderAdapter.notifyDataSetChanged();
        }else {
            llVisiable.setVisibility(View.GONE);
            rlNone.setVisibility(View.VISIBLE);
        }

    }
}
