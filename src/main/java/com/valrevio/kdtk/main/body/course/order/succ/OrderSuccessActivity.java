/*
 * Payment-success screen that adapts its text and buttons to the purchase type and offers
 * follow-up actions. onCreate reads the intent extras, builds the share dialog and labels the two
 * buttons by bizType, then fires three presenter requests. Their results come back through the
 * View callbacks: a non-null coupon opens a coupon dialog whose share button opens the share
 * dialog, the recommended courses fill the grid, and the one-to-one info sets consultedText. That
 * text is later forwarded whenever a one-to-one course detail is opened. The share platform
 * callbacks dismiss the share dialog and show a toast.
 */
package com.valrevio.kdtk.main.body.course.order.succ;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.bumptech.glide.Glide;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk.activity.MainPageNewActivity;
import com.valrevio.kdtk.main.body.course.MockCourseGridRecyclerAdapter;
import com.valrevio.kdtk.main.body.course.coursedetail.CourseDetailActivity;
import com.valrevio.kdtk.main.body.course.coursedetail.ShareDialog;
import com.valrevio.kdtk.main.body.course.coursedetail.livecourse.LiveCourseDetailActivity;
import com.valrevio.kdtk.main.body.course.coursedetail.onetoone.OneToOneCourseDetialActivity;
import com.valrevio.kdtk.main.body.question.modulenew.ModuleNewActivity;
import com.valrevio.kdtk.main.body.webview.WebViewActivity;
import com.valrevio.kdtk.main.constant.Constants;
import com.valrevio.kdtk.main.model.Course;
import com.valrevio.kdtk.main.model.CourseOneToOneInfo;
import com.valrevio.kdtk.main.model.CustomerCourseIndex;
import com.valrevio.kdtk.main.model.OrderCoupon;
import com.valrevio.kdtk.main.model.busevent.VipAdvertisementEvent;
import com.valrevio.kdtk.main.module.view.activity.SetTargetCollegeActivity;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 支付成功界面
 */
public class OrderSuccessActivity extends AppMvpActivity<OrderSuccessContract.Presenter> implements OrderSuccessContract.View, View.OnClickListener, PlatformActionListener {
    private final static String TAG = OrderSuccessActivity.class.getSimpleName();
    /**
     * Request code used by startForResult, so the caller can tell this screen's result apart in
     * its own onActivityResult.
     */
    public static final int ORDERSUCCESUUCODE = 0XAA;
    private RelativeLayout rlLeftBack;
    private TextView tvGoScan;
    private TextView tvStartClass;
    private ImageView imgBanner;
    private RelativeLayout rlStartClass;
    private TextView tvTitle;
    /**
     * Base share link; onCreate appends the order id, so order "123" gives a link ending in
     * "?oid=123".
     */
    private String shareUrl = Constants.ACTIVIT_URL + "/activity/coupon/?oid=";

    /**
     * The bundle must carry the keys read in onCreate: "bizTypePay", a numeric "orderId",
     * "courseId" and, for course purchases, "courseType".
     */
    public static void start(Context context, Bundle bundle) {
        Intent starter = new Intent(context, OrderSuccessActivity.class);
        starter.putExtras(bundle);
        context.startActivity(starter);
    }

    /**
     * Same extras as start, but launched with ORDERSUCCESUUCODE so the calling activity receives a
     * result when this screen closes.
     */
    public static void startForResult(Activity context, Bundle bundle) {
        Intent starter = new Intent(context, OrderSuccessActivity.class);
        starter.putExtras(bundle);
        context.startActivityForResult(starter, ORDERSUCCESUUCODE);
    }

    private ShareDialog shareDialog;
    /**
     * Picks the screen variant: 1, 6 and 36 are course purchases, 20 notes, 35 and 30 the two VIP
     * kinds, 40 course VIP, and any other value the question-bank case.
     */
    private int bizType;
    /**
     * Only read for course purchases and defaults to 1 when the key is absent; the click handlers
     * treat 1 as video, 2 as live and 3 as one-to-one, and it stays 0 otherwise.
     */
    private int courseType_;
    private String orderId_ = "";
    private String courseId_ = "";
    TextView tv_tips;//根据不同的业务类型显示不同的内容

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_pay_success);
        View viewById = findViewById(R.id.title_backround);
        setImmersionBar(viewById).statusBarDarkFont(true, 0.2f).init();
        // Must run before the bizType branch below, because that branch writes to views that
        // initView binds.
        initView();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            bizType = extras.getInt("bizTypePay");
            orderId_ = extras.getString("orderId");
            courseId_ = extras.getString("courseId");
            if (bizType == 1 || bizType == 6 || bizType == 36) {
                courseType_ = extras.getInt("courseType", 1);
            }
        }
        // Configured here, before any request returns, so the coupon dialog's share button finds
        // it ready with this order's link.
        shareDialog = new ShareDialog(this);
        shareDialog.setShareContent("考研不是一个人的战场，快来和我并肩战斗");
        shareDialog.setShareUrl(shareUrl + orderId_);
        shareDialog.setShareTitle("口袋题库考研——刷好题上好课");
        shareDialog.setShareImgUrl("http://img.quizapp.example/share_icon.png");

        if (bizType == 1 || bizType == 6 || bizType == 36) {
            rlStartClass.setVisibility(View.VISIBLE);
            tv_tips.setText("购买课程成功！");
            tvGoScan.setText("继续浏览");
            // For example, bizType 1 with courseType 3 labels the second button "返回课程" instead of
            // "开始上课".
            if (courseType_ == 3) {
                tvStartClass.setText("返回课程");
            } else {
                tvStartClass.setText("开始上课");
            }
        } else if (bizType == 20) {
            rlStartClass.setVisibility(View.VISIBLE);
            tv_tips.setText("购买笔记资料成功！");
            tvGoScan.setText("返回首页");
            tvStartClass.setText("继续浏览");
        } else if (bizType == 30 || bizType == 35) {
            if (bizType == 35) {
                tv_tips.setText("购买刷题大会员成功！");
            } else {
                tv_tips.setText("购买题库VIP成功！");
            }
            tvGoScan.setText("返回首页");
            // VIP purchases hide the second button, leaving only the return-to-home action.
            rlStartClass.setVisibility(View.GONE);
        } else if (bizType == 40) {
            tv_tips.setText("购买课程VIP成功！");
            tvGoScan.setText("返回首页");
            rlStartClass.setVisibility(View.GONE);
        } else {
            rlStartClass.setVisibility(View.VISIBLE);
            tv_tips.setText("购买题库成功！");
            tvGoScan.setText("返回首页");
            tvStartClass.setText("开始练习");
        }

        // The three requests run independently and their results can arrive in any order; orderId_
        // must be a decimal integer string, e.g. "1024" becomes 1024, or parseInt throws
        // NumberFormatException.
        getPresenter().requestOrderCoupon(Integer.parseInt(orderId_));
        getPresenter().requestCustomCourse();
        getPresenter().requestCourseInfo();

    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    public void initView() {
        rlLeftBack = (RelativeLayout) findViewById(R.id.rl_left_back);
        tvGoScan = (TextView) findViewById(R.id.tv_go_on);
        tvStartClass = (TextView) findViewById(R.id.tv_start);
        imgBanner = (ImageView) findViewById(R.id.img);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        rlStartClass = (RelativeLayout) findViewById(R.id.rl_start_class);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        tvTitle.setText("支付成功");
        rlLeftBack.setOnClickListener(this);
        tvGoScan.setOnClickListener(this);
        tvStartClass.setOnClickListener(this);
        //精选课程列表
        RecyclerView rvCustom = (RecyclerView) findViewById(R.id.fr_all_course_rv_custom);
        // Turning off nested scrolling and auto-measuring lets the grid take its full content
        // height; the RecyclerView must already have a layout manager from the layout, or
        // getLayoutManager returns null.
        rvCustom.setNestedScrollingEnabled(false);
        rvCustom.getLayoutManager().setAutoMeasureEnabled(true);
        customAdapter = new MockCourseGridRecyclerAdapter();
        //课程点击
        customAdapter.setItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Routes on the course's type string; a value other than "1", "2" or "3" opens
                // nothing, and the detail screens get 0, 0 here but 1, 0 from the start button.
                if (customAdapter.getItems().get(position).getCourseType().equals("1")) { //视频课详情页
                    CourseDetailActivity.start(OrderSuccessActivity.this, customAdapter.getItems().get(position).getId(), 0, 0);

                } else if (customAdapter.getItems().get(position).getCourseType().equals("2")) { //直播课详情页
                    LiveCourseDetailActivity.start(OrderSuccessActivity.this, customAdapter.getItems().get(position).getId(), 0, 0);

                } else if (customAdapter.getItems().get(position).getCourseType().equals("3")) { //一对一详情页
                    Bundle args = new Bundle();
                    args.putString("id_", "" + customAdapter.getItems().get(position).getId());
                    // Empty until updateCourseInfo has delivered the one-to-one info.
                    args.putString("consultedText", consultedText);
                    args.putString("courseName", customAdapter.getItems().get(position).getName());
                    OneToOneCourseDetialActivity.start(OrderSuccessActivity.this, args);
                }
            }
        });
        rvCustom.setAdapter(customAdapter);
    }

    @Override
    public OrderSuccessContract.Presenter createPresenter() {
        return new OrderSuccessPresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left_back: //返回
                onBackPressed();
                break;
            case R.id.tv_go_on://继续浏览
                // Course purchases return to the main page with index "1", every other type with
                // "0"; this screen finishes either way.
                if (bizType == 1 || bizType == 6 || bizType == 36) {
                    Bundle bundle = new Bundle();
                    bundle.putString("index", "1");
                    MainPageNewActivity.start(this, bundle);
                    finish();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("index", "0");
                    MainPageNewActivity.start(this, bundle);
                    finish();
                }
                break;
            case R.id.tv_start://开始上课
                if (bizType == 1 || bizType == 6 || bizType == 36) {
                    // courseId_ must be numeric here; the one-to-one screen gets type "1" and an
                    // empty course name, unlike the grid click, which passes the real name.
                    long courseID_ = Long.parseLong(courseId_);
                    if (courseType_ == 2) {
                        LiveCourseDetailActivity.start(this, courseID_, 1, 0);
                    } else if (courseType_ == 1) {
                        CourseDetailActivity.start(this, courseID_, 1, 0);
                    } else if (courseType_ == 3) {
                        Bundle args = new Bundle();
                        args.putString("id_", "" + courseID_);
                        args.putString("type", "1");
                        args.putString("courseName", "");
                        args.putString("consultedText", consultedText);
                        OneToOneCourseDetialActivity.start(this, args);
                    }
                } else {
                    if (bizType == 20) {
                        // The target-college screen opens without finishing this one, so pressing
                        // back returns here.
                        SetTargetCollegeActivity.start(this, 1);
                    } else {
                        // Expects the form "name-code-subjectId", e.g. "Math-301-5" gives name
                        // "Math", code 301 and subjectId 5; fewer than three parts throws, and
                        // code goes back out as a string, so "0301" becomes "301".
                        String[] split = Constants.SubjectNameAndCode.split("-");
                        String name = split[0];
                        int code = Integer.parseInt(split[1]);
                        int subjectId = Integer.parseInt(split[2]);
                        ModuleNewActivity.start(this, name, code + "", subjectId, 2, Integer.parseInt(courseId_));
                        finish();
                    }

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void refreshFailed(String message) {
        showErrorMessage(message);
    }

    //精选课程适配
    MockCourseGridRecyclerAdapter customAdapter;

    @Override
    public void updateCustomCourses(List<CustomerCourseIndex> customerCourseIndices) {
        List<Course> courseLists = new ArrayList<>();
        if (customerCourseIndices.size() > 0) {
            for (CustomerCourseIndex customerCourseIndex : customerCourseIndices) {
                courseLists.addAll(customerCourseIndex.getCourseVOList());
            }
            customAdapter.setItems(courseLists);
            customAdapter.notifyDataSetChanged();
        } else {
            customAdapter.setItems(courseLists);
            customAdapter.notifyDataSetChanged();
        }
    }

    /**
     * One-to-one consult text from updateCourseInfo, forwarded to OneToOneCourseDetialActivity
     * from both the grid and the start button.
     */
    private String consultedText = "";

    @Override
    public void updateOrderCoupon(OrderCoupon orderCoupon) {
        // A null coupon shows no dialog.
        if (orderCoupon != null) {
            showYouhuiQuanDialog(orderCoupon);
        }
    }

    @Override
    public void updateCourseInfo(CourseOneToOneInfo courseOneToOneInfo) {
        consultedText = courseOneToOneInfo.getConsultedText();
    }

    @Override
    public void onBackPressed() {
        // For VIP purchases, back posts VipAdvertisementEvent("2") before closing; the title-bar
        // back button also comes through here.
        if (bizType == 30 || bizType == 35) {
            EventBus.getDefault().post(new VipAdvertisementEvent("2"));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Builds a full-width coupon dialog each time it is called; share, close and the rules link
     * are its only actions.
     */
    private void showYouhuiQuanDialog(OrderCoupon orderCoupon) {
        View layout = getLayoutInflater().inflate(R.layout.dialog_youhuiquan, null);
        final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(layout, new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

        ImageView img_delete = (ImageView) layout.findViewById(R.id.img_delete);
        Button btnSend = (Button) layout.findViewById(R.id.btn_login);
        LinearLayout llRuleOne = (LinearLayout) layout.findViewById(R.id.ll_rule_one);
        ImageView imgIcon = (ImageView) layout.findViewById(R.id.img_01);
        TextView textViewNum = (TextView) layout.findViewById(R.id.tv_coupon_num);
        TextView textViewPrice = (TextView) layout.findViewById(R.id.tv_coupon_price);

        textViewNum.setText("" + orderCoupon.getQuantity());
        // Shows the total value, i.e. the per-coupon fee times the count, e.g. a fee of 10 and a
        // quantity of 3 display 30.
        textViewPrice.setText("" + orderCoupon.getInviteFeeYuan() * orderCoupon.getQuantity());

        // Loads the coupon banner cropped to fill, and shows img_yhj if the load fails.
        Glide.with(this).load(orderCoupon.getBanner()).centerCrop().error(R.drawable.img_yhj).into(imgIcon);

        llRuleOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.start(OrderSuccessActivity.this, "优惠券分享活动规则", Constants.ACTIVIT_URL + "/activity/coupon/rule/", "2");
            }
        });
        //点击分享
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the share dialog first, then closes the coupon dialog.
                shareDialog.show(OrderSuccessActivity.this);
                dialog.dismiss();
            }
        });
        //点击关闭
        img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //对话框
        Window window = dialog.getWindow();//得到对话框窗口的引用
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Sets the window's y offset to the display height in pixels; onWindowAttributesChanged
        // applies these values.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        // A touch outside does not close it; the close icon and the share button dismiss it.
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();
    }

    /**
     * Results of the activities started from this screen are not handled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        shareDialog.dismiss();
        Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        shareDialog.dismiss();
        Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(Platform platform, int i) {
        shareDialog.dismiss();
        Toast.makeText(this, "分享取消", Toast.LENGTH_SHORT).show();
    }
}
