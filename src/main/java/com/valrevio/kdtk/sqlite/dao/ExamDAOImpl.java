/*
 * Stores a learner's practice on exam papers in the local SQLite database through LocalDbManager.
 * Most methods find the unfinished exercise row with the same filter: paper_id, user_id and a null
 * id column. Each answer row is tied to that exercise through excercise_db_id, which holds the
 * exercise's dbid. Methods read the exercise first and return false or null when it is missing. So
 * startExercise must run before the answer, pause and finish calls, and savePaper must run before
 * getExerciseData.
 */
package com.valrevio.kdtk.sqlite.dao;

import android.util.Log;

import com.cqtouch.tool.StringUtil;
import com.example.androidbase.beanmanager.SingleBean;
import com.example.androidbase.sqlite.LocalDbManager;
import com.example.androidbase.sqlite.entity.AndroidQuery;
import com.example.androidbase.sqlite.entity.ITableEntity;
import com.example.androidbase.sqlite.entity.WhereUnit;
import com.yt.ytdeep.client.dto.ExamPaperDTO;
import com.yt.ytdeep.client.dto.UserExcerciseDTO;
import com.valrevio.kdtk.exam.model.ExerciseData;
import com.valrevio.kdtk.sqlite.entity.ExcerciseEntity;
import com.valrevio.kdtk.sqlite.entity.PaperEntity;
import com.valrevio.kdtk.sqlite.entity.SelectionEntity;

import java.util.ArrayList;
import java.util.List;

@SingleBean
public class ExamDAOImpl implements ExamDAO {

    /**
     * Creates the exercise row with every item still unanswered and no time used. It writes
     * through the same unfinished-exercise filter that the other methods read with, and returns
     * true unless saveOrUpdate yields -1 or throws.
     */
    @Override
    public boolean startExercise(Long paperId, String title, Integer excerType, Integer paperType, Long startTime, Long totalNum, Long courseId, Long userId) {
        ExcerciseEntity entity = new ExcerciseEntity();
        entity.setCourseId(courseId);
        entity.setExcerType(excerType);
        entity.setPaperId(paperId);
        entity.setPaperType(paperType);
        entity.setStartTime(startTime);
        entity.setTitle(title);
        entity.setTotalNum(totalNum);
        // unDoneNums counts down from totalNum as doneExamItem records new items; for example,
        // totalNum 20 starts at 20.
        entity.setUnDoneNums(totalNum);
        entity.setUserId(userId);
        entity.setUseTime(0l);
        try {
            // The id-is-null condition skips exercises that finishExcercise has already given an
            // id, so a finished attempt on the same paper is not targeted by this save.
            Long insertId = LocalDbManager.getInstance().saveOrUpdate(entity, new AndroidQuery(new WhereUnit("paper_id", paperId+""), new WhereUnit("user_id",userId+""), new WhereUnit("id", " is ", " null ")));
            return insertId != -1;
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), StringUtil.exceptionToString(e));
        }
        return false;
    }

    /**
     * Caches a paper row keyed by its id. Simulation begin and end are stored as the Long from
     * getTime(), or null when absent. Any exception from the save is swallowed, so the caller
     * cannot tell whether the paper was written; if it was not, getExerciseData later returns
     * null.
     */
    @Override
    public void savePaper(ExamPaperDTO examPaper) {
        PaperEntity paperEntity = new PaperEntity();
        paperEntity.setAllowedTime(examPaper.getAllowedTime());
        paperEntity.setComplexRate(examPaper.getComplexRate());
        paperEntity.setDifficulty(examPaper.getDifficulty());
        paperEntity.setExamItemIds(examPaper.getExamItemIds());
        paperEntity.setOriginalYear(examPaper.getOriginalYear());
        paperEntity.setPaperType(examPaper.getPaperType());
        paperEntity.setPrice(examPaper.getPrice());
        paperEntity.setFilePath(examPaper.getFilePath() != null ? examPaper.getFilePath() : null);
        paperEntity.setSimulationBegin(examPaper.getSimulationBegin() != null ? examPaper.getSimulationBegin().getTime() : null);
        paperEntity.setSimulationEnd(examPaper.getSimulationEnd() != null ? examPaper.getSimulationEnd().getTime() : null);
        paperEntity.setStatus(examPaper.getStatus());
        paperEntity.setTitle(examPaper.getTitle());
        paperEntity.setId(examPaper.getId());
        try {
            LocalDbManager.getInstance().saveOrUpdate(paperEntity, new AndroidQuery(new WhereUnit("id", examPaper.getId() + "")));
        } catch (Exception e) {
        }
    }

    @Override
    public boolean hasUnDoneExcercise(Long paperId, Long userId) {
        // A null paper id answers false without querying.
        if (paperId == null) {
            return false;
        }
        // Any matching row gives true; how many rows match is not checked.
        AndroidQuery excerciseQuery = new AndroidQuery(new WhereUnit("paper_id", paperId+""), new WhereUnit("user_id", userId+""), new WhereUnit("id", " is ", " null "));
        List<ExcerciseEntity> excercises = LocalDbManager.getInstance().querySingleTable(excerciseQuery, ExcerciseEntity.class);
        if (excercises == null || excercises.size() == 0) {
            return false;
        }
        return true;
    }

    @Override
    public boolean deleteExcercise(Long paperId, Long userId) {
        AndroidQuery excerciseQuery = new AndroidQuery(new WhereUnit("paper_id", paperId+""), new WhereUnit("user_id", userId+""), new WhereUnit("id", " is ", " null "));
        List<ExcerciseEntity> excercises = LocalDbManager.getInstance().querySingleTable(excerciseQuery, ExcerciseEntity.class);
        if (excercises == null || excercises.size() == 0) {
            return true;
        }
        // Answers are removed first. If their delete reports failure, the method returns false and
        // the exercise row stays, so answer rows are not left pointing at a removed exercise.
        AndroidQuery delSelectionQuery = new AndroidQuery(new WhereUnit("paper_id", paperId+""), new WhereUnit("excercise_db_id", excercises.get(0).getDbid()+""));
        boolean delResult = LocalDbManager.getInstance().del(SelectionEntity.class, delSelectionQuery);
        if(!delResult){
            return false;
        }
        // Deletes every row matching the filter, not only the first one whose answers were
        // removed.
        AndroidQuery delexcerciseQuery = new AndroidQuery(new WhereUnit("paper_id", paperId+""), new WhereUnit("user_id", userId+""), new WhereUnit("id", " is ", " null "));
        return LocalDbManager.getInstance().del(ExcerciseEntity.class, delexcerciseQuery);
    }

    /**
     * Closes the exercise by giving it the id excerciseId. After this the row no longer matches
     * the id-is-null filter, so hasUnDoneExcercise, getExerciseData and the answer methods stop
     * finding it. Returns false if no unfinished exercise exists.
     */
    @Override
    public boolean finishExcercise(Long paperId, Long excerciseId, Long submitTime, Long rightNum, Long userId) {
        AndroidQuery excerciseQuery = new AndroidQuery(new WhereUnit("paper_id", paperId+""), new WhereUnit("user_id", userId+""), new WhereUnit("id", " is ", " null "));
        List<ExcerciseEntity> excercises = LocalDbManager.getInstance().querySingleTable(excerciseQuery, ExcerciseEntity.class);
        if (excercises == null || excercises.size() == 0) {
            return false;
        }

        // Only id, submitTime, rightNum and unDoneNums are set on this entity. It is written
        // through the unfinished-exercise filter rather than by dbid.
        ExcerciseEntity excerciseEntity = new ExcerciseEntity();
        excerciseEntity.setId(excerciseId);
        excerciseEntity.setSubmitTime(submitTime);

        excerciseEntity.setRightNum(rightNum);
        excerciseEntity.setUnDoneNums(0L);

        try {
            Long insertId = LocalDbManager.getInstance().saveOrUpdate(excerciseEntity, excerciseQuery);
            return insertId != -1;
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), StringUtil.exceptionToString(e));
        }
        return false;
    }

    /**
     * Bundles the unfinished exercise, the cached paper and the answers given so far. Returns null
     * if either the exercise or the paper row is missing. The selection list is passed on as the
     * query returned it, so it may be empty.
     */
    @Override
    public ExerciseData getExerciseData(Long paperId, Long userId) {
        AndroidQuery excerciseQuery = new AndroidQuery(new WhereUnit("paper_id", paperId+""), new WhereUnit("user_id", userId+""), new WhereUnit("id", " is ", " null "));
        List<ExcerciseEntity> excercises = LocalDbManager.getInstance().querySingleTable(excerciseQuery, ExcerciseEntity.class);
        if (excercises == null || excercises.size() == 0) {
            return null;
        }
        ExcerciseEntity excercise = excercises.get(0);

        List<PaperEntity> paperList = LocalDbManager.getInstance().querySingleTable(new AndroidQuery(new WhereUnit("id", paperId+"")), PaperEntity.class);
        if (paperList == null || paperList.size() == 0) {
            return null;
        }
        PaperEntity paper = paperList.get(0);

        AndroidQuery selectionQuery = new AndroidQuery(new WhereUnit("paper_id", paperId+""), new WhereUnit("excercise_db_id", excercise.getDbid()+""));
        List<SelectionEntity> selections = LocalDbManager.getInstance().querySingleTable(selectionQuery, SelectionEntity.class);

        ExerciseData data = new ExerciseData();
        data.setExcercise(excercise);
        data.setPaper(paper);
        data.setSelections(selections);

        return data;
    }

    /**
     * Records the answer to one item. A first answer inserts a selection and lowers unDoneNums by
     * one; a repeat answer for the same item only overwrites the selection. Example: with totalNum
     * 10 and unDoneNums 10, answering item A gives 9, answering A again keeps 9, and answering
     * item B gives 8.
     */
    @Override
    public boolean doneExamItem(Long paperId, Long itemId, Long useTime, String answers, int score, int isRight, Long userId) {

        // A blank answer is refused before any database access, so it never counts as done.
        if (StringUtil.isBlank(answers)) {
            return false;
        }

        AndroidQuery excerciseQuery = new AndroidQuery(new WhereUnit("paper_id", paperId + ""), new WhereUnit("user_id", userId + ""), new WhereUnit("id", " is ", " null "));
        List<ExcerciseEntity> list = LocalDbManager.getInstance().querySingleTable(excerciseQuery, ExcerciseEntity.class);
        if (list == null || list.size() == 0) {
            return false;
        }

        SelectionEntity selectionEntity = new SelectionEntity();
        selectionEntity.setAnswer(answers);
        selectionEntity.setIsRight(isRight);

        selectionEntity.setItemId(itemId);
        selectionEntity.setPaperId(paperId);
        selectionEntity.setUseTime(useTime);
        selectionEntity.setScore(score);
        selectionEntity.setExcerciseDbId(list.get(0).getDbid());

        try {
            AndroidQuery query = new AndroidQuery(new WhereUnit("item_id", itemId+ ""), new WhereUnit("paper_id", paperId+""), new WhereUnit("excercise_db_id", "" + list.get(0).getDbid()));
            List<SelectionEntity> result = LocalDbManager.getInstance().querySingleTable(query, SelectionEntity.class);
            // Whether a selection exists for this item, paper and exercise dbid decides between
            // insert and update.
            boolean isSave = result == null || result.size() == 0;
            if (isSave) {// 新建selection
                List<ITableEntity> entitys = new ArrayList<>();
                entitys.add(selectionEntity);
                ExcerciseEntity excerciseEntity = new ExcerciseEntity();
                // The new count is derived from the value read above. The new selection and the
                // counter update go in one saveOrUpdates call, paired by position with the two
                // queries below.
                excerciseEntity.setUnDoneNums(list.get(0).getUnDoneNums() - 1);
                entitys.add(excerciseEntity);

                List<AndroidQuery> querys = new ArrayList<>();
                querys.add(new AndroidQuery(new WhereUnit("item_id", itemId+""), new WhereUnit("paper_id", paperId+""), new WhereUnit("excercise_db_id", "" + list.get(0).getDbid())));
                querys.add(excerciseQuery);
                return LocalDbManager.getInstance().saveOrUpdates(entitys, querys);
            } else { // 修改selection
                // For an existing selection, the answer, score, correctness and time are replaced,
                // and unDoneNums is left as it is.
                Long insertId = LocalDbManager.getInstance().saveOrUpdate(selectionEntity, query);
                return insertId != -1;
            }
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), StringUtil.exceptionToString(e));
        }
        return false;
    }

    /**
     * Removes the answer to one item and gives that item back to the undone count.
     */
    @Override
    public boolean cancelExamItem(Long paperId, Long itemId, Long userId) {
        AndroidQuery excerciseQuery = new AndroidQuery(new WhereUnit("paper_id", paperId+""), new WhereUnit("user_id", userId+""), new WhereUnit("id", " is ", " null "));
        List<ExcerciseEntity> list = LocalDbManager.getInstance().querySingleTable(excerciseQuery, ExcerciseEntity.class);
        if (list == null || list.size() == 0) {
            return false;
        }

        ExcerciseEntity excerciseEntity = new ExcerciseEntity();
        // Adding one is capped at totalNum, so the count never exceeds the number of items; for
        // example, unDoneNums 10 of totalNum 10 stays 10 instead of becoming 11.
        Long leftNum = list.get(0).getUnDoneNums() + 1;
        if (leftNum > list.get(0).getTotalNum()) {
            leftNum = list.get(0).getTotalNum();
        }

        AndroidQuery delSelectionQuery = new AndroidQuery(new WhereUnit("item_id", itemId+""), new WhereUnit("paper_id", paperId+""), new WhereUnit("excercise_db_id", list.get(0).getDbid()+""));
        boolean delSuccess = LocalDbManager.getInstance().del(SelectionEntity.class, delSelectionQuery);
        // The counter is written only after the selection delete reports success. A failed delete
        // leaves both rows untouched and returns false.
        if(delSuccess){
            excerciseEntity.setUnDoneNums(leftNum);
            try {
                return LocalDbManager.getInstance().saveOrUpdate(excerciseEntity, excerciseQuery) != -1;
            } catch (Exception e) {
                Log.e(getClass().getSimpleName(), StringUtil.exceptionToString(e));
            }
        }

        return false;
    }

    /**
     * Stores useTime as given, replacing the previous value rather than adding to it, so the
     * caller passes the total time spent so far.
     */
    @Override
    public boolean pauseExam(Long paperId, Long useTime, Long userId) {
        AndroidQuery excerciseQuery = new AndroidQuery(new WhereUnit("paper_id", paperId+""), new WhereUnit("user_id", userId+""), new WhereUnit("id", " is ", " null "));
        List<ExcerciseEntity> excercises = LocalDbManager.getInstance().querySingleTable(excerciseQuery, ExcerciseEntity.class);
        if (excercises == null || excercises.size() == 0) {
            return false;
        }

        ExcerciseEntity excerciseEntity = new ExcerciseEntity();
        excerciseEntity.setUseTime(useTime);
        try {
            Long insertId = LocalDbManager.getInstance().saveOrUpdate(excerciseEntity, excerciseQuery);
            return insertId != -1;
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), StringUtil.exceptionToString(e));
        }
        return false;
    }

    /**
     * Lists unfinished exercises for a user, highest dbid first. type must not be null, because
     * equals is called on it.
     */
    @Override
    public List<ExcerciseEntity> getUndoneExerciseList(Long userId,Long courseId,Integer type) {
        AndroidQuery excerciseQuery = null;
        // Simulation exercises are listed across all courses. Any other type lists this course's
        // exercises whose excer_type is not the simulation type.
        if(type.equals(UserExcerciseDTO.USEREXCERCISE_EXCERTYPE_SIMULATION))
            excerciseQuery = new AndroidQuery(new WhereUnit("user_id", userId+""), new WhereUnit("excer_type",  UserExcerciseDTO.USEREXCERCISE_EXCERTYPE_SIMULATION+""), new WhereUnit("id", " is ", " null "));
        else
            excerciseQuery = new AndroidQuery(new WhereUnit("course_id", courseId+""),new WhereUnit("user_id", userId+""),new WhereUnit("excer_type", " is not " ,  UserExcerciseDTO.USEREXCERCISE_EXCERTYPE_SIMULATION+""), new WhereUnit("id", " is ", " null "));
        excerciseQuery.setOrderBy(" order by dbid desc");
        return LocalDbManager.getInstance().querySingleTable(excerciseQuery, ExcerciseEntity.class);
    }

    /**
     * Overwrites or creates one item's answer and time. Unlike doneExamItem, it leaves score,
     * correctness and unDoneNums alone and skips the blank-answer check.
     */
    @Override
    public boolean updateSelection(Long paperId, Long itemId, Long useTime, Long userId, String answer) {
        AndroidQuery excerciseQuery = new AndroidQuery(new WhereUnit("paper_id", paperId+""), new WhereUnit("user_id", userId+""), new WhereUnit("id", " is ", " null "));
        List<ExcerciseEntity> list = LocalDbManager.getInstance().querySingleTable(excerciseQuery, ExcerciseEntity.class);
        if (list == null || list.size() == 0) {
            return false;
        }

        SelectionEntity selectionEntity = new SelectionEntity();
        selectionEntity.setItemId(itemId);
        selectionEntity.setAnswer(answer);
        selectionEntity.setPaperId(paperId);
        selectionEntity.setUseTime(useTime);
        selectionEntity.setExcerciseDbId(list.get(0).getDbid());

        try {
            // Matched on item, paper and exercise dbid, the same key doneExamItem uses, so both
            // methods edit one row per item.
            Long insertId = LocalDbManager.getInstance().saveOrUpdate(selectionEntity, new AndroidQuery(new WhereUnit("item_id", itemId+""), new WhereUnit("paper_id", paperId+""), new WhereUnit("excercise_db_id", "" + list.get(0).getDbid())));
            return insertId != -1;
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), StringUtil.exceptionToString(e));
        }
        return false;
    }
}
