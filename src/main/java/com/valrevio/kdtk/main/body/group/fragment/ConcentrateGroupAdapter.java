/*
 * Binds GroupChat items to rows of a load-more RecyclerView. Each row shows the logo, name, slogan
 * and member count, plus a state button whose text depends on whether the user has joined and on
 * the price. Binding and clicks both read the list given to setItems directly. A tap on the state
 * button passes the group and its position to the ActionListener.
 */
package com.valrevio.kdtk.main.body.group.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.ratioimageview.GlideRoundTransform;
import com.valrevio.kdtk._backbone.customview.recyclerview.LoadMoreRecyclerAdapter;
import com.valrevio.kdtk.main.model.GroupChat;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习群列表（全部群、搜索结果）：群头像、名称、介绍、人数，右侧按钮显示价格或“已加入”；点按钮告知 ActionListener
 */
public class ConcentrateGroupAdapter extends LoadMoreRecyclerAdapter<ConcentrateGroupAdapter.ViewHolder> {

    /**
     * Starts empty, so the count is 0 until setItems is called.
     */
    private List<GroupChat> items = new ArrayList<>();
    private ActionListener actionListener;

    /**
     * 保存这个 list 本身，不通知；调用方改完后自己 notify
     */
    public void setItems(List<GroupChat> items) {
        this.items = items;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public int getPlainItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreatePlainViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_concentrate_group, parent, false));
    }

    @Override
    public void onBindPlainViewHolder(ViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    public interface ActionListener {
        void onShowStateCheckListener(GroupChat groupChat, int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final Context context;
        private final ImageView imgHead;
        private final TextView tvName;
        private final TextView tvDesc;
        private final TextView tvNum;
        private final TextView tvState;

        ViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            imgHead = (ImageView) itemView.findViewById(R.id.img_head);
            tvName = (TextView) itemView.findViewById(R.id.tv_title);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_pro);
            tvNum = (TextView) itemView.findViewById(R.id.tv_people_num);
            tvState = (TextView) itemView.findViewById(R.id.tv_state);
            // The listener is attached once per holder and looks up its item at click time,
            // because holders are reused for other positions.
            tvState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // NO_POSITION covers a holder that was removed or not yet laid out; the size
                    // check covers a list swapped by setItems before any notify.
                    if (actionListener != null && position != RecyclerView.NO_POSITION && position < items.size()) {
                        actionListener.onShowStateCheckListener(items.get(position), position);
                    }
                }
            });
        }

        void bind(GroupChat groupChat) {
            // Loads the logo with a round transform given 5 as its size, and shows the default
            // head image if loading fails.
            Glide.with(context)
                    .load(groupChat.getLogo())
                    .transform(new GlideRoundTransform(context, 5))
                    .error(R.drawable.img_myhead_list)
                    .into(imgHead);
            tvName.setText(groupChat.getName());
            tvDesc.setText(groupChat.getSlogen());
            tvNum.setText("已有" + groupChat.getMemberCount() + "人加入");
            // Joined groups show "已加入" in the selected state. Other groups show "免费加入" when the
            // price is 0, or "¥" plus the yuan amount. Both branches set the selected state, so a
            // recycled row never keeps the previous group's state.
            if (groupChat.isJoined()) {
                tvState.setText("已加入");
                tvState.setSelected(true);
            } else {
                tvState.setText(groupChat.getPrice() == 0 ? "免费加入" : "¥" + groupChat.getPriceYuan());
                tvState.setSelected(false);
            }
        }
    }
}
