/*
 * Supplies a drop-down filter menu with one tab per title, each opening a single-choice text list
 * drawn from the matching entry of items. The menu widget asks for the count and titles, then
 * calls getView for a tab's panel. Tapping a row forwards the tab index and the row text to the
 * listener given at construction. Titles and items are matched by index, so items must hold at
 * least as many lists as titles has entries.
 */
package com.valrevio.kdtk.main.body.course;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.baiiu.filter.adapter.MenuAdapter;
import com.baiiu.filter.adapter.SimpleTextAdapter;
import com.baiiu.filter.interfaces.OnFilterDoneListener;
import com.baiiu.filter.interfaces.OnFilterItemClickListener;
import com.baiiu.filter.typeview.SingleListView;
import com.baiiu.filter.util.UIUtil;
import com.baiiu.filter.view.FilterCheckedTextView;
import com.valrevio.kdtk.R;

import java.util.List;

public final class CourseFilterDropDownMenuAdapter implements MenuAdapter {
    private final Context context;
    /**
     * Replaceable through setTitles; getMenuCount and getMenuTitle read this field on each call,
     * so they report from the latest list.
     */
    private List<String> titles;
    private List<List<String>> items;
    private OnFilterDoneListener onFilterDoneListener;

    /**
     *
     * @param context 上下文内容引用
     * @param titles 筛选标题列表
     * @param items 筛选内容列表
     * @param onFilterDoneListener 筛选动作回调监听回调
     */
    public CourseFilterDropDownMenuAdapter(Context context, List<String> titles, List<List<String>> items,
                                           OnFilterDoneListener onFilterDoneListener) {
        this.context = context;
        this.titles = titles;
        this.items = items;
        this.onFilterDoneListener = onFilterDoneListener;
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    @Override
    public int getMenuCount() {
        return titles.size();
    }

    @Override
    public String getMenuTitle(int position) {
        return titles.get(position);
    }

    /**
     * item间距
     *
     * @param position item position
     * @return item间距
     */
    @Override
    public int getBottomMargin(int position) {
        // Every tab gets the same margin from the dimension resource; position is not used.
        return context.getResources().getDimensionPixelSize(R.dimen.item_margin_1x);
    }

    @Override
    public View getView(int position, FrameLayout parentContainer) {
        return createSingleListView(position);
    }

    /**
     * Builds a new list view on each call. filterPosition is captured by the click listener, so
     * each row click reports which tab it came from.
     */
    private View createSingleListView(final int filterPosition) {
        SingleListView<String> singleListView = new SingleListView<String>(context)
                .adapter(new SimpleTextAdapter<String>(null, context) {
                    @Override
                    public String provideText(String string) {
                        return string;
                    }

                    @Override
                    protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
                        int dp = UIUtil.dp(context, 15);
                        checkedTextView.setBackgroundColor(context.getResources().getColor(R.color.white));
                        checkedTextView.setPadding(dp, dp, 0, dp);
                    }
                })
                .onItemClick(new OnFilterItemClickListener<String>() {
                    @Override
                    public void onItemClick(String item) {
                        onFilterDone(filterPosition, item);
                    }
                });

        // Shows the strings at the same index as the tab, so tab 1 lists the entries of
        // items.get(1).
        singleListView.setList(items.get(filterPosition), -1);
        singleListView.setDivider(context.getResources().getDrawable(R.drawable.shape_bg_line));
        singleListView.setDividerHeight(1);
        return singleListView;
    }

    private void onFilterDone(int filterPosition, String item) {
        if (onFilterDoneListener != null) {
            // The third argument is always an empty string; only the tab index and the tapped text
            // carry the choice.
            onFilterDoneListener.onFilterDone(filterPosition, item, "");
        }
    }
}
