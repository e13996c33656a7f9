package com.belmelor.axy.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.belmelor.axy.bean.ContactsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the phone book.
 */
public class GetPhoneInfo {

    private GetPhoneInfo() {
    }

    /**
     * Every phone number in the contacts with its contact's display name, sorted by name; spaces
     * and dashes are taken out of the numbers. Empty when the contacts cannot be read.
     */
    public static List<ContactsInfo> getContactsInfo(Context context) {
        List<ContactsInfo> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String name = cursor.getString(0);
                    String number = cursor.getString(1);
                    if (number == null) {
                        continue;
                    }
                    ContactsInfo info = new ContactsInfo();
                    info.setName(name);
                    info.setNumber(number.replace(" ", "").replace("-", ""));
                    list.add(info);
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
