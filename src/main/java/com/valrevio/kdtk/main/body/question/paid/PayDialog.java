/*
 * Bottom-anchored payment dialog that turns an OrderConfirm into an order and then hands payment
 * to Alipay or WeChat. Call setPayParams and builder before show, setTitle or setDataGone, because
 * builder creates the dialog, its view and the presenter. A pay-button click runs sendPay, and the
 * presenter answers through showOrderInfo. A zero-fee order goes straight to a success screen.
 * Otherwise the order id is sent back with pay type 2 or 4, and showPayInfo launches Alipay or
 * WeChat. An Alipay result comes back on the main thread through AlipayHandler, and success
 * reaches the caller through orderSuccess and PaySuccessListener.
 */
package com.valrevio.kdtk.main.body.question.paid;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.bus.RxBus;
import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.activity.MainPageNewActivity;
import com.valrevio.kdtk.core.util.ValueUtils;
import com.valrevio.kdtk.core.util.WeakRefUtils;
import com.valrevio.kdtk.main.body.course.order.OrderConfirmActivity;
import com.valrevio.kdtk.main.body.course.order.succ.OrderSuccessActivity;
import com.valrevio.kdtk.main.constant.Constants;
import com.valrevio.kdtk.main.model.AccountInfo;
import com.valrevio.kdtk.main.model.AlipayResult;
import com.valrevio.kdtk.main.model.Express;
import com.valrevio.kdtk.main.model.MyCouponModel;
import com.valrevio.kdtk.main.model.OrderInfo;
import com.valrevio.kdtk.main.model.PayInfo;
import com.valrevio.kdtk.main.model.event.IndexEvent;
import com.valrevio.kdtk.main.model.event.MyGroupEvent;
import com.valrevio.kdtk.main.model.event.TurnGroupEvent;
import com.valrevio.kdtk.main.model.event.UpdateCourseEvent;
import com.valrevio.kdtk.main.module.model.OrderConfirm;

import io.rong.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PayDialog implements PayOrderContract.View {

    private View view_pay;
    private int bizTypePay = 1;//业务类型， 1: 课程 2:题库 20:专业课资料
    /**
     * Product id from OrderConfirm; it is sent with the order request and passed on as "courseId"
     * to the success screen.
     */
    private int bizIdPay = -1;
    private int editionId = -1;// 版别ID 当无版别的时候置-1

    private String addressPay;// 地址
    private String contactNamePay;// 联系人
    private String contactPhonePay;// 联系人电话
    private int expressIdPay = 0;// 快递id
    private List<Express> expressLists;

    /**
     * Sent as-is in the order request; nothing in this class assigns it, so it stays null.
     */
    private Integer memberCouponId = null;
    private int selectedCouponId = 0;

    private int expressPricePay = 0;// 快递费

    //优惠券
    private int couponPricePay = 0;

    private List<MyCouponModel> couponModelLists;

    private int balaceAccount = 0;

    //余额
    private AccountInfo accountInfoOne;
    private Dialog dialog;
    private Dialog dialogSurePay;
    private Activity activity;

    /**
     * Copied from OrderConfirm.getPriceYuan. A value of 0 takes the balance-payment path in
     * showPayInfo, and showOrderInfo requests pay info only when it is non-zero.
     */
    private int totalPriceByType = 0;
    /**
     * Set from the server order id in showOrderInfo; orderSuccess puts it into the success-screen
     * bundle.
     */
    private int orderId_ = 0;

    /**
     * Chosen method from the clicked button: "1" is Alipay and "2" is WeChat. showOrderInfo maps
     * them to server pay types 2 and 4.
     */
    private String typePay = "1";

    private PayOrderPresenter presenter;

    private String isUpdate = "0";//默认不升级
    private int upGrade = 0;

    /**
     * what-code for the message that carries the Alipay result map from payInfo to AlipayHandler.
     */
    private static final int MSG_WHAT_SDK_PAY_FLAG = 1;

    private OrderConfirm orderConfirm;
    private String orderNum="";
    private String validityDate="";
    private String emailAddress="";
    private String isModuleType="";
    private String coverImg = "";
    private String name ="";
    private String desc = "";
    private String editionName;
    private boolean needAddr = false;
    private int priceYuan = 0;


    /**
     * Created lazily in sendPay, on the click's main thread, so it already exists when payInfo
     * posts to it.
     */
    private Handler alipayHandler;

    private Bundle mBundle;
    private PaySuccessListener listener;

    public PayDialog(Activity activity){
        this.activity =activity;
    }


    /**
     * Copies order parameters out of the "orderConfirm" parcelable. With a null bundle nothing is
     * stored, not even the listener, and the field defaults remain.
     */
    public void setPayParams(Bundle bundle, PaySuccessListener listener){

        this.mBundle = bundle;
        if(mBundle != null)
        {
            this.listener = listener;
            orderConfirm = (OrderConfirm) bundle.getParcelable("orderConfirm");
            assert orderConfirm != null;
            bizTypePay = orderConfirm.getBizTypePay();
            // Stored as a string in static Constants, for example bizTypePay 2 becomes "2". It
            // stays visible after this dialog is gone.
            Constants.BIZBUY_TYPE = "" + bizTypePay;
            if(bizTypePay == 1 || bizTypePay == 6){
                editionName = orderConfirm.getEditionName();
                isUpdate = orderConfirm.getIsUpdate();
                validityDate =orderConfirm.getValidityDate();
            }else if(bizTypePay == 20){
                // For type 20 the edition name goes into orderNum, and editionName keeps its
                // previous value.
                orderNum = orderConfirm.getEditionName();
                validityDate = "";
            } else if(bizTypePay == 2 || bizTypePay == 3){
                validityDate =orderConfirm.getValidityDate();
                editionName = "";
            }else if(bizTypePay == 30){
                validityDate =orderConfirm.getValidityDate();
                // For type 30 the cover image string is kept in isModuleType.
                isModuleType =orderConfirm.getCoverImg();
                editionName = "";
            }
            else {
                validityDate = "";
                editionName = "";
            }

            totalPriceByType = orderConfirm.getPriceYuan();
            bizIdPay = orderConfirm.getBizId();
            editionId = orderConfirm.getEditionId();
            coverImg = orderConfirm.getCoverImg();
            name = orderConfirm.getName();
            desc = orderConfirm.getDesc();
            needAddr = orderConfirm.isNeedAddr();
            priceYuan = orderConfirm.getPriceYuan();

            // Static copies of course id and type for code outside this instance.
            Constants.WXPay_courseId = bizIdPay;
            Constants.WXPay_courseType = orderConfirm.getCourseType();

        }
    }

    /**
     * Creates the presenter with this dialog as its view, inflates the pay layout and wires the
     * back, Alipay and WeChat buttons. Each pay button dismisses the dialog right after starting
     * the request; the request keeps running and its callbacks still reach this object.
     */
    public void builder(){

        presenter = new PayOrderPresenter(this);

        payDialog = new Dialog(activity, R.style.style_custom_dialog);

        view_pay = View.inflate(activity, R.layout.pay_detial_dialog, null);

        view_pay.findViewById(R.id.ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                payDialog.dismiss();
            }
        });

        view_pay.findViewById(R.id.zhifub_pay_but).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                sendPay("1");
                payDialog.dismiss();
            }
        });

        view_pay.findViewById(R.id.wechat_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                sendPay("2");

                payDialog.dismiss();
            }
        });
        payDialog.setContentView(view_pay);


        //获得窗口句柄
        WindowManager m = activity.getWindowManager();
        //获得当前窗口的属性
        Display d = m.getDefaultDisplay();
        //获得对话框的属性和布局参数
        WindowManager.LayoutParams p = payDialog.getWindow().getAttributes();
        // Full display width combined with BOTTOM gravity makes the dialog span the bottom edge of
        // the screen.
        p.width = d.getWidth();
        payDialog.getWindow().setAttributes(p);

        payDialog.getWindow().setGravity(Gravity.BOTTOM);//显示在底部

    }

    /**
     * Sends the order request with empty contact fields, a null express id and an empty email.
     * Offline, it only shows a toast and sends nothing.
     */
    private void sendPay(String type) {
        if(checkNet()){//有网，用的是网络
            typePay = type;
            addressPay = "";
            contactNamePay = "";
            contactPhonePay = "";
            if (alipayHandler==null){
                alipayHandler = new AlipayHandler(this);
            }
            presenter.requestPayInfo(bizTypePay, bizIdPay, editionId, contactNamePay, contactPhonePay,
                    addressPay, null, memberCouponId,"");
        }else{
            showToast("订单提交失败");
        }
    }

    public boolean checkNet(){
        ConnectivityManager con=(ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // 没有对应网络类型的设备上 getNetworkInfo 返回 null
        NetworkInfo wifiInfo = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        boolean wifi= wifiInfo != null && wifiInfo.isConnectedOrConnecting();
        boolean internet= mobileInfo != null && mobileInfo.isConnectedOrConnecting();
        // Connected or connecting on either Wi-Fi or mobile counts as online; both flags are
        // computed first, so | and || give the same result here.
        return wifi|internet;
    }

    private Dialog payDialog;

    public void setTitle(String title,String price,String data,String youxiaoqi){
        TextView tvTitle = (TextView) view_pay.findViewById(R.id.title);
        TextView tvPrice = (TextView) view_pay.findViewById(R.id.price_text);
        TextView tvData = (TextView) view_pay.findViewById(R.id.data_text);
        TextView tvYouXiaoQi = (TextView) view_pay.findViewById(R.id.tv_youxiaoqi);

        tvTitle.setText(title);
        // The yuan string resource is appended to the given price text, for example "99" followed
        // by that unit.
        tvPrice.setText(price+activity.getString(R.string.yuan));
        tvData.setText(data);
        tvYouXiaoQi.setText(youxiaoqi);
    }

    public void setDataGone(){
        TextView tvData = (TextView) view_pay.findViewById(R.id.data_text);
        TextView tvYouXiaoQi = (TextView) view_pay.findViewById(R.id.tv_youxiaoqi);

        tvData.setVisibility(View.GONE);
        tvYouXiaoQi.setVisibility(View.GONE);
    }

    /**
     * Goes through VdsAgent.showDialog for the dialog created in builder, so builder must have
     * run.
     */
    public void show(){
        if (!(payDialog instanceof Dialog)) {
            payDialog.show();
        } else {
            VdsAgent.showDialog(payDialog);
        }
    }




    @Override
    public BaseContract.Presenter createPresenter() {
        // The presenter lives in the field set by builder, so these contract hooks return null.
        return null;
    }

    @Override
    public BaseContract.Presenter getPresenter() {
        return null;
    }

    @Override
    public void showEmptyView(int imgResId, @Nullable String text) {

    }

    @Override
    public void hideEmptyView() {

    }

    /**
     * The presenter calls this around each request, but it does nothing here, so no loading
     * indicator is shown.
     */
    @Override
    public void showLoadingView() {

    }

    @Override
    public void hideLoadingView(boolean isForce) {

    }

    @Override
    public void showErrorMessage(String message) {

    }

    @Override
    public void showToast(String msg) {
        Toast toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
        if (!(toast instanceof Toast)) {
            toast.show();
        } else {
            VdsAgent.showToast(toast);
        }
    }

    @Override
    public void showAlert(String title, String msg, DialogInterface.OnClickListener okListener) {

    }

    @Override
    public void showChoice(String title, String msg, String okTip, DialogInterface.OnClickListener okListener, String cancelTip, DialogInterface.OnClickListener cancelListener) {

    }

    /**
     * Only type 2 opens OrderSuccessActivity here. Every type then notifies the listener when one
     * was supplied.
     */
    private void orderSuccess(){
        if(bizTypePay == 2){
            Bundle bundle = new Bundle();
            bundle.putInt("bizTypePay",bizTypePay);
            bundle.putString("orderId", ""+orderId_);
            bundle.putString("courseId", ""+bizIdPay);
            OrderSuccessActivity.start(activity,bundle);
        }
        if(listener != null)
            listener.paySuccess();
    }

    /**
     * payV2 waits for the user to finish in Alipay, so it runs on the io scheduler. The result map
     * is sent to alipayHandler, which interprets it on the main thread. An exception from the
     * callable only shows a retry toast.
     */
    public void payInfo(final String orderInfo){
        Observable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() throws Exception {

                PayTask alipay = new PayTask(activity);
                Map<String, String> payResultMap = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = MSG_WHAT_SDK_PAY_FLAG;
                msg.obj = payResultMap;
                alipayHandler.sendMessage(msg);
                return null;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        PayDialog.this.showPayInfoFail("请稍后重试");
                    }
                });
    }
    @Override
    public void showPayInfo(PayInfo payInfo) {
        // With a total of 0 the server has already settled the order; payStatus "1" means success
        // and anything else is reported as a balance failure.
        if(totalPriceByType == 0){//总价为0
            if(payInfo.getPayStatus().equals("1")){//支付状态 1:支付成功
                orderSuccess();
            }else {
                showToast("余额支付失败");
            }
        }else{
            // "2" and "4" match the pay types requested in showOrderInfo. Any other value, or
            // WeChat with null params, does nothing.
            if (payInfo.getPayType().equals("2")) {
                //支付宝
                payInfo(payInfo.getOrderInfo());

            }else if(payInfo.getPayType().equals("4")){//微信
                if(payInfo.getWePayParams() != null){
                    if(isWeixinAvilible(activity)){
                        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
                        api.registerApp("YOUR_WECHAT_APP_ID");
                        PayReq req = new PayReq();
                        req.appId = payInfo.getWePayParams().getAppid();
                        req.partnerId = payInfo.getWePayParams().getPartnerid();
                        req.prepayId = payInfo.getWePayParams().getPrepayid();
                        // The package value is fixed rather than taken from the server. The
                        // remaining fields copy the server-signed WeChat parameters unchanged.
                        req.packageValue = "Sign=WXPay";
                        req.nonceStr= payInfo.getWePayParams().getNonceStr();
                        req.timeStamp= payInfo.getWePayParams().getTimestamp();
                        req.sign= payInfo.getWePayParams().getSign();
                        api.sendReq(req);
                    }else{
                        showToast("请先安装微信客户端");
                    }

                }
            }

        }

    }

    /**判断是否安装微信客户端*/
    public static boolean isWeixinAvilible(Context context) {
        // Scans every installed package for the WeChat package name and returns on the first
        // match; a null list gives false.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void showOrderInfo(OrderInfo orderInfo) {

        // The bundle is filled only in the zero-fee branch that matches bizTypePay.
        Bundle bundle1 = new Bundle();

        // 无需支付，直接下单成功
        if(orderInfo.getFee() == 0){
            // The id is narrowed to int before storing; the same value also goes into the static
            // WeChat order id.
            orderId_ = (int) orderInfo.getId();
            Constants.WXPay_orderId = orderId_;
            // Each zero-fee type shows a toast, opens a result screen and finishes the host
            // activity. Types 1 and 6 also pass courseType and post an EventBus course update.
            // Types 2 and 3 post an RxBus IndexEvent. Type 8 posts group events and opens the main
            // page at index "2". Other types only store the order id.
            if(bizTypePay == 1 || bizTypePay == 6){
                showToast("购买课程成功");
                bundle1.putInt("bizTypePay",bizTypePay);
                bundle1.putString("orderId", ""+orderId_);
                bundle1.putString("courseId", ""+bizIdPay);
                bundle1.putInt("courseType",orderConfirm.getCourseType());
                OrderSuccessActivity.start(activity,bundle1);
                EventBus.getDefault().post(new UpdateCourseEvent("1"));
                activity.finish();
            }else if(bizTypePay == 2){//题库
                showToast("购买题库成功");
                bundle1.putInt("bizTypePay",bizTypePay);
                bundle1.putString("orderId", ""+orderId_);
                bundle1.putString("courseId", ""+bizIdPay);
                OrderSuccessActivity.start(activity,bundle1);
                RxBus.getDefault().post(new IndexEvent("1"));
                activity.finish();
            }else if(bizTypePay == 3){
                showToast("购买题库成功");
                bundle1.putInt("bizTypePay",bizTypePay);
                bundle1.putString("orderId", ""+orderId_);
                bundle1.putString("courseId", ""+bizIdPay);
                OrderSuccessActivity.start(activity,bundle1);
                RxBus.getDefault().post(new IndexEvent("1"));
                activity.finish();
            }else if(bizTypePay == 8){
                RxBus.getDefault().post(new MyGroupEvent());
                RxBus.getDefault().post(new TurnGroupEvent(0));
                bundle1.putString("index","2");
                MainPageNewActivity.start(activity,bundle1);
                activity.finish();
            }else if (bizTypePay == 20){
                showToast("购买专业课资料成功");
                bundle1.putInt("bizTypePay",bizTypePay);
                bundle1.putString("orderId", ""+orderId_);
                bundle1.putString("courseId", ""+bizIdPay);
                OrderSuccessActivity.start(activity,bundle1);
                activity.finish();
            }else if (bizTypePay == 30){
                showToast("购买成功");
                bundle1.putInt("bizTypePay",bizTypePay);
                bundle1.putString("orderId", ""+orderId_);
                bundle1.putString("courseId", ""+bizIdPay);
                OrderSuccessActivity.start(activity,bundle1);
                activity.finish();
            }

        }else{
            // A fee combined with a zero stored total leads to no request at all.
            if(totalPriceByType != 0){//总价不为零
                orderId_ = (int) orderInfo.getId();
                if(typePay.equals("1")){
                    presenter.requestPayInfoTwo((int) orderInfo.getId(), 2);
                }else if(typePay.equals("2")){
                    presenter.requestPayInfoTwo((int) orderInfo.getId(), 4);
                }
            }
        }


    }

    @Override
    public void showPayInfoFail(String msg) {
        showToast(msg);

    }

    /**
     * Static, and holding the dialog only weakly, so a pending result message does not keep the
     * dialog alive; the result is dropped when the reference comes back null.
     */
    private static class AlipayHandler extends Handler {
        private final WeakReference<PayDialog> dialogWeakReference;

        AlipayHandler(PayDialog dialog) {
            this.dialogWeakReference = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            PayDialog dialog = WeakRefUtils.fromWeakRef(dialogWeakReference, OrderConfirmActivity.class);
            if (dialog == null) {
                return;
            }
            switch (msg.what) {
                case MSG_WHAT_SDK_PAY_FLAG:
                    if (msg.obj instanceof Map) {

                        AlipayResult alipayResult = new AlipayResult((Map<String, String>) msg.obj);
                        String resultInfo = alipayResult.getResult();
                        String resultStatus = alipayResult.getResultStatus();

                        // "9000" counts as paid, and "6001" is reported as cancelled. Any other
                        // status is shown with its result text.
                        if (ValueUtils.strEqual(resultStatus, "9000")) {
                            dialog.orderSuccess();
                        } else {
                            if (ValueUtils.strEqual(resultStatus, "6001")) {
                                dialog.showToast("已取消支付");
                            } else {
                                dialog.showToast("支付状态未知：" + resultStatus + "," + resultInfo);
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Called by orderSuccess after a zero-total balance payment or an Alipay "9000" result.
     */
    public interface PaySuccessListener{
        void paySuccess();
    }

}
