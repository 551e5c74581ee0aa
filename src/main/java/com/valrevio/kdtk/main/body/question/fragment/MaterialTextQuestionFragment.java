/*
 * Shows one material-based question: the material text sits in a scroll area at the top that the
 * user can resize by dragging, and its sub-questions are `ChoiceFragment` pages in a `ViewPager`
 * below. `onCreateView` reads the `examItem` argument, builds the views, then either reuses a
 * cached `QuestionsModel` or asks the presenter to load one. The presenter's callback filters the
 * loaded sub-questions to those in `examItem`. `loadDataCompleted` then rebuilds the child
 * fragments and refreshes the adapter. Answers are gathered per page into an array for the host.
 * Audio progress, player start and layout changes are queued as messages on `mHandler`.
 */
package com.valrevio.kdtk.main.body.question.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cqtouch.tool.StringUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.mvp.BaseFragment;
import com.valrevio.kdtk._backbone.util.UiUtils;
import com.valrevio.kdtk.core.util.StringUtils;
import com.valrevio.kdtk.main.body.adapter.fragmentadapter.MaterialQuestionAdapter;
import com.valrevio.kdtk.main.body.question.exam.ExamQuestionActivity;
import com.valrevio.kdtk.main.body.question.inter.RefreshListener;
import com.valrevio.kdtk.main.body.question.media.ExamItemAudioPlayView;
import com.valrevio.kdtk.main.body.question.paid.PayDialog;
import com.valrevio.kdtk.main.inter.OnChildViewPagerActivityCallBack;
import com.valrevio.kdtk.main.inter.OnQuestionAnswerFragment;
import com.valrevio.kdtk.main.inter.OnWithChildViewPagerFragment;
import com.valrevio.kdtk.main.model.AnswerParam;
import com.valrevio.kdtk.main.model.ExamAnswers;
import com.valrevio.kdtk.main.model.ExamItem;
import com.valrevio.kdtk.main.model.ExamSubtitles;
import com.valrevio.kdtk.main.model.QuestionsModel;
import com.valrevio.kdtk.main.model.event.QuestionFontEvent;
import com.valrevio.kdtk.main.util.TranslucentStatus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 题的具体每一道题内容
 */

public class MaterialTextQuestionFragment extends BaseFragment<QuestionItemContract.Presenter> implements QuestionItemContract.View, ExamItemAudioPlayView.OnExamItemAudioClickListener, SeekBar.OnSeekBarChangeListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener, OnQuestionAnswerFragment<List<AnswerParam>>, OnWithChildViewPagerFragment {

    private static final String TAG = "QuestionItemFragment1";
    /**
     * Message code for the progress loop. Each time it is handled, it re-posts itself, so it keeps
     * running until `removeMessages(UPDATE_PROGRESS)` clears the queued copy.
     */
    public static final int UPDATE_PROGRESS = 10001;//更新文件播放进度
    /**
     * Message code whose `obj` carries the `LayoutParams` to apply to `scrollView`; the drag
     * listener sends it.
     */
    public static final int UPDATE_LAYOUT = 10005;//更新材料区域高度
    private View rootView;
    private ExamItem examItem;
    /**
     * Index of the selected sub-question page. It is updated by `onPageSelected` and
     * `setCurrentItem`, and restored into the pager after each data load.
     */
    private int currentItem;
    /**
     * Last favorite state read from the current child page; `isFavorite()` returns it unchanged
     * when no `ChoiceFragment` is showing.
     */
    private boolean isFavorite;
    private List<String> selectIds;
    private Context context;

    /**
     * Host activity, non-null only between `onAttach` and `onDetach`; page changes are reported
     * through it.
     */
    OnChildViewPagerActivityCallBack mCallback;

    /**
     * String form of the question's answer type, set on every data load.
     */
    private String choiceType;
    private Integer itemId_;
    /**
     * Set to 0 only when `initData` falls back to a presenter request.
     */
    private Integer isMaterial;//是否是材料题
    private Integer subtitleItemId_;
    private PayDialog.PaySuccessListener listener;
    /**
     * Loaded question, with its sub-questions cut down to those in `examItem`. When it is present,
     * `initData` reuses it instead of requesting again. `updateAnswerParam` reads its id and
     * types.
     */
    private QuestionsModel questionsModel_;
    /**
     * Exercise type handed to each child page; the value 12 also makes `isFavorite` show the page
     * score.
     */
    private int excerType;

    private TextView tvType;
    private TextView tvPosition;
    private TextView tvScore;
    private ViewPager viewPager;
    private MaterialQuestionAdapter viewpagerAdapter;
    private RefreshListener refreshListener;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                case 10:
                    // The cast requires the host to be an `ExamQuestionActivity`; any other host
                    // throws `ClassCastException` here.
                    final ExamQuestionActivity activity1 = (ExamQuestionActivity) getActivity();
                    activity1.showPageIndex();
                    break;
                case 7://题目播放
                    // Points `playUrl` at a file in the external storage root and creates the
                    // player with `MediaPlayer.create`, which returns an already prepared player,
                    // or null on failure.
                    playUrl = Environment.getExternalStorageDirectory()
                            + "/vedio.mp3";
                    if (!StringUtils.isEmpty(playUrl)) {
                        Uri playUri = Uri.parse(playUrl);
                        mediaPlayer = MediaPlayer.create(getActivity(), playUri);
                    }
                    break;
                case 8:
                    // Drops any queued progress tick, which ends the loop.
                    mHandler.removeMessages(UPDATE_PROGRESS);
                    break;
                case UPDATE_PROGRESS:
                    if (mediaPlayer != null) {

                    }
                    // Re-posts the tick after 1000/3 = 333 ms (integer division), so it fires
                    // about three times a second.
                    mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 1000 / 3);
                    break;
                case 1001:
                    // Code 1001 is posted from `onPrepared`. It marks the player prepared so later
                    // "play" taps start directly, then starts playback and the progress loop.
                    isMediaPrepared = true;
                    if (isMediaPrepared) {
                        mediaPlayer.start();
                        mHandler.sendEmptyMessage(UPDATE_PROGRESS);
                    }
                    break;

                case 10003:
                    final int second = msg.arg1;

                    break;
                case UPDATE_LAYOUT:
                    // The drag listener passes `scrollView`'s own params object with a new height,
                    // so this re-applies it and triggers a layout.
                    ViewGroup.LayoutParams params1 = (ViewGroup.LayoutParams) msg.obj;
                    scrollView.setLayoutParams(params1);
                    break;
            }
        }
    };
    /**
     * Created lazily by a "play" tap or by message 7, and released in `onDestroy`.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Sub-questions shown as pages, rebuilt by each `loadDataCompleted` call.
     */
    private ArrayList<ExamSubtitles> examAnswersLists = new ArrayList<ExamSubtitles>();
    /**
     * Source handed to `setDataSource`; play and seek do nothing while it is blank.
     */
    private String playUrl = "";
    private String anwserSelect = "";

    private AnswerParam answerParam = null;

    /**
     * Becomes true only when message 1001 is handled. While it is false, a "play" tap sets up
     * listeners and prepares asynchronously instead of starting.
     */
    private boolean isMediaPrepared = false;
    private int width = 0;
    private int height = 0;

    /**
     * Analysis mode. It hides the position label, filters the pages by `errorOrAll`, and is passed
     * on to each child page.
     */
    private boolean isJieXi = false;
    /**
     * In analysis mode, "0" shows only sub-questions that `examItem` lists, "1" shows all of them,
     * and any other value, including the default "-1", shows no pages.
     */
    private String errorOrAll = "-1";
    private TextView tv_question;
    private TextView tv_question_type;
    private ScrollView scrollView;

    private TranslucentStatus translucentStatus;
    /**
     * Drag offset in pixels added to the base height of a third of the screen. As a field, it
     * persists across separate drag gestures.
     */
    private int moveHight;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated only once per fragment instance and returned again when the
        // view is recreated; `onDestroyView` detaches it from its old parent so this works.
        if (rootView == null) {
            // 1.填充rootView根布局
            rootView = inflater.inflate(R.layout.fr_exam_layout_text_material, container, false);
        }
        // `context` feeds the drag listener's display metrics; `translucentStatus` supplies the
        // screen height used for every material-area size.
        context = getContext();
        translucentStatus=new TranslucentStatus(getActivity());
        // 2.取传递过来的参数
        Bundle args = getArguments();
        if (args != null) {
            // `initData` and most page logic dereference `examItem`, so the fragment needs this
            // argument.
            examItem = args.getParcelable("examItem");
        }
        // Views and the adapter must exist before `initData`, because the cached path writes
        // labels and calls `notifyDataSetChanged` at once.
        initView(rootView);
        initData();
        return rootView;
    }

    public ViewPager getViewpager() {
        return viewPager;
    }

    protected void initData() {
        // A recreated view reuses the loaded model. Otherwise the id is parsed as an int, which
        // throws `NumberFormatException` for a non-numeric id.
        if (questionsModel_ != null) {
            loadCache(questionsModel_);
        } else {
            isMaterial = 0;
            getPresenter().requestQuestionItem(Integer.parseInt(examItem.getId()));
        }
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setListener(PayDialog.PaySuccessListener listener) {
        this.listener = listener;
    }

    public void setErrorOrAll(String errorOrAll) {
        this.errorOrAll = errorOrAll;
    }

    public void setJieXi(boolean isJieXi) {
        this.isJieXi = isJieXi;
    }

    public void setExcerType(int type) {
        this.excerType = type;
    }

    public void updateSubExamAnswer(AnswerParam answerParam) {
        // The pager index is used directly as an index into `examItem`'s sub-question list, so
        // pages and that list must be in the same order.
        ExamSubtitles examSubtitle = examItem.getExamSubtitles().get(viewPager.getCurrentItem());
        examSubtitle.setAnswerParam(answerParam);
    }

    public void initView(View v) {
        scrollView=(ScrollView)v.findViewById(R.id.scrollview_child);
        tvType = (TextView) v.findViewById(R.id.tv_type);
        tvPosition = (TextView) rootView.findViewById(R.id.tv_position);
        tvScore = (TextView) rootView.findViewById(R.id.tv_score);
        tv_question_type = (TextView) v.findViewById(R.id.tv_question_type);
        tv_question = (TextView) v.findViewById(R.id.tv_question);
        // This layout acts as a drag handle; touching it resizes the material scroll area.
        ConstraintLayout scroll_view = (ConstraintLayout) v.findViewById(R.id.scroll_view);
        scroll_view.setOnTouchListener(onTouchListener);
        // Posted so it runs after the first layout has given `scrollView` its params. It sets the
        // material area to a third of the screen, for example 800 px on a 2400 px screen.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params1 = scrollView.getLayoutParams();
                params1.height=translucentStatus.getScreenHeight()/3;
                scrollView.setLayoutParams(params1);
            }
        });
        viewPager = (ViewPager) v.findViewById(R.id.vp_answers);
        // The adapter is created once and handed `choiceFragments`, which `loadDataCompleted`
        // later clears and refills before calling `notifyDataSetChanged`.
        if (viewpagerAdapter == null) {
            initAdapter();
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int childPosition) {
                // Records the page and reports it to the host with this fragment's tag. Outside
                // analysis mode it asks the listener for the answer analysis before refreshing.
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
        // The null check covers calls that arrive before the view exists; analysis mode hides the
        // label instead of setting text.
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
     * 加载选择题
     */
    private void initAdapter() {
        viewpagerAdapter = new MaterialQuestionAdapter(getChildFragmentManager(), examItem, choiceFragments);
        viewPager.setAdapter(viewpagerAdapter);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement the callback; otherwise attaching fails with a
            // `ClassCastException` that names the activity.
            mCallback = (OnChildViewPagerActivityCallBack) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnChildViewPagerActivityCallBack");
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
        if (viewPager != null)
            viewPager.setCurrentItem(currentItem);
    }

    @Override
    public boolean onBackPressed() {
        if (viewpagerAdapter != null && viewPager != null) {
            // Back handling goes to the current child page. The method returns false when there is
            // no pager or adapter, or when the page is not a `ChoiceFragment`.
            Fragment fragment = viewpagerAdapter.getItem(viewPager.getCurrentItem());
            if (fragment instanceof ChoiceFragment) {
                ChoiceFragment f = (ChoiceFragment) fragment;
                return f.onBackPressed();
            }
        }
        return false;
    }

    @Override
    public void paySuccess() {
        // A successful payment is passed on only to the currently visible child page.
        if (viewpagerAdapter != null && viewPager != null) {
            Fragment fragment = viewpagerAdapter.getItem(viewPager.getCurrentItem());
            if (fragment instanceof ChoiceFragment) {
                ChoiceFragment f = (ChoiceFragment) fragment;
                f.paySuccess();
            }
        }
    }

    @Override
    public List<AnswerParam> anwerReturn() {
        // Returns a list view over the per-page array: one slot per page, null where no answer was
        // given yet.
        return Arrays.asList(subAnswerParam);
    }

    private AnswerParam[] subAnswerParam;

    /**
     * The array is sized from the adapter's page count on the first answer and is never resized
     * afterwards. With 5 pages, for example, an answer on page 2 fills slot 2.
     */
    public void updateAnswerParam(String id, String answer) {
        if (subAnswerParam == null) {
            subAnswerParam = new AnswerParam[viewpagerAdapter.getCount()];
        }
        if (subAnswerParam[getCurrentPosition()] == null) {
            // A page's first answer builds a full record from the loaded model, using its id, its
            // answer type, and its material type together with the first sub-question's answer
            // type, so the model must be loaded and have at least one sub-question. Later answers
            // on the same page overwrite only the id and the answer.
            AnswerParam answerParam = new AnswerParam(questionsModel_.getId(), "1", id, answer);
            answerParam.setType(String.valueOf(questionsModel_.getAnswerType()));
            answerParam.setMaterialType(questionsModel_.getMaterialType(), questionsModel_.getExamSubtitles().get(0).getAnswerType());
            subAnswerParam[getCurrentPosition()] = answerParam;
        } else {
            subAnswerParam[getCurrentPosition()].setSubtitleItemId(id);
            subAnswerParam[getCurrentPosition()].setAnswer(answer);
        }
    }

    @Override
    public int getCurrentPosition() {
        // Returns 0 before the pager exists, so early calls land on the first slot.
        return viewPager != null ? viewPager.getCurrentItem() : 0;
    }

    @Override
    public void updateQuestionItem(QuestionsModel questionsModel) {
        // Keeps only loaded sub-questions that `examItem` contains (compared with `equals`), then
        // replaces the model's list before building pages.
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

    private void loadCache(QuestionsModel questionsModel) {
        // Re-applies the type labels from the cached model and restores the page, relying on the
        // child fragments built by the earlier load.
        itemId_ = questionsModel.getId();
        choiceType = "" + questionsModel.getAnswerType();
        String typeStr = questionsModel.getAnswerTypeText();
        if (!TextUtils.isEmpty(typeStr)) {
            tv_question_type.setText(typeStr);
            // The first character of the type text serves as the short badge. The emptiness check
            // guards the `substring` call.
            tvType.setText(typeStr.substring(0, 1));
        }
        viewpagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(currentItem);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 从父布局移除，以便复用 rootView
        if (rootView != null) {
            // Detaches the reused root view; adding a view that still has a parent throws
            // `IllegalStateException` when it is returned again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
        }
    }

    private ArrayList<ChoiceFragment> choiceFragments = new ArrayList<ChoiceFragment>();

    public void loadDataCompleted(QuestionsModel questionsModel) {
        itemId_ = questionsModel.getId();
        choiceType = "" + questionsModel.getAnswerType();
        // Reads from `questionsModel_`, which is the same object as the parameter when this is
        // called from `updateQuestionItem`.
        String typeStr = questionsModel_.getAnswerTypeText();
        if (!TextUtils.isEmpty(typeStr)) {
            tv_question_type.setText(typeStr);
            tvType.setText(typeStr.substring(0, 1));
        }
        UiUtils.fillTextViewWithHtml(tv_question, questionsModel.getMaterialText(), 1);
        examAnswersLists.clear();
        List<ExamSubtitles> mList = questionsModel.getExamSubtitles();
        // Analysis mode copies the answer recorded in `examItem` onto each matching loaded
        // sub-question, matched with `indexOf`, so the pages can show the earlier choice.
        if (isJieXi) {
            List<ExamSubtitles> result = examItem.getExamSubtitles();
            for (int i = 0; i < result.size(); i++) {
                ExamSubtitles answerParam = result.get(i);
                int position = mList.indexOf(answerParam);
                if (position != -1) {
                    mList.get(position).setAnswerParam(answerParam.getAnswerParam());
                    if (errorOrAll.equals("0")) {
                        examAnswersLists.add(mList.get(position));
                    }
                }
            }
            if (errorOrAll.equals("1")) {
                examAnswersLists.addAll(mList);
            }
        } else {
            examAnswersLists.addAll(mList);
        }
        // Builds one child page per displayed sub-question. Each gets the question id, the
        // material and answer types, the exercise type, the analysis flag and the payment
        // listener.
        choiceFragments.clear();
        for (int i = 0; i < examAnswersLists.size(); i++) {
            ChoiceFragment choiceFragment = ChoiceFragment.newInstance(examAnswersLists.get(i), examItem.getId(), examItem.getMaterialType(), examItem.getAnswerType(), excerType);
            choiceFragment.setJieXi(isJieXi);
            choiceFragment.setListener(listener);
            choiceFragments.add(choiceFragment);
        }
        // Refreshes the pages, then moves back to the remembered index.
        viewpagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(currentItem);
    }



    @Override
    public void updateQuestionFail(String msg) {
        showToast(msg);
    }

    public String getAnswerSelect(List<ExamAnswers> examAnswerses) {
        // Joins the selected answers' indexes, each reduced by 65, with "©©". For example, indexes
        // 66 and 68 give "1©©3", and no selection gives an empty string.
        final StringBuffer answerselectbuffer = new StringBuffer();
        List<ExamAnswers> seletesList = new ArrayList<ExamAnswers>();
        for (int i = 0; i < examAnswerses.size(); i++) {
            if (examAnswerses.get(i).isSelected()) {
                seletesList.add(examAnswerses.get(i));
            }
        }
        for (int i = 0; i < seletesList.size(); i++) {
            int index = seletesList.get(i).getIndex();
            answerselectbuffer.append(index - 65);
            if (i < seletesList.size() - 1)
                answerselectbuffer.append("©©");
        }
        return answerselectbuffer.toString();
    }

    @Override
    public void collectEvent(QuestionFontEvent event) {
        setTextSize(event.getSize());
    }

    public void setTextSize(String event) {
        // The codes "1", "2" and "3" map to 15, 18 and 20 dip; any other code leaves the size
        // unchanged.
        switch (event) {
            case "1":
                tv_question.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                tv_question.requestLayout();
                break;
            case "2":
                tv_question.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                tv_question.requestLayout();
                break;
            case "3":
                tv_question.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                tv_question.requestLayout();
                break;
            default:
                break;
        }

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
        // Reads the favorite flag from the current child page into the cached field. For exercise
        // type 12, a total score of 5 is shown as "(5分)".
        if (viewPager != null) {
            int position = viewPager.getCurrentItem();
            Fragment fragment = viewpagerAdapter.getItem(position);
            if (fragment instanceof ChoiceFragment) {
                ChoiceFragment f = (ChoiceFragment) fragment;
                isFavorite = f.isFavorite();
                if (excerType == 12) {
                    tvScore.setText("(" + f.getTotalScore() + "分)");
                }
            }
        }
        return isFavorite;
    }

    @Override
    public void setFavorite(boolean favorite) {
        // There is no null check here, so this needs the pager and adapter to exist.
        int position = viewPager.getCurrentItem();
        Fragment fragment = viewpagerAdapter.getItem(position);
        if (fragment instanceof ChoiceFragment) {
            ChoiceFragment f = (ChoiceFragment) fragment;
            f.setFavorite(favorite);
        }
    }

    @Override
    public void getAnswerJieXi(boolean isJieXi) {
        // Passes the analysis flag to the current child page only.
        int parentposition = viewPager.getCurrentItem();
        Fragment fragment = viewpagerAdapter.getItem(parentposition);
        if (fragment instanceof ChoiceFragment) {
            ChoiceFragment f = (ChoiceFragment) fragment;
            f.getAnswerJieXi(isJieXi);
        }
    }

    public void updateQuestionType(int type, QuestionsModel material) {
        // Codes 0 to 4 and 7 get bracketed labels; any other code leaves the label as it is.
        // `material` is read only for code 4.
        switch (type) {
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
                if (StringUtils.isEmpty(material.getAnswerTypeText())) {
                    tv_question_type.setText("[自测题]");
                } else {
                    tv_question_type.setText("[" + material.getAnswerTypeText() + "]");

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
    public QuestionItemContract.Presenter createPresenter() {
        return new QuestionItemPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter listens for events while resumed; `onStop` stops it, pairing with this.
        getPresenter().listenEvent();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing leaves the player and its prepared state in place, so a later play resumes from
        // the same spot. An unprepared player is left alone.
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
        // Pending progress and start messages are removed along with the release, so no queued
        // message touches the released player afterwards.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mHandler.removeMessages(UPDATE_PROGRESS);
            mHandler.removeMessages(1001);
        }
    }

    @Override
    public void onCompletion(MediaPlayer arg0) {
        // Rewinds to the start and ends the progress loop, so the next play begins from zero.
        mediaPlayer.seekTo(0);
        mHandler.removeMessages(UPDATE_PROGRESS);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mHandler.removeMessages(UPDATE_PROGRESS);
        // Returning false makes `MediaPlayer` call `onCompletion` after the error, which rewinds
        // the player.
        return false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops progress ticks while the user drags, so the bar is not moved under their finger.
        mHandler.removeMessages(UPDATE_PROGRESS);
    }

    @Override
    @Instrumented
    public void onStopTrackingTouch(SeekBar bar) {
        VdsAgent.onStopTrackingTouch(this, bar);
        // Reports the drag to the analytics agent first, then seeks to the bar's value in
        // milliseconds and restarts the progress loop.
        if (mediaPlayer != null && !StringUtil.isBlank(playUrl)) {
            int iseekPos = bar.getProgress();
            mediaPlayer.seekTo(iseekPos);
            mHandler.sendEmptyMessage(UPDATE_PROGRESS);
        }
    }

    @Override
    public void onExamItemAudioClickListener(String state, boolean playState) {
        // For "play", a true `playState` starts a prepared player or begins asynchronous
        // preparation, and a false one pauses if playing. "replay" rewinds only a prepared player.
        switch (state) {
            case "play":
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                }
                if (playState) {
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
                                // After `prepareAsync`, `onPrepared` posts 1001, which starts
                                // playback. A caught exception is only printed and leaves the
                                // player unprepared.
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
                if (isMediaPrepared) {
                    mediaPlayer.seekTo(0);
                    mHandler.sendEmptyMessage(UPDATE_PROGRESS);
                }
                break;
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer arg0, int bufferingProgress) {
    }
    @Override
    public void onPrepared(MediaPlayer mp) {
        // Sends 1001 through the handler instead of starting here, so the start happens in the
        // handler's message loop.
        Message m = new Message();
        m.what = 1001;
        mHandler.sendMessage(m);

    }
    // 拖动时调整材料区域高度，限制在屏幕高度的 1/10 到 3/5 之间
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        int lastY;
        int lastX;

        // `ACTION_DOWN` records the start point and `ACTION_MOVE` resizes by the vertical change.
        // Returning true consumes every event, so the later move events keep arriving.
        public boolean onTouch(View v, MotionEvent event) {
            int ea = event.getAction();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            switch (ea) {
                case MotionEvent.ACTION_DOWN:
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:

                    int dx = (int) event.getRawX() - lastX;
                    int dy = (int) event.getRawY() - lastY;

                    int left = v.getLeft();
                    int right = v.getRight();
                    int bottom = v.getBottom() + dy;
                    int top = v.getTop() + dy;
                    ViewGroup.LayoutParams params = scrollView.getLayoutParams();
                    // `lastY` is reset after each move, so `dy` is incremental. For example, a
                    // finger going from 1000 to 1030 to 1050 gives steps of 30 and then 20.
                    moveHight = moveHight + dy;
                    // The height is the base third of the screen plus the kept drag offset,
                    // clamped afterwards, and the offset is trimmed to the clamped height. For
                    // example, on a 1920 px screen the base is 640, the
                    // floor is 192 and the ceiling is 1152.
                    params.height = translucentStatus.getScreenHeight()/3 + moveHight;
                    if(params.height<=translucentStatus.getScreenHeight()/10){
                        params.height=translucentStatus.getScreenHeight()/10;
                    }else if(params.height>=(translucentStatus.getScreenHeight()*3/5)){
                        params.height=translucentStatus.getScreenHeight()*3/5;
                    }
                    // Trimming the offset means dragging back takes effect at once. On a 1920 px
                    // screen, an offset of 600 gives 1240, which is clamped to 1152, and the
                    // offset becomes 512.
                    moveHight = params.height - translucentStatus.getScreenHeight()/3;
                    Message message = new Message();
                    message.what = UPDATE_LAYOUT;
                    message.obj = params;
                    // The new height is applied through `UPDATE_LAYOUT`, while the handle itself
                    // is shifted by `dy` immediately.
                    mHandler.sendMessage(message);
                    v.layout(left, top, right, bottom);
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    v.postInvalidate();
                    break;
            }
            return true;
        }
    };

}
