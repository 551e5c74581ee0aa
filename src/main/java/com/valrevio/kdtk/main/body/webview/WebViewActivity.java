/*
 * Hosts a WebView whose content depends on the type extra: a passed-in URL, plain text shown in a
 * text view, or a link the presenter fetches and delivers to updateLinkUrl. In-page navigations to
 * kdtkapp URLs become native actions, such as share dialogs, login, course, teacher and knowledge
 * screens, order confirmation and tab switches. VIP data arrives through updateVipContent and
 * fills the price, validity and share fields that the order and share paths read later. When a
 * page asks for login, the target URL is kept in loginUrl and later reloaded by loadWebView, which
 * the presenter drives between listenEvent in onResume and stopListenEvent in onDestroy.
 * onActivityResult returns file, camera and recording results to the page, either through the
 * chrome client's pending upload callbacks or a JavaScript call.
 */
package com.valrevio.kdtk.main.body.webview;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.been.TurnIndex;
import com.valrevio.kdtk.core.network.ApiUtils;
import com.valrevio.kdtk.core.util.AppUtils;
import com.valrevio.kdtk.core.util.StringUtils;
import com.valrevio.kdtk.main.body.course.coursedetail.CourseDetailActivity;
import com.valrevio.kdtk.main.body.course.coursedetail.ShareDialog;
import com.valrevio.kdtk.main.body.course.coursedetail.livecourse.LiveCourseDetailActivity;
import com.valrevio.kdtk.main.body.course.order.OrderConfirmActivity;
import com.valrevio.kdtk.main.body.course.teacherdetail.TeacherDetailActivity;
import com.valrevio.kdtk.main.body.login.LoginActivity;
import com.valrevio.kdtk.main.body.question.knowledge.KnowledgePointActivity;
import com.valrevio.kdtk.main.body.webview.mywebviewdemo.customwebview.mywebview.MyWebChromeClient;
import com.valrevio.kdtk.main.body.webview.mywebviewdemo.customwebview.mywebview.WebViewJSInterface;
import com.valrevio.kdtk.main.body.webview.mywebviewdemo.customwebview.utils.GetPathFromUri4kitkat;
import com.valrevio.kdtk.main.body.webview.mywebviewdemo.customwebview.utils.WebviewGlobals;
import com.valrevio.kdtk.main.model.AppContent;
import com.valrevio.kdtk.main.model.PostgraduateDaily;
import com.valrevio.kdtk.main.model.VipContent;
import com.valrevio.kdtk.main.model.event.WebViewEvent;
import com.valrevio.kdtk.main.module.model.OrderConfirm;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;

import io.rong.eventbus.EventBus;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.json.JSONObject;

@Route(path = "/webview/WebViewActivity")
public class WebViewActivity extends AppMvpActivity<WebViewContract.Presenter> implements WebViewContract.View, PlatformActionListener {
    /**
     * Set to null in onDestroy after it is destroyed.
     */
    private WebView webView;
    /**
     * Supplies the current share title and URL when the share icon is tapped, and holds the
     * pending file upload callbacks that onActivityResult completes and clears.
     */
    private MyWebChromeClient webChromeClient;
    private static final String TAG = WebViewActivity.class.getSimpleName();
    private static final String KEY_TITLE = "ac_web_view_title";
    private static final String KEY_URL = "ac_web_view_url";
    private static final String KEY_TYPE = "ac_web_view_type";
    /**
     * True when no title extra was passed; onPageFinished then fills the top bar from the page
     * title.
     */
    boolean useWebViewTitle = false;
    /**
     * shareTitle and shareUrl are refreshed from the chrome client on each share click; the three
     * fields below are filled from VIP info in updateVipContent.
     */
    private String shareTitle = "";
    private String vipShareTitle = "";
    private String shareUrl = "";
    private String shareImgUrl = "";
    private String shareContent = "";
    private ConstraintLayout lyContent;
    private TextView tvContent;
    private ShareDialog shareDialog;
    /**
     * The last VIP info from the presenter, or null until it arrives or when a null answer
     * replaces it; the bigVip purchase links only stop loading while it is null.
     */
    private VipContent vipContent_;
    /**
     * Set from the pic, video, audio or file parameter of a kdtkapp share link; it is only written
     * in this class.
     */
    private String sourseUrl = "";
    /**
     * Decoded target page from a kdtkapp login link, loaded again by loadWebView.
     */
    private String loginUrl = "";
    private String url_load = "";
    /**
     * Page type from the extras; null becomes "3" in onCreate, and any value other than 2, 3 or 4
     * is parsed as an int for requestLinkUrl.
     */
    private String type = "";
    /**
     * Overwritten by updateVipContent and by each bigVip link, so the course VIP order uses
     * whichever value was written last.
     */
    private int mPrice = 0;
    /**
     * VIP validity in days as text, e.g. 365 becomes "365"; empty until VIP info arrives.
     */
    private String mValidDays = "";
    /**
     * The three extras are read back in onCreate under the same keys.
     */
    public static void start(Context context, String title, String url, String type) {
        Intent starter = new Intent(context, WebViewActivity.class);
        starter.putExtra(KEY_TITLE, title);
        starter.putExtra(KEY_URL, url);
        starter.putExtra(KEY_TYPE, type);
        context.startActivity(starter);
    }

    /**
     * Navigates to the route "/app/activity", not to this class's own route, and writes the extra
     * keys as literals that match KEY_TITLE, KEY_URL and KEY_TYPE.
     */
    public static void startWithRouterInModule(String title,  String url, String type, Activity activity){

        ARouter.getInstance()
                .build("/app/activity")
                .withString("ac_web_view_title", title)
                .withString("ac_web_view_url", url)
                .withString("ac_web_view_type",type)
                .navigation(activity);
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_web_view);

        View toolbar = findViewById(R.id.top_title_bar);
        setImmersionBar(toolbar).statusBarDarkFont(true,0.2f).init();

        Intent intent = getIntent();
        final String title = intent.getStringExtra(KEY_TITLE);
        url_load = intent.getStringExtra(KEY_URL);
        type = intent.getStringExtra(KEY_TYPE);
        // A null or empty title hands the top bar over to the page title.
        useWebViewTitle = TextUtils.isEmpty(title);

        shareDialog = new ShareDialog(this);

        final TextView tvTitle = findViewById(R.id.topbar_tv_title);
        tvTitle.setText(useWebViewTitle ? "" : title);
        final ImageView ivRight = findViewById(R.id.topbar_iv_right);
        webView = findViewById(R.id.ac_web_view_wv);
        lyContent = findViewById(R.id.content_layout);
        tvContent = findViewById(R.id.content_tv);
        // JavaScript, DOM storage and database are enabled for the loaded pages; gesture zoom is
        // allowed while the on-screen zoom buttons are hidden.
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDisplayZoomControls(false);
        String ua=webView.getSettings().getUserAgentString();
        // The user agent becomes the default string, then ";", then the string AppUtils builds
        // from "kdtk".
        webView.getSettings().setUserAgentString(ua + ";"+ AppUtils.getUserAgentString("kdtk"));
        // Downloads are handed to an external ACTION_VIEW activity for the URL; the MIME type,
        // disposition and length arguments are ignored.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String s1, String s2, String s3, long l) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (useWebViewTitle && !TextUtils.isEmpty(view.getTitle()) && !view.getUrl().contains(view.getTitle())) {
                    tvTitle.setText(view.getTitle());
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view,String url) {
                if (url.contains("kdtkapp")){
                    if (url.contains("share")) {
                        view.stopLoading();
                        String[] shareData = url.split("url=")[1].split("&");
                        try {
                            String share_url_="";
                            // Each part is URL-decoded as UTF-8, then its key prefix is removed
                            // with replaceAll.
                            share_url_+=java.net.URLDecoder.decode(shareData[0],"utf-8");
                            String share_title_="";
                            share_title_+=java.net.URLDecoder.decode(shareData[1],"utf-8").replaceAll("title=","");
                            String share_content_="";
                            share_content_+=java.net.URLDecoder.decode(shareData[2],"utf-8").replaceAll("desc=","");
                            // sourseUrl is replaced only when the fourth parameter names one of
                            // the four keys; otherwise it keeps its earlier value.
                            if (shareData[3].contains("pic=")){
                                sourseUrl="";
                                sourseUrl+=java.net.URLDecoder.decode(shareData[3],"utf-8").replaceAll("pic=","");
                            }
                            else if (shareData[3].contains("video=")){
                                sourseUrl="";
                                sourseUrl+=java.net.URLDecoder.decode(shareData[3],"utf-8").replaceAll("video=","");
                            }
                            else if (shareData[3].contains("audio=")){
                                sourseUrl="";
                                sourseUrl+=java.net.URLDecoder.decode(shareData[3],"utf-8").replaceAll("audio=","");
                            }
                            else if (shareData[3].contains("file=")){
                                sourseUrl="";
                                sourseUrl+= java.net.URLDecoder.decode(shareData[3],"utf-8").replaceAll("file=","");
                            }
                            // Android 6.0（API 23）以上需要动态申请存储权限
                            if (Build.VERSION.SDK_INT >= 23) {
                                int checkCallPhonePermission = ContextCompat.checkSelfPermission(WebViewActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                if (checkCallPhonePermission == PackageManager.PERMISSION_DENIED) {
                                    String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                    ActivityCompat.requestPermissions(WebViewActivity.this, mPermissionList, 123);
                                }
                                else
                                {
                                    shareDialog.show(WebViewActivity.this);
                                    shareDialog.setShareContent(share_content_);
                                    shareDialog.setShareUrl(share_url_);
                                    shareDialog.setShareTitle(share_title_);
                                }
                            }else{
                                shareDialog.show(WebViewActivity.this);
                                shareDialog.setShareContent(share_content_);
                                shareDialog.setShareUrl(share_url_);
                                shareDialog.setShareTitle(share_title_);
                            }
                            // The share link itself is never loaded in the WebView.
                            return true;
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    else if (url.contains("login")) {
                        // Everything after the first "url=" is the target page; it is decoded and
                        // kept in loginUrl, and LoginActivity is opened with type "3".
                        String str_url = url.split("url=")[1];
                        try {
                            loginUrl = "";
                            loginUrl += java.net.URLDecoder.decode(str_url, "utf-8");
                            Bundle bundle = new Bundle();
                            bundle.putString("type", "3");
                            LoginActivity.start(WebViewActivity.this, bundle);
                            view.stopLoading();
                            return true;
                        }catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    else if (url.contains("course"))
                    {
                        if (url.contains("courseType")){
                            String[] courseids = url.toString().split("&");
                            String[] id = courseids[0].split("=");
                            String[] type = courseids[1].split("=");
                            if (type[1].equals("1"))
                            {
                                long courseid = Long.parseLong(id[1]);
                                CourseDetailActivity.start(WebViewActivity.this, courseid,0,0);
                            }
                            else
                            {
                                long courseid = Long.parseLong(id[1]);
                                LiveCourseDetailActivity.start(WebViewActivity.this, courseid,0,0);
                            }
                        }
                        else if (url.contains("vip"))
                        {
                            view.stopLoading();
                            Bundle bundle = new Bundle();
                            // setCoverImg receives the field type, the page type string, because
                            // the local array is scoped to the courseType block. The price is the
                            // current mPrice.
                            OrderConfirm orderConfirm = OrderConfirm.builder()
                                    .setTypePay(40)
                                    .setId(0)
                                    .setEditionId(0)
                                    .setCoverImg(type)
                                    .setNeedAddr(false)
                                    .setName("课程VIP")
                                    .setDesc("开通即可享受所选课程")
                                    .setPriceYuan(mPrice)
                                    .setValidityDate(mValidDays)
                                    .build();
                            bundle.putParcelable("orderConfirm", orderConfirm);
                            String[] courseids = url.split("=");
                            if (courseids.length==1)
                                showToast("请勾选开通的课程");
                            else if (courseids.length==2)
                            {
                                final List<String> courseidlist = Arrays.asList(courseids[1].split(","));
                                if (courseidlist.size()<=3){
                                    bundle.putString("selectedCourses",courseids[1]);
                                    OrderConfirmActivity.startForResult(WebViewActivity.this, bundle, 10052);
                                }
                                else{
                                    showToast("最多选择三门课程");
                                }
                            }
                        }
                        else {
                            String[] str_ = url.split("=");
                            long courseid = Long.parseLong(str_[1]);
                            CourseDetailActivity.start(WebViewActivity.this, courseid,0,0);
                        }
                        // Every course variant stops loading and consumes the URL, even when no
                        // screen was opened.
                        view.stopLoading();
                        return true;
                    }
                    else if (url.contains("teacher")){
                        // Without an "=" no screen opens, but the link is still consumed.
                        String[] teacherids = url.split("=");
                        if (teacherids.length>1)
                        {
                            int teacherid = Integer.parseInt(teacherids[1]);
                            TeacherDetailActivity.start(WebViewActivity.this, teacherid);
                        }
                        return true;
                    }
                    else if (url.contains("instructor")){
                        String[] str_ = url.split("=");
                        long teacherid = Long.parseLong(str_[1]);
                        TeacherDetailActivity.start(WebViewActivity.this, teacherid);
                        view.stopLoading();
                        return true;
                    }
                    else if (url.contains("knowledge"))
                    {
                        // The number after the first "=" becomes the int channelId extra; title is
                        // empty and type is "1".
                        String[] knowledgeids = url.split("=");
                        Intent intent = new Intent(WebViewActivity.this,KnowledgePointActivity.class);
                        intent.putExtra("title","");
                        intent.putExtra("type","1");
                        intent.putExtra("channelId", Integer.parseInt(knowledgeids[1]));
                        WebViewActivity.this.startActivity(intent);
                        view.stopLoading();
                        return true;
                    }
                    // Each of the three bigVip links stops loading and consumes the URL, but
                    // builds an order only when VIP info has arrived.
                    if (url.contains("qBank/bigVip199"))
                    {
                        view.stopLoading();
                        if (vipContent_!=null) {
                            // The member price is written into mPrice, which a later course VIP
                            // order also reads.
                            mPrice = vipContent_.getQuestionPrice();
                            Bundle bundle = new Bundle();
                            OrderConfirm orderConfirm = OrderConfirm.builder()
                                    .setTypePay(30)
                                    .setId(0)
                                    .setEditionId(0)
                                    .setCoverImg(type)
                                    .setNeedAddr(false)
                                    .setName("刷题会员")
                                    .setDesc("购买刷题会员即可免费使用所有题库内容")
                                    .setPriceYuan(mPrice)
                                    .setValidityDate(mValidDays)
                                    .build();
                            bundle.putParcelable("orderConfirm", orderConfirm);
                            OrderConfirmActivity.startForResult(WebViewActivity.this, bundle, 10052);
                        }
                        return true;
                    }
                    else if (url.contains("qBank/bigVip299"))
                    {
                        view.stopLoading();
                        if (vipContent_!=null) {
                            mPrice = vipContent_.getPrice();
                            Bundle bundle = new Bundle();
                            OrderConfirm orderConfirm = OrderConfirm.builder()
                                    .setTypePay(35)
                                    .setId(0)
                                    .setEditionId(0)
                                    .setCoverImg(type)
                                    .setNeedAddr(false)
                                    .setName("刷题大会员")
                                    .setDesc("购买刷题大会员即可免费使用所有题库内容")
                                    .setPriceYuan(mPrice)
                                    .setValidityDate(mValidDays)
                                    .build();
                            bundle.putParcelable("orderConfirm", orderConfirm);
                            OrderConfirmActivity.startForResult(WebViewActivity.this, bundle, 10052);
                        }
                        return true;
                    }
                    else if (url.contains("qBank/bigVip100"))
                    {
                        view.stopLoading();
                        if (vipContent_!=null) {
                            // The upgrade price is the difference of the two VIP prices; e.g.
                            // getPrice 300 and getQuestionPrice 200 give 100.
                            mPrice = vipContent_.getPrice()-vipContent_.getQuestionPrice();
                            Bundle bundle = new Bundle();
                            OrderConfirm orderConfirm = OrderConfirm.builder()
                                    .setTypePay(37)
                                    .setId(0)
                                    .setEditionId(0)
                                    .setCoverImg(type)
                                    .setNeedAddr(false)
                                    .setName("升级大礼包")
                                    .setDesc("升级大礼包即可免费使用所有题库内容")
                                    .setPriceYuan(mPrice)
                                    .setValidityDate(mValidDays)
                                    .build();
                            bundle.putParcelable("orderConfirm", orderConfirm);
                            OrderConfirmActivity.startForResult(WebViewActivity.this, bundle, 10052);
                        }
                        return true;
                    }
                    else if (url.contains("sttk")){
                        view.stopLoading();
                        EventBus.getDefault().post(new TurnIndex(0));
                        WebViewActivity.this.finish();
                        return true;
                    }
                    else if (url.contains("stkc")){
                        view.stopLoading();
                        EventBus.getDefault().post(new TurnIndex(1));
                        WebViewActivity.this.finish();
                        return true;
                    }
                    else if (url.contains("stmk")){
                        view.stopLoading();
                        EventBus.getDefault().post(new TurnIndex(2));
                        WebViewActivity.this.finish();
                        return true;
                    }
                }
                else if(url.startsWith("weixin://")){ //交给微信处理
                    // weixin: links go to an external app; if none handles them an error is shown,
                    // and either way the WebView does not try to load them.
                    view.stopLoading();
                    try{
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        startActivity(intent);
                    }
                    catch (ActivityNotFoundException e) {
                        showErrorMessage("请安装微信最新版！");
                    }
                    return true;
                }
                // Ordinary URLs, and kdtkapp URLs that matched no key, are left for the WebView to
                // load.
                return false;
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Pages whose URL contains questionIntroduce or courseIntroduce ask the presenter
                // for VIP info as they start loading, which feeds updateVipContent and the
                // purchase and share paths.
                if (url.contains("questionIntroduce"))
                {
                    getPresenter().requestVipInfo();
                }
                else if (url.contains("courseIntroduce"))
                {
                    getPresenter().requestCourseVipInfo();
                }
            }
        });
        webChromeClient = new MyWebChromeClient(this, webView);
        // The chrome client is installed through VdsAgent instead of calling setWebChromeClient
        // directly.
        VdsAgent.setWebChromeClient(webView, webChromeClient);
        if(type==null)
            type="3";
        // "3" and "2" copy cookies and load the URL, with the share icon hidden for "3" and shown
        // for "2". "4" loads http and https links without copying cookies, or shows the text
        // itself. Any other value must be numeric; it is parsed, and the presenter fetches the
        // link for updateLinkUrl.
        switch (type) {
            case "3": //加载链接，不能分享，无按钮
            case "2": //加载链接，能分享，顶部右侧有分享按钮
                if (!StringUtils.isEmpty(url_load)) {
                    loadCookieForUrl(url_load);
                    VdsAgent.loadUrl(webView, url_load);
                    if (type.equals("3"))
                        ivRight.setVisibility(View.GONE);
                    else
                        ivRight.setVisibility(View.VISIBLE);
                } else
                    showToast("网页链接为空");
                break;
            case "4": //加载链接或直接显示文字
                if (!StringUtils.isEmpty(url_load)) {
                    // startsWith("http") also matches https links; anything else is treated as
                    // text to display.
                    if (url_load.startsWith("http"))
                    {
                        VdsAgent.loadUrl(webView, url_load);
                        lyContent.setVisibility(View.GONE);
                        tvContent.setVisibility(View.GONE);
                    }
                    else
                    {
                        lyContent.setVisibility(View.VISIBLE);
                        tvContent.setVisibility(View.VISIBLE);
                        tvContent.setText(url_load);
                    }
                    ivRight.setVisibility(View.GONE);
                } else
                    showToast("网页链接为空");
                break;
            default:
                getPresenter().requestLinkUrl(Integer.parseInt(type)); //请求链接
                ivRight.setVisibility(View.VISIBLE);
                break;
        }

        // VIP info is requested for every page type, in addition to the requests made in
        // onPageStarted.
        getPresenter().requestVipInfo(); //请求分享信息

        ImageView ivLeft = findViewById(R.id.topbar_iv_back);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The back icon walks the WebView history before leaving the screen.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    onBackPressed();
                }
            }
        });
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Share data is read when the icon is tapped, so it reflects the page shown at
                // that moment; without a chrome client the earlier values remain.
                if (webChromeClient != null) {
                    shareTitle = webChromeClient.getShareTitle();
                    shareUrl = webChromeClient.getShareUrl();
                }
                // Android 6.0（API 23）以上需要动态申请存储权限
                if (Build.VERSION.SDK_INT >= 23) {
                    int checkCallPhonePermission = ContextCompat.checkSelfPermission(WebViewActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    // As with share links, a denied permission only triggers the request, and the
                    // user must tap again after granting it.
                    if (checkCallPhonePermission == PackageManager.PERMISSION_DENIED) {
                        String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        ActivityCompat.requestPermissions(WebViewActivity.this, mPermissionList, 123);
                    }
                    else
                    {
                        shareDialog.show(WebViewActivity.this);
                        // Intro pages share the VIP title and text from updateVipContent; other
                        // pages use a fixed slogan with the page title.
                        if (shareUrl.contains("questionIntroduce")){
                            shareDialog.setShareContent(shareContent);
                            shareDialog.setShareTitle(vipShareTitle);
                        }
                        else
                        {
                            shareDialog.setShareContent("考研不是一个人的战场，快来和我并肩战斗");
                            shareDialog.setShareTitle(shareTitle);
                        }
                        shareDialog.setShareUrl(shareUrl);
                        shareDialog.setShareImgUrl(shareImgUrl);
                    }
                }else{
                    shareDialog.show(WebViewActivity.this);
                    if (shareUrl.contains("questionIntroduce")){
                        shareDialog.setShareContent(shareContent);
                        shareDialog.setShareTitle(vipShareTitle);
                    }
                    else {
                        shareDialog.setShareContent("考研不是一个人的战场，快来和我并肩战斗");
                        shareDialog.setShareTitle(shareTitle);
                    }
                    shareDialog.setShareUrl(shareUrl);
                    shareDialog.setShareImgUrl(shareImgUrl);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter starts listening on every resume; stopListenEvent is called only in
        // onDestroy.
        getPresenter().listenEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != webView) {
            // The WebView is destroyed and the reference dropped before the presenter stops
            // listening.
            webView.destroy();
            webView = null;
        }
        getPresenter().stopListenEvent();
    }

    @Override
    public WebViewContract.Presenter createPresenter() {
        return new WebViewPresenter();
    }

    /**
     * The event's content is ignored: loginUrl is always loaded, and cookies are copied only when
     * it is non-empty.
     */
    @Override
    public void loadWebView(WebViewEvent webViewEvent) {
        if (!StringUtils.isEmpty(loginUrl))
            loadCookieForUrl(loginUrl);
        VdsAgent.loadUrl(webView, loginUrl); //请求链接
    }

    @Override
    public void updatePostgraduate(PostgraduateDaily postgraduateDaily) {

        // The content field holds the URL to load; cookies are copied before the load.
        if (!StringUtils.isEmpty(postgraduateDaily.getContent()))
        {
            loadCookieForUrl(postgraduateDaily.getContent());
            VdsAgent.loadUrl(webView, postgraduateDaily.getContent());
        }
        else
            showToast("网页链接为空");
    }

    @Override
    public void updateLinkUrl(AppContent appContent) {

        // Receives the link requested by requestLinkUrl for a numeric page type, and loads it
        // after copying cookies.
        if (!StringUtils.isEmpty(appContent.getContent()))
        {
            loadCookieForUrl(appContent.getContent());
            VdsAgent.loadUrl(webView, appContent.getContent());
        }
        else
            showToast("网页链接为空");
    }

    @Override
    public void updateVipContent(VipContent vipContent) {

        // Stored even when null, which turns the bigVip links into no-ops, while the price and
        // share fields keep their earlier values.
        vipContent_ = vipContent;
        if (vipContent!=null) {
            mPrice = vipContent.getPrice();
            mValidDays = vipContent.getDays()+"";
            vipShareTitle=vipContent.getShareTitle();
            shareContent=vipContent.getShareContent();
            shareImgUrl=vipContent.getShareImg();
        }
    }

    /**
     * Copies the cookies that the network layer's persistent jar would send for this URL into the
     * WebView CookieManager under the same URL, so page requests carry the same cookies as the
     * app's API calls.
     */
    private void loadCookieForUrl(String url){
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        List<Cookie> cookies = ApiUtils.RetrofitHolder.getPersistentCookieJar().loadForRequest(HttpUrl.parse(url));
        if (cookies != null && !cookies.isEmpty()) {
            for (Cookie cookie: cookies) {
                // Cookie.toString gives Set-Cookie form, with attributes such as path and expiry,
                // which setCookie accepts.
                cookieManager.setCookie(url, cookie.toString());
            }
        }
    }

    /**
     * Share platform callbacks show the outcome as a toast and close the share dialog.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        VdsAgent.showToast(Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT));
        shareDialog.dismiss();
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        VdsAgent.showToast(Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT));
        shareDialog.dismiss();
    }

    @Override
    public void onCancel(Platform platform, int i) {
        VdsAgent.showToast(Toast.makeText(this, "分享取消", Toast.LENGTH_SHORT));
        shareDialog.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.w(TAG, "{onActivityResult}resultCode=" + resultCode);
        Log.w(TAG, "{onActivityResult}requestCode=" + requestCode);
        Log.w(TAG, "{onActivityResult}data=" + data);
        // Only RESULT_OK and RESULT_CANCELED are handled; other result codes are ignored.
        if (resultCode == RESULT_OK) {

            // With no pending upload callback, the pick came from page script, and the resolved
            // path is written into the page. Otherwise the Lollipop-and-later callback, or the
            // older single-Uri callback, receives the result.
            if (requestCode == WebviewGlobals.CHOOSE_FILE_REQUEST_CODE) { //选择文件返回路径
                Uri result = data == null ? null : data.getData();
                Log.w(TAG, "{onActivityResult}文件路径地址：" + result.toString());
                if (webChromeClient.getmUploadMessage() == null && webChromeClient.getmUploadCallbackAboveL() == null) { //js文件上传
                    Log.w(TAG, "{onActivityResult}文件路径地址(js)：" + result.toString());
                    String result_path = GetPathFromUri4kitkat.getPath(this, Uri.parse(result.toString()));
                    setUrlPathInput(webView, "打开本地相册：" + result_path);
                } else if (webChromeClient.getmUploadCallbackAboveL() != null) { //5.0以上
                    onActivityResultAboveL(requestCode, data);
                } else if (webChromeClient.getmUploadMessage() != null) { //5.0以下
                    webChromeClient.getmUploadMessage().onReceiveValue(result);
                    // The callback is cleared once it has been answered, so the next file chooser
                    // can open.
                    webChromeClient.setmUploadMessage(null);
                }
            }
            if (requestCode == WebviewGlobals.CAMERA_REQUEST_CODE) { //拍照返回路径
                // The photo path is the static one stored by WebViewJSInterface. The media scanner
                // broadcast adds the photo to the gallery, and the path is then passed to the
                // page.
                File file = new File(WebViewJSInterface.mCurrentPhotoPath);
                Uri uri = Uri.fromFile(file);
                Intent intent2 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent2.setData(uri);
                sendBroadcast(intent2);
                Log.e(TAG,"WebViewJSInterface.mCurrentPhotoPath="+WebViewJSInterface.mCurrentPhotoPath);
                setUrlPathInput(webView,"打开相机："+WebViewJSInterface.mCurrentPhotoPath);
            }
            if (requestCode == WebviewGlobals.RECORD_REQUEST_CODE) { //录音返回路径
                Uri uri = data == null ? null : data.getData();
                Log.w(TAG, "录音文件路径地址：" + uri.toString());
                // The recording Uri is resolved to a file path before it is written into the
                // page's input.
                String result_path = GetPathFromUri4kitkat.getPath(this, Uri.parse(uri.toString()));
                Log.w(TAG, "录音文件路径地址：" + result_path);
                setUrlPathInput(webView,"打开录音："+result_path);
            }
        } else if (resultCode == RESULT_CANCELED) { //取消了文件选择，需要把传回的null回调回去，否则下次会无法打开文件选择框
            if (webChromeClient.getmUploadMessage() != null) {
                webChromeClient.getmUploadMessage().onReceiveValue(null);
                webChromeClient.setmUploadMessage(null);
            }
            // Both callback styles are answered with null and cleared, matching the reason given
            // above.
            if (webChromeClient.getmUploadCallbackAboveL() != null) {
                webChromeClient.getmUploadCallbackAboveL().onReceiveValue(null);
                webChromeClient.setmUploadCallbackAboveL(null);
            }
        }
    }

    /**
     * 5.0以后的文件上传处理
     *
     * @param requestCode
     * @param data
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, Intent data) {
        // Returns early when no Lollipop-and-later callback is pending.
        if (webChromeClient.getmUploadCallbackAboveL() == null) {
            return;
        }
        Uri result = null;
        if (requestCode == WebviewGlobals.CHOOSE_FILE_REQUEST_CODE) {
            result = data == null ? null : data.getData();
        } else if (requestCode == WebviewGlobals.CAMERA_REQUEST_CODE) {
            File file = new File(WebViewJSInterface.mCurrentPhotoPath);
            Uri uri = Uri.fromFile(file);
            Intent intent2 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent2.setData(uri);
            this.sendBroadcast(intent2);

            result = Uri.fromFile(file);
        }
        // The callback receives a one-element array and is cleared, so it is answered only once.
        webChromeClient.getmUploadCallbackAboveL().onReceiveValue(new Uri[]{result});
        webChromeClient.setmUploadCallbackAboveL(null);
    }

    /**
     * 设置js输入框的值（供文件上传使用）WebView.evaluateJavascript要求Android版本不低于19
     * 给输入框赋予图片或小视频地址
     *
     * @param webView
     * @param urlPath 文件地址
     */
    private void setUrlPathInput(WebView webView, String urlPath) {
        // android版本<19，无法使用evaluateJavascript，仅提示
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 参数需转义为JS字符串字面量，避免路径中的引号破坏脚本
            webView.evaluateJavascript("setInputText(" + JSONObject.quote(urlPath) + ")", new ValueCallback<String>() {
                // The script's return value is ignored; the call only sets the page input through
                // its setInputText function.
                @Override
                public void onReceiveValue(String value) {

                }
            });
        }else {
            // Before API 19 the page is not updated, and only a toast is shown.
            VdsAgent.showToast(Toast.makeText(this, "当前版本号小于19，无法支持evaluateJavascript，需要使用第三方库JSBridge", Toast.LENGTH_SHORT));
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key walks WebView history like the back icon does, but calls finish()
        // instead of onBackPressed; returning true consumes the key either way.
        if (keyCode == event.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The older form without a type: the page then takes type "3" (load the link, no share button).
     */
    public static void start(Context context, String title, String url) {
        start(context, title, url, null);
    }
}
