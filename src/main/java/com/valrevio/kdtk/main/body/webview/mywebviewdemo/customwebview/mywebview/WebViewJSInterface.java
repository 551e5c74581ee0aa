package com.valrevio.kdtk.main.body.webview.mywebviewdemo.customwebview.mywebview;

/**
 * 网页与 App 的 JS 接口：网页调起拍照时记下照片的保存路径，拍照返回（请求码
 * WebviewGlobals.CAMERA_REQUEST_CODE）后页面从这里取路径交给网页
 */
public class WebViewJSInterface {

    public static String mCurrentPhotoPath;
}
