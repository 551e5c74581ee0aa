/*
 * Carries a single int index to event subscribers; it is fixed at construction.
 */
package com.valrevio.kdtk.main.model.busevent;

import com.valrevio.kdtk.core.model.EventModel;

public class JumpEvent implements EventModel {
    private int index;

    public JumpEvent(int index) {
        this.index = index;
    }
    public int getIndex() {
        return index;
    }
}
