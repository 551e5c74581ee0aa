package com.valrevio.kdtk.main.widget.bottomsheet.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 底部弹层列表里的一行
 */
public class SheetHolder extends RecyclerView.ViewHolder {

    public SheetHolder(View itemView) {
        super(itemView);
    }
}
