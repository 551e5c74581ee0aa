package com.valrevio.kdtk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.example.androidbase.beanmanager.BeanManager;
import com.valrevio.kdtk.exam.model.ExerciseData;
import com.valrevio.kdtk.sqlite.dao.ExamDAOImpl;
import com.valrevio.kdtk.sqlite.entity.SelectionEntity;
import com.yt.ytdeep.client.dto.ExamPaperDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
