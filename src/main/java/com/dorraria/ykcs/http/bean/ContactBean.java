/*
 * Pairs a contact's display name with a phone number, both kept as strings.
 */
package com.dorraria.ykcs.http.bean;

public class ContactBean {
    public String contactName;
    public String phoneNumber;
}
