/*
 * Shows a material-style listening question: an optional audio player in a resizable top area and
 * a ViewPager with one ChoiceFragment per subquestion. onCreateView takes the ExamItem from the
 * arguments, builds the views, and either reuses a loaded QuestionsModel or asks the presenter for
 * it. The presenter answers through updateQuestionItem, which filters the subquestions and
 * rebuilds the pages. The audio length is read on a background thread, and playback events and
 * drag resizing all go through mHandler, which holds the shared message codes. Page-level actions
 * such as back, favourite, payment and answer visibility are forwarded to whichever ChoiceFragment
 * is showing.
 */
package com.valrevio.kdtk.main.body.question.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cqtouch.tool.StringUtil;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.mvp.BaseFragment;
import com.valrevio.kdtk.core.util.MediaplayerUtil;
import com.valrevio.kdtk.core.util.StringUtils;
import com.valrevio.kdtk.main.body.adapter.fragmentadapter.MaterialQuestionAdapter;
import com.valrevio.kdtk.main.body.question.inter.RefreshListener;
import com.valrevio.kdtk.main.body.question.media.ExamItemAudioPlayView;
import com.valrevio.kdtk.main.body.question.paid.PayDialog;
import com.valrevio.kdtk.main.inter.OnChildViewPagerActivityCallBack;
import com.valrevio.kdtk.main.inter.OnQuestionAnswerFragment;
import com.valrevio.kdtk.main.inter.OnWithChildViewPagerFragment;
import com.valrevio.kdtk.main.model.AnswerParam;
import com.valrevio.kdtk.main.model.ExamItem;
import com.valrevio.kdtk.main.model.ExamSubtitles;
import com.valrevio.kdtk.main.model.QuestionsModel;
import com.valrevio.kdtk.main.model.event.QuestionFontEvent;
import com.valrevio.kdtk.main.util.TranslucentStatus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MaterialAudioQuestionFragment extends BaseFragment<QuestionItemContract.Presenter> implements QuestionItemContract.View, ExamItemAudioPlayView.OnExamItemAudioClickListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener, OnQuestionAnswerFragment<List<AnswerParam>>, OnWithChildViewPagerFragment {
    private static final String TAG = "QuestionItemFragload";
    /**
     * Message codes for mHandler. UPDATE_PROGRESS drives the repeating progress poll and
     * UPDATE_LAYOUT carries new LayoutParams for the audio area; the literal codes 1001 (player
     * prepared) and 10003 (duration read) are handled in the same switch.
     */
    public static final int UPDATE_PROGRESS = 10001;
    public static final int UPDATE_LAYOUT = 10004;
    private View rootView;
    private ViewPager viewPager;
    private TranslucentStatus translucentStatus;
    private ConstraintLayout moveView;
    private ExamItemAudioPlayView examItemAudioPlayView;
    private LinearLayout llListening;
    private LinearLayout audioLayout;
    private TextView tvType;
    private TextView tvScore;
    private TextView tvPosition;
    private Context context;
    private TextView tv_question_type;
    private MediaPlayer mediaPlayer;
    private QuestionsModel questionsModel_;
    private Integer itemId_;
    private MaterialQuestionAdapter viewpagerAdapter;
    private int currentItem;
    private boolean isFavorite;
    private int excerType;
    private Integer isMaterial;
    private ExamItem examItem;
    private RefreshListener refreshListener;
    private Integer subtitleItemId_;
    private String choiceType;
    private List<String> selectIds;
    private PayDialog.PaySuccessListener listener;
    // Dragging the handle resizes the audio area
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        // Raw screen coordinates of the previous event, so each ACTION_MOVE measures its step from
        // the last event rather than from ACTION_DOWN.
        int lastX, lastY;


        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int ea = event.getAction();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int widthPixels = dm.widthPixels;
            int heightPixels = dm.heightPixels;
            switch (ea) {
                case MotionEvent.ACTION_DOWN:
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int i = (int) event.getRawX() - lastX;
                    int dy = (int) event.getRawY() - lastY;
                    // The handle keeps its left and right edges and is shifted only vertically by
                    // dy; only the vertical step changes the audio height.
                    int l = v.getLeft();
                    int b = v.getBottom() + dy;
                    int r = v.getRight();
                    int t = v.getTop() + dy;

                    ViewGroup.LayoutParams params = audioLayout.getLayoutParams();
                    // moveHight is the drag offset kept since the view was created. Height is a
                    // third of the screen plus that offset, clamped to between a tenth and three
                    // fifths of the screen, and the offset is trimmed to the clamped height. For
                    // example, a 1920 px screen gives 640 px at rest, 192 px at least and 1152 px
                    // at most.
                    moveHight += dy;
                    params.height = translucentStatus.getScreenHeight() / 3 + moveHight;
                    if (params.height <= translucentStatus.getScreenHeight() / 10){
                        params.height = translucentStatus.getScreenHeight() / 10;
                    }else if (params.height >= (translucentStatus.getScreenHeight() * 3) / 5){
                        params.height = (translucentStatus.getScreenHeight() * 3) / 5;
                    }
                    moveHight = params.height - translucentStatus.getScreenHeight() / 3;
                    // The new params are not set here; they are applied when mHandler processes
                    // UPDATE_LAYOUT.
                    Message msg = new Message();
                    msg.what = UPDATE_LAYOUT;
                    msg.obj = params;

                    mHandler.sendMessage(msg);

                    // Moves the handle itself for this frame, separately from the height change of
                    // audioLayout.
                    v.layout(l, t, r, b);
                    // Resetting the last position makes the next move add only its own step to
                    // moveHight, not the total distance since the press.
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    v.postInvalidate();
                    break;
            }
            // Returning true consumes ACTION_DOWN, which is needed for the view to keep receiving
            // the ACTION_MOVE events of the same gesture.
            return true;
        }
    };
    protected int progress;
    /**
     * Pixel offset of the audio area from one third of the screen height; it starts at 0 and is
     * kept inside the clamp range by the touch listener.
     */
    private int moveHight;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    // Once set, later play and replay clicks call start directly instead of
                    // preparing again; nothing in this class sets it back to false.
                    isMediaPrepared = true;
                    if (isMediaPrepared) {
                        mediaPlayer.start();
                        mHandler.sendEmptyMessage(UPDATE_PROGRESS);
                    }
                    break;
                //听力题取时间
                case 10003:
                    // arg1 holds the value from MediaplayerUtil.getRingDuring parsed to an int;
                    // the view is set to position 0 and not playing.
                    int times = msg.arg1;
                    examItemAudioPlayView.initPlayStatus(0, times, false, true, 0);
                    break;
                case UPDATE_PROGRESS:
                    if (mediaPlayer != null) {//更新播放状态
                        examItemAudioPlayView.update(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
                    }
                    // Reschedules itself about three times a second, even while mediaPlayer is
                    // null. The loop only ends when UPDATE_PROGRESS is removed on pause,
                    // completion, error or destroy.
                    mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 333);
                    break;
                case UPDATE_LAYOUT:
                    ViewGroup.LayoutParams params = (ViewGroup.LayoutParams) msg.obj;
                    audioLayout.setLayoutParams(params);
                    break;
            }
        }
    };
    /**
     * Subquestions shown as pages, in page order, one ChoiceFragment each. It is seeded from the
     * arguments when empty and rebuilt by loadDataCompleted.
     */
    private ArrayList<ExamSubtitles> examAnswersLists = new ArrayList<>();

    /**
     * Answers indexed by ViewPager page. It is created on the first answer with the adapter's page
     * count, and pages not yet answered stay null.
     */
    private AnswerParam[] subAnswerParam;

    ///////////音频专用
    private String anwserSelect = "";
    private AnswerParam answerParam = null;

    private boolean isMediaPrepared = false;
    private int width = 0;
    private int height = 0;
    private boolean isJieXi = false;

    /**
     * In review mode, "0" shows only the loaded subquestions that also appear in examItem, in
     * examItem order, and "1" shows the whole loaded list. Any other value, including the default
     * "-1", leaves the page list empty.
     */
    private String errorOrAll = "-1";
    /**
     * The same list object is handed to each MaterialQuestionAdapter built here, and
     * loadDataCompleted clears and refills it in place rather than replacing it.
     */
    private List<ChoiceFragment> choiceFragments;

    /**
     * 播放路径
     */
    private String playUrl = "";

    private Handler mUiHandler = new Handler(Looper.getMainLooper());

    public MaterialAudioQuestionFragment() {
        choiceFragments = new ArrayList<>();
    }


    /**
     * Set in onAttach and cleared in onDetach; onPageSelected reports each page change through it,
     * together with this fragment's tag.
     */
    OnChildViewPagerActivityCallBack mCallback;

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

    public void setErrorOrAll(String errorOrAll) {
        this.errorOrAll = errorOrAll;
    }

    /**
     * Indexes examItem's subtitle list by the current page position, which only matches the page
     * order when the pages follow examItem order.
     */
    public void updateSubExamAnswer(AnswerParam answerParam) {
        examItem.getExamSubtitles().get(viewPager.getCurrentItem()).setAnswerParam(answerParam);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated only once and the same rootView is returned on later calls;
        // onDestroyView detaches it so it can be attached again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fr_exam_layout_audio_material, container, false);
        }
        context = getContext();
        translucentStatus = new TranslucentStatus(getActivity());
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The arguments must carry "examItem". The list is seeded only while empty, so a
            // recreated view keeps the subquestions already loaded.
            examItem = bundle.getParcelable("examItem");
            if (examAnswersLists.isEmpty()) {
                examAnswersLists.addAll(examItem.getExamSubtitles());
            }
            QuestionItemContract.Presenter presenter = getPresenter();
        }

        // initView must run first, because initData may call loadCache, which writes to the views
        // and the adapter.
        initView();
        initData();

        return rootView;
    }

    /**
     * A model loaded earlier is shown again without a request. Otherwise the examItem id is parsed
     * as an int, which throws if it is not numeric, and the result arrives later in
     * updateQuestionItem or updateQuestionFail.
     */
    protected void initData() {
        if (questionsModel_ != null) {
            loadCache(questionsModel_);
        } else {
            isMaterial = 0;
            getPresenter().requestQuestionItem(Integer.parseInt(examItem.getId()));
        }
    }

    public void initView() {
        audioLayout = rootView.findViewById(R.id.audio);
        tvType = rootView.findViewById(R.id.tv_type);
        tvPosition = rootView.findViewById(R.id.tv_position);
        moveView = rootView.findViewById(R.id.scroll_view);
        tvScore = rootView.findViewById(R.id.tv_score);
        tv_question_type = rootView.findViewById(R.id.tv_question_type);
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_answers);
        examItemAudioPlayView = (ExamItemAudioPlayView) rootView.findViewById(R.id.audioView);
        llListening = rootView.findViewById(R.id.ll_listening);
        llListening.setVisibility(View.VISIBLE);
        examItemAudioPlayView.setOnExamItemAudioClickListener(this);

        moveView.setOnTouchListener(onTouchListener);
        // Posted so it runs after the view is attached. It sets the starting height to one third
        // of the screen, the baseline that moveHight is measured from.
        audioLayout.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = audioLayout.getLayoutParams();
                params.height = translucentStatus.getScreenHeight() / 3;
                audioLayout.setLayoutParams(params);
            }
        });


        // initAdapter runs only while no adapter exists, so ChoiceFragments are appended once. The
        // adapter built on the next line is not set on the pager here; loadDataCompleted attaches
        // it.
        if (viewpagerAdapter == null) {
            initAdapter();
        }
        viewpagerAdapter = new MaterialQuestionAdapter(getChildFragmentManager(), examItem, choiceFragments);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);


        // viewPager belongs to the reused rootView, so earlier listeners are removed first;
        // otherwise each new view would add one more listener.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int childPosition) {
                Log.i(TAG, "viewPager---------childPosition:" + childPosition);
                currentItem = childPosition;
                mCallback.OnChildVPChange(getTag(), childPosition);
                if (refreshListener != null) {
                    if (!isJieXi) {
                        refreshListener.setAnswerJieXi();
                    }
                    refreshListener.refresh();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {


            }
        });
    }

    @Override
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
     * Appends one ChoiceFragment per entry of examAnswersLists without clearing the list first,
     * then sets a new adapter over it.
     */
    private void initAdapter() {
        for (int i = 0; i < examAnswersLists.size(); i++) {
            ChoiceFragment choiceFragment = ChoiceFragment.newInstance(examAnswersLists.get(i), examItem.getId(), examItem.getMaterialType(), examItem.getAnswerType(), excerType);
            choiceFragment.setJieXi(isJieXi);
            choiceFragment.setListener(listener);
            choiceFragments.add(choiceFragment);
        }
        viewpagerAdapter = new MaterialQuestionAdapter(getChildFragmentManager(), examItem, choiceFragments);
        viewPager.setAdapter(viewpagerAdapter);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mCallback = (OnChildViewPagerActivityCallBack) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnChildViewPagerActivityCallBack");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallback = null;
    }

    @Override
    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        if (viewPager != null) {
            viewPager.setCurrentItem(currentItem);
        }
    }

    @Override
    public boolean onBackPressed() {
        if (viewpagerAdapter != null && viewPager != null) {
            Fragment fragment = viewpagerAdapter.getItem(viewPager.getCurrentItem());
            if (fragment instanceof ChoiceFragment) {
                ChoiceFragment choiceFragment = (ChoiceFragment) fragment;
                return choiceFragment.onBackPressed();
            }
        }
        return false;
    }

    @Override
    public void paySuccess() {
        if (viewpagerAdapter != null && viewPager != null ) {
            Fragment fragment = viewpagerAdapter.getItem(viewPager.getCurrentItem());
            if (fragment instanceof ChoiceFragment) {
                ChoiceFragment choiceFragment = (ChoiceFragment) fragment;
                choiceFragment.paySuccess();
            }
        }
    }

    @Override
    public List<AnswerParam> anwerReturn() {
        if (subAnswerParam == null) {
            return new ArrayList<>();
        }
        return Arrays.asList(subAnswerParam);
    }

    /**
     * Needs questionsModel_ loaded. For example, with 3 pages, a first answer on page 1 creates an
     * array of 3 and stores a new AnswerParam(question id, "1", subtitleItemId, answer) whose type
     * is the answer type. A second answer on page 1 overwrites the subtitle id and answer in
     * place.
     */
    public void updateAnswerParam(String subtitleItemId, String answer) {
        if (subAnswerParam == null) {
            subAnswerParam = new AnswerParam[viewpagerAdapter.getCount()];
        }

        if (subAnswerParam[getCurrentPosition()] == null) {
            AnswerParam answerParam = new AnswerParam(questionsModel_.getId(), "1", subtitleItemId, answer);
            answerParam.setType(String.valueOf(questionsModel_.getAnswerType()));
            subAnswerParam[getCurrentPosition()] = answerParam;
        } else {
            subAnswerParam[getCurrentPosition()].setSubtitleItemId(subtitleItemId);
            subAnswerParam[getCurrentPosition()].setAnswer(answer);
        }
    }

    @Override
    public int getCurrentPosition() {
        return viewPager != null ? viewPager.getCurrentItem() : 0;
    }


    @Override
    public void updateQuestionItem(QuestionsModel questionsModel) {
        // 只保留属于当前题目的小题
        List<ExamSubtitles> subtitles = new ArrayList<>();
        for (ExamSubtitles examSubtitles : questionsModel.getExamSubtitles()) {
            if (examItem.getExamSubtitles().contains(examSubtitles)) {
                subtitles.add(examSubtitles);
            }
        }

        questionsModel_ = questionsModel;
        questionsModel_.setExamSubtitles(subtitles);
        loadDataCompleted(questionsModel);
        if (refreshListener != null) {
            refreshListener.refresh();
        }
    }

    /**
     * Rebuilds the header from a model loaded earlier. Double quotes are removed from the type
     * text and its first character fills the badge; substring is only reached for non-empty text.
     * The audio length is read off the main thread and delivered to mHandler as message 10003.
     */
    private void loadCache(QuestionsModel questionsModel_) {
        itemId_ = questionsModel_.getId();
        choiceType = questionsModel_.getAnswerType() + "";

        String typeName = questionsModel_.getAnswerTypeText();
        if (!TextUtils.isEmpty(typeName)) {
            typeName = typeName.replace("\"", "");
            tv_question_type.setText(typeName);
            tvType.setText(typeName.substring(0, 1));
        }
        /**
         * 听力
         */
        if (StringUtils.isEmpty(questionsModel_.getAudioPath())) { //　判断是否有音频
            examItemAudioPlayView.setVisibility(View.GONE);
        } else {
            examItemAudioPlayView.setVisibility(View.VISIBLE);
            playUrl = questionsModel_.getAudioPath();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String time = MediaplayerUtil.getRingDuring(playUrl);
                    Message message = new Message();
                    message.what = 10003;
                    message.arg1 = Integer.parseInt(time);
                    mHandler.sendMessage(message);

                }
            }).start();
        }

        // Refreshes the pages and restores the stored page index.
        viewpagerAdapter.notifyDataSetChanged();

        viewPager.setCurrentItem(currentItem);
    }

    /**
     * Unlike loadCache, it reads the type text from questionsModel_ and does not remove quotes,
     * and it also rebuilds the page list. It expects questionsModel_ to be set first, as
     * updateQuestionItem does.
     */
    public void loadDataCompleted(QuestionsModel questionsModel) {
        itemId_ = questionsModel.getId();
        choiceType = questionsModel.getAnswerType() + "";
        String typeStr = questionsModel_.getAnswerTypeText();

        if (!TextUtils.isEmpty(typeStr)) {
            tv_question_type.setText(typeStr);
            tvType.setText(typeStr.substring(0, 1));
        }
        if (StringUtils.isEmpty(questionsModel_.getAudioPath())) { //　判断是否有音频
            examItemAudioPlayView.setVisibility(View.GONE);
        } else {
            examItemAudioPlayView.setVisibility(View.VISIBLE);
            playUrl = questionsModel_.getAudioPath();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String time = MediaplayerUtil.getRingDuring(playUrl);
                    Message message = new Message();
                    message.what = 10003;
                    message.arg1 = Integer.parseInt(time);
                    mHandler.sendMessage(message);

                }
            }).start();
        }
        examAnswersLists.clear();
        List<ExamSubtitles> mList = questionsModel.getExamSubtitles();
        // In review mode, each saved AnswerParam from examItem is copied onto the equal loaded
        // subquestion. For example, if examItem holds C, A and the loaded list holds A, C, then
        // "0" gives pages C, A and "1" gives pages A, C, each with its saved answer.
        if (isJieXi) {
            List<ExamSubtitles> subtitles = examItem.getExamSubtitles();
            for (int i = 0; i < subtitles.size(); i++) {
                ExamSubtitles examSubtitles = subtitles.get(i);
                int index = mList.indexOf(examSubtitles);
                if (index != -1) {
                    mList.get(index).setAnswerParam(examSubtitles.getAnswerParam());
                    if (errorOrAll.equals("0")) {
                        examAnswersLists.add(mList.get(index));
                    }
                }
            }
            if (errorOrAll.equals("1")) {
                examAnswersLists.addAll(mList);
            }
        } else {
            examAnswersLists.addAll(mList);
        }
        // The shared list is cleared and refilled rather than replaced, so the adapter built in
        // initView serves the new pages once it is set on the pager below.
        choiceFragments.clear();
        for (int i = 0; i < examAnswersLists.size(); i++) {
            ChoiceFragment choiceFragment = ChoiceFragment.newInstance(examAnswersLists.get(i), examItem.getId(), examItem.getMaterialType(), examItem.getAnswerType(), excerType);
            choiceFragment.setJieXi(isJieXi);
            choiceFragment.setListener(listener);

            choiceFragments.add(choiceFragment);
        }
        // Attaching the adapter again makes the pager rebuild its pages from the refilled list;
        // the stored index is then restored.
        viewPager.setAdapter(viewpagerAdapter);
        viewPager.setCurrentItem(currentItem);
    }

    @Override
    public void updateQuestionFail(String msg) {
        showToast(msg);
    }

    /**
     * 当前页面销毁的时候,将rootView从父View移除,
     * 这样可以重复使用rootView,防止因重复加载布局文件而造成的卡顿
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }



    @Override
    public void collectEvent(QuestionFontEvent collectEvent) {
    }

    public Integer getItemId_() {
        return itemId_;
    }

    public Integer getSubtitleItemId_() {
        return subtitleItemId_;
    }

    public Integer getIsMaterial() {
        return isMaterial;
    }

    @Override
    public boolean isFavorite() {
        if (viewPager != null) {
            int position = viewPager.getCurrentItem();
            Fragment fragment = viewpagerAdapter.getItem(position);
            if (fragment instanceof ChoiceFragment) {
                ChoiceFragment choiceFragment = (ChoiceFragment) fragment;
                isFavorite = choiceFragment.isFavorite();
                if (excerType == 12) {
                    tvScore.setText("(" + choiceFragment.getTotalScore() + "分)");
                }
            }
        }
        return isFavorite;
    }

    @Override
    public void setFavorite(boolean favorite) {
        int position = viewPager.getCurrentItem();
        Fragment fragment = viewpagerAdapter.getItem(position);
        if (fragment instanceof ChoiceFragment) {
            ChoiceFragment choiceFragment = (ChoiceFragment) fragment;
            choiceFragment.setFavorite(favorite);
        }
    }

    @Override
    public void getAnswerJieXi(boolean isVisible) {
        int parentposition = viewPager.getCurrentItem();
        Fragment fragment = viewpagerAdapter.getItem(parentposition);
        if (fragment instanceof ChoiceFragment) {
            ChoiceFragment choiceFragment = (ChoiceFragment) fragment;
            choiceFragment.getAnswerJieXi(isVisible);
        }
    }

    /**
     * Non-empty type text from the model takes priority. Otherwise labels come from answerType 0,
     * 1, 2, 3, 4 or 7, and any other value leaves both labels unchanged.
     */
    public void updateQuestionType(int answerType, QuestionsModel questionsModel_) {
        String type = questionsModel_.getAnswerTypeText();
        if (!TextUtils.isEmpty(type)) {
            tv_question_type.setText(type);
            tvType.setText(type.substring(0, 1));
        } else {
            switch (answerType) {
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
                    if (StringUtils.isEmpty(questionsModel_.getAnswerTypeText())) {
                        tv_question_type.setText("自测题");
                        tvType.setText("自");
                    } else {
                        tv_question_type.setText("[" + questionsModel_.getAnswerTypeText() + "]");
                    }
                    break;
                case 7:
                    tv_question_type.setText("主观题");
                    tvType.setText("主");
                    break;
            }
        }
    }

    /**
     * 初始化presenter
     */
    @Override
    public QuestionItemContract.Presenter createPresenter() {
        return new QuestionItemPresenter();
    }

    @Override
    public void onResume() {
        // listenEvent in onResume is paired with stopListenEvent in onStop.
        super.onResume();
        getPresenter().listenEvent();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses only after preparation has finished; a player still preparing is left as it is.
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
        // Releases the player and removes pending progress and prepared messages, but only when a
        // player was ever created.
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mHandler.removeMessages(UPDATE_PROGRESS);
            mHandler.removeMessages(1001);
        }
    }



    //////////////////////////// 播放器 //////////////////////////


    @Override
    public void onCompletion(MediaPlayer mp) {
        // Rewinds to the start and stops polling. isMediaPrepared stays true, so the next play
        // click calls start directly from the beginning.
        mediaPlayer.seekTo(0);
        mHandler.removeMessages(UPDATE_PROGRESS);
    }


    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false means MediaPlayer calls onCompletion next, which rewinds the player.
        mHandler.removeMessages(UPDATE_PROGRESS);
        return false;
    }

    @Override
    public void onExamItemAudioClickListener(String state, boolean playState) {
        switch (state) {
            case "play":
                if (mediaPlayer == null)
                    mediaPlayer = new MediaPlayer();
                if (playState) {//播放
                    if (!StringUtil.isBlank(playUrl)) {
                        if (isMediaPrepared) {
                            mediaPlayer.start();
                            mHandler.sendEmptyMessage(UPDATE_PROGRESS);
                        } else {
                            // Setup exceptions are only printed, so a failed setup leaves the
                            // player unprepared and nothing plays.
                            try {
                                mediaPlayer.setOnCompletionListener(this);
                                mediaPlayer.setOnErrorListener(this);
                                mediaPlayer.setOnBufferingUpdateListener(this);
                                mediaPlayer.setOnPreparedListener(this);
                                mediaPlayer.setDataSource(playUrl);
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
                } else {//暂停
                    if (!playState) {
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            mHandler.removeMessages(UPDATE_PROGRESS);
                            mediaPlayer.pause();
                        }
                    }
                }
                break;
            case "replay":
                if (isMediaPrepared) {//已经准备完毕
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
            default:
                break;
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Message message = new Message();
        message.what = 1001;
        mHandler.sendMessage(message);
    }

}
