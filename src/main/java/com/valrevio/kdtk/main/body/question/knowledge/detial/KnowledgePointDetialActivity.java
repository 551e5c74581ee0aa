/*
 * Shows one study point's detail. onCreate reads a channelId from the launching extras and asks
 * the presenter for that point, and updatePointDetial puts the point's name in the toolbar title
 * and its HTML content into the WebView. The loaded StudyPoint and its favorite flag are kept as
 * fields that the popup menu handlers read, so collecting, sharing and feedback only act once a
 * point has loaded. The presenter reports collect and cancel success through addCollectScuu and
 * cancleCollectScuu, which flip isFavorite and the menu's collect state. Share results arrive
 * through the PlatformActionListener callbacks, which close the share dialog and toast the
 * outcome.
 */
package com.valrevio.kdtk.main.body.question.knowledge.detial;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.socialize.UMShareAPI;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.body.course.coursedetail.ShareDialog;
import com.valrevio.kdtk.main.body.personal.yjfk.OpinionBackActivity;
import com.valrevio.kdtk.main.body.question.view.PopupMenu;
import com.valrevio.kdtk.main.constant.Constants;
import com.valrevio.kdtk.main.model.StudyPoint;
import com.valrevio.kdtk.main.model.TextFountSize;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;
import com.valrevio.kdtk.main.pref.TextFontPref;

import java.util.HashMap;

/**
 * Package: com.valrevio.kdtk.main.body.question.knowledge.detial
 * FileName: KnowledgePointDetialActivity
 * Description: 知识点详情
 */
public class KnowledgePointDetialActivity extends AppMvpActivity<KnowledgePointDetialContract.Presenter> implements
        KnowledgePointDetialContract.View, PopupMenu.OnItemClickListener, View.OnClickListener, PlatformActionListener {
    private static final String TAG = KnowledgePointDetialActivity.class.getSimpleName();

    private PopupMenu popupMenu;
    /**
     * Starts false, is set from the server data in updatePointDetial, and is flipped by the
     * collect callbacks; it decides whether menu item 1 adds or cancels.
     */
    private boolean isFavorite;
    private RelativeLayout rlLeftBack, rlRight;
    private ImageView imgMore;
    private TextView tvTitle;
    private WebView webView;
    private ShareDialog shareDialog;
    /**
     * Null until the detail request delivers data; every popup action except the font sizes checks
     * it first.
     */
    private StudyPoint studyPointOne;
    /**
     * Kept as the raw string extra and parsed to int only when the request is made.
     */
    private String channelId;

    /**
     * Callers must put a numeric "channelId" string into the bundle, because onCreate parses it
     * with Integer.parseInt.
     */
    public static void start(Context context, Bundle bundle) {
        Intent starter = new Intent(context, KnowledgePointDetialActivity.class);
        starter.putExtras(bundle);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_knowledge_point_detail);
        // Must run after setContentView so findViewById can find the layout's views.
        initView();

        shareDialog = new ShareDialog(this);

        View view = findViewById(R.id.toolbar);
        setImmersionBar(view).statusBarDarkFont(true, 0.2f).init();

        Bundle bundle = getIntent().getExtras();
        // With no extras no request is made and the screen stays empty; a missing or non-numeric
        // channelId makes Integer.parseInt throw.
        if (bundle != null) {
            channelId = bundle.getString("channelId");
            getPresenter().requestPointDetial(Integer.parseInt(channelId));
        }

    }

    public void initView() {
        // The menu is built while isFavorite is still false; its collect state is refreshed from
        // isFavorite each time it is opened in onClick.
        popupMenu = new PopupMenu(this, isFavorite);

        rlLeftBack = (RelativeLayout) findViewById(R.id.rl_left_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        webView = (WebView) findViewById(R.id.webView);

        rlRight = (RelativeLayout) findViewById(R.id.rl_right);
        imgMore = (ImageView) findViewById(R.id.img_more);
        imgMore.setVisibility(View.VISIBLE);


        rlLeftBack.setOnClickListener(this);
        rlRight.setOnClickListener(this);
    }

    @Override protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.rl_left_back:
                finish();
                break;

            case R.id.rl_right:
                // Syncs the menu's collect state with the current flag before showing it, since
                // the flag may have changed after the menu was built.
                popupMenu.setCollect(isFavorite);
                popupMenu.showLocation(R.id.rl_right);
                popupMenu.setOnItemClickListener(this);
                break;

            default:
                break;
        }
    }

    /**
     * Called by the presenter on success. The point is stored even when it is null, and in that
     * case the menu actions refuse with a toast.
     */
    @Override public void updatePointDetial(final StudyPoint data) {
        this.studyPointOne = data;
        if (data != null) {
            this.isFavorite = data.isFavorite();
            tvTitle.setText(data.getName());
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
            webView.loadDataWithBaseURL(null, data.getContent(), "text/html", "UTF-8", null);
        }
    }

    @Override public void updatePointFail(String msg) {
        showToast(msg);
    }

    /**
     * Runs only after the add request succeeds, so the flag and the menu change only once the
     * server confirms.
     */
    @Override public void addCollectScuu() {
        isFavorite = true;
        popupMenu.setCollect(true);
        showToast("收藏成功");
    }

    @Override public void cancleCollectScuu() {
        isFavorite = false;
        popupMenu.setCollect(false);
        showToast("取消收藏成功");
    }

    @Override public KnowledgePointDetialContract.Presenter createPresenter() {
        return new KnowledgePointDetialPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    @Override public void onPause() {
        super.onPause();

    }

    /**
     * Maps an error code to a message shown through showErrorMessage; any code not listed falls
     * back to the same unknown-error text that -1 gets.
     */
    public void judgeByCode(int code) {
        if (code == -1) {
            showErrorMessage("未知错误");
        } else if (code == -2) {
            showErrorMessage("无效的 URL");
        } else if (code == -5) {
            showErrorMessage("网络异常");
        } else if (code == -11) {
            showErrorMessage("与服务器连接断开");
        } else if (code == -541478725) {
            showErrorMessage("空的播放列表");
        } else if (code == -875574520) {
            showErrorMessage("播放资源不存在");
        } else if (code == -111) {
            showErrorMessage("服务器拒绝连接");
        } else if (code == -110) {
            showErrorMessage("连接超时");
        } else if (code == -825242872) {
            showErrorMessage("未授权，播放一个禁播的流");
        } else if (code == -2001) {
            showErrorMessage("播放器准备超时");
        } else if (code == -2002) {
            showErrorMessage("读取数据超时");
        } else if (code == -2003) {
            showErrorMessage("硬解码失败");
        } else {
            showErrorMessage("未知错误");
        }
    }

    /**
     * The menu reports its choice as a numeric string: 1 toggles collect, 2 shares, 3 opens
     * feedback, and 4 to 6 set small, normal or large text. A non-numeric type makes parseInt
     * throw, and an unlisted number does nothing.
     */
    @Override public void onClick(PopupMenu.MENUITEM item, String type) {
        Bundle bundle = new Bundle();
        switch (Integer.parseInt(type)) {
            case 1:
                if (studyPointOne != null) {
                    if (isFavorite) {
                        // When isFavorite is true this cancels, otherwise it adds; the flag itself
                        // changes only when the presenter reports success.
                        getPresenter().cancleCollection(2, null, null, 0, studyPointOne.getId());
                    } else {
                        getPresenter().addCollection(2, -1, null, null, 0, studyPointOne.getId());
                    }
                } else {
                    showToast("内容为空，不能收藏");
                }
                break;

            case 2:
                if (studyPointOne != null) {
                    // The link is the configured base URL plus the point id; for example, id 42
                    // gives net_url + "/knowledge/42".
                    shareDialog.setShareUrl(Constants.net_url + "/knowledge/" + studyPointOne.getId());
                    shareDialog.setShareTitle(studyPointOne.getName());
                    shareDialog.setShareContent("我在口袋题库考研学习" + studyPointOne.getName() + "知识点，顿觉豁然开朗");
                    shareDialog.setShareImgUrl("http://img.quizapp.example/share_icon.png");
                    shareDialog.show(this);
                } else {
                    showToast("内容为空");
                }
                break;

            case 3:
                if (studyPointOne != null) {
                    // Feedback is tied to this point's id, with type "4" and the question subject
                    // id.
                    bundle.putInt("referenceId", studyPointOne.getId());
                    bundle.putInt("subjectId", Constants.QUESTION_SUBJECT_ID);
                    bundle.putString("type", "4");
                    OpinionBackActivity.start(this, bundle);
                } else {
                    showToast("内容为空");
                }
                break;

            case 4:
                // Each size choice is saved to preferences as "1", "2" or "3" and applied to this
                // WebView at once.
                TextFontPref.set(this, new TextFountSize("1"));
                webView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
                break;

            case 5:
                TextFontPref.set(this, new TextFountSize("2"));
                webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
                break;

            case 6:
                TextFontPref.set(this, new TextFountSize("3"));
                webView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes results to UMShareAPI so the share SDK can process them.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // All three share callbacks close the dialog before toasting the outcome.
        shareDialog.dismiss();
        showToast("分享成功");
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        shareDialog.dismiss();
        showToast("分享失败了");
    }

    @Override
    public void onCancel(Platform platform, int i) {
        shareDialog.dismiss();
        showToast("分享取消了");
    }
}
