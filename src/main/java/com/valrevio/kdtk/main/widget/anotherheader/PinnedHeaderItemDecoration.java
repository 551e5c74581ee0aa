/*
 * On every overlay draw, finds the nearest header row at or above the first visible child and
 * binds it into one cached ViewHolder sized to the list width. It then draws that row at the list
 * top, shifted up when the next visible header overlaps it. The drawn bounds go into pinnedRect,
 * which a touch listener added on the first overlay draw uses to route gestures to the listener.
 * An adapter data observer clears the cached position, so any data change forces a rebind.
 */
package com.valrevio.kdtk.main.widget.anotherheader;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.valrevio.kdtk.main.widget.anotherheader.callback.OnHeaderClickListener;

/**
 * 列表的悬浮标题：itemViewType 为 pinnedHeaderType 的行是分组标题，滚过顶部后当前组的标题画在列表顶上，
 * 下一组标题上来时把它顶走；点击、长按、双击悬浮标题告知 OnHeaderClickListener。
 * 可在每个标题行下画一条分割线（dividerId 的图）。用 Builder 创建。
 */
public class PinnedHeaderItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Compared with adapter.getItemViewType to find header rows. It is also the view type used to
     * create the cached pinned holder.
     */
    private final int pinnedHeaderType;
    /**
     * 0 means no drawable is loaded, even when the divider is enabled.
     */
    private final int dividerId;
    private final boolean enableDivider;
    private final OnHeaderClickListener headerClickListener;

    private boolean disableDrawHeader;
    /**
     * Loaded lazily by getDivider, because a Context is only available once a RecyclerView is
     * passed in.
     */
    private Drawable divider;

    /**
     * A single holder, created once and rebound for whichever header is pinned.
     */
    private RecyclerView.ViewHolder pinnedHolder;
    /**
     * Adapter position currently bound into pinnedHolder. NO_POSITION forces a rebind on the next
     * draw.
     */
    private int pinnedPosition = RecyclerView.NO_POSITION;
    private RecyclerView.Adapter observedAdapter;
    /**
     * Every kind of change notification resets the cached position, because the same position may
     * now hold different data.
     */
    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            pinnedPosition = RecyclerView.NO_POSITION;
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            pinnedPosition = RecyclerView.NO_POSITION;
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            pinnedPosition = RecyclerView.NO_POSITION;
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            pinnedPosition = RecyclerView.NO_POSITION;
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            pinnedPosition = RecyclerView.NO_POSITION;
        }
    };
    /**
     * Area of the last drawn pinned header, in list coordinates. It is empty when nothing was
     * drawn, so touches then pass through to the list.
     */
    private final Rect pinnedRect = new Rect();
    /**
     * The list that already has the touch listener. It stops a second listener being added on
     * every draw.
     */
    private RecyclerView attachedTo;

    private PinnedHeaderItemDecoration(Builder builder) {
        this.pinnedHeaderType = builder.pinnedHeaderType;
        this.dividerId = builder.dividerId;
        this.enableDivider = builder.enableDivider;
        this.headerClickListener = builder.headerClickListener;
    }

    /**
     * true 时不画悬浮标题（分组标题仍随列表滚动）
     */
    public void disableDrawHeader(boolean disable) {
        this.disableDrawHeader = disable;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Calling getDivider first, with short-circuit evaluation, ensures divider is non-null
        // before its height is read. The gap is reserved under header rows only.
        if (isHeader(parent, parent.getChildAdapterPosition(view)) && getDivider(parent) != null) {
            outRect.bottom = divider.getIntrinsicHeight();
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (getDivider(parent) == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isHeader(parent, parent.getChildAdapterPosition(child))) {
                // The divider fills the gap that getItemOffsets reserved directly below each
                // visible header row.
                int top = child.getBottom();
                divider.setBounds(child.getLeft(), top, child.getRight(), top + divider.getIntrinsicHeight());
                divider.draw(c);
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Done here because onDrawOver is the first point where this decoration receives its
        // RecyclerView.
        listenHeaderTouch(parent);
        // Cleared before the early returns so that an old rect cannot capture touches when no
        // header is drawn.
        pinnedRect.setEmpty();
        if (disableDrawHeader || parent.getChildCount() == 0) {
            return;
        }
        // Walks back from the first laid-out child to the nearest header. For example, a first
        // child at 7 with headers at 0 and 5 pins 5. A first child at NO_POSITION skips the loop.
        int firstPosition = parent.getChildAdapterPosition(parent.getChildAt(0));
        int headerPosition = RecyclerView.NO_POSITION;
        for (int p = firstPosition; p >= 0; p--) {
            if (isHeader(parent, p)) {
                headerPosition = p;
                break;
            }
        }
        if (headerPosition == RecyclerView.NO_POSITION) {
            return;
        }
        View header = getPinnedView(parent, headerPosition);
        // 下一个标题行顶上来时，悬浮标题跟着上移
        int offset = 0;
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The loop starts at child 1 because child 0 is the row under the pinned header. With
            // a header 60 px tall and the next header's top at 40, offset = 40 - 60 = -20, so the
            // pinned header is pushed up by 20 px.
            if (isHeader(parent, parent.getChildAdapterPosition(child)) && child.getTop() < header.getHeight()) {
                offset = child.getTop() - header.getHeight();
                break;
            }
        }
        c.save();
        // Horizontally it starts at the left padding. Vertically it starts at the list's top edge
        // plus offset; top padding is not added.
        c.translate(parent.getPaddingLeft(), offset);
        header.draw(c);
        c.restore();
        // Matches the drawn area exactly, including any part pushed above the top by a negative
        // offset, so touch hits line up with what is shown.
        pinnedRect.set(parent.getPaddingLeft(), offset, parent.getPaddingLeft() + header.getWidth(), offset + header.getHeight());
    }

    private boolean isHeader(RecyclerView parent, int position) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        // False for a missing adapter, NO_POSITION, or a position outside the item range.
        return adapter != null && position >= 0 && position < adapter.getItemCount()
                && adapter.getItemViewType(position) == pinnedHeaderType;
    }

    private Drawable getDivider(RecyclerView parent) {
        // Loading is retried on each call while the drawable is still null.
        if (enableDivider && divider == null && dividerId != 0) {
            divider = ContextCompat.getDrawable(parent.getContext(), dividerId);
        }
        // With the divider disabled this returns null even if a drawable was loaded earlier.
        return enableDivider ? divider : null;
    }

    @SuppressWarnings("unchecked")
    private View getPinnedView(RecyclerView parent, int position) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (pinnedHolder == null) {
            pinnedHolder = adapter.createViewHolder(parent, pinnedHeaderType);
        }
        // When the list's adapter is swapped, the observer moves to the new adapter and the cached
        // position is cleared so the holder is rebound.
        if (observedAdapter != adapter) {
            if (observedAdapter != null) {
                observedAdapter.unregisterAdapterDataObserver(dataObserver);
            }
            adapter.registerAdapterDataObserver(dataObserver);
            observedAdapter = adapter;
            pinnedPosition = RecyclerView.NO_POSITION;
        }
        // Binds only when the pinned position changes, so scrolling within one group reuses the
        // already bound and measured view.
        if (pinnedPosition != position) {
            adapter.bindViewHolder(pinnedHolder, position);
            pinnedPosition = position;
            View view = pinnedHolder.itemView;
            // The same width as the area starting at the left-padding translate in onDrawOver.
            int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // A positive fixed height from the layout params is used exactly. Negative values such
            // as match_parent or wrap_content are measured as UNSPECIFIED, so the row takes its
            // content height.
            int heightSpec = lp != null && lp.height > 0
                    ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec);
            // This code never adds the view to the list, so it must be measured and laid out here
            // before drawing. It is placed at the origin because the canvas translate positions
            // it.
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        return pinnedHolder.itemView;
    }

    /**
     * 在列表上监听触摸：落在悬浮标题上的点击、长按、双击交给 headerClickListener
     */
    private void listenHeaderTouch(final RecyclerView parent) {
        // Runs once per list. Without a listener, no touch listener is added at all.
        if (attachedTo == parent || headerClickListener == null) {
            return;
        }
        attachedTo = parent;
        final GestureDetector detector = new GestureDetector(parent.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                View view = pinnedHolder.itemView;
                // Reports the header root view, its id, and the adapter position currently bound
                // into the pinned holder.
                headerClickListener.onHeaderClick(view, view.getId(), pinnedPosition);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View view = pinnedHolder.itemView;
                headerClickListener.onHeaderLongClick(view, view.getId(), pinnedPosition);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                View view = pinnedHolder.itemView;
                headerClickListener.onHeaderDoubleClick(view, view.getId(), pinnedPosition);
                return true;
            }
        });
        parent.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Touches outside the pinned area go to the list as usual. Inside it the gesture
                // is intercepted, so rows under the header do not receive it.
                if (pinnedRect.isEmpty() || !pinnedRect.contains((int) e.getX(), (int) e.getY())) {
                    return false;
                }
                // The first event is fed to the detector here because, once intercepted, the rest
                // of the gesture goes to onTouchEvent instead.
                detector.onTouchEvent(e);
                return true;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                detector.onTouchEvent(e);
            }
        });
    }

    /**
     * Only the header view type is required. The divider defaults to off and the click listener to
     * none.
     */
    public static class Builder {
        private final int pinnedHeaderType;
        private int dividerId;
        private boolean enableDivider;
        private OnHeaderClickListener headerClickListener;

        public Builder(int pinnedHeaderType) {
            this.pinnedHeaderType = pinnedHeaderType;
        }

        public Builder setDividerId(int dividerId) {
            this.dividerId = dividerId;
            return this;
        }

        public Builder enableDivider(boolean enableDivider) {
            this.enableDivider = enableDivider;
            return this;
        }

        public Builder setHeaderClickListener(OnHeaderClickListener headerClickListener) {
            this.headerClickListener = headerClickListener;
            return this;
        }

        public PinnedHeaderItemDecoration create() {
            return new PinnedHeaderItemDecoration(this);
        }
    }
}
