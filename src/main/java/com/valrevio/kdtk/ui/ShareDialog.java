/*
 * Shows a list dialog of four share targets and shares a web link to the chosen one through the
 * Umeng share library. The tapped row index picks the same slot in three parallel arrays: the
 * channel code passed to the subclass's getSocialShareMedia, the platform handed to ShareAction,
 * and the row's label. The returned ShareMedia supplies the URL, the text and a title. Results are
 * shown as toasts, and both closing the list and cancelling the share call the optional cancel
 * listener.
 */
package com.valrevio.kdtk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.example.androidbase.tool.CustomToast;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * 旧版分享框: 选一个平台(100微信, 200朋友圈, 300QQ, 400微博), 页面按平台给出分享内容
 * (getSocialShareMedia), 交给友盟分享。
 */
public abstract class ShareDialog {

    public static final int CHANNEL_WEIXIN = 100;
    public static final int CHANNEL_WEIXIN_CIRCLE = 200;
    public static final int CHANNEL_QQ = 300;
    public static final int CHANNEL_SINA = 400;

    /**
     * CHANNELS, PLATFORMS and NAMES are indexed together by row, so they must keep the same length
     * and order. Row 2 is CHANNEL_QQ, SHARE_MEDIA.QQ and "QQ".
     */
    private static final int[] CHANNELS = {CHANNEL_WEIXIN, CHANNEL_WEIXIN_CIRCLE, CHANNEL_QQ, CHANNEL_SINA};
    private static final SHARE_MEDIA[] PLATFORMS = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA};
    private static final String[] NAMES = {"微信好友", "微信朋友圈", "QQ", "新浪微博"};

    private final Activity activity;
    private final DialogInterface.OnCancelListener cancelListener;
    private String title;

    public ShareDialog(Activity activity) {
        this(activity, null);
    }

    public ShareDialog(Activity activity, DialogInterface.OnCancelListener cancelListener) {
        this.activity = activity;
        this.cancelListener = cancelListener;
    }

    /**
     * 某个平台要分享的内容。
     */
    public abstract ShareMedia getSocialShareMedia(int channel);

    public void setTitle(String title) {
        this.title = title;
    }

    public void show() {
        // A null or empty title falls back to the default heading. The same field is also the
        // fallback web title in share().
        new AlertDialog.Builder(activity).setTitle(title == null || title.length() == 0 ? "分享到" : title)
                .setItems(NAMES, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        share(which);
                    }
                }).setOnCancelListener(cancelListener).show();
    }

    private void share(int which) {
        // which is the row index 0-3 from setItems; tapping the second row asks the subclass for
        // CHANNEL_WEIXIN_CIRCLE (200).
        ShareMedia media = getSocialShareMedia(CHANNELS[which]);
        UMWeb web = new UMWeb(media.getTargetUrl());
        // The media's title wins; otherwise the dialog title is used, which is still null if
        // setTitle was never called.
        web.setTitle(media.getTitle() == null ? title : media.getTitle());
        web.setDescription(media.getContent());
        new ShareAction(activity).withMedia(web).withText(media.getContent()).setPlatform(PLATFORMS[which])
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        CustomToast.showToast("分享成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        CustomToast.showToast("分享失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        if (cancelListener != null) {
                            // No DialogInterface exists here, so null is passed; the listener must
                            // not rely on its argument.
                            cancelListener.onCancel(null);
                        }
                    }
                }).share();
    }
}
