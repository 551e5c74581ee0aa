/*
 * Shows a list of users in a RecyclerView, each row inflated from item_brow_num with the user's
 * nickname and a circle-cropped avatar. The adapter builds on LoadMoreRecyclerAdapter. It reports
 * only its own rows through getPlainItemCount and binds plain rows by index into items, while the
 * base class supplies the footer view type. When attached under a GridLayoutManager, the footer
 * row is widened to the full grid width.
 */
package com.valrevio.kdtk.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.recyclerview.ClickableViewHolder;
import com.valrevio.kdtk._backbone.customview.recyclerview.LoadMoreRecyclerAdapter;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk.been.UserList;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class UserListAdapter extends LoadMoreRecyclerAdapter<UserListAdapter.ViewHolder> {

    private static final String TAG = "MyCourseAdapter";

    /**
     * Backing list for plain rows; it starts empty, so no user rows appear until setItems supplies
     * a list.
     */
    private List<UserList> items;

    public UserListAdapter() {
        items = new ArrayList<>();
    }

    List<UserList> getItems() {
        return items;
    }

    public void setItems(List<UserList> items) {
        // Keeps the caller's list reference itself and does not notify the RecyclerView, so the
        // caller must trigger a refresh after swapping or changing the list.
        this.items = items;
    }

    @Override
    public ViewHolder onCreatePlainViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_brow_num, parent, false);
        // No click listener is passed, so rows are built without one.
        return new ViewHolder(item, null);
    }

    @Override
    public void onBindPlainViewHolder(ViewHolder holder, int position) {
        holder.bind(items.get(position), position);
    }

    @Override
    public int getPlainItemCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            // Plain rows take one span each and a footer position takes getSpanCount spans, e.g. 3
            // in a three-column grid, so the footer fills its row.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // 底部加载项占满整行
                    return isFooter(position) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    private boolean isFooter(int position) {
        return getItemViewType(position) == VIEW_TYPE_FOOTER;
    }


    static final class ViewHolder extends ClickableViewHolder {

        private Context context;

        private ImageView ivHead;
        private TextView tvName;

        ViewHolder(View itemView, OnRecyclerItemClickListener clickListener) {
            super(itemView, clickListener);
            context = itemView.getContext();
            ivHead = (ImageView) itemView.findViewById(R.id.user_icon);
            tvName = (TextView) itemView.findViewById(R.id.name);
        }

        void bind(UserList userList, int position) {
            // Every space character is stripped from the nickname before display, e.g. "a b c"
            // shows as "abc".
            tvName.setText(userList.getNickName().replace(" ",""));
            // The avatar URL loads through Glide and is cropped to a circle; if loading fails, the
            // me_avatar drawable is shown instead.
            Glide.with(context).load(userList.getHeadImg()).bitmapTransform(new CropCircleTransformation(context)).error(R.drawable.me_avatar).into(ivHead);
        }
    }
}
