/*
 * Wraps either a header title or a ChoiceAnswer as a row of a sectioned list, tagging each row
 * with a chapter id. equals is redefined around that chapter id and this class's own header flag.
 */
package com.valrevio.kdtk.main.model.event;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.valrevio.kdtk.core.util.ValueUtils;
import com.valrevio.kdtk.main.model.ChoiceAnswer;

public class ChoiceAnswerSection extends SectionEntity<ChoiceAnswer> {

  private String chapterId;
  /**
   * Own copy of the header flag, read by equals; the item constructor always sets it false.
   */
  private boolean isHeader;

  public ChoiceAnswerSection(boolean isHeader, String header, String chapterId) {
    super(isHeader, header);
    this.chapterId = chapterId;
    this.isHeader = isHeader;
  }

  public ChoiceAnswerSection(ChoiceAnswer t, String chapterId) {
    super(t);
    this.chapterId = chapterId;
    this.isHeader = false;
  }

  public String getChapterId() {
    return ValueUtils.nonNullString(chapterId);
  }

  public void setChapterId(String chapterId) {
    this.chapterId = chapterId;
  }

  /**
   * Same reference gives true. Another ChoiceAnswerSection is equal only if this one is a header
   * and both getChapterId values match, so header "3" equals item "3", but item "3" equals nothing
   * except itself. Other types go to SectionEntity's equals.
   */
  @Override
  public boolean equals(Object object) {
    boolean result = true;
    if (this != object) {
      if (object instanceof ChoiceAnswerSection) {
        ChoiceAnswerSection student = (ChoiceAnswerSection) object;
        // 业务逻辑哈 用id判断
        if (getChapterId().equals(student.getChapterId()) && isHeader) {
          return result;
        } else {
          result = false;
        }
      } else {
        result = super.equals(object);
      }
    }

    return result;
  }
}
