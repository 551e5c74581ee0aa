/*
 * Lists one level of regions from the bundled province data, chosen by the pcode argument. It
 * returns the tapped name, together with the same pcode, to the hosting activity and then finishes
 * it. The data file is read and parsed on every view creation, and a missing or empty file gives
 * an empty list. The close button goes through the activity's back handling, so no result is set
 * there.
 */
package com.valrevio.kdtk.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.core.util.GetJsonDataUtil;
import com.valrevio.kdtk.main.model.JsonBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址选择(对话框页): 参数"pcode"是上一级地区, 为空时列出各省, 是省名时列出它的市, 是市名时列出它的区县
 * (地区数据assets/province.json)。选中一项后把"name"和"pcode"交回并关闭。
 */
public class AddressFormFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_address_form, container, false);
        // Missing arguments behave like an empty pcode, so the provinces are listed.
        final String pcode = getArguments() == null ? null : getArguments().getString("pcode");
        final List<String> names = regionsUnder(pcode);
        ListView listView = (ListView) root.findViewById(R.id.list_view);
        listView.setAdapter(new ArrayAdapter<String>(inflater.getContext(), R.layout.item_v1_shop_text, R.id.tv_name, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Activity activity = getActivity();
                // The returned pcode is the one this page was opened with, not the picked name, so
                // the caller gets both the chosen region and its parent.
                activity.setResult(Activity.RESULT_OK, new Intent()
                        .putExtra("name", names.get(position)).putExtra("pcode", pcode));
                activity.finish();
            }
        });
        root.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        return root;
    }

    private List<String> regionsUnder(String pcode) {
        String json = new GetJsonDataUtil().getJson(getActivity(), "province.json");
        List<JsonBean> provinces = TextUtils.isEmpty(json) ? null
                : new Gson().<List<JsonBean>>fromJson(json, new TypeToken<List<JsonBean>>() { }.getType());
        List<String> names = new ArrayList<String>();
        if (provinces == null) {
            return names;
        }
        for (JsonBean province : provinces) {
            // With an empty pcode every province is added and the loop runs to the end.
            if (TextUtils.isEmpty(pcode)) {
                names.add(province.getName());
            } else if (pcode.equals(province.getName())) {
                for (JsonBean.CityBean city : province.getCityList()) {
                    names.add(city.getName());
                }
                return names;
            } else {
                // Otherwise this province's cities are searched; the first city with that name
                // returns its districts, so a city name repeated in two provinces always gives the
                // first one's districts.
                for (JsonBean.CityBean city : province.getCityList()) {
                    if (pcode.equals(city.getName())) {
                        names.addAll(city.getArea());
                        return names;
                    }
                }
            }
        }
        // A pcode that matches no province or city gives an empty list.
        return names;
    }
}
