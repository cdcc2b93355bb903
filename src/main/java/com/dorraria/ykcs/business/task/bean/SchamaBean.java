package com.dorraria.ykcs.business.task.bean;

/**
 * An action to run: its type (web, doPost, onlineTestIndex, share ...) and its data (a JSON text).
 */
public class SchamaBean {
    public String type;
    public String data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
