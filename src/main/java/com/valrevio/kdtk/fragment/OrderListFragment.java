package com.valrevio.kdtk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.androidbase.beanmanager.BeanManager;
import com.example.androidbase.net.INetDataHandler;
import com.example.androidbase.net.NetResponse;
import com.example.androidbase.sdk.RPCResult;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.helper.PaymentStateHelper;
import com.valrevio.kdtk.sdk.service.UserOrderService;
import com.valrevio.kdtk.util.AnimUtil;
import com.yt.ytdeep.client.dto.UserOrderDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部订单: 当前用户的订单(UserOrderService.list), 每行是名称、数量、总价和支付状态。
 */
public class OrderListFragment extends BaseFragment {

    private ArrayAdapter<String> adapter;
    private TextView tvEmpty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_v1_list, container, false);
        tvEmpty = (TextView) root.findViewById(R.id.tv_empty);
        ListView listView = (ListView) root.findViewById(R.id.list_view);
        adapter = new ArrayAdapter<String>(inflater.getContext(), R.layout.item_v1_shop_text, R.id.tv_name,
                new ArrayList<String>());
        listView.setAdapter(adapter);
        UserOrderService service = BeanManager.getBean(UserOrderService.class);
        service.list(new INetDataHandler<List<UserOrderDTO>>() {
            @Override
            public void bizSuccess(List<UserOrderDTO> orders) {
                if (!isAdded()) {
                    return;
                }
                adapter.clear();
                if (orders != null) {
                    for (UserOrderDTO order : orders) {
                        adapter.add(order.getGoodsName() + " x" + order.getNum()
                                + "  ¥" + AnimUtil.fen2Yuan(order.getPrice() == null ? 0 : order.getPrice())
                                + "  " + PaymentStateHelper.getInstance().getOrderStateOfOnlinePayment(order));
                    }
                }
                tvEmpty.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public boolean bizFail(RPCResult<List<UserOrderDTO>> result, NetResponse<List<UserOrderDTO>> response) {
                return true;
            }
        });
        return root;
    }
}
