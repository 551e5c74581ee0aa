/*
 * Fetches the goods to buy through UserOrderService.queryGoods, using the "type" and "id"
 * arguments, and shows it with the inherited showGoods. It then passes the balance, price, name
 * and id to the delegate. Loading starts in onCreate, before the view exists, so showGoods may
 * only store the goods until the parent's onCreateView displays it. Every broadcast forwarded to
 * onActivityReceive repeats the request.
 */
package com.valrevio.kdtk.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.example.androidbase.beanmanager.BeanManager;
import com.example.androidbase.net.INetDataHandler;
import com.example.androidbase.net.NetResponse;
import com.example.androidbase.sdk.RPCResult;
import com.valrevio.kdtk.activity.BuyGoodsActivity;
import com.valrevio.kdtk.manager.EncourageManager;
import com.valrevio.kdtk.sdk.service.UserOrderService;
import com.yt.ytdeep.client.dto.GoodsDTO;

/**
 * 要用学习币购买的内容: 参数"type"(订单类型)和"id"取出内容显示, 取到后把余额、价格、名称和id
 * 交给购买页(OnLoadCompleteListener), 购买页才显示购买按钮。主页的更新广播(如余额变了)时重新取。
 */
public class ContentDetailFragment extends GoodsDetailFragment {

    /**
     * Set by the buying page. If it is still null when a response arrives, that response is shown
     * but not reported.
     */
    private BuyGoodsActivity.OnLoadCompleteListener delegate;

    public void setDelegate(BuyGoodsActivity.OnLoadCompleteListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        load();
    }

    @Override
    public void onActivityReceive(Context context, Intent intent) {
        load();
    }

    private void load() {
        Bundle args = getArguments();
        int type = args.getInt("type", -1);
        // Final so the callback can put the requested id into the order info, rather than an id
        // taken from the response.
        final long id = args.getLong("id", -1L);
        UserOrderService service = BeanManager.getBean(UserOrderService.class);
        service.queryGoods(type, id, new INetDataHandler<GoodsDTO>() {
            @Override
            public void bizSuccess(GoodsDTO goods) {
                // Skips null goods, and skips responses that arrive after the fragment has left
                // its activity.
                if (goods == null || !isAdded()) {
                    return;
                }
                showGoods(goods);
                if (delegate != null) {
                    // A missing price is reported as 0.
                    long price = goods.getPrice() == null ? 0 : goods.getPrice();
                    delegate.onLoadComplete(new BuyGoodsActivity.OrderInfo(
                            EncourageManager.getInstance().getBalance(), price, goods.getName(), id));
                }
            }

            @Override
            public boolean bizFail(RPCResult<GoodsDTO> result, NetResponse<GoodsDTO> response) {
                return true;
            }
        });
    }
}
