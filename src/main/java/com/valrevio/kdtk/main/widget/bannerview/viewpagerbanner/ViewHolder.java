package com.valrevio.kdtk.main.widget.bannerview.viewpagerbanner;

import android.content.Context;
import android.view.View;

/**
 * Builds one banner page and binds an item to it.
 */
public interface ViewHolder<T> {
    View createView(Context context);

    void onBind(Context context, int position, T data);
}
