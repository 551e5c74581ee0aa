/*
 * Shows the logged-in user's delivery addresses in an editable list and sends each row action to
 * the presenter. The presenter calls back through updateAddresses, gotoNewAddressActivity,
 * gotoEditAddressActivity and setResultAddress. When an add or edit screen returns RESULT_OK,
 * onActivityResult asks the presenter to refresh. The "type" extra switches modes: with "1",
 * tapping a row posts an AddressEvent on RxBus and closes the screen. Choosing "set default" also
 * records that address, and a later back press returns it as the activity result.
 */
package com.valrevio.kdtk.main.module.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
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
import com.valrevio.kdtk.main.module.contract.ManageMyAddressContract;
import com.valrevio.kdtk.main.module.presenter.ManageMyAddressPresenter;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;

import java.util.List;

public final class ManageMyAddressActivity extends AppMvpActivity<ManageMyAddressContract.Presenter>
        implements ManageMyAddressContract.View {
    public static final int ADDRESS_DETAIL = 10000;

    private static final String TAG = "ManageMyAddressActivity";
    /**
     * These request codes tell apart the two launches of NewAddressActivity in onActivityResult.
     */
    static final int REQUEST_NEW_ADDRESS = 101;
    static final int REQUEST_EDIT_ADDRESS = 102;
    /**
     * Extra key for the address that setResultAddress serializes to JSON.
     */
    static final String RESULT_KEY_SELECTED_ADDRESS = "selected_address";

    private ManageAddressAdapter adapter;
    private TextView tvTitle;
    private RecyclerView rv;
    private List<Address> addressLists;
    /**
     * Last address tapped as "set default"; while non-null, back returns it as the result under
     * "currentAddress" instead of closing normally.
     */
    private Address addressDetail;
    private Dialog dialogDelete;

    /**
     * Users who are not logged in are sent to the login screen, and this activity is not started.
     */
    public static void startType(Activity activity, String type) {
        if (!UserLoginComponent.isLoggedIn(activity)) {
            UserLoginComponent.gotoLoginView(activity);
        } else {
            Bundle bundle = new Bundle();
            Intent starter = new Intent(activity, ManageMyAddressActivity.class);
            bundle.putString("type", type);
            starter.putExtras(bundle);
            activity.startActivity(starter);
        }
    }

    /**
     * Same login gate as startType, but the caller gets a result under the given request code.
     */
    public static void startForResultType(Activity activity, int REQUEST_CODE, String type) {
        if (!UserLoginComponent.isLoggedIn(activity)) {
            UserLoginComponent.gotoLoginView(activity);
        } else {
            Bundle bundle = new Bundle();
            Intent starter = new Intent(activity, ManageMyAddressActivity.class);
            bundle.putString("type", type);
            starter.putExtras(bundle);
            activity.startActivityForResult(starter, REQUEST_CODE);
        }
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return true;
    }

    /**
     * Stays "0" without extras; if extras lack "type", getString gives null, "1".equals(null) is
     * false, and row taps do nothing.
     */
    private String type = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_manage_address);
        View toobarView = findViewById(R.id.include_topbar_ll);
        setImmersionBar(toobarView).statusBarDarkFont(true, 0.2f).init();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            type = extras.getString("type");
        }
        tvTitle = (TextView) this.findViewById(R.id.tv_title);
        tvTitle.setText("管理地址");
        View backIcon = findViewById(R.id.rl_left_back);
        backIcon.setOnClickListener(this::onBackIconClicked);

        rv = (RecyclerView) findViewById(R.id.ac_manage_address_rv);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                ContextCompat.getDrawable(this, R.drawable.shape_recyclerview_divider_1x));
        rv.addItemDecoration(dividerItemDecoration);
        adapter = new ManageAddressAdapter();
        adapter.setOnItemClickedListener(new ManageAddressAdapter.OnItemClickedListener() {
            @Override
            public void onClickedItem(int position) {
                // The event carries the default flag as an int: 1 when getDef() is true, otherwise
                // 0.
                int isDefault = 0;
                long id = addressLists.get(position).getId();
                String contactPhone = addressLists.get(position).getContactPhone();
                String contactName = addressLists.get(position).getContactName();
                String province = addressLists.get(position).getArea();
                String address = addressLists.get(position).getAddress();
                if (addressLists.get(position).getDef()) {
                    isDefault = 1;
                } else {
                    isDefault = 0;
                }
                // Only in selection mode ("1") does a row tap return an address, here through the
                // bus, not through setResult.
                if("1".equals(type)){
                    AddressEvent addressEvent = new AddressEvent(id, contactName,contactPhone,province,address,isDefault );
                    RxBus.getDefault().post(addressEvent);
                    finish();
                }
            }

            @Override
            public void onClickedSetDefault(int position) {
                getPresenter().clickedSetAsDefault(position);
                // Keeps the address object at that position at tap time for the back-press result.
                addressDetail = addressLists.get(position);
            }

            @Override
            public void onClickedEdit(int position) {
                getPresenter().clickedEditItem(position);
            }

            @Override
            public void onClickedDelete(int position) {
                // Deletion waits for the confirmation dialog; the presenter is called only when
                // the user confirms.
                showQuitDialog(position);

            }

            @Override
            public void onClickedNewAddress() {
                getPresenter().clickedNewAddress();
            }
        });
        // Edit mode is on before the adapter is attached, so the first bind already shows the edit
        // controls.
        adapter.setEditModeAndNotify(true);
        rv.setAdapter(adapter);

        // addressLists stays null until the presenter answers through updateAddresses.
        getPresenter().requestAddresses();
    }

    final void onBackIconClicked(View v) {
        onBackPressed();
    }

    @Override
    public ManageMyAddressContract.Presenter createPresenter() {
        return new ManageMyAddressPresenter();
    }

    @Override
    public void updateAddresses(final List<Address> allItems) {
        // Holds the same list the adapter shows, so click positions index into the rows on screen.
        this.addressLists = allItems;
        adapter.setItemsAndNotify(allItems);
    }

    @Override
    public void onBackPressed() {
        if (addressDetail != null) {
            Intent intent = new Intent();
            intent.putExtra("currentAddress", addressDetail);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            if (addressLists == null || addressLists.isEmpty()) {

                super.onBackPressed();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void gotoNewAddressActivity() {
        NewAddressActivity.startForResult(this, REQUEST_NEW_ADDRESS, null);
    }

    @Override
    public void gotoEditAddressActivity(final Address addressToEdit) {
        NewAddressActivity.startForResult(this, REQUEST_EDIT_ADDRESS, addressToEdit);
    }

    @Override
    public void setResultAddress(final Address address) {
        Intent resultIntent = new Intent().putExtra(RESULT_KEY_SELECTED_ADDRESS,
                ObjectUtils.toJson(address));
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        // A cancelled add or edit leaves the list as it is; only RESULT_OK triggers a presenter
        // refresh.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_NEW_ADDRESS:
                if (resultCode == Activity.RESULT_OK) {
                    getPresenter().resultFromAddAddress();
                }
                break;
            case REQUEST_EDIT_ADDRESS:
                if (resultCode == Activity.RESULT_OK) {
                    getPresenter().resultFromEditAddress();
                }
                break;
            default:
                break;
        }
    }

    /*删除地址确认框*/
    public void showQuitDialog(final int position) {
        // A new dialog is built on each request; the field holds the latest one so both buttons
        // dismiss it.
        dialogDelete = new Dialog(ManageMyAddressActivity.this, R.style.Mydialog);
        View view1 = View.inflate(ManageMyAddressActivity.this, R.layout.dialog_quit_show_download, null);
        TextView tv_dialog_title = (TextView) view1.findViewById(R.id.tv_dialog_title);
        Button sure = (Button) view1.findViewById(R.id.sure);
        Button cancle = (Button) view1.findViewById(R.id.cancle);
        tv_dialog_title.setText("确定要删除该地址吗？");

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDelete.dismiss();
                // The dialog closes before the presenter deletes the item at the position captured
                // when it was opened.
                getPresenter().clickedDeleteItem(position);

            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDelete.dismiss();

            }
        });
        dialogDelete.setContentView(view1);
        dialogDelete.show();


    }
}
