/*
 * Describes one exercise run: paper data, start time, where to open, and one ExamOperate per
 * question in paper order. It is built fresh from an ExamPaperDTO or rebuilt from local records by
 * getLocalExerciseModel, and either way the operates come from the paper's comma-separated id
 * list. A transient map from item id to operate is built from the array on demand, so after
 * deserialization or setOperateArr the next getOperate or recoverOperate rebuilds it.
 */
package com.valrevio.kdtk.exam.model;

import com.example.androidbase.beanmanager.BeanManager;
import com.valrevio.kdtk.exam.entity.ExamOperate;
import com.valrevio.kdtk.sqlite.dao.ExamDAO;
import com.valrevio.kdtk.sqlite.dao.ExamDAOImpl;
import com.valrevio.kdtk.sqlite.entity.ExcerciseEntity;
import com.valrevio.kdtk.sqlite.entity.PaperEntity;
import com.valrevio.kdtk.sqlite.entity.SelectionEntity;
import com.yt.ytdeep.client.dto.ExamPaperDTO;
import com.yt.ytdeep.client.dto.UserExcerciseDTO;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一次练习(考试)的参数: 试卷、练习类型、开始时间、从第几题开始, 以及每道题的作答记录。
 * 页面之间通过BeanManager(PARAM_KEY)传递, 保存页面状态时序列化为JSON。
 */
public class ExamParam implements Serializable {

    public static final String PARAM_KEY = "exam_param";

    private Long paperId;
    private String title;
    /** UserExcerciseDTO.USEREXCERCISE_EXCERTYPE_* */
    private Integer exerciseType;
    private Integer paperType;
    /** 限时(分钟) */
    private Integer allowedTime;
    private Date startDate;
    /**
     * Position to open at; set to the furthest answered question when restored from local data.
     */
    private int startIndex;
    /**
     * Same objects as the map values; array order is the paper's id order.
     */
    private ExamOperate[] operateArr;

    /** 题目id -> 作答记录, 不序列化, 反序列化后由recoverOperate恢复 */
    private transient Map<Long, ExamOperate> operateMap;

    public ExamParam() {
    }

    /**
     * 新的练习: 试卷的题目(逗号分隔的id)各对应一个空的作答记录。
     */
    public ExamParam(ExamPaperDTO examPaperDTO) {
        this.paperId = examPaperDTO.getId();
        this.title = examPaperDTO.getTitle();
        this.exerciseType = examPaperDTO.getExcerType();
        this.paperType = examPaperDTO.getPaperType();
        this.allowedTime = examPaperDTO.getAllowedTime();
        // A new run starts now with every operate empty.
        this.startDate = new Date();
        this.operateArr = buildOperates(examPaperDTO.getExamItemIds());
    }

    /**
     * 本地保存的未完成练习, 没有时为null。
     */
    public static ExamParam getLocalExerciseModel(Long paperId, Long userId) {
        ExamDAO examDAO = BeanManager.getBean(ExamDAOImpl.class);
        ExerciseData data = examDAO.getExerciseData(paperId, userId);
        // Both the paper and the exercise record are needed; anything less means there is no saved
        // run.
        if (data == null || data.getPaper() == null || data.getExcercise() == null) {
            return null;
        }
        PaperEntity paper = data.getPaper();
        ExcerciseEntity excercise = data.getExcercise();
        ExamParam param = new ExamParam();
        param.paperId = paper.getId();
        // The exercise's own title wins over the paper's.
        param.title = excercise.getTitle() != null ? excercise.getTitle() : paper.getTitle();
        param.exerciseType = excercise.getExcerType();
        param.paperType = paper.getPaperType();
        param.allowedTime = paper.getAllowedTime();
        // A missing start time falls back to now.
        param.startDate = excercise.getStartTime() == null ? new Date() : new Date(excercise.getStartTime());
        // Operates follow the paper's current id list, so saved selections for ids no longer in it
        // find no operate and are skipped.
        param.operateArr = buildOperates(paper.getExamItemIds());
        param.recoverOperate();
        // 接着上次作答的地方
        List<SelectionEntity> selections = data.getSelections();
        int lastIndex = 0;
        if (selections != null) {
            for (SelectionEntity each : selections) {
                ExamOperate operate = param.getOperate(each.getItemId());
                if (operate != null) {
                    operate.setAnswer(each.getAnswer());
                    operate.setUseTime(each.getUseTime() == null ? 0 : each.getUseTime());
                    operate.setIsRight(each.getIsRight() == null ? ExamOperate.RIGHT_UNKNOWN : each.getIsRight());
                    // Selections at positions 0, 4 and 2 give a start index of 4; no selections
                    // give 0.
                    lastIndex = Math.max(lastIndex, param.indexOf(operate));
                }
            }
        }
        param.startIndex = lastIndex;
        return param;
    }

    private static ExamOperate[] buildOperates(String examItemIds) {
        // Null or blank gives an empty array, so the count is 0.
        if (examItemIds == null || examItemIds.trim().length() == 0) {
            return new ExamOperate[0];
        }
        String[] ids = examItemIds.split(",");
        ExamOperate[] operates = new ExamOperate[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // "12, 7,30" gives ids 12, 7 and 30 after trimming; a non-numeric piece makes
            // Long.valueOf throw NumberFormatException.
            operates[i] = new ExamOperate(Long.valueOf(ids[i].trim()));
        }
        return operates;
    }

    /**
     * 恢复不能序列化的属性值(题目id到作答记录的对照)。
     */
    public void recoverOperate() {
        operateMap = new HashMap<Long, ExamOperate>();
        if (operateArr != null) {
            for (ExamOperate each : operateArr) {
                // With a repeated id, the later operate replaces the earlier one in the map, so
                // getOperate returns the last.
                operateMap.put(each.getExamItemId(), each);
            }
        }
    }

    public ExamOperate getOperate(Long examItemId) {
        // Built lazily so a deserialized or reset object still works; an unknown id returns null.
        if (operateMap == null) {
            recoverOperate();
        }
        return operateMap.get(examItemId);
    }

    private int indexOf(ExamOperate operate) {
        for (int i = 0; i < operateArr.length; i++) {
            // Compared by identity, so only the array's own objects are found.
            if (operateArr[i] == operate) {
                return i;
            }
        }
        return -1;
    }

    public boolean isZhenti() {
        return UserExcerciseDTO.USEREXCERCISE_EXCERTYPE_REALLY.equals(exerciseType);
    }

    public boolean isSimulation() {
        return UserExcerciseDTO.USEREXCERCISE_EXCERTYPE_SIMULATION.equals(exerciseType);
    }

    /**
     * A null type matches neither constant, so such a run counts as a common exercise.
     */
    public boolean isCommonExercise() {
        return !isZhenti() && !isSimulation();
    }

    /** 真题和模拟考试按分数算, 普通练习按答对的题数 */
    public boolean isShowScore() {
        return !isCommonExercise();
    }

    /**
     * 0 for an object made by the no-argument constructor before operates are set.
     */
    public int getExerciseCount() {
        return operateArr == null ? 0 : operateArr.length;
    }

    public Long getPaperId() {
        return paperId;
    }

    public void setPaperId(Long paperId) {
        this.paperId = paperId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getExerciseType() {
        return exerciseType;
    }

    public void setExerciseType(Integer exerciseType) {
        this.exerciseType = exerciseType;
    }

    public Integer getPaperType() {
        return paperType;
    }

    public void setPaperType(Integer paperType) {
        this.paperType = paperType;
    }

    public Integer getAllowedTime() {
        return allowedTime;
    }

    public void setAllowedTime(Integer allowedTime) {
        this.allowedTime = allowedTime;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    /**
     * Returns the live array; changes to its elements also show through getOperate.
     */
    public ExamOperate[] getOperateArr() {
        return operateArr;
    }

    public void setOperateArr(ExamOperate[] operateArr) {
        this.operateArr = operateArr;
        // Cleared so the next getOperate rebuilds the map from the new array.
        this.operateMap = null;
    }
}
