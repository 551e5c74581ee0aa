/*
 * Shows the user's saved addresses in a list and lets the user either pick one or switch into a
 * management mode to add, edit, delete or set a default. The activity only displays data: clicks
 * are forwarded to ManageAddressPresenter, which calls back with updateAddresses, updateIsEdit and
 * the navigation methods. How a tap on an item is handled depends on the "type" extra passed to
 * startType. With "1", the chosen address is broadcast as an AddressEvent on RxBus and the screen
 * closes. The add and edit screens are started for a result, and a RESULT_OK from either is
 * reported to the presenter.
 */
package com.valrevio.kdtk.main.body.course.order.manageaddress;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dgreenhalgh.android.simpleitemdecoration.linear.DividerItemDecoration;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.bus.RxBus;
import com.valrevio.kdtk.core.util.ObjectUtils;
import com.valrevio.kdtk.main.body.course.order.manageaddress.ManageAddressAdapter;
import com.valrevio.kdtk.main.body.course.order.newaddress.NewAddressActivity;
import com.valrevio.kdtk.main.component.UserLoginComponent;
import com.valrevio.kdtk.main.model.Address;
import com.valrevio.kdtk.main.model.event.AddressEvent;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;

import java.util.List;

@Deprecated
public final class ManageAddressActivity extends AppMvpActivity<ManageAddressContract.Presenter>
        implements ManageAddressContract.View {

    /**
     * Intent extra key under which setResultAddress stores the picked address as JSON.
     */
    static final String RESULT_KEY_SELECTED_ADDRESS = "selected_address";
    /**
     * Request codes that let onActivityResult tell an add result from an edit result.
     */
    static final int REQUEST_NEW_ADDRESS = 101, REQUEST_EDIT_ADDRESS = 102;

    private TextView tvTitle, tvRight;
    private RecyclerView rv;
    private ManageAddressAdapter adapter;
    /**
     * The last list received in updateAddresses; item clicks index into it by position. It is set
     * together with the adapter's items, so the positions line up.
     */
    private List<Address> addressLists;
    /**
     * Selection mode taken from the "type" extra; it stays "0" when the intent carries no extras.
     */
    private String type="0";
    //申明页面跳转的方法

    public static void startType(Activity context, String type) {
        // A logged-out user is sent to the login screen instead, and this screen is not opened.
        boolean isLogin = UserLoginComponent.isLoggedIn(context);
        if (isLogin == false) {
            UserLoginComponent.gotoLoginView(context);
        } else {
            Bundle bundle = new Bundle();
            Intent starter = new Intent(context, ManageAddressActivity.class);
            bundle.putString("type", type);
            starter.putExtras(bundle);
            context.startActivity(starter);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_manage_address);
//        获取数据
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            // If extras exist but hold no "type" key, getString returns null, and a later tap then
            // matches neither "1" nor "2".
            type = bundle.getString("type");
        }


        tvTitle = (TextView) findViewById(R.id.topbar_tv_title);
        tvTitle.setText("选择收货地址");

        View ivLeft = findViewById(R.id.topbar_iv_left);
        ivLeft.setOnClickListener(v -> onBackPressed());

        findViewById(R.id.topbar_iv_right).setVisibility(View.GONE);
        tvRight = (TextView) findViewById(R.id.topbar_tv_right);

        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("管理");
        // Toggles management mode; the presenter answers through updateIsEdit.
        tvRight.setOnClickListener(v -> getPresenter()
                .clickedIsEdit());

        rv = (RecyclerView) findViewById(R.id.ac_manage_address_rv);
        DividerItemDecoration deco = new DividerItemDecoration(
                ContextCompat.getDrawable(this, R.drawable.shape_recyclerview_divider_1x));
        rv.addItemDecoration(deco);

        adapter = new ManageAddressAdapter();

        adapter.setOnItemClickedListener(new ManageAddressAdapter.OnItemClickedListener() {
            @Override
            public void onClickedItem(int modelListPosition) {
                // Only type "1" acts on a tap. It copies the tapped address into an AddressEvent
                // and posts it, so an RxBus listener such as OrderConfirmPresenter.listenEvent
                // receives the choice.
                if ("1".equals(type)) {
                    long itemId = addressLists.get(modelListPosition).getId();

                    String phone = addressLists.get(modelListPosition).getContactPhone();
                    String contactName = addressLists.get(modelListPosition).getContactName();
                    String address = addressLists.get(modelListPosition).getAddress();
                    String area = addressLists.get(modelListPosition).getArea();
                    // AddressEvent takes the default flag as an int: getDef() true gives 1, and
                    // false leaves 0.
                    int def = 0;
                    if (addressLists.get(modelListPosition).getDef() == true) {
                        def = 1;
                    }
//            事件消息总线的创建
                    AddressEvent addressEvent = new AddressEvent(itemId, contactName, phone, area, address, def);
                    RxBus.getDefault().post(addressEvent);
                    // Closing right after posting returns the user to the screen that opened this
                    // list.
                    finish();
                } else if ("2".equals(type)) {
                }
                }



            @Override
            public void onClickedSetDefault(int modelListPosition) {
                getPresenter().clickedSetAsDefault(modelListPosition);
            }

            @Override
            public void onClickedEdit(int modelListPosition) {
                getPresenter().clickedEditItem(modelListPosition);
            }

            @Override
            public void onClickedDelete(int modelListPosition) {
                getPresenter().clickedDeleteItem(modelListPosition);
            }

            @Override
            public void onClickedNewAddress() {
                getPresenter().clickedNewAddress();
            }
        });

        rv.setAdapter(adapter);
        // Initial load; the list arrives later through updateAddresses.
        getPresenter().requestAddresses();
    }

    @Override
    public ManageAddressContract.Presenter createPresenter() {
        return new ManageAddressPresenter();
    }

    @Override
    public void updateAddresses(List<Address> allItems) {
        addressLists = allItems;
        adapter.setItemsAndNotify(allItems);
    }

    @Override
    public void updateIsEdit(boolean isEdit) {
        adapter.setEditModeAndNotify(isEdit);

        tvTitle.setText(isEdit ? "管理地址" : "选择收货地址");
        tvRight.setText(isEdit ? "完成" : "管理");

        // Switching modes scrolls back to the top of the list.
        rv.getLayoutManager().scrollToPosition(0);
    }

    @Override
    public void gotoNewAddressActivity() {
        // No address is passed here, unlike gotoEditAddressActivity, which passes the address
        // being edited.
        NewAddressActivity.startForResult(this, REQUEST_NEW_ADDRESS, null);
    }

    @Override
    public void gotoEditAddressActivity(Address addressToEdit) {
        NewAddressActivity.startForResult(this, REQUEST_EDIT_ADDRESS, addressToEdit);
    }

    @Override
    public void setResultAddress(Address address) {
        Intent resultIntent = new Intent()
                .putExtra(RESULT_KEY_SELECTED_ADDRESS, ObjectUtils.toJson(address));
        // Hands the address back to the caller under RESULT_KEY_SELECTED_ADDRESS with RESULT_OK,
        // then closes.
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful add or edit is reported to the presenter; any other result code leaves
        // the list as it is.
        switch (requestCode) {
            case REQUEST_NEW_ADDRESS:
                if (resultCode == RESULT_OK) {
                    getPresenter().resultFromAddAddress();
                }
                break;

            case REQUEST_EDIT_ADDRESS:
                if (resultCode == RESULT_OK) {
                    getPresenter().resultFromEditAddress();
                }
                break;
        }
    }

}
