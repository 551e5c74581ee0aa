/*
 * Shows a web page in a WebView. The top-bar title is either passed in by the caller or taken from
 * the loaded page. Before loading, it copies a caller-supplied cookie and the app's stored HTTP
 * cookies into the WebView cookie store. start packs the title, URL and cookie name and value into
 * the Intent, and onCreate reads them back before it configures and loads the WebView. When the
 * page asks for a file, MyWebChromeClient keeps the WebView's callback and opens a bottom dialog
 * offering gallery, camera or cancel. The choice goes through a runtime permission request and an
 * activity launch, and onActivityResult answers the kept callback with a file or content URI, or
 * cancelFilePathCallback answers it with null.
 */
package com.valrevio.kdtk.main.body.webview;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.core.network.ApiUtils;
import com.valrevio.kdtk.core.util.FunctionUtils;
import com.valrevio.kdtk.core.util.StringUtils;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Web展现的Activity。
 */

public class WritingTreasureWebViewActivity extends AppMvpActivity<WritingTreasureContract.Presenter>implements
 WritingTreasureContract.View{

    private static final String KEY_TITLE = "ac_web_view_title";
    private static final String KEY_URL = "ac_web_view_url";
    private static final String COOKIE_KEY = "ac_key_cookie";
    private static final String COOKIE_VALUE = "ac_key_value";
    private WebView webView;
    /**
     * True when no title was passed. In that case a placeholder title is shown until each page
     * finishes loading and its own title replaces it.
     */
    boolean useWebViewTitle = false;
    private String url_load = "";
    /**
     * Cookie name and value from the Intent. They are written as "name=value" for the start URL
     * before it loads.
     */
    private String key_ = "";
    private String value_ = "";


    /**
     * A null or empty title makes the page's own title appear in the top bar once the page has
     * loaded.
     */
    public static void start(Context context, String title, String url,String key,String value) {
        Intent starter = new Intent(context, WritingTreasureWebViewActivity.class);
        starter.putExtra(KEY_TITLE, title);
        starter.putExtra(KEY_URL, url);
        starter.putExtra(COOKIE_KEY, key);
        starter.putExtra(COOKIE_VALUE, value);
        context.startActivity(starter);
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    public WritingTreasureContract.Presenter createPresenter() {
        // Returns no presenter. This activity's own code never calls one.
        return  null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_writing_treasure);
        View indluTopabar = findViewById(R.id.include_topbar_ll);
        setImmersionBar(indluTopabar)
                .statusBarDarkFont(true, 0.2f).init();
        Intent intent = getIntent();
        String title = intent.getStringExtra(KEY_TITLE);
        url_load = intent.getStringExtra(KEY_URL);
        useWebViewTitle = TextUtils.isEmpty(title);
        key_=intent.getStringExtra(COOKIE_KEY);
        value_=intent.getStringExtra(COOKIE_VALUE);
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        final TextView tvTitle = (TextView) findViewById(R.id.topbar_iv_title);
        // The placeholder covers the time before onPageFinished supplies the real page title.
        if (useWebViewTitle) {
            title = "口袋题库";
        }
        tvTitle.setText(title);
        webView = (WebView)findViewById(R.id.ac_web_view_wv);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        // JavaScript, DOM storage and file access are enabled for pages that rely on scripts and
        // file inputs.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (useWebViewTitle) {
                    tvTitle.setText(view.getTitle());
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load every link itself instead of handing it to
                // another app.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });

        if(!StringUtils.isEmpty(url_load)){
            // Cookies are set before loadUrl so that the first request to the URL already carries
            // them.
            loadCookieForUrl(url_load,key_,value_);
            webView.loadUrl(url_load);
        }else{
            showToast("网页链接为空");
        }

        ImageView ivRight = (ImageView) findViewById(R.id.topbar_iv_right);
        ivRight.setVisibility(View.GONE);
        ImageView ivLeft = (ImageView) findViewById(R.id.topbar_iv_left);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void loadCookieForUrl(String url,String key,String value) {
        CookieManager cm = CookieManager.getInstance();
        cm.setAcceptCookie(true);
        // Asks the app's persistent OkHttp cookie jar for the cookies that would be sent to this
        // URL, so the WebView shares the app's login state.
        List<Cookie> cookieList = ApiUtils.RetrofitHolder.getPersistentCookieJar().loadForRequest(HttpUrl.parse(url));
        // The caller's cookie is set first. For example, key "token" and value "abc" become
        // "token=abc". Stored cookies are applied after it, so a stored cookie with the same name
        // is the one that remains.
        cm.setCookie(url, key + "=" + value);
        if (cookieList != null && !cookieList.isEmpty()) {
            for (Cookie cookie : cookieList) {
                cm.setCookie(url, cookie.toString());
            }
        }
    }

    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // A callback left unanswered from an earlier chooser request is answered with null
            // before it is replaced, which releases the earlier file input.
            if(mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
            }
            mFilePathCallback = filePathCallback;
            showDialog();
            // Returning true tells the WebView that this activity takes charge of the chooser and
            // will answer filePathCallback.
            return true;
        }


        /**
         * These openFileChooser overloads are hooks used by WebView versions before Lollipop. They
         * fill mUploadMessage, which takes a single Uri.
         */
        public void openFileChooser( ValueCallback uploadMsg, String acceptType ) {
            mUploadMessage = uploadMsg;
            showDialog();
        }

        public void openFileChooser( ValueCallback<Uri> uploadMsg ) {
            // This overload only stores the callback and does not open the dialog.
            mUploadMessage = uploadMsg;
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            showDialog();
        }
    }


    /**
     * Pending single-file callback from the older openFileChooser hooks. It is answered by
     * onActivityResult or cancelFilePathCallback.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending callback from onShowFileChooser, used on Lollipop and above. It is preferred over
     * mUploadMessage whenever both are set.
     */
    private ValueCallback<Uri[]> mFilePathCallback;

    /**
     * Request codes that tell gallery results apart from camera results in onActivityResult.
     */
    private static final int REQUEST_CODE_GALLERY = 0x33;

    private static final int REQUEST_CODE_CAMERA = 0x44;

    /**
     * Set from the gallery result, or set when the camera is launched, because the camera writes
     * to this path and its result then carries no data.
     */
    private String imagePath = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_GALLERY:
                    imagePath = FunctionUtils.onActivityResultForChooseImageFromGallery(this, requestCode, resultCode, data);
                    if (!StringUtils.isEmpty(imagePath)) {
                        // The break exits the whole switch, so on Lollipop and above the
                        // single-Uri path below is skipped.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && null != mFilePathCallback) {
                            Uri[] results = null;
                            // Check that the response is a good one
                            if (data == null) {
                                // If there is not data, then we may have taken a photo
                                if (imagePath != null) {
                                    results = new Uri[]{Uri.parse("file://" + imagePath)};
                                }
                            } else {
                                String dataString = data.getDataString();
                                if (dataString != null) {
                                    // When the picker returned data, its own URI string, often a
                                    // content URI, is passed on instead of the resolved path.
                                    results = new Uri[]{Uri.parse(dataString)};
                                }
                            }

                            mFilePathCallback.onReceiveValue(results);
                            mFilePathCallback = null;
                            break;
                        }
                        Uri result = Uri.parse(("file://" + imagePath));
                        mUploadMessage.onReceiveValue(result);
                        mUploadMessage = null;
                    }
                    break;
                case REQUEST_CODE_CAMERA:
                    // imagePath here comes from the chooseImageFromCamera call that launched the
                    // camera, not from the result Intent.
                    if (!StringUtils.isEmpty(imagePath)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && null != mFilePathCallback) {
                            Uri[] results = null;
                            // Check that the response is a good one
                            if (data == null) {
                                // If there is not data, then we may have taken a photo
                                if (imagePath != null) {
                                    results = new Uri[]{Uri.parse("file://" + imagePath)};
                                }
                            } else {
                                String dataString = data.getDataString();
                                if (dataString != null) {
                                    results = new Uri[]{Uri.parse(dataString)};
                                }
                            }

                            mFilePathCallback.onReceiveValue(results);
                            mFilePathCallback = null;
                            break;
                        }
                        Uri result = Uri.parse(("file://" + imagePath));
                        mUploadMessage.onReceiveValue(result);
                        mUploadMessage = null;
                    }
                    break;
            }
        } else {
            // Result codes 10 and 9 are checked for any request code. They relaunch the gallery or
            // the camera instead of cancelling.
            if (resultCode == 10) {
                //相册
                FunctionUtils.chooseImageFromGallery(this, REQUEST_CODE_GALLERY);
            } else if (resultCode == 9) {
                //拍照
                imagePath = FunctionUtils.chooseImageFromCamera(this, REQUEST_CODE_CAMERA, "cameraImage");
            } else if (requestCode == REQUEST_CODE_GALLERY || requestCode == REQUEST_CODE_CAMERA) {
                // Any other non-OK result for the two pickers answers the pending callback with
                // null so the page's file input is released.
                cancelFilePathCallback();
            }
        }


    }

    private void showDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_mian_head, null);
        final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(dialogView, new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        TextView tv_select_gallery = (TextView) dialogView.findViewById(R.id.tv_select_gallery);
        TextView tv_select_camera = (TextView) dialogView.findViewById(R.id.tv_select_camera);
        TextView tv_cancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
        tv_select_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Each option closes the dialog first. It then launches its picker once the
                // permission is granted, or answers the pending callback with null on denial.
                PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(WritingTreasureWebViewActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        FunctionUtils.chooseImageFromGallery(WritingTreasureWebViewActivity.this, REQUEST_CODE_GALLERY);
                    }

                    @Override
                    public void onDenied(String permission) {
                        cancelFilePathCallback();
                    }
                });
            }
        });
        tv_select_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(WritingTreasureWebViewActivity.this, new String[]{Manifest.permission.CAMERA}, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        imagePath = FunctionUtils.chooseImageFromCamera(WritingTreasureWebViewActivity.this, REQUEST_CODE_CAMERA, "cameraImage");
                    }

                    @Override
                    public void onDenied(String permission) {
                        cancelFilePathCallback();
                    }
                });
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                cancelFilePathCallback();
            }
        });
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);//添加dialog进出场动画
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Setting y to the full display height pushes the dialog to the bottom edge. Together with
        // the full width, this makes it a bottom sheet.
        int y = getWindowManager().getDefaultDisplay().getHeight();
        // 新位置Y坐标
        wl.y = y;
        // 宽度充满屏幕
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Dialog的高
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 设置窗口位置
        dialog.onWindowAttributesChanged(wl);
        // Touching outside the dialog does not dismiss it, so the choice is made through its
        // buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to PermissionsManager so that the PermissionsResultAction passed in
        // showDialog receives onGranted or onDenied.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    /**
     * Answers at most one pending callback with null, checking the Lollipop callback first, and
     * clears it so it is not answered twice.
     */
    private void cancelFilePathCallback() {
        if (null != mFilePathCallback) {
            mFilePathCallback.onReceiveValue(null);
            mFilePathCallback = null;
        } else if (null != mUploadMessage) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(webView!=null) {
            // Destroys the WebView and drops the reference, so the null check guards against a
            // second destroy.
            webView.destroy();
            webView = null;
        }
    }
}
