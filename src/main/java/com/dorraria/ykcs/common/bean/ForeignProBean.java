/*
 * Read-only province entry with a name, a code and its cities; getCity returns the stored list
 * itself, or null when absent.
 */
package com.dorraria.ykcs.common.bean;

import java.util.ArrayList;

public class ForeignProBean {

    private String name;
    private ArrayList<ForeignCityBean> city;
    private String code;

    public String getName() {
        return name;
    }

    public ArrayList<ForeignCityBean> getCity() {
        return city;
    }

    public String getCode() {
        return code;
    }
}
