/*
 * Shows the user's wallet balance. onCreate inflates the layout, binds the views, sets the title
 * and asks the shared recharge presenter for account info with all three arguments null. The
 * presenter calls back showAccountInfo, which writes the balance into tvPrice. Only the back
 * button is handled, and of the other contract callbacks only showPayInfoFail does anything,
 * showing its message as a toast.
 */
package com.valrevio.kdtk.main.body.personal.recharge;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.model.AccountInfo;
import com.valrevio.kdtk.main.model.OrderInfo;
import com.valrevio.kdtk.main.model.PayInfo;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;

import io.rong.eventbus.EventBus;

/**
 * 我的钱包，显示账户余额
 */
public class MyQiaBaoActivity extends AppMvpActivity<RechargePriceContract.Presenter> implements RechargePriceContract.View {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.textView7)
    TextView tvPrice;
    private Dialog dialog;


    public static void start(Context context) {
        Intent starter = new Intent(context, MyQiaBaoActivity.class);

        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_myqianbao_layout);
        // Binding must follow setContentView so the @BindView fields find their views, and it must
        // come before initView, which writes to tvTitle.
        ButterKnife.bind(this);

        initView();

        // Requested after binding because the success callback writes to tvPrice.
        getPresenter().requestAccountInfo(null, null, null);
    }


    public void initView() {


        tvTitle.setText(this.getString(R.string.p_qianbao_tv));

    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    public RechargePriceContract.Presenter createPresenter() {
        return new RechargePricePresenter();
    }

    @OnClick({R.id.rl_left_back})
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.rl_left_back:
                finish();
                break;
            default:
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }




    @Override
    public void showAccountInfo(AccountInfo accountInfo) {
        // Null info leaves the laid-out text as it was. Otherwise the balance is shown as bare
        // number text, without the prefix and unit the recharge screen adds.
        if (accountInfo != null) {


            String price = "" + accountInfo.getBalanceYuan();

            tvPrice.setText(price);
        }
    }


    /**
     * This screen makes no pay or order request, so these callbacks have nothing to do.
     */
    @Override
    public void showPayInfo(PayInfo payInfo) { }

    @Override
    public void showOrderInfo(OrderInfo orderInfo) { }

    @Override
    public void showPayInfoFail(String msg) {
        showToast(msg);

    }

}
