package com.valrevio.kdtk.main.widget.bannerview.viewpagerbanner;

/**
 * Makes a new ViewHolder for each banner page.
 */
public interface HolderCreator {
    ViewHolder createViewHolder();
}
