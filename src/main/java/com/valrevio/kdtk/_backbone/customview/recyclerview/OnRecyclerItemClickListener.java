/*
 * Callback for a row click, given the clicked view and its adapter position.
 */
package com.valrevio.kdtk._backbone.customview.recyclerview;

import android.view.View;

/**
 * RecyclerView 列表项点击
 */
public interface OnRecyclerItemClickListener {

    void onClick(View view, int position);
}
