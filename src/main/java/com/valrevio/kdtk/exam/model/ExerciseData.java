/*
 * Holds the local state of an unfinished exercise in three independent fields set through plain
 * setters. Nothing links them, so callers must keep the exercise record, its paper and the
 * answered selections consistent themselves.
 */
package com.valrevio.kdtk.exam.model;

import com.valrevio.kdtk.sqlite.entity.ExcerciseEntity;
import com.valrevio.kdtk.sqlite.entity.PaperEntity;
import com.valrevio.kdtk.sqlite.entity.SelectionEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 一次未完成练习的本地数据: 练习记录、试卷和已答的题。
 */
public class ExerciseData implements Serializable {

    private ExcerciseEntity excercise;

    private PaperEntity paper;

    /**
     * Null until setSelections is called; the list is stored as given, so it is shared with the
     * caller.
     */
    private List<SelectionEntity> selections;

    public ExcerciseEntity getExcercise() {
        return excercise;
    }

    public void setExcercise(ExcerciseEntity excercise) {
        this.excercise = excercise;
    }

    public PaperEntity getPaper() {
        return paper;
    }

    public void setPaper(PaperEntity paper) {
        this.paper = paper;
    }

    public List<SelectionEntity> getSelections() {
        return selections;
    }

    public void setSelections(List<SelectionEntity> selections) {
        this.selections = selections;
    }
}
