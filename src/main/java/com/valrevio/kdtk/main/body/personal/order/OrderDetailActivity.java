/*
 * Shows the details of one order. onCreate binds the views, reads orderId from the intent extras
 * and asks the presenter for that order. The presenter is then expected to call updateOrderDetail,
 * which writes each field into the bound TextViews without null checks, so initView must have run
 * first. Missing or non-positive values show "-", and numeric codes for payment status, payment
 * method, purchase source and delivery method are mapped to fixed labels. The top-left icon
 * finishes the activity.
 */
package com.valrevio.kdtk.main.body.personal.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cqtouch.tool.StringUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.core.util.StringUtils;
import com.valrevio.kdtk.main.model.OrderDetail;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;

import java.text.SimpleDateFormat;

public class OrderDetailActivity extends AppMvpActivity<OrderDetailContract.Presenter>
        implements OrderDetailContract.View,View.OnClickListener {

    private static final String TAG = OrderDetailActivity.class.getSimpleName();

    private ImageView topbar_iv_left;
    private TextView tvTitle;

    private RelativeLayout rl_product_validity_time;

    private TextView tv_order_num;
    private TextView tv_order_name;
    private TextView tv_order_validity_time;
    private TextView tv_order_origin_price;
    private TextView tv_price;

    private RelativeLayout rl_coupon_money;
    private TextView tv_coupon_price;

    private TextView tv_order_price;
    private TextView tv_pay_price;

    private RelativeLayout rl_wallet_money;
    private TextView tv_wallet_money;

    private TextView tv_pay_status;
    private TextView tv_pay_way;
    private TextView tv_pay_time;

    private RelativeLayout rl_order_source;
    private TextView tv_order_source;

    private RelativeLayout rl_express_way;
    private TextView tv_express_way;

    private TextView tv_take_delivery_person;
    private TextView tv_take_delivery_phone;
    private RelativeLayout rl_take_delivery_address;
    private TextView tv_take_delivery_address;
    private TextView tv_take_email;


    /**
     * Stays 0 until it is read from the extras, and 0 is also the fallback when the "orderId" key
     * is absent.
     */
    private int orderId = 0;


    public static void start(Context context, Bundle bundle){
        Intent starter = new Intent(context, OrderDetailActivity.class);
        starter.putExtras(bundle);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_order_detail);
        View immersionBarToolBar = findViewById(R.id.include_topbar_ll);
        setImmersionBar(immersionBarToolBar)
                .statusBarDarkFont(true, 0.2f)
                .init();
        initView();
        // With no extras nothing is requested and the fields keep their layout defaults. With
        // extras but no "orderId" key, order 0 is requested.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            orderId = bundle.getInt("orderId",0);
            getPresenter().requestOrderDetail(orderId);
        }
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    public void initView() {

        topbar_iv_left = (ImageView) findViewById(R.id.topbar_iv_left);
        tvTitle = (TextView) findViewById(R.id.topbar_tv_title_center);

        tvTitle.setText("订单详情");

        rl_product_validity_time = (RelativeLayout) findViewById(R.id.rl_product_validity_time);


        tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        tv_order_name = (TextView) findViewById(R.id.tv_order_name);
        tv_order_validity_time = (TextView) findViewById(R.id.tv_order_validity_time);
        tv_order_origin_price = (TextView) findViewById(R.id.tv_order_origin_price);
        tv_price = (TextView) findViewById(R.id.tv_price);

        rl_coupon_money = (RelativeLayout) findViewById(R.id.rl_coupon_money);
        tv_coupon_price = (TextView) findViewById(R.id.tv_coupon_price);

        tv_order_price = (TextView) findViewById(R.id.tv_order_price);
        tv_pay_price = (TextView) findViewById(R.id.tv_pay_price);

        rl_wallet_money = (RelativeLayout) findViewById(R.id.rl_wallet_money);
        tv_wallet_money = (TextView) findViewById(R.id.tv_wallet_money);

        tv_pay_status = (TextView) findViewById(R.id.tv_pay_status);
        tv_pay_way = (TextView) findViewById(R.id.tv_pay_way);
        tv_pay_time = (TextView) findViewById(R.id.tv_pay_time);

        rl_order_source = (RelativeLayout) findViewById(R.id.rl_order_source);
        tv_order_source = (TextView) findViewById(R.id.tv_order_source);

        rl_express_way = (RelativeLayout) findViewById(R.id.rl_express_way);
        tv_express_way = (TextView) findViewById(R.id.tv_express_way);

        tv_take_delivery_person = (TextView) findViewById(R.id.tv_take_delivery_person);
        tv_take_delivery_phone = (TextView) findViewById(R.id.tv_take_delivery_phone);
        rl_take_delivery_address = (RelativeLayout) findViewById(R.id.rl_take_delivery_address);
        tv_take_delivery_address = (TextView) findViewById(R.id.tv_take_delivery_address);
        tv_take_email = (TextView) findViewById(R.id.tv_take_email);

        topbar_iv_left.setOnClickListener(this);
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
    public OrderDetailContract.Presenter createPresenter() {
        return new OrderDetailPresenter();
    }

    @Override
    public void updateOrderDetail(OrderDetail order) {
        // Prefixing "" turns the code into text whatever its type, so a null code is shown as
        // "null".
        tv_order_num.setText(""+order.getCode());
        tv_order_name.setText(order.getGoodName());

        // The deadline must have at least three '-'-separated parts, and "a-b-c" is shown as
        // a年b月c日. Fewer parts throw ArrayIndexOutOfBoundsException, and any parts after the third
        // are dropped.
        if (!StringUtil.isEmpty(order.getDeadline())){
            String time = order.getDeadline();
            tv_order_validity_time.setText(time.split("-")[0]+"年"+time.split("-")[1]+"月"+time.split("-")[2]+"日");
        }else{
            tv_order_validity_time.setText("-");
        }

        // The test uses the raw original price, but the display uses its yuan value. Zero or a
        // negative value shows "-", and the next two blocks follow the same rule.
        if (order.getOriginalPrice() > 0){
            tv_order_origin_price.setText(""+order.getOriginalPriceYuan());
        }else{
            tv_order_origin_price.setText("-");
        }

        if (order.getPrice() > 0){
            tv_price.setText(""+order.getPriceYuan());
        }else{
            tv_price.setText("-");
        }

        // The coupon is tested through getCouponBill but displayed through getCouponYuan.
        if (order.getCouponBill() >0){
            tv_coupon_price.setText(""+order.getCouponYuan());
        }else{
            tv_coupon_price.setText("-");
        }


        // The order total is the sum of what was paid directly and what came from the balance. For
        // example, a fee of 30 plus a balance part of 20 shows their sum, 50. A sum of zero or
        // less shows "0.0".
        if ((order.getFeeYuan() +order.getBalanceFeeYuan()) >0 ){
            tv_order_price.setText(""+(order.getFeeYuan()+ order.getBalanceFeeYuan()));
        }else{
            tv_order_price.setText("0.0");
        }

        // Unlike the total, these two values are shown as they are, even when zero.
        tv_pay_price.setText(""+order.getFeeYuan());

        tv_wallet_money.setText(""+order.getBalanceFeeYuan());


        //0 未支付，1 已支付，2 已退款
        if (order.getPayStatus().equals("0")){
            // Only codes 0, 1 and 2 set a label, so any other code leaves the text as it was. A
            // null status throws NullPointerException at the first equals call.
            tv_pay_status.setText("未支付");
        }else if (order.getPayStatus().equals("1")){
            tv_pay_status.setText("已支付");
        }else if (order.getPayStatus().equals("2")){
            tv_pay_status.setText("已退款");
        }


        //0 余额支付,1 网站支付宝，2 支付宝app支付，4 微信
        if (order.getPayType().equals("0")){
            // Pay types not listed fall through to "其他", while a null pay type throws
            // NullPointerException.
            tv_pay_way.setText("余额支付");
        }else if (order.getPayType().equals("1")){
            tv_pay_way.setText("网站支付宝");
        }else if (order.getPayType().equals("2")){
            tv_pay_way.setText("支付宝app支付");
        }else if (order.getPayType().equals("4")){
            tv_pay_way.setText("微信支付");
        }else{
            tv_pay_way.setText("其他");
        }

        // This pattern shows seconds, unlike the minute-level pattern used by PersonalOrderAdapter
        // for its rows.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // gmtPay must be epoch milliseconds as a decimal string. A null or empty value shows "-";
        // a non-numeric value throws NumberFormatException. The time is formatted in the device's default time zone.
        if (!StringUtil.isEmpty(order.getGmtPay())){
            String time_ = simpleDateFormat.format(Long.parseLong(order.getGmtPay()));
            tv_pay_time.setText(time_);
        }else{
            tv_pay_time.setText("-");
        }


        //购买来源 1.安卓 2.苹果 3.微信 4.移动端网站 5.电脑端网站
        if (order.getSource().equals("1")){
            // Source codes outside 1 to 5 show "其他", while a null source throws
            // NullPointerException.
            tv_order_source.setText("安卓");
        }else if (order.getSource().equals("2")){
            tv_order_source.setText("苹果");
        }else if (order.getSource().equals("3")){
            tv_order_source.setText("微信");
        }else if (order.getSource().equals("4")){
            tv_order_source.setText("移动端网站");
        }else if (order.getSource().equals("5")){
            tv_order_source.setText("电脑端网站");
        }else{
            tv_order_source.setText("其他");
        }

        //1 普通快递 2 顺丰快递
        if (order.getExpressId().equals("1")){
            // Any express id other than 1 or 2 shows "-", the same marker used for missing values.
            tv_express_way.setText("普通快递");
        }else if (order.getExpressId().equals("2")){
            tv_express_way.setText("顺丰快递");
        }else {
            tv_express_way.setText("-");
        }

        // The contact fields are checked with StringUtils from core.util, not the StringUtil
        // helper used above. Each field shows "-" when its check finds it empty.
        if (!StringUtils.isEmpty(order.getContactName())){
            tv_take_delivery_person.setText(order.getContactName());
        }else{
            tv_take_delivery_person.setText("-");
        }

        if (!StringUtils.isEmpty(order.getContactPhone())){
            tv_take_delivery_phone.setText(order.getContactPhone());
        }else{
            tv_take_delivery_phone.setText("-");
        }

        if (!StringUtils.isEmpty(order.getAddress())){
            tv_take_delivery_address.setText(order.getAddress());
        }else{
            tv_take_delivery_address.setText("-");
        }

        if (!StringUtils.isEmpty(order.getEmailAddress())){
            tv_take_email.setText(order.getEmailAddress());
        }else{
            tv_take_email.setText("-");
        }
    }
}
