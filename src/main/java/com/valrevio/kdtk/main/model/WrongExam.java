/*
 * Groups wrong-question entries into three lists, each with a getter that returns a new empty list
 * when its field is null, so changes made to such a list are not kept.
 */
package com.valrevio.kdtk.main.model;

import java.util.ArrayList;
import java.util.List;

public class WrongExam {
    private List<WrongQuestionTop> unifiedSubjects;//全国统考(精选课+司法)
    private List<WrongQuestionTop> collegeSubjects;//院校范围

    private List<WrongQuestionTop> counselBooks;//考研辅导书

    public List<WrongQuestionTop> getUnifiedSubjects() {
        return unifiedSubjects == null ? new ArrayList<WrongQuestionTop>() :unifiedSubjects;
    }

    public List<WrongQuestionTop> getCollegeSubjects() {
        return collegeSubjects == null ? new ArrayList<WrongQuestionTop>() : collegeSubjects;
    }

    public List<WrongQuestionTop> getCounselBooks() {
        return counselBooks == null ? new ArrayList<WrongQuestionTop>() : counselBooks;
    }

}
