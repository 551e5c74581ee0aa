package com.valrevio.kdtk.main.widget.bottomsheet.base;

import android.view.View;

/**
 * 底部弹层的头部或底部区域
 */
public class HeaderHolder {

    public final View itemView;

    public HeaderHolder(View itemView) {
        this.itemView = itemView;
    }
}
