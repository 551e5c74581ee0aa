package com.valrevio.kdtk.main.widget.anotherheader.callback;

import android.view.View;

/**
 * 悬浮标题被点击、长按、双击时回调：view 为标题视图，id 为其 id，position 为标题在列表中的位置
 */
public interface OnHeaderClickListener {
    void onHeaderClick(View view, int id, int position);

    void onHeaderLongClick(View view, int id, int position);

    void onHeaderDoubleClick(View view, int id, int position);
}
