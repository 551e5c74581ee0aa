/*
 * Shows a learner's ability summary: a profile header, a four-cell subject score grid, study
 * statistics, a five-axis radar chart and a top-three ranking podium. When the view is created it
 * asks the presenter for ability data and a prediction ranking, and the two view callbacks
 * `updateAbility` and `updatePredictionRank` fill the screen from the results. The fragment
 * registers with EventBus in `onCreate` and unregisters in `onDestroy`; an `IndexEvent` with id
 * "1" issues both requests again. A parallax image moves with both the pull distance of the
 * refresh layout and the scroll offset, and the two listeners share `mOffset` and `mScrollY` for
 * this. Taps open the rank list, the target-setting screen or a subject's analysis screen.
 */
package com.valrevio.kdtk.main.body.ability;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.ratioimageview.GlideRoundTransform;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk._backbone.mvp.BaseImmerseFragment;
import com.valrevio.kdtk._backbone.util.UiUtils;
import com.valrevio.kdtk.main.body.adapter.recycleadapter.AbilityTopSubjectAdapter;
import com.valrevio.kdtk.main.body.rank.RankListActivity;
import com.valrevio.kdtk.main.model.AnalyeSubject;
import com.valrevio.kdtk.main.model.CapabilityAnalyse;
import com.valrevio.kdtk.main.model.PredictionListRankModel;
import com.valrevio.kdtk.main.model.PredictionRankModel;
import com.valrevio.kdtk.main.model.event.IndexEvent;
import com.valrevio.kdtk.main.module.view.activity.SetTargetActivity;

import io.rong.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;
import me.dkzwm.widget.srl.indicator.IIndicator;

import rorbin.q.radarview.RadarData;
import rorbin.q.radarview.RadarView;

/**
 * Acts as the contract's view, as the click listener for the rank list and the complete button,
 * and as the item click listener for the subject grid.
 */
public class AbilityFragment extends BaseImmerseFragment<AbilityFragmentContract.Presenter> implements AbilityFragmentContract.View, View.OnClickListener, OnRecyclerItemClickListener {
    private static final String TAG = "AbilityFragment";
    private View rootView;
    private RecyclerView ac_all_course_rv;
    private AbilityTopSubjectAdapter abilityTopSubjectAdapter;
    /**
     * Backing list for the subject grid, handed to the adapter by `updateSubjects` and read by
     * position in `onClick(View, int)`. After `updateSubjects` runs with one to four subjects it
     * always holds exactly four entries, with placeholders after the real subjects.
     */
    private List<AnalyeSubject> analyeSubjectList_;
    private SmoothRefreshLayout refreshLayout;
    private View status;
    private ImageView parallax;
    /**
     * Half the refresh layout's pull distance, capped at 300dp before halving; written by the
     * position listener and read by the scroll listener.
     */
    private int mOffset = 0;
    /**
     * Scroll offset of the nested scroll view, capped at 170dp; the parallax translation is always
     * `mOffset - mScrollY`, so either listener can recompute it.
     */
    private int mScrollY = 0;

    private ImageView user_avatar_view;
    private TextView tv_college_name;
    private TextView tv_major_name;
    private TextView tv_total_score;
    private LinearLayout ll_rank_list;
    private ImageView user_avatar_first;
    private TextView tv_name_first;
    private TextView tv_score_first;
    private ImageView user_avatar_second;
    private TextView tv_name_second;
    private TextView tv_score_second;
    private ImageView user_avatar_third;
    private TextView tv_name_third;
    private TextView tv_score_third;
    private TextView tv_jion_time;
    private TextView tv_total_time;
    private TextView tv_question_num;
    private TextView tv_rate;
    private TextView tv_complete_times;
    private TextView tv_ability_value;

    private ImageView imgGif;
    private RadarView mRadarView;
    private NestedScrollView nestedScrollView;

    private ImageView img_01;
    private ImageView img_02;
    private ImageView img_03;
    private ImageView img_04;
    private TextView tv_name_1;
    private TextView tv_name_2;
    private TextView tv_name_3;
    private TextView tv_name_4;
    private TextView tv_score_1;
    private TextView tv_score_2;
    private TextView tv_score_3;
    private TextView tv_score_4;

    private LinearLayout ll_02;
    private TextView tv_none_2;
    private LinearLayout ll_03;
    private TextView tv_none_3;
    private LinearLayout ll_04;
    private TextView tv_none_4;

    private RelativeLayout rlNoSetTarget;
    private Button btnComplete;
    private TextView tv_rank_num;

    /**
     * Returns a new fragment with an empty argument bundle.
     */
    public static AbilityFragment newInstance() {
        AbilityFragment fragment = new AbilityFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with the unregister in `onDestroy`, so `onEventMainThread`
        // receives events for the fragment's whole life, even while it has no view.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Makes the status bar transparent so the header image can draw behind it.
        mImmersionBar
                .statusBarColor(R.color.transparent)
                .init();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fr_ability2, container, false);
        initView(rootView);
        initListener();
        // The grid's backing list is only created after these requests go out, so `updateSubjects`
        // and the grid click handler depend on it being non-null by the time results or taps
        // arrive.
        getPresenter().requestAbility();
        getPresenter().requestTotalPredictionRnakList(3);
        analyeSubjectList_ = new ArrayList<>();
        return rootView;
    }

    private void initListener() {
        // Pull distance is capped at 300dp, which limits the parallax shift from pulling to 150dp.
        final int maxPos = UiUtils.dp2px(getActivity(), 300);
        refreshLayout.addOnUIPositionChangedListener(new SmoothRefreshLayout.OnUIPositionChangedListener() {
            @Override
            public void onChanged(byte status, IIndicator indicator) {
                int currentPos = indicator.getCurrentPos();
                currentPos = Math.min(currentPos, maxPos);
                // Integer halving makes the image move at half the pull speed. For example, with
                // 900px as the cap, a pull of 401px gives an offset of 200, and with `mScrollY` at
                // 50 the image is translated by 150px.
                mOffset = (currentPos * 1) / 2;
                parallax.setTranslationY(mOffset - mScrollY);
            }
        });
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            // The previous scroll value as last recorded by this listener. It is used to stop
            // tracking once the view has scrolled past the 170dp limit.
            private int lastScrollY = 0;
            private int h = UiUtils.dp2px(getActivity(), 170);

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                Log.i(TAG, "scrollY:" + scrollY);
                // The offset is only updated while the previous value was below h. Take h = 510px:
                // scrolling to 300 sets 300, then 600 is clamped to 510, then 700 is skipped.
                // Scrolling back to 400 is still skipped because the last value was 700, and only
                // the next event, such as 390, moves the image again.
                if (lastScrollY < h) {
                    scrollY = Math.min(h, scrollY);
                    mScrollY = scrollY;
                    parallax.setTranslationY(mOffset - mScrollY);
                }
                // Inside the branch `scrollY` has already been clamped, so `lastScrollY` can hold
                // h at most from there. Outside it, the raw value is stored.
                lastScrollY = scrollY;
            }
        });
    }

    public void initView(View rootView) {
        rlNoSetTarget = (RelativeLayout) rootView.findViewById(R.id.rl_set_target);
        imgGif = (ImageView) rootView.findViewById(R.id.img_gif);
        btnComplete = (Button) rootView.findViewById(R.id.btn_complete);
        nestedScrollView = (NestedScrollView) rootView.findViewById(R.id.nestScrollView);
        mRadarView = (RadarView) rootView.findViewById(R.id.radarView);
        refreshLayout = (SmoothRefreshLayout) rootView.findViewById(R.id.refreshLayout);

        parallax = (ImageView) rootView.findViewById(R.id.parallax);

        user_avatar_view = (ImageView) rootView.findViewById(R.id.user_avatar_view);
        tv_college_name = (TextView) rootView.findViewById(R.id.tv_college_name);
        tv_major_name = (TextView) rootView.findViewById(R.id.tv_major_name);
        tv_total_score = (TextView) rootView.findViewById(R.id.tv_total_score);
        tv_rank_num = (TextView) rootView.findViewById(R.id.tv_rank_num);

        ll_rank_list = (LinearLayout) rootView.findViewById(R.id.ll_rank_list);

        tv_name_second = (TextView) rootView.findViewById(R.id.tv_name_second);
        tv_score_second = (TextView) rootView.findViewById(R.id.tv_score_second);
        tv_name_first = (TextView) rootView.findViewById(R.id.tv_name_first);
        tv_score_first = (TextView) rootView.findViewById(R.id.tv_score_first);
        tv_name_third = (TextView) rootView.findViewById(R.id.tv_name_third);
        tv_score_third = (TextView) rootView.findViewById(R.id.tv_score_third);

        user_avatar_first = (ImageView) rootView.findViewById(R.id.user_avatar_first);
        user_avatar_second = (ImageView) rootView.findViewById(R.id.user_avatar_second);
        user_avatar_third = (ImageView) rootView.findViewById(R.id.user_avatar_third);

        tv_jion_time = (TextView) rootView.findViewById(R.id.tv_jion_time);
        tv_total_time = (TextView) rootView.findViewById(R.id.tv_total_time);
        tv_question_num = (TextView) rootView.findViewById(R.id.tv_question_num);
        tv_rate = (TextView) rootView.findViewById(R.id.tv_rate);
        tv_complete_times = (TextView) rootView.findViewById(R.id.tv_complete_times);
        tv_ability_value = (TextView) rootView.findViewById(R.id.tv_ability_value);


        img_01 = (ImageView) rootView.findViewById(R.id.img_01);
        img_02 = (ImageView) rootView.findViewById(R.id.img_02);
        img_03 = (ImageView) rootView.findViewById(R.id.img_03);
        img_04 = (ImageView) rootView.findViewById(R.id.img_04);

        tv_name_1 = (TextView) rootView.findViewById(R.id.tv_name_1);
        tv_name_2 = (TextView) rootView.findViewById(R.id.tv_name_2);
        tv_name_3 = (TextView) rootView.findViewById(R.id.tv_name_3);
        tv_name_4 = (TextView) rootView.findViewById(R.id.tv_name_4);

        tv_score_1 = (TextView) rootView.findViewById(R.id.tv_score_1);
        tv_score_2 = (TextView) rootView.findViewById(R.id.tv_score_2);
        tv_score_3 = (TextView) rootView.findViewById(R.id.tv_score_3);
        tv_score_4 = (TextView) rootView.findViewById(R.id.tv_score_4);

        ll_02 = (LinearLayout) rootView.findViewById(R.id.ll_002);
        tv_none_2 = (TextView) rootView.findViewById(R.id.tv_none_2);

        ll_03 = (LinearLayout) rootView.findViewById(R.id.ll_003);
        tv_none_3 = (TextView) rootView.findViewById(R.id.tv_none_3);

        ll_04 = (LinearLayout) rootView.findViewById(R.id.ll_004);
        tv_none_4 = (TextView) rootView.findViewById(R.id.tv_none_4);

        ac_all_course_rv = (RecyclerView) rootView.findViewById(R.id.ac_all_course_rv);
        // Four columns match the four padded slots that `updateSubjects` always produces.
        ac_all_course_rv.setLayoutManager(new GridLayoutManager(getActivity(), 4));

        abilityTopSubjectAdapter = new AbilityTopSubjectAdapter(getActivity());
        abilityTopSubjectAdapter.setOnRecyclerItemClickListener(this);
        ac_all_course_rv.setAdapter(abilityTopSubjectAdapter);

        // Loads the animated effect drawable, caching the source data on disk rather than a
        // transformed result.
        Glide.with(getActivity()).load(R.drawable.ability_effect).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imgGif);

        btnComplete.setOnClickListener(this);

        // init data
        List<Integer> layerColor = new ArrayList<>();
        // Five zero colours, one per entry of the five-vertex data used below. A colour int of 0
        // is fully transparent on Android.
        Collections.addAll(layerColor, 0, 0, 0, 0, 0);
        mRadarView.setLayerColor(layerColor);

        // The refresh layout is used only for its drag feedback: refresh and load-more actions are
        // disabled and the header and footer are hidden, so a pull just drives the parallax
        // through the position listener.
        refreshLayout.setDisableLoadMore(false);
        refreshLayout.setDisablePerformRefresh(true);
        refreshLayout.setDisablePerformLoadMore(true);
        refreshLayout.setEnableHideHeaderView(true);
        refreshLayout.setEnableHideFooterView(true);

        // Tapping the podium area opens the full rank list.
        ll_rank_list.setOnClickListener(this);
    }


    @Override
    public AbilityFragmentContract.Presenter createPresenter() {
        return new AbilityFragmentPresenter();
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Reports the click to the GrowingIO agent before the fragment handles it.
        VdsAgent.onClick(this, view);
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.ll_rank_list:
                // The rank list screen receives type 4 under the key "type".
                bundle.putInt("type", 4);
                RankListActivity.start(getActivity(), bundle);
                break;
            case R.id.btn_complete:
                // The target screen receives turnType "1" under the key "turnType".
                bundle.putString("turnType", "1");
                SetTargetActivity.start(getActivity(), bundle);
                break;
        }
    }

    @Override
    public void updateAbility(CapabilityAnalyse capabilityAnalyse) {
        // A null result and a result with an empty subject list are both treated as "no target
        // set": the parallax and content are hidden and the set-target layout is shown instead.
        if (capabilityAnalyse != null) {
            rlNoSetTarget.setVisibility(View.GONE);
            parallax.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.VISIBLE);
            //头像
            Glide.with(getActivity()).load(capabilityAnalyse.getAvatar()).transform(new GlideRoundTransform(getActivity(), 1000)).into(user_avatar_view);
            //院校
            tv_college_name.setText(capabilityAnalyse.getCollegeName());
            tv_major_name.setText(capabilityAnalyse.getMajorName());
            //分数榜
            if (capabilityAnalyse.getSubjects().size() > 0) {
                // Only non-empty subject lists reach this point. The statistics, the accuracy rate
                // and the radar chart are filled only in this branch, so they keep their earlier
                // values when the empty-target layout is shown.
                updateSubjects(capabilityAnalyse.getSubjects());
                //加入时间
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                // `join` is parsed as epoch milliseconds and formatted in the device's default
                // time zone. A non-numeric value makes `parseLong` throw `NumberFormatException`.
                // The dashes are then turned into slashes, so the label reads yyyy/MM/dd.
                String time_ = formatter.format(Long.parseLong(capabilityAnalyse.getJoin()));
                tv_jion_time.setText(time_.replace("-", "/"));
                //学习时长
                int mins_ = capabilityAnalyse.getTotalTime() / 60;
                // Integer division by 60 truncates; for example, 125 becomes 2.
                tv_total_time.setText(mins_ + "");
                //做题数
                tv_question_num.setText(capabilityAnalyse.getExamCounts() + "");
                //考试次数
                tv_complete_times.setText(capabilityAnalyse.getSubmitCounts() + "");
                //正确率
                if (capabilityAnalyse.getRightRate() > 0) {
                    // The rate arrives in hundredths and is printed with two decimals. 8705 gives
                    // a1=87, b1=5 and the text "87.05"; 8750 gives "87.50"; 5 gives "0.05". A zero
                    // or negative rate shows "--".
                    int a1 = capabilityAnalyse.getRightRate() / 100;
                    int b1 = capabilityAnalyse.getRightRate() % 100;
                    tv_rate.setText(a1 + "." + (b1 < 10 ? "0" : "") + b1);
                } else {
                    tv_rate.setText("--");
                }


                //雷达数据展示
                mRadarView.clearRadarData();
                // Old radar data is cleared first, so each update draws exactly one series. The
                // five vertex labels are listed in the same order as the five values.
                if (capabilityAnalyse.getMemberAbility() != null) {
                    List<String> vertexText = new ArrayList<>();
                    Collections.addAll(vertexText, "全面性", "记忆力", "注意力", "坚持力", "主动性");
                    mRadarView.setVertexText(vertexText);
                    List<Float> values2 = new ArrayList<>();
                    float f1 = (float) capabilityAnalyse.getMemberAbility().getOverallValue();
                    float f2 = (float) capabilityAnalyse.getMemberAbility().getMemoryValue();
                    float f3 = (float) capabilityAnalyse.getMemberAbility().getAttentionValue();
                    float f4 = (float) capabilityAnalyse.getMemberAbility().getPerseveranceValue();
                    float f5 = (float) capabilityAnalyse.getMemberAbility().getInitiativeValue();
                    Collections.addAll(values2, f1, f2, f3, f4, f5);
                    RadarData data2 = new RadarData(values2);
                    data2.setLineWidth(UiUtils.dp2px(getActivity(), 1));
                    // Opaque colour used for both the line and the vertex circles of the chart.
                    data2.setColor(0xffff4b69);
                    data2.setCircleColor(0xffff4b69);
                    data2.setCircleSize(8);
                    mRadarView.addData(data2);

                    // The cast applies to the whole parenthesised sum, so the fraction is dropped
                    // before the integer division by 5. For example, 80+70+60+90+75.5 = 375.5
                    // becomes 375, and 375/5 gives 75.
                    int avgValue = (int) (capabilityAnalyse.getMemberAbility().getOverallValue() + capabilityAnalyse.getMemberAbility().getMemoryValue() +
                            capabilityAnalyse.getMemberAbility().getAttentionValue() + capabilityAnalyse.getMemberAbility().getPerseveranceValue() +
                            capabilityAnalyse.getMemberAbility().getInitiativeValue()) / 5;
                    tv_ability_value.setText(avgValue + "");
                } else {
                    // With no ability data, a flat series of five zeros keeps the chart axes
                    // drawn. A circle colour of 0 makes the vertex dots transparent, and the
                    // average is shown as "0".
                    List<String> vertexText = new ArrayList<>();
                    Collections.addAll(vertexText, "全面性", "记忆力", "注意力", "坚持力", "主动性");
                    mRadarView.setVertexText(vertexText);
                    List<Float> values2 = new ArrayList<>();
                    Collections.addAll(values2, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
                    RadarData data2 = new RadarData(values2);
                    data2.setLineWidth(UiUtils.dp2px(getActivity(), 1));
                    data2.setColor(0xffff4b69);
                    data2.setCircleColor(0);
                    data2.setCircleSize(8);
                    mRadarView.addData(data2);
                    tv_ability_value.setText("0");
                }

            } else {
                // Empty subject list: the same layout switch as a null result.
                parallax.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.GONE);
                rlNoSetTarget.setVisibility(View.VISIBLE);
            }
        } else {
            parallax.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);
            rlNoSetTarget.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updatePredictionRank(PredictionRankModel predictionRankModel) {
        // The member's own rank is shown only when the prediction list is non-empty. A null model
        // or an empty list resets all three podium slots to the default avatar and "--".
        if (predictionRankModel != null) {
            if (predictionRankModel.getPredictions().size() > 0) {
                // `updateRank` fills up to three slots from the list and resets the slots it has
                // no entry for.
                tv_rank_num.setText("" + predictionRankModel.getMemberRank());
                updateRank(predictionRankModel.getPredictions());
            } else {
                tv_rank_num.setText("--");

                Glide.with(getActivity()).load(R.drawable.icon_ability_defaultavatar).transform(new GlideRoundTransform(getActivity(), 1000)).into(user_avatar_first);
                tv_name_first.setText("--");
                tv_score_first.setText("--");

                Glide.with(getActivity()).load(R.drawable.icon_ability_defaultavatar).transform(new GlideRoundTransform(getActivity(), 1000)).into(user_avatar_second);
                tv_name_second.setText("--");
                tv_score_second.setText("--");

                Glide.with(getActivity()).load(R.drawable.icon_ability_defaultavatar).transform(new GlideRoundTransform(getActivity(), 1000)).into(user_avatar_third);
                tv_name_third.setText("--");
                tv_score_third.setText("--");
            }
        } else {
            // Same reset as the empty-list case, for a null model.
            tv_rank_num.setText("--");
            Glide.with(getActivity()).load(R.drawable.icon_ability_defaultavatar).transform(new GlideRoundTransform(getActivity(), 1000)).into(user_avatar_first);
            tv_name_first.setText("--");
            tv_score_first.setText("--");

            Glide.with(getActivity()).load(R.drawable.icon_ability_defaultavatar).transform(new GlideRoundTransform(getActivity(), 1000)).into(user_avatar_second);
            tv_name_second.setText("--");
            tv_score_second.setText("--");

            Glide.with(getActivity()).load(R.drawable.icon_ability_defaultavatar).transform(new GlideRoundTransform(getActivity(), 1000)).into(user_avatar_third);
            tv_name_third.setText("--");
            tv_score_third.setText("--");
        }
    }

    /**
     * Sums all subject scores into the total label, then rebuilds the shared grid list at a fixed
     * size of four. Real subjects are flagged with `setNoneView(false)` and come first, padded
     * with `true`-flagged placeholders. For example, two subjects scoring 70 and 85 give a total
     * of 155 and the list [s1, s2, pad, pad]. For any size other than 1–4 no case matches: the
     * total still updates, the shared list is left cleared and the adapter is not refreshed.
     */
    public void updateSubjects(List<AnalyeSubject> analyeSubjectLists) {
        // Cleared in place rather than replaced, because this same list object is the one passed
        // to the adapter and read by the click handler.
        analyeSubjectList_.clear();
        List<AnalyeSubject> analyeSubjectListOne = new ArrayList<>();
        int score_ = 0;
        for (AnalyeSubject analyeSubject : analyeSubjectLists) {
            score_ += analyeSubject.getScore();
        }
        tv_total_score.setText("" + score_);
        switch (analyeSubjectLists.size()) {
            case 1:
                for (AnalyeSubject analyeSubject : analyeSubjectLists) {
                    // This flag is set on the caller's own objects, so the instances passed in are
                    // changed.
                    analyeSubject.setNoneView(false);
                    analyeSubjectListOne.add(analyeSubject);
                }
                // Three placeholders fill the remaining cells of the four-column row.
                AnalyeSubject analyeSubject1 = new AnalyeSubject(0, "", 0, "", true);
                AnalyeSubject analyeSubject2 = new AnalyeSubject(0, "", 0, "", true);
                AnalyeSubject analyeSubject3 = new AnalyeSubject(0, "", 0, "", true);
                analyeSubjectListOne.add(analyeSubject1);
                analyeSubjectListOne.add(analyeSubject2);
                analyeSubjectListOne.add(analyeSubject3);
                analyeSubjectList_.addAll(analyeSubjectListOne);
                abilityTopSubjectAdapter.setAnalyeSubjectLists(analyeSubjectList_);
                abilityTopSubjectAdapter.notifyDataSetChanged();
                break;
            case 2:
                for (AnalyeSubject analyeSubject : analyeSubjectLists) {
                    analyeSubject.setNoneView(false);
                    analyeSubjectListOne.add(analyeSubject);
                }
                // Two placeholders fill the remaining cells.
                AnalyeSubject analyeSubject4 = new AnalyeSubject(0, "", 0, "", true);
                AnalyeSubject analyeSubject5 = new AnalyeSubject(0, "", 0, "", true);
                analyeSubjectListOne.add(analyeSubject4);
                analyeSubjectListOne.add(analyeSubject5);
                analyeSubjectList_.addAll(analyeSubjectListOne);
                abilityTopSubjectAdapter.setAnalyeSubjectLists(analyeSubjectList_);
                abilityTopSubjectAdapter.notifyDataSetChanged();
                break;
            case 3:
                for (AnalyeSubject analyeSubject : analyeSubjectLists) {
                    analyeSubject.setNoneView(false);
                    analyeSubjectListOne.add(analyeSubject);
                }
                // One placeholder fills the last cell.
                AnalyeSubject analyeSubject6 = new AnalyeSubject(0, "", 0, "", true);
                analyeSubjectListOne.add(analyeSubject6);
                analyeSubjectList_.addAll(analyeSubjectListOne);
                abilityTopSubjectAdapter.setAnalyeSubjectLists(analyeSubjectList_);
                abilityTopSubjectAdapter.notifyDataSetChanged();
                break;
            case 4:
                // Four subjects fill the row, so no padding is added.
                for (AnalyeSubject analyeSubject : analyeSubjectLists) {
                    analyeSubject.setNoneView(false);
                    analyeSubjectListOne.add(analyeSubject);
                }
                analyeSubjectList_.addAll(analyeSubjectListOne);
                abilityTopSubjectAdapter.setAnalyeSubjectLists(analyeSubjectList_);
                abilityTopSubjectAdapter.notifyDataSetChanged();
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in `onCreate`, so no events are delivered after the fragment is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by EventBus on the main thread through its method-name convention. Only an event with
     * id "1" triggers a reload, and it repeats the same two requests made in `onCreateView`. Other
     * ids are ignored.
     */
    public void onEventMainThread(IndexEvent indexEvent) {
        if (TextUtils.equals(indexEvent.getId(), "1")) {
            getPresenter().requestAbility();
            getPresenter().requestTotalPredictionRnakList(3);
        }
    }

    /**
     * Fills the podium from the list in order: index 0 is first place, 1 is second and 2 is third.
     * Each score gets the suffix "分". Slots with no entry get the default avatar and "--". An
     * empty list matches no branch and leaves the podium unchanged; the caller only passes
     * non-empty lists.
     */
    public void updateRank(List<PredictionListRankModel> predictionListRankModelLists) {
        if (predictionListRankModelLists.size() >= 3) {
            Glide.with(getActivity()).load(predictionListRankModelLists.get(0).getAvatar()).transform(new GlideRoundTransform(getActivity(), 1000)).into(user_avatar_first);
            tv_name_first.setText(predictionListRankModelLists.get(0).getNickName());
            tv_score_first.setText(predictionListRankModelLists.get(0).getScore() + "分");

            Glide.with(getActivity()).load(predictionListRankModelLists.get(1).getAvatar()).transform(new GlideRoundTransform(getActivity(), 1000)).into(user_avatar_second);
            tv_name_second.setText(predictionListRankModelLists.get(1).getNickName());
            tv_score_second.setText(predictionListRankModelLists.get(1).getScore() + "分");

            Glide.with(getActivity()).load(predictionListRankModelLists.get(2).getAvatar()).transform(new GlideRoundTransform(getActivity(), 1000)).into(user_avatar_third);
            tv_name_third.setText(predictionListRankModelLists.get(2).getNickName());
            tv_score_third.setText(predictionListRankModelLists.get(2).getScore() + "分");
        } else if (predictionListRankModelLists.size() >= 2) {
            Glide.with(getActivity()).load(predictionListRankModelLists.get(0).getAvatar()).transform(new GlideRoundTransform(getActivity(), 1000)).into(user_avatar_first);
            tv_name_first.setText(predictionListRankModelLists.get(0).getNickName());
            tv_score_first.setText(predictionListRankModelLists.get(0).getScore() + "分");

            Glide.with(getActivity()).load(predictionListRankModelLists.get(1).getAvatar()).transform(new GlideRoundTransform(getActivity(), 1000)).into(user_avatar_second);
            tv_name_second.setText(predictionListRankModelLists.get(1).getNickName());
            tv_score_second.setText(predictionListRankModelLists.get(1).getScore() + "分");

            Glide.with(getActivity()).load(R.drawable.icon_ability_defaultavatar).transform(new GlideRoundTransform(getActivity(), 1000)).into(user_avatar_third);
            tv_name_third.setText("--");
            tv_score_third.setText("--");

        } else if (predictionListRankModelLists.size() >= 1) {
            Glide.with(getActivity()).load(predictionListRankModelLists.get(0).getAvatar()).transform(new GlideRoundTransform(getActivity(), 1000)).into(user_avatar_first);
            tv_name_first.setText(predictionListRankModelLists.get(0).getNickName());
            tv_score_first.setText(predictionListRankModelLists.get(0).getScore() + "分");

            Glide.with(getActivity()).load(R.drawable.icon_ability_defaultavatar).transform(new GlideRoundTransform(getActivity(), 1000)).into(user_avatar_second);
            tv_name_second.setText("--");
            tv_score_second.setText("--");

            Glide.with(getActivity()).load(R.drawable.icon_ability_defaultavatar).transform(new GlideRoundTransform(getActivity(), 1000)).into(user_avatar_third);
            tv_name_third.setText("--");
            tv_score_third.setText("--");
        }
    }

    @Override
    public void onClick(View v, int position) {
        // Placeholder cells carry `isNoneView() == true` and ignore taps. A real subject opens its
        // analysis screen with its name, id and score. The position indexes the shared list, which
        // holds the same entries the adapter was given.
        if (!analyeSubjectList_.get(position).isNoneView()) {
            Bundle bundle = new Bundle();
            bundle.putString("name", analyeSubjectList_.get(position).getName());
            bundle.putInt("subjectId", analyeSubjectList_.get(position).getId());
            bundle.putInt("score", analyeSubjectList_.get(position).getScore());
            SubjectAbilityAnalyActivity.start(getActivity(), bundle);
        }
    }

}
