/*
 * Binds a list of group chats to ListView rows, recycling each row's views through a ViewHolder
 * stored as the row's tag. Each row shows the group logo with rounded corners, name, slogan,
 * member count and an unread badge.
 */
package com.valrevio.kdtk.main.body.group.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.ratioimageview.GlideRoundTransform;
import com.valrevio.kdtk.main.model.GroupChat;

import java.util.List;

/**
 * Description：我的小组   <br>
 */
public class MyGroupListViewAdapter extends BaseAdapter {

    private List<GroupChat> groupChatList;
    private LayoutInflater inflater;
    private Context context;

    /**
     * The list is kept by reference, and the inflater is derived from the given context, which
     * Glide also uses for image loading.
     */
    public MyGroupListViewAdapter(List<GroupChat> groupChatList, Context context) {
        this.groupChatList = groupChatList;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return groupChatList.size();
    }

    @Override
    public Object getItem(int position) {
        return groupChatList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they do not stay with a group when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // A new row is inflated and its views looked up once; a recycled row reuses the holder
        // from its tag, so every field is set again below to overwrite values from the previous
        // group.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_my_group, parent, false);
            vh.imgHead = (ImageView) convertView.findViewById(R.id.img_head);
            vh.tvRedNum = (TextView) convertView.findViewById(R.id.tv_red_num);
            vh.tv_name = (TextView) convertView.findViewById(R.id.tv_title);
            vh.tvDesc = (TextView) convertView.findViewById(R.id.tv_pro);
            vh.tvNum = (TextView) convertView.findViewById(R.id.tv_people_num);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        GroupChat groupChat = groupChatList.get(position);
        // Loads the logo with a rounded-corner transform of radius 5 and falls back to
        // img_myhead_list if loading fails.
        Glide.with(context)
                .load(groupChat.getLogo())
                .transform(new GlideRoundTransform(context, 5))
                .error(R.drawable.img_myhead_list)
                .into(vh.imgHead);
        vh.tv_name.setText(groupChat.getName());
        vh.tvNum.setText("已有" + groupChat.getMemberCount() + "人加入");
        vh.tvDesc.setText(groupChat.getSlogen());

        // The badge shows the full unread count, so 150 shows as 150, and is hidden when the count
        // is 0 or less.
        if (groupChat.getReadCount() > 0) {
            vh.tvRedNum.setVisibility(View.VISIBLE);
            vh.tvRedNum.setText("" + groupChat.getReadCount());
        } else {
            vh.tvRedNum.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        private ImageView imgHead;
        private TextView tvRedNum;
        private TextView tv_name;
        private TextView tvDesc;
        private TextView tvNum;
    }


}
