/*
 * Province entry for a picker: the province name feeds the first column through getPickerViewText,
 * and each CityBean holds a city name with its list of district names.
 */
package com.valrevio.kdtk.main.model;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * 省市区数据（assets/province.json 的一项）：省名与其城市，每个城市带区县名
 */
public class JsonBean implements IPickerViewData {

    private String name;
    private List<CityBean> city;

    public String getName() {
        return name;
    }

    /**
     * Returns the city field unchanged; it may be null, so check it before iterating.
     */
    public List<CityBean> getCityList() {
        return city;
    }

    /**
     * 选择器第一列显示省名
     */
    @Override
    public String getPickerViewText() {
        return name;
    }

    public static class CityBean {

        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
