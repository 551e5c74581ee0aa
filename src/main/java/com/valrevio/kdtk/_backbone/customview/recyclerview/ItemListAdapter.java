/*
 * A RecyclerView adapter for a single row layout. onCreateViewHolder inflates layoutId and hands
 * it, with the current listener, to the subclass's newViewHolder. onBindViewHolder passes the item
 * at each position to the holder's bind. The item list is held by reference, so getItemCount and
 * binding follow whatever the caller does to it.
 */
package com.valrevio.kdtk._backbone.customview.recyclerview;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行一项的列表：每行由同一个布局建成，ItemViewHolder.bind 填入这一项；点一行以位置回调 setItemClickListener 的监听器
 */
public abstract class ItemListAdapter<T, VH extends ItemListAdapter.ItemViewHolder<T>> extends RecyclerView.Adapter<VH> {

    private final int layoutId;
    private List<T> items = new ArrayList<>();
    private OnRecyclerItemClickListener listener;

    protected ItemListAdapter(@LayoutRes int layoutId) {
        this.layoutId = layoutId;
    }

    /**
     * 保存这个 list 本身（null 时为空表），不通知；调用方改完后自己 notify
     */
    public void setItems(List<T> items) {
        // The caller's list object is kept as is, so later edits to it change what the adapter
        // shows once the caller notifies.
        this.items = items == null ? new ArrayList<T>() : items;
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * 在列表显示前设好：ViewHolder 保留创建时的监听器
     */
    public void setItemClickListener(OnRecyclerItemClickListener listener) {
        this.listener = listener;
    }

    protected abstract VH newViewHolder(View itemView, @Nullable OnRecyclerItemClickListener listener);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching gives the row RecyclerView layout params
        // while leaving the attaching to RecyclerView.
        return newViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false), listener);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 整行可点击的 ViewHolder
     */
    public abstract static class ItemViewHolder<T> extends ClickableViewHolder {

        protected ItemViewHolder(View itemView, @Nullable OnRecyclerItemClickListener listener) {
            super(itemView, listener);
            // The constructor makes the whole row clickable, so every subclass row reports clicks
            // with no extra code.
            setOnItemViewClickListener();
        }

        protected abstract void bind(T item);
    }
}
