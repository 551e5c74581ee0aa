/*
 * Shows a bottom share sheet that sends a page (title, link, text and image URL) to WeChat, WeChat
 * Moments, QQ or Weibo through ShareSDK. Its first tile either copies the link or saves a
 * screenshot of a scroll view. Callers set the four share fields, then call show, which builds the
 * view once and reuses the Dialog afterwards. Each click handler reads the fields when clicked, so
 * setters called after show still take effect. Share outcomes go to the PlatformActionListener
 * given at construction, and one constructor adapts a Umeng UMShareListener into that form.
 */
package com.valrevio.kdtk.main.body.course.coursedetail;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.v4.widget.NestedScrollView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.util.ScreenshotUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 分享弹框
 */

public class ShareDialog {

    /**
     * The four share fields are read only inside the click handlers; any field left unset stays
     * null and is passed on as is.
     */
    private String shareContent;
    private String shareUrl;
    private String shareTitle;
    private String shareImgUrl;

    /**
     * Created lazily by the first show and reused on every later show.
     */
    private Dialog dialog;
    private UMWeb web;
    /**
     * "0" selects copy-link mode and any other string selects save-screenshot mode. A null value
     * passed to the three-argument constructor makes createView throw, since equals is called on
     * it.
     */
    private String isShowSave_ = "0";
    /**
     * Stays null when the no-argument constructor is used, and is then passed as null to each
     * platform.
     */
    private PlatformActionListener platformActionListener;
    /**
     * Set only by the three-argument constructor and read only on the save-screenshot path.
     */
    private NestedScrollView nestedScrollView_;

    public ShareDialog() {
        isShowSave_ = "0";
    }

    /**
     * Keeps copy-link mode, since isShowSave_ keeps its field initializer value of "0".
     */
    public ShareDialog(PlatformActionListener platformActionListener) {
        this.platformActionListener = platformActionListener;
    }

    /**
     * The older form (v2 PersonalFragment): the share's outcome goes to a Umeng UMShareListener, told
     * which platform it was.
     */
    public ShareDialog(final UMShareListener umShareListener) {
        this(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                umShareListener.onResult(media(platform));
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                umShareListener.onError(media(platform), throwable);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                umShareListener.onCancel(media(platform));
            }
        });
    }

    /**
     * Maps by platform name, checking Moments first. For example, a platform named
     * WechatMoments.NAME yields WEIXIN_CIRCLE, and any name other than Moments, WeChat or QQ falls
     * through to SINA.
     */
    private static SHARE_MEDIA media(Platform platform) {
        String name = platform.getName();
        if (WechatMoments.NAME.equals(name)) {
            return SHARE_MEDIA.WEIXIN_CIRCLE;
        } else if (Wechat.NAME.equals(name)) {
            return SHARE_MEDIA.WEIXIN;
        } else if (QQ.NAME.equals(name)) {
            return SHARE_MEDIA.QQ;
        }
        return SHARE_MEDIA.SINA;
    }

    /**
     * Save-screenshot mode needs this constructor, because it is the only one that supplies the
     * scroll view to capture.
     */
    public ShareDialog(PlatformActionListener platformActionListener, String isShowSave_, NestedScrollView nestedScrollView_) {
        this.platformActionListener = platformActionListener;
        this.isShowSave_ = isShowSave_;
        this.nestedScrollView_ = nestedScrollView_;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareImgUrl(String shareImgUrl) {
        this.shareImgUrl = shareImgUrl;
    }

    /**
     * The Activity from the first call is captured by the click handlers and the Dialog. A later
     * call with another Activity still reuses the first one, while the window gravity and size are
     * reapplied on every call.
     */
    public void show(Activity context) {
        if (null == dialog) {
            createView(context);
        }
        Window window = dialog.getWindow();
        if (null != window) {
            // 底部横向铺满显示
            window.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
            window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        // Shown through VdsAgent, as the toasts in this class are, rather than by calling
        // dialog.show() directly.
        VdsAgent.showDialog(dialog);
    }

    public void dismiss() {
        // Does nothing if show has never been called.
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    private void createView(final Activity context) {
        View view = View.inflate(context, R.layout.dialog_share, null);
        View view_cancle = view.findViewById(R.id.tv_cancel);
        ImageView img01 = (ImageView) view.findViewById(R.id.img_01);
        TextView tv01 = (TextView) view.findViewById(R.id.tv_01);

        View vCopyLink = view.findViewById(R.id.dialog_share_ll_copy_link);
        View vWechat = view.findViewById(R.id.dialog_share_ll_wechat);
        View vFriendCircle = view.findViewById(R.id.dialog_share_ll_friend_circle);
        View vQQ = view.findViewById(R.id.dialog_share_ll_qq);
        View vWeibo = view.findViewById(R.id.dialog_share_ll_weibo);

        // The icon and label of the first tile are fixed here, once, from the mode chosen at
        // construction.
        if (isShowSave_.equals("0")) {
            img01.setBackgroundResource(R.drawable.ic_share_link_white);
            tv01.setText("复制链接");
        } else {
            img01.setBackgroundResource(R.drawable.icon_dialog_download);
            tv01.setText("本地保存");
        }
        vCopyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);

                if (isShowSave_.equals("0")) {
                    // Copies shareUrl as it stands when clicked; the dialog closes after the toast
                    // is shown.
                    String text = shareUrl;

                    ClipboardManager myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData myClip = ClipData.newPlainText("text", text);
                    myClipboard.setPrimaryClip(myClip);
                    Toast toast = Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT);
                    VdsAgent.showToast(toast);
                    dialog.dismiss();
                } else {
                    // The capture, compress and save steps run synchronously inside the click
                    // handler. The failure toast appears only when saveImageToGallery returns
                    // false.
                    dialog.dismiss();
                    Toast toast = Toast.makeText(context, "正在保存..", Toast.LENGTH_LONG);
                    VdsAgent.showToast(toast);
                    //截取滚动视图并保存到相册
                    Bitmap bitmap = ScreenshotUtil.shotScrollView(nestedScrollView_);
                    bitmap = ScreenshotUtil.compressImage(bitmap);
                    if (!ScreenshotUtil.saveImageToGallery(context, bitmap, ScreenshotUtil.ScannerType.RECEIVER)) {
                        VdsAgent.showToast(Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT));
                    }
                }

            }
        });
        vWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // A share starts only after the WeChat package is found. All four platforms get
                // identical ShareParams, and only the platform name passed to ShareSDK.getPlatform
                // differs.
                if (isWeixinAvilible(context)) {
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setShareType(4);
                    sp.setTitle(shareTitle);
                    sp.setTitleUrl(shareUrl);
                    sp.setUrl(shareUrl);
                    sp.setText(shareContent);
                    sp.setImageUrl(shareImgUrl);
                    Platform qzone = ShareSDK.getPlatform(Wechat.NAME);
                    qzone.setPlatformActionListener(platformActionListener);
                    qzone.share(sp);
                } else {
                    Toast toast = Toast.makeText(context, "请先安装微信客户端", Toast.LENGTH_SHORT);
                    VdsAgent.showToast(toast);
                }
            }
        });
        vFriendCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Moments is gated by the same WeChat package check as the WeChat tile.
                if (isWeixinAvilible(context)) {
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setShareType(4);
                    sp.setTitle(shareTitle);
                    sp.setTitleUrl(shareUrl);
                    sp.setUrl(shareUrl);
                    sp.setText(shareContent);
                    sp.setImageUrl(shareImgUrl);
                    Platform qzone = ShareSDK.getPlatform(WechatMoments.NAME);
                    qzone.setPlatformActionListener(platformActionListener);
                    qzone.share(sp);
                } else {
                    Toast toast = Toast.makeText(context, "请先安装微信客户端", Toast.LENGTH_SHORT);
                    VdsAgent.showToast(toast);
                }

            }
        });
        vQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // QQ uses its own package check through isQQClientAvailable.
                if (isQQClientAvailable(context)) {
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setShareType(4);
                    sp.setTitle(shareTitle);
                    sp.setTitleUrl(shareUrl);
                    sp.setUrl(shareUrl);
                    sp.setText(shareContent);
                    sp.setImageUrl(shareImgUrl);
                    Platform qzone = ShareSDK.getPlatform(QQ.NAME);
                    qzone.setPlatformActionListener(platformActionListener);
                    qzone.share(sp);
                } else {
                    Toast toast = Toast.makeText(context, "请先安装QQ客户端", Toast.LENGTH_SHORT);
                    VdsAgent.showToast(toast);
                }

            }
        });
        vWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                {
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setShareType(4);
                    sp.setTitle(shareTitle);
                    sp.setTitleUrl(shareUrl);
                    sp.setUrl(shareUrl);
                    sp.setText(shareContent);
                    sp.setImageUrl(shareImgUrl);
                    Platform qzone = ShareSDK.getPlatform(SinaWeibo.NAME);
                    qzone.setPlatformActionListener(platformActionListener);
                    qzone.share(sp);
                }
            }
        });

        // Closes the sheet without calling the PlatformActionListener.
        view_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View clickedView) {
                VdsAgent.onClick(this, clickedView);
                dialog.dismiss();
            }
        });

        // Built after the handlers are wired; they read the dialog field only when clicked, and by
        // then this assignment has already run.
        dialog = new Dialog(context, R.style.AppTheme_Dialog_RectDialog);
        dialog.setContentView(view);
    }

    /**
     * Builds a Umeng UMWeb into the web field. Any exception is caught and dropped, so web may
     * stay null or hold only the parts set before the throw.
     */
    public void initMedia(Context context, String shareUrl,
                          String shareTitle, String shareContent) {
        try {
            web = new UMWeb(shareUrl);
            web.setTitle(shareTitle); // 标题
            web.setThumb(new UMImage(context,
                    R.drawable.share_icon)); // 缩略图
            web.setDescription(shareContent); // 描述
        } catch (Exception e) {
        }
    }

    /**
     * 判断微信是否可用
     */
    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断qq是否可用
     */
    public static boolean isQQClientAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }
}
