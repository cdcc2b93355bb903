/*
 * Contact entry holding an id, name, phone and image, with a readable toString.
 */
package com.brarilin.framework.bean;

public class UserAddressListBean {

    public long contactsId;

    public String contactsName;

    public String contactsPhone;

    public String contactsImage;


    public UserAddressListBean() {
    }

    public UserAddressListBean(long contactsId, String contactsName, String contactsPhone, String contactsImage) {
        this.contactsId = contactsId;
        this.contactsName = contactsName;
        this.contactsPhone = contactsPhone;
        this.contactsImage = contactsImage;
    }

    @Override
    public String toString() {
        // Builds a one-line debug form; with id 7 and name x it gives
        // UserAddressListBean{contactsId=7, contactsName='x', ...}, and null strings print as
        // 'null'.
        return "UserAddressListBean{" +
                "contactsId=" + contactsId +
                ", contactsName='" + contactsName + '\'' +
                ", contactsPhone='" + contactsPhone + '\'' +
                ", contactsImage='" + contactsImage + '\'' +
                '}';
    }
}
