/*
 * Declares the local storage of exam practice: caching a paper, opening an unfinished exercise for
 * a paper and user, recording, changing or cancelling per-item answers, saving elapsed time,
 * finishing, deleting, and listing unfinished exercises.
 */
package com.valrevio.kdtk.sqlite.dao;

import com.yt.ytdeep.client.dto.ExamPaperDTO;
import com.valrevio.kdtk.exam.model.ExerciseData;
import com.valrevio.kdtk.sqlite.entity.ExcerciseEntity;

import java.util.List;

/**
 * Most methods identify the exercise only by paper id and user id, so one unfinished exercise per
 * paper and user is expected.
 */
public interface ExamDAO {

    //保存试卷
    void savePaper(ExamPaperDTO paper);

    //开始考试
    boolean startExercise(Long paperId,
                          String title,
                          Integer excerType,
                          Integer paperType,
                          Long startTime,
                          Long totalNum,
                          Long courseId,
                          Long userId);

    //得到未完成的考试
    boolean hasUnDoneExcercise(Long paperId, Long userId);

    //删除未完成的考试
    boolean deleteExcercise(Long paperId, Long userId);

    //完成考试
    boolean finishExcercise(Long paperId, Long excerciseId, Long submitTime, Long rightNum, Long userId);

    //获取试卷数据
    ExerciseData getExerciseData(Long paperId, Long userId);

    //做题
    boolean doneExamItem(Long paperId, Long itemId, Long useTime, String answers, int score, int isRight, Long userId);

    //取消单个做题记录
    boolean cancelExamItem(Long paperId,Long itemId,Long userId);

    //更新试卷使用耗时
    boolean pauseExam(Long paperId, Long useTime, Long userId);

    //得到某课程下的未完成的练习
    List<ExcerciseEntity> getUndoneExerciseList(Long userId,Long courseId,Integer type);

    //更新选择题
    boolean updateSelection(Long paperId, Long itemId, Long useTime, Long userId, String answer);
}
