package com.valrevio.kdtk.main.body.personal.message;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.ratioimageview.GlideRoundTransform;
import com.valrevio.kdtk._backbone.customview.recyclerview.ClickableViewHolder;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk.core.util.CalendarUtils;
import com.valrevio.kdtk.core.util.StringUtils;
import com.valrevio.kdtk.main.model.OfficialNotice;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息adapter
 */

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {
    private List<OfficialNotice> messageLists = new ArrayList<>();

    void setItemClickListener(OnRecyclerItemClickListener listener) {
        this.listener = listener;
    }

    private OnRecyclerItemClickListener listener;

    public void setMessageLists(List<OfficialNotice> messageLists) {
        this.messageLists = messageLists;
    }

    @Override
    public MessageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageAdapter.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_my_news, parent, false), listener);
    }

    @Override
    public void onBindViewHolder(MessageAdapter.ViewHolder holder, int position) {
        holder.bind(messageLists.get(position));
    }

    @Override
    public int getItemCount() {
        return messageLists.size();
    }

    static final class ViewHolder extends ClickableViewHolder {
        private Context context;
        private ImageView imgRead;
        private TextView tvTime, tvTitle, tvContent;
        private FrameLayout fl_unread;
        private TextView tv_message_num;

        public ViewHolder(View itemView, OnRecyclerItemClickListener clickListener) {
            super(itemView, clickListener);
            this.context = itemView.getContext();
            this.imgRead = (ImageView) itemView.findViewById(R.id.img_icon);
            this.tvTime = (TextView) itemView.findViewById(R.id.tv_date);
            this.tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            this.tvContent = (TextView) itemView.findViewById(R.id.tv_info);
            this.fl_unread = (FrameLayout) itemView.findViewById(R.id.fl_unread);
            this.tv_message_num = (TextView) itemView.findViewById(R.id.tv_message_num);
            setOnItemViewClickListener();
        }

        void bind(OfficialNotice officialNotice) {
            tvTitle.setText(officialNotice.getName());
            if (StringUtils.isEmpty(officialNotice.getTitle())){
                tvContent.setText("暂无消息");
            }else {
                tvContent.setText(officialNotice.getTitle());
            }

            Glide.with(context)
                    .load(officialNotice.getImgUrl())
                    .transform(new GlideRoundTransform(context, 4))
                    .into(imgRead);

            if (officialNotice.getUnReadConts() > 0) {
                fl_unread.setVisibility(View.VISIBLE);
                if (officialNotice.getUnReadConts() > 99) {
                    tv_message_num.setText(officialNotice.getUnReadConts() + "+");
                } else {
                    tv_message_num.setText(officialNotice.getUnReadConts() + "");
                }
            } else {
                fl_unread.setVisibility(View.GONE);
            }
            SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm");
            if (officialNotice.getTime().length() > 0) {
                String currentTime = CalendarUtils.getNowTime("yyyy-MM-dd");
                String time_=format.format(Long.parseLong(officialNotice.getTime()));
                if (currentTime.equals(time_.split(" ")[0])){
                    tvTime.setText(time_.split(" ")[1]);
                }else if (currentTime.split("-")[0].equals(time_.split("-")[0])){
                    tvTime.setText(time_.split(" ")[0].split("-")[1]+"/"+time_.split(" ")[0].split("-")[2]);
                }else {
                    tvTime.setText(time_.split(" ")[0].replace("\\","-"));
                }
            }
        }
    }
}
