/*
 * Adds an optional footer row after the subclass's plain rows and drives paging from scrolling.
 * enableLoadMore stores the action and listens for scrolls, and checkLoadMore calls the action
 * once the footer comes into view. The loading flag then blocks repeat calls until
 * loadMoreComplete or refreshComplete clears it. hasFooter is recomputed on every call, so item
 * count, view type and binding all follow one rule. Pull-to-refresh is optional and shares only
 * the loading flag.
 */
package com.valrevio.kdtk._backbone.customview.recyclerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * 带"加载更多"的列表适配器：子类只管普通行（getPlainItemCount / onCreatePlainViewHolder /
 * onBindPlainViewHolder）。enableLoadMore 之后，有普通行且还有更多数据时列表末尾多一行底部加载项
 * （view type 424242）；滑到它时调用加载动作，数据到达后调用方以 loadMoreComplete(还有更多) 结束本次加载。
 */
public abstract class LoadMoreRecyclerAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 底部加载项的 view type
     */
    public static final int VIEW_TYPE_FOOTER = 424242;

    private Action0 loadMoreAction;

    /**
     * This starts true, so the footer appears as soon as load-more is enabled and there are rows.
     */
    private boolean hasMore = true;

    /**
     * This is true from the moment the load action is called until loadMoreComplete or
     * refreshComplete runs. While it is true, scrolling triggers nothing.
     */
    private boolean loading;

    /**
     * 没有更多时是否仍留着底部项，显示 endText
     */
    private boolean showEnd;

    private String endText;

    private PtrFrameLayout ptrFrame;

    public abstract int getPlainItemCount();

    public abstract VH onCreatePlainViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindPlainViewHolder(VH holder, int position);

    /**
     * 普通行的 view type，默认 0
     */
    public int getPlainItemViewType(int position) {
        return 0;
    }

    /**
     * 下拉刷新：列表在顶部时可以下拉，松手后调用 action（从第一页重新加载）；数据到达后调用方以
     * refreshComplete() 结束刷新
     */
    public void enablePtr(PtrFrameLayout ptr, Action1<PtrFrameLayout> action) {
        ptrFrame = ptr;
        ptr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                action.call(frame);
            }
        });
    }

    /**
     * 下拉刷新结束：收起刷新头，结束进行中的加载
     */
    public void refreshComplete() {
        // Clearing the flag lets the next scroll to the footer call the load action again, even if
        // an earlier load never completed.
        loading = false;
        if (ptrFrame != null) {
            ptrFrame.refreshComplete();
        }
    }

    /**
     * 滑到列表末尾的底部加载项时调用 action
     */
    public void enableLoadMore(RecyclerView recyclerView, Action0 action) {
        loadMoreAction = action;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                checkLoadMore(rv);
            }
        });
        // The footer depends on loadMoreAction, so setting it can change the item count and the
        // whole list is refreshed.
        notifyDataSetChanged();
    }

    /**
     * 结束本次加载；hasMore 为 false 时不再显示底部加载项，也不再加载
     */
    public void loadMoreComplete(boolean hasMore) {
        // Footer presence is compared before and after, so the list is notified only when the
        // footer row appears or disappears. For example, hasMore going from true to false with
        // showEnd false removes it.
        boolean footerBefore = hasFooter();
        loading = false;
        this.hasMore = hasMore;
        if (footerBefore != hasFooter()) {
            notifyDataSetChanged();
        }
    }

    /**
     * 同 loadMoreComplete(hasMore)；showEnd 为 true 时没有更多后底部项留着，显示 endText
     */
    public void loadMoreComplete(boolean hasMore, boolean showEnd, String endText) {
        boolean footerBefore = hasFooter();
        this.showEnd = showEnd;
        this.endText = endText;
        loadMoreComplete(hasMore);
        // footerBefore here was taken before showEnd changed, so a change the inner call could not
        // see is caught. If the footer simply stays, only its row is rebound so the text switches
        // to endText.
        if (footerBefore != hasFooter()) {
            notifyDataSetChanged();
        } else if (hasFooter()) {
            notifyItemChanged(getPlainItemCount());
        }
    }

    private boolean hasFooter() {
        // For example, an action is set, hasMore is false, showEnd is true and there are 10 rows,
        // so the footer sits at position 10. With no rows there is never a footer, so an empty
        // list never shows it or loads.
        return loadMoreAction != null && (hasMore || showEnd) && getPlainItemCount() > 0;
    }

    private void checkLoadMore(RecyclerView rv) {
        // hasMore is checked as well, because with showEnd the footer stays after the last page
        // and must not trigger loading.
        if (loading || !hasMore || !hasFooter()) {
            return;
        }
        RecyclerView.LayoutManager manager = rv.getLayoutManager();
        int last;
        if (manager instanceof LinearLayoutManager) {
            // GridLayoutManager 也是 LinearLayoutManager
            last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        } else {
            // Layout managers that are not LinearLayoutManager never trigger loading.
            return;
        }
        // getItemCount includes the footer; for example, 20 rows plus the footer fires once
        // position 20 is visible.
        if (last >= getItemCount() - 1) {
            // The flag is set before the call, so an action that calls loadMoreComplete
            // synchronously still leaves it cleared.
            loading = true;
            loadMoreAction.call();
        }
    }

    @Override
    public final int getItemCount() {
        return getPlainItemCount() + (hasFooter() ? 1 : 0);
    }

    @Override
    public final int getItemViewType(int position) {
        // The footer's position always equals the plain row count.
        if (hasFooter() && position == getPlainItemCount()) {
            return VIEW_TYPE_FOOTER;
        }
        return getPlainItemViewType(position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_FOOTER) {
            TextView footer = new TextView(parent.getContext());
            footer.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            footer.setGravity(Gravity.CENTER);
            // This is 12 dp in pixels, for example 24 px at density 2.
            int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
            footer.setPadding(padding, padding, padding, padding);
            footer.setText("加载中…");
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        return onCreatePlainViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != VIEW_TYPE_FOOTER) {
            // The cast holds because plain view types are created only by onCreatePlainViewHolder,
            // which returns VH.
            onBindPlainViewHolder((VH) holder, position);
        } else {
            ((TextView) holder.itemView).setText(hasMore ? "加载中…" : endText);
        }
    }
}
