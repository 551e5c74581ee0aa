/*
 * Fetches the current user's orders through UserOrderService.list. Each order is shown as one text
 * row built from its goods name, quantity, price and the state string from PaymentStateHelper.
 */
package com.valrevio.kdtk.fragment;

import com.example.androidbase.beanmanager.BeanManager;
import com.example.androidbase.net.INetDataHandler;
import com.example.androidbase.net.NetResponse;
import com.example.androidbase.sdk.RPCResult;
import com.valrevio.kdtk.helper.PaymentStateHelper;
import com.valrevio.kdtk.sdk.service.UserOrderService;
import com.valrevio.kdtk.util.AnimUtil;
import com.yt.ytdeep.client.dto.UserOrderDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部订单: 当前用户的订单(UserOrderService.list), 每行是名称、数量、总价和支付状态。
 */
public class OrderListFragment extends TextListFragment {

    @Override
    protected void load() {
        UserOrderService service = BeanManager.getBean(UserOrderService.class);
        service.list(new INetDataHandler<List<UserOrderDTO>>() {
            @Override
            public void bizSuccess(List<UserOrderDTO> orders) {
                List<String> rows = new ArrayList<String>();
                // A null order list still calls showRows, with no rows.
                if (orders != null) {
                    for (UserOrderDTO order : orders) {
                        // Name "Pen", num 2 and price 300 give "Pen x2  ¥", then fen2Yuan(300),
                        // two spaces and the state. A null price is passed as 0.
                        rows.add(order.getGoodsName() + " x" + order.getNum()
                                + "  ¥" + AnimUtil.fen2Yuan(order.getPrice() == null ? 0 : order.getPrice())
                                + "  " + PaymentStateHelper.getInstance().getOrderStateOfOnlinePayment(order));
                    }
                }
                showRows(rows);
            }

            @Override
            public boolean bizFail(RPCResult<List<UserOrderDTO>> result, NetResponse<List<UserOrderDTO>> response) {
                return true;
            }
        });
    }
}
