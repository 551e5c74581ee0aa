/*
 * Turns OfficialNoticeList items into rows showing title, content and a shortened creation time.
 * The load-more footer comes from LoadMoreRecyclerAdapter, and only the plain rows are handled
 * here. The list is held by reference through setMessageLists. On refresh the activity sets it and
 * notifies everything; on load-more it only notifies inserted rows, because the presenter appends
 * to the same list. The click listener must be set before any view holder is created, since each
 * holder gets it in its constructor.
 */
package com.valrevio.kdtk.main.body.personal.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.recyclerview.ClickableViewHolder;
import com.valrevio.kdtk._backbone.customview.recyclerview.LoadMoreRecyclerAdapter;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk.main.model.OfficialNoticeList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MessageDetailAdapter extends LoadMoreRecyclerAdapter<MessageDetailAdapter.ViewHolder> {
    /**
     * Starts as an empty list, so getPlainItemCount returns 0 until the first setMessageLists
     * call.
     */
    private List<OfficialNoticeList> messageLists = new ArrayList<>();

    void setItemClickListener(OnRecyclerItemClickListener listener) {
        this.listener = listener;
    }

    private OnRecyclerItemClickListener listener;



    public List<OfficialNoticeList> getMessageLists() {
        return messageLists;
    }

    public void setMessageLists(List<OfficialNoticeList> messageLists) {
        this.messageLists = messageLists;
    }

    @Override
    public int getPlainItemCount() {
        //获取列表的大小
        return messageLists.size();
    }

    @Override
    public ViewHolder onCreatePlainViewHolder(ViewGroup parent, int viewType) {
        // The listener field is read here at creation time. A listener set after holders exist
        // would not reach those holders.
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_message_detial, parent, false), listener);
    }

    @Override
    public void onBindPlainViewHolder(ViewHolder holder, int position) {
        //将数据和控件绑定
        holder.bind(messageLists.get(position));

    }

    static final class ViewHolder extends ClickableViewHolder {
        private Context context;
        private TextView tv_title;
        private TextView tv_content;
        private TextView tv_time;

        public ViewHolder(View itemView, OnRecyclerItemClickListener clickListener) {
            super(itemView, clickListener);
            this.context = itemView.getContext();
            this.tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            this.tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            this.tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            setOnItemViewClickListener();
        }

        void bind(OfficialNoticeList officialNoticeList) {
            tv_title.setText(officialNoticeList.getTitle());
            tv_content.setText(officialNoticeList.getContent());
            // gmtCreate must hold epoch milliseconds as digits; Long.parseLong throws on anything
            // else. The date is formatted in the device's default time zone.
            SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm");
            if (officialNoticeList.getGmtCreate().length() > 0) {
                String timeStr=format.format(Long.parseLong(officialNoticeList.getGmtCreate()));
                    // The first two year digits are dropped and two spaces separate date and time.
                    // For example, "2021-05-09 08:30" is shown as "21-05-09  08:30".
                    tv_time.setText(timeStr.split(" ")[0].substring(2,timeStr.split(" ")[0].length())+"  "+timeStr.split(" ")[1]);
            } else {
                tv_time.setText("");
            }
        }
    }
}
