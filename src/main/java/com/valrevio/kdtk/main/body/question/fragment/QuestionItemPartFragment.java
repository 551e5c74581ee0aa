/*
 * Shows the intro page for one part of a mock exam: the part's score, its ordinal in Chinese
 * numerals and its group name, read from the ExamItem in the arguments. Tapping the go button
 * calls startKaoShi on the listener given through setMoKaoFinishListener. The page has no answers,
 * so anwerReturn hands back an empty AnswerParam, and the lifecycle overrides also report to the
 * analytics agent.
 */
package com.valrevio.kdtk.main.body.question.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.body.question.inter.MoKaoFinishListener;
import com.valrevio.kdtk.main.inter.OnQuestionAnswerFragment;
import com.valrevio.kdtk.main.model.AnswerParam;
import com.valrevio.kdtk.main.model.ExamItem;

@Instrumented
public class QuestionItemPartFragment extends Fragment implements OnQuestionAnswerFragment<AnswerParam> {

    private Context context;

    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_part)
    TextView tvPart;
    @BindView(R.id.tv_type)
    TextView tvType;
    private Unbinder unbinder;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.mokao_start_exam_layoue, container, false);
        context = getActivity();
        // Binding must come before initView, which writes to the bound text views; the returned
        // Unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    public void initView() {
            Bundle bundle = getArguments();
        if (bundle != null) {
            ExamItem examItem = bundle.getParcelable("examItem");
            if (examItem != null) {
                String score = "(" + examItem.getScore() + "分)";
                tvScore.setText(score);
                // getIndex is used directly as the array position, so index 0 shows "第 (一) 部分" and
                // index 2 shows "第 (三) 部分".
                String[] number = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二", "十三", "十四", "十五"};
                String part = "第 (" + number[examItem.getIndex()] + ") 部分";
                tvPart.setText(part);
                tvType.setText(examItem.getGroupName());
            }
        }
    }

    @OnClick(R.id.btn_go)
    public void onClick() {
       // If no listener has been set, the tap does nothing.
       if (moKaoFinishListener != null){
           moKaoFinishListener.startKaoShi();
       }
    }

    private MoKaoFinishListener moKaoFinishListener;

    public void setMoKaoFinishListener(MoKaoFinishListener moKaoFinishListener) {
        this.moKaoFinishListener = moKaoFinishListener;
    }

    @Override
    public void onResume() {
        // Each of these lifecycle overrides reports the change to the analytics agent alongside
        // the framework call.
        VdsAgent.onFragmentResume(this);
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public AnswerParam anwerReturn() {
        return new AnswerParam();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this,hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
