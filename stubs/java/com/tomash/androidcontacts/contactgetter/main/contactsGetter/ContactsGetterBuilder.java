// Stand-in for the AndroidContacts library (com.tomash.androidcontacts): ContactsGetterBuilder, reads the phone book.
package com.tomash.androidcontacts.contactgetter.main.contactsGetter;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.tomash.androidcontacts.contactgetter.entity.ContactData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads ContactsContract as ContactsManager does: every phone row grouped by contact (in the
 * provider's order), then each contact's e-mails and whether it has a photo.
 */
public class ContactsGetterBuilder {
    private final ContentResolver cr;

    public ContactsGetterBuilder(Context context) {
        cr = context.getContentResolver();
    }

    /**
     * Returns this and changes nothing; buildList here always reads only names, numbers, e-mails
     * and photo, unlike the library, where allFields asks for every kind of data.
     */
    public ContactsGetterBuilder allFields() {
        return this;
    }

    public List<ContactData> buildList() {
        Map<Integer, ContactData> contacts = new LinkedHashMap<>();
        // A contact is found only through its phone rows, so one with no number is never listed,
        // while the library lists such contacts unless onlyWithPhones is set.
        Cursor cur = cr.query(Phone.CONTENT_URI, null, null, null, null);
        if (cur != null) {
            while (cur.moveToNext()) {
                int id = cur.getInt(cur.getColumnIndex(Phone.CONTACT_ID));
                ContactData contact = contacts.get(id);
                if (contact == null) {
                    contacts.put(id, contact = new ContactData(id, cur.getString(cur.getColumnIndex(Phone.DISPLAY_NAME))));
                }
                contact.getPhoneList().add(new ContactData.Item(cur.getString(cur.getColumnIndex(Phone.NUMBER))));
            }
            cur.close();
        }
        for (ContactData contact : contacts.values()) {
            String id = String.valueOf(contact.getContactId());
            cur = cr.query(Email.CONTENT_URI, null, Email.CONTACT_ID + " = ?", new String[]{id}, null);
            if (cur != null) {
                while (cur.moveToNext()) {
                    String email = cur.getString(cur.getColumnIndex(Email.DATA));
                    if (email != null) contact.getEmailList().add(new ContactData.Item(email));
                }
                cur.close();
            }
            cur = cr.query(ContactsContract.Data.CONTENT_URI, null, ContactsContract.Data.CONTACT_ID + "=" + id + " AND "
                    + ContactsContract.Data.MIMETYPE + "='" + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "'", null, null);
            if (cur != null) {
                if (cur.moveToNext()) {
                    Uri person = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contact.getContactId());
                    contact.setPhotoUri(Uri.withAppendedPath(person, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY));
                }
                cur.close();
            }
        }
        return new ArrayList<>(contacts.values());
    }
}
