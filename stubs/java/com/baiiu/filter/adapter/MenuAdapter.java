// Stand-in for DropDownMenu (com.baiiu.filter.adapter.MenuAdapter), not served by Maven Central: tells a
// DropDownMenu how many menus it has, their titles, and the view each menu drops down.
package com.baiiu.filter.adapter;

import android.view.View;
import android.widget.FrameLayout;

public interface MenuAdapter {
    int getMenuCount();

    String getMenuTitle(int position);

    /** Space in pixels left below the dropped-down view. */
    int getBottomMargin(int position);

    View getView(int position, FrameLayout parentContainer);
}
