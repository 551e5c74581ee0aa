/*
 * Fills the report layout from a ReportModel. setModel must come before setBaseInfo,
 * setExerciseBaseInfo, setZhentiBaseInfo or showZhentiStatisticInfo, because they read the model
 * without a null check. Score and statistics come from the server result only when the model is a
 * ZhentiReportModel; for any other model they fall back to placeholders or a hidden section.
 * Adapters are supplied from outside, and the answer card's height is set by hand from the adapter
 * count.
 */
package com.valrevio.kdtk.exam.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cqtouch.tool.DateUtil;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.component.treeview.TreeViewAdapter;
import com.valrevio.kdtk.exam.adapter.AnswerCardAdapter;
import com.valrevio.kdtk.exam.adapter.ZhentiStatisticAdapter;
import com.valrevio.kdtk.exam.model.ReportModel;
import com.valrevio.kdtk.exam.model.ZhentiReportModel;
import com.valrevio.kdtk.util.DensityUtil2;
import com.yt.ytdeep.client.dto.FinishExerciseDTO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 练习报告的视图: 标题栏(返回、标题、分享)、基本情况(试卷、交卷时间、答对题数、正确率)、
 * 真题和模拟考试的成绩统计、答题卡、知识点掌握情况, 以及全部解析和错题解析。
 * 数据来自setModel给的报告数据。
 */
public class BaseReportView extends LinearLayout {

    /**
     * Used both as the grid's column count and in the row count in setAnswerCardAdapter, so the
     * computed height matches the columns.
     */
    private static final int ANSWER_CARD_COLUMNS = 6;

    private ReportModel model;
    private ScrollView scrollView;
    private GridView answerCardView;
    private ListView knowledgeGraspView;

    public BaseReportView(Context context) {
        super(context);
        init(context);
    }

    public BaseReportView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        // The layout is inflated into this view itself, so the lookups below only work after this
        // call.
        inflate(context, R.layout.report_base_view, this);
        scrollView = (ScrollView) findViewById(R.id.report_scroll);
        answerCardView = (GridView) findViewById(R.id.answer_card);
        answerCardView.setNumColumns(ANSWER_CARD_COLUMNS);
        knowledgeGraspView = (ListView) findViewById(R.id.knowledge_grasp);
    }

    public void setTitle(String title) {
        ((TextView) findViewById(R.id.report_title)).setText(title);
    }

    public void setModel(ReportModel model) {
        this.model = model;
    }

    /** 模拟考试: 有详细报告 */
    public void showSimulation() {
        getDetailReport().setVisibility(VISIBLE);
    }

    public void showNoneOfSimulation() {
        getDetailReport().setVisibility(GONE);
    }

    public void setAnswerCardAdapter(AnswerCardAdapter adapter) {
        answerCardView.setAdapter(adapter);
        // Rows round up: 13 items in 6 columns gives (13+5)/6 = 3 rows, so the grid is 3 × 48dp
        // tall, and an empty adapter gives height 0. The cast requires the grid's parent to supply
        // LinearLayout params.
        int rows = (adapter.getCount() + ANSWER_CARD_COLUMNS - 1) / ANSWER_CARD_COLUMNS;
        LayoutParams params = (LayoutParams) answerCardView.getLayoutParams();
        params.height = rows * DensityUtil2.dipToPixels(getResources(), 48);
        answerCardView.setLayoutParams(params);
    }

    /** 试卷、交卷时间和答对的题数 */
    public void setBaseInfo() {
        ((TextView) findViewById(R.id.report_paper_title)).setText(model.getTitle());
        ((TextView) findViewById(R.id.report_submit_time)).setText(
                "交卷时间: " + DateUtil.dateObj2DateStr(new Date(model.getSubmitTime()), "yyyy-MM-dd HH:mm"));
        ((TextView) findViewById(R.id.report_correct)).setText(
                "答对 " + model.getCorrectCount() + " / " + model.getTotalCount() + " 题");
    }

    /** 没有错题时不能看错题解析 */
    public void setNoneError(int errorCount) {
        TextView error = (TextView) findViewById(R.id.error_resolution);
        // With no errors the entry is disabled and shows the all-right text instead of a count.
        error.setEnabled(errorCount > 0);
        error.setText(errorCount > 0 ? "错题解析(" + errorCount + ")" : "全部答对");
    }

    /** 普通练习: 正确率 */
    public void setExerciseBaseInfo() {
        TextView accuracy = (TextView) findViewById(R.id.report_accuracy);
        // Integer division truncates: 7 of 9 right gives 77%, and a total of 0 shows 0% instead of
        // dividing by zero.
        int rate = model.getTotalCount() == 0 ? 0 : model.getCorrectCount() * 100 / model.getTotalCount();
        accuracy.setText("正确率 " + rate + "%");
        accuracy.setVisibility(VISIBLE);
    }

    /** 真题、模拟考试: 服务器给的得分(还没有时显示--) */
    public void setZhentiBaseInfo() {
        FinishExerciseDTO result = resultDTO();
        TextView score = (TextView) findViewById(R.id.report_score);
        score.setVisibility(VISIBLE);
        if (result == null || result.getScore() == null) {
            score.setText("得分 --");
        } else {
            // For example, score 86 with total 100 shows "得分 86 / 100"; a missing total shows only
            // the score.
            score.setText("得分 " + result.getScore() + (result.getTotalScore() == null ? "" : " / " + result.getTotalScore()));
        }
    }

    public void showZhentiStatisticInfo(ZhentiStatisticAdapter vertical, ZhentiStatisticAdapter horizontal) {
        FinishExerciseDTO result = resultDTO();
        List<String[]> verticalItems = new ArrayList<String[]>();
        List<String[]> horizontalItems = new ArrayList<String[]>();
        // With no result both lists stay empty and the whole section is hidden at the end, but the
        // adapters are still attached.
        if (result != null) {
            verticalItems.add(new String[]{"本次得分", text(result.getScore())});
            verticalItems.add(new String[]{"历史最高", text(result.getHistoryScore())});
            horizontalItems.add(new String[]{"参加人数", text(result.getPersonCounts())});
            horizontalItems.add(new String[]{"平均分", text(result.getAvCounts())});
            horizontalItems.add(new String[]{"排名", text(result.getRankDesc())});
        }
        vertical.setItems(verticalItems);
        horizontal.setItems(horizontalItems);
        ((ListView) findViewById(R.id.statistic_vertical)).setAdapter(vertical);
        GridView grid = (GridView) findViewById(R.id.statistic_horizontal);
        // One column per horizontal item, at least 1 so an empty list still gives a valid column
        // count.
        grid.setNumColumns(Math.max(1, horizontalItems.size()));
        grid.setAdapter(horizontal);
        findViewById(R.id.statistic_layout).setVisibility(result == null ? GONE : VISIBLE);
    }

    private static String text(Object value) {
        return value == null ? "--" : String.valueOf(value);
    }

    private FinishExerciseDTO resultDTO() {
        // Models of any other type give null, which the callers turn into placeholders or a hidden
        // section.
        return model instanceof ZhentiReportModel ? ((ZhentiReportModel) model).getResultDTO() : null;
    }

    /** 正在向服务器交卷、统计成绩 */
    public void setStatisticsState(boolean counting) {
        findViewById(R.id.statistics_state).setVisibility(counting ? VISIBLE : GONE);
    }

    /** 回到报告的最上面 */
    public void adjustScrollView() {
        // Posted so the scroll runs after work already queued on the view, such as laying out
        // newly set content.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        });
    }

    public void setKnowledgeGraspAdapter(TreeViewAdapter adapter) {
        knowledgeGraspView.setAdapter(adapter);
    }

    /** 知识点掌握情况; showBaseAnalysis时另有说明 */
    public void showKnowledgeGrasp(boolean showBaseAnalysis) {
        // This is the only place in this view that shows the knowledge section; nothing here hides
        // it again.
        findViewById(R.id.knowledge_layout).setVisibility(VISIBLE);
        findViewById(R.id.base_analysis).setVisibility(showBaseAnalysis ? VISIBLE : GONE);
    }

    public AdapterView<?> getAnswerCardView() {
        return answerCardView;
    }

    public View getDetailReport() {
        return findViewById(R.id.detail_report);
    }

    public ListView getKnowledgeGraspView() {
        return knowledgeGraspView;
    }
}
