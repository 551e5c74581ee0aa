/*
 * Shows the goods and the total for a purchase, collects a four-part shipping address and places
 * the order through UserOrderService.addOrder. On success it opens SimpleActivity with type
 * TYPE_ORDER_PAYMENT, passing the returned order and the entered address, and finishes this page.
 * On failure it shows the server's message. The "data" argument must hold the goods, because its
 * fields are read without a null check.
 */
package com.valrevio.kdtk.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.androidbase.beanmanager.BeanManager;
import com.example.androidbase.net.INetDataHandler;
import com.example.androidbase.net.NetResponse;
import com.example.androidbase.sdk.RPCResult;
import com.example.androidbase.tool.CustomToast;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.activity.list.SimpleActivity;
import com.valrevio.kdtk.model.AddressInfo;
import com.valrevio.kdtk.sdk.service.UserOrderService;
import com.valrevio.kdtk.util.AnimUtil;
import com.yt.ytdeep.client.dto.GoodsDTO;
import com.yt.ytdeep.client.dto.UserOrderDTO;

/**
 * 收货地址: 参数"data"是要买的资料, "num"是数量; 填好收货人、电话、地区和详细地址后下单
 * (UserOrderService.addOrder), 再到订单的支付页(SimpleActivity的type 7, 带"order"和"address")。
 */
public class ShippingAddressFragment extends BaseFragment {

    /** SimpleActivity的订单支付页 */
    private static final int TYPE_ORDER_PAYMENT = 7;

    private EditText etName;
    private EditText etPhone;
    private EditText etArea;
    private EditText etAddress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_shipping_address, container, false);
        final GoodsDTO goods = (GoodsDTO) getArguments().getSerializable("data");
        // A missing "num" argument means a quantity of 1.
        final int num = getArguments().getInt("num", 1);
        // A null price counts as 0. The total shown is price times num: for example, 1250 and 3
        // give 3750, which is passed to fen2Yuan.
        long price = goods.getPrice() == null ? 0 : goods.getPrice();
        ((TextView) root.findViewById(R.id.tv_name)).setText(goods.getName() + " x" + num);
        ((TextView) root.findViewById(R.id.tv_price)).setText("¥" + AnimUtil.fen2Yuan(price * num));
        etName = (EditText) root.findViewById(R.id.et_name);
        etPhone = (EditText) root.findViewById(R.id.et_phone);
        etArea = (EditText) root.findViewById(R.id.et_area);
        etAddress = (EditText) root.findViewById(R.id.et_address);
        root.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(goods, num);
            }
        });
        return root;
    }

    private void submit(GoodsDTO goods, int num) {
        final AddressInfo address = new AddressInfo();
        // Each field is trimmed, so input made only of spaces counts as empty.
        address.setName(etName.getText().toString().trim());
        address.setPhone(etPhone.getText().toString().trim());
        address.setArea(etArea.getText().toString().trim());
        address.setAddress(etAddress.getText().toString().trim());
        // If any field is empty, a toast is shown and no request is sent.
        if (TextUtils.isEmpty(address.getName()) || TextUtils.isEmpty(address.getPhone())
                || TextUtils.isEmpty(address.getArea()) || TextUtils.isEmpty(address.getAddress())) {
            CustomToast.showToast("请填写完整的收货地址");
            return;
        }
        UserOrderService service = BeanManager.getBean(UserOrderService.class);
        // The same address object goes to the server and, unchanged, into the payment page's
        // extras.
        service.addOrder(goods.getId(), num, address, new INetDataHandler<UserOrderDTO>() {
            @Override
            public void bizSuccess(UserOrderDTO order) {
                // Ignores a reply that arrives after the fragment has left its activity, when
                // getActivity would be null.
                if (!isAdded()) {
                    return;
                }
                Intent i = new Intent(getActivity(), SimpleActivity.class);
                i.putExtra("type", TYPE_ORDER_PAYMENT);
                i.putExtra("order", order);
                i.putExtra("address", address);
                startActivity(i);
                // Because this page is finished, going back from the payment page skips the
                // address form.
                getActivity().finish();
            }

            @Override
            public boolean bizFail(RPCResult<UserOrderDTO> result, NetResponse<UserOrderDTO> response) {
                // The message carried in the RPC result is shown as the toast text.
                CustomToast.showToast(result.getMsg());
                return true;
            }
        });
    }
}
