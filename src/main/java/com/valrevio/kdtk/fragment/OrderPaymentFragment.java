/*
 * Builds a static summary of one order from the "order" and "address" arguments. It shows the
 * goods name and quantity, the price, the payment state from PaymentStateHelper and the shipping
 * address. Both arguments are dereferenced without checks, so the caller must supply each.
 */
package com.valrevio.kdtk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk.helper.PaymentStateHelper;
import com.valrevio.kdtk.model.AddressInfo;
import com.valrevio.kdtk.util.AnimUtil;
import com.yt.ytdeep.client.dto.UserOrderDTO;

/**
 * 订单的支付情况: 参数"order"的商品、数量、总价和支付状态, "address"是收货地址。
 */
public class OrderPaymentFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_order_payment, container, false);
        UserOrderDTO order = (UserOrderDTO) getArguments().getSerializable("order");
        // The address text puts name and phone on the first line. The second line is the area
        // directly followed by the detailed address, with no separator between them.
        AddressInfo address = (AddressInfo) getArguments().getSerializable("address");
        ((TextView) root.findViewById(R.id.tv_name)).setText(order.getGoodsName() + " x" + order.getNum());
        ((TextView) root.findViewById(R.id.tv_price)).setText(
                "¥" + AnimUtil.fen2Yuan(order.getPrice() == null ? 0 : order.getPrice()));
        ((TextView) root.findViewById(R.id.tv_state)).setText(
                PaymentStateHelper.getInstance().getOrderStateOfOnlinePayment(order));
        ((TextView) root.findViewById(R.id.tv_address)).setText(address.getName() + " " + address.getPhone()
                + "\n" + address.getArea() + address.getAddress());
        // No data is fetched here: everything comes from the arguments, which are read once when
        // the view is built.
        return root;
    }
}
