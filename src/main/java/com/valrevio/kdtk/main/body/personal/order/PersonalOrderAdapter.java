/*
 * Binds a list of orders to rows showing the order code, creation time, price and name. Row views
 * are reused through a holder stored in each view's tag. Every row's card forwards taps to one
 * static listener shared by all adapter instances, which PersonalOrderActivity sets and clears.
 * Taps are dropped while that listener is null.
 */
package com.valrevio.kdtk.main.body.personal.order;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.inter.OnItemStateClickListener;
import com.valrevio.kdtk.main.model.Order;

import java.text.SimpleDateFormat;
import java.util.List;

public class PersonalOrderAdapter extends BaseAdapter {

    private Context context;
    private List<Order> orderLists;

    private LayoutInflater inflater;

    /**
     * Being static, this listener outlives any single adapter and is shared by every instance, so
     * the last value set wins.
     */
    private static OnItemStateClickListener<Order> orderOnItemStateClickListener;
    public static void setOrderOnItemStateClickListener(OnItemStateClickListener<Order> orderOnItemStateClickListener){
        PersonalOrderAdapter.orderOnItemStateClickListener = orderOnItemStateClickListener;
    }

    public PersonalOrderAdapter(Context context, List<Order> orderLists) {
        this.context = context;
        // The list is stored as given rather than copied.
        this.orderLists = orderLists;
        this.inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return orderLists.size();
    }

    @Override
    public Object getItem(int i) {
        return orderLists.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the item id, so ids change when the list changes.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A row is inflated only when no recycled view is offered. Otherwise the holder stored in
        // the view's tag is reused, which skips the findViewById lookups.
        if (view == null){
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.item_personal_order_tiku,viewGroup,false);

            viewHolder.tvOrderNum = (TextView) view.findViewById(R.id.tv_order_num);
            viewHolder.llItem = (CardView) view.findViewById(R.id.ll_item);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.tvPerPrice = (TextView) view.findViewById(R.id.tv_per_price);
            viewHolder.tvTotalPrice = (TextView) view.findViewById(R.id.tv_price);
            viewHolder.tvTime = (TextView) view.findViewById(R.id.tv_time);

            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.tvOrderNum.setText("订单号: "+orderLists.get(i).getCode());

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // gmtCreate must be epoch milliseconds as a decimal string. A null or non-numeric value
        // throws NumberFormatException, whereas the detail screen checks for empty first.
        String time = simpleDateFormat.format(Long.parseLong(orderLists.get(i).getGmtCreate()));

        viewHolder.tvTime.setText(time);
        // The per-item price and the total price both show the same getTotalPriceYuan value.
        viewHolder.tvPerPrice.setText("¥"+orderLists.get(i).getTotalPriceYuan());
        viewHolder.tvTotalPrice.setText("商品价格：¥"+orderLists.get(i).getTotalPriceYuan());
        viewHolder.tvTitle.setText(orderLists.get(i).getGoodName());

        // The listener is replaced on every bind, so a recycled card reports its current position
        // i and not the one it was first built for.
        viewHolder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (orderOnItemStateClickListener != null){
                    // State 1 is always passed.
                    orderOnItemStateClickListener.onItemStateClickListener(orderLists.get(i),1);
                }
            }
        });


        return view;
    }

    static class ViewHolder{
        TextView tvOrderNum;
        CardView llItem;
        TextView tvTitle;
        TextView tvPerPrice;
        TextView tvTotalPrice;
        TextView tvTime;
    }


}
