/*
 * Carries one int type to event subscribers; it is set only by the constructor.
 */
package com.valrevio.kdtk.main.model.busevent;

import com.valrevio.kdtk.core.model.EventModel;

/**
 * vip信息
 */
public class VipContentEvent  implements EventModel {

  private int type;

  public int getType() {
    return type;
  }

  public VipContentEvent(int type) {
    this.type = type;
  }
}
