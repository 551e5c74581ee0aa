/*
 * Tests LoadMoreRecyclerAdapter through a small subclass of string rows inside a real RecyclerView
 * with a LinearLayoutManager. The view is measured and laid out by hand, since no window does it,
 * and the load-more callback only counts its calls. The expected sequence is no footer while
 * empty, one load when the footer comes into view, no repeat until loadMoreComplete(true), and no
 * footer or further loads after loadMoreComplete(false).
 */
package com.valrevio.kdtk._backbone;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrevio.kdtk._backbone.customview.recyclerview.ClickableViewHolder;
import com.valrevio.kdtk._backbone.customview.recyclerview.LoadMoreRecyclerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoadMoreRecyclerAdapterTest {

    /**
     * Rows supplies only the plain rows; getItemCount and the footer slot come from the base
     * class, so two items give a count of 3 with the footer at position 2.
     */
    static final class Rows extends LoadMoreRecyclerAdapter<ClickableViewHolder> {
        final List<String> items = new ArrayList<>();

        @Override
        public int getPlainItemCount() {
            return items.size();
        }

        @Override
        public ClickableViewHolder onCreatePlainViewHolder(ViewGroup parent, int viewType) {
            return new ClickableViewHolder(new TextView(parent.getContext()), null) {
            };
        }

        @Override
        public void onBindPlainViewHolder(ClickableViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(items.get(position));
        }
    }

    /**
     * Measures and lays out at an exact 480×2000 px; without a size the RecyclerView binds no
     * rows, so the footer would never come on screen.
     */
    private static void layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
    }

    @Test
    public void footerLoadsOnceUntilCompleteAndGoesWhenNoMore() {
        Context ctx = RuntimeEnvironment.getApplication();
        RecyclerView rv = new RecyclerView(ctx);
        rv.setLayoutManager(new LinearLayoutManager(ctx));
        Rows adapter = new Rows();
        rv.setAdapter(adapter);
        // A one-element array, so the lambda can change a counter it captures.
        int[] loads = {0};
        adapter.enableLoadMore(rv, () -> loads[0]++);

        // no rows yet: no footer
        assertEquals(0, adapter.getItemCount());
        adapter.items.add("a");
        adapter.items.add("b");
        adapter.notifyDataSetChanged();
        assertEquals(3, adapter.getItemCount());
        assertEquals(LoadMoreRecyclerAdapter.VIEW_TYPE_FOOTER, adapter.getItemViewType(2));

        // the footer is on screen: one load, not repeated while it runs
        layout(rv);
        rv.scrollBy(0, 10);
        // All rows fit in the 2000 px height, so the footer is already shown; the count stays at 1
        // across the scroll and the second layout because a load is still running.
        layout(rv);
        assertEquals(1, loads[0]);

        // a full page arrived: the next scroll to the footer loads again
        adapter.items.add("c");
        // The footer is still in view, so after loadMoreComplete(true) a relayout alone starts the
        // second load.
        adapter.loadMoreComplete(true);
        adapter.notifyDataSetChanged();
        layout(rv);
        assertEquals(2, loads[0]);

        // a short page: no footer, no more loads
        adapter.loadMoreComplete(false);
        // Three plain rows and no footer slot, so the count equals the rows once there is nothing
        // more to load.
        assertEquals(3, adapter.getItemCount());
        layout(rv);
        rv.scrollBy(0, 10);
        // Scrolling to the end no longer calls the callback; the count stays at 2.
        assertEquals(2, loads[0]);
    }
}
