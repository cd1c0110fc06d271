/*
 * Holds one province and its cities, shaped for a picker. The picker text and toString both return
 * the province name.
 */
package com.jay.yixianggou.bean;

import com.jay.yixianggou.iview.IPickerView;

import java.util.List;

/**
 * ================================================
 * 功能：省市数据（assets/area.json 的一个省份）
 * ================================================
 */
public class ResponseBean implements IPickerView {

    private String province;
    private List<CityBean> city;

    public List<CityBean> getCity() {
        return city;
    }

    /**
     * Picker and list displays both show the province name, so a null province gives null text in
     * both.
     */
    @Override
    public String getPickerViewText() {
        return province;
    }

    @Override
    public String toString() {
        return province;
    }

    /**
     * Each city carries its name and an int id, which is 0 if absent.
     */
    public static class CityBean {

        private String city;
        private int id;

        public String getCity() {
            return city;
        }

        public int getId() {
            return id;
        }
    }
}
