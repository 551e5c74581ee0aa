/*
 * Shows one exam question page: it reads the question id from its arguments and asks the presenter
 * to load that question, and the presenter's updateQuestionItem callback fills the question text,
 * the material, the audio area and the option list. Option clicks turn the list's checked ids into
 * the answer string held in answerParam, which the host reads through anwerReturn. A single-choice
 * click also posts a PageIndexEvent on the bus, after a short background delay and a hop through
 * the handler. Font-size changes arrive through collectEvent, and event listening is started in
 * onResume and stopped in onStop.
 */
package com.valrevio.kdtk.main.body.question.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ScrollingView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.bus.RxBus;
import com.valrevio.kdtk._backbone.customview.richtextview.view.RichTextView;
import com.valrevio.kdtk._backbone.mvp.BaseFragment;
import com.valrevio.kdtk._backbone.util.StringUtils;
import com.valrevio.kdtk._backbone.util.UiUtils;
import com.valrevio.kdtk.main.body.question.adapter.OptionsChoiceAdapter;
import com.valrevio.kdtk.main.body.question.exam.view.NoScrollListview;
import com.valrevio.kdtk.main.body.question.media.ExamItemAudioPlayView;
import com.valrevio.kdtk.main.model.AnswerParam;
import com.valrevio.kdtk.main.model.ExamAnswers;
import com.valrevio.kdtk.main.model.QuestionsModel;
import com.valrevio.kdtk.main.model.TextFountSize;
import com.valrevio.kdtk.main.model.event.PageIndexEvent;
import com.valrevio.kdtk.main.model.event.QuestionFontEvent;
import com.valrevio.kdtk.main.pref.TextFontPref;

import java.util.ArrayList;
import java.util.List;

public class QuestionItemFragment extends BaseFragment<QuestionItemContract.Presenter> implements QuestionItemContract.View {
    private TextView tv_material;   //有材料的文字时情况
    private RichTextView rtv_question_anthor;    //  没有材料的题目
    private RichTextView rtv_question;
    private NoScrollListview no_scroll_listView;
    private LinearLayout llChoice, llListening;
    private ScrollingView scrollView_material;
    private ExamItemAudioPlayView audioPlayView;
    private List<ExamAnswers> examAnswersLists;
    private int itemId;
    /**
     * The question's answer type as text; "1" puts the option list in multiple-choice mode, and
     * any other value puts it in single-choice mode.
     */
    private String choiceType;
    private int width, height;
    private List<ExamAnswers> examAnswersData;
    private OptionsChoiceAdapter optionsChoiceAdapter;
    private LinearLayout ll_exam_timu_anthor;
    private LinearLayout ll_have_material;
    private QuestionsModel questionsModel_;
    /**
     * Checked option ids as strings, cleared and refilled on every click.
     */
    private List<String> selectIds;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10001:
                    RxBus.getDefault().post(new PageIndexEvent("1"));
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Defaults stay in place until the arguments bundle supplies "index" and "ids".
     */
    private String index="-1", ids = "";
    private String anwserSelect = "";
    private AnswerParam answerParam = null;

    @Nullable
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fr_exam_layout, container, false);
        initView(rootView);
        final Bundle bundle = getArguments();
        if (bundle != null) {
            index = bundle.getString("index");
            ids = bundle.getString("ids");
            // The "ids" argument must hold an integer, because it is parsed to request the
            // question here and again below for the answer's item id.
            getPresenter().requestQuestionItem(Integer.parseInt(ids));
        }
        selectIds = new ArrayList<>();
        // The answer starts empty for this item id, so anwerReturn gives an empty answer until an
        // option is clicked.
        answerParam = new AnswerParam();
        answerParam.setItemId(Integer.parseInt(ids));
        answerParam.setAnswer("");
        return rootView;
    }

    public void initView(final View view) {
        llChoice = (LinearLayout) view.findViewById(R.id.ll_exam_timu);
        rtv_question = (RichTextView) view.findViewById(R.id.rtv_question);
        tv_material = (TextView) view.findViewById(R.id.tv_material);
        llListening = (LinearLayout) view.findViewById(R.id.ll_listening);
        audioPlayView = (ExamItemAudioPlayView) view.findViewById(R.id.audioView);
        no_scroll_listView = (NoScrollListview) view.findViewById(R.id.lv_no_scroll_choice);
        ll_exam_timu_anthor = (LinearLayout) view.findViewById(R.id.ll_exam_timu_anthor);
        rtv_question_anthor = (RichTextView) view.findViewById(R.id.rtv_question_anthor);
        ll_have_material = (LinearLayout) view.findViewById(R.id.ll_have_material);
        // Applies the stored font choice when the views are created; if none is stored, the
        // layout's sizes stay.
        final TextFountSize textFountSize = TextFontPref.get(getActivity());
        if (textFountSize != null) {
            setTextSize(textFountSize.getTextFont());
        }
    }

    /**
     * Must run after updateQuestionItem has set choiceType and the adapter, since it reads both;
     * it sets the choice mode and the click handling for that mode.
     */
    public void selectChoiceListener() {
        if (choiceType.equals("1")) {
            no_scroll_listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
            no_scroll_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                    // Redraws the rows so the adapter can show the new checked state.
                    optionsChoiceAdapter.notifyDataSetChanged();
                    // These are the adapter's item ids for checked rows, not row positions.
                    final long[] ids = no_scroll_listView.getCheckedItemIds();
                    selectIds.clear();
                    for (int i = 0; i < ids.length; i++) {
                        final long id_ = ids[i];
                        selectIds.add("" + id_);
                    }
                    if (selectIds.size() == 1) {
                        answerParam.setAnswer("" + selectIds.get(0));
                    } else {
                        // Joins several ids with "©©": for ids 3 and 5, "[3, 5]" becomes "[3©©5]",
                        // and stripping the brackets leaves "3©©5"; with nothing checked, "[]"
                        // leaves "".
                        String anwser = selectIds.toString().replace(", ", "©©").substring(1, selectIds.toString().replace(", ", "©©").length() - 1);
                        answerParam.setAnswer(anwser);
                    }
                }
            });
        } else {
            no_scroll_listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
            no_scroll_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                    optionsChoiceAdapter.notifyDataSetChanged();
                    selectIds.clear();
                    final long[] ids = no_scroll_listView.getCheckedItemIds();
                    for (int i = 0; i < ids.length; i++) {
                        final long id_ = ids[i];
                        selectIds.add("" + id_);
                    }
                    // In single mode the one checked id is the whole answer.
                    answerParam.setAnswer(selectIds.get(0));
                    // Waits 100 ms off the main thread, then hands message 10001 to the handler,
                    // which posts PageIndexEvent("1").
                    new Thread(() -> {
                                try {
                                    Thread.sleep(100);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                final Message message = new Message();
                                message.what = 10001;
                                handler.sendMessage(message);
                            }
                    ).start();

                }
            });

        }
    }


    @Override
    public void updateQuestionItem(final QuestionsModel questionsModel) {
        // Each call rebuilds the option list from scratch, so a repeated update replaces the
        // earlier options and does not add to them.
        questionsModel_ = questionsModel;
        examAnswersLists = new ArrayList<ExamAnswers>();
        if (questionsModel != null) {
            itemId = questionsModel.getId();
            choiceType = "" + questionsModel.getAnswerType();
            // A non-empty material text shows the material layout with rtv_question; otherwise the
            // layout with rtv_question_anthor is shown instead.
            if (questionsModel.getMaterialText().length() > 0) {
                ll_have_material.setVisibility(View.VISIBLE);
                ll_exam_timu_anthor.setVisibility(View.GONE);

                rtv_question.setText(questionsModel.getDescription());
                rtv_question.requestLayout();

                UiUtils.fillTextViewWithHtml(tv_material, questionsModel.getMaterialText());
            } else {
                ll_exam_timu_anthor.setVisibility(View.VISIBLE);
                ll_have_material.setVisibility(View.GONE);

                rtv_question_anthor.setText(questionsModel.getDescription());
                rtv_question_anthor.requestLayout();
            }
            // With no audio path rtv_question stays visible; with one, the listening area takes
            // its place.
            if (StringUtils.isEmpty(questionsModel.getAudioPath())) {
                rtv_question.setVisibility(View.VISIBLE);
                llListening.setVisibility(View.GONE);

            } else {
                rtv_question.setVisibility(View.GONE);
                llListening.setVisibility(View.VISIBLE);
            }

            // The adapter is only created and attached when the question has at least one option.
            if (questionsModel.getExamAnswers() != null && questionsModel.getExamAnswers().size() > 0) {
                examAnswersData = questionsModel.getExamAnswers();
                for (int i = 0; i < examAnswersData.size(); i++) {
                    // The value passed on counts up with position: 65 for the first option, 66 for
                    // the second, and so on.
                    final int index = i + 65;
                    final int itemId = examAnswersData.get(i).getItemId();
                    final int trueOption = examAnswersData.get(i).getTrueOption();
                    final String desc = examAnswersData.get(i).getDescription();
                    final ExamAnswers examAnswers = new ExamAnswers(itemId, trueOption, desc, index, choiceType, "");
                    examAnswersLists.add(examAnswers);
                }
                optionsChoiceAdapter = new OptionsChoiceAdapter(getActivity(), no_scroll_listView, examAnswersLists, width, height);
                no_scroll_listView.setAdapter(optionsChoiceAdapter);
            }
            // Runs whether or not options were loaded.
            selectChoiceListener();
        }

    }

    /**
     * The caller gets the live AnswerParam, so later clicks change the object it already holds.
     */
    public AnswerParam anwerReturn() {
        return answerParam;
    }

    @Override
    public void updateQuestionFail(final String msg) {
        showToast(msg);
    }

    @Override
    public void collectEvent(final QuestionFontEvent collectEvent) {
        // Applies the new size to the question and material texts, then redraws the option rows.
        setTextSize(collectEvent.getSize());
        if (optionsChoiceAdapter != null) {
            optionsChoiceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * "1", "2" and "3" map to 15, 18 and 20 sp for all three text views; any other value leaves
     * the sizes unchanged.
     */
    public void setTextSize(final String type) {
        switch (type) {
            case "1":
                rtv_question.setTextSize(15);
                tv_material.setTextSize(15);
                rtv_question_anthor.setTextSize(15);
                rtv_question.requestLayout();
                tv_material.requestLayout();
                rtv_question_anthor.requestLayout();
                break;
            case "2":
                rtv_question.setTextSize(18);
                tv_material.setTextSize(18);
                rtv_question_anthor.setTextSize(18);
                rtv_question.requestLayout();
                tv_material.requestLayout();
                rtv_question_anthor.requestLayout();
                break;
            case "3":
                rtv_question.setTextSize(20);
                tv_material.setTextSize(20);
                rtv_question_anthor.setTextSize(20);
                rtv_question.requestLayout();
                tv_material.requestLayout();
                rtv_question_anthor.requestLayout();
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
        // Listening starts on each resume and is paired with the stop in onStop.
        getPresenter().listenEvent();
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onStop() {
        super.onStop();
        getPresenter().stopListenEvent();
    }

}
