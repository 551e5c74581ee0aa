/*
 * Turns per-item answer data into the answer-card status array and the list of items not answered
 * correctly, using either the server's results or the local operation records. Both overloads
 * overwrite answerStatusArr, so the last call decides what the card shows. generateUserAnswerMap
 * builds the submission map from local records. The remaining fields are plain report values set
 * by the caller.
 */
package com.valrevio.kdtk.exam.model;

import com.valrevio.kdtk.exam.entity.ExamOperate;
import com.yt.ytdeep.client.dto.ExamItemDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 练习报告的数据: 题数、答对的题数、练习(id和分享签名)、标题、交卷时间,
 * 以及答题卡上每道题的状态(answerStatusArr, 顺序同试卷)。
 */
public class ReportModel implements Serializable {

    /** 答题卡上一道题的状态 */
    public static final int STATUS_UNDONE = 0;
    public static final int STATUS_RIGHT = 1;
    public static final int STATUS_WRONG = 2;

    private int totalCount;
    private int correctCount;
    private String exerciseId;
    private String exerciseIdSign;
    private String title;
    private long submitTime;
    /**
     * One entry per paper item, holding a STATUS_ constant; null until a generateAnswerStatusArr
     * overload runs.
     */
    private int[] answerStatusArr;

    /**
     * 按服务器给的每道题的结果(顺序按试卷的题目id examItems)定出答题卡状态;
     * 返回没有答对的题(未做的和做错的), 带着用户的答案。
     */
    public ExamOperate[] generateAnswerStatusArr(List<ExamItemDTO> resultList, String[] examItems) {
        // Keyed by the item id as a string so it matches the string ids in examItems; a duplicate
        // id keeps the later result.
        Map<String, ExamItemDTO> results = new LinkedHashMap<String, ExamItemDTO>();
        if (resultList != null) {
            for (ExamItemDTO each : resultList) {
                results.put(String.valueOf(each.getId()), each);
            }
        }
        // The card follows examItems, not resultList: items with no result count as undone, and
        // results whose ids are not in examItems are ignored.
        answerStatusArr = new int[examItems.length];
        List<ExamOperate> notRight = new ArrayList<ExamOperate>();
        for (int i = 0; i < examItems.length; i++) {
            ExamItemDTO result = results.get(examItems[i]);
            // A missing or empty user answer counts as undone even when the server sent a result
            // for the item.
            boolean done = result != null && result.getUserAnswer() != null && result.getUserAnswer().length() > 0;
            if (!done) {
                answerStatusArr[i] = STATUS_UNDONE;
            } else if (result.getIsRight() != null && result.getIsRight() == 1) {
                answerStatusArr[i] = STATUS_RIGHT;
                // Right items are skipped, so only undone and wrong items are returned.
                continue;
            } else {
                answerStatusArr[i] = STATUS_WRONG;
            }
            // Long.valueOf throws if an item id is not numeric. Example: examItems
            // ["11","12","13"], where 11 is right, 12 was answered "B" and is wrong, and 13 has no
            // result, gives statuses [1,2,0] and returns operations for 12 (answer B, marked
            // wrong) and 13 (no answer).
            ExamOperate operate = new ExamOperate(Long.valueOf(examItems[i]));
            // Undone items get a bare operation with no answer or right flag set.
            if (done) {
                operate.setAnswer(result.getUserAnswer());
                operate.setIsRight(ExamOperate.RIGHT_NO);
            }
            notRight.add(operate);
        }
        return notRight.toArray(new ExamOperate[notRight.size()]);
    }

    /**
     * 按本地的作答记录定出答题卡状态; 返回没有答对的题。
     * needCalScore为0时不判分: 对错没有记下的题不算答对。
     */
    public ExamOperate[] generateAnswerStatusArr(ExamOperate[] operates, int exerciseType, int needCalScore) {
        // The card follows the order of operates. A done record counts as right only when its
        // isRight equals RIGHT_YES, so a done record with any other isRight value is counted
        // wrong.
        answerStatusArr = new int[operates.length];
        List<ExamOperate> notRight = new ArrayList<ExamOperate>();
        for (int i = 0; i < operates.length; i++) {
            ExamOperate operate = operates[i];
            if (!operate.isDone()) {
                answerStatusArr[i] = STATUS_UNDONE;
            } else if (operate.getIsRight() == ExamOperate.RIGHT_YES) {
                answerStatusArr[i] = STATUS_RIGHT;
                continue;
            } else {
                answerStatusArr[i] = STATUS_WRONG;
            }
            // Unlike the server overload, the record objects themselves are returned, so changing
            // them also changes the caller's array.
            notRight.add(operate);
        }
        return notRight.toArray(new ExamOperate[notRight.size()]);
    }

    /** 交卷的答案: 题目id -> 答案(没做的题不交) */
    public Map<Long, String> generateUserAnswerMap(ExamOperate[] operates) {
        // Order follows operates; a repeated item id keeps its first position but takes the later
        // answer.
        Map<Long, String> answers = new LinkedHashMap<Long, String>();
        for (ExamOperate each : operates) {
            // Undone items are left out entirely rather than sent with an empty answer.
            if (each.isDone()) {
                answers.put(each.getExamItemId(), each.getAnswer());
            }
        }
        return answers;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getCorrectCount() {
        return correctCount;
    }

    public void setCorrectCount(int correctCount) {
        this.correctCount = correctCount;
    }

    public String getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(String exerciseId) {
        this.exerciseId = exerciseId;
    }

    public String getExerciseIdSign() {
        return exerciseIdSign;
    }

    public void setExerciseIdSign(String exerciseIdSign) {
        this.exerciseIdSign = exerciseIdSign;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(long submitTime) {
        this.submitTime = submitTime;
    }

    public int[] getAnswerStatusArr() {
        return answerStatusArr;
    }

    public void setAnswerStatusArr(int[] answerStatusArr) {
        this.answerStatusArr = answerStatusArr;
    }
}
