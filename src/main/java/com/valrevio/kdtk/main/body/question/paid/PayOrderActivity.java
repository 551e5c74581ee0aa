/*
 * Activity for an order-summary screen laid out by ac_pay_order. initView binds its price and
 * title views and registers this activity as click listener for the back row and the pay row. Only
 * the back row reacts; it finishes the activity. The pay row falls into the default case and does
 * nothing. createPresenter returns null, and the three PayOrderContract callbacks are empty, so
 * this screen never requests or shows order or payment data. radioAlipay is declared but never
 * bound.
 */
package com.valrevio.kdtk.main.body.question.paid;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.model.OrderInfo;
import com.valrevio.kdtk.main.model.PayInfo;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;

public class PayOrderActivity extends AppMvpActivity<PayOrderContract.Presenter> implements PayOrderContract.View,View.OnClickListener{

    private static final String TAG = PayOrderActivity.class.getSimpleName();

    private RelativeLayout rlLeftBack;
    private TextView tvNotetitle;
    private TextView tvContent;
    private TextView tvOriginalprice;
    private TextView tvDiscountprice;
    private TextView tvTotalPrice;
    private TextView tvPrepareprice;
    private RelativeLayout rlGoPay;
    private RadioButton radioAlipay;

    /**
     * Starts the screen with a plain intent that carries no extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, PayOrderActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_pay_order);
        initView();
    }

    private void initView() {
        rlLeftBack = (RelativeLayout) findViewById(R.id.rl_left_back);
        tvNotetitle = (TextView) findViewById(R.id.tv_note_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvOriginalprice = (TextView) findViewById(R.id.tv_original_price);
        tvDiscountprice = (TextView) findViewById(R.id.tv_limit_discount);
        tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
        tvPrepareprice = (TextView) findViewById(R.id.tv_prepare_price);
        rlGoPay = (RelativeLayout) findViewById(R.id.rl_pay);

        rlLeftBack.setOnClickListener(this);
        rlGoPay.setOnClickListener(this);
    }

    @Override
    public PayOrderContract.Presenter createPresenter() {
        return null;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // rl_pay also arrives here but falls into the empty default branch.
        switch (v.getId()){
            case R.id.rl_left_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void showPayInfo(PayInfo payInfo) {

    }

    @Override
    public void showOrderInfo(OrderInfo orderInfo) {

    }

    @Override
    public void showPayInfoFail(String msg) {

    }
}
