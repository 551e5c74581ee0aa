/*
 * Shows the full detail of one searched question: the toolbar, a header with type, material and
 * question text or an audio player, the option list through the adapter, and a footer with
 * accuracy statistics, the analysis and an optional linked course video. onCreate reads the "id"
 * extra and asks the presenter for the detail, and the presenter answers through updateDetial,
 * which fills all those views. A popup menu toggles the favorite through the presenter, opens
 * sharing or feedback, and stores a font size. Audio playback shares the MediaPlayer, playUrl and
 * isMediaPrepared between the tap handler, the MediaPlayer callbacks and mHandler. A first play
 * tap prepares the player asynchronously, onPrepared posts message 1001, and the handler then
 * starts playback and a 333 ms progress loop that pause, completion, error and onDestroy stop.
 */
package com.valrevio.kdtk.main.body.question.search.detial;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.bumptech.glide.Glide;
import com.cqtouch.tool.StringUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.richtextview.view.RichTextViewCustomer;
import com.valrevio.kdtk._backbone.util.UiUtils;
import com.valrevio.kdtk.core.util.MediaplayerUtil;
import com.valrevio.kdtk.core.util.StringUtils;
import com.valrevio.kdtk.main.body.course.coursedetail.CourseDetailActivity;
import com.valrevio.kdtk.main.body.course.coursedetail.ShareDialog;
import com.valrevio.kdtk.main.body.personal.yjfk.OpinionBackActivity;
import com.valrevio.kdtk.main.body.question.adapter.SearchDetailAdapter;
import com.valrevio.kdtk.main.body.question.media.ExamItemAudioPlayView;
import com.valrevio.kdtk.main.body.question.view.PopupMenu;
import com.valrevio.kdtk.main.constant.Constants;
import com.valrevio.kdtk.main.model.ExamAnswers;
import com.valrevio.kdtk.main.model.QuestionCourseVideo;
import com.valrevio.kdtk.main.model.QuestionsModel;
import com.valrevio.kdtk.main.model.TextFountSize;
import com.valrevio.kdtk.main.model.TipsModel;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;
import com.valrevio.kdtk.main.pref.TextFontPref;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 作文搜索详情
 */
public class CompositionSearchDetailActivity extends AppMvpActivity<CompositionSearchDetialContract.Presenter> implements CompositionSearchDetialContract.View,View.OnClickListener, PopupMenu.OnItemClickListener, PlatformActionListener, ExamItemAudioPlayView.OnExamItemAudioClickListener
        , MediaPlayer.OnCompletionListener,MediaPlayer.OnErrorListener ,MediaPlayer.OnBufferingUpdateListener ,MediaPlayer.OnPreparedListener{
    private RelativeLayout rlLeftBack;
    private TextView tvTitle;
    private ImageView imgMore;
    private RelativeLayout rlRight;
    private RecyclerView recyclerView;
    private View typeHeader;
    private TextView tvQuestionMaterial;
    private RichTextViewCustomer rtvTextQuestion;
    private SearchDetailAdapter headerAndFooterAdapter;
    private TextView tv_question_type;
    /**
     * Answers exactly as returned in the question model; the adapter gets the rebuilt copies in
     * optionsAnalyzeAnswerLists instead.
     */
    private List<ExamAnswers> examAnswersLists;
    private int width;//屏幕宽
    private int height;
    private TextView tv_learn_num;
    private PopupMenu popupMenu;
    private TextView tvQuestionStatistics;
    private RichTextViewCustomer rtvTextAnalyze;
    /**
     * Rebuilt answer objects, each carrying its list index as its order; this list is what the
     * adapter displays.
     */
    private List<ExamAnswers> optionsAnalyzeAnswerLists;
    private View typeFooter;

    private LinearLayout ll_video;
    private TextView tv_tips_video;
    private LinearLayout ll_click_video;
    private TextView tv_length;
    private ImageView img_cover;
    private TextView tv_version_name;
    private TextView tv_bottom_title;
    private TextView tvTextQuestion;
    private TextView tvTextAnalyze;


    //=========================================听力
    private LinearLayout llListening;
    private ExamItemAudioPlayView examItemAudioPlayView ;
    /**
     * Progress-tick message code; each tick re-posts itself after 333 ms, so the audio view
     * refreshes about three times a second until the message is removed.
     */
    public  final static int UPDATE_PROGRESS = 10001;

    /**
     * True only between a successful prepare (message 1001) and a playback error; it decides
     * whether a play tap calls start() or prepares from scratch.
     */
    private boolean isMediaPrepared = false;
    /**
     * Created on the thread that builds the activity, so messages posted from the duration worker
     * thread and from MediaPlayer callbacks are handled there, where the views may be touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_PROGRESS:
                    // Ticks can run before the first play tap creates the player, so the view is
                    // only updated once a player exists.
                    if (mediaPlayer != null) {
                        examItemAudioPlayView.update(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
                    }
                    // Rescheduled unconditionally; the loop ends only when
                    // removeMessages(UPDATE_PROGRESS) is called on pause, completion, error or
                    // destroy.
                    mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 333);

                    break;
                // Posted by onPrepared once prepareAsync has finished.
                case 1001:
                    // Once set, later play taps call start() directly instead of preparing again.
                    // Only a playback error resets it; completion does not.
                    isMediaPrepared = true;
                    if(isMediaPrepared) {
                        // Starting playback and sending the first tick together keeps the progress
                        // display in step with the audio.
                        mediaPlayer.start();
                        mHandler.sendEmptyMessage(CompositionSearchDetailActivity.UPDATE_PROGRESS);
                    }
                    break;
                // Posted by the worker thread in updateDetial with the audio duration in arg1, so
                // the player view can show the total time before anything plays.
                case  10003:
                    int times = msg.arg1;
                    examItemAudioPlayView.initPlayStatus(0,times , false , true ,0);
                    break;

            }
        }
    };

    /**
     * Created lazily on the first play tap and released in onDestroy; null until then.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Empty until updateDetial finds an audio path; play taps with a blank URL return without
     * touching the player.
     */
    private String playUrl  = "";
    /**
     *
     * @param pContext
     *            上下文环境
     * @param pBundle
     *            传递的参数
     */
    public static void start(Context pContext, Bundle pBundle) {
        Intent intent = new Intent(pContext, CompositionSearchDetailActivity.class);
        intent.putExtras(pBundle);
        pContext.startActivity(intent);
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, including those in initView.
        setContentView(R.layout.ac_quesition_search_detail);
        View toolBar = findViewById(R.id.toolbar);
        setImmersionBar(toolBar).statusBarDarkFont(true,0.2f).init();
        // Must run before the presenter request so every view field exists when updateDetial
        // writes to it.
        initView();////初始化控件
        tvTitle.setText("题目解析");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The id is parsed as an int, so a non-numeric value throws here; without extras no
            // request is made and id stays "-1".
            id = bundle.getString("id");
            // Kept as the item id for the favorite add and cancel calls in the popup handler.
            itemId=Integer.parseInt(id);
            getPresenter().requestDetial(Integer.parseInt(id));
        }
        // Built once with fixed share content and shown from popup item 2; the share callbacks
        // dismiss it.
        shareDialog = new ShareDialog(this);
        shareDialog.setShareContent("考研不是一个人的战场，快来和我并肩战斗");
        shareDialog.setShareUrl(Constants.net_url + "");
        shareDialog.setShareTitle("口袋题库考研——刷好题"+"上好课"+"");
        shareDialog.setShareImgUrl("http://img.quizapp.example/share_icon.png");
        // Screen width in pixels, passed to every fillTextViewWithHtml call as the width for the
        // HTML content.
        w_screen = UiUtils.getDisplayMetric(this).widthPixels;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Release only happens if a play tap ever created the player; removing the tick and
        // prepared messages keeps queued messages from calling into the released player.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mHandler.removeMessages(CompositionSearchDetailActivity.UPDATE_PROGRESS);
            mHandler.removeMessages(1001);
        }
    }

    public void initView() {
        // isFavorite is still false here; the popup is refreshed with setCollect before each
        // showing in onClick.
        popupMenu = new PopupMenu(this,isFavorite);
        rlLeftBack = (RelativeLayout) findViewById(R.id.rl_left_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        rlRight = (RelativeLayout) findViewById(R.id.rl_right);
        rlRight.setVisibility(View.VISIBLE);
        imgMore = (ImageView) findViewById(R.id.img_more);
        imgMore.setVisibility(View.VISIBLE);
        recyclerView = (RecyclerView) findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter has to exist before the header and footer are added to it below.
        initAdapter();
        typeHeader = getTypeHeader();
        typeFooter=getTypeFooter();
        // Both initializers assign the fields used later in this method and in updateDetial, such
        // as ll_click_video and the rich text views, so they must run before those lines.
        initTypeHeaderView(typeHeader);
        initTypeFooterView(typeFooter);
        headerAndFooterAdapter.addHeaderView(typeHeader);
        headerAndFooterAdapter.addFooterView(typeFooter);
        rlLeftBack.setOnClickListener(this);
        rlRight.setOnClickListener(this);
        ll_click_video.setOnClickListener(this);
        // Applies the saved font size using the same mapping as popup items 4 to 6: "1" is 15dp,
        // "2" is 18dp, "3" is 20dp; a missing preference or any other value keeps the layout's
        // sizes.
        TextFountSize textFountSize=TextFontPref.get(this);
        if(textFountSize!=null){
            if("1".equals(textFountSize.getTextFont())){
                rtvTextQuestion.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
                rtvTextAnalyze.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
                tvQuestionStatistics.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                // The rich text views are asked to re-measure so their content reflows at the new
                // size.
                rtvTextQuestion.requestLayout();
                rtvTextAnalyze.requestLayout();

            }else if("2".equals(textFountSize.getTextFont())){
                rtvTextQuestion.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
                rtvTextAnalyze.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
                tvQuestionStatistics.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                rtvTextQuestion.requestLayout();
                rtvTextAnalyze.requestLayout();
            }else if("3".equals(textFountSize.getTextFont())){
                rtvTextQuestion.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);
                rtvTextAnalyze.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);
                tvQuestionStatistics.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                rtvTextQuestion.requestLayout();
                rtvTextAnalyze.requestLayout();
            }
        }
    }

    /**
     * 初始化头部查看控件
     * @param typeHeader
     */
    private void initTypeHeaderView(View typeHeader) {

        tv_question_type = (TextView) typeHeader.findViewById(R.id.tv_question_type);

        tvQuestionMaterial = (TextView) typeHeader.findViewById(R.id.tv_metarile);
        rtvTextQuestion = (RichTextViewCustomer) typeHeader.findViewById(R.id.rtv_answer);
        tvTextQuestion=(TextView)typeHeader.findViewById(R.id.tv_answer);
        examItemAudioPlayView =  (ExamItemAudioPlayView) typeHeader.findViewById(R.id.audioView);
        llListening =  (LinearLayout) typeHeader.findViewById(R.id.ll_listening);
        // Play, pause and replay taps on the audio view arrive in onExamItemAudioClickListener.
        examItemAudioPlayView.setOnExamItemAudioClickListener(this);
    }

    /**
     * 底部的view
     * @param typeFooter
     */
    private void initTypeFooterView(View typeFooter) {
        tvQuestionStatistics = (TextView) typeFooter.findViewById(R.id.tv_question_statistics);
        rtvTextAnalyze = (RichTextViewCustomer) typeFooter.findViewById(R.id.rtv_question_analyze);
        tvTextAnalyze=(TextView)typeFooter.findViewById(R.id.tv_question_analyze);
        ll_video = (LinearLayout) typeFooter.findViewById(R.id.ll_video);
        tv_tips_video = (TextView) typeFooter.findViewById(R.id.tv_tips_video);
        ll_click_video = (LinearLayout) typeFooter.findViewById(R.id.ll_click_video);
        tv_length = (TextView) typeFooter.findViewById(R.id.tv_length);
        img_cover = (ImageView) typeFooter.findViewById(R.id.img_cover);
        tv_bottom_title = (TextView) typeFooter.findViewById(R.id.tv_bottom_title);
        tv_version_name = (TextView) typeFooter.findViewById(R.id.tv_version_name);
        tv_learn_num = (TextView) typeFooter.findViewById(R.id.tv_learn_num);
    }


    /**
     * 获取头部view
     * @return
     */
    private View getTypeHeader() {
        // Inflated against the list's parent only for layout params; attachToRoot is false because
        // the adapter adds the view itself.
        return getLayoutInflater().inflate(R.layout.search_detail_header, (ViewGroup) recyclerView.getParent(), false);
    }

    private View getTypeFooter() {
        // Same inflation rule as the header; the adapter places this view after the option rows.
        return getLayoutInflater().inflate(R.layout.search_detail_footer, (ViewGroup) recyclerView.getParent(), false);
    }

    /**
     * 初始化adapter
     */
    private void initAdapter() {
        headerAndFooterAdapter = new SearchDetailAdapter();
        headerAndFooterAdapter.openLoadAnimation();
        recyclerView.setAdapter(headerAndFooterAdapter);
    }

    // 是否收藏
    private boolean isFavorite;
    private ShareDialog shareDialog;
    private String id = "-1";
    private Integer itemId=null;
    private Integer subtitleItemId=null;
    /**
     * 1 when the answer type is 8 and 0 otherwise, passed to both favorite calls.
     */
    private Integer isMaterial=null;

    private Integer refId=null;

    private String str1 = "";
    private String str2 = "";

    private int w_screen;
    /**
     * Course and chapter ids taken from the video info in updateDetial and passed on when the
     * video row is tapped; both stay 0 if no video is shown.
     */
    private int categoryId_one = 0;
    private int courseId = 0;

    @Override
    public void updateDetial(QuestionsModel questionsModel) {
        isFavorite=questionsModel.isFavorite();
        WindowManager wm;
        if(questionsModel.getAnswerType()==8){//材料题
            isMaterial=1;
        }else{
            isMaterial=0;
            updateQuestionType(questionsModel);//更新题型

            wm = this.getWindowManager();
            width = wm.getDefaultDisplay().getWidth();
            height = wm.getDefaultDisplay().getWidth();
            // A description containing the substring "img" or "png" goes to the rich text view,
            // any other goes to the plain TextView; for example "<p><img src='a.png'></p>" selects
            // the rich view.
            if(questionsModel.getDescription().contains("img") || questionsModel.getDescription().contains("png")){
                rtvTextQuestion.setVisibility(View.VISIBLE);
                tvTextQuestion.setVisibility(View.GONE);
                UiUtils.fillTextViewWithHtml(rtvTextQuestion, questionsModel.getDescription(), 1, w_screen);
                rtvTextQuestion.requestLayout();
            } else{
                rtvTextQuestion.setVisibility(View.GONE);
                tvTextQuestion.setVisibility(View.VISIBLE);
                UiUtils.fillTextViewWithHtml(tvTextQuestion, questionsModel.getDescription(), 1, w_screen);
            }

            // A non-empty material text is shown above the question; empty text hides that view.
            if(questionsModel.getMaterialText().length()>0){
                tvQuestionMaterial.setVisibility(View.VISIBLE);
                UiUtils.fillTextViewWithHtml(tvQuestionMaterial, questionsModel.getMaterialText(), 1, w_screen);
            }else{
                tvQuestionMaterial.setVisibility(View.GONE);
            }

            //听力文件
            if(StringUtils.isEmpty(questionsModel.getAudioPath())){
                llListening.setVisibility(View.GONE);
                rtvTextQuestion.setVisibility(View.VISIBLE);
                tvTextQuestion.setVisibility(View.VISIBLE);
            } else {
                llListening.setVisibility(View.VISIBLE);
                rtvTextQuestion.setVisibility(View.GONE);
                tvTextQuestion.setVisibility(View.GONE);
                playUrl = questionsModel.getAudioPath();
                // The duration is read on a worker thread and handed to mHandler as message 10003;
                // Integer.parseInt needs the returned string to be a decimal integer.
                new Thread(
                    new Runnable() {
                        @Override
                        public void run() {
                            String time = MediaplayerUtil.getRingDuring(playUrl);
                            Message message = new Message();
                            message.what = 10003;
                            message.arg1 = Integer.parseInt(time);
                            mHandler.sendMessage(message);
                        }
                    }
                ).start();
            }

            // The analysis uses the same "img"/"png" substring rule to choose between the rich and
            // the plain view.
            if(questionsModel.getSolveGuide().contains("img") || questionsModel.getSolveGuide().contains("png")){
                tvTextAnalyze.setVisibility(View.GONE);
                rtvTextAnalyze.setVisibility(View.VISIBLE);
                UiUtils.fillTextViewWithHtml(rtvTextAnalyze, questionsModel.getSolveGuide(), 1, w_screen);
                rtvTextAnalyze.requestLayout();
            }else{
                rtvTextAnalyze.setVisibility(View.GONE);
                tvTextAnalyze.setVisibility(View.VISIBLE);
                UiUtils.fillTextViewWithHtml(tvTextAnalyze, questionsModel.getSolveGuide(), 1, w_screen);
            }

            examAnswersLists=questionsModel.getExamAnswers();

            // Each answer is copied with its list index as the order and the question's answer
            // type as a string, so the adapter rows know both their position and the type.
            optionsAnalyzeAnswerLists = new ArrayList<ExamAnswers>();
            for (int i = 0; i < examAnswersLists.size(); i++) {
                int order=i;// 顺序
                int answerIdOne=examAnswersLists.get(i).getItemId();
                int trueOption=examAnswersLists.get(i).getTrueOption();
                String description=examAnswersLists.get(i).getDescription();
                ExamAnswers examAnswerOne = new ExamAnswers(
                        answerIdOne,
                        trueOption,
                        description,
                        order,
                        ""+questionsModel.getAnswerType(),
                        "",
                        false);
                optionsAnalyzeAnswerLists.add(examAnswerOne);
            }

            // Replaces the adapter's data entirely; the header and footer stay in place.
            headerAndFooterAdapter.setNewData(optionsAnalyzeAnswerLists);

            DecimalFormat df = new DecimalFormat("0.00");
            if (questionsModel.getTotalCount() != 0) { // 若总人数为0，则不进行如下运算（做分母）
                // The float casts avoid integer division; for example 3 right out of 8 gives 37.5,
                // which "0.00" formats as "37.50".
                float num = ((float) (questionsModel.getRightCount())) / ((float) (questionsModel.getTotalCount())) * 100;
                tvQuestionStatistics.setText("正确率" + df.format(num) + "%, 已有" + questionsModel.getMemberCount() + "位考生做过此题");
            } else {
                tvQuestionStatistics.setText("正确率 0.0%, 已有" + questionsModel.getMemberCount() + "位考生做过此题");
            }



            if (questionsModel.getVideo().equals("1")) {//0没有，1有
                // The video row is shown only when both the video flag and the class status equal
                // "1"; any other value hides it.
                if (questionsModel.getClassStatus().equals("1")) {
                    ll_video.setVisibility(View.VISIBLE);
                    // These ids are parsed as ints, so non-numeric server values throw here.
                    courseId = Integer.parseInt(questionsModel.getClassId());
                    categoryId_one = Integer.parseInt(questionsModel.getChapterId());
                    tv_bottom_title.setText(questionsModel.getChapterName());
                    tv_version_name.setText(questionsModel.getChapterName());
                    // The chapter duration is in seconds split into minutes and seconds; 125 gives
                    // "2:5", because the seconds are not zero-padded.
                    int min = Integer.parseInt(questionsModel.getChapterPlayDuration()) / 60;
                    int sec = Integer.parseInt(questionsModel.getChapterPlayDuration()) % 60;
                    tv_length.setText(min+":"+sec);
                    // Glide loads the course cover into the footer image asynchronously, tied to
                    // this activity.
                    Glide.with(this).load(questionsModel.getClassCoverImg()).into(img_cover);
                    tv_learn_num.setText(questionsModel.getClassMemberCount() + "人学过");
                }else{
                    ll_video.setVisibility(View.GONE);
                }
            }else{
                ll_video.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void addCollectScuu() {
        showToast("收藏成功");
        isFavorite=true;
        popupMenu.setCollect(true);
    }

    @Override
    public void cancleCollectScuu() {
        // Cancel success callback; it mirrors addCollectScuu with the flag cleared.
        isFavorite=false;
        showToast("取消收藏成功");
        popupMenu.setCollect(false);
    }

    @Override
    public void updateVideo(QuestionCourseVideo questionCourseVideo) {

    }

    @Override
    public void updateTips(TipsModel tipsModel) {

    }


    /**
     * 更新题型
     * @param questionsModel
     */
    public void updateQuestionType(QuestionsModel questionsModel) {
        // Maps the answer-type code to its label; type 4 prefers the server's own type text when
        // it is non-empty, and unlisted codes leave the label as the layout set it.
        switch (questionsModel.getAnswerType()) {
            //题型 单选=0 多选=1 填空=2 判断=3 自测=4 主观=7
            case 0:
                tv_question_type.setText("[单选题]");
                break;
            case 1:
                tv_question_type.setText("[多选题]");
                break;
            case 2:
                tv_question_type.setText("[填空题]");
                break;
            case 3:
                tv_question_type.setText("[判断题]");
                break;
            case 4:
                if (StringUtils.isEmpty(questionsModel.getAnswerTypeText())) {
                    tv_question_type.setText("[自测题]");
                } else {
                    tv_question_type.setText("[" + questionsModel.getAnswerTypeText() + "]");
                }
                break;
            case 7:
                tv_question_type.setText("[主观题]");
                break;
            default:
                break;
        }
    }

    @Override
    public CompositionSearchDetialContract.Presenter createPresenter() {
        return new CompositionSearchDetialPresenter();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Hands the click to the analytics agent before it is dispatched by view id.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.rl_left_back:
                finish();
                break;
            case R.id.rl_right:
                // The popup is refreshed with the current favorite state before each showing and
                // its item listener is set again each time.
                popupMenu.setCollect(isFavorite);
                popupMenu.showLocation(R.id.rl_right);
                popupMenu.setOnItemClickListener(this);
                break;
            case R.id.ll_click_video:
                //视频播放
                CourseDetailActivity.start(this, courseId, 2, categoryId_one);
                break;
        }
    }


    /**
     * 转成int
     * @param menuId
     */
    @Override
    public void onClick(PopupMenu.MENUITEM menu, String menuId) {
        Bundle bundle=new Bundle();
        switch (Integer.parseInt(menuId)) {
            case 1:
                // The request only asks the presenter to change the favorite; isFavorite flips
                // later in the success callback.
                if(isFavorite){
                    getPresenter().cancleCollection(1,itemId,subtitleItemId,isMaterial,refId);
                }else{
                    getPresenter().addCollection(1,-1,itemId,subtitleItemId,isMaterial,refId);
                }
                break;
            case 2:
                shareDialog.show(this);
                break;
            case 3:
                bundle.putString("type", "3");
                OpinionBackActivity.start(this, bundle);
                break;
            case 4:
                //小字体
                TextFontPref.set(this, new TextFountSize("1"));
                headerAndFooterAdapter.notifyDataSetChanged();
                rtvTextQuestion.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
                rtvTextAnalyze.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
                tvQuestionStatistics.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                rtvTextQuestion.requestLayout();
                rtvTextAnalyze.requestLayout();

                break;
            case 5:
                //中字体
                TextFontPref.set(this, new TextFountSize("2"));
                headerAndFooterAdapter.notifyDataSetChanged();
                rtvTextQuestion.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
                rtvTextAnalyze.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
                tvQuestionStatistics.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                rtvTextQuestion.requestLayout();
                rtvTextAnalyze.requestLayout();
                break;
            case 6:
                //大字体
                TextFontPref.set(this, new TextFountSize("3"));
                headerAndFooterAdapter.notifyDataSetChanged();
                rtvTextQuestion.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);
                rtvTextAnalyze.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);
                tvQuestionStatistics.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                rtvTextQuestion.requestLayout();
                rtvTextAnalyze.requestLayout();
                break;

        }
    }

    //分享
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Share result callbacks: each one closes the share dialog and reports the outcome in a
        // toast.
        shareDialog.dismiss();
        showToast("分享成功");
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        shareDialog.dismiss();
        showToast("分享失败");
    }

    @Override
    public void onCancel(Platform platform, int i) {
        shareDialog.dismiss();
        showToast("分享取消");
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Rewinds and stops the ticks but keeps isMediaPrepared true, so the next play tap calls
        // start() and plays from the beginning without preparing again.
        mediaPlayer.seekTo(0);
        mHandler.removeMessages(CompositionSearchDetailActivity.UPDATE_PROGRESS);
    }


    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mHandler.removeMessages(CompositionSearchDetailActivity.UPDATE_PROGRESS);
        // Clearing the flag makes the next play tap reset the player and prepare it again;
        // returning false lets MediaPlayer go on to call onCompletion as well.
        isMediaPrepared = false;
        return false;
    }


    @Override
    public void onExamItemAudioClickListener(String key, boolean playPauseBtnSelectedValue) {
        // "play" carries the button state: true asks to play or resume, false asks to pause;
        // "replay" restarts from zero.
        switch (key) {
            case "play":
                // The player is created on the first tap, so it exists before any prepare or start
                // call.
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                }

                if (playPauseBtnSelectedValue) {
                    if (StringUtil.isBlank(playUrl)) {
                        return;
                    }
                    // An already prepared player resumes at once and restarts the progress ticks.
                    if (isMediaPrepared) {
                        mediaPlayer.start();
                        mHandler.sendEmptyMessage(CompositionSearchDetailActivity.UPDATE_PROGRESS);
                    } else {
                        {
                            try {
                                // Listeners are attached before prepareAsync so onPrepared and
                                // onError reach this activity; reset returns the player to idle so
                                // setDataSource is accepted even after an earlier error.
                                mediaPlayer.setOnCompletionListener(this);
                                mediaPlayer.setOnErrorListener(this);
                                mediaPlayer.setOnBufferingUpdateListener(this);
                                mediaPlayer.setOnPreparedListener(this);
                                mediaPlayer.reset();
                                mediaPlayer.setDataSource(playUrl);
                                // Returns at once; playback actually starts in the handler after
                                // onPrepared posts message 1001.
                                mediaPlayer.prepareAsync();

                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            } catch (SecurityException e) {
                                e.printStackTrace();
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else if(!playPauseBtnSelectedValue) {
                    // Pausing stops the ticks as well, so the progress view holds its last
                    // position.
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mHandler.removeMessages(CompositionSearchDetailActivity.UPDATE_PROGRESS);
                        mediaPlayer.pause();
                    }
                }
                break;
            case "replay":
                // Replay is ignored until the player has been prepared.
                if(isMediaPrepared) {
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        // While playing, the player seeks to zero and the view is reset to 0 at
                        // once instead of waiting for the next tick.
                        mediaPlayer.seekTo(0);
                        examItemAudioPlayView.update(0, mediaPlayer.getDuration());
                        mHandler.sendEmptyMessage(CompositionSearchDetailActivity.UPDATE_PROGRESS);
                    } else {
                        // A paused or completed player is rewound and started again, and the ticks
                        // are restarted with it.
                        mediaPlayer.seekTo(0);
                        mediaPlayer.start();
                        examItemAudioPlayView.update(0, mediaPlayer.getDuration());
                        mHandler.sendEmptyMessage(CompositionSearchDetailActivity.UPDATE_PROGRESS);
                    }
                }
                break;
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Hands the prepared event to mHandler as message 1001, which sets isMediaPrepared and
        // starts playback.
        Message message = new Message();
        message.what = 1001;
        mHandler.sendMessage(message);

    }
}
