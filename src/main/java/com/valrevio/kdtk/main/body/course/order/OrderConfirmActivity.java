/*
 * Shows the confirmation screen for one purchase, then creates and pays the order. The product to
 * buy arrives as an OrderConfirm parcel; bizTypePay selects which labels, validity text, coupon
 * parameters and success screen apply. Loading runs in a fixed order: after a login check the
 * presenter fetches the express list, showExpressSelectDialog then asks for account info, and
 * showAccountInfo renders product, address, coupon and totals. Pressing pay creates the order;
 * showOrderInfo then finishes free orders, confirms balance-only payment in a dialog, or requests
 * Alipay or WeChat parameters. Payment results come back through a Handler for Alipay and through
 * EventBus events for WeChat.
 */
package com.valrevio.kdtk.main.body.course.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.cqtouch.tool.StringUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.utils.DeviceConfig;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.bus.RxBus;
import com.valrevio.kdtk.activity.MainPageNewActivity;
import com.valrevio.kdtk.core.util.ValueUtils;
import com.valrevio.kdtk.core.util.WeakRefUtils;
import com.valrevio.kdtk.main.body.course.order.adapter.SelectExpressAdapter;
import com.valrevio.kdtk.main.body.course.order.succ.OrderSuccessActivity;
import com.valrevio.kdtk.main.body.personal.coupon.SelectCouponActivity;
import com.valrevio.kdtk.main.component.UserLoginComponent;
import com.valrevio.kdtk.main.constant.Constants;
import com.valrevio.kdtk.main.model.AccountInfo;
import com.valrevio.kdtk.main.model.Address;
import com.valrevio.kdtk.main.model.AlipayResult;
import com.valrevio.kdtk.main.model.CourseDetail;
import com.valrevio.kdtk.main.model.Express;
import com.valrevio.kdtk.main.model.MyCouponModel;
import com.valrevio.kdtk.main.model.OrderInfo;
import com.valrevio.kdtk.main.model.PayInfo;
import com.valrevio.kdtk.main.model.VipInfo;
import com.valrevio.kdtk.main.model.WXPayEvent;
import com.valrevio.kdtk.main.model.event.AddressEvent;
import com.valrevio.kdtk.main.model.event.IndexEvent;
import com.valrevio.kdtk.main.model.event.MyGroupEvent;
import com.valrevio.kdtk.main.model.event.SelectCouponEvent;
import com.valrevio.kdtk.main.model.event.TurnGroupEvent;
import com.valrevio.kdtk.main.model.event.UpdateCourseEvent;
import com.valrevio.kdtk.main.model.event.WXPaySuccEvent;
import com.valrevio.kdtk.main.module.model.OrderConfirm;
import com.valrevio.kdtk.main.module.view.activity.ManageMyAddressActivity;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;
import com.valrevio.kdtk.main.pref.VipInfoPref;

import io.rong.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import static com.valrevio.kdtk.main.body.course.coursedetail.ShareDialog.isWeixinAvilible;

/**
 * Screen state lives in the fields below, and the presenter reaches the screen only through the
 * OrderConfirmContract.View callbacks, so each showX method can run after any earlier request.
 */
public class OrderConfirmActivity extends AppMvpActivity<OrderConfirmContract.Presenter> implements OrderConfirmContract.View {

    static final String KEY_COURSE = "product";
    public static final String ORDER_CONFIRM_PARAM = "orderConfirm";
    public static final String SELECTED_COURSES = "selectedCourses";
    private static final String TAG = OrderConfirmActivity.class.getSimpleName();
    public enum ProductType {
        COURSE, PAPER, NOTE, KNOWLEDGE
    }
    /**
     * Shows the user's balance, and initView hides it when the balance is exactly 0.
     */
    TextView tvBalance;//有余额提醒：您还有余额XX元可用

    RelativeLayout rlAlipay;
    ImageView imgAlipay;
    RelativeLayout rlWeChat;
    ImageView imgWeChat;
    private RelativeLayout  rl_email;
    private EditText et_email;
    private RelativeLayout ac_order_confirm_validity_time;
    private TextView ac_order_confirm_price_validity_time;

    FrameLayout flProduct;
    TextView tvPriceOriginal;
    LinearLayout llPriceExpress;
    TextView tvPriceExpress;
    TextView tvValidityTime;
    TextView tvPriceTotal;
    private RelativeLayout llYouhuiquan;
    private TextView tvYouhuiquan;

    //show优惠券信息
    private LinearLayout llYouhuiquanPrice;
    private TextView  tvCouponName;
    private TextView  tvCouponPrice;

    LinearLayout llAddress;
    TextView tvAddressNew;
    TextView tvAddressSelect;

    TextView tvBottomTotalPrice;
    TextView tvBottomBalance;
    FrameLayout flBottomPay;

    private OrderConfirm orderConfirm;
    private CourseDetail courseDetail;
    private List<Express> expressLists;
    private AccountInfo accountInfoOne;
    private List<MyCouponModel> couponModelLists;
    private String selectedCourses = "";

    private String coverImg = "";
    private String name = "";
    private String desc = "";
    private boolean needAddr = false;
    /**
     * Base price of the product in hundredths of a yuan, because every display divides it by
     * 100.0: 9900 shows as ¥99.0.
     */
    private int priceYuan = 0;
    /**
     * Product category code from the OrderConfirm parcel; it chooses the branch in almost every
     * method. It starts at 1 if no extras arrive.
     */
    private int bizTypePay = 1;
    private int bizIdPay = -1;
    private int editionId = -1;
    private String contactNamePay;
    private String contactPhonePay;
    private String addressPay;
    /**
     * Id of the chosen express; 0 means none is chosen, and the address-required validation
     * rejects 0.
     */
    private int expressIdPay = 0;
    /**
     * Member coupon id sent with the order; null means no coupon is sent.
     */
    private Integer memberCouponId = null;
    /**
     * Coupon id passed to the coupon picker as selectCouponId; 0 when no coupon applies.
     */
    private int selectedCouponId = 0;
    /**
     * Express fee in hundredths of a yuan; it stays 0 when no address is needed.
     */
    private int expressPricePay = 0;
    /**
     * Coupon discount in hundredths of a yuan, subtracted from price plus express in every total.
     */
    private int couponPricePay = 0;
    /**
     * Account balance in hundredths of a yuan, set from account info and used to split the total
     * between balance and third-party payment.
     */
    private int balaceAccount = 0;
    /**
     * Amount left for Alipay or WeChat after the balance is used; 0 sends showOrderInfo and
     * showPayInfo down the balance-only path.
     */
    private int totalPriceByType = 0;
    /**
     * Id of the created order, shown to the success screen as a string.
     */
    private int orderId_ = 0;
    /**
     * "1" means Alipay and "2" means WeChat; showOrderInfo maps them to pay types 2 and 4.
     */
    private String typePay = "1";

    /**
     * The what-code of the one message the AlipayHandler acts on; other codes are ignored.
     */
    private static final int MSG_WHAT_SDK_PAY_FLAG = 1;

    /**
     * Created in onCreate and holding the activity only weakly, so a pending Alipay result cannot
     * keep a closed screen alive.
     */
    private Handler alipayHandler;
    private Dialog dialog;
    private Dialog dialogSurePay;
    /**
     * "1" marks an upgrade purchase; initView turns it into upGrade for course and VIP types.
     */
    private String isUpdate = "0";//是否升级
    /**
     * 1 for an upgrade and 0 otherwise; it is sent to the coupon picker and the account info
     * request, and when it is 1 the default coupon is ignored.
     */
    private int upGrade = 0;
    private String editionName;
    private String orderNum = "";
    /**
     * Holds epoch milliseconds for course types and a count of days for bank and VIP types, as the
     * parsing in onCreate shows.
     */
    private String validityDate = "";//课程有效期
    private String emailAddress = "";
    private String isModuleType = "";
    /**
     * Starts the screen with the caller's bundle, which must carry the OrderConfirm parcel under
     * ORDER_CONFIRM_PARAM.
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, OrderConfirmActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Variant for callers that want a result; orderSuccess sets RESULT_OK with isSuccess true for
     * types 2, 3, 30, 35, 37 and 40.
     */
    public static void startForResult(Activity context, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, OrderConfirmActivity.class);
        intent.putExtras(bundle);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_order_confirm);
        View view =  findViewById(R.id.title_backround);
        setImmersionBar(view).statusBarDarkFont(true,0.2f).init();
        // Registered here and unregistered in onDestroy; the onEventMainThread methods receive
        // WeChat and coupon results only while registered.
        EventBus.getDefault().register(this);
        Bundle bundle = getIntent().getExtras();
        // Without extras the defaults stay in place, orderConfirm stays null, and bizTypePay stays
        // 1.
        if (bundle != null) {
            orderConfirm = bundle.getParcelable(ORDER_CONFIRM_PARAM);
            bizTypePay = orderConfirm.getBizTypePay();
            // Constants fields are static and so shared across the process; they hold this order's
            // type, course id and course type for code outside this activity.
            Constants.BIZBUY_TYPE = bizTypePay + "";
            // Course types 1, 6 and 36 carry an edition name, an upgrade flag and an expiry
            // timestamp.
            if (bizTypePay == 1 || bizTypePay == 6 || bizTypePay == 36) {
                editionName = orderConfirm.getEditionName();
                isUpdate = orderConfirm.getIsUpdate();
                validityDate = orderConfirm.getValidityDate();
            } else if (bizTypePay == 20){
                orderNum = orderConfirm.getEditionName();
                validityDate = "";
            }else if (bizTypePay == 2 ||bizTypePay == 3){
                validityDate = orderConfirm.getValidityDate();
                editionName = "";
            } else if (bizTypePay == 30 ||bizTypePay == 35 || bizTypePay == 37){
                validityDate = orderConfirm.getValidityDate();
                isModuleType = orderConfirm.getCoverImg();
                editionName = "";
            }else if (bizTypePay == 40){
                validityDate = orderConfirm.getValidityDate();
                isModuleType = orderConfirm.getCoverImg();
                editionName = "";
                selectedCourses = bundle.getString(SELECTED_COURSES) == null ? "" : bundle.getString(SELECTED_COURSES);
            } else {
                validityDate = "";
                editionName = "" ;
            }
            bizIdPay = orderConfirm.getBizId();
            editionId = orderConfirm.getEditionId();
            coverImg = orderConfirm.getCoverImg();
            name = orderConfirm.getName();
            desc = orderConfirm.getDesc();
            needAddr = orderConfirm.isNeedAddr();
            priceYuan = orderConfirm.getPriceYuan();
            // These static values stay set after the screen closes and are read again by the
            // coupon and account-info branching below.
            Constants.WXPay_courseId =bizIdPay;
            Constants.WXPay_courseType = orderConfirm.getCourseType();
        }

        ((TextView)findViewById(R.id.tv_title)).setText("订单详情");
        RelativeLayout ivLeft = (RelativeLayout) findViewById(R.id.rl_left_back);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tvBalance = (TextView) findViewById(R.id.ac_order_confirm_tv_balance);

        rlAlipay = (RelativeLayout) findViewById(R.id.rl_alipay);
        imgAlipay = (ImageView) findViewById(R.id.img_alipay);
        rlWeChat = (RelativeLayout) findViewById(R.id.rl_wechat);
        imgWeChat = (ImageView) findViewById(R.id.img_wechat);
        rl_email = (RelativeLayout) findViewById(R.id.rl_email);
        et_email = (EditText)findViewById(R.id.et_email);
        ac_order_confirm_validity_time  = (RelativeLayout) findViewById(R.id.ac_order_confirm_validity_time);
        ac_order_confirm_price_validity_time = (TextView) findViewById(R.id.ac_order_confirm_price_validity_time);
        // Course validity is a millisecond timestamp; an empty value hides the row.
        if (bizTypePay == 1 || bizTypePay == 6 || bizTypePay == 36) {

            if (StringUtil.isEmpty(validityDate)){
                ac_order_confirm_validity_time.setVisibility(View.GONE);
            }else {
                ac_order_confirm_validity_time.setVisibility(View.VISIBLE);
                // Formats the timestamp as yyyy-MM-dd and rebuilds it as year年month月day日 by
                // splitting on the dashes; a non-numeric value makes Long.parseLong throw.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                String date1 = df.format(Long.parseLong(validityDate));
                ac_order_confirm_price_validity_time.setText(date1.split("-")[0]+"年"+date1.split("-")[1]+"月"+date1.split("-")[2]+"日");
            }

        }  else {
            // Question bank validity is a day count shown as "购买后N天"; zero or negative hides the
            // row, and non-numeric text makes Integer.parseInt throw.
            if (bizTypePay == 2 ||bizTypePay == 3) {//题库
                if (StringUtil.isEmpty(validityDate)) {
                    ac_order_confirm_validity_time.setVisibility(View.GONE);
                } else {
                    if (Integer.parseInt(validityDate) > 0) {
                        ac_order_confirm_validity_time.setVisibility(View.VISIBLE);
                        ac_order_confirm_price_validity_time.setText("购买后" + Integer.parseInt(validityDate) + "天");
                    } else {
                        ac_order_confirm_validity_time.setVisibility(View.GONE);
                    }
                }
            }else if (bizTypePay == 30 ||bizTypePay == 35 || bizTypePay == 37){//VIP

                // VIP types use the same day-count rule as the question bank.
                if (StringUtil.isEmpty(validityDate)){
                    ac_order_confirm_validity_time.setVisibility(View.GONE);
                  }else {
                    if (Integer.parseInt(validityDate) >0){
                        ac_order_confirm_validity_time.setVisibility(View.VISIBLE);
                        ac_order_confirm_price_validity_time.setText("购买后"+Integer.parseInt(validityDate)+"天");
                    }else {
                        ac_order_confirm_validity_time.setVisibility(View.GONE);
                    }
                }

            }else {
                ac_order_confirm_validity_time.setVisibility(View.GONE);
            }
        }

        // Only typePay and the two checkbox images change here; the choice is read when the order
        // comes back in showOrderInfo.
        rlAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typePay = "1";
                imgAlipay.setBackgroundResource(R.drawable.ic_checkbox_checked);
                imgWeChat.setBackgroundResource(R.drawable.ic_checkbox_unchecked);
            }
        });
        rlWeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typePay = "2";
                imgAlipay.setBackgroundResource(R.drawable.ic_checkbox_unchecked);
                imgWeChat.setBackgroundResource(R.drawable.ic_checkbox_checked);
            }
        });

        flProduct = (FrameLayout) findViewById(R.id.ac_order_confirm_fl_product);
        tvPriceOriginal = (TextView) findViewById(R.id.ac_order_confirm_price_tv_original);
        llPriceExpress = (LinearLayout) findViewById(R.id.ac_order_confirm_price_ll_express);
        tvPriceExpress = (TextView) findViewById(R.id.ac_order_confirm_price_tv_express);
        tvValidityTime = (TextView) findViewById(R.id.ac_order_confirm_price_tv_original);


        // Needs showAccountInfo to have run, since the balance comes from accountInfoOne, and
        // needs the express list from showExpressSelectDialog.
        tvPriceExpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(OrderConfirmActivity.this,expressLists,accountInfoOne.getBalance(),priceYuan);
            }
        });


        tvPriceTotal = (TextView) findViewById(R.id.ac_order_confirm_price_tv_total);
        llYouhuiquan = (RelativeLayout) findViewById(R.id.ac_order_confirm_price_ll_youhuiquan);
        // The coupon row starts hidden. The coupon labels inside it are still updated by initView
        // and the coupon event.
        llYouhuiquan.setVisibility(View.GONE);
        tvYouhuiquan = (TextView) findViewById(R.id.ac_order_confirm_tv_youhuiquan);
        llYouhuiquanPrice = (LinearLayout)findViewById(R.id.rl_youhuiquan_price);
        tvCouponName = (TextView) findViewById(R.id.tv_coupon_name);
        tvCouponPrice = (TextView) findViewById(R.id.tv_coupon_price);


        // Maps the order type to the bizType and bizId that the coupon picker expects; the chosen
        // coupon comes back as a SelectCouponEvent.
        llYouhuiquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // For courses the static course type decides: type 1 uses the edition id, types 2
                // and 3 use the product id. Any other course type adds only selectCouponId.
                if (bizTypePay == 1 || bizTypePay == 6 || bizTypePay == 36) {
                    //课程
                        if (Constants.WXPay_courseType == 1) {
                            bundle.putInt("bizType", 1);
                            bundle.putInt("bizId", editionId);
                            bundle.putInt("upGrade",upGrade);
                        } else if (Constants.WXPay_courseType == 2){
                            bundle.putInt("bizType", 2);
                            bundle.putInt("bizId", bizIdPay);
                            bundle.putInt("upGrade",upGrade);
                        }else if (Constants.WXPay_courseType == 3){
                            bundle.putInt("bizType", 3);
                            bundle.putInt("bizId", bizIdPay);
                            bundle.putInt("upGrade",upGrade);
                        }

                }else if (bizTypePay == 3){
                    bundle.putInt("bizType", 4);
                    bundle.putInt("bizId", bizIdPay);
                    bundle.putInt("upGrade",upGrade);
                }else if (bizTypePay == 2){
                    bundle.putInt("bizType", 3);
                    bundle.putInt("bizId", bizIdPay);
                    bundle.putInt("upGrade",upGrade);
                }
                bundle.putInt("selectCouponId", selectedCouponId);

                SelectCouponActivity.start(OrderConfirmActivity.this, bundle);
            }
        });

        llAddress = (LinearLayout) findViewById(R.id.ac_order_confirm_address_ll);
        tvAddressNew = (TextView) findViewById(R.id.ac_order_confirm_address_tv_new_address);
        // Both address labels open the address manager with request code 10000, which
        // onActivityResult handles.
        tvAddressNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ManageMyAddressActivity.startForResultType(OrderConfirmActivity.this, 10000,"1");
            }
        });

        tvAddressSelect = (TextView) findViewById(R.id.ac_order_confirm_address_tv_selected_address);
        tvAddressSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ManageMyAddressActivity.startForResultType(OrderConfirmActivity.this, 10000,"1");
            }
        });

        tvBottomTotalPrice = (TextView) findViewById(R.id.ac_order_confirm_final_price_tv_total);
        tvBottomBalance = (TextView) findViewById(R.id.ac_order_confirm_final_price_tv_balance);
        flBottomPay = (FrameLayout) findViewById(R.id.ac_order_confirm_fl_pay);
        // Validates what the order needs, then asks the presenter to create it; showOrderInfo
        // receives the created order.
        flBottomPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no network only a failure toast appears and nothing is sent.
                if (checkNet()){

                    if (needAddr){
                        // Type 20 needs all address fields, an express and an email that passes
                        // StringUtil.isEmail; the checks run in order, so only the first failing
                        // one is shown.
                        if (bizTypePay == 20) {
                            emailAddress = et_email.getText().toString().trim();
                                if (StringUtil.isEmpty(addressPay)) {
                                    showToast("收货地址不能为空");
                                } else if (StringUtil.isEmpty(contactNamePay)) {
                                    showToast("收货人姓名不能为空");
                                } else if (StringUtil.isEmpty(contactPhonePay)) {
                                    showToast("手机号不能为空");
                                } else if (expressIdPay == 0) {
                                    showToast("请选择快递方式");
                                } else if (StringUtil.isEmpty(emailAddress)){
                                    showToast("请填写邮箱地址");
                                }else if (!StringUtil.isEmail(emailAddress)){
                                    showToast("邮箱格式不正确");
                                }else {
                                    getPresenter().requestPayInfo(bizTypePay, bizIdPay, editionId, contactNamePay, contactPhonePay, addressPay, expressIdPay,memberCouponId,emailAddress,selectedCourses);
                                }
                        }else {
                            // Other address-requiring types use the same checks without the email,
                            // and emailAddress keeps whatever it last held.
                            if (StringUtil.isEmpty(addressPay)) {
                                showToast("收货地址不能为空");
                            } else if (StringUtil.isEmpty(contactNamePay)) {
                                showToast("收货人姓名不能为空");
                            } else if (StringUtil.isEmpty(contactPhonePay)) {
                                showToast("手机号不能为空");
                            } else if (expressIdPay == 0) {
                                showToast("请选择快递方式");
                            } else {
                                getPresenter().requestPayInfo(bizTypePay, bizIdPay, editionId, contactNamePay, contactPhonePay, addressPay, expressIdPay,memberCouponId,emailAddress,selectedCourses);
                            }
                        }

                    }else {
                        // Without an address the contact fields are cleared and the express is
                        // sent as null, so no earlier selection is sent.
                        addressPay = "";
                        contactNamePay="";
                        contactPhonePay="";
                        getPresenter().requestPayInfo(bizTypePay,bizIdPay,editionId,contactNamePay,contactPhonePay,addressPay, null,memberCouponId,"",selectedCourses);
                    }

                }else {
                    showToast("订单提交失败");
                }
            }
        });

        // Must exist before payInfo runs, because the background Alipay call posts its result to
        // this handler.
        alipayHandler = new AlipayHandler(this);

        // Loading starts only here, after all views are bound.
        refresh();
    }


    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    public OrderConfirmContract.Presenter createPresenter() {
        return new OrderConfirmPresenter();
    }


    /**
     * Without a login only the login screen opens and nothing loads; once logged in, the express
     * list request starts the chain that ends in initView.
     */
    private void refresh() {
        if (!UserLoginComponent.isLoggedIn(this)) {
            // Uses the DeviceConfig context instead of this activity to open the login view.
            UserLoginComponent.gotoLoginView(DeviceConfig.context);
        } else {
            getPresenter().requestExpressList();
        }
    }


    /**
     * Only request code 10000, the address manager, is handled; cancelled results leave the
     * address fields unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10000:
                if (resultCode == Activity.RESULT_OK) {
                    // Expects an Address under currentAddress when the result is RESULT_OK.
                    Address currentAddress = data.getParcelableExtra("currentAddress");
                    // If no address was shown yet, the new-address label is swapped for the
                    // selected-address label.
                    if (tvAddressSelect.getVisibility() == View.VISIBLE) {
                        tvAddressSelect.setText(currentAddress.getComposedAddress());
                    } else if (tvAddressNew.getVisibility() == View.VISIBLE) {
                        tvAddressNew.setVisibility(View.GONE);
                        tvAddressSelect.setVisibility(View.VISIBLE);
                        tvAddressSelect.setText(currentAddress.getComposedAddress());
                    }
                    // Area and street are joined with no separator to form the address sent with
                    // the order.
                    addressPay = currentAddress.getArea() + currentAddress.getAddress();
                    contactNamePay = currentAddress.getContactName();
                    contactPhonePay = currentAddress.getContactPhone();


                }
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the screen from account info. Product card, upgrade flag, address, default coupon
     * and totals are set in that order, because the coupon step reads upGrade and the totals read
     * the coupon price.
     */
    public void initView(AccountInfo accountInfo) {
        tvBalance.setText(String.format("小口袋温馨提醒：您还有余额%s元可用哦", accountInfo.getBalanceYuan()));
        // The reminder shows only when the balance is non-zero.
        tvBalance.setVisibility(accountInfo.getBalance() == 0 ? View.GONE : View.VISIBLE);

        // Clears the card first so that a second account-info response does not stack a second
        // product view.
        flProduct.removeAllViews();
        View productView = getLayoutInflater().inflate(R.layout.it_ac_order_confirm_course, flProduct, true);
        TextView it_tv_module_tab = (TextView) productView.findViewById(R.id.it_tv_module_tab);
        TextView tvUpdate = (TextView) productView.findViewById(R.id.tv_shengji);
        ImageView ivCourse = (ImageView) productView.findViewById(R.id.it_iv_main);
        TextView tvAssets = (TextView) productView.findViewById(R.id.it_tv_assets);
        TextView tvCourseTitle = (TextView) productView.findViewById(R.id.it_tv_title);
        TextView tvCourseDesc = (TextView) productView.findViewById(R.id.it_tv_desc);
        // Types 2 and 3 are never upgrades, so upGrade is reset to 0 and a bank image is used.
        if (bizTypePay == 2) {
            upGrade = 0;
            it_tv_module_tab.setText("完整版块");
            tvUpdate.setVisibility(View.GONE);
            tvCourseDesc.setVisibility(View.GONE);
            it_tv_module_tab.setVisibility(View.VISIBLE);
            Glide.with(this).load(R.drawable.ic_titit).into(ivCourse);
            tvCourseTitle.setText(name);
            tvCourseDesc.setText(editionName);
        } else if (bizTypePay == 3) {
            upGrade = 0;
            it_tv_module_tab.setText("子模块:"+desc);
            tvUpdate.setVisibility(View.GONE);
            tvCourseDesc.setVisibility(View.GONE);
            it_tv_module_tab.setVisibility(View.VISIBLE);
            Glide.with(this).load(R.drawable.ic_titit).into(ivCourse);
            tvCourseTitle.setText(name);
            tvCourseDesc.setText(editionName);
        }else if (bizTypePay == 20){
            it_tv_module_tab.setText("编号："+orderNum);
            tvUpdate.setVisibility(View.GONE);
            tvCourseDesc.setVisibility(View.GONE);
            it_tv_module_tab.setVisibility(View.VISIBLE);
            Glide.with(this).load(R.drawable.icon_data).into(ivCourse);
            tvCourseTitle.setText(name);
            tvCourseDesc.setText(editionName);
        }else if (bizTypePay == 30){//题库vip
            tvUpdate.setVisibility(View.GONE);
            tvCourseDesc.setVisibility(View.VISIBLE);
            tvCourseTitle.setText("题库VIP");
            tvCourseDesc.setText("开通即可免费使用所有题库内容");
            it_tv_module_tab.setVisibility(View.GONE);
            if (isUpdate.equals("1")){
                upGrade = 1;
            }else {
                upGrade = 0;
            }
            Glide.with(this).load("").placeholder(R.drawable.ic_vip).into(ivCourse);
        }else if (bizTypePay == 35){//刷题大会员
            tvUpdate.setVisibility(View.GONE);
            tvCourseDesc.setVisibility(View.VISIBLE);
            tvCourseTitle.setText("刷题大会员");
            tvCourseDesc.setText("购买刷题大会员即可免费使用所有题库内容");
            it_tv_module_tab.setVisibility(View.GONE);
            if (isUpdate.equals("1")){
                upGrade = 1;
            }else {
                upGrade = 0;
            }
            Glide.with(this).load("").placeholder(R.drawable.big_vip).into(ivCourse);
        }
        else if (bizTypePay == 37){ //升级大礼包
            tvUpdate.setVisibility(View.GONE);
            tvCourseDesc.setVisibility(View.VISIBLE);
            tvCourseTitle.setText("升级大礼包");
            tvCourseDesc.setText("升级大礼包即可免费使用所有题库内容");
            it_tv_module_tab.setVisibility(View.GONE);
            if (isUpdate.equals("1")){
                upGrade = 1;
            }else {
                upGrade = 0;
            }
            Glide.with(this).load("").placeholder(R.drawable.big_vip).into(ivCourse);

        }else {
            tvCourseDesc.setVisibility(View.VISIBLE);
            it_tv_module_tab.setVisibility(View.GONE);
            if (isUpdate.equals("1")) {
                tvUpdate.setVisibility(View.VISIBLE);
                upGrade = 1;
            } else {
                tvUpdate.setVisibility(View.GONE);
                upGrade = 0;
            }
            if (bizTypePay == 30){
                Glide.with(this).load(R.drawable.ic_titit).into(ivCourse);
            } else if (bizTypePay == 40){
                Glide.with(this).load(R.drawable.ic_titit).into(ivCourse);
            } else {
                Glide.with(this).load(coverImg).into(ivCourse);
            }
            tvCourseTitle.setText(name);
            tvCourseDesc.setText(editionName);
        }
        // Shows the price in yuan: 9900 displays as ¥99.0.
        tvPriceOriginal.setText(String.format("¥%s", priceYuan / 100.0));
        // The express row and address block appear only for products that need an address; type 20
        // also shows the email field.
        llPriceExpress.setVisibility(needAddr ? View.VISIBLE : View.GONE);
        llAddress.setVisibility(needAddr ? View.VISIBLE : View.GONE);
        if (bizTypePay == 20){
            rl_email.setVisibility(View.VISIBLE);
        }else {
            rl_email.setVisibility(View.GONE);
        }
        // Prefills the order contact from the account's address when one exists; a null address
        // keeps the earlier values and shows the new-address prompt.
        updateAddress(accountInfo.getAddress());
        if (accountInfo.getAddress() != null) {
            contactNamePay = accountInfo.getAddress().getContactName();
            contactPhonePay = accountInfo.getAddress().getContactPhone();
            addressPay = accountInfo.getAddress().getArea() + accountInfo.getAddress().getAddress();
        }

        // Applies the server's default coupon unless this is an upgrade. For an upgrade the
        // discount and selected id go back to 0, but memberCouponId keeps any earlier value.
        MyCouponModel myCouponModelDefault = accountInfo.getMemberCoupon();
        if (myCouponModelDefault != null) {
            if (upGrade == 1) {
                couponPricePay = 0;
                selectedCouponId = 0;
                tvYouhuiquan.setVisibility(View.VISIBLE);
                llYouhuiquanPrice.setVisibility(View.GONE);
            } else {
                selectedCouponId = myCouponModelDefault.getCouponId();
                memberCouponId = myCouponModelDefault.getId();
                updateCoupon(myCouponModelDefault);
                couponPricePay = myCouponModelDefault.getCouponBill();
            }

        } else {
            couponPricePay = 0;
            selectedCouponId = 0;
            tvYouhuiquan.setVisibility(View.VISIBLE);
            llYouhuiquanPrice.setVisibility(View.GONE);
        }

        balaceAccount = accountInfo.getBalance();
        // Splits the total between balance and third party. For example, price 9900, express 1000,
        // coupon 500 and balance 3000 give a due amount of 10400; that is more than 3000, so the
        // call is (7400, 3000, 7400). With a balance of 20000 the call is (0, 10400, 0).
        if (balaceAccount < priceYuan + expressPricePay - couponPricePay) {
            updateTotalPrice(priceYuan + expressPricePay - couponPricePay - balaceAccount, balaceAccount, priceYuan + expressPricePay - couponPricePay - balaceAccount);
        } else {
            updateTotalPrice(0, priceYuan + expressPricePay - couponPricePay, 0);
        }

    }

    /**
     * A null express is replaced by an empty Express, so the label shows that object's name and
     * price instead of failing.
     */
    public void updateExpress(Express express) {
        if (express == null) {
            express = new Express();
        }
        tvPriceExpress.setText(String.format("%s：¥%s", express.getName(), express.getPriceYuan()));

    }

    /**
     * Swaps the "choose coupon" text for the coupon name and amount; names longer than 20
     * characters are cut to 20 plus "...".
     */
    public void updateCoupon(MyCouponModel myCouponModel) {
        tvYouhuiquan.setVisibility(View.GONE);
        llYouhuiquanPrice.setVisibility(View.VISIBLE);

        if (myCouponModel.getCouponName().length()>20){
            tvCouponName.setText(myCouponModel.getCouponName().substring(0,20) + "...");
        }else {
            tvCouponName.setText(myCouponModel.getCouponName());
        }

        tvCouponPrice.setText("¥" + myCouponModel.getCouponBillYuan() + "   ");

    }

    /**
     * Arguments are in hundredths of a yuan: the amount after balance, the part taken from the
     * balance, and the part left for a third party. A negative value is shown as 0.0.
     */
    public void updateTotalPrice(int totalPrice, int paidFromBalance, int payToThirdParty) {
        // Stores the third-party amount before any display, because payment routing later tests it
        // against 0.
        totalPriceByType = payToThirdParty;
        if (totalPrice >= 0) {
            tvPriceTotal.setText(String.format("合计: ¥%s", totalPrice / 100.0));
        } else {
            tvPriceTotal.setText(String.format("合计: ¥%s", 0.0));
        }
        if (paidFromBalance >= 0) {
            tvBottomBalance.setText(String.format("[余额抵扣¥%s]", paidFromBalance / 100.0));
            // The balance deduction line hides at 0 and shows for positive values; a negative
            // value shows as ¥0.0 and stays visible.
            tvBottomBalance.setVisibility(paidFromBalance == 0 ? View.GONE : View.VISIBLE);
        } else {
            tvBottomBalance.setText(String.format("[余额抵扣¥%s]", 0.0));
            tvBottomBalance.setVisibility(View.VISIBLE);
        }

        if (payToThirdParty >= 0) {
            tvBottomTotalPrice.setText(String.format("待支付：¥%s", payToThirdParty / 100.0));
        } else {
            tvBottomTotalPrice.setText(String.format("待支付：¥%s", 0.0));
        }
    }

    /**
     * A null address or an empty composed address shows the "new address" prompt instead of the
     * selected-address label.
     */
    public void updateAddress(@Nullable Address address) {
        if (address == null || TextUtils.isEmpty(address.getComposedAddress())) {
            tvAddressNew.setVisibility(View.VISIBLE);
            tvAddressSelect.setVisibility(View.GONE);
        } else {
            tvAddressNew.setVisibility(View.GONE);
            tvAddressSelect.setVisibility(View.VISIBLE);
            tvAddressSelect.setText(address.getComposedAddress());
        }
    }

    /**
     * Second step of loading: the first express becomes the default, then account info is
     * requested, which leads to showAccountInfo and initView.
     */
    @Override
    public void showExpressSelectDialog(List<Express> expresses) {
        expressLists = expresses;
        // Reads element 0 directly, so an empty express list throws here.
        expressIdPay = (int) expressLists.get(0).getId();
        // The express fee counts only when an address is needed; otherwise the total ignores
        // shipping.
        expressPricePay = needAddr ? expressLists.get(0).getPrice() : 0;
        updateExpress(expressLists.get(0));
        // Courses ask for account info with the course-type code and edition or product id,
        // matching the coupon picker mapping. On the first load upGrade is still 0, since initView
        // sets it only after this response.
        if (bizTypePay == 1 || bizTypePay == 6 || bizTypePay == 36) {
            //课程

            if (Constants.WXPay_courseType == 1){
                getPresenter().requestAccountInfo(1,editionId,upGrade);
            }else if (Constants.WXPay_courseType == 2){
                getPresenter().requestAccountInfo(2,bizIdPay,upGrade);
            }else if (Constants.WXPay_courseType == 3){
                getPresenter().requestAccountInfo(3,bizIdPay,upGrade);
            }
        }else {
            getPresenter().requestAccountInfo(bizTypePay,bizIdPay,upGrade);
        }
    }

    /**
     * Keeps the account info for the express dialog's balance, then renders the whole screen from
     * it.
     */
    @Override
    public void showAccountInfo(AccountInfo accountInfo) {
        accountInfoOne = accountInfo;
        initView(accountInfo);
    }

    /**
     * Applies an address chosen elsewhere: the order contact fields take the event's values, and a
     * new Address built from them drives the labels.
     */
    @Override
    public void showSelectAddress(AddressEvent addressEvent) {
        long id = addressEvent.getId();
        String name = addressEvent.getContactName();
        String phone = addressEvent.getContactPhone();
        String area = addressEvent.getArea();
        String address = addressEvent.getAddress();
        contactNamePay = addressEvent.getContactName();
        contactPhonePay = addressEvent.getContactPhone();
        addressPay = addressEvent.getArea() + addressEvent.getAddress();
        int def = addressEvent.getDef();
        Address address_ = new Address(id, name, phone, area, address, def);
        updateAddress(address_);

    }

    /**
     * Handles the answer to requestPayInfoTwo. With nothing left for a third party, payStatus "1"
     * means the balance covered the order; otherwise payType chooses Alipay ("2") or WeChat ("4").
     */
    @Override
    public void showPayInfo(PayInfo payInfo) {
        // Each balance-only outcome re-enables the pay button that showOrderInfo disabled.
        if (totalPriceByType == 0){
            if (payInfo.getPayStatus().equals("1")) {
                flBottomPay.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                flBottomPay.setEnabled(true);
                orderSuccess();
            }else {
                showToast("余额支付失败");
                flBottomPay.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                flBottomPay.setEnabled(true);
            }
        }else {
            // Alipay receives only the signed order string, and its result comes back through
            // alipayHandler.
            if (payInfo.getPayType().equals("2")){//支付宝
                payInfo(payInfo.getOrderInfo());
            }else if (payInfo.getPayType().equals("4")){//微信支付
                // With no WeChat parameters, or a pay type other than 2 or 4, nothing happens and
                // the pay button keeps its state.
                if (null != payInfo.getWePayParams()){
                    if (isWeixinAvilible(this)){
                        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

                        api.registerApp("YOUR_WECHAT_APP_ID");


                        // Each PayReq field except packageValue is copied from the server's
                        // parameters; packageValue is the fixed "Sign=WXPay".
                        PayReq req = new PayReq();
                        req.appId	= payInfo.getWePayParams().getAppid();
                        req.partnerId	= payInfo.getWePayParams().getPartnerid();
                        req.prepayId	= payInfo.getWePayParams().getPrepayid();
                        req.packageValue = "Sign=WXPay";
                        req.nonceStr	 = payInfo.getWePayParams().getNonceStr();
                        req.timeStamp	 = payInfo.getWePayParams().getTimestamp();
                        req.sign	 = payInfo.getWePayParams().getSign();
                        // The result is not returned here: this screen reacts to the
                        // WXPaySuccEvent and WXPayEvent posted on EventBus.
                        api.sendReq(req);

                    }else {
                        showErrorMessage("请先安装微信客户端");
                    }
                }
            }
        }

    }

    /**
     * Handles the created order. A fee of 0 finishes as a purchase at once; otherwise payment runs
     * either from the balance after a confirm dialog or through the chosen third party.
     */
    @Override
    public void showOrderInfo(OrderInfo orderInfo) {
        Bundle bundle = new Bundle();
        // No payment step is needed, so success toasts, result screens and bus events are sent per
        // type here, without going through orderSuccess.
        if (orderInfo.getFee() == 0){
            orderId_ = (int) orderInfo.getId();
            Constants.WXPay_orderId = orderId_;
            if (bizTypePay == 1 || bizTypePay == 6 || bizTypePay == 36) {
                showToast("购买课程成功");

                bundle.putInt("bizTypePay", bizTypePay);
                bundle.putString("orderId", orderId_ + "");
                bundle.putString("courseId", bizIdPay + "");
                bundle.putInt("courseType", orderConfirm.getCourseType());
                OrderSuccessActivity.start(OrderConfirmActivity.this, bundle);
                // Course purchases post UpdateCourseEvent on EventBus, while bank purchases post
                // IndexEvent on RxBus.
                EventBus.getDefault().post(new UpdateCourseEvent("1"));
                finish();
            }else if (bizTypePay == 2){
                    showToast("购买题库成功");
                    bundle.putInt("bizTypePay", bizTypePay);
                    bundle.putString("orderId", orderId_ + "");
                    bundle.putString("courseId", bizIdPay + "");
                    OrderSuccessActivity.start(OrderConfirmActivity.this, bundle);
                    RxBus.getDefault().post(new IndexEvent("1"));
                    finish();

            }else if (bizTypePay == 3){
            showToast("购买题库成功");
            bundle.putInt("bizTypePay", bizTypePay);
            bundle.putString("orderId", orderId_ + "");
            bundle.putString("courseId", bizIdPay + "");
            OrderSuccessActivity.start(OrderConfirmActivity.this, bundle);
            RxBus.getDefault().post(new IndexEvent("1"));
            finish();

        }else if (bizTypePay == 8){
                RxBus.getDefault().post(new MyGroupEvent());
                RxBus.getDefault().post(new TurnGroupEvent(0));
                bundle.putString("index","2");
                MainPageNewActivity.start(this, bundle);
                finish();

            }else if (bizTypePay == 20){
                showToast("购买专业课资料成功");
                bundle.putInt("bizTypePay", bizTypePay);
                bundle.putString("orderId", orderId_ + "");
                bundle.putString("courseId", bizIdPay + "");
                OrderSuccessActivity.start(OrderConfirmActivity.this, bundle);
                finish();

            }else if (bizTypePay == 30 || bizTypePay == 35 || bizTypePay == 37){
                showToast("购买成功");
                bundle.putInt("bizTypePay", bizTypePay);
                bundle.putString("orderId", orderId_ + "");
                bundle.putString("courseId", bizIdPay + "");
                OrderSuccessActivity.start(OrderConfirmActivity.this, bundle);

                finish();

            }
            else if (bizTypePay == 40){
                showToast("购买成功");
                bundle.putInt("bizTypePay", bizTypePay);
                bundle.putString("orderId", orderId_ + "");
                bundle.putString("courseId", bizIdPay + "");
                OrderSuccessActivity.start(OrderConfirmActivity.this, bundle);
                finish();

            }

        }else {
            // If the balance covers everything, the button is greyed out and disabled until the
            // user confirms or cancels, so the order cannot be paid twice.
            if (totalPriceByType == 0) {
                flBottomPay.setBackgroundColor(getResources().getColor(R.color.appLightWaterBlue));
                flBottomPay.setEnabled(false);
                showSureDialog((int) orderInfo.getId());

            } else {
                // Keeps the order id for the success screen, then asks for Alipay (2) or WeChat
                // (4) parameters based on typePay; other typePay values send no request.
                orderId_ = (int) orderInfo.getId();
                if (typePay.equals("1")){
                    getPresenter().requestPayInfoTwo((int) orderInfo.getId(),2);
                }else if (typePay.equals("2")){
                    getPresenter().requestPayInfoTwo((int) orderInfo.getId(),4);
                }

            }
        }
    }

    /**
     * Stores the coupon list; the list is not read in this class.
     */
    @Override
    public void showCouponList(List<MyCouponModel> myCouponModelLists) {
        couponModelLists = myCouponModelLists;
    }

    /**
     * Shows the presenter's message and re-enables the pay button for another try.
     */
    @Override
    public void showPayInfoFail(String msg) {
        showToast(msg);
        flBottomPay.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        flBottomPay.setEnabled(true);

    }

    /**
     * Opens a bottom sheet for choosing an express. Balance and price are captured when the sheet
     * opens, and the coupon value is read at click time.
     */
    private void showDialog(Context context, List<Express>expressLists,int balance,int price) {
        View view = getLayoutInflater().inflate(R.layout.dialog_show_express_bottom,null);
        final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ListView.LayoutParams(
                ListView.LayoutParams.MATCH_PARENT,  ListView.LayoutParams.WRAP_CONTENT));
        ListView listView = (ListView) view.findViewById(R.id.list_view);
        RelativeLayout rl_dialog_ios_7_root = (RelativeLayout) view.findViewById(R.id.rl_dialog_ios_7_root);
        SelectExpressAdapter  selectExpressAdapter = new SelectExpressAdapter(context,listView,expressLists);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(selectExpressAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Redraws the rows first so that the adapter can show the new single choice, then
                // stores the chosen id and fee.
                selectExpressAdapter.notifyDataSetChanged();
                expressIdPay = (int) expressLists.get(position).getId();
                expressPricePay = expressLists.get(position).getPrice();
                updateExpress(expressLists.get(position));
                // Uses the same split as initView: with price 9900, a new express fee of 1500,
                // coupon 0 and balance 0, the call is (11400, 0, 11400).
                if (balance < price + expressPricePay - couponPricePay) {
                    updateTotalPrice(price + expressPricePay - couponPricePay - balance, balance, price + expressPricePay - couponPricePay - balance);
                } else {
                    updateTotalPrice(0, price + expressPricePay - couponPricePay, 0);
                }
                dialog.dismiss();
            }
        });
        rl_dialog_ios_7_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Slides the sheet in from the bottom: y is set to the display height and the width fills
        // the screen.
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        // Touching outside does not close the sheet; the root layout's click handler dismisses it
        // instead.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Finishes a paid order by type: it opens the success screen, sends the bus events, and for
     * types 2, 3, 30, 35, 37 and 40 returns isSuccess to a startForResult caller. Other types do
     * nothing.
     */
    private void orderSuccess() {
        if (bizTypePay == 1 || bizTypePay == 6 || bizTypePay == 36){
            showToast("购买课程成功");
            Bundle bundle = new Bundle();
            bundle.putInt("bizTypePay", bizTypePay);
            bundle.putString("orderId", orderId_ + "");
            bundle.putString("courseId", bizIdPay + "");
            bundle.putInt("courseType", orderConfirm.getCourseType());
            OrderSuccessActivity.start(OrderConfirmActivity.this, bundle);
            EventBus.getDefault().post(new UpdateCourseEvent("1"));
            finish();
        }else if (bizTypePay == 2){
            showToast("购买成功");
                Bundle bundle = new Bundle();
                bundle.putInt("bizTypePay", bizTypePay);
                bundle.putString("orderId", orderId_ + "");
                bundle.putString("courseId", bizIdPay + "");
                OrderSuccessActivity.start(OrderConfirmActivity.this, bundle);
                // Bank types report success to the caller through setResult before finishing.
                Intent intent = new Intent();
                intent.putExtra("isSuccess",true);
                setResult(RESULT_OK,intent);
                finish();
        }else if (bizTypePay == 3){
            showToast("购买成功");
            Bundle bundle = new Bundle();
            bundle.putInt("bizTypePay", bizTypePay);
            bundle.putString("orderId", orderId_ + "");
            bundle.putString("courseId", bizIdPay + "");
            OrderSuccessActivity.start(OrderConfirmActivity.this, bundle);
            Intent intent = new Intent();
            intent.putExtra("isSuccess",true);
            setResult(RESULT_OK,intent);
            finish();
        }else if (bizTypePay == 8){
            RxBus.getDefault().post(new MyGroupEvent());
            RxBus.getDefault().post(new TurnGroupEvent(0));
            Bundle bundle = new Bundle();
            bundle.putString("index","2");
            MainPageNewActivity.start(this, bundle);
            finish();
        }else if (bizTypePay == 20){
            Bundle bundle = new Bundle();
            showToast("购买专业课资料成功");
            bundle.putInt("bizTypePay", bizTypePay);
            bundle.putString("orderId", orderId_ + "");
            bundle.putString("courseId", bizIdPay + "");
            OrderSuccessActivity.start(OrderConfirmActivity.this, bundle);
            finish();
        }else if (bizTypePay == 30 || bizTypePay == 35 || bizTypePay == 37){
                showToast("购买成功");
                Bundle bundle = new Bundle();
                bundle.putInt("bizTypePay", bizTypePay);
                bundle.putString("orderId", orderId_ + "");
                bundle.putString("courseId", bizIdPay + "");
                OrderSuccessActivity.start(OrderConfirmActivity.this, bundle);
                // Type 30 stores identify type 1, and types 35 and 37 store 2. The saved VipInfo
                // is then posted on EventBus for other listeners.
                VipInfo vipInfo = VipInfoPref.get(this);
                if (bizTypePay == 30) {
                    vipInfo.setIdentifyType(1);
                } else {
                    vipInfo.setIdentifyType(2);
                }
                VipInfoPref.set(this, vipInfo);
                //发送会员信息变更事件
                EventBus.getDefault().post(vipInfo);
                Intent intent = new Intent();
                intent.putExtra("isSuccess", true);
                setResult(RESULT_OK, intent);
                finish();


        } else if (bizTypePay == 40){
            showToast("购买成功");
            Bundle bundle = new Bundle();
            bundle.putInt("bizTypePay", bizTypePay);
            bundle.putString("orderId", orderId_ + "");
            bundle.putString("courseId", bizIdPay + "");
            OrderSuccessActivity.start(OrderConfirmActivity.this, bundle);
            // Type 40 marks the stored VipInfo as VIP instead of changing the identify type.
            VipInfo vipInfo = VipInfoPref.get(this);
            vipInfo.setVip(true);
            VipInfoPref.set(this, vipInfo);
            Intent intent = new Intent();
            intent.putExtra("isSuccess",true);
            setResult(RESULT_OK,intent);
            finish();

        }
    }

    /**
     * Runs when the background Alipay call throws: it re-enables the button and shows a fixed
     * failure message.
     */
    private void orderFailed(String msg) {
        flBottomPay.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        flBottomPay.setEnabled(true);
        showErrorMessage("订单提交失败");
    }

    /**
     * Runs for any Alipay status other than 9000: it re-enables the button and shows the "支付失败"
     * dialog.
     */
    private void orderUnknown(String msg) {
        flBottomPay.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        flBottomPay.setEnabled(true);
        showQuitDialog();
    }

    /**
     * 支付宝支付
     */
    public void payInfo(String info){
        final String orderInfo = info;  // 订单信息
        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on the io scheduler. The
        // result map is handed to alipayHandler on the main thread.
        Observable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                PayTask alipay = new PayTask(OrderConfirmActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo,true);

                Message msg = new Message();
                msg.what = MSG_WHAT_SDK_PAY_FLAG;
                msg.obj = result;
                // The result goes through the handler instead of the subscriber, so the
                // subscriber's success action is empty.
                alipayHandler.sendMessage(msg);
                return null;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe(o -> {
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        orderFailed("请稍后重试");
                    }
                });

    }



    /**
     * Presenter event listening starts on every resume and stops in onDestroy.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getPresenter().listenEvent();

    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus so that WeChat or coupon events no longer reach a destroyed
        // screen.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        getPresenter().stopListenEvent();
    }




    /**
     * Dialog shown after an unknown or failed Alipay status; it only offers to close, and the
     * order is not retried.
     */
    public void showQuitDialog() {
        dialog = new Dialog(this,R.style.Mydialog);

        View dialogView = View.inflate(this, R.layout.dialog_commit_balance_pay, null);

        TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_title);
        tv_title.setText("支付失败");
        Button sure = (Button) dialogView.findViewById(R.id.sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.setContentView(dialogView);
        dialog.show();
    }

    /**
     * Asks the user to confirm a balance-only payment. Confirming requests pay type 0 for the
     * given order; the parameter is used for the request and the field with the same name stays
     * unchanged.
     */
    public void showSureDialog(final int orderId_ ){
        dialogSurePay = new Dialog(this,R.style.Mydialog);
        View dialogView = View.inflate(this, R.layout.dialog_commit_balance_pay, null);
        Button sure = (Button) dialogView.findViewById(R.id.sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSurePay.dismiss();
                getPresenter().requestPayInfoTwo(orderId_,0);

            }
        });
        dialogSurePay.setCanceledOnTouchOutside(false);
        // Back press is the only way to cancel, since outside touches are disabled; it restores
        // the pay button that showOrderInfo disabled.
        dialogSurePay.setOnCancelListener(d -> {
            flBottomPay.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            flBottomPay.setEnabled(true);
        });
        dialogSurePay.setContentView(dialogView);
        dialogSurePay.show();

    }



    /**
     * Called on the main thread when WeChat payment succeeds; the extra finish covers types for
     * which orderSuccess does not finish.
     */
    public void onEventMainThread(WXPaySuccEvent wxPaySuccEvent) {
        orderSuccess();
        finish();
    }

    /**
     * Any WXPayEvent re-enables the pay button so the user can try again.
     */
    public void onEventMainThread(WXPayEvent wxPaySuccEvent) {
        flBottomPay.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        flBottomPay.setEnabled(true);
    }

    /**
     * Applies the coupon picked in SelectCouponActivity and recomputes totals with the current
     * balance, price and express fee, using the same split as initView.
     */
    public void onEventMainThread(SelectCouponEvent selectCouponEvent) {
        selectedCouponId = selectCouponEvent.getMyCouponModel().getCouponId();
        memberCouponId = selectCouponEvent.getMyCouponModel().getId();
        couponPricePay = selectCouponEvent.getMyCouponModel().getCouponBill();
        updateCoupon(selectCouponEvent.getMyCouponModel());
        if (balaceAccount < priceYuan + expressPricePay - couponPricePay) {
            updateTotalPrice(priceYuan + expressPricePay - couponPricePay - balaceAccount, balaceAccount, priceYuan + expressPricePay - couponPricePay - balaceAccount);
        } else {
            updateTotalPrice(0, priceYuan + expressPricePay - couponPricePay, 0);
        }
    }

    /**
     * Static, holding only a WeakReference, so queued Alipay results do not keep the activity in
     * memory.
     */
    private static class AlipayHandler extends Handler {
        private final WeakReference<OrderConfirmActivity> activityRef;

        AlipayHandler(OrderConfirmActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            // A null result means the activity is gone, and the result is dropped.
            OrderConfirmActivity activity = WeakRefUtils.fromWeakRef(activityRef, OrderConfirmActivity.class);
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                case MSG_WHAT_SDK_PAY_FLAG:
                    // Only a Map payload from payV2 is parsed; anything else is ignored without
                    // feedback.
                    if (msg.obj instanceof Map) {
                        AlipayResult result = new AlipayResult(msg.obj);
                        String resultInfo = result.getResult();
                        String resultStatus = result.getResultStatus();
                        // Only resultStatus 9000 counts as success; every other status goes to
                        // orderUnknown with the status and result text.
                        if (ValueUtils.strEqual(resultStatus, "9000")) {
                            activity.orderSuccess();
                            // Finishes through the weak reference after orderSuccess; for types
                            // orderSuccess does not finish, this closes the screen.
                            activityRef.get().finish();
                        } else {
                            activity.orderUnknown("支付状态未知：" + resultStatus + "," + resultInfo);
                        }
                    }
                    break;


                default:
                    break;
            }
        }

    }
}
