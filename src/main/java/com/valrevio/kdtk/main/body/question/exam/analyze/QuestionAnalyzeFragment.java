/*
 * Shows the worked analysis of one already answered exam question: its type label, material, stem,
 * optional audio, the options marked against the user's answer, the answer rate and explanation,
 * and an optional recommended course video. onCreateView reads the "choiceAnswer" and
 * "answerParam" arguments, finishCreateView builds the list views and calls lazyLoad, and lazyLoad
 * asks the presenter for the question by item id. updateView then fills the header and both
 * footers from a QuestionsModel. Audio goes through one lazily created MediaPlayer whose callbacks
 * post messages to mHandler, which starts playback and drives a progress loop. Text size comes
 * from the saved preference at setup and from AnalyzeFontEvent through changeFontSize.
 */
package com.valrevio.kdtk.main.body.question.exam.analyze;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.cqtouch.tool.StringUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.richtextview.view.RichTextViewCustomer;
import com.valrevio.kdtk._backbone.mvp.BaseLazyFragment;
import com.valrevio.kdtk._backbone.util.UiUtils;
import com.valrevio.kdtk.core.util.MediaplayerUtil;
import com.valrevio.kdtk.core.util.StringUtils;
import com.valrevio.kdtk.main.body.course.coursedetail.CourseDetailActivity;
import com.valrevio.kdtk.main.body.question.adapter.QuestionAnalyzeAdapter;
import com.valrevio.kdtk.main.body.question.exam.view.NoScrollListview;
import com.valrevio.kdtk.main.body.question.media.ExamItemAudioPlayView;
import com.valrevio.kdtk.main.model.AnswerParam;
import com.valrevio.kdtk.main.model.ChoiceAnswer;
import com.valrevio.kdtk.main.model.ExamAnswers;
import com.valrevio.kdtk.main.model.ExamSubtitles;
import com.valrevio.kdtk.main.model.QuestionCourseVideo;
import com.valrevio.kdtk.main.model.QuestionsModel;
import com.valrevio.kdtk.main.model.TextFountSize;
import com.valrevio.kdtk.main.model.event.AnalyzeFontEvent;
import com.valrevio.kdtk.main.pref.TextFontPref;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Function: 题目解析
 */
public class QuestionAnalyzeFragment extends BaseLazyFragment<QuestionAnalyzeContract.Presenter> implements QuestionAnalyzeContract.View, View.OnClickListener, ExamItemAudioPlayView.OnExamItemAudioClickListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener {
    /**
     * Message code for the progress loop: each handled message updates the audio view and posts
     * the same code again 333 ms later. The other codes, 1001 (player prepared) and 10003
     * (duration ready), are written as literals in mHandler.
     */
    public static final int UPDATE_PROGRESS = 10001;
    private View rootView;
    private ChoiceAnswer choiceAnswer;
    /**
     * Read from the "answerParam" argument. It supplies the item id for the request, the
     * sub-question id used to pick a material sub-question, and the user's answer string. lazyLoad
     * and updateView dereference it, so the fragment must be created with this argument.
     */
    private AnswerParam answerParam;
    private RichTextViewCustomer richTvQuestionContent;
    private NoScrollListview listViewChoice;
    private RecyclerView recycleView;
    private RichTextViewCustomer rtvQuestionAnalyze;
    /**
     * Raw options of the shown question, or of the chosen sub-question for material questions, as
     * they arrive in the model.
     */
    private List<ExamAnswers> examAnswersLists;
    /**
     * Rebuilt on each updateView from examAnswersLists with a per-option selected flag, then
     * handed to the adapter as its data.
     */
    private List<ExamAnswers> optionsAnalyzeAnswerLists;

    private TextView tvQuestionContent, tvQuestionMaterial, tv_question_type;
    private TextView tvQuestionStatistics, tvQuestion_analyze, tvRelevantExercise;
    private View viewLine;
    private ExamItemAudioPlayView examItemAudioPlayView;

    private LinearLayout ll_click_video, llChoicelayout, ll_video, llListening;
    private TextView tv_version_name, tv_bottom_title, tv_learn_num, tv_length;
    private ImageView img_cover;
    /**
     * Filled by updateView only when a video is recommended. A tap on ll_click_video passes it
     * with categoryId_ to CourseDetailActivity.
     */
    private long courseId;
    private int categoryId_;
    /**
     * Created on the first play tap, not here. It is released in onDestroy.
     */
    private MediaPlayer mediaPlayer;
    private Integer itemId_;//主客观题id
    private Integer subtitleItemId_;//材料题id
    /**
     * Stays null until updateView has run, like itemId_ and subtitleItemId_, so the getters below
     * return null before the question is loaded.
     */
    private Integer isMaterial_;   //1:材料题       0：主客观题
    private QuestionAnalyzeAdapter headerAndFooterAdapter;
    private View typeHeader;   //头布局
    private View typeQuestionAnalyzeFooter;   //底部解析区
    private View typeVideoRecommendFooter;   //底部视频推荐区

    /**
     * Set only when the question has an audio path. While it is blank, a play tap creates the
     * player but neither prepares nor starts it.
     */
    private String playUrl = "";      //音频地址
    /**
     * The user's answer string from answerParam. Options are marked selected by searching this
     * string for each option's index.
     */
    private String anwserStr_ = "";
    /**
     * For material questions this first holds 8 and is then replaced by the sub-question's own
     * answer type, which is what the option rows receive.
     */
    private int choiceType = 0;   //题目类型 ：0：单选 1：多选 2：填空 3：判断


    private boolean isFavorite = false;    //是否收藏
    /**
     * Becomes true when message 1001 is handled after preparation. From then on, play taps resume
     * the player directly instead of preparing it again.
     */
    private boolean isMediaPrepared = false;

    /**
     * Left empty. In this class, isFavorite changes only through updateView and setFavorite.
     */
    @Override
    public void addCollectScuu() {

    }

    @Override
    public void cancleCollectScuu() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without attaching it. The arguments are read here, so they are in
        // place before finishCreateView triggers the request.
        rootView = inflater.inflate(R.layout.fr_question_analyze, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            choiceAnswer = (ChoiceAnswer) bundle.getSerializable("choiceAnswer");
            answerParam = (AnswerParam) bundle.getSerializable("answerParam");
        }
        return rootView;
    }

    @Override
    public void finishCreateView(Bundle state) {
        // initView must come first, because the request's result is rendered into the views it
        // looks up. isPrepared is then set so that lazyLoad passes its guard.
        initView(rootView);
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected boolean isLazyLoad() {
        // Returning false makes lazyLoad ignore visibility, so the question is requested as soon
        // as the view is created.
        return false;
    }

    @Override
    protected void lazyLoad() {
        // Skips the request until finishCreateView has marked the view ready. The visibility test
        // matters only when isLazyLoad returns true.
        if (!isPrepared || (isLazyLoad() && !isVisible)) {
            return;
        }
        // Requests the question by the item id from the arguments. updateView is the view method
        // in this class that renders a QuestionsModel.
        getPresenter().requestQuestionInfo(answerParam.getItemId());
        // Clearing the flag means another lazyLoad call does not send a second request until
        // finishCreateView runs again.
        isPrepared = false;
    }


    public void initView(View view) {
        recycleView = view.findViewById(R.id.recycle);
        // The layout manager is set before initAdapter attaches the adapter, so the list can lay
        // out as soon as data arrives.
        recycleView.setLayoutManager(new LinearLayoutManager(getActivity()));//线性
        initAdapter();

        // All three sections are inflated against the recycler's parent for layout params but are
        // not attached there. The adapter shows them as list rows.
        typeHeader = getTypeHeader();
        typeQuestionAnalyzeFooter = getQuestionAnalyzeTypeFooter();
        typeVideoRecommendFooter = getVideoRecommendTypeFooter();

        // Child views are looked up before the sections go into the adapter. The font code and
        // updateView use these fields, so this must finish before either one runs.
        initTypeHeaderView(typeHeader);

        initQuestionTypeFooterView(typeQuestionAnalyzeFooter);
        initVideoTypeFooterView(typeVideoRecommendFooter);

        // Adding order sets row order: the header sits above the options, then the analysis
        // footer, then the video footer.
        headerAndFooterAdapter.addHeaderView(typeHeader);
        headerAndFooterAdapter.addFooterView(typeQuestionAnalyzeFooter);
        headerAndFooterAdapter.addFooterView(typeVideoRecommendFooter);

        tvRelevantExercise.setOnClickListener(this);
        ll_click_video.setOnClickListener(this);


        // Applies the saved text size at setup. updateTextFont expects the string values "1", "2"
        // or "3".
        TextFountSize fontSize = TextFontPref.get(getActivity());
        if (fontSize != null) {
            updateTextFont(fontSize.getTextFont());
        }
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        headerAndFooterAdapter = new QuestionAnalyzeAdapter();
        headerAndFooterAdapter.openLoadAnimation();
        recycleView.setAdapter(headerAndFooterAdapter);
    }


    /**
     * 头布局
     */
    private View getTypeHeader() {
        return getActivity().getLayoutInflater().inflate(R.layout.layout_question_header, (ViewGroup) recycleView.getParent(), false);
    }

    /**
     * 底部区解析
     */
    private View getQuestionAnalyzeTypeFooter() {
        return getActivity().getLayoutInflater().inflate(R.layout.layout_question_analyze_footer, (ViewGroup) recycleView.getParent(), false);
    }

    /**
     * 底部区视频推荐
     */
    private View getVideoRecommendTypeFooter() {
        return getActivity().getLayoutInflater().inflate(R.layout.layout_recommond_video_footer, (ViewGroup) recycleView.getParent(), false);
    }

    /**
     * 头布局初始化
     */
    private void initTypeHeaderView(View headerView) {
        tv_question_type = headerView.findViewById(R.id.tv_question_type);
        tvQuestionMaterial = headerView.findViewById(R.id.tv_material);
        viewLine = headerView.findViewById(R.id.view_line);
        richTvQuestionContent = headerView.findViewById(R.id.rtv_answer);
        tvQuestionContent = headerView.findViewById(R.id.tv_qanswer);
        examItemAudioPlayView = headerView.findViewById(R.id.audioView);
        llListening = headerView.findViewById(R.id.ll_listening);
        examItemAudioPlayView.setOnExamItemAudioClickListener(this);//监听事件
    }

    /**
     * 底部区解析
     */
    private void initQuestionTypeFooterView(View footerView) {
        tvQuestionStatistics = footerView.findViewById(R.id.tv_question_statistics);
        rtvQuestionAnalyze = footerView.findViewById(R.id.rtv_question_analyze);
        tvQuestion_analyze = footerView.findViewById(R.id.tv_question_analyze);
        tvRelevantExercise = footerView.findViewById(R.id.tv_relevant_exercise);
    }

    /**
     * 底部区视频推荐
     */
    private void initVideoTypeFooterView(View footerView) {
        ll_video = footerView.findViewById(R.id.ll_video);
        tv_version_name = footerView.findViewById(R.id.tv_version_name);
        ll_click_video = footerView.findViewById(R.id.ll_click_video);
        tv_length = footerView.findViewById(R.id.tv_length);
        img_cover = footerView.findViewById(R.id.img_cover);
        tv_bottom_title = footerView.findViewById(R.id.tv_bottom_title);
        tv_learn_num = footerView.findViewById(R.id.tv_learn_num);
    }

    /**
     * 按保存的字号设置文字大小
     */
    public void updateTextFont(String fontSize) {
        // Maps "1" to 15dp, "2" to 18dp and "3" to 20dp on the six header and analysis text views.
        // Any other value leaves the sizes unchanged. Unlike changeFontSize, this does not notify
        // the adapter, so option rows are not rebound here.
        switch (fontSize) {
            case "1":
                richTvQuestionContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                rtvQuestionAnalyze.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                tvQuestionStatistics.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                tvQuestion_analyze.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

                tvQuestionContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                tvQuestionMaterial.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                // The two rich text views are asked to re-measure so their content reflows at the
                // new size.
                richTvQuestionContent.requestLayout();
                rtvQuestionAnalyze.requestLayout();
                break;
            case "2":
                richTvQuestionContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                rtvQuestionAnalyze.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                tvQuestionStatistics.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                tvQuestion_analyze.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);

                tvQuestionContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                tvQuestionMaterial.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                richTvQuestionContent.requestLayout();
                rtvQuestionAnalyze.requestLayout();
                break;
            case "3":
                richTvQuestionContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                rtvQuestionAnalyze.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                tvQuestionStatistics.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                tvQuestion_analyze.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);

                tvQuestionContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                tvQuestionMaterial.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                richTvQuestionContent.requestLayout();
                rtvQuestionAnalyze.requestLayout();
                break;
            default:
                break;
        }
    }

    @Override
    public void updateVideo(QuestionCourseVideo questionCourseVideo) {

    }


    /**
     * 点击事件监听
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        // The click is passed to VdsAgent before it is handled.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_relevant_exercise:    //相关下题目
                VdsAgent.showToast(Toast.makeText(getActivity(), "相关练习", Toast.LENGTH_SHORT));
                break;
            case R.id.tv_relevant_exercise_material: //材料题 相关练习
                VdsAgent.showToast(Toast.makeText(getActivity(), "相关练习", Toast.LENGTH_SHORT));
                break;
            case R.id.ll_click_video:
                // Uses the courseId and categoryId_ stored by updateView's video section, together
                // with the fixed value 2.
                CourseDetailActivity.start(getActivity(), courseId, 2, categoryId_);
                break;
            default:
                break;
        }
    }

    /**
     * 题目解析
     */
    @Override
    public void updateView(QuestionsModel questionsModel) {
        // Id, favorite flag and answer type first come from the top-level model. The material
        // branch below overrides the favorite flag and the type with the sub-question's values.
        itemId_ = questionsModel.getId();
        isFavorite = questionsModel.isFavorite();
        choiceType = questionsModel.getAnswerType();
        //更新题目类型
        updateQuestionType(questionsModel);
        // Answer type 8 is the material case. The stem, explanation and options then come from the
        // sub-question whose id matches answerParam's subtitle item id.
        if (choiceType == 8) {//材料题
            isMaterial_ = 1;
            ExamSubtitles examSubtitle = null;
            // With no sub-questions, nothing in this branch runs and control goes straight to the
            // video section.
            if (questionsModel.getExamSubtitles().size() > 0) {
                for (ExamSubtitles examSubtitles1 : questionsModel.getExamSubtitles()) {
                    // Matches on string equality of the sub-question id, and the first match wins.
                    if (examSubtitles1.getId().equals(answerParam.getSubtitleItemId())) {
                        examSubtitle = examSubtitles1;
                        break;
                    }
                }
                // With no match, the method returns before the video section. The views keep
                // whatever they showed before.
                if (examSubtitle == null) {
                    return;
                }
                // The sub-question id and answer type come as strings and are parsed to int here.
                subtitleItemId_ = Integer.parseInt(examSubtitle.getId());
                isFavorite = examSubtitle.isFavorite();//collected
                choiceType = Integer.parseInt(examSubtitle.getAnswerType());
                // The shared material text and its divider line are shown only when the text is
                // non-empty.
                if (questionsModel.getMaterialText().length() > 0) {
                    tvQuestionMaterial.setVisibility(View.VISIBLE);
                    viewLine.setVisibility(View.VISIBLE);
                    UiUtils.fillTextViewWithHtml(tvQuestionMaterial, questionsModel.getMaterialText(), 1);
                } else {
                    tvQuestionMaterial.setVisibility(View.GONE);
                    viewLine.setVisibility(View.GONE);
                }
                // A stem containing "img" or "png" goes to the rich text view, and any other stem
                // goes to the plain text view. Both are filled with UiUtils.fillTextViewWithHtml
                // using mode 1.
                if (examSubtitle.getDescription().contains("img") || examSubtitle.getDescription().contains("png")) {
                    richTvQuestionContent.setVisibility(View.VISIBLE);
                    tvQuestionContent.setVisibility(View.GONE);
                    UiUtils.fillTextViewWithHtml(richTvQuestionContent, examSubtitle.getDescription(), 1);
                    richTvQuestionContent.requestLayout();
                } else {
                    richTvQuestionContent.setVisibility(View.GONE);
                    tvQuestionContent.setVisibility(View.VISIBLE);
                    UiUtils.fillTextViewWithHtml(tvQuestionContent, examSubtitle.getDescription(), 1);
                }
                // This runs after the stem choice above, so its visibility settings are the ones
                // that stay. Without audio, both stem views are shown; with audio, both are hidden
                // and only the listening row shows.
                if (StringUtils.isEmpty(questionsModel.getAudioPath())) {
                    llListening.setVisibility(View.GONE);
                    richTvQuestionContent.setVisibility(View.VISIBLE);
                    tvQuestionContent.setVisibility(View.VISIBLE);
                } else {
                    llListening.setVisibility(View.VISIBLE);
                    richTvQuestionContent.setVisibility(View.GONE);
                    tvQuestionContent.setVisibility(View.GONE);
                    playUrl = questionsModel.getAudioPath();
                    // The duration is read on a new thread and sent to mHandler as message 10003
                    // with the value in arg1. The audio view is therefore updated on the handler's
                    // thread, not on the worker.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String time = MediaplayerUtil.getRingDuring(playUrl);
                            Message msg = new Message();
                            msg.what = 10003;
                            msg.arg1 = Integer.parseInt(time);
                            mHandler.sendMessage(msg);
                        }
                    }).start();
                }
                // The explanation uses the same "img"/"png" test to choose between the rich and
                // plain analysis views.
                if (examSubtitle.getSolveGuide().contains("img") || examSubtitle.getSolveGuide().contains("png")) {
                    rtvQuestionAnalyze.setVisibility(View.VISIBLE);
                    tvQuestion_analyze.setVisibility(View.GONE);
                    UiUtils.fillTextViewWithHtml(rtvQuestionAnalyze, examSubtitle.getSolveGuide(), 1);
                    rtvQuestionAnalyze.requestLayout();
                } else {
                    rtvQuestionAnalyze.setVisibility(View.GONE);
                    tvQuestion_analyze.setVisibility(View.VISIBLE);
                    UiUtils.fillTextViewWithHtml(tvQuestion_analyze, examSubtitle.getSolveGuide(), 1);
                }

                // The answer rate is right over total times 100, formatted to two decimals. For
                // example, 3 right out of 4 gives "正确率75.00%". A zero total skips the division and
                // shows fixed "0.0%" text.
                DecimalFormat df = new DecimalFormat("0.00");
                if (questionsModel.getTotalCount() != 0) {
                    float percent = ((float) questionsModel.getRightCount() / (float) questionsModel.getTotalCount()) * 100;
                    tvQuestionStatistics.setText("正确率" + df.format(percent) + "%, 已有" + questionsModel.getMemberCount() + "位考生做过此题");
                } else {
                    tvQuestionStatistics.setText("正确率 0.0%, 已有" + questionsModel.getMemberCount() + "位考生做过此题");
                }
                // The options come from the sub-question, not the top-level model.
                examAnswersLists = examSubtitle.getExamSubtitleAnswers();
                optionsAnalyzeAnswerLists = new ArrayList<>();
                anwserStr_ = answerParam.getAnswer();
                if (!examAnswersLists.isEmpty()) {
                    for (int i = 0; i < examAnswersLists.size(); i++) {
                        int itemId = examAnswersLists.get(i).getItemId();
                        int trueOption = examAnswersLists.get(i).getTrueOption();
                        String description = examAnswersLists.get(i).getDescription();
                        ExamAnswers examAnswers1;
                        // An option counts as selected when the answer string contains its index
                        // in decimal. For example, answer "02" with four options marks indexes 0
                        // and 2.
                        if (anwserStr_.contains(i + "")) {
                            // Each rebuilt option carries the effective answer type as a string
                            // and the whole answer string, besides its own id, correct flag, text
                            // and index.
                            examAnswers1 = new ExamAnswers(itemId, trueOption, description, i, choiceType + "", anwserStr_, true);
                        } else {
                            examAnswers1 = new ExamAnswers(itemId, trueOption, description, i, choiceType + "", anwserStr_, false);
                        }
                        optionsAnalyzeAnswerLists.add(examAnswers1);
                    }
                    // The adapter gets new data only for a non-empty option list. An empty list
                    // leaves the previous rows in place.
                    headerAndFooterAdapter.setNewData(optionsAnalyzeAnswerLists);
                }
            }
        } else {//主客观题
            // Clearing the sub-question id makes getSubtitleItemId_ report that a plain question
            // is shown.
            subtitleItemId_ = null;
            isMaterial_ = 0;
            tvQuestionMaterial.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
            isFavorite = questionsModel.isFavorite();
            // The material text is checked again here. A plain question with non-empty material
            // text still shows it with the divider.
            if (questionsModel.getMaterialText().length() > 0) {
                tvQuestionMaterial.setVisibility(View.VISIBLE);
                viewLine.setVisibility(View.VISIBLE);
                UiUtils.fillTextViewWithHtml(tvQuestionMaterial, questionsModel.getMaterialText(), 1);
            } else {
                tvQuestionMaterial.setVisibility(View.GONE);
                viewLine.setVisibility(View.GONE);
            }
            // Same stem rule as the material branch, applied to the top-level description.
            if (questionsModel.getDescription().contains("img") || questionsModel.getDescription().contains("png")) {
                richTvQuestionContent.setVisibility(View.VISIBLE);
                tvQuestionContent.setVisibility(View.GONE);
                UiUtils.fillTextViewWithHtml(richTvQuestionContent, questionsModel.getDescription(), 1);
                richTvQuestionContent.requestLayout();
            } else {
                richTvQuestionContent.setVisibility(View.GONE);
                tvQuestionContent.setVisibility(View.VISIBLE);
                UiUtils.fillTextViewWithHtml(tvQuestionContent, questionsModel.getDescription(), 1);
            }
            // As in the material branch, this block's visibility settings override the stem choice
            // above.
            if (StringUtils.isEmpty(questionsModel.getAudioPath())) {
                llListening.setVisibility(View.GONE);
                richTvQuestionContent.setVisibility(View.VISIBLE);
                tvQuestionContent.setVisibility(View.VISIBLE);
            } else {
                llListening.setVisibility(View.VISIBLE);
                richTvQuestionContent.setVisibility(View.GONE);
                tvQuestionContent.setVisibility(View.GONE);
                playUrl = questionsModel.getAudioPath();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String time = MediaplayerUtil.getRingDuring(playUrl);
                        Message msg = new Message();
                        msg.what = 10003;
                        msg.arg1 = Integer.parseInt(time);
                        mHandler.sendMessage(msg);
                    }
                }).start();
            }
            // The explanation view is chosen by the same "img"/"png" test on the top-level solve
            // guide.
            if (questionsModel.getSolveGuide().contains("img") || questionsModel.getSolveGuide().contains("png")) {
                rtvQuestionAnalyze.setVisibility(View.VISIBLE);
                tvQuestion_analyze.setVisibility(View.GONE);
                UiUtils.fillTextViewWithHtml(rtvQuestionAnalyze, questionsModel.getSolveGuide(), 1);
                rtvQuestionAnalyze.requestLayout();
            } else {
                rtvQuestionAnalyze.setVisibility(View.GONE);
                tvQuestion_analyze.setVisibility(View.VISIBLE);
                UiUtils.fillTextViewWithHtml(tvQuestion_analyze, questionsModel.getSolveGuide(), 1);
            }

            // Same rate rule as above. For example, 1 right out of 3 gives "33.33".
            DecimalFormat df = new DecimalFormat("0.00");
            if (questionsModel.getTotalCount() != 0) {
                float percent = ((float) questionsModel.getRightCount() / (float) questionsModel.getTotalCount()) * 100;
                tvQuestionStatistics.setText("正确率" + df.format(percent) + "%, 已有" + questionsModel.getMemberCount() + "位考生做过此题");
            } else {
                tvQuestionStatistics.setText("正确率 0.0%, 已有" + questionsModel.getMemberCount() + "位考生做过此题");
            }
            // The options come from the top-level model, and each is marked by the same index
            // search.
            examAnswersLists = questionsModel.getExamAnswers();
            optionsAnalyzeAnswerLists = new ArrayList<>();
            anwserStr_ = answerParam.getAnswer();
            if (!examAnswersLists.isEmpty()) {
                for (int i = 0; i < examAnswersLists.size(); i++) {
                    int itemId = examAnswersLists.get(i).getItemId();
                    int trueOption = examAnswersLists.get(i).getTrueOption();
                    String description = examAnswersLists.get(i).getDescription();
                    ExamAnswers examAnswers2;
                    if (anwserStr_.contains(i + "")) {
                        examAnswers2 = new ExamAnswers(itemId, trueOption, description, i, choiceType + "", anwserStr_, true);
                    } else {
                        examAnswers2 = new ExamAnswers(itemId, trueOption, description, i, choiceType + "", anwserStr_, false);
                    }
                    optionsAnalyzeAnswerLists.add(examAnswers2);
                }
                headerAndFooterAdapter.setNewData(optionsAnalyzeAnswerLists);
            }
        }

        // The video footer shows only when both the video flag and the class status equal "1".
        // Otherwise it is hidden, and courseId keeps any earlier value.
        if (questionsModel.getVideo().equals("1")) {
            if (questionsModel.getClassStatus().equals("1")) {
                ll_video.setVisibility(View.VISIBLE);
                // The class and chapter ids arrive as strings and are parsed for the course detail
                // tap.
                courseId = Long.parseLong(questionsModel.getClassId());
                categoryId_ = Integer.parseInt(questionsModel.getChapterId());
                tv_bottom_title.setText(questionsModel.getClassName());
                tv_version_name.setText(questionsModel.getChapterName());
                // The chapter length in seconds becomes minutes and the remainder, joined with ":"
                // and no zero padding. For example, 125 gives "2:5".
                int minute = Integer.parseInt(questionsModel.getChapterPlayDuration()) / 60;
                int second = Integer.parseInt(questionsModel.getChapterPlayDuration()) % 60;
                tv_length.setText(minute + ":" + second);
                // Glide loads the class cover image into the footer's image view.
                Glide.with(getActivity()).load(questionsModel.getClassCoverImg()).into(img_cover);
                tv_learn_num.setText(questionsModel.getClassMemberCount() + "人学过");
            } else {
                ll_video.setVisibility(View.GONE);
            }
        } else {
            ll_video.setVisibility(View.GONE);
        }
    }


    /**
     * Carries work from the player callbacks and the duration thread onto the thread that created
     * the fragment. It handles three codes: progress, prepared and duration.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The loop reposts itself even when no player exists. It ends only where
                // UPDATE_PROGRESS messages are removed: on completion, error, pause, load failure
                // and onDestroy.
                case UPDATE_PROGRESS: {
                    if (mediaPlayer != null) {
                        examItemAudioPlayView.update(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
                    }
                    mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 333);
                    break;
                }
                // Posted by onPrepared. It marks the player prepared, starts playback and begins
                // the progress loop.
                case 1001: {
                    isMediaPrepared = true;
                    if (isMediaPrepared) {
                        mediaPlayer.start();
                        mHandler.sendEmptyMessage(UPDATE_PROGRESS);
                    }
                    break;
                }
                // Shows the fetched duration in the audio view with zero progress.
                case 10003: {
                    int during = msg.arg1;
                    examItemAudioPlayView.initPlayStatus(0, during, false, true, 0);
                    break;
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        // Releases the player and drops pending progress and prepared messages. This runs only
        // when a player was created, meaning play was tapped at least once.
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mHandler.removeMessages(UPDATE_PROGRESS);
            mHandler.removeMessages(1001);
        }
    }

    public void onResume() {
        super.onResume();
        // Event listening is tied to the visible lifecycle: it starts in onResume and stops in
        // onStop.
        getPresenter().listenEvent();
    }

    public void onStop() {
        super.onStop();
        getPresenter().stopListenEvent();
    }

    @Override
    public QuestionAnalyzeContract.Presenter createPresenter() {
        return new QuestionAnalyzePresenter();
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    /**
     * Null until updateView has stored the loaded question's id.
     */
    public Integer getItemId_() {
        return itemId_;
    }

    public Integer getSubtitleItemId_() {
        return subtitleItemId_;
    }

    public Integer getIsMaterial_() {
        return isMaterial_;
    }

    /**
     * 更新题目类型：
     * 单选题、多选题、判断题、填空题、材料题、主观题
     */
    public void updateQuestionType(QuestionsModel questionsModel) {
        // Sets the bracketed type label. Type 4 uses the model's own type text when it is
        // non-empty. Types not listed leave the label unchanged.
        int questionType = questionsModel.getAnswerType();
        switch (questionType) {
            case 0://单选题
                tv_question_type.setText("【 单选题 】");
                break;
            case 1://多选题
                tv_question_type.setText("【 多选题 】");
                break;
            case 2://填空题
                tv_question_type.setText("【 填空题 】");
                break;
            case 3://判断题
                tv_question_type.setText("【 判断题 】");
                break;
            case 4://自测题
                if (StringUtils.isEmpty(questionsModel.getAnswerTypeText())) {
                    tv_question_type.setText("【 自测题 】");
                } else {
                    tv_question_type.setText("【 " + questionsModel.getAnswerTypeText() + " 】");
                }
                break;
            case 7://主观题
                tv_question_type.setText("【 主观题 】");
                break;
            case 8://材料题
                tv_question_type.setText("【 材料题 】");
                break;
        }
    }


    @Override
    public void changeFontSize(AnalyzeFontEvent analyzeFontEvent) {
        // Uses the same sizes as updateTextFont for the values 1, 2 and 3, and also notifies the
        // adapter so option rows rebind at the new size. Other values change nothing.
        if (analyzeFontEvent.getFontSize() == 3) {
            richTvQuestionContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            rtvQuestionAnalyze.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            tvQuestionStatistics.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            tvQuestion_analyze.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);

            tvQuestionContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            tvQuestionMaterial.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            richTvQuestionContent.requestLayout();
            rtvQuestionAnalyze.requestLayout();
            headerAndFooterAdapter.notifyDataSetChanged();
        } else if (analyzeFontEvent.getFontSize() == 2) {
            richTvQuestionContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            rtvQuestionAnalyze.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            tvQuestionStatistics.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            tvQuestion_analyze.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);

            tvQuestionContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            tvQuestionMaterial.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            richTvQuestionContent.requestLayout();
            rtvQuestionAnalyze.requestLayout();
            headerAndFooterAdapter.notifyDataSetChanged();
        } else if (analyzeFontEvent.getFontSize() == 1) {
            richTvQuestionContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            rtvQuestionAnalyze.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            tvQuestionStatistics.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            tvQuestion_analyze.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

            tvQuestionContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            tvQuestionMaterial.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            richTvQuestionContent.requestLayout();
            rtvQuestionAnalyze.requestLayout();
            headerAndFooterAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onCompletion(MediaPlayer mp) {
        // Rewinds to the start and stops the progress loop. isMediaPrepared stays true, so the
        // next play tap starts again from zero without preparing.
        mediaPlayer.seekTo(0);
        mHandler.removeMessages(UPDATE_PROGRESS);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mHandler.removeMessages(UPDATE_PROGRESS);
        // Returning false means, under the MediaPlayer contract, that onCompletion is also called
        // after an error.
        return false;
    }

    @Override
    public void onExamItemAudioClickListener(String type, boolean plays) {
        switch (type) {
            case "play"://播放/暂停
                // The player is created on the first play tap, even when playUrl is blank.
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                }
                if (plays) {
                    if (!StringUtil.isBlank(playUrl)) {
                        // A prepared player only needs start and a restart of the progress loop.
                        if (isMediaPrepared) {
                            mediaPlayer.start();
                            mHandler.sendEmptyMessage(UPDATE_PROGRESS);
                        } else {
                            try {
                                // Listeners are set before preparing, so onPrepared can post 1001.
                                // reset returns the player to the idle state that setDataSource
                                // requires. prepareAsync returns at once, and playback starts
                                // later from the handler.
                                mediaPlayer.setOnCompletionListener(this);
                                mediaPlayer.setOnErrorListener(this);
                                mediaPlayer.setOnBufferingUpdateListener(this);
                                mediaPlayer.setOnPreparedListener(this);
                                mediaPlayer.reset();
                                mediaPlayer.setDataSource(playUrl);
                                mediaPlayer.prepareAsync();
                            } catch (IllegalArgumentException e) {
                                onAudioSourceFailed(e);
                            } catch (SecurityException e) {
                                onAudioSourceFailed(e);
                            } catch (IllegalStateException e) {
                                onAudioSourceFailed(e);
                            } catch (IOException e) {
                                onAudioSourceFailed(e);
                            }
                        }
                    }
                } else {
                    // Pauses only a playing player and stops the progress loop at the same moment,
                    // so the bar stays where playback stopped.
                    if (!plays) {
                        if (mediaPlayer != null) {
                            if (mediaPlayer.isPlaying()) {
                                mHandler.removeMessages(UPDATE_PROGRESS);
                                mediaPlayer.pause();
                            }
                        }
                    }
                }
                break;
            case "replay"://重听
                // Replay works only after preparation. A playing player is just rewound, while a
                // paused or finished one is rewound and started. The view is set to zero right
                // away, and the loop restarts.
                if (isMediaPrepared) {
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.seekTo(0);
                        examItemAudioPlayView.update(0, mediaPlayer.getDuration());
                        mHandler.sendEmptyMessage(UPDATE_PROGRESS);
                    } else {
                        mediaPlayer.seekTo(0);
                        mediaPlayer.start();
                        examItemAudioPlayView.update(0, mediaPlayer.getDuration());
                        mHandler.sendEmptyMessage(UPDATE_PROGRESS);
                    }
                }
                break;
        }
    }

    /**
     * Tells the user the audio could not be loaded. The next play tap resets the player before it
     * sets the source again.
     */
    private void onAudioSourceFailed(Exception e) {
        // Logs the error, stops the progress loop and shows a short "audio failed to load" toast.
        e.printStackTrace();
        mHandler.removeMessages(UPDATE_PROGRESS);
        VdsAgent.showToast(Toast.makeText(getActivity(), "音频加载失败", Toast.LENGTH_SHORT));
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Playback is not started inside the callback. It posts message 1001 so that starting and
        // the progress loop run through mHandler.
        Message msg = new Message();
        msg.what = 1001;
        mHandler.sendMessage(msg);
    }
}
