// Stand-in for the AndroidContacts library (com.tomash.androidcontacts): ContactData, one contact of the phone book.
package com.tomash.androidcontacts.contactgetter.entity;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class ContactData {
    private final int contactId;
    private final NameData nameData;
    private final List<Item> phoneList = new ArrayList<>();
    private final List<Item> emailList = new ArrayList<>();
    private Uri photoUri;

    public ContactData(int contactId, String displayName) {
        this.contactId = contactId;
        this.nameData = new NameData(displayName);
    }

    public int getContactId() {
        return contactId;
    }

    public NameData getNameData() {
        return nameData;
    }

    public List<Item> getPhoneList() {
        return phoneList;
    }

    public List<Item> getEmailList() {
        return emailList;
    }

    /** Null when the contact has no photo. */
    public Uri getPhotoUri() {
        return photoUri;
    }

    public void setPhotoUri(Uri photoUri) {
        this.photoUri = photoUri;
    }

    /** The display name, and its first word as the first name. */
    public static class NameData {
        private final String fullName;

        NameData(String fullName) {
            this.fullName = fullName;
        }

        public String getFullName() {
            return fullName;
        }

        public String getFirstName() {
            return fullName == null ? null : fullName.trim().split("\\s+")[0];
        }
    }

    /** A phone number or an e-mail address. */
    public static class Item {
        private final String mainData;

        public Item(String mainData) {
            this.mainData = mainData;
        }

        public String getMainData() {
            return mainData;
        }
    }
}
