/*
 * Shows a membership product page in a WebView and turns taps on special links into native
 * actions. On create it reads the "type" and "url" extras, builds the views, loads the page with
 * cookies copied from the app's persistent OkHttp cookie jar, and asks the presenter for the
 * membership content. updateVipContent stores that content in vipContent_ along with the price,
 * validity and share fields. Purchase links open OrderConfirmActivity for a result, and a
 * RESULT_OK for REQUEST_BUY_VIP_SECOND closes this screen with RESULT_OK as well. Other results go
 * back into the page's file, camera and recording inputs through the upload callbacks held by
 * MyWebChromeClient. Until content arrives, purchase links and the share button do nothing.
 */
package com.valrevio.kdtk.main.body.question.vip;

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
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk.been.TurnIndex;
import com.valrevio.kdtk.core.network.ApiUtils;
import com.valrevio.kdtk.core.util.AppUtils;
import com.valrevio.kdtk.main.body.course.coursedetail.ShareDialog;
import com.valrevio.kdtk.main.body.course.order.OrderConfirmActivity;
import com.valrevio.kdtk.main.body.webview.mywebviewdemo.customwebview.mywebview.MyWebChromeClient;
import com.valrevio.kdtk.main.body.webview.mywebviewdemo.customwebview.mywebview.WebViewJSInterface;
import com.valrevio.kdtk.main.body.webview.mywebviewdemo.customwebview.utils.GetPathFromUri4kitkat;
import com.valrevio.kdtk.main.body.webview.mywebviewdemo.customwebview.utils.WebviewGlobals;
import com.valrevio.kdtk.main.model.VipContent;
import com.valrevio.kdtk.main.module.model.OrderConfirm;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;

import io.rong.eventbus.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.json.JSONObject;

public class VipProductActivity extends AppMvpActivity<VipProductContract.Presenter> implements
    VipProductContract.View, View.OnClickListener, PlatformActionListener {
  private ImageView rlLeftBack;
  private TextView tvTitle;
  private TextView tvOpen;
  private ImageView imgRight;
  /**
   * Price handed to the order screen. It is first set from the content when that arrives, then
   * overwritten with the price of whichever purchase link was tapped.
   */
  private int mPrice = 0;
  /**
   * Validity days as text, copied into every order. It stays empty until content arrives.
   */
  private String mValidDays = "";
  private String shareTitle = "";
  private String shareContent = "";
  private String shareImg = "";
  /**
   * Comes from the "type" extra and is passed on as the order's cover image value. It is null if
   * the extras exist but lack this key.
   */
  private String type = "";
  private ShareDialog shareDialog;
  /**
   * Page address from the "url" extra. It is also the target for the copied cookies and the link
   * that gets shared.
   */
  private String url = "";
  /**
   * Membership content from the presenter. It is null until it arrives, or if null was delivered,
   * and the purchase links and sharing check it first.
   */
  private VipContent vipContent_;
  /**
   * Request code for the order screen. onActivityResult uses it to tell a purchase apart from the
   * WebviewGlobals file, camera and recording codes.
   */
  public static final int REQUEST_BUY_VIP_SECOND = 10052;
  private WebView webView;
  /**
   * Kept in a field so onActivityResult can reach the pending file-chooser callbacks it holds.
   */
  private MyWebChromeClient webChromeClient;

  /**
   * 启动指定的Activity，并获取返回结果
   *
   * @param activity      　activity对象
   * @param bundle        　传递的Bundle数据
   * @param requestCode    请求码
   */
  public static void startForResult(Activity activity,  Bundle bundle, int requestCode) {
    // The caller gets this screen's result: RESULT_OK after a confirmed purchase, or 111 when the
    // back icon is used.
    Intent starter = new Intent(activity, VipProductActivity.class);
    starter.putExtras(bundle);
    activity.startActivityForResult(starter, requestCode);
  }
  /**
   * Launches without asking for a result, so the result codes this screen sets are not delivered
   * to anyone.
   */
  public static void start(Context activity,  Bundle bundle) {
    Intent starter = new Intent(activity, VipProductActivity.class);
    starter.putExtras(bundle);
    activity.startActivity(starter);
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ac_product_vip);
    View view = findViewById(R.id.include_topbar_ll);
    setImmersionBar(view).statusBarDarkFont(true, 0.2f).init();
    shareDialog = new ShareDialog(this);
    // Without extras, type and url keep their empty defaults. A bundle that lacks a key yields
    // null for that field.
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      type = bundle.getString("type");
      url = bundle.getString("url");
    }
    // initView loads url, so the extras must be read first. The content request only starts
    // afterwards, so link taps can arrive before vipContent_ is set.
    initView();
    getPresenter().requestVipInfo();
  }

  @Override protected boolean isImmersionBarEnabled() {
    return true;
  }

  /**
   * Finds the views and configures the WebView. It then installs the link router and the share
   * handler, and finally copies cookies and loads the page.
   */
  public void initView() {
    rlLeftBack = (ImageView) findViewById(R.id.iv_toolbar_left);
    tvTitle = (TextView) findViewById(R.id.tv_topbar_title);
    tvOpen = (TextView) findViewById(R.id.tv_start);
    imgRight = (ImageView) findViewById(R.id.topbar_iv_right);
    imgRight.setVisibility(View.VISIBLE);
    rlLeftBack.setOnClickListener(this);
    tvOpen.setOnClickListener(this);
    webView = (WebView) findViewById(R.id.ac_web_view_wv);
    webView.getSettings().setAllowFileAccess(true);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setAllowFileAccess(true);
    //设置缓存
    webView.getSettings().setAppCacheEnabled(true);
    //允许DOM存储
    webView.getSettings().setDomStorageEnabled(true);
    //允许使用数据库
    webView.getSettings().setDatabaseEnabled(true);
    //支持缩放
    webView.getSettings().setSupportZoom(true);
    webView.getSettings().setBuiltInZoomControls(true);
    webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
    //隐藏缩放按钮
    webView.getSettings()
        .setDisplayZoomControls(false);
    // Network images are held back until onPageFinished lifts the block, so the page text renders
    // first.
    webView.getSettings().setBlockNetworkImage(true);
    webView.getSettings()
        .setUserAgentString(AppUtils.getUserAgentString("kdtk"));
    webChromeClient = new MyWebChromeClient(this, webView);
    webView.setWebChromeClient(webChromeClient);
    webView.setWebViewClient(new WebViewClient() {
      @Override public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.getSettings().setBlockNetworkImage(false);
      }

      // Links containing "kdtkapp" are app commands and are always consumed. The first matching
      // substring wins, so the order of the checks matters, and a kdtkapp link that matches none
      // of them is dropped without any action. Returning false lets the WebView load any other
      // link itself.
      @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.contains("kdtkapp")) {
          if (url.contains("qBank/bigVip199")) {//刷题会员
            view.stopLoading();
            if (vipContent_ != null) {
              // The order carries the question price in yuan with typePay 30. For example, a
              // question price of 100 gives an order of 100.
              mPrice = vipContent_.getQuestionPrice();
              Bundle bd = new Bundle();
              OrderConfirm orderConfirm =
                  OrderConfirm.builder().setTypePay(30).setId(0)
                      .setEditionId(0)
                      .setCoverImg(type)
                      .setNeedAddr(false)
                      .setName("刷题会员")
                      .setDesc("购买刷题会员即可免费使用所有题库内容")
                      .setPriceYuan(mPrice)
                      .setValidityDate(mValidDays)
                      .build();
              bd.putParcelable("orderConfirm", orderConfirm);
              // The outcome comes back to onActivityResult under REQUEST_BUY_VIP_SECOND.
              OrderConfirmActivity.startForResult(VipProductActivity.this, bd, REQUEST_BUY_VIP_SECOND);
            }
          } else if (url.contains("qBank/bigVip299")) {//刷题大会员
            view.stopLoading();
            if (vipContent_ != null) {
              mPrice = vipContent_.getPrice();
              Bundle bd = new Bundle();
              OrderConfirm orderConfirm =
                  OrderConfirm.builder().setTypePay(35).setId(0)
                      .setEditionId(0)
                      .setCoverImg(type)
                      .setNeedAddr(false)
                      .setName("刷题大会员")
                      .setDesc("购买刷题大会员即可免费使用所有题库内容")
                      .setPriceYuan(mPrice)
                      .setValidityDate(mValidDays)
                      .build();
              bd.putParcelable("orderConfirm", orderConfirm);
              OrderConfirmActivity.startForResult(VipProductActivity.this, bd, REQUEST_BUY_VIP_SECOND);
            }
          } else if (url.contains("qBank/bigVip100")) {//升级大礼包
            view.stopLoading();
            if (vipContent_ != null) {
              // The upgrade charges the difference between the two prices. For example, a price of
              // 300 and a question price of 200 give 100.
              mPrice = vipContent_.getPrice()
                  - vipContent_.getQuestionPrice();
              Bundle bd = new Bundle();
              OrderConfirm orderConfirm =
                  OrderConfirm.builder().setTypePay(37).setId(0)
                      .setEditionId(0)
                      .setCoverImg(type)
                      .setNeedAddr(false)
                      .setName("升级大礼包")
                      .setDesc("升级大礼包即可免费使用所有题库内容")
                      .setPriceYuan(mPrice)
                      .setValidityDate(mValidDays)
                      .build();
              bd.putParcelable("orderConfirm", orderConfirm);
              OrderConfirmActivity.startForResult(VipProductActivity.this, bd, REQUEST_BUY_VIP_SECOND);
            }
          } else if(url.contains("sttk")){
            view.stopLoading();
            EventBus.getDefault().post(new TurnIndex(0));
            finish();
          }else if(url.contains("stkc")){
            view.stopLoading();
            EventBus.getDefault().post(new TurnIndex(1));
            finish();
          }else if(url.contains("stmk")){
            view.stopLoading();
            EventBus.getDefault().post(new TurnIndex(2));
            finish();
          }
          return true;
        } else if (url.startsWith("weixin://")) { // 如果是微信Url，则转发给微信
          view.stopLoading();
          // Hands the link to any installed app that handles ACTION_VIEW for it. When none exists,
          // startActivity throws and an install message is shown instead.
          try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
          } catch (ActivityNotFoundException e) {
            showErrorMessage("请安装微信最新版！");
          }
          return true;
        }
        return false;
      }

      @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
      }
    });
    imgRight.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Sharing waits for content. On API 23 and above it also needs permission to write
        // external storage; when that is missing, only the request is made and the dialog does not
        // open on this tap.
        if (vipContent_ != null) {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int check = ContextCompat.checkSelfPermission(VipProductActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if(check == PackageManager.PERMISSION_GRANTED){
              // The dialog is shown before its fields are set. The fields come from the stored
              // content and from the "url" extra.
              shareDialog.show(VipProductActivity.this);
              shareDialog.setShareContent(shareContent);
              shareDialog.setShareUrl(url);
              shareDialog.setShareTitle(shareTitle);
              shareDialog.setShareImgUrl(shareImg);
            }else{
              String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
              ActivityCompat.requestPermissions(VipProductActivity.this, permissions, 123);
            }
          }else{
            shareDialog.show(VipProductActivity.this);
            shareDialog.setShareContent(shareContent);
            shareDialog.setShareUrl(url);
            shareDialog.setShareTitle(shareTitle);
            shareDialog.setShareImgUrl(shareImg);
          }
        }
      }
    });
    // Cookies must be in CookieManager before loadUrl, so the first request carries the cookies
    // the app's HTTP client holds for that address.
    loadCookieForUrl(url);
    webView.loadUrl(url);
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_toolbar_left:
        // Result code 111 marks leaving through the back icon, which differs from the RESULT_OK
        // sent after a purchase.
        setResult(111);
        finish();
        break;
    }
  }

  @Override public VipProductContract.Presenter createPresenter() {
    return new VipProductPresenter();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    if (webView != null) {
      // Destroys the WebView to release its resources when the screen goes away.
      webView.destroy();
      webView = null;
    }
  }

  /**
   * Called by the presenter on success. It stores the content even when null, which keeps purchase
   * links and sharing inactive. Days are turned into text, so 365 becomes "365".
   */
  @Override public void updateVipContent(VipContent vipContent) {
    vipContent_ = vipContent;
    if (vipContent != null) {
      tvTitle.setText(vipContent.getTitle());
      mPrice = vipContent.getPrice();
      mValidDays = vipContent.getDays() + "";
      shareTitle = vipContent.getShareTitle();
      shareContent = vipContent.getShareContent();
      shareImg = vipContent.getShareImg();
    }
  }

  /**
   * Asks the persistent cookie jar which cookies it would send to url and copies each into the
   * WebView's CookieManager in Cookie.toString form, one setCookie call per cookie. An empty jar
   * copies nothing.
   */
  private void loadCookieForUrl(String url) {
    CookieManager cookieManager = CookieManager.getInstance();
    cookieManager.setAcceptCookie(true);
    List<Cookie> cookies = ApiUtils.RetrofitHolder.getPersistentCookieJar().loadForRequest(HttpUrl.parse(url));
    if (null != cookies && !cookies.isEmpty()){
      for (Cookie cookie : cookies){
        cookieManager.setCookie(url,cookie.toString());
      }
    }
  }

  /**
   * Outcome callbacks of PlatformActionListener. Each one shows a toast for the outcome and closes
   * the share dialog.
   */
  @Override public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
    Toast.makeText(VipProductActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
    shareDialog.dismiss();
  }

  @Override public void onError(Platform platform, int i, Throwable throwable) {
    Toast.makeText(VipProductActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
    shareDialog.dismiss();
  }

  @Override public void onCancel(Platform platform, int i) {
    Toast.makeText(VipProductActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
    shareDialog.dismiss();
  }
  /**
   * A confirmed purchase closes this screen with RESULT_OK for its caller. Any other RESULT_OK is
   * matched against the file, camera and recording codes, and a cancel releases any pending upload
   * callbacks.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    if (requestCode == REQUEST_BUY_VIP_SECOND && resultCode == RESULT_OK) {
      Intent i = new Intent();
      setResult(RESULT_OK, i);
      finish();
    } else {
      if (resultCode == RESULT_OK) {
        if (requestCode == WebviewGlobals.CHOOSE_FILE_REQUEST_CODE) {//本地相册选择图片
          Uri uri;
          if (intent == null) {
            uri = null;
          } else {
            uri = intent.getData();
          }
          // When no upload callback is pending, the chosen file's path is written into the page
          // through setInputText. Otherwise the array-style callback takes priority over the
          // single-Uri one.
          if (uri != null && webChromeClient.getmUploadMessage() == null && webChromeClient.getmUploadCallbackAboveL() == null) {
            String path =
                GetPathFromUri4kitkat.getPath(this, Uri.parse(uri.toString()));
            setUrlPathInput(webView, "打开本地相册：" + path);
          } else {
            if (webChromeClient.getmUploadCallbackAboveL() != null) {
              onActivityResultAboveL(requestCode, intent);
            } else if (webChromeClient.getmUploadMessage() != null) {
              webChromeClient.getmUploadMessage().onReceiveValue(uri);
              // The callback is cleared after delivery so that a later result cannot answer a
              // chooser that has already finished.
              webChromeClient.setmUploadMessage(null);
            }
          }
        }

        if (requestCode == WebviewGlobals.CAMERA_REQUEST_CODE) {//相机拍摄图片
          // The photo path is read from the static WebViewJSInterface.mCurrentPhotoPath. The media
          // scan broadcast adds the file to the gallery before the path is passed to the page.
          File savingFile = new File(WebViewJSInterface.mCurrentPhotoPath);
          Uri pictureUri = Uri.fromFile(savingFile);
          //发送广播通知更新图库
          Intent meidaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
          meidaScanIntent.setData(pictureUri);
          sendBroadcast(meidaScanIntent);
          setUrlPathInput(webView, "打开相机：" + WebViewJSInterface.mCurrentPhotoPath);
        }
        if (requestCode == WebviewGlobals.RECORD_REQUEST_CODE) {//录音
          Uri uri;
          if (intent == null) {
            uri = null;
          } else {
            uri = intent.getData();
          }
          // A missing intent or Uri means no path is written for the recording.
          if (uri != null) {
            String path =
                GetPathFromUri4kitkat.getPath(this, Uri.parse(uri.toString()));
            setUrlPathInput(webView, "打开录音：" + path);
          }
        }
      } else if (resultCode == RESULT_CANCELED) {
        // On cancel, both callbacks receive null so the page's file input is released and can open
        // again.
        if (webChromeClient.getmUploadMessage() != null) {
          webChromeClient.getmUploadMessage().onReceiveValue(null);
          webChromeClient.setmUploadMessage(null);
        }
        if (webChromeClient.getmUploadCallbackAboveL() != null) {
          webChromeClient.getmUploadCallbackAboveL().onReceiveValue(null);
          webChromeClient.setmUploadCallbackAboveL(null);
        }
      }
    }
  }

  /**
   * Answers the array-style callback with the chosen Uri for the file request, the photo file Uri
   * for the camera request, and null for any other code. The value is always wrapped in a
   * one-element array, and the callback is cleared afterwards.
   */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP) private void onActivityResultAboveL(int requestCode,
      Intent intent) {
    if (webChromeClient.getmUploadCallbackAboveL() != null) {
      Uri result = null;
      if (requestCode == WebviewGlobals.CHOOSE_FILE_REQUEST_CODE) {
        if (intent == null) {
          result = null;
        } else {
          result = intent.getData();
        }
      } else if (requestCode == WebviewGlobals.CAMERA_REQUEST_CODE) {
        File savingFile = new File(WebViewJSInterface.mCurrentPhotoPath);
        Uri pictureUri = Uri.fromFile(savingFile);
        //发送广播通知更新图库
        Intent meidaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        meidaScanIntent.setData(pictureUri);
        sendBroadcast(meidaScanIntent);
        result = Uri.fromFile(savingFile);
      }
      webChromeClient.getmUploadCallbackAboveL().onReceiveValue(new Uri[] { result });
      webChromeClient.setmUploadCallbackAboveL(null);
    }
  }

  /**
   * The script's return value is ignored. Below the required API level the text never reaches the
   * page and only a toast appears.
   */
  private void setUrlPathInput(WebView webView, String urlPath) {
    // evaluateJavascript 需要 API 19 及以上
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      // 路径作为转义后的JS字符串传入
      webView.evaluateJavascript("setInputText(" + JSONObject.quote(urlPath) + ")", new ValueCallback<String>() {
        @Override public void onReceiveValue(String s) {
        }
      });
    } else {
      Toast.makeText(this, "当前版本号小于19，无法支持evaluateJavascript，需要使用第三方库JSBridge",
          Toast.LENGTH_SHORT).show();
    }
  }
}
