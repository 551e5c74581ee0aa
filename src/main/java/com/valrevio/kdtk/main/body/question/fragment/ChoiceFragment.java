/*
 * Shows one exam question inside a parent pager, letting the user pick an option or give
 * themselves a score, and can switch into an analysis view with the answer key, accuracy figures
 * and an optional paid video. newInstance packs the question and its ids into arguments; once the
 * view exists, finishCreateView calls initView, which reads them in initData and then builds both
 * lists in initRecycleView. Each pick or score becomes an AnswerParam that goes to the host
 * activity's OnQuestionAnswerListener, tagged with the parent fragment's current pager position.
 * The isJieXi flag, set through setJieXi before the view is built, freezes input and makes the
 * analysis panel visible. The video flow goes through videoStatus, showPayDialog, paySuccess and
 * showDialog, with onBackPressed closing the player.
 */
package com.valrevio.kdtk.main.body.question.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.shuyu.media.VideoPlayView;
import com.shuyu.media.util.AnimationUtils;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk._backbone.mvp.BaseLazyFragment;
import com.valrevio.kdtk._backbone.util.UiUtils;
import com.valrevio.kdtk.been.VideoAuth;
import com.valrevio.kdtk.main.body.adapter.listviewadapter.ChoiceAdapter;
import com.valrevio.kdtk.main.body.question.adapter.MaterialChoiceNewAdapter;
import com.valrevio.kdtk.main.body.question.paid.PayDialog;
import com.valrevio.kdtk.main.body.question.view.MaxRecyclerView;
import com.valrevio.kdtk.main.customview.ScrollLinearLayoutManager;
import com.valrevio.kdtk.main.inter.OnQuestionAnswerListener;
import com.valrevio.kdtk.main.inter.OnWithChildViewPagerFragment;
import com.valrevio.kdtk.main.model.AnswerParam;
import com.valrevio.kdtk.main.model.ExamAnswers;
import com.valrevio.kdtk.main.model.ExamSubtitles;
import com.valrevio.kdtk.main.module.model.OrderConfirm;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 答题界面实现
 */
public class ChoiceFragment extends BaseLazyFragment implements View.OnClickListener {


    /**
     * Argument keys shared by newInstance, which writes them, and initData, which reads them back.
     */
    public static final String EXAMID = "examId";
    public static final String EXAMTYPE = "examType";
    public static final String MATERIATYPE = "materialType";
    public static final String SUBEXAM = "examSubtitles";
    public static final String EXCERTYPE = "excerType";

    private View rootView;
    private Context context;
    private ConstraintLayout answerJieXiLy;
    private PayDialog payDialog;
    private PayDialog.PaySuccessListener listener;

    private MaxRecyclerView mRecyclerView;
    private MaxRecyclerView mGridView;
    private ListView mListView;
    /**
     * Self-score chosen in the score grid; -1 means no score yet and shows as unscored in the
     * analysis text.
     */
    private float score = -1;
    private ConstraintLayout ziceLayout;
    private TextView tvZiPin;
    private boolean isFavorite;
    private long courseId;
    private TextView tvSeeAnswer;

    private String examID;
    private ExamSubtitles examSubtitles;
    private MaterialChoiceNewAdapter headerAndFooterAdapter;
    private OnQuestionAnswerListener mCallback;
    private List<ExamAnswers> examSubtitleAnswers = new ArrayList<>();
    private View headerView;
    private ImageView imgCover;
    private TextView tvVideoTitle;
    private ConstraintLayout videoLayout;
    private String url;
    private ImageView imgPlay;
    private TextView tvPrice;
    private ImageView ivbuy;
    private TextView tvBuyText;
    private TextView tvJieXi;
    private TextView tvRightAnswer;
    private TextView tvYourAnswer;
    private TextView tvCount;
    private String examType;
    private String materialType;
    private Dialog dialog;
    private Dialog videoDialog;
    private VideoPlayView videoPlayView;
    private int categoryId_;
    private AnswerParam answerParam;
    private String subtitleItemType;
    private int excerType;
    private float totalScore;
    /**
     * Analysis mode flag; initData and the click handlers read it, so setJieXi must be called
     * before finishCreateView runs for it to take effect.
     */
    private ArrayList<ExamAnswers> examAnswers;


    /**
     * Builds the fragment through an arguments bundle so the question and ids are restored with
     * the fragment instead of living only in fields.
     */
    public static ChoiceFragment newInstance(ExamSubtitles examSubtitles, String examID, String materialType, String examType, int excerType) {
        ChoiceFragment choiceFragment = new ChoiceFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(SUBEXAM, examSubtitles);
        bundle.putString(EXAMID, examID);
        bundle.putString(MATERIATYPE, materialType);
        bundle.putString(EXAMTYPE, examType);
        bundle.putInt(EXCERTYPE, excerType);
        choiceFragment.setArguments(bundle);
        return choiceFragment;
    }

    public ChoiceFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private boolean isJieXi = false;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_choice_content, container, false);
        context = getContext();
        return rootView;
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    /**
     * Runs after onCreateView has inflated rootView, so every findViewById in initView finds the
     * inflated layout.
     */
    @Override
    public void finishCreateView(Bundle state) {
        initView(rootView);
        isPrepared = true;

        lazyLoad();
    }

    @Override
    public BaseContract.Presenter createPresenter() {
        return null;
    }

    private void initView(View rootView) {
        mRecyclerView = rootView.findViewById(R.id.rv_list);
        ziceLayout = rootView.findViewById(R.id.zice_layout);
        tvZiPin = rootView.findViewById(R.id.zice_tishi_tv);
        tvSeeAnswer = rootView.findViewById(R.id.tv_see_answer);
        tvVideoTitle = rootView.findViewById(R.id.tv_video_title);
        mGridView = rootView.findViewById(R.id.rv_grid_view);
        videoLayout = rootView.findViewById(R.id.ll_click_video);
        imgCover = rootView.findViewById(R.id.img_cover);
        imgPlay = rootView.findViewById(R.id.video_play_img);
        tvSeeAnswer.setOnClickListener(this);
        imgCover.setOnClickListener(this);
        imgPlay.setOnClickListener(this);
        initData();
        initRecycleView();

    }

    /**
     * Copies the arguments into fields and prepares the option list that the option adapter shows.
     * When excerType is 12, totalScore comes from the question, and the saved self-score is loaded
     * only in analysis mode. Each option gets index 65 plus its position, which getAnswerSelect
     * later reverses. In analysis mode an option is marked selected when the saved answer string
     * contains its position as text.
     */
    private void initData() {
        if (getArguments() != null) {
            examID = getArguments().getString(EXAMID);
            materialType = getArguments().getString(MATERIATYPE);
            examType = getArguments().getString(EXAMTYPE);
            examSubtitles = (ExamSubtitles) getArguments().get(SUBEXAM);
            excerType = getArguments().getInt(EXCERTYPE);
            if (null != examSubtitles) {
                isFavorite = examSubtitles.isFavorite();
                subtitleItemType = examSubtitles.getAnswerType();
                //此处判断是否是自评题，如果是自评题，显示用户的得分
                if (excerType == 12) {
                    if (isJieXi && null != examSubtitles.getAnswerParam()) {
                        score = examSubtitles.getAnswerParam().getScore();
                    }
                    totalScore = examSubtitles.getScore();
                }
                examSubtitleAnswers.clear();
                // The list is cleared first so that calling initData again does not duplicate
                // options. The copied list holds the same ExamAnswers objects, so selection flags
                // set here or in the click handler are seen by both lists.
                examSubtitleAnswers.addAll(examSubtitles.getExamSubtitleAnswers());
                AnswerParam answerParam = examSubtitles.getAnswerParam();
                for (int i = 0; i < examSubtitleAnswers.size(); i++) {
                    // For example, the third option (position 2) gets index 67.
                    examSubtitleAnswers.get(i).setIndex(65 + i);
                    if (isJieXi && null != answerParam) {
                        String answer = answerParam.getAnswer();
                        if (answer.contains(String.valueOf(i))) {
                            examSubtitleAnswers.get(i).setSelected(true);
                        }
                    }
                }
            }
        }
    }


    public void setListener(PayDialog.PaySuccessListener listener) {
        this.listener = listener;
    }

    /**
     * Builds a ListView adapter from the question in the arguments; it needs mListView to have
     * been assigned first.
     */
    private void initListView() {
        ExamSubtitles examSubtitles = (ExamSubtitles) getArguments().get(SUBEXAM);

        ChoiceAdapter choiceAdapter = new ChoiceAdapter(getActivity(), examSubtitles);
        mListView.setAdapter(choiceAdapter);
    }


    public boolean isFavorite() {
        return isFavorite;
    }

    public float getTotalScore() {
        return totalScore;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }


    /**
     * With isLazyLoad returning false, this passes its guard on the single call from
     * finishCreateView and then clears isPrepared, so a later call returns at once.
     */
    @Override
    protected void lazyLoad() {
        if (!isPrepared || (isLazyLoad() && !isVisible)) {
            return;
        }
        isPrepared = false;
    }


    /**
     * Stores the host activity as the answer listener; an activity that does not implement
     * OnQuestionAnswerListener fails here with a ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mCallback = (OnQuestionAnswerListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnAnSwerListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallback = null;
    }


    /**
     * Pauses the video player, if one was ever created, when the fragment leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (videoPlayView != null) {
            videoPlayView.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public ExamSubtitles getExamSubtitles() {
        return examSubtitles;
    }

    /**
     * Sets up the option list, the analysis views, the self-score grid and the question text. The
     * answer type decides the layout: with "4" or "7" the self-test hint area is shown, and when
     * excerType is 12 the score grid replaces the option list. A null question falls back to type
     * "0".
     */
    private void initRecycleView() {
        ScrollLinearLayoutManager manager = new ScrollLinearLayoutManager(getContext());
        // Scrolling is turned off on the option list's layout manager, so it lays out its items
        // without scrolling on its own.
        manager.setScrollEnabled(false);
        mRecyclerView.setLayoutManager(manager);
        String type = "0";
        if (examSubtitles == null) {
            type = "0";
        } else {
            type = examSubtitles.getAnswerType();
        }
        headerAndFooterAdapter = new MaterialChoiceNewAdapter(getContext(), R.layout.item_second_single_choice, examSubtitleAnswers);
        headerAndFooterAdapter.setChoiceType(type);
        headerAndFooterAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // In analysis mode the options are read-only, so clicks are ignored.
                if (isJieXi) {
                    return;
                }

                List<ExamAnswers> examSubtitleAnswers = examSubtitles.getExamSubtitleAnswers();
                // Clears every option before marking the clicked one, so at most one option is
                // selected at a time. The answer string built next therefore holds a single
                // position, such as "1" for the second option.
                for (ExamAnswers examAnswers : examSubtitleAnswers) {
                    examAnswers.setSelected(false);
                }
                ExamAnswers examAnswers = examSubtitleAnswers.get(position);
                examAnswers.setSelected(true);
                headerAndFooterAdapter.notifyItemRangeChanged(0, examSubtitleAnswers.size(), "sdfsadf");
                // After the redraw, the adapter is also told to clear its answers through
                // clearAnswers.
                headerAndFooterAdapter.clearAnswers();

                String answer = getAnswerSelect(examSubtitleAnswers);
                // examID must parse as an integer, otherwise Integer.parseInt throws
                // NumberFormatException. The clicked option's item id goes into the third argument
                // and the position string into the fourth.
                answerParam = new AnswerParam(Integer.parseInt(examID), "1",
                        examAnswers.getItemId() + "", answer);
                answerParam.setType(examType);
                answerParam.setMaterialType(materialType, subtitleItemType);
                // Assumes the parent fragment implements OnWithChildViewPagerFragment; its current
                // pager position tells the activity which question this answer belongs to.
                OnWithChildViewPagerFragment parentFragment = (OnWithChildViewPagerFragment) getParentFragment();

                mCallback.onQuestionAnswer(parentFragment.getCurrentPosition(), answerParam);

            }


            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        answerJieXiLy = rootView.findViewById(R.id.answer_jiexi_ly);
        tvRightAnswer = rootView.findViewById(R.id.right_answer);
        tvYourAnswer = rootView.findViewById(R.id.your_answer);
        tvCount = rootView.findViewById(R.id.tv_count);//做题人数及正确率
        ivbuy = rootView.findViewById(R.id.iv_buy);//购买按钮
        tvPrice = rootView.findViewById(R.id.tv_price);//视频收费价格
        tvBuyText = rootView.findViewById(R.id.tv_buy_play);//点击播放收费提醒
        tvJieXi = rootView.findViewById(R.id.jiexi_text);

        ivbuy.setOnClickListener(this);
//        答题区域有解析，视频解析，方案解析，得分等界面控制
        if (type.equals("4") || type.equals("7")) {
//            自评题按钮控制
            if (excerType == 12) {
                mGridView.setVisibility(View.VISIBLE);
                // The see-answer button appears only outside analysis mode, because in analysis
                // mode the panel is already open.
                if (!isJieXi) {
                    tvSeeAnswer.setVisibility(View.VISIBLE);
                }
                mRecyclerView.setVisibility(View.GONE);
                tvZiPin.setText("本题为自测题，请在纸上作答后，通过对比答案给自己评分，然后进入下一题");
            } else {
                mGridView.setVisibility(View.GONE);
                tvSeeAnswer.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
            }
            ziceLayout.setVisibility(View.VISIBLE);
        } else {
            ziceLayout.setVisibility(View.GONE);
        }
        // In analysis mode the panel is shown at once, without the animation that getAnswerJieXi
        // uses.
        if (isJieXi) {
            answerJieXiLy.setVisibility(View.VISIBLE);
        }
        mRecyclerView.setAdapter(headerAndFooterAdapter);
        // Each layout pass of the option list refills the analysis texts in analysis mode, so they
        // match what the adapter reports for the right and user answers.
        mRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (isJieXi) {
//                    答案解析
                    getAnswerJieXi(true);

                }

            }
        });
        //设置自评题的分数分布
        List<Integer> mList = new ArrayList<>();
        // One grid cell per whole point from 0 up to the question's score, inclusive: a score of 5
        // gives six cells, labelled 0 to 5.
        for (int i = 0; i <= examSubtitles.getScore(); i++) {
            mList.add(i);
        }
        final CommonAdapter commonAdapter = new CommonAdapter<Integer>(context, R.layout.item_zice, mList) {
            @Override
            protected void convert(ViewHolder holder, Integer s, int position) {
                int rsId;
                int colorRId;
                TextView textView = holder.getView(R.id.tv_zipin);
                textView.setText(String.valueOf(position));
                // The cell whose position equals the current score is drawn as selected. A score
                // of -1 matches no cell, so none is highlighted.
                if (score == position) {
                    rsId = R.drawable.item_zice_select_shape;
                    colorRId = R.color.white;
                } else {
                    rsId = R.drawable.item_zice_shape;
                    colorRId = R.color.text_p_price_tv;
                }
                textView.setBackground(context.getResources().getDrawable(rsId));
                textView.setTextColor(context.getResources().getColor(colorRId));

            }
        };
        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
//                当是自评题时，分数添加处理
                if (isJieXi) {
                    return;
                }
                // Tapping the highlighted cell again clears the score back to -1; tapping another
                // cell moves the score to that cell. For example, 3 then 3 gives -1, and 3 then 4
                // gives 4.
                if (score == position) {
                    score = -1;
                } else {
                    score = position;
                }
                // Self-scored answers send the question id with an empty answer string and carry
                // the score in the parameter instead. notifyDataSetChanged then redraws the grid
                // so the highlight follows the new score.
                answerParam = new AnswerParam(Integer.parseInt(examID), "1",
                        examSubtitles.getId() + "", "");
                answerParam.setType(examType);
                answerParam.setScore(score);
                answerParam.setMaterialType(materialType, subtitleItemType);
                OnWithChildViewPagerFragment parentFragment = (OnWithChildViewPagerFragment) getParentFragment();
                mCallback.onQuestionAnswer(parentFragment.getCurrentPosition(), answerParam);
                commonAdapter.notifyDataSetChanged();

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mGridView.setAdapter(commonAdapter);
        if (rootView != null) {
            final TextView tvQuestion = rootView.findViewById(R.id.tv_question);
            // Filling is posted so it runs after the text view has been laid out, not during
            // setup.
            tvQuestion.post(new Runnable() {
                @Override
                public void run() {
                    UiUtils.fillTextViewWithHtml(tvQuestion, examSubtitles.getDescription(), 1);
                }
            });
        }


    }

    @NonNull
    public String getAnswerSelect(List<ExamAnswers> examSubtitleAnswers) {
        StringBuffer stringBuffer = new StringBuffer();

        int index;
        final ArrayList<ExamAnswers> answers = new ArrayList<>();
        for (int i = 0; i < examSubtitleAnswers.size(); i++) {
            if (examSubtitleAnswers.get(i).isSelected()) {
                answers.add(examSubtitleAnswers.get(i));
            }
        }
        for (int i = 0; i < answers.size(); i++) {
            index = answers.get(i).getIndex();
            stringBuffer.append(index - 65);
            if (i < answers.size() - 1) {
                stringBuffer.append("©©");
            }
        }
        return stringBuffer.toString();
    }


    /**
     * Must be set before the view is created, since initData and initRecycleView read the flag
     * only during setup.
     */
    public void setJieXi(boolean jieXi) {
        isJieXi = jieXi;
    }

    /**
     * 视频状态处理
     * 由视频状态确定是否显示播放按钮
     */
    private void videoStatus() {
        // A price above zero shows the buy controls unless an authorization exists and says
        // authorized. The price is divided by 100 for display, so a price of 1990 shows as ¥19.9.
        if (examSubtitles == null)
            return;
        if (examSubtitles.getVideoPathPrice() > 0 && (examSubtitles.getVideoAnalysisAuth() == null || examSubtitles.getVideoAnalysisAuth() != null
                && !examSubtitles.getVideoAnalysisAuth().getAuthorized())) {
            String price = "¥" + (examSubtitles.getVideoPathPrice() * 1.0f / 100);
            tvPrice.setText(price);
            setVideoPlayBut(1);//有价格,未付费
        } else {
            setVideoPlayBut(0);
        }


    }

    /**
     * Fills the analysis panel from the question. It shows the video block only when a video path
     * exists, sets the solution text, and sets the candidate count with the average accuracy. It
     * then writes the right and user answers taken from the option adapter. Outside analysis mode
     * it animates the panel in or out according to isVisible; in analysis mode the panel is
     * already visible.
     */
    public void getAnswerJieXi(boolean isVisible) {
        String answerType = "-1";
        if (rootView != null) {
            if (examSubtitles != null) {
                if (!TextUtils.isEmpty(examSubtitles.getVideoPath())) {
                    videoLayout.setVisibility(View.VISIBLE);
                    videoStatus();
                    url = examSubtitles.getVideoPath();
                    Glide.with(context).load(examSubtitles.getVideoPathIm()).bitmapTransform(new RoundedCornersTransformation(context, 10, 0, RoundedCornersTransformation.CornerType.ALL))
                            .placeholder(R.drawable.bg_video_jiexi).error(R.drawable.bg_video_jiexi).into(imgCover);
                    tvVideoTitle.setText(examSubtitles.getVideoPathName());
                } else {
                    videoLayout.setVisibility(View.GONE);
                }
                UiUtils.fillTextViewWithHtml(tvJieXi, examSubtitles.getSolveGuide(), 1);
                String count = "共" + examSubtitles.getMemberCount() + "位考生做过此题，平均正确率：【 0% 】";
                // The accuracy line keeps its preset 0% text when totalCount is 0, so no division
                // by zero occurs. Otherwise rightCount*100/totalCount is shown as a percentage.
                if (examSubtitles.getTotalCount() != 0) {
                    count = "共" + examSubtitles.getMemberCount() + "位考生做过此题，平均正确率：【 " + examSubtitles.getRightCount() * 100 / examSubtitles.getTotalCount() + "% 】";

                }
                tvCount.setText(count);
                answerType = examSubtitles.getAnswerType();
            }
            if (headerAndFooterAdapter != null) {

                String right = "正确答案：【" + headerAndFooterAdapter.getRightAnswer() + "】";
                String yours = "你的答案：【" + headerAndFooterAdapter.getUserAnswer() + "】";
                // Self-test questions, meaning excerType 12 with type "4" or "7", report the
                // self-score instead of a chosen option. A score of -1 is shown as not scored, and
                // the right answer points to the analysis.
                if (excerType == 12 && (answerType.equals("4") || answerType.equals("7"))) {
                    //自测题：
                    if (score == -1) {
                        yours = "你的自评分：【未评分" + "】";
                    } else {
                        yours = "你的自评分：【" + score + "分" + "】";
                    }
                    right = "正确答案：【看解析】";
                } else {
                    if (TextUtils.isEmpty(headerAndFooterAdapter.getUserAnswer())) {
                        yours = "你的答案：【未作答" + "】";
                    }
                }
                SpannableString spannableString = new SpannableString(right);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.login_type_youke));
                // The span starts at 6, the length of the "正确答案：【" prefix, and ends before the
                // closing bracket, so only the answer between the brackets is coloured.
                spannableString.setSpan(foregroundColorSpan, 6, spannableString.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvRightAnswer.setText(spannableString);
                tvYourAnswer.setText(yours);
            }
        }
        if (!isJieXi && answerJieXiLy != null) {
            if(isVisible){
                AnimationUtils.showAndHiddenCenterAnimation(answerJieXiLy, AnimationUtils.AnimationState.STATE_SHOW, 500);
            }else{
                AnimationUtils.showAndHiddenCenterAnimation(answerJieXiLy, AnimationUtils.AnimationState.STATE_HIDDEN, 500);
            }

        }
    }

    @Override
    public void onClick(View v) {
//                显示视频弹框
//        视频播放按钮
        switch (v.getId()) {
            case R.id.video_play_img:
                showDialog();
                break;
//        支付买按钮
            case R.id.iv_buy:
                showPayDialog();
                break;
            case R.id.tv_see_answer:
//                答案解析，自测题点击看到答案，进入答案界面
                getAnswerJieXi(true);
                break;
            default:
                break;
        }
    }

    /**
     * The full-screen dialog and its player are built on the first call and reused afterwards.
     * Each call plays url from the player's current position, so reopening continues where it
     * paused. url is set in getAnswerJieXi, so the play button only works once the analysis has
     * been filled.
     */
    private void showDialog() {

        //dialog参数设置
        if (videoDialog == null) {
            videoDialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            videoPlayView = new VideoPlayView(context);

            videoPlayView.setVideoDialog(videoDialog);
            //设置横竖屏是否全屏
            videoPlayView.setLayoutParams(new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT));
            videoPlayView.setIsLocal(false);
            videoPlayView.setIsShiTing(false);
            //设置屏幕适配
            videoPlayView.setScaleType("fitXY");
            //设置播放器宽高根据状态
            videoPlayView.setPlayerWH(0, videoPlayView.getMeasuredHeight());//横屏宽高
            //是否显示控制面板
            videoPlayView.showCenterControl(true);
            videoDialog.setContentView(videoPlayView);//包含关系
            // The first back key press (ACTION_DOWN with no repeats) goes to onBackPressed, so the
            // player can exit full screen before the dialog closes.
            videoDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN
                            && keyEvent.getRepeatCount() == 0) {
                        //监听返回键处理
                        //释放界面
                        return onBackPressed();
                    }
                    return false;
                }
            });
        }
        videoPlayView.play(url, videoPlayView.getCurrentPosition(), 0);
        VdsAgent.showDialog(videoDialog);
    }

    /**
     * The pay dialog is built once and reused. Each call sends an order for this question's video
     * with pay type 61, and the title shows the price divided by 100. Payment results go to the
     * listener given through setListener.
     */
    private void showPayDialog() {
        if (payDialog == null) {
            payDialog = new PayDialog(getActivity());
            payDialog.builder();
        }
        Bundle bundle = new Bundle();
        int price = examSubtitles.getVideoPathPrice();
        OrderConfirm orderConfirm = OrderConfirm.builder()
                .setPriceYuan(price)
                .setTypePay(61)
                .setId(Integer.valueOf(examSubtitles.getId()))
                .build();
        bundle.putParcelable("orderConfirm", orderConfirm);
        payDialog.setTitle("支付视频费用", price / 100f + "", "", "");
        payDialog.setDataGone();
        payDialog.setPayParams(bundle, listener);
        payDialog.show();
    }


    /**
     * 1 shows the buy button, price and pay hint and hides the play button; any other value does
     * the reverse.
     */
    private void setVideoPlayBut(int type) {
//        监听播放按钮状态 type 0 播放 1 支付
        if (type == 1) {
            ivbuy.setVisibility(View.VISIBLE);
            tvPrice.setVisibility(View.VISIBLE);
            tvBuyText.setVisibility(View.VISIBLE);
            imgPlay.setVisibility(View.GONE);
        } else {
            ivbuy.setVisibility(View.GONE);
            tvPrice.setVisibility(View.GONE);
            tvBuyText.setVisibility(View.GONE);
            imgPlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true when the back press was handled. The player gets the first chance, for example
     * to leave full screen; otherwise an open video dialog is paused and dismissed. It returns
     * false when neither applies, so the caller can handle the key itself.
     */
    public boolean onBackPressed() {
        //监听返回键备注，下面是根据playerView的状态
        if (videoPlayView != null && videoPlayView.onBackPressed()) {
            //退出全屏
            return true;
        }
        if (videoDialog != null && videoDialog.isShowing()) {
            if (videoPlayView != null) {
                videoPlayView.pause();
            }
            //关闭界面
            videoDialog.dismiss();
            return true;
        }
        return false;
    }

    /**
     * After a successful payment, stores an authorized VideoAuth on the question and reruns
     * videoStatus, which then hides the buy controls and shows the play button.
     */
    public void paySuccess() {
        if (examSubtitles != null) {
            VideoAuth videoAuth = new VideoAuth(3, true, 0L, 0);
            examSubtitles.setVideoAnalysisAuth(videoAuth);
            videoStatus();
        }

    }

}
