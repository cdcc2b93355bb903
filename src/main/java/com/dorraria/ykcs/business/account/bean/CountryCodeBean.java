package com.dorraria.ykcs.business.account.bean;

/**
 * One country of the countryCode.json asset (country code picker).
 */
public class CountryCodeBean {
    private String cName; // Chinese name
    private String eName; // English name
    private String code; // dialling code without "+"
    private String firstChar; // index letter of the side bar

    public String getCName() {
        return cName;
    }

    public String getEName() {
        return eName;
    }

    public String getCode() {
        return code;
    }

    public String getFirstChar() {
        return firstChar;
    }
}
