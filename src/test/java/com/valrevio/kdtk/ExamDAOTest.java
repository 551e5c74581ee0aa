package com.valrevio.kdtk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.example.androidbase.beanmanager.BeanManager;
import com.example.androidbase.sqlite.LocalDbManager;
import com.example.androidbase.sqlite.entity.AndroidQuery;
import com.example.androidbase.sqlite.entity.WhereUnit;
import com.valrevio.kdtk.exam.model.ExerciseData;
import com.valrevio.kdtk.sqlite.dao.ExamDAOImpl;
import com.valrevio.kdtk.sqlite.entity.ExcerciseEntity;
import com.valrevio.kdtk.sqlite.entity.SelectionEntity;
import com.yt.ytdeep.client.dto.ExamPaperDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * sqlite/dao/ExamDAOImpl (a @SingleBean the boot registers) on LocalDbManager: an unfinished exercise
 * counts each item once, a changed answer replaces the first, and finishing takes it out of the
 * unfinished set.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamDAOTest {

    @Test
    public void answersCountOnceAndFinishingClosesTheExercise() {
        ExamDAOImpl dao = BeanManager.getBean(ExamDAOImpl.class);
        assertNotNull(dao);
        Long paperId = 5005L;
        Long userId = 42L;
        ExamPaperDTO paper = new ExamPaperDTO();
        paper.setId(paperId);
        paper.setTitle("模拟卷");
        dao.savePaper(paper);

        assertTrue(dao.startExercise(paperId, "模拟卷", 1, 1, 1000L, 3L, 9L, userId));
        assertTrue(dao.hasUnDoneExcercise(paperId, userId));

        assertTrue(dao.doneExamItem(paperId, 100L, 10L, "A", 2, 0, userId));
        // a new answer to the same item replaces the first and does not count the item again
        assertTrue(dao.doneExamItem(paperId, 100L, 12L, "B", 2, 1, userId));
        assertTrue(dao.doneExamItem(paperId, 101L, 8L, "C", 2, 1, userId));
        // a blank answer writes nothing
        assertFalse(dao.doneExamItem(paperId, 102L, 5L, " ", 2, 1, userId));

        ExerciseData data = dao.getExerciseData(paperId, userId);
        assertEquals(Long.valueOf(1), data.getExcercise().getUnDoneNums());
        assertEquals("模拟卷", data.getPaper().getTitle());
        assertEquals(2, data.getSelections().size());
        for (SelectionEntity selection : data.getSelections()) {
            if (selection.getItemId() == 100L) {
                assertEquals("B", selection.getAnswer());
            }
        }

        assertTrue(dao.finishExcercise(paperId, 777L, 2000L, 2L, userId));
        assertFalse(dao.hasUnDoneExcercise(paperId, userId));
    }

    /**
     * A second attempt at a paper and another member's attempt keep to their own rows: a changed
     * answer, a cancelled one and a deleted attempt leave the finished attempt and the other member
     * as they were.
     */
    @Test
    public void eachAttemptKeepsToItsOwnRows() {
        ExamDAOImpl dao = BeanManager.getBean(ExamDAOImpl.class);
        Long paperId = 5006L;
        ExamPaperDTO paper = new ExamPaperDTO();
        paper.setId(paperId);
        dao.savePaper(paper);
        assertTrue(dao.startExercise(paperId, "真题", 1, 1, 1000L, 3L, 9L, 42L));
        assertTrue(dao.doneExamItem(paperId, 100L, 10L, "A", 2, 1, 42L));
        assertTrue(dao.finishExcercise(paperId, 778L, 2000L, 1L, 42L));

        assertTrue(dao.startExercise(paperId, "真题", 1, 1, 3000L, 3L, 9L, 42L));
        assertTrue(dao.startExercise(paperId, "真题", 1, 1, 3000L, 3L, 9L, 43L));
        assertTrue(dao.doneExamItem(paperId, 100L, 10L, "B", 2, 0, 42L));
        assertTrue(dao.doneExamItem(paperId, 100L, 12L, "C", 2, 0, 42L));
        assertEquals(1, dao.getExerciseData(paperId, 42L).getSelections().size());
        assertEquals(Long.valueOf(3), dao.getExerciseData(paperId, 43L).getExcercise().getUnDoneNums());

        assertTrue(dao.doneExamItem(paperId, 101L, 10L, "D", 2, 1, 43L));
        dao.cancelExamItem(paperId, 101L, 43L);
        assertEquals(Long.valueOf(3), dao.getExerciseData(paperId, 43L).getExcercise().getUnDoneNums());

        assertTrue(dao.deleteExcercise(paperId, 42L));
        List<SelectionEntity> kept = LocalDbManager.getInstance().querySingleTable(
                new AndroidQuery(new WhereUnit("paper_id", paperId + "")), SelectionEntity.class);
        assertEquals(1, kept.size());
        assertEquals("A", kept.get(0).getAnswer());
        assertEquals(1, LocalDbManager.getInstance().querySingleTable(new AndroidQuery(
                new WhereUnit("paper_id", paperId + ""), new WhereUnit("user_id", "42")), ExcerciseEntity.class).size());
    }
}
