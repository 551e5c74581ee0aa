/*
 * Lists purchasable study materials in a paged list built on LoadMoreRecyclerAdapter. Data rows
 * come from the base class's plain-item methods, which read from professionalInformationLists.
 * Each row shows a cover loaded by Glide, the name, a number, the sale price and a purchase count.
 * Clicks go to the listener set through setOnRecyclerItemClickListener, which is handed to each
 * holder when it is created.
 */
package com.valrevio.kdtk.main.body.adapter.recycleadapter;

import android.content.Context;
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
import com.valrevio.kdtk.main.model.ProfessionalInformation;

import java.util.ArrayList;
import java.util.List;

/**
 * 专业资料列表：封面、名称、编号、售价、购买人数；滚到底加载下一页
 */
public class ProfessionalInformationAdapter extends LoadMoreRecyclerAdapter<ProfessionalInformationAdapter.ViewHolder> {

    private final Context context;
    private List<ProfessionalInformation> professionalInformationLists = new ArrayList<>();
    /**
     * Each holder is given this listener when it is created, so set it before any rows are built.
     */
    private OnRecyclerItemClickListener listener;

    public ProfessionalInformationAdapter(Context context) {
        this.context = context;
    }

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener listener) {
        this.listener = listener;
    }

    /** 列表本身交给适配器（调用方之后追加的项也会显示） */
    public void setProfessionalInformationLists(List<ProfessionalInformation> lists) {
        // Must be non-null, because getPlainItemCount calls size() on it. The caller still has to
        // notify the adapter after changing the list.
        this.professionalInformationLists = lists;
    }

    @Override
    public int getPlainItemCount() {
        return professionalInformationLists.size();
    }

    @Override
    public ViewHolder onCreatePlainViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_professional_information, parent, false);
        return new ViewHolder(view, listener);
    }

    @Override
    public void onBindPlainViewHolder(ViewHolder holder, int position) {
        ProfessionalInformation item = professionalInformationLists.get(position);
        holder.tvName.setText(item.getName());
        holder.tvNumber.setText("编号：" + item.getNumber());
        // Whatever getSalePriceYuan returns is shown unchanged after the ¥ sign.
        holder.tvPrice.setText("¥" + item.getSalePriceYuan());
        holder.tvCount.setText(item.getMemberCount() + "人购买");
        // Glide ties the load to the context's lifecycle and shows image_placeholder when the load
        // fails. A recycled holder starts a new load into the same ImageView, and this new load
        // replaces any request still pending on it.
        Glide.with(context).load(item.getImageUrl()).error(R.drawable.image_placeholder).into(holder.imgIcon);
    }

    static final class ViewHolder extends ClickableViewHolder {
        final ImageView imgIcon;
        final TextView tvName;
        final TextView tvNumber;
        final TextView tvPrice;
        final TextView tvCount;

        ViewHolder(View itemView, OnRecyclerItemClickListener listener) {
            super(itemView, listener);
            imgIcon = (ImageView) itemView.findViewById(R.id.img_icon);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvNumber = (TextView) itemView.findViewById(R.id.tv_order_num);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvCount = (TextView) itemView.findViewById(R.id.tv_buy_num);
            // Connects the row's click to the listener given to the constructor.
            setOnItemViewClickListener();
        }
    }
}
