/*
 * Shows one professional material fetched by its id, with prices, member count, number, service
 * and an HTML description, and lets the user share the app or start an order. onCreate reads the
 * id and title extras and asks the presenter for the detail. updateProfesstion fills the views and
 * stores the record that the buy button later reads, so buying does nothing until that record has
 * arrived. Share results come back through the PlatformActionListener methods, and each of them
 * shows a toast and dismisses the dialog.
 */
package com.valrevio.kdtk.main.body.professional;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.util.UiUtils;
import com.valrevio.kdtk.main.body.course.coursedetail.ShareDialog;
import com.valrevio.kdtk.main.body.course.order.OrderConfirmActivity;
import com.valrevio.kdtk.main.constant.Constants;
import com.valrevio.kdtk.main.model.ProfessionalInformationDetial;
import com.valrevio.kdtk.main.module.model.OrderConfirm;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;

import java.util.HashMap;

public class ProfessionalInformationDetialActivity extends AppMvpActivity<ProfessionalInformationDetialContract.Presenter> implements ProfessionalInformationDetialContract.View, View.OnClickListener, PlatformActionListener {

    private static final String TAG = ProfessionalInformationDetialActivity.class.getSimpleName();
    private ImageView topbar_iv_left;
    private ImageView topbar_iv_right;
    private TextView topbar_tv_center;
    /**
     * Record id from the extras. It stays 0 until onCreate reads it.
     */
    private int id = 0;
    private String title_ = "";

    private ImageView imgIcon;
    private TextView tvTitle, tvPrice, tvOiginPrice, tvNum, tv_order_num, tv_order_service, tv_desc, tv_buy;
    private ShareDialog shareDialog;
    /**
     * Last detail received. It is null until updateProfesstion runs, and taps on tv_buy are
     * ignored while it is null.
     */
    private ProfessionalInformationDetial professionalInformationDetialBuy;

    /**
     * Expects extras "id" (int) and "title" (String), as put by the list screen's goProfession.
     */
    public static void start(Context context, Bundle bundle) {
        Intent starter = new Intent(context, ProfessionalInformationDetialActivity.class);
        starter.putExtras(bundle);
        context.startActivity(starter);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_professional_information_detail);
        View topBarView = findViewById(R.id.include_topbar_ll);
        setImmersionBar(topBarView)
                .statusBarDarkFont(true, 0.2f)
                .init();
        initView();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            id = bundle.getInt("id");
            title_ = bundle.getString("title");
            // The request is sent before the title is set, and the reply fills the remaining views
            // later.
            getPresenter().requestProfessionInfoDetial(id);
            // Same rule as the list screen: a title over 11 characters keeps its first 11 and gets
            // "..." appended.
            if (title_.length() > 11) {
                topbar_tv_center.setText(title_.substring(0, 11) + "...");
            } else {
                topbar_tv_center.setText(title_);
            }
        }
        shareDialog = new ShareDialog(this);
        initShareDialog();
    }

    public void initView() {
        topbar_iv_left = (ImageView) findViewById(R.id.topbar_iv_left);
        topbar_tv_center = (TextView) findViewById(R.id.topbar_tv_center);
        topbar_iv_right = (ImageView) findViewById(R.id.topbar_iv_right);

        imgIcon = (ImageView) findViewById(R.id.img_icon);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvOiginPrice = (TextView) findViewById(R.id.tv_original_price);
        tvNum = (TextView) findViewById(R.id.tv_buy_num);
        tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        tv_order_service = (TextView) findViewById(R.id.tv_order_service);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        tv_buy = (TextView) findViewById(R.id.tv_buy);


        topbar_iv_left.setOnClickListener(this);
        topbar_iv_right.setOnClickListener(this);
        topbar_iv_right.setVisibility(View.VISIBLE);
        tv_buy.setOnClickListener(this);

    }

    /**
     * Replaces shareDialog with a new instance and sets fixed share text, link, title and image
     * that do not depend on the record shown.
     */
    private void initShareDialog() {
        shareDialog = new ShareDialog(this);
        shareDialog.setShareContent("口袋题库APP");
        shareDialog.setShareUrl(Constants.net_url);
        shareDialog.setShareTitle("口袋题库考研——刷好题上好课");
        shareDialog.setShareImgUrl("http://img.example/share_icon.png");
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    public ProfessionalInformationDetialContract.Presenter createPresenter() {
        return new ProfessionalInformationDetialPresenter();
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.topbar_iv_left:
                finish();
                break;
            case R.id.topbar_iv_right:
                // Opens the share dialog configured in initShareDialog.
                shareDialog.show(this);
                break;
            case R.id.tv_buy:
                // Nothing happens on a tap until a detail has loaded.
                if (professionalInformationDetialBuy != null) {
                    Bundle bundle = new Bundle();
                    // Builds the order summary from the loaded record: its id, its number as
                    // edition name, its image, name and detail text, and its prices, with an
                    // address required. The summary travels as a Parcelable extra to
                    // OrderConfirmActivity.
                    OrderConfirm orderConfirm = OrderConfirm.builder()
                            .setTypePay(20)
                            .setCourseType(1)
                            .setId(professionalInformationDetialBuy.getId())
                            .setEditionId(0)
                            .setEditionName(professionalInformationDetialBuy.getNumber())
                            .setCoverImg(professionalInformationDetialBuy.getImageUrl())
                            .setNeedAddr(true)
                            .setName(professionalInformationDetialBuy.getName())
                            .setDesc(professionalInformationDetialBuy.getDetail())
                            .setPriceYuan(professionalInformationDetialBuy.getSalePrice())
                            .setSalePriceYuan(professionalInformationDetialBuy.getFixedPrice())
                            .build();
                    bundle.putParcelable("orderConfirm", orderConfirm);
                    OrderConfirmActivity.start(this, bundle);
                }
                break;

        }
    }

    @Override
    public void updateProfesstion(ProfessionalInformationDetial professionalInformationDetial) {
        professionalInformationDetialBuy = professionalInformationDetial;
        // Falls back to image_placeholder when the image fails to load.
        Glide.with(this).load(professionalInformationDetial.getImageUrl()).error(R.drawable.image_placeholder).into(imgIcon);
        tvTitle.setText(professionalInformationDetial.getName());
        tvPrice.setText("¥" + professionalInformationDetial.getOriginPriceYuan());
        tvOiginPrice.setText("¥" + professionalInformationDetial.getPriceYuan());
        // Draws the second price label with a strike-through.
        tvOiginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // The struck-through label shows only when the fixed price is above 0. At 0 it is removed
        // from the layout.
        if (professionalInformationDetial.getFixedPrice() > 0) {
            tvOiginPrice.setVisibility(View.VISIBLE);
        } else {
            tvOiginPrice.setVisibility(View.GONE);
        }
        // Concatenating with "" turns the member count into text. Passing the int directly would
        // make setText read it as a resource id.
        tvNum.setText("" + professionalInformationDetial.getMemberCount());
        tv_order_num.setText("编号：" + professionalInformationDetial.getNumber());
        tv_order_service.setText("服务:" + professionalInformationDetial.getService());
        // Renders the detail as HTML sized to the screen width in pixels.
        UiUtils.fillTextViewWithHtml(tv_desc, professionalInformationDetial.
                getDetail(), 1, UiUtils.
                getDisplayMetric(this).widthPixels);

    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // makeText returns a Toast, so the instanceof check always sends it to VdsAgent.showToast.
        Toast toast = Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT);
        if (!(toast instanceof Toast)) {
            toast.show();
        } else {
            VdsAgent.showToast(toast);
        }
        // The share dialog closes whatever the result, and onError and onCancel end the same way.
        shareDialog.dismiss();
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        Toast toast = Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT);
        if (!(toast instanceof Toast)) {
            toast.show();
        } else {
            VdsAgent.showToast(toast);
        }
        shareDialog.dismiss();
    }

    @Override
    public void onCancel(Platform platform, int i) {
        Toast toast = Toast.makeText(this, "分享取消", Toast.LENGTH_SHORT);
        if (!(toast instanceof Toast)) {
            toast.show();
        } else {
            VdsAgent.showToast(toast);
        }
        shareDialog.dismiss();
    }
}
