/*
 * Shows a goods item's name, price and description in three text views. The goods can come from
 * the "data" argument or from a subclass calling showGoods. showGoods stores the value before
 * checking the views, so a call made before onCreateView is displayed once the view is built.
 */
package com.valrevio.kdtk.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk.util.AnimUtil;
import com.yt.ytdeep.client.dto.GoodsDTO;

/**
 * 资料详情: 参数"data"是要看的商品(GoodsDTO), 显示名称、价格和介绍。
 * 购买内容的页面(BuyGoodsActivity)用它的子类ContentDetailFragment, 由子类自己取商品。
 */
public class GoodsDetailFragment extends BaseFragment {

    private TextView tvName;
    private TextView tvPrice;
    private TextView tvDescription;
    private GoodsDTO goods;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_goods_detail, container, false);
        tvName = (TextView) root.findViewById(R.id.tv_name);
        tvPrice = (TextView) root.findViewById(R.id.tv_price);
        tvDescription = (TextView) root.findViewById(R.id.tv_description);
        // Goods already passed to showGoods take priority; the argument is read only when nothing
        // is stored yet.
        if (goods == null && getArguments() != null) {
            goods = (GoodsDTO) getArguments().getSerializable("data");
        }
        showGoods(goods);
        return root;
    }

    /**
     * 显示商品; 视图还没建好时先记下, 建好后再显示。
     */
    protected void showGoods(GoodsDTO goods) {
        this.goods = goods;
        // Returns after storing when the views are not built yet or there is nothing to show.
        if (tvName == null || goods == null) {
            return;
        }
        tvName.setText(goods.getName());
        // A null price shows empty text. Otherwise the price goes through AnimUtil.fen2Yuan with a
        // ¥ prefix.
        tvPrice.setText(goods.getPrice() == null ? "" : "¥" + AnimUtil.fen2Yuan(goods.getPrice()));
        tvDescription.setText(TextUtils.isEmpty(goods.getDescription()) ? "" : goods.getDescription());
    }
}
