package com.dorraria.ykcs.common.bean;

import java.util.List;

/**
 * A province and its cities, read with Gson from the cities asset file (AppHelper).
 */
public class ProvinceBean {
    private String name;
    private List<CityBean> cityList;

    public String getName() {
        return name;
    }

    public List<CityBean> getCityList() {
        return cityList;
    }

    public static class CityBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
