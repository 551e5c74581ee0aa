/*
 * Shows a VIP offer screen made of a top bar, a web page loaded from Constants.ACTIVIT_URL plus
 * "/questionIntroduce/", and a grid of course editions. onCreate reads an optional "type" extra,
 * builds the views, then asks the presenter for the VIP data. updateVipContent keeps that data in
 * courseVipContent, sets the title and refills datas, the list bound to the grid adapter. Two
 * actions stay inert until that data has arrived: a buy link caught in the WebView, which opens
 * order confirmation for a result, and the top-right share button. A successful order is reported
 * back to this screen's caller and the screen closes, and share outcomes are handled in the
 * PlatformActionListener callbacks.
 */
package com.valrevio.kdtk.main.body.course.vip;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.core.util.AppUtils;
import com.valrevio.kdtk.main.body.adapter.gridviewadapter.RadioAdapter;
import com.valrevio.kdtk.main.body.course.coursedetail.ShareDialog;
import com.valrevio.kdtk.main.body.course.order.OrderConfirmActivity;
import com.valrevio.kdtk.main.constant.Constants;
import com.valrevio.kdtk.main.model.CourseVipContent;
import com.valrevio.kdtk.main.module.model.OrderConfirm;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Vip课程页面
 */
public class VipCourseActivity extends AppMvpActivity<VipCourseContract.Presenter>
        implements VipCourseContract.View, View.OnClickListener, PlatformActionListener {
    /**
     * Request code for the order confirmation screen, matched in onActivityResult.
     */
    public static final int REQUEST_BUY_VIP_SECOND = 10052;
    private ImageView rlLeftBack;
    private TextView tvTitle;
    private ImageView imgRight;
    private TextView tvOpen;
    private GridView gridview;
    private RadioAdapter adapter;
    private ShareDialog shareDialog;
    private WebView webView;
    private String type ="";
    private CourseVipContent courseVipContent;
    /**
     * updateVipContent clears and refills this same instance rather than reassigning it, then
     * notifies the adapter it was bound to.
     */
    private List<CourseVipContent.CourseEdition> datas =new ArrayList<>();

    /**
     * Needs an Activity, because the result comes back to that Activity's onActivityResult.
     */
    public static void startForResult(Activity context, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, VipCourseActivity.class);
        intent.putExtras(bundle);
        context.startActivityForResult(intent,requestCode);
    }
    public static void start(Context context, Bundle bundle) {
        Intent starter = new Intent(context, VipCourseActivity.class);
        starter.putExtras(bundle);
        context.startActivity(starter);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_course_vip);
        View view = findViewById(R.id.include_topbar_ll);
        setImmersionBar(view).statusBarDarkFont(true,0.2f).init();//指定子类View进行沉浸
        shareDialog = new ShareDialog(this);

        // With no extras, type keeps "". A bundle without the key makes getString return null, so
        // type becomes null.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            type = bundle.getString("type");
        }
        // The views and adapter must exist before the request, because updateVipContent writes to
        // tvTitle and adapter.
        initView();
        getPresenter().requestVipInfo();
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    public void initView(){
        rlLeftBack = (ImageView) findViewById(R.id.topbar_iv_back);
        tvTitle = (TextView) findViewById(R.id.topbar_tv_title);
        tvOpen = (TextView) findViewById(R.id.tv_start);
        imgRight = (ImageView) findViewById(R.id.topbar_iv_right);
        gridview = (GridView) findViewById(R.id.gridview);
        // The right icon is shown because initWebview turns it into the share button.
        imgRight.setVisibility(View.VISIBLE);

        rlLeftBack.setOnClickListener(this);

        // initWebview also wires the share button and starts the page load.
        initWebview();
        initGridView();
    }

    private void initGridView() {
        adapter = new RadioAdapter(this);
        // The grid starts empty; datas is filled only when updateVipContent arrives.
        adapter.bindData(datas);
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
            }
        });
    }

    private void initWebview() {

        webView = (WebView) findViewById(R.id.ac_web_view_wv);

        // JavaScript, DOM storage, database and file access are enabled for the page.
        // LOAD_NO_CACHE makes each load go to the network, and zoom works by gesture with the
        // on-screen controls hidden.
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDisplayZoomControls(false);

        webView.getSettings().setUserAgentString(AppUtils.getUserAgentString("kdtk"));

        webView.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 在 return 之前拦截，把点击事件给停止掉
                if(url.contains("kdtkapp") && url.contains("qBank/vip")) {
                    view.stopLoading();
                    if (courseVipContent != null) {
                        Bundle bundle = new Bundle();
                        // The order uses pay type 40, ids of zero and no delivery address. Its
                        // price and validity days come from the server content, and the days are
                        // turned into a String.
                        OrderConfirm orderConfirm = OrderConfirm.builder().setTypePay(40)
                                .setId(0)
                                .setEditionId(0)//具体的id
                                .setNeedAddr(false)//是否需要快递地址
                                .setName("课堂VIP")
                                .setDesc("开通即可享受所选课程")
                                .setPriceYuan(courseVipContent.getPrice())//double 类型
                                .setValidityDate(courseVipContent.getDays() + "")
                                .build();
                        bundle.putParcelable("orderConfirm", orderConfirm);
                        String courseMapJson = "[ {'id' : 316,'name':'政治' }, {'id' : 316,'name':'政治' } ]";
                        bundle.putString("selectedCourses", courseMapJson);
                        //到点击购买VIP二级页面 orderconfirm
                        OrderConfirmActivity.startForResult(VipCourseActivity.this, bundle, REQUEST_BUY_VIP_SECOND);
                    }
                    return true;
                }

                // False is returned for any other URL, so the WebView goes on to handle the load
                // itself.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The share button does nothing until the VIP content has loaded.
                if (courseVipContent != null) {
                    // From API 23 the storage permission is checked at runtime. If it is granted,
                    // the dialog opens with the share content. If not, the permission is requested
                    // and no dialog opens on that tap. Below API 23 the dialog opens directly.
                    if (Build.VERSION.SDK_INT >= 23) {
                        int REQUEST_CODE_CONTACT = 123;
                        String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        //验证是否许可权限
                        boolean havePremiss = ContextCompat.checkSelfPermission(
                                VipCourseActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED;
                        if (havePremiss) {
                            shareDialog.show(VipCourseActivity.this);
                            shareDialog.setShareContent(courseVipContent.getShareContent());
                            // The share link is the same intro URL the WebView loads below.
                            shareDialog.setShareUrl(Constants.ACTIVIT_URL + "/questionIntroduce/");
                            shareDialog.setShareTitle(courseVipContent.getShareTitle());
                            shareDialog.setShareImgUrl(courseVipContent.getShareImg());
                        } else {
                            //申请权限 - WRITE_EXTERNAL_STORAGE
                            ActivityCompat.requestPermissions(VipCourseActivity.this, mPermissionList, REQUEST_CODE_CONTACT);
                        }
                    }else {
                        shareDialog.show(VipCourseActivity.this);
                        shareDialog.setShareContent(courseVipContent.getShareContent());
                        shareDialog.setShareUrl(Constants.ACTIVIT_URL + "/questionIntroduce/");
                        shareDialog.setShareTitle(courseVipContent.getShareTitle());
                        shareDialog.setShareImgUrl(courseVipContent.getShareImg());
                    }
                }
            }
        });
        WebView webView1 = webView;
        String url = Constants.ACTIVIT_URL + "/questionIntroduce/";
        if (!(webView1 instanceof View)) {
            webView1.loadUrl(url);
        } else {
            VdsAgent.loadUrl(webView1, url);
        }    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);

        // Only the back icon is registered with this listener, and it simply finishes the screen.
        switch (view.getId()) {
            case R.id.topbar_iv_back:
                this.finish();
                break;
        }
    }




    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for REQUEST_BUY_VIP_SECOND acts: an empty Intent is returned to this
        // screen's caller with RESULT_OK and the screen closes. Any other result leaves the screen
        // open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_BUY_VIP_SECOND:
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public VipCourseContract.Presenter createPresenter() {
        return new VipCoursePresenter();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed and the field cleared when the screen goes away.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void updateVipContent(CourseVipContent courseVipContent) {
        // The field is assigned even when the value is null. A null turns the buy and share
        // actions off again but keeps the old title and grid items.
        this.courseVipContent = courseVipContent;
        if (this.courseVipContent != null) {
            tvTitle.setText(this.courseVipContent.getTitle());
            datas.clear();
            datas.addAll(this.courseVipContent.getCourseEditions());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Each of the three share callbacks shows a short toast for its outcome (success, failure or
     * cancel) and then dismisses the share dialog.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        Toast toast = Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT);
        if (!(toast instanceof Toast)) {
            toast.show();
        } else {
            VdsAgent.showToast(toast);
        }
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
