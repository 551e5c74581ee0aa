/*
 * Recycler adapter for the message centre list. It renders each notification's title, content and
 * formatted time through a ClickableViewHolder that reports taps to the current listener. Counting
 * and binding both read the same items list that getItems exposes.
 */
package com.valrevio.kdtk.main.body.me.notificationcenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.recyclerview.ClickableViewHolder;
import com.valrevio.kdtk._backbone.customview.recyclerview.LoadMoreRecyclerAdapter;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk.main.model.MockModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心列表：每条消息标题、内容、时间；getItems() 返回列表本身，调用方改完后 notify
 */
public class NotificationAdapter extends LoadMoreRecyclerAdapter<NotificationAdapter.ViewHolder> {

    private final List<MockModel.Notification> items = new ArrayList<>();

    /**
     * Passed into each ViewHolder when it is created, so set this before the list first lays out;
     * holders made earlier keep the listener they were given.
     */
    private OnRecyclerItemClickListener listener;

    public void setItemClickListener(OnRecyclerItemClickListener listener) {
        this.listener = listener;
    }

    public List<MockModel.Notification> getItems() {
        return items;
    }

    @Override
    public int getPlainItemCount() {
        // Counts only the notifications held in items.
        return items.size();
    }

    @Override
    public ViewHolder onCreatePlainViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_message_detial, parent, false), listener);
    }

    @Override
    public void onBindPlainViewHolder(ViewHolder holder, int position) {
        // Position indexes straight into items, so the list and the counts the adapter reports
        // must stay in step, or get throws IndexOutOfBoundsException.
        holder.bind(items.get(position));
    }

    static final class ViewHolder extends ClickableViewHolder {
        private final TextView tvTitle;
        private final TextView tvContent;
        private final TextView tvTime;

        ViewHolder(View itemView, OnRecyclerItemClickListener clickListener) {
            super(itemView, clickListener);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            // Called last, once the text views are found, to register the item click with the
            // listener given to the constructor.
            setOnItemViewClickListener();
        }

        void bind(MockModel.Notification item) {
            tvTitle.setText(item.getTitle());
            tvContent.setText(item.getContent());
            // Pattern gives a two-digit year, month and day, two spaces, then 24-hour time; a new
            // formatter per bind uses the default locale and time zone.
            tvTime.setText(new SimpleDateFormat("yy-MM-dd  HH:mm").format(item.getTime()));
        }
    }
}
