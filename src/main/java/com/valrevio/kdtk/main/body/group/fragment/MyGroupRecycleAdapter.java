/*
 * Binds a list of group chats to RecyclerView rows built from item_my_group, with tap handling
 * passed to each row holder. onCreateViewHolder hands the current click listener to each new
 * holder, and onBindViewHolder fills that holder from the entry at its position. Rows show the
 * rounded logo, name, slogan, member count and an unread badge capped at 99+.
 */
package com.valrevio.kdtk.main.body.group.fragment;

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
import com.valrevio.kdtk.main.model.GroupChat;

import java.util.List;

public class MyGroupRecycleAdapter extends RecyclerView.Adapter<MyGroupRecycleAdapter.ViewHolder> {
    private List<GroupChat> groupChatListsOne;
    private Context context;
    /**
     * Read only when a holder is created, so it must be set before rows are first created; holders
     * made earlier keep the listener they were given.
     */
    private OnRecyclerItemClickListener listener;
    public void setOnItemClickListener(OnRecyclerItemClickListener listener) {
        this.listener = listener;
    }

    public MyGroupRecycleAdapter(List<GroupChat> groupChatListsOne, Context context) {
        this.groupChatListsOne = groupChatListsOne;
        this.context = context;

    }

    public List<GroupChat> getDictItemLists() {
        return groupChatListsOne;
    }

    /**
     * Swaps the backing list by reference without any notify call; the rows change only when the
     * caller notifies the adapter.
     */
    public void setDictItemLists(List<GroupChat> groupChatListsOne) {
        this.groupChatListsOne = groupChatListsOne;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context, while image loading in bind uses the context given
        // to the constructor.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate( R.layout.item_my_group, parent, false),listener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GroupChat groupChat=groupChatListsOne.get(position);
        holder.bind(groupChat);

    }



    @Override
    public int getItemCount() {
        return groupChatListsOne.size();
    }


    class ViewHolder extends ClickableViewHolder {
        private ImageView imgHead;
        private TextView tvRedNum;
        private FrameLayout flUnread;
        private TextView tv_name;
        private TextView tvDesc;
        private TextView tvNum;
        /**
         * The listener is handed to ClickableViewHolder along with the item view, and
         * setOnItemViewClickListener then runs once per holder rather than on every bind.
         */
        public ViewHolder(View itemView, OnRecyclerItemClickListener l) {
            super(itemView, l);
            imgHead = (ImageView) itemView.findViewById(R.id.img_head);
            tvRedNum = (TextView) itemView.findViewById(R.id.tv_red_num);
            flUnread = (FrameLayout) itemView.findViewById(R.id.fl_unread);
            tv_name = (TextView) itemView.findViewById(R.id.tv_title);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_pro);
            tvNum = (TextView) itemView.findViewById(R.id.tv_people_num);
            setOnItemViewClickListener();
        }

        void bind(GroupChat groupChat) {
            Glide.with(context)
                    .load(groupChat.getLogo())
                    .transform(new GlideRoundTransform(context, 5))
                    .error(R.drawable.img_myhead_list)
                    .into(imgHead);
            tv_name.setText(groupChat.getName());
            tvNum.setText("已有" + groupChat.getMemberCount() + "人加入");
            tvDesc.setText(groupChat.getSlogen());

            // The whole badge frame is toggled, not only its text. Counts above 99 read '99+', so
            // 150 shows 99+ and 42 shows 42, while 0 or less hides the frame.
            if (groupChat.getReadCount() > 0) {
                flUnread.setVisibility(View.VISIBLE);
                if(groupChat.getReadCount()>99){
                    tvRedNum.setText("99+");
                }else{
                    tvRedNum.setText("" + groupChat.getReadCount());
                }
            } else {
                flUnread.setVisibility(View.GONE);
            }
        }
    }


}
