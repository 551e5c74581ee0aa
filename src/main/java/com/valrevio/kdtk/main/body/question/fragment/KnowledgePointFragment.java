/*
 * Renders one knowledge point of a chapter: its HTML content in a WebView, a video player view
 * with its fullscreen and back buttons hidden, and, on the last page, an end panel that offers
 * practice or moving on. onViewCreated reads the point and its position from the arguments, adds
 * the end panel if this is the last page, then asks the presenter for the point's details, which
 * come back through updateDetialKnowledgePoint into setData and the RefreshStar callback. The
 * presenter listens for events between onResume and onStop, and font-size changes arrive through
 * showCollectView. A practice request goes through the presenter and returns in updateDoExercise,
 * which opens a screen that depends on authorization.
 */
package com.valrevio.kdtk.main.body.question.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.mvp.BaseFragment;
import com.valrevio.kdtk.core.util.ToastUtil;
import com.valrevio.kdtk.main.body.question.channel.NewChannelSecondListActivity;
import com.valrevio.kdtk.main.body.question.modulenew.ModuleNewActivity;
import com.valrevio.kdtk.main.constant.Constants;
import com.valrevio.kdtk.main.model.DoExerciseModel;
import com.valrevio.kdtk.main.model.StudyPoint;
import com.valrevio.kdtk.main.model.TextFountSize;
import com.valrevio.kdtk.main.model.event.CollectEvent;
import com.valrevio.kdtk.main.model.event.UpdateKnowledgePostionEvent;
import com.valrevio.kdtk.main.pref.TextFontPref;
import com.valrevio.kdtk.main.widget.videocontroller.cumstomvideo.EmptyControlVideo;
import com.valrevio.kdtk.main.widget.videocontroller.other.SampleListener;

import io.rong.eventbus.EventBus;

public class KnowledgePointFragment extends BaseFragment<KnowledgePointContract.Presenter> implements KnowledgePointContract.View, View.OnClickListener {

    private TextView tvNoteContent, tv_relevant_exercise;
    private WebView webView;
    private View rootView;
    private EmptyControlVideo videoPlayer;//视频
    private GSYVideoOptionBuilder gsyVideoOption;
    //播放路径
    private String playUrl = "";
    private StudyPoint studyPoint_;
    /**
     * Page position and page count taken from the arguments; index == size - 1 marks the page that
     * gets the end panel.
     */
    private int index;
    /**
     * Expected as two integers joined by '-'; split to decide whether the continue button is
     * enabled.
     */
    private String postionAndSize_;
    private int size;
    /**
     * Read from the "pid" argument; it is the channel used for the practice request and for the
     * exercise list.
     */
    private int channelId = 0;
    private int subjectId = 0;
    private LinearLayout ll_scroll_content;
    private LinearLayout ll_vedio;
    /**
     * Copied from the latest detail response; callers can read or override it through isFavorite
     * and setFavorite.
     */
    private boolean isFavorite;
    private ConstraintLayout clVideo;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fr_knowledge_points, container, false);
        return rootView;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound before the arguments are read, so setData and showCollectView later find
        // non-null views.
        initView(rootView);
        Bundle bundle = getArguments();
        if (bundle != null) {
            studyPoint_ = bundle.getParcelable("studyPoint");
            postionAndSize_ = bundle.getString("postionAndSize");
            index = bundle.getInt("position");
            channelId = bundle.getInt("pid");
            size = bundle.getInt("size");
        }
        // With no arguments, index and size both stay 0, so this test is false; with size 5, only
        // position 4 gets the end panel.
        if (index == size - 1) {
            LinearLayout scrollContent = rootView.findViewById(R.id.ll_scroll_content);
            // Inflating with scrollContent as root attaches the panel to it and returns
            // scrollContent, so the lookups below search inside the scroll container.
            View chapterEndContent = getLayoutInflater().inflate(R.layout.chapter_end_content, scrollContent);
            TextView tvDesc = chapterEndContent.findViewById(R.id.tv_desc);
            String sizeText = "" + size;
            // The chapter_end_desc string has a format slot, which receives the page count as
            // text.
            String chapterSizeDesc = String.format(getResources().getString(R.string.chapter_end_desc), sizeText);
            tvDesc.setText(chapterSizeDesc);
            Button button = chapterEndContent.findViewById(R.id.btn_lianxi);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    getPresenter().requestDoExercise(channelId);
                }
            });
            Button btn_goon = chapterEndContent.findViewById(R.id.btn_go_on);
            String[] split = postionAndSize_.split("-");
            // postionAndSize_ must hold two integers around a '-', or this throws. "2-3" (2 + 1 ==
            // 3) greys out and disables continue; "0-3" keeps it enabled.
            if (Integer.parseInt(split[0]) + 1 == Integer.parseInt(split[1])) {
                btn_goon.setBackgroundResource(R.drawable.shape_button_conner_enable_five_gray);
                btn_goon.setTextColor(getResources().getColor(R.color.white));
                btn_goon.setEnabled(false);

            } else {
                btn_goon.setBackgroundResource(R.drawable.continue_learn_selector);
                btn_goon.setTextColor(getResources().getColor(R.color.colorPrimary));
                btn_goon.setEnabled(true);
            }
            btn_goon.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // Only posts UpdateKnowledgePostionEvent(1) on the EventBus; whatever
                    // subscribes decides how to move on.
                    EventBus.getDefault().post(new UpdateKnowledgePostionEvent(1));
                }
            });
        }
        // Runs on every page and needs the "studyPoint" argument, since getId is called on
        // studyPoint_.
        getPresenter().requestDetialPoint(studyPoint_.getId());

    }

    public void initView(View view) {
        tvNoteContent = view.findViewById(R.id.tv_content);
        webView = view.findViewById(R.id.webView);
        tv_relevant_exercise = view.findViewById(R.id.tv_relevant_exercise);
        ll_vedio = view.findViewById(R.id.ll_vedio);
        ll_scroll_content = view.findViewById(R.id.ll_scroll_content);
        videoPlayer = view.findViewById(R.id.detail_player);
        // Preference codes "1", "2" and "3" map to smaller, normal and larger WebView text; a null
        // preference or any other code keeps the default size.
        TextFountSize textFounts = TextFontPref.get(getActivity());
        if (textFounts != null) {
            if ("1".equals(textFounts.getTextFont())) {
                webView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
            } else if ("2".equals(textFounts.getTextFont())) {
                webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
            } else if ("3".equals(textFounts.getTextFont())) {
                webView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
            }
        }
        videoPlayer.getFullscreenButton().setVisibility(View.GONE);
        videoPlayer.getBackButton().setVisibility(View.GONE);
        GSYVideoManager.instance().setVideoType(getActivity(), 0);
        gsyVideoOption = new GSYVideoOptionBuilder();
    }

    private void buildPlayer(String url) {
        gsyVideoOption.setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setUrl(url)
                .setVideoTitle("nihao")
                .setCacheWithPlay(false)
                .setStandardVideoAllCallBack(new SampleListener() {
                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                        ToastUtil.ShortToast("onAutoComplete", true);
                    }

                    @Override
                    public void onClickStartError(String url, Object... objects) {
                        super.onClickStartError(url, objects);
                        ToastUtil.ShortToast("onClickStartError", true);
                    }

                    @Override
                    public void onPlayError(String url, Object... objects) {
                        super.onPlayError(url, objects);
                        if (objects.length == 5) {
                            String isNetChange = String.valueOf(objects[2]);
                            String what = String.valueOf(objects[3]);
                            String extra = String.valueOf(objects[4]);
                            judgeByCode(isNetChange, what, extra);
                        } else {
                            ToastUtil.ShortToast("errorcode,调试用", true);
                        }
                    }
                })
                .build(videoPlayer);

    }


    /**
     * Null is ignored. Otherwise the video path is kept in playUrl and the HTML loads with a null
     * base URL. JavaScript is turned on, which the script run by imgReset after each page load
     * needs.
     */
    public void setData(StudyPoint studyPoint) {
        if (studyPoint != null) {
            playUrl = studyPoint.getVideoPath();
            webView.setWebViewClient(new MyWebViewClient());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadDataWithBaseURL(null, studyPoint.getContent(), "text/html", "UTF-8", null);
        }
    }


    /**
     * Optional; when set, updateDetialKnowledgePoint passes the point's star value to it.
     */
    private RefreshStar refreshStar;

    public void setRefreshStar(RefreshStar refreshStar) {
        this.refreshStar = refreshStar;
    }

    public interface RefreshStar {
        void star(int star);
    }





    /**
     * 图片自适应
     */
    private void imgReset() {
        //调用js方法让图片自适应大小
        String js = "javascript:(function(){var objs = document.getElementsByTagName('img'); for(var i=0;i<objs.length;i++)  {var img = objs[i];       img.style.maxWidth = '100%'; img.style.height = 'auto';  }})()";
        // The script caps every img at the page width with automatic height. Since WebView extends
        // View, a non-null webView takes the VdsAgent branch.
        if (!(webView instanceof View)) {
            webView.loadUrl(js);
        } else {
            VdsAgent.loadUrl(webView, js);
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.tv_relevant_exercise:
                showToast("HHHHHHH");

                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with stopListenEvent in onStop, so presenter events are handled only between
        // these two lifecycle calls.
        getPresenter().listenEvent();
    }


    @Override
    public KnowledgePointContract.Presenter createPresenter() {
        return new KnowledgePointPresenter();
    }


    @Override
    public void onPause() {
        super.onPause();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * WebViewClient
     */
    private class MyWebViewClient extends WebViewClient {
        /**
         * Links clicked in the content load in this same WebView; returning true tells the WebView
         * the load was handled here.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!(view instanceof View)) {
                view.loadUrl(url);
            } else {
                VdsAgent.loadUrl(view, url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs after every finished page, including pages reached through links, so their
            // images are resized too.
            super.onPageFinished(view, url);
            imgReset();
        }
    }


    @Override
    public void showCollectView(CollectEvent collectEvent) {
        // Same code-to-size mapping as initView, applied when a font change arrives; an unknown
        // code leaves the current size.
        if ("1".equals(collectEvent.getSizeFont())) {
            webView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
        } else if ("2".equals(collectEvent.getSizeFont())) {
            webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        } else if ("3".equals(collectEvent.getSizeFont())) {
            webView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
        }
    }

    @Override
    public void updateDetialKnowledgePoint(StudyPoint studyPoint) {
        // Stores the favorite flag before rendering, then reports the star value if a listener is
        // set.
        isFavorite = studyPoint.isFavorite();
        setData(studyPoint);
        if (refreshStar != null) {
            refreshStar.star(studyPoint.getStar());
        }
    }

    @Override
    public void updateDoExercise(DoExerciseModel doExerciseModel) {
        // A null auth and an authorized user both open the exercise list for channelId. An
        // unauthorized user goes to ModuleNewActivity instead, with a name and code taken from
        // Constants.SubjectNameAndCode.
        if (doExerciseModel.getAuth() != null) {
            if (doExerciseModel.getAuth().isAuthorized()) {
                NewChannelSecondListActivity.start(getActivity(), doExerciseModel.getName(), doExerciseModel.getSubjectId(), 0, channelId, 1, null, null, null);
            } else {
                String subjectName_ = Constants.SubjectNameAndCode;
                // SubjectNameAndCode must hold a name, a '-', and an integer code; the code is
                // parsed and then turned back into a string for the call.
                String[] strings = subjectName_.split("-");
                String name = strings[0];
                int code = Integer.parseInt(strings[1]);
                ModuleNewActivity.start(getActivity(), name,  "" + code,doExerciseModel.getSubjectId(), 2, doExerciseModel.getId());
            }
        } else {
            NewChannelSecondListActivity.start(getActivity(), doExerciseModel.getName(), doExerciseModel.getSubjectId(), 0, channelId, 1, null, null, null);
        }

    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends the event listening that onResume started.
        getPresenter().stopListenEvent();
    }


    /**
     * Only when both errorCode and extra equal "-192" does the view get an error message; any
     * other pair is shown raw in a toast, along with isNetChange.
     */
    public void judgeByCode(String isNetChange, String errorCode, String extra) {

        if (TextUtils.equals("-192", errorCode) && TextUtils.equals("-192", extra)) {
            showErrorMessage("连接超时");
        } else {
            ToastUtil.ShortToast("isNetChange:" + isNetChange + "-----what:" + errorCode + ",extra:" + extra, false);
        }


    }

}
