/*
 * Builds the subject tabs of the wrong-question pager as plain TextViews, one for each page of the
 * ViewPager's adapter. Binding reads the titles from that pager adapter and compares the position
 * with the base class's current indicator position. A tab click moves the pager to that page.
 */
package com.valrevio.kdtk.main.body.personal.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.widget.recycletab.core.NormalRecyclerTabLayout;

/**
 * 错题本的科目页签：一页一个页签，标题取自 WrongQuestionPagerAdapter 的页标题，当前页用主题色，点页签翻到该页
 */
public class WrongQuestionNormalTabAdapter extends NormalRecyclerTabLayout.Adapter<WrongQuestionNormalTabAdapter.ViewHolder> {

    public WrongQuestionNormalTabAdapter(ViewPager viewPager) {
        super(viewPager);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tab = new TextView(parent.getContext());
        // 12 dp of padding in pixels, for example 36 at density 3.0.
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        tab.setPadding(padding, padding, padding, padding);
        tab.setGravity(Gravity.CENTER);
        // setTextSize without a unit uses sp, so the size follows the user's font scale.
        tab.setTextSize(15);
        tab.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(tab);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // getItemCount returns 0 while the pager has no adapter, so onBind is only called when
        // getAdapter is non-null.
        holder.title.setText(getViewPager().getAdapter().getPageTitle(position));
        boolean selected = position == getCurrentIndicatorPosition();
        holder.title.setTextColor(holder.title.getResources().getColor(
                selected ? R.color.colorPrimary : R.color.appMainTextBlackThree));
    }

    @Override
    public int getItemCount() {
        PagerAdapter pagerAdapter = getViewPager().getAdapter();
        return pagerAdapter == null ? 0 : pagerAdapter.getCount();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks on a tab whose position is no longer valid, for example during a data
                    // change, are ignored.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        getViewPager().setCurrentItem(position);
                    }
                }
            });
        }
    }
}
