/*
 * Shows a form for creating or editing an address and returns the saved address to the caller. The
 * caller passes the address to edit as JSON through startForResult. onCreate decodes it and fills
 * the fields, then parses a bundled province.json on a background thread into three parallel lists
 * for a three-level area picker. A main-thread Handler sets isLoaded when parsing ends, and until
 * then tapping the area shows a toast. Saving validates the fields, copies them into the address,
 * sends it through OrderApi, and on success puts the address back as JSON for
 * getEditedAddressFromResult to read.
 */
package com.valrevio.kdtk.main.body.course.order.newaddress;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.core.util.GetJsonDataUtil;
import com.valrevio.kdtk.core.util.ObjectUtils;
import com.valrevio.kdtk.core.util.RxUtils;
import com.valrevio.kdtk.core.util.StringUtils;
import com.valrevio.kdtk.core.util.ThreadUtils;
import com.valrevio.kdtk.core.util.ToastUtil;
import com.valrevio.kdtk.main.db.CityDatabaseHelper;
import com.valrevio.kdtk.main.model.Address;
import com.valrevio.kdtk.main.model.JsonBean;
import com.valrevio.kdtk.main.mvp.AppSimpleActivity;
import com.valrevio.kdtk.main.network.OrderApi;

import java.util.ArrayList;

import org.json.JSONArray;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public final class NewAddressActivity extends AppSimpleActivity {

    /**
     * Result extra key written by onEditSuccess and read by getEditedAddressFromResult; both must
     * use this same constant.
     */
    private static final String RESULT_KEY_EDITED_ADDRESS = "edited_address";
    private static final String KEY_ADDRESS = "edit_address";

    /**
     * The address is serialized to JSON under KEY_ADDRESS; onCreate decodes that extra and treats
     * a null result as a new address.
     */
    public static void startForResult(Activity context, int requestCode,
            @Nullable Address addressToEdit) {
        final Intent starter = new Intent(context, NewAddressActivity.class);
        starter.putExtra(KEY_ADDRESS, ObjectUtils.toJson(addressToEdit));
        context.startActivityForResult(starter, requestCode);
    }

    /**
     * Reads the JSON that onEditSuccess stored under RESULT_KEY_EDITED_ADDRESS and decodes it back
     * into an Address.
     */
    public static Address getEditedAddressFromResult(Intent resultIntent) {
        final String addrStr = resultIntent.getStringExtra(RESULT_KEY_EDITED_ADDRESS);
        return ObjectUtils.fromJson(addrStr, Address.class);
    }

    private static final int MSG_LOAD_SUCCESS = 2;
    private static final int MSG_LOAD_FAILED = 3;
    private static String mCurrentProviceName;
    private static String mCurrentCityName;
    private static String mCurrentDistrictName;
    private static String mCurrentProviceCode;
    private static String mCurrentCityCode;
    private static String mCurrentZipCode = "";
    CityDatabaseHelper databaseHelper;
    private ImageView rlLeft;
    private TextView tvRight;
    private TextView tvTitle;
    EditText etName;
    TextView tvArea;
    EditText etPhone;
    EditText etAddress;
    CheckBox cbDefault;
    private Address address;
    Subscription editSubs;
    private boolean isLoaded = false;
    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there;
     * only MSG_LOAD_SUCCESS changes state, and any other message falls to default and does
     * nothing.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_SUCCESS:
                    isLoaded = true;
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * These three lists are parallel: entry i of optionsCityTwo holds the cities of province i,
     * and optionsDistrictThree.get(i).get(c) holds the districts of city c in that province.
     */
    private ArrayList<JsonBean> optionsProvinceOne = new ArrayList<>();
    private ArrayList<ArrayList<String>> optionsCityTwo = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> optionsDistrictThree = new ArrayList<>();
    ArrayList<String> provinces = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_new_address);
        View toolbar = findViewById(R.id.include_topbar_ll);
        setImmersionBar(toolbar).statusBarDarkFont(true, 0.2f).init();

        // Stays true only when the intent carried an address that decoded to non-null; it picks
        // the title below.
        boolean isEditExistingAddress = true;
        address = ObjectUtils.fromJson(getIntent().getStringExtra(KEY_ADDRESS), Address.class);
        if (address == null) {
            isEditExistingAddress = false;
            address = new Address();
        }

        initView();

        // Parsing runs off the main thread; the picker lists are read only after the Handler has
        // set isLoaded.
        ThreadUtils.runOnSubThread(new Runnable() {
            @Override
            public void run() {
                initJsonData();//在子线程中解析数据
            }
        });

        etName.setText(address.getContactName());
        etPhone.setText(address.getContactPhone());
        etAddress.setText(address.getAddress());
        tvArea.setText(address.getArea());
        cbDefault.setChecked(address.getDef());

        tvTitle.setText(isEditExistingAddress ? "编辑地址" : "新增地址");
        initListener();

    }

    @Override
    public boolean isImmersionBarEnabled() {
        return true;
    }

    private void initListener() {
        rlLeft.setOnClickListener(v -> NewAddressActivity.this.onBackPressed());
        tvRight.setOnClickListener(v -> sendRequest());
        tvArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isLoaded is false until initJsonData finishes, so this stops the picker from
                // opening on lists that are still being filled.
                if (isLoaded) {
                    showPickerView();
                } else {
                    ToastUtil.ShortToast("省市区信息为空", false);
                }
            }
        });
    }

    /**
     * Builds a fresh picker on each tap and feeds it the three parallel lists built by
     * initJsonData.
     */
    private void showPickerView() {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String area = optionsProvinceOne.get(options1).getPickerViewText()
                        + optionsCityTwo.get(options1).get(options2)
                        + optionsDistrictThree.get(options1).get(options2).get(options3);
                tvArea.setEllipsize(TextUtils.TruncateAt.valueOf("MIDDLE"));
                tvArea.setText(area);
            }
        })
                .setLineSpacingMultiplier(2.0f)
                .setTitleText("")
                .setCancelColor(getResources().getColor(R.color.light_black))
                .setSubCalSize(15)
                .setSubmitColor(getResources().getColor(R.color.colorPrimary))
                .setDividerColor(getResources().getColor(R.color.pickerview_wheelview_textcolor_divider))
                .setLineSpacingMultiplier(1.6f)
                .setCyclic(false, false, false)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(16)
                .build();

        pvOptions.setPicker(optionsProvinceOne, optionsCityTwo, optionsDistrictThree);
        // Sets the first wheel's starting position to index 1.
        pvOptions.setSelectOptions(1);
        pvOptions.show();
    }

    /**
     * Runs on a background thread. It replaces the province list and appends one city list and one
     * district list per province, keeping the indexes aligned.
     */
    private void initJsonData() {//解析数据
        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");//获取json文件数据

        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         */
        optionsProvinceOne = jsonBean;

        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            // 该省的城市列表（第二级）
            ArrayList<String> CityList = new ArrayList<>();
            // 该省的所有地区列表（第三极）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();

            // Each city adds exactly one name to CityList and one list to Province_AreaList, so
            // the second and third levels stay the same length.
            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {
                // 遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);
                //添加城市
                // 该城市的所有地区列表
                ArrayList<String> City_AreaList = new ArrayList<>();

                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (jsonBean.get(i).getCityList().get(c).getArea() == null || jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {
                    City_AreaList.add("");
                } else {
                    for (int d = 0; d < jsonBean.get(i).getCityList().get(c).getArea().size(); d++) {
                        String AreaName = jsonBean.get(i).getCityList().get(c).getArea().get(d);
                        City_AreaList.add(AreaName);
                    }
                }
                Province_AreaList.add(City_AreaList);
            }

            /**
             * 添加城市数据
             */
            optionsCityTwo.add(CityList);

            /**
             * 添加地区数据
             */
            optionsDistrictThree.add(Province_AreaList);
        }
        // Sent after every province is processed, including when parseData returned a partial or
        // empty list.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }

    /**
     * Turns each element of the JSON array into a JsonBean with Gson. Any exception, including a
     * null from optJSONObject when an element is not an object, stops the loop. The list then
     * holds only the entries parsed before the failure, and MSG_LOAD_FAILED is sent.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }


    /**
     * Must run before onCreate fills the fields and before initListener attaches handlers, because
     * both use the views found here.
     */
    private void initView() {
        tvTitle = (TextView) findViewById(R.id.topbar_tv_title);
        rlLeft = (ImageView) findViewById(R.id.topbar_ib_left);
        tvRight = (TextView) findViewById(R.id.topbar_tv_right);
        // The toolbar's right text becomes the visible save button that sendRequest is bound to.
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("保存");
        tvRight.setTextColor(getResources().getColor(R.color.wrong_blue));

        etName = (EditText) findViewById(R.id.ac_new_address_et_name);
        tvArea = (TextView) findViewById(R.id.tv_area);
        etPhone = (EditText) findViewById(R.id.ac_new_address_et_phone);
        etAddress = (EditText) findViewById(R.id.ac_new_address_et_address);
        cbDefault = (CheckBox) findViewById(R.id.ac_new_address_cb_default);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops the in-flight save so its callbacks do not reach a destroyed activity.
        if (RxUtils.checkSubscribing(editSubs)) {
            editSubs.unsubscribe();
        }
    }

    private void sendRequest() {

        // While a save is still subscribed, further taps are ignored, so one form cannot send two
        // requests.
        if (RxUtils.checkSubscribing(editSubs)) {
            return;
        }

        String nameStr = etName.getText().toString();
        String phoneStr = etPhone.getText().toString();
        String area = tvArea.getText().toString();
        String detailAddrStr = etAddress.getText().toString();
        boolean isDef = cbDefault.isChecked();

        //校验

        if (StringUtils.isEmpty(nameStr)) {
            showErrorMessage("请填写收货人");
            return;
        }

        // Bounds are inclusive: a 1-character name is rejected, 2 and 15 are accepted, and 16 is
        // rejected.
        if (nameStr.length() < 2 || nameStr.length() > 15) {
            showErrorMessage("收货人长度需要在2-15位之间");
            return;
        }

        // An empty phone string is not checked separately; it reaches StringUtils.isPhone like any
        // other value.
        if (!StringUtils.isPhone(phoneStr)) {
            showErrorMessage("请输入正确手机号");
            return;
        }

        if (StringUtils.isEmpty(area)) {
            showErrorMessage("请选择所在地区");
            return;
        }

        if (StringUtils.isEmpty(detailAddrStr)) {
            showErrorMessage("请填写详细地址");
            return;
        }

        // Length counts Java chars, so a 4-character detail address is rejected and 5 passes.
        if (detailAddrStr.length() < 5) {
            showErrorMessage("地址不少于5个字");
            return;
        }

        // The shared address is changed only after every check passes, so a failed check leaves it
        // as loaded.
        address.setContactName(nameStr);
        address.setContactPhone(phoneStr);
        address.setArea(area);
        address.setAddress(detailAddrStr);
        address.setDef(isDef);
        // The loading view appears on subscribe. doOnTerminate hides it on both success and error.
        // The subscription is kept so the guard above and onDestroy can check it.
        editSubs = OrderApi.editAddress(address)
                .doOnSubscribe(this::showLoadingView)
                .doOnTerminate(() -> hideLoadingView(false))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Object>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        showErrorMessage(msg);
                    }

                    @Override
                    protected void success(Object data) {
                        onEditSuccess();
                    }
                });
    }

    /**
     * Returns the locally edited address, not the server's response data, then closes the screen
     * with RESULT_OK.
     */
    private void onEditSuccess() {
        final Intent resultIntent = new Intent();
        resultIntent.putExtra(RESULT_KEY_EDITED_ADDRESS, ObjectUtils.toJson(address));

        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }
}
