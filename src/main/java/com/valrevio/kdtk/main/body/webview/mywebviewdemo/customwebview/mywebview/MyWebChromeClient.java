/*
 * Keeps at most one pending callback of each kind. Both file paths go through chooseFile, which
 * opens the system chooser for the first accept type, or any type if none is given. The page's
 * result handler reads a pending callback through its getter, delivers the chosen file, and clears
 * the field through the setter. Title and URL are kept only for the share getters.
 */
package com.valrevio.kdtk.main.body.webview.mywebviewdemo.customwebview.mywebview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.valrevio.kdtk.main.body.webview.mywebviewdemo.customwebview.utils.WebviewGlobals;

/**
 * 网页页面的 WebChromeClient：记下当前页的标题和地址（分享用）；网页里选文件时打开系统的文件选择，
 * 选择结果由页面的 onActivityResult（请求码 WebviewGlobals.CHOOSE_FILE_REQUEST_CODE）交回
 * mUploadMessage（5.0 以下）或 mUploadCallbackAboveL（5.0 及以上）
 */
public class MyWebChromeClient extends WebChromeClient {

    private final Activity activity;
    private final WebView webView;
    /**
     * These start empty so the share getters never return null before the first title arrives.
     */
    private String shareTitle = "";
    private String shareUrl = "";
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;

    public MyWebChromeClient(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Title and URL are updated together, so they always describe the same page. Null becomes
        // empty.
        shareTitle = title == null ? "" : title;
        shareUrl = view.getUrl() == null ? "" : view.getUrl();
    }

    /**
     * 5.0 以下网页的文件选择
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // This is not an override. Older WebViews find this method by its name and parameters, so
        // renaming it or changing them stops file picking there.
        mUploadMessage = uploadMsg;
        chooseFile(acceptType);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // A callback still pending from an earlier request is answered with null first, so every
        // callback the WebView handed over gets exactly one value.
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(null);
        }
        mUploadCallbackAboveL = filePathCallback;
        // Only the first accept type is passed on. Null params, or a null or empty list, fall back
        // to any type.
        String[] types = fileChooserParams == null ? null : fileChooserParams.getAcceptTypes();
        chooseFile(types != null && types.length > 0 ? types[0] : null);
        // Returning true tells the WebView this client has taken the callback, so it must get a
        // value later, either in the result handler or in the catch below.
        return true;
    }

    private void chooseFile(String acceptType) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(acceptType == null || acceptType.isEmpty() ? "*/*" : acceptType);
        try {
            // The chosen file arrives in the activity's onActivityResult, not here.
            activity.startActivityForResult(Intent.createChooser(intent, "选择文件"), WebviewGlobals.CHOOSE_FILE_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            // 没有能选文件的应用：把空结果交回网页，否则网页下次无法再打开文件选择
            if (mUploadCallbackAboveL != null) {
                mUploadCallbackAboveL.onReceiveValue(null);
                mUploadCallbackAboveL = null;
            }
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
        }
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public ValueCallback<Uri> getmUploadMessage() {
        return mUploadMessage;
    }

    public void setmUploadMessage(ValueCallback<Uri> mUploadMessage) {
        this.mUploadMessage = mUploadMessage;
    }

    /**
     * After delivering a result, the handler must set this back to null. Otherwise the next
     * onShowFileChooser calls the old callback a second time.
     */
    public ValueCallback<Uri[]> getmUploadCallbackAboveL() {
        return mUploadCallbackAboveL;
    }

    public void setmUploadCallbackAboveL(ValueCallback<Uri[]> mUploadCallbackAboveL) {
        this.mUploadCallbackAboveL = mUploadCallbackAboveL;
    }
}
