package com.dorraria.ykcs.uitls;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.Settings;

import com.dorraria.ykcs.http.bean.ContactBean;

import java.util.ArrayList;

/**
 * 设备信息：唯一编号、屏幕宽度、通讯录
 */
public class DeviceInfoUtil {

    /** The device's Android id (the udid the server is sent with each request). */
    public static String getUniqueNumber(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Every phone number in the address book with its contact's name (empty without the permission). */
    public static ArrayList<ContactBean> getPhoneContacts(Context context) {
        ArrayList<ContactBean> contacts = new ArrayList<>();
        String[] columns = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        try (Cursor cursor = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, columns, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                ContactBean contact = new ContactBean();
                contact.contactName = cursor.getString(0);
                contact.phoneNumber = cursor.getString(1);
                contacts.add(contact);
            }
        } catch (SecurityException e) {
            // no READ_CONTACTS permission: nothing to read
        }
        return contacts;
    }
}
