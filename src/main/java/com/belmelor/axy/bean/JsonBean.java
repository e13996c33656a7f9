package com.belmelor.axy.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * One province of the address pickers, read from assets/province.json: its name and its cities,
 * each city with its list of district names.
 */
public class JsonBean implements IPickerViewData {

    private String name;
    private List<CityBean> city;

    /**
     * Returns the held list itself, not a copy. It is null if the field was never filled.
     */
    public List<CityBean> getCityList() {
        return city;
    }

    /**
     * The text the picker shows for this province.
     */
    @Override
    public String getPickerViewText() {
        return name;
    }

    /**
     * A city of this province. area names its districts only, with no codes.
     */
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
