/*
 * Declares four Presenter searches. Three take a keyword and one takes college and major codes.
 * All report to one View callback that takes a list of Subject.
 */
package com.valrevio.kdtk.main.module.contract;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.Subject;

import java.util.List;

public interface SearchSubjectResultContract extends BaseContract {

  interface View extends BaseContract.View {

    void updateSearchResult(List<Subject> subjectList);

  }

  interface Presenter extends BaseContract.Presenter {

    void searchSubject(String keyword);

    void searchByConditionSubject(String collegeCode,String collegeMajorCode);

    void searchCanKaoShu(String keyword);

    void searchNoTKSubject(String  keyword);
  }

}
