/*
 * A dropdown PopupWindow holding a vertical list of icon-and-text rows, 150dp wide and as tall as
 * its rows. Each MenuItem owns its TextView and acts as that view's click listener. addMenuItem
 * appends the item to the list and its view to the layout at 44dp high, so rows appear in
 * insertion order. show() drops the window below an anchor view.
 */
package com.valrevio.kdtk.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valrevio.kdtk.util.DensityUtil2;
import com.valrevio.kdtk.util.DrawableUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题栏"更多"按钮下弹出的菜单: 一列带图标的菜单项(MenuItem), 按加入的顺序排列。
 */
public class MenuPopup extends PopupWindow {

    private final LinearLayout itemsLayout;
    private final List<MenuItem> items = new ArrayList<MenuItem>();

    public MenuPopup(Context context) {
        super(context);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        itemsLayout.setBackgroundColor(Color.parseColor("#333333"));
        setContentView(itemsLayout);
        setWidth(DensityUtil2.dipToPixels(context.getResources(), 150));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable, the popup takes key events and can be dismissed
        // by a touch outside it. The transparent background leaves the layout's dark colour as the
        // visible one.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void addMenuItem(MenuItem item) {
        items.add(item);
        itemsLayout.addView(item.getView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil2.dipToPixels(itemsLayout.getResources(), 44)));
    }

    public int getMenuItemCount() {
        return items.size();
    }

    /**
     * 在anchor下方弹出, 偏移x, y
     */
    public void show(View anchor, int x, int y) {
        showAsDropDown(anchor, x, y);
    }

    /**
     * 一个菜单项: 图标加文字, 点击时调onClick; tag可存菜单项自己的状态
     */
    public abstract static class MenuItem implements View.OnClickListener {

        private final TextView view;
        /**
         * State owned by the caller; the menu itself never reads it.
         */
        private Object tag;

        /**
         * itemId不为0时作为菜单项视图的id
         */
        public MenuItem(Context context, int itemId) {
            view = new TextView(context);
            if (itemId != 0) {
                view.setId(itemId);
            }
            int padding = DensityUtil2.dipToPixels(context.getResources(), 12);
            view.setPadding(padding, 0, padding, 0);
            view.setTextColor(Color.WHITE);
            // The item is its own click listener, so a subclass's onClick receives this TextView
            // as v.
            view.setOnClickListener(this);
        }

        public View getView() {
            return view;
        }

        public void setIcon(int drawableId) {
            DrawableUtil.setDrawables(view, drawableId);
        }

        public void setTitle(String title) {
            view.setText(title);
        }

        public void setGravity(int gravity) {
            // CENTER_VERTICAL is always OR-ed in so the text stays centred in the row's height
            // whatever horizontal gravity is passed; Gravity.LEFT becomes left and vertically
            // centred.
            view.setGravity(gravity | android.view.Gravity.CENTER_VERTICAL);
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }

        public Object getTag() {
            return tag;
        }
    }
}
