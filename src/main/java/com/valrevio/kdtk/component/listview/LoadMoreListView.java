/*
 * ListView that adds a load-more footer and tells a listener when the user scrolls to the end. The
 * view registers itself as its own scroll listener and passes each event on to any listener the
 * client sets. On reaching the last row during a scroll, it shows the animated footer, sets
 * loadingMore and calls LoadMoreListener. Until onLoadMoreComplete clears that flag, no further
 * load fires. setLastPage(true) stops new loads altogether.
 */
package com.valrevio.kdtk.component.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valrevio.kdtk.R;

public class LoadMoreListView extends ListView implements
        AbsListView.OnScrollListener {

    private static final String TAG = "LoadMoreListView";
    /**
     * loadingMore gates one request at a time. lastScrollState records the latest scroll state so
     * loads only start from user scrolling. lastPage suppresses loads once set.
     */
    private LayoutInflater layoutInflater;
    private LinearLayout footerView;
    private ImageView progressBar;
    private TextView loadText;
    private boolean loadingMore = false;
    private OnScrollListener scrollListener;
    private LoadMoreListener loadMoreListener;
    private int lastScrollState;
    private int firstVisibleItem;
    private boolean lastPage = false;

    public LoadMoreListView(Context context) {
        super(context);
        initView(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Once true, reaching the bottom no longer triggers loads until the caller sets it back to
     * false.
     */
    public void setLastPage(boolean isLastPage){
        lastPage=isLastPage;
    }

    private void initView(Context context) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with this list as parent but not attached, so the footer gets list layout
        // params. It is added during construction, ahead of any adapter.
        footerView = (LinearLayout) layoutInflater.inflate(R.layout.load_more_footer, this, false);
        this.addFooterView(footerView);
        progressBar = (ImageView) footerView.findViewById(R.id.load_more_progressBar);
        loadText = (TextView) footerView.findViewById(R.id.tv_load);
        // Registers with the superclass directly, because the override below only stores client
        // listeners; this keeps the view receiving every scroll event.
        super.setOnScrollListener(this);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View paramView) {
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // The client listener is kept and forwarded to from onScroll and onScrollStateChanged
        // rather than replacing this view's own listener.
        scrollListener = l;
    }

    /**
     * 设置到达底部的回调函数
     *
     * @param onLoadMoreListener 回调
     */
    public void setOnLoadMoreListener(LoadMoreListener onLoadMoreListener) {
        this.loadMoreListener = onLoadMoreListener;
    }

    /**
     * 得到滑动中的第一个可见项的位置
     *
     * @return 第一个可见项的位置
     */
    public int getFirstVisibleItem() {
        return firstVisibleItem;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Saved before forwarding so getFirstVisibleItem reflects the latest scroll.
        this.firstVisibleItem = firstVisibleItem;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem,
                    visibleItemCount, totalItemCount);
        }
        if (loadMoreListener != null) {
            // 判断是否符合加载更多数据的条件，如果是则执行加载
            if (visibleItemCount == totalItemCount) {
                progressBar.setVisibility(View.GONE);
                loadText.setVisibility(View.GONE);
            } else {
                // Example: first visible 10, 6 visible, 16 total gives 16 >= 16, so the bottom has
                // been reached. The total counts the footer row.
                boolean loadMore = firstVisibleItem + visibleItemCount >=
                        totalItemCount;
                // lastScrollState 0 is SCROLL_STATE_IDLE, so the layout pass before the user
                // touches the list cannot start a load.
                if (!loadingMore && loadMore && lastScrollState != 0 && !lastPage) {
                    Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.loading);
                    progressBar.startAnimation(animation);
                    progressBar.setVisibility(View.VISIBLE);
                    loadText.setVisibility(View.VISIBLE);
                    loadingMore = true;
                    onLoadMore();
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            // Redraws all child views once scrolling stops.
            view.invalidateViews();
        }
        // Stored before forwarding, so the next onScroll check sees the current state.
        lastScrollState = scrollState;
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * 滑动到底部时加载更多数据的方法
     */
    public void onLoadMore() {
        // Calling this directly does not set loadingMore or show the footer; only the onScroll
        // path does.
        Log.d("LoadMoreListView", "onLoadMore");
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    /**
     * 当得到更多新数据或者无更多数据时调用，
     * 更改列表视图的底部视图的状态
     */
    public void onLoadMoreComplete() {
        // Must be called after each load, or loadingMore stays true and later bottom scrolls are
        // ignored.
        loadingMore = false;
        progressBar.clearAnimation();
        progressBar.setVisibility(View.GONE);
        loadText.setVisibility(View.GONE);

    }

    /**
     * 得到更多内容的回调接口
     */
    public interface LoadMoreListener {
        public void onLoadMore();
    }
}
