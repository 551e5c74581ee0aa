/*
 * Carries a single VIP flag to event subscribers; the flag is fixed when the event is built.
 */
package com.valrevio.kdtk.main.model.busevent;

import com.valrevio.kdtk.core.model.EventModel;

/**
 * vip信息
 */
public class VipInfoEvent  implements EventModel {

  private boolean isVip;

  public boolean isVip() {
    return isVip;
  }

  public VipInfoEvent(boolean vip) {
    isVip = vip;
  }
}
