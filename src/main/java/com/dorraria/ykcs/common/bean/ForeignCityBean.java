/*
 * Read-only pair of a city's name and code, with no setters.
 */
package com.dorraria.ykcs.common.bean;

public class ForeignCityBean {

    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

}
