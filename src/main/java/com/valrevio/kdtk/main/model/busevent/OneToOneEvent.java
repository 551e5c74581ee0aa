/*
 * Immutable pair of an apply college code and an apply major code sent as an event; both are set
 * only by the constructor, and nothing checks them for null.
 */
package com.valrevio.kdtk.main.model.busevent;

import com.valrevio.kdtk.core.model.EventModel;

/**
 * 一对一事件
 */
public class OneToOneEvent implements EventModel {
  private String applyCollegeCode;
  private String applyMajorCode;


  public String getApplyCollegeCode() {
    return applyCollegeCode;
  }

  public String getApplyMajorCode() {
    return applyMajorCode;
  }

  public OneToOneEvent(String applyCollegeCode, String applyMajorCode) {
    this.applyCollegeCode = applyCollegeCode;
    this.applyMajorCode = applyMajorCode;
  }
}
