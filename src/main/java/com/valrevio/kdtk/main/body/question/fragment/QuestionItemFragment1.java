/*
 * Shows one exam question, records the user's answer or self-score, and in review mode shows the
 * correct answer, the explanation and answer statistics. Question data comes from a QuestionsModel
 * kept from an earlier load, or else from the presenter through requestQuestionItem, which answers
 * in updateQuestionItem and then loadDataCompleted. Those fill the stem, the type label and the
 * option adapter, then either wire the option click listeners or, in review mode, call
 * getAnswerJieXi. Each answer or score builds an AnswerParam, stores it on examItem and reports it
 * to the host activity through mCallback. The fragment also hosts a paid explanation-video dialog,
 * a MediaPlayer for audio whose start is routed through Myhandler messages, and a drag handle that
 * resizes the stem's scroll area.
 */
package com.valrevio.kdtk.main.body.question.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cqtouch.tool.StringUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.shuyu.media.VideoPlayView;
import com.shuyu.media.util.AnimationUtils;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.mvp.BaseFragment;
import com.valrevio.kdtk._backbone.util.UiUtils;
import com.valrevio.kdtk.been.VideoAuth;
import com.valrevio.kdtk.core.util.ToastUtil;
import com.valrevio.kdtk.main.body.question.adapter.HeaderAndFooterAdapter;
import com.valrevio.kdtk.main.body.question.inter.RefreshListener;
import com.valrevio.kdtk.main.body.question.media.ExamItemAudioPlayView;
import com.valrevio.kdtk.main.body.question.paid.PayDialog;
import com.valrevio.kdtk.main.body.question.view.MaxRecyclerView;
import com.valrevio.kdtk.main.customview.ScrollLinearLayoutManager;
import com.valrevio.kdtk.main.inter.OnQuestionAnswerFragment;
import com.valrevio.kdtk.main.inter.OnQuestionAnswerListener;
import com.valrevio.kdtk.main.model.AnswerParam;
import com.valrevio.kdtk.main.model.ExamAnswers;
import com.valrevio.kdtk.main.model.ExamItem;
import com.valrevio.kdtk.main.model.QuestionsModel;
import com.valrevio.kdtk.main.model.event.QuestionFontEvent;
import com.valrevio.kdtk.main.module.model.OrderConfirm;
import com.valrevio.kdtk.main.util.TranslucentStatus;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 题目Fragment
 */

public class QuestionItemFragment1 extends BaseFragment<QuestionItemContract.Presenter> implements QuestionItemContract.View, ExamItemAudioPlayView.OnExamItemAudioClickListener
        , SeekBar.OnSeekBarChangeListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener, OnQuestionAnswerFragment<AnswerParam>, View.OnClickListener {
    private final static String TAG = "QuestionItemFragment1";
    /**
     * Comes from the "examItem" argument. It supplies the id used for the request and the top of
     * the score range, and it receives the latest AnswerParam from every answer or score click, so
     * review mode can read that answer back.
     */
    private ExamItem examItem;
    /**
     * Replaced by the "index" argument whenever arguments are present.
     */
    private String index = "-1";

    private Context context;
    private Activity activity;

    /**
     * Set in onAttach and cleared in onDetach. Every answer and score change is pushed through it
     * with position -1.
     */
    private OnQuestionAnswerListener mCallback;
    private View rootView;

    private TextView tvZiPin;
    private MaxRecyclerView mRecyclerView;
    private ConstraintLayout clTiMu;
    private ConstraintLayout ziceLy;
    private ConstraintLayout answerJieXiLy;
    private TextView tvType;
    private TextView tv_question_type;
    private TextView tv_question;
    private TextView tvPosition;
    private TextView tvSeeAnswer;
    private MaxRecyclerView mGridView;
    private TextView tvScore;

    /**
     * Backing list for the option adapter. Click handlers index it by adapter position.
     * updateQuestionItem clears it before each load, so a reload does not append a second copy of
     * the options.
     */
    private ArrayList<ExamAnswers> examAnswersLists = new ArrayList<>();

    private HeaderAndFooterAdapter headerAndFooterAdapter;

    private String anwserSelect = "";

    private Integer subtitleItemId_;//所属子母题题目id
    private Integer itemId_;//题目id
    private boolean isFavorite;//是否收藏
    /**
     * Set to 0 before a network request and sent as a string in each AnswerParam.
     */
    private Integer isMaterial;

    /**
     * Latest answer built by a click handler. It is null until the user answers, and anwerReturn
     * hands it to callers.
     */
    private AnswerParam answerParam = null;

    /**
     * Last model received from the presenter. Its presence makes initData take the cached path.
     * getAnswerJieXi, videoStatus and showPayDialog read video, price and statistics from it.
     */
    private QuestionsModel questionsModel_;

    /**
     * Answer type as text. "1" selects multi-select handling, and "4" and "7" switch to the
     * self-score layout in isViewVisible.
     */
    private String choiceType;
    private String materialType;

    private TextView tvRightAnswer;
    private TextView tvYourAnswer;
    private TextView tvJieXi;
    /**
     * Becomes true once getAnswerJieXi has filled in the explanation content.
     */
    private boolean isShowJieXi = false;
    //试卷类型
    private int excerType;
    private int width = 0;
    private int height = 0;
    /**
     * Review mode flag. When it is true, option and score clicks are not accepted, the position
     * text is hidden and the answer panel is shown from the start.
     */
    private boolean isJieXi = false;

    // 视频播放相关
    private ConstraintLayout videoLayout;
    private ImageView imgCover;
    private TextView tvVideoTitle;
    private ImageView imgPlay;
    private VideoPlayView videoPlayView;
    private Dialog videoDialog;
    /**
     * Video path copied from questionsModel_ by getAnswerJieXi and played by showDialog.
     */
    private String url;
    //视频价格
    private TextView tvPrice;
    //购买视频
    private ImageView ivbuy;
    private int categoryId_;
    private ScrollView scrollView;
    /**
     * Shown beside the question when excerType is 12. It is the stored total in review mode and
     * the item's own score otherwise.
     */
    private float totalScore;
    /**
     * Self-assigned score, where -1 means not yet graded. The score grid highlights the cell whose
     * position equals it.
     */
    private float score = -1;
    private boolean portrait = false;

    private List<String> selectIds;
    /**
     * Handed to PayDialog with the order data, so the host hears of a completed payment.
     */
    private PayDialog.PaySuccessListener listener;

    private TextView tvCount;
    private TextView tvBuyText;
    /**
     * Notified after every updateQuestionItem call, including one that carries a null model.
     */
    private RefreshListener refreshListener;
    /**
     * Gives the screen height that sizes the stem scroll area and bounds its drag range.
     */
    private TranslucentStatus translucentStatus;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept and returned again when the view is recreated. onDestroyView
        // detaches it from its old parent, so it can be reattached.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fr_exam_layout2, container, false);
        }
        context = getContext();
        activity = getActivity();
        translucentStatus = new TranslucentStatus(activity);
        Bundle bundle = getArguments();
        if (bundle != null) {
            index = bundle.getString("index");
            examItem = bundle.getParcelable("examItem");
            // excerType and isJieXi are read here, so setExcerType and setJieXi must be called
            // before the view is created. In review mode the saved score and total come from the
            // stored answer, when there is one. Otherwise score stays -1, meaning not yet graded.
            if (excerType == 12 && examItem != null) {
                if (isJieXi && examItem.getAnswerParam() != null) {
                    score = examItem.getAnswerParam().getScore();
                    totalScore = examItem.getAnswerParam().getTotalScore();
                } else {
                    totalScore = examItem.getScore();
                }
            }
            QuestionItemContract.Presenter presenter = getPresenter();
        }
        // initView must run before initData, because data loading writes into the views it looks
        // up. initAdapter inside it also needs examItem from the arguments to size the score grid.
        initView();
        initData();
        selectIds = new ArrayList<>();
        return rootView;
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;

    }

    public void setListener(PayDialog.PaySuccessListener listener) {
        this.listener = listener;
    }

    public void setJieXi(boolean jieXi) {
        isJieXi = jieXi;
    }

    public void setExcerType(int excerType) {
        this.excerType = excerType;
    }

    /**
     * A model kept from an earlier load is reused when the view is rebuilt. Otherwise the
     * presenter is asked for the question by examItem's id, which must parse as an integer or
     * parseInt throws NumberFormatException. The result arrives in updateQuestionItem or
     * updateQuestionFail.
     */
    protected void initData() {
        if (questionsModel_ != null) {
            loadCache(questionsModel_);
        } else {
            isMaterial = 0;
            getPresenter().requestQuestionItem(Integer.parseInt(examItem.getId()));
        }
    }

    /**
     * Looks up every view, wires the click listeners, the drag handle and both adapters, and sets
     * the starting visibility for review mode.
     */
    public void initView() {
        tvType = rootView.findViewById(R.id.tv_type);
        tv_question_type = rootView.findViewById(R.id.tv_question_type);
        tvPosition = rootView.findViewById(R.id.tv_position);
        tv_question = rootView.findViewById(R.id.tv_question);
        scrollView = rootView.findViewById(R.id.scrollview_child);
        ziceLy = rootView.findViewById(R.id.zice_layout);
        tvZiPin = rootView.findViewById(R.id.zice_tishi_tv);
        tvSeeAnswer = rootView.findViewById(R.id.tv_see_answer);
        tvScore = rootView.findViewById(R.id.tv_score);
        ivbuy = rootView.findViewById(R.id.iv_buy);
        tvPrice = rootView.findViewById(R.id.tv_price);
        tvBuyText = rootView.findViewById(R.id.tv_buy_play);
        tvCount = rootView.findViewById(R.id.tv_count);
        mGridView = rootView.findViewById(R.id.rv_grid_view);
        answerJieXiLy = rootView.findViewById(R.id.answer_jiexi_ly);
        tvRightAnswer = rootView.findViewById(R.id.right_answer);
        tvYourAnswer = rootView.findViewById(R.id.your_answer);
        tvJieXi = rootView.findViewById(R.id.jiexi_text);

        videoLayout = rootView.findViewById(R.id.ll_click_video);
        imgCover = rootView.findViewById(R.id.img_cover);
        tvVideoTitle = rootView.findViewById(R.id.tv_video_title);
        imgPlay = rootView.findViewById(R.id.video_play_img);
        clTiMu = rootView.findViewById(R.id.cl_timu);

        ConstraintLayout moveView = rootView.findViewById(R.id.scroll_view);
        mRecyclerView = rootView.findViewById(R.id.rv_list);

        ivbuy.setOnClickListener(this);
        tvSeeAnswer.setOnClickListener(this);
        imgCover.setOnClickListener(this);
        imgPlay.setOnClickListener(this);

        if (excerType == 12) {
            // Prints the float total, for example "(5.0分)".
            tvScore.setText("(" + totalScore + "分)");
        }
        // The handler must exist before the touch listener and the media callbacks send messages
        // to it.
        mHandler = new Myhandler(this);
        moveView.setOnTouchListener(onTouchListener);
        initAdapter();
        if (isJieXi) {
            answerJieXiLy.setVisibility(View.VISIBLE);
        }
        // Posted so that the layout params exist. The stem area starts at one third of the screen
        // height, which is the base the drag handler adds its offset to.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = scrollView.getLayoutParams();
                params.height = translucentStatus.getScreenHeight() / 3;
                scrollView.setLayoutParams(params);

            }
        });
    }

    /**
     * Shows progress text only outside review mode. It does nothing until initView has looked up
     * tvPosition.
     */
    public void setTvPosition(String text) {
        if (tvPosition != null) {
            if (isJieXi) {
                tvPosition.setVisibility(View.GONE);
            } else {
                tvPosition.setVisibility(View.VISIBLE);
                tvPosition.setText(text);

            }
        }
    }


    /**
     * Type 1 shows the buy button, price and buy text and hides the play icon. Any other value
     * does the reverse. videoStatus chooses the type.
     */
    private void setVideoPlayBut(int type) {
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

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Routes the buy button to the pay dialog and the play icon to the video dialog. The "see
        // answer" text goes to getAnswerJieXi(true), which reveals the answer panel and so allows
        // self-scoring.
        switch (view.getId()) {
            case R.id.iv_buy:
                showPayDialog();
                break;
            case R.id.video_play_img:
                showDialog();
                break;
            case R.id.tv_see_answer:
                getAnswerJieXi(true);
                break;
        }
    }

    /**
     * 视频播放
     */
    private void showDialog() {
        // The dialog and player are built on the first call and reused after that, so later calls
        // only start playback again.
        if (videoDialog == null) {
            videoDialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            videoPlayView = new VideoPlayView(context);
            videoPlayView.setVideoDialog(videoDialog);
            videoPlayView.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
            videoPlayView.setIsLocal(false);//设置是否使用了本地文件
            videoPlayView.setIsShiTing(false);//设置是否试听
            videoPlayView.setScaleType("fitXY");
            videoPlayView.setPlayerWH(0, videoPlayView.getMeasuredHeight());
            videoPlayView.showCenterControl(true);
            videoDialog.setContentView(videoPlayView);
            //监听后退
            videoDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    // Only the down event of a single back press reaches onBackPressed. The key is
                    // consumed only when onBackPressed handled it.
                    return keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK
                            && keyEvent.getAction() == KeyEvent.ACTION_DOWN
                            && keyEvent.getRepeatCount() == 0
                            && onBackPressed();
                }
            });
        }
        // url is the field filled by getAnswerJieXi, so the explanation must have been shown
        // before the play icon is visible.
        videoPlayView.play(url, videoPlayView.getCurrentPosition(), 0);
        if (!(videoDialog instanceof Dialog)) {
            videoDialog.show();
        } else {
            VdsAgent.showDialog(videoDialog);
        }
    }

    private PayDialog payDialog;

    /*
    * 弹出支付选择框
    * */
    private void showPayDialog() {
        // The dialog is built once. Each call refreshes the order data and title from
        // questionsModel_, which must already be loaded.
        if (payDialog == null) {
            payDialog = new PayDialog(activity);
            payDialog.builder();
        }
        Bundle bundle = new Bundle();
        // The price field is divided by 100 for the title, so 1990 shows as 19.9. OrderConfirm
        // receives the raw value.
        int price = questionsModel_.getVideoPathPrice();
        OrderConfirm orderConfirm = OrderConfirm.builder().setPriceYuan(price).setTypePay(60).setId(questionsModel_.getId()).build();
        bundle.putParcelable("orderConfirm", orderConfirm);
        payDialog.setTitle("支付视频费用", price / (float) 100 + "", "", "");
        payDialog.setDataGone();
        payDialog.setPayParams(bundle, listener);
        if (!((Object) payDialog instanceof Dialog)) {
            payDialog.show();
        } else {
            VdsAgent.showDialog((Dialog) (Object) payDialog);
        }
    }

    private void initAdapter() {
        // Vertical scrolling is disabled on the option list's layout manager. Options appear in
        // rows within the stem layout.
        ScrollLinearLayoutManager scrollLinearLayoutManager = new ScrollLinearLayoutManager(context);
        scrollLinearLayoutManager.setScrollEnabled(false);
        mRecyclerView.setLayoutManager(scrollLinearLayoutManager);


        headerAndFooterAdapter = new HeaderAndFooterAdapter();
        headerAndFooterAdapter.openLoadAnimation();
        mRecyclerView.setAdapter(headerAndFooterAdapter);
        // In review mode every layout change of the option list runs getAnswerJieXi(true) again,
        // so the right-answer and user-answer lines are rebuilt from the adapter after its rows
        // are laid out.
        mRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (isJieXi) {
                    getAnswerJieXi(true);
                }
            }
        });

        // Score cells run from 0 to examItem.getScore() inclusive, so a maximum of 5 gives six
        // cells, 0 to 5.
        List<Integer> mList = new ArrayList<>();

        for (int i = 0; i <=examItem.getScore(); i++) {
            mList.add(i);
        }

        //分数
        final CommonAdapter<Integer> commonAdapter = new CommonAdapter<Integer>(context, R.layout.item_zice, mList) {
            @Override
            protected void convert(ViewHolder holder, Integer s, final int position) {
                TextView textView = holder.getView(R.id.tv_zipin);
                // The label is the position, which equals the cell's value because the list holds
                // 0..n in order.
                textView.setText(String.valueOf(position));
                int rsId = 0;
                int colorRId = 0;
                // score is a float compared with the int position, so a score of 3.0 highlights
                // cell 3 and -1 highlights none.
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

        // Scoring is accepted only outside review mode and only after the answer panel has been
        // revealed. Tapping the cell that is already selected clears the score: with a score of 3,
        // tapping 3 sets -1 and reports 0, while tapping 4 sets and reports 4.
        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (!isJieXi) {
                    if (answerJieXiLy.getVisibility() == View.GONE) {
                        ToastUtil.showShort(context, "请查看答案后进行打分");
                    } else {
                        if (score == position) {
                            score = -1;
                        } else {
                            score = position;
                        }
                        // The answer text is empty, so only the score carries the result.
                        answerParam = new AnswerParam(itemId_, isMaterial + "", "");
                        answerParam.setType(choiceType);
                        answerParam.setScore(score == -1 ? 0 : score);
                        answerParam.setMaterialType(materialType, "0");
                        examItem.setAnswerParam(answerParam);
                        mCallback.onQuestionAnswer(-1, answerParam);
                        // The whole grid is rebound so the old highlight clears.
                        commonAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mGridView.setAdapter(commonAdapter);

    }

    /**
     * 回答反馈
     */
    @Override
    public AnswerParam anwerReturn() {
        // Returns null until the user has answered or scored.
        return answerParam;
    }


    @Override
    public void updateQuestionItem(QuestionsModel questionsModel) {
        // Stored before loadDataCompleted, because that method reads several fields from
        // questionsModel_ and not from its parameter.
        questionsModel_ = questionsModel;
        examAnswersLists.clear();
        if (questionsModel != null) {
            loadDataCompleted(questionsModel);
        }

        if (refreshListener != null) {
            refreshListener.refresh();
        }

    }


    /**
     * 缓存加载
     */
    private void loadCache(QuestionsModel questionsModel_) {
        // Rebuilds the views from the kept model. It reuses examAnswersLists as it stands instead
        // of building the options again, and it hands the list to the adapter only when the list
        // has entries.
        itemId_ = questionsModel_.getId();
        materialType = questionsModel_.getMaterialType();
        choiceType = questionsModel_.getAnswerType() + "";
        // Needs choiceType, which is set just above.
        isViewVisible();
        int width = tv_question.getMeasuredWidth() - tv_question.getPaddingStart() - tv_question.getPaddingRight();

        UiUtils.fillTextViewWithHtml(tv_question, questionsModel_.getDescription(), 1);

        updateQuestionType(questionsModel_.getAnswerType(), questionsModel_);

        if (!examAnswersLists.isEmpty()) {
            headerAndFooterAdapter.setNewData(examAnswersLists);
        }

        if (!isJieXi) {
            selectChoiceListener();
        } else {
            getAnswerJieXi(true);
        }
    }

    /**
     * For types "4" and "7" the self-test notice is shown. With excerType 12, the score grid and
     * "see answer" (hidden in review mode) replace the option list. With any other excerType, the
     * option list stays and the grid is hidden. All other types only hide the self-test area.
     */
    private void isViewVisible() {
        if (choiceType.equals("4") || choiceType.equals("7")) {
            ziceLy.setVisibility(View.VISIBLE);
            if (excerType == 12) {
                mGridView.setVisibility(View.VISIBLE);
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
        } else {
            ziceLy.setVisibility(View.GONE);
        }
    }

    public void loadDataCompleted(QuestionsModel questionsModel) {
        // Each option becomes an ExamAnswers whose index is its position plus 65. getAnswerSelect
        // and the single-select handler subtract 65 to get the zero-based position back.
        itemId_ = questionsModel.getId();
        materialType = questionsModel_.getMaterialType();
        choiceType = questionsModel.getAnswerType() + "";
        isFavorite = questionsModel_.isFavorite();
        int width = tv_question.getMeasuredWidth() - tv_question.getPaddingStart() - tv_question.getPaddingRight();

        UiUtils.fillTextViewWithHtml(tv_question, questionsModel_.getDescription(), 1);

        isViewVisible();

        updateQuestionType(questionsModel.getAnswerType(), questionsModel);
        if (questionsModel.getExamAnswers() != null && questionsModel.getExamAnswers().size() > 0) {
            AnswerParam answerParam0 = examItem.getAnswerParam();
            List<ExamAnswers> examAnswersData = questionsModel.getExamAnswers();
            for (int i = 0; i < examAnswersData.size(); i++) {
                int index = i + 65;
                int itemId = examAnswersData.get(i).getItemId();
                int trueOption = examAnswersData.get(i).getTrueOption();
                String desc = examAnswersData.get(i).getDescription();
                ExamAnswers examAnswers1 = new ExamAnswers(itemId, trueOption, desc, index, choiceType, "");
                // In review mode, option i is marked selected when the stored answer text contains
                // i as text. A stored answer of "0" + separator + "2" marks options 0 and 2.
                if (isJieXi && answerParam0 != null) {
                    if (answerParam0.getAnswer().contains(String.valueOf(i))) {
                        examAnswers1.setSelected(true);
                    }
                }
                examAnswersLists.add(examAnswers1);
            }
            // The adapter is replaced only when the model has options.
            headerAndFooterAdapter.setNewData(examAnswersLists);
        }

        // Outside review mode the option clicks are wired. In review mode the answer panel is
        // filled instead.
        if (!isJieXi) {
            selectChoiceListener();
        } else {
            getAnswerJieXi(true);
        }
    }

    @Override
    public void updateQuestionFail(String errorMessage) {
        showToast(errorMessage);
    }


    /**
     * 选择回调
     */
    public void selectChoiceListener() {
        // Type "1" toggles each tapped option and sends every selected position. All other types
        // keep exactly one option selected. Both handlers first pause prepared audio and drop
        // pending progress messages.
        if (choiceType.equals("1")) {//多选
            headerAndFooterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (mediaPlayer != null && mHandler != null && isMediaPrepared) {
                        mHandler.removeMessages(UPDATE_PROGRESS);
                        mediaPlayer.pause();
                    }

                    ExamAnswers examAnswers = examAnswersLists.get(position);
                    examAnswers.setSelected(!examAnswers.isSelected());
                    headerAndFooterAdapter.notifyDataSetChanged();
                    headerAndFooterAdapter.clearAnswers();
                    // Joins every selected position, so deselecting the last option sends an empty
                    // answer.
                    String answer = getAnswerSelect(examAnswersLists);
                    answerParam = new AnswerParam(itemId_, isMaterial + "", answer);
                    answerParam.setType(choiceType);
                    answerParam.setMaterialType(materialType, "0");
                    examItem.setAnswerParam(answerParam);
                    mCallback.onQuestionAnswer(-1, answerParam);
                }
            });
        } else {
            headerAndFooterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (mediaPlayer != null && mHandler != null && isMediaPrepared) {
                        mHandler.removeMessages(UPDATE_PROGRESS);
                        mediaPlayer.pause();
                    }

                    for (ExamAnswers answers : examAnswersLists) {
                        answers.setSelected(false);
                    }
                    ExamAnswers examAnswers = examAnswersLists.get(position);
                    examAnswers.setSelected(true);

                    headerAndFooterAdapter.notifyDataSetChanged();
                    headerAndFooterAdapter.clearAnswers();
                    // Recovers the zero-based position: the third option has index 67 and is sent
                    // as "2".
                    int selectPosition = examAnswers.getIndex() - 65;
                    String answer = String.valueOf(selectPosition);
                    answerParam = new AnswerParam(itemId_, isMaterial + "", answer);
                    answerParam.setType(choiceType);

                    answerParam.setMaterialType(materialType, "0");
                    examItem.setAnswerParam(answerParam);
                    mCallback.onQuestionAnswer(-1, answerParam);
                }
            });
        }
    }

    /**
     * 接口
     */
    @Override
    public void onAttach(Activity activity) {
        // The host activity must implement OnQuestionAnswerListener. Otherwise attaching fails
        // with a ClassCastException that names the activity.
        super.onAttach(activity);
        try {
            mCallback = (OnQuestionAnswerListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnQuestionAnswerListener");
        }
    }

    /**
     * 分离接口
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mCallback = null;
    }

    /**
     * 处理选中的答案
     */
    public String getAnswerSelect(List<ExamAnswers> examAnswers) {
        // Collects the selected options in list order and writes each one's position (index minus
        // 65), with a fixed two-character separator between entries and none after the last.
        // Selected positions 0 and 2 give "0", the separator, then "2". No selection gives an
        // empty string.
        StringBuffer stringBuffer = new StringBuffer();
        ArrayList<ExamAnswers> examAnswersList = new ArrayList<>();
        for (int i = 0; i < examAnswers.size(); i++) {
            if (examAnswers.get(i).isSelected()) {
                examAnswersList.add(examAnswers.get(i));
            }
        }

        for (int i = 0; i < examAnswersList.size(); i++) {
            int index = examAnswersList.get(i).getIndex();
            stringBuffer.append(index - 65);
            if (i < examAnswersList.size() - 1) {
                stringBuffer.append("\u00a9\u00a9");
            }
        }

        return stringBuffer.toString();
    }


    /**
     * 捕获字体大小改变
     */
    @Override
    public void collectEvent(QuestionFontEvent collectEvent) {

        // Resizes the stem and then rebinds the option rows.
        setTextSize(collectEvent.getSize());
        headerAndFooterAdapter.notifyDataSetChanged();
    }

    /**
     * 字体大小
     */
    public void setTextSize(String type) {
        // "1", "2" and "3" map to 15, 18 and 20 dip. Any other value leaves the size unchanged.
        switch (type) {
            case "1":
                tv_question.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
                tv_question.requestLayout();
                break;
            case "2":
                tv_question.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
                tv_question.requestLayout();
                break;
            case "3":
                tv_question.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f);
                tv_question.requestLayout();
                break;
        }
    }

    /**
     * getter
     */
    public Integer getItemId_() {
        return itemId_;
    }

    public Integer getSubtitleItemId_() {
        return subtitleItemId_;
    }

    public Integer getIsMaterial() {
        return isMaterial;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    /**
     * 题目类型
     */
    public void updateQuestionType(int type, QuestionsModel questionsModel_) {
        // Text sent with the model takes priority. Quotes are stripped and its first character
        // becomes the short label, so "\"单选题\"" gives "单选题" and "单". Only when that text is empty
        // does the switch choose the labels by type, and an unlisted type leaves both labels as
        // they were.
        String typeName = questionsModel_.getAnswerTypeText();
        if (!TextUtils.isEmpty(typeName)) {
            typeName = typeName.replace("\"", "");
            tv_question_type.setText(typeName);
            tvType.setText(typeName.substring(0, 1));
            return;
        }

        switch (type) {
            case 0:
                tv_question_type.setText("单选题");
                tvType.setText("单");
                break;
            case 1:
                tv_question_type.setText("多选题");
                tvType.setText("多");
                break;
            case 2:
                tv_question_type.setText("填空题");
                tvType.setText("填");
                break;
            case 3:
                tv_question_type.setText("判断题");
                tvType.setText("判");
                break;
            case 4:
                tv_question_type.setText("自测题");
                tvType.setText("自");
                break;
            case 7:
                tv_question_type.setText("主观题");
                tvType.setText("主");
                break;
            case 8:
                tv_question_type.setText("材料题");
                tvType.setText("材");
                break;
        }
    }

    @Override
    public QuestionItemContract.Presenter createPresenter() {
        return new QuestionItemPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Event listening runs from onResume until the matching stopListenEvent in onStop, so font
        // events arrive only while the fragment is in that span.
        getPresenter().listenEvent();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The video always pauses. The audio pauses only when it is prepared, because MediaPlayer
        // rejects pause before preparation.
        if (videoPlayView != null) {
            videoPlayView.pause();
        }
        if (mediaPlayer != null && isMediaPrepared) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        getPresenter().stopListenEvent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After release, the pending progress messages and 1001 start messages are dropped, so the
        // handler cannot call start on a released player.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mHandler.removeMessages(UPDATE_PROGRESS);
            mHandler.removeMessages(1001);
        }
        if (videoDialog != null && videoDialog.isShowing()) {
            videoDialog.dismiss();
        }
        if (videoPlayView != null) {
            videoPlayView.stop();
            videoPlayView.onDestroy();
        }
    }

    /**
     * Message codes for Myhandler. onPrepared also sends the code 1001, which starts playback.
     */
    public static final int UPDATE_PROGRESS = 10001;
    public static final int UPDATE_LAYOUT = 10002;
    private MediaPlayer mediaPlayer;

    /**
     * Audio source. The play action does nothing while this is blank.
     */
    private String playUrl = "";

    private Handler mHandler;

    /**
     * Set true by Myhandler when the 1001 message arrives. It guards the start, pause and seekTo
     * calls, which MediaPlayer accepts only after preparation.
     */
    private boolean isMediaPrepared = false;


    /**
     * Static and holding only a weak reference, so queued messages do not keep the fragment alive.
     */
    public static class Myhandler extends Handler {
        private WeakReference<QuestionItemFragment1> weakReference;

        Myhandler(QuestionItemFragment1 questionItemFragment1) {
            this.weakReference = new WeakReference<QuestionItemFragment1>(questionItemFragment1);
        }

        @Override
        public void handleMessage(Message msg) {
            if (weakReference != null) {
                QuestionItemFragment1 fragment = weakReference.get();
                // 1001 marks the player prepared and starts it on the handler's thread.
                // UPDATE_LAYOUT applies the layout params computed by the drag handler to
                // scrollView.
                switch (msg.what) {
                    case UPDATE_PROGRESS:
                        break;
                    case 1001:
                        fragment.isMediaPrepared = true;
                        fragment.mediaPlayer.start();
                        break;
                    case UPDATE_LAYOUT:
                        ViewGroup.LayoutParams params = (ViewGroup.LayoutParams) msg.obj;
                        fragment.scrollView.setLayoutParams(params);
                        break;
                }
            }
        }
    }


    @Override
    public void onCompletion(MediaPlayer mp) {
        // Rewinds to the start. isMediaPrepared stays true, so the next play calls start directly.
        mediaPlayer.seekTo(0);
        mHandler.removeMessages(UPDATE_PROGRESS);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mHandler.removeMessages(UPDATE_PROGRESS);
        // Returning false makes MediaPlayer also call onCompletion after the error.
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Playback is not started here. The prepared signal is forwarded to the handler, which
        // sets isMediaPrepared and starts the player.
        Message message = new Message();
        message.what = 1001;
        mHandler.sendMessage(message);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Progress messages stop while the user drags the seek bar.
        mHandler.removeMessages(UPDATE_PROGRESS);
    }

    @Override
    @Instrumented
    public void onStopTrackingTouch(SeekBar seekBar) {
        VdsAgent.onStopTrackingTouch(this, seekBar);
    }

    @Override
    public void onExamItemAudioClickListener(String type, boolean isPlay) {
        // For "play" with isPlay true, the first call registers the listeners, sets the source and
        // prepares asynchronously, and playback starts later through onPrepared. Once prepared,
        // later calls start at once. isPlay false pauses only a player that is playing. "replay"
        // rewinds a prepared player. Other type strings are ignored.
        switch (type) {
            case "play":
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                }
                if (isPlay) {

                    if (!StringUtil.isBlank(playUrl)) {
                        if (isMediaPrepared) {
                            mediaPlayer.start();
                            mHandler.sendEmptyMessage(UPDATE_PROGRESS);
                        } else {
                            try {
                                mediaPlayer.setOnCompletionListener(this);
                                mediaPlayer.setOnErrorListener(this);
                                mediaPlayer.setOnBufferingUpdateListener(this);
                                mediaPlayer.setOnPreparedListener(this);
                                mediaPlayer.setDataSource(playUrl);
                                mediaPlayer.prepareAsync();
                            } catch (IllegalArgumentException e) {
                                // A failed setDataSource or prepareAsync is only printed, and the
                                // player stays unprepared.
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

                } else {
                    if (!isPlay && mediaPlayer != null) {
                        if (mediaPlayer.isPlaying()) {
                            mHandler.removeMessages(UPDATE_PROGRESS);
                            mediaPlayer.pause();
                        }
                    }
                }
                break;
            case "replay":
                if (isMediaPrepared) {
                    mediaPlayer.seekTo(0);
                    mHandler.sendEmptyMessage(UPDATE_PROGRESS);
                }
                break;
        }
    }


    /*
    * 是否显示解析
    * */

    public void getAnswerJieXi(boolean jieXi) {
        // Outside review mode the answer panel animates in or out over 500 ms. With jieXi false only
        // the panel hides, and the video, explanation and count are not refreshed.
        if (!isJieXi) {
            if (answerJieXiLy != null) {
                if (jieXi) {
                    AnimationUtils.showAndHiddenCenterAnimation(answerJieXiLy, AnimationUtils.AnimationState.STATE_SHOW, 500);
                } else {
                    AnimationUtils.showAndHiddenCenterAnimation(answerJieXiLy, AnimationUtils.AnimationState.STATE_HIDDEN, 500);
                }
            }
        }

        if (rootView != null) {
            int questionType = -1; // 题目类型
            // Explanation content is filled only when a model exists and jieXi is true. The answer
            // lines below are refreshed whenever the adapter exists.
            if (questionsModel_ != null && jieXi) {
                // 判断是否存在视频看解析
                if (!TextUtils.isEmpty(questionsModel_.getVideoPath())) {
                    videoLayout.setVisibility(View.VISIBLE);
                    videoStatus();
                    url = questionsModel_.getVideoPath();
                    Glide.with(context).load(questionsModel_.getVideoPathIm())
                            .bitmapTransform(new RoundedCornersTransformation(context, 10, 0, RoundedCornersTransformation.CornerType.ALL))
                            .placeholder(R.drawable.bg_video_jiexi)
                            .error(R.drawable.bg_video_jiexi)
                            .into(imgCover);
                    tvVideoTitle.setText(questionsModel_.getVideoPathName());
                } else {
                    videoLayout.setVisibility(View.GONE);
                }
                UiUtils.fillTextViewWithHtml(tvJieXi, questionsModel_.getSolveGuide(), 1);
                String substring;

                // Accuracy is rightCount * 100 / totalCount, so 3 right of 4 shows 75%. A zero
                // total shows 0% without dividing.
                if (questionsModel_.getTotalCount() == 0) {
                    substring = "共" + questionsModel_.getMemberCount() + "位考生做过此题，平均正确率：【 " + (0) + "% 】";
                } else {
                    substring = "共" + questionsModel_.getMemberCount() + "位考生做过此题，平均正确率：【 " + (questionsModel_.getRightCount() * 100 / questionsModel_.getTotalCount()) + "% 】";
                }

                tvCount.setText(substring);
                questionType = questionsModel_.getAnswerType();
                isShowJieXi = true;
            }

            if (headerAndFooterAdapter != null) {
                String rightAnswer = "正确答案：【" + headerAndFooterAdapter.getRightAnswer() + "】";
                String userAnswer = "";
                // questionType stays -1 when the explanation was not filled, so this branch then
                // shows the user's answer. For self-test types under excerType 12, the self score
                // is shown and the right answer is replaced by the explanation hint.
                if (excerType == 12 && (questionType == 4 || questionType == 7)) {
                    userAnswer = "你的自评分:【" + (score == -1 ? "未评分" : score + "分") + "】";
                    rightAnswer = "正确答案：【看解析】";
                } else {
                    if (TextUtils.isEmpty(headerAndFooterAdapter.getUserAnswer())) {
                        userAnswer = "你的答案：【未作答】";
                    } else {
                        userAnswer = "你的答案：【" + headerAndFooterAdapter.getUserAnswer() + "】";
                    }
                }
                SpannableString spannableString = new SpannableString(rightAnswer);
                // The color starts at index 6, just after the six-character label "正确答案：【", and
                // ends before the closing bracket, so only the answer content is colored.
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.login_type_youke)), 6, spannableString.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvRightAnswer.setText(spannableString);
                tvYourAnswer.setText(userAnswer);
            }
        }
    }

    private void videoStatus() {
        // The buy controls appear when the price is above zero and the video auth is missing or
        // not authorized. Otherwise the play icon shows. A price of 990 without auth shows "¥9.9"
        // with the buy button, and a price of 0 always shows play.
        if (questionsModel_ != null) {
            if (!(questionsModel_.getVideoPathPrice() > 0 && (questionsModel_.getVideoAnalysisAuth() == null ||
                    questionsModel_.getVideoAnalysisAuth() != null && !questionsModel_.getVideoAnalysisAuth().getAuthorized()))) {
                setVideoPlayBut(0);
            } else {
                String price = "¥" + questionsModel_.getVideoPathPrice() * 1.0f / 100;
                tvPrice.setText(price);
                setVideoPlayBut(1);
            }
        }
    }

    /*视频返回*/
    public boolean onBackPressed() {
        // The player gets the first chance to handle back. Then an open dialog is paused and
        // closed. Returning false means nothing here consumed the press.
        if (videoPlayView != null) {
            if (videoPlayView.onBackPressed()) {
                return true;
            }
        }

        if (videoDialog != null && videoDialog.isShowing()) {
            if (videoPlayView != null) {
                videoPlayView.pause();
            }
            videoDialog.dismiss();
            return true;
        }


        return false;
    }

    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        // Kept between events in the listener, so each move measures its offset from the previous
        // event and not from the first touch.
        int lastX, lastY; // 记录移动的最后的位置

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // 获取触摸动作
            int ea = event.getAction();

            DisplayMetrics dm;// 获取分辨率
            dm = context.getResources().getDisplayMetrics();
            int widthPixels = dm.widthPixels;// 宽度（PX）
            int heightPixels = dm.heightPixels;//高度（PX）


            // Returning true for every action consumes the gesture, which is needed to keep
            // receiving MOVE events after DOWN.
            switch (ea) {
                case MotionEvent.ACTION_DOWN:
                    lastX = (int) event.getRawX();// 获取触摸事件触摸位置的原始X坐标
                    lastY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int dx = (int) event.getRawX() - lastX;
                    int dy = (int) event.getRawY() - lastY;

                    int l = v.getLeft();
                    // Only the vertical edges shift by dy, so the handle moves up or down with the
                    // finger while left and right stay fixed.
                    int b = v.getBottom() + dy;
                    int r = v.getRight();
                    int t = v.getTop() + dy;
                    ViewGroup.LayoutParams params = scrollView.getLayoutParams();

                    // 按拖动距离调整题干区域高度，限制在屏幕高度的1/10到3/5之间
                    moveHight += dy;
                    // The height is the base third of the screen plus the accumulated drag,
                    // clamped to between a tenth and three fifths of the screen. On a 2000 px
                    // screen this means base 666, minimum 200 and maximum 1200. moveHight is
                    // trimmed to the clamped height, so a reverse drag moves the height at once.
                    params.height = translucentStatus.getScreenHeight() / 3 + moveHight;
                    if (params.height <= translucentStatus.getScreenHeight() / 10) {
                        params.height = translucentStatus.getScreenHeight() / 10;
                    } else if (params.height >= translucentStatus.getScreenHeight() * 3 / 5) {
                        params.height = translucentStatus.getScreenHeight() * 3 / 5;
                    }
                    moveHight = params.height - translucentStatus.getScreenHeight() / 3;

                    // The new height is applied through the handler on a later loop pass, not
                    // within this touch event.
                    Message msg = new Message();
                    msg.what = UPDATE_LAYOUT;
                    msg.obj = params;
                    mHandler.sendMessage(msg);

                    v.layout(l, t, r, b);
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    v.postInvalidate(); // 刷新
                    break;
                case MotionEvent.ACTION_UP:
                    break;
            }
            return true;
        }
    };

    /**
     * Drag offset relative to the one-third base. The touch handler keeps the base plus this
     * offset within the clamped range.
     */
    private int moveHight = 0;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the kept rootView from its container, so onCreateView can return it again
        // without it still having a parent.
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    public void paySuccess() {
        // After a payment, replaces the model's video auth with a new VideoAuth and runs
        // videoStatus again. That switches the buy controls to the play icon when the new auth
        // reports authorized, without reloading the question.
        if (questionsModel_ != null) {
            VideoAuth videoAuth = new VideoAuth(3, true, 0, 0);
            questionsModel_.setVideoAnalysisAuth(videoAuth);
            videoStatus();
        }
    }


}
