/*
 * Describes one offer as source and target language ids, job type, price and unit, all strings
 * with getters and setters; implementing Serializable lets it be put into Intent extras or a
 * Bundle.
 */
package com.dorraria.ykcs.common.bean;

import java.io.Serializable;

public class MyOfferBean implements Serializable {
    private String source_language_id;
    private String target_language_id;
    private String job_type;
    /**
     * Price stays a string, and this class does no parsing or range checking, so callers must
     * handle number format and empty values.
     */
    private String price;
    private String unit;

    public String getSource_language_id() {
        return source_language_id;
    }

    public String getTarget_language_id() {
        return target_language_id;
    }

    public String getJob_type() {
        return job_type;
    }

    public String getPrice() {
        return price;
    }

    public String getUnit() {
        return unit;
    }

    public void setSource_language_id(String source_language_id) {
        this.source_language_id = source_language_id;
    }

    public void setTarget_language_id(String target_language_id) {
        this.target_language_id = target_language_id;
    }

    public void setJob_type(String job_type) {
        this.job_type = job_type;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
