/*
 * Recharge screen: the user picks one of six fixed amounts and a pay channel, pays through Alipay
 * or WeChat, and sees the balance update. Tapping pay calls the presenter's requestPayInfo, and
 * its order result comes back in showOrderInfo. That asks for pay parameters with channel code 2
 * for Alipay or 4 for WeChat, and showPayInfo then launches the chosen SDK. Alipay's result
 * travels from a background thread through AlipayHandler to the main thread, while WeChat's
 * arrives as event-bus events, so the registration in onCreate stays paired with the unregister in
 * onDestroy. The balance after success is blanceYuan plus orderPrice, computed on the device.
 */
package com.valrevio.kdtk.main.body.personal.recharge;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.core.util.ValueUtils;
import com.valrevio.kdtk.core.util.WeakRefUtils;
import com.valrevio.kdtk.main.body.personal.adapter.RechargePriceAdapter;
import com.valrevio.kdtk.main.constant.Constants;
import com.valrevio.kdtk.main.model.AccountInfo;
import com.valrevio.kdtk.main.model.AlipayResult;
import com.valrevio.kdtk.main.model.OrderInfo;
import com.valrevio.kdtk.main.model.PayInfo;
import com.valrevio.kdtk.main.model.RechargePrice;
import com.valrevio.kdtk.main.model.WXPayEvent;
import com.valrevio.kdtk.main.model.event.WXPaySuccEvent;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;

import io.rong.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 充值中心
 *
 */
public class RechargePriceActivity extends AppMvpActivity<RechargePriceContract.Presenter> implements RechargePriceContract.View, View.OnClickListener {
    private TextView tvTitle;
    private RelativeLayout rlLeftBack;
    private TextView tvPrice;
    private ListView lvPrice;
    private List<RechargePrice> rechargePriceLists;
    private RechargePriceAdapter rechargePriceAdapter;
    private RelativeLayout rlAlipay;
    private RelativeLayout rlWechat;
    private ImageView imgAlipay;
    private ImageView imgWechat;
    private TextView tvPay;

    private String payType = "1";//支付类型，1为支付宝支付，2为微信支付，默认支付宝支付
    private static final int MSG_WHAT_SDK_PAY_FLAG = 1;
    private int payPrice = 0;//支付金额
    /**
     * Last known balance. After a successful payment the paid amount is added to it and shown
     * instead of fetching the balance again.
     */
    private double blanceYuan = 0.00;//余额
    /**
     * Amount of the pay chain in progress, taken from payPrice when the pay button is tapped.
     */
    private int orderPrice = 0;

    public static void start(Context context) {
        Intent starter = new Intent(context, RechargePriceActivity.class);

        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_recharge_account);

        View toolbar = findViewById(R.id.toolbar);
        // Applies the immersive status bar to the toolbar with dark status-bar text.
        setImmersionBar(toolbar).statusBarDarkFont(true, 0.2f).init();

        // Registers for the WeChat result events handled by the onEventMainThread methods;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);

        rechargePriceLists = new ArrayList<>();
        initView();
        initData();

        // Created on the main thread in onCreate, so it delivers Alipay results on the main
        // looper. It must exist before payInfo posts to it.
        alipayHandler = new AlipayHandler(this);

        // Loads the starting balance, which showAccountInfo stores in blanceYuan for the local
        // additions after payment.
        getPresenter().requestAccountInfo(null, null, null);
    }

    public void initView() {
        rlLeftBack = (RelativeLayout) findViewById(R.id.rl_left_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvPrice = (TextView) findViewById(R.id.tv_recharge_price);
        lvPrice = (ListView) findViewById(R.id.list_price);

        tvTitle.setText("充值中心");

        rlAlipay = (RelativeLayout) findViewById(R.id.rl_alipay);
        rlWechat = (RelativeLayout) findViewById(R.id.rl_wechat);
        imgAlipay = (ImageView) findViewById(R.id.img_alipay);
        imgWechat = (ImageView) findViewById(R.id.img_wechat);
        tvPay = (TextView) findViewById(R.id.tv_pay);

        rlLeftBack.setOnClickListener(this);
        rlAlipay.setOnClickListener(this);
        rlWechat.setOnClickListener(this);
        tvPay.setOnClickListener(this);

        // Until an amount is picked, the pay button is grey and shows a prompt. An item tap turns
        // it to the primary colour and changes its label.
        tvPay.setBackgroundColor(getResources().getColor(R.color.appTextSecondGrayNine));
        tvPay.setText("请选择充值金额");
        //选择充值金额
        lvPrice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                tvPay.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                tvPay.setText("立即充值");
                // Keeps a single selection: every entry is unchecked, the tapped one is checked,
                // its price becomes payPrice, and the adapter redraws. For example, tapping the
                // 50元 entry sets payPrice to 50.
                for (RechargePrice rechargePrice :
                        rechargePriceLists) {
                    rechargePrice.setChecked(false);
                }
                rechargePriceLists.get(position).setChecked(true);
                payPrice = rechargePriceLists.get(position).getPrice();
                rechargePriceAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    public void initData() {
        // Six fixed entries, all unchecked at the start. The adapter is given this same list
        // object, so setChecked changes show once notifyDataSetChanged runs.
        RechargePrice rechargePrice = new RechargePrice("1", "10元", 10, false);
        RechargePrice rechargePrice1 = new RechargePrice("2", "20元", 20, false);
        RechargePrice rechargePrice2 = new RechargePrice("3", "50元", 50, false);
        RechargePrice rechargePrice3 = new RechargePrice("4", "100元", 100, false);
        RechargePrice rechargePrice4 = new RechargePrice("5", "200元", 200, false);
        RechargePrice rechargePrice5 = new RechargePrice("6", "500元", 500, false);

        rechargePriceLists.add(rechargePrice);
        rechargePriceLists.add(rechargePrice1);
        rechargePriceLists.add(rechargePrice2);
        rechargePriceLists.add(rechargePrice3);
        rechargePriceLists.add(rechargePrice4);
        rechargePriceLists.add(rechargePrice5);

        rechargePriceAdapter = new RechargePriceAdapter(rechargePriceLists, this);
        lvPrice.setAdapter(rechargePriceAdapter);

    }

    @Override
    public RechargePriceContract.Presenter createPresenter() {
        return new RechargePricePresenter();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.rl_left_back:
                finish();
                break;
            case R.id.rl_alipay:
                // Only the check icons and payType change here; the choice is read later, when the
                // order and pay info come back.
                payType = "1";
                imgAlipay.setBackgroundResource(R.drawable.ic_checkbox_checked);
                imgWechat.setBackgroundResource(R.drawable.ic_checkbox_unchecked);
                break;
            case R.id.rl_wechat:
                // Choosing WeChat also writes "10" into the shared static Constants.BIZBUY_TYPE,
                // which stays set after leaving this screen; choosing Alipay does not reset it.
                Constants.BIZBUY_TYPE = "10";
                payType = "2";
                imgAlipay.setBackgroundResource(R.drawable.ic_checkbox_unchecked);
                imgWechat.setBackgroundResource(R.drawable.ic_checkbox_checked);
                break;
            case R.id.tv_pay:
                // payPrice stays 0 until a list item is tapped, and every listed amount is above
                // 0, so 0 means nothing has been chosen.
                if (payPrice == 0) {
                    showToast("请选择充值金额");
                    return;
                }
                // orderPrice freezes the amount for this payment, so picking another amount while
                // paying does not change what a success adds. The amount itself goes in the bizId
                // slot, with bizType 10.
                orderPrice = payPrice;
                getPresenter().requestPayInfo(10, payPrice, 0, "", "", "", null, null);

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

    //支付宝sdk
    private Handler alipayHandler;

    /**
     * Holds the activity weakly so a queued or late Alipay result does not keep a finished
     * activity alive. If the reference is cleared, the message is dropped.
     */
    private static class AlipayHandler extends Handler {
        private final WeakReference<RechargePriceActivity> activityRef;

        AlipayHandler(RechargePriceActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RechargePriceActivity activity = WeakRefUtils.fromWeakRef(activityRef, RechargePriceActivity.class);
            if (activity != null) {
                switch (msg.what) {
                    case MSG_WHAT_SDK_PAY_FLAG: {
                        // The SDK result map is carried in msg.obj; anything else is ignored.
                        if (!(msg.obj instanceof Map)) {
                            break;
                        }
                        AlipayResult alipayResult = new AlipayResult((Map<String, String>) msg.obj);
                        String resultInfo = alipayResult.getResult();
                        String resultStatus = alipayResult.getResultStatus();
                        // Only status 9000 counts as paid. Every other status goes to
                        // orderUnknown, which shows the failure dialog.
                        if (ValueUtils.strEqual(resultStatus, "9000")) {
                            activity.orderSuccess();
                        } else {
                            activity.orderUnknown("支付状态未知：" + resultStatus + "," + resultInfo);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 支付成功，刷新余额
     */
    private void orderSuccess() {
        // Computed locally, not fetched: a balance of 12.5 with a paid amount of 50 shows 62.5.
        blanceYuan += orderPrice;
        tvPrice.setText("(当前余额:" + blanceYuan + "元）");
    }

    private void orderFailed(String result) {
        showErrorMessage("订单提交失败");
    }

    private void orderUnknown(String message) {
        showQuitDialog();
    }

    /**
     * payV2 blocks while the Alipay flow runs, so it is called on the io scheduler. Its result
     * reaches the main thread through alipayHandler, not through the subscriber, whose value
     * callback is empty. Only an exception thrown in the callable reaches the error callback,
     * which runs orderFailed on the main thread.
     */
    public void payInfo(final String orderInfo) {
        Observable
                .fromCallable(new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        PayTask alipay = new PayTask(RechargePriceActivity.this);
                        Map<String, String> result = alipay.payV2(orderInfo, true);
                        Message msg = new Message();
                        msg.what = MSG_WHAT_SDK_PAY_FLAG;
                        msg.obj = result;
                        alipayHandler.sendMessage(msg);
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        orderFailed("请稍后重试");
                    }
                });
    }


    private Dialog dialog;

    /**
     * Each call builds a new dialog and replaces the field. The confirm button dismisses whatever
     * dialog the field holds at the moment it is tapped.
     */
    public void showQuitDialog() {
        dialog = new Dialog(this, R.style.Mydialog);
        View view = View.inflate(this, R.layout.dialog_commit_balance_pay, null);
        TextView tvType = (TextView) view.findViewById(R.id.tv_title);
        tvType.setText("支付失败");
        Button btSure = (Button) view.findViewById(R.id.sure);
        btSure.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        VdsAgent.showDialog(dialog);
    }

    @Override
    public void showAccountInfo(AccountInfo accountInfo) {
        if (accountInfo != null) {
            // Stored so that later successful payments can add to it without another request.
            blanceYuan = accountInfo.getBalanceYuan();
            tvPrice.setText("(当前余额:" + accountInfo.getBalanceYuan() + "元）");
        }
    }

    @Override
    public void showPayInfo(PayInfo payInfo) {
        // payType was chosen before the request; 1 hands the server's order string to the Alipay
        // SDK.
        if (payType.equals("1")) {
            payInfo(payInfo.getOrderInfo());
        } else if (payType.equals("2")) {
            // WeChat pay starts only when the response holds WeChat parameters; without them
            // nothing happens and no message is shown.
            if (payInfo.getWePayParams() != null) {
                IWXAPI wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
                wxapi.registerApp("YOUR_WECHAT_APP_ID");
                PayReq req = new PayReq();
                req.appId = payInfo.getWePayParams().getAppid(); // 微信开放平台审核通过的应用APPID
                req.partnerId = payInfo.getWePayParams().getPartnerid(); // 微信支付分配的商户号
                req.prepayId = payInfo.getWePayParams().getPrepayid(); // 预支付订单号
                // The package field is always the fixed value Sign=WXPay, not a value taken from
                // the response.
                req.packageValue = "Sign=WXPay";
                req.nonceStr = payInfo.getWePayParams().getNonceStr(); // 随机串，防重发
                req.timeStamp = payInfo.getWePayParams().getTimestamp(); // 时间戳，防重发
                req.sign = payInfo.getWePayParams().getSign(); // 签名
                wxapi.sendReq(req);
            }
        }
    }

    @Override
    public void showOrderInfo(OrderInfo orderInfo) {
        if (payType.equals("1")) {
            // Maps the channel to the code sent with the pay-info request: 2 for Alipay, 4 for
            // WeChat. The order id is narrowed to int, and any other payType sends nothing.
            getPresenter().requestPayInfoTwo((int) orderInfo.getId(), 2);
        } else if (payType.equals("2")) {
            getPresenter().requestPayInfoTwo((int) orderInfo.getId(), 4);
        }
    }

    @Override
    public void showPayInfoFail(String msg) {
        showToast(msg);
    }

    /**
     * 微信支付成功，刷新余额
     *
     * @param wxPaySuccEvent
     */
    public void onEventMainThread(WXPaySuccEvent wxPaySuccEvent) {
        // The event bus calls this on the main thread because of its method name. Only an event
        // whose getWxPay is "2" adds orderPrice to the balance; for example, 12.5 plus 100 shows
        // 112.5.
        if (wxPaySuccEvent.getWxPay().equals("2")) {
            blanceYuan += orderPrice;
            tvPrice.setText("(当前余额:" + blanceYuan + "元）");
        }
    }

    public void onEventMainThread(WXPayEvent wxPaySuccEvent) {
        // Any WXPayEvent, whatever it carries, shows a failure toast.
        showToast("支付失败");
    }
}
