/*
 * Reads the device address book on a background thread and hands a merged ContactoRealm list to a
 * callback, without storing anything. getContactsFromDevice saves the callback and starts a
 * GetContactsTask. doInBackground first collects contacts that have a phone number, then appends
 * contacts that have only an e-mail. onPostExecute passes the list to the callback on the main
 * thread. Entries are keyed by display name, so same-named rows from either pass merge into one
 * entry through getBest. Each entry carries id, name, phone and e-mail, plus the photo URI as a
 * string when the contact has a photo.
 */
package com.calvanix.managers;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Patterns;

import com.calvanix.managers.models.ContactoRealm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.regex.Pattern;

public class DeviceManager{

    /**
     * Kept so the task can obtain a content resolver.
     */
    private Context mContext;

    /**
     * Read in onPostExecute, not captured when the task starts, so if getContactsFromDevice is
     * called again before a task finishes, both results go to the newest callback.
     */
    public GetContactsCallback getContactsCallback;


    public DeviceManager(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Called once per task with the merged list, on the main thread.
     */
    public interface GetContactsCallback{
        void onGetContactsSuccessful(ArrayList<ContactoRealm> allUsers);
    }

    public void getContactsFromDevice(GetContactsCallback getContactsCallback){
        this.getContactsCallback = getContactsCallback;
        // Each call builds a new task with empty collections, so results never mix between calls.
        new GetContactsTask().execute();
    }

    private class GetContactsTask extends AsyncTask<Void, Void, ArrayList<ContactoRealm>> {

        /**
         * Taken from the outer context when the task object is built.
         */
        ContentResolver cr = mContext.getContentResolver();
        Pattern esNumero = Pattern.compile("\\d+");
        /**
         * Maps a display name to its index in allUsers; contactoActions keeps the map and the list
         * in step.
         */
        HashMap<String, Integer> allUsersIndexed = new HashMap<>();
        ArrayList<ContactoRealm> allUsers = new ArrayList<>();

        @Override
        protected ArrayList<ContactoRealm> doInBackground(Void... params) {

            // Order sets merge priority: an entry from the phone pass keeps its own phone and
            // e-mail when a same-named e-mail-only contact merges into it.
            getUsersWithEmailOrPhone();
            getUsersWithEmailNoPhone();

            return allUsers;
        }

        private Uri getPhotoUri(String contactId) {
            // Returns the contact's photo directory URI if any Photo data row exists for the id,
            // otherwise null.
            Uri photoUri = null;
            String selection = ContactsContract.Data.CONTACT_ID + "=" + contactId + " AND "
                    + ContactsContract.Data.MIMETYPE + "='" + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "'";

            Cursor cursor = cr.query(ContactsContract.Data.CONTENT_URI, null, selection, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Uri person = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contactId));
                    photoUri = Uri.withAppendedPath(person, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
                }
                cursor.close();
            }
            return photoUri;
        }

        private String getPhoneUser(String contactId) {

            String telefono = "";
            // Scans all phone rows of the contact, keeping the last number unless a mobile one is
            // found first, which ends the scan.
            Cursor cursor = cr.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                    new String[]{contactId},
                    null);

            if (cursor != null) {
                while (cursor.moveToNext()) {

                    String tipo = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));


                    telefono = cursor.getString(cursor
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                    // TYPE comes back as text, so the mobile constant is compared in its string
                    // form.
                    if (tipo != null && tipo.equalsIgnoreCase(String.valueOf(ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE))) {
                        break;
                    }
                }
                cursor.close();
            }
            return telefono;

        }

        private String getEmailUser(String contactId) {

            String dirEmail = "";
            String selection = ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?";
            // Takes the first non-null DATA value; empty when the contact has no e-mail rows, null
            // when every row holds null.
            Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, selection,
                    new String[]{contactId}, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    dirEmail = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                    if (dirEmail != null) {
                        break;
                    }
                }
                cursor.close();
            }

            return dirEmail;

        }

        private void getUsersWithEmailOrPhone() {
            String name;
            String id;
            String phoneUser;
            Uri photoUri;
            ContactoRealm cp;

            final String[] PROJECTION = new String [] { ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME };
            // Phone rows sorted by display name ignoring case, one row per number, so a contact
            // with several numbers is visited several times and merged later.
            Cursor cur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PROJECTION, null, null,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " COLLATE NOCASE");

            if (cur != null) {
                if (cur.getCount() > 0) {
                    while (cur.moveToNext()) {
                        name = "";
                        id = "";
                        phoneUser = "";
                        String email = "";

                        name = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                        // Null names and names that look like phone numbers are skipped; a name
                        // that is itself an address becomes the e-mail and no e-mail lookup is
                        // made.
                        if (name != null){
                            if(!isPhoneNumber(name)){
                                boolean esEmail = isEmail(name);
                                if(esEmail){
                                    email = name;
                                }
                                id = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                                if(!esEmail){
                                    email = getEmailUser(id);
                                }
                                // Each visited row costs up to three further provider queries.
                                phoneUser = getPhoneUser(id);
                                photoUri = getPhotoUri(id);

                                // Entries are added only when getPhoneUser found a non-empty
                                // number.
                                if (!TextUtils.isEmpty(phoneUser)){
                                    cp = new ContactoRealm();
                                    cp.setId(id);
                                    cp.setNombre(name);
                                    cp.setTelefono(phoneUser);
                                    cp.setEmail(email);
                                    // contacts without a photo have no photo URI
                                    if (photoUri != null) {
                                        cp.setPicture(photoUri.toString());
                                    }
                                    contactoActions(cp);
                                }
                            }
                        }
                    }
                }
                cur.close();
            }
        }

        private void getUsersWithEmailNoPhone() {
            String name;
            String id;
            Uri photoUri;
            ContactoRealm cp;

            final String[] PROJECTION = new String[]{ContactsContract.CommonDataKinds.Email.CONTACT_ID, ContactsContract.CommonDataKinds.Email.DISPLAY_NAME};
            String selection = ContactsContract.CommonDataKinds.Email.HAS_PHONE_NUMBER + " = ?";
            // E-mail rows of contacts whose HAS_PHONE_NUMBER is 0, sorted by name ignoring case,
            // so no contact here was seen in the first pass by id.
            Cursor curEmail = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, PROJECTION, selection, new String[]{"0"},
                    ContactsContract.CommonDataKinds.Email.DISPLAY_NAME + " COLLATE NOCASE");

            if (curEmail != null) {
                if (curEmail.getCount() > 0) {
                    while (curEmail.moveToNext()) {
                        name = "";
                        id = "";
                        String email = "";


                        name = curEmail.getString(curEmail.getColumnIndex(ContactsContract.CommonDataKinds.Email.DISPLAY_NAME));
                        if (name != null){
                            if(!isPhoneNumber(name)){
                                boolean esEmail = isEmail(name);
                                if(esEmail){
                                    email = name;
                                }
                                // Phone.CONTACT_ID names the same contact_id column as
                                // Email.CONTACT_ID, so the lookup works on this e-mail cursor.
                                id = curEmail.getString(curEmail.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                                if(!esEmail){
                                    email = getEmailUser(id);
                                }
                                photoUri = getPhotoUri(id);

                                // Phone stays empty; only contacts with a non-empty e-mail are
                                // kept.
                                if (!TextUtils.isEmpty(email)){
                                    cp = new ContactoRealm();
                                    cp.setId(id);
                                    cp.setNombre(name);
                                    cp.setTelefono("");
                                    cp.setEmail(email);
                                    // contacts without a photo have no photo URI
                                    if (photoUri != null) {
                                        cp.setPicture(photoUri.toString());
                                    }
                                    contactoActions(cp);
                                }
                            }
                        }
                    }
                }
                curEmail.close();
            }
        }

        private void contactoActions(ContactoRealm cp) {
            // Example: Ana from the phone pass sits at index 0; a later Ana row replaces slot 0
            // with getBest(old, new), so the first seen keeps its id and name and the index map
            // stays as is. Distinct contacts that share a display name end up as one entry.
            if (allUsersIndexed.containsKey( cp.getNombre())){
                int index = allUsersIndexed.get(cp.getNombre());
                allUsers.set(index, getBest(allUsers.get(index), cp));

            } else {
                // The index is taken before add, so it equals the new element's position.
                allUsersIndexed.put(cp.getNombre(), allUsers.size());
                allUsers.add(cp);
            }
        }

        private boolean isEmail(String email) {
            if (email != null && !TextUtils.isEmpty(email)) {
                // matches() requires the whole string to be an address.
                return Patterns.EMAIL_ADDRESS.matcher(email).matches();
            } else {
                return false;
            }
        }

        private boolean isPhoneNumber(String phone){
            // After removing plus signs, whitespace, parentheses, dots and hyphens, the rest must
            // be 7 to 20 digits; "(555) 123-4567" gives 10 digits and counts as a number.
            phone = phone.replaceAll("[+\\s().-]","");
            return esNumero.matcher(phone).matches() && (phone.length() >= 7 && phone.length() <= 20);
        }

        /**
         * Returns a new entry with id and name taken from cp1. Phone and e-mail come from cp1
         * unless empty, otherwise from cp2. The picture is cp1's, otherwise cp2's.
         */
        private ContactoRealm getBest(ContactoRealm cp1, ContactoRealm cp2){
            ContactoRealm contactoBest = new ContactoRealm();
            contactoBest.setId(cp1.getId());
            contactoBest.setTelefono("");
            contactoBest.setEmail("");
            contactoBest.setNombre(cp1.getNombre());
            // Example: cp1 has no phone and e-mail a@x, cp2 has phone 555 and e-mail b@y; the
            // result has phone 555 and e-mail a@x.
            if (!TextUtils.isEmpty(cp1.getTelefono())){
                contactoBest.setTelefono(cp1.getTelefono());
            } else if (!TextUtils.isEmpty(cp2.getTelefono())){
                contactoBest.setTelefono(cp2.getTelefono());
            }

            if (!TextUtils.isEmpty(cp1.getEmail())){
                contactoBest.setEmail(cp1.getEmail());
            } else if (!TextUtils.isEmpty(cp2.getEmail())){
                contactoBest.setEmail(cp2.getEmail());
            }

            // The fallback happens only when cp1's picture is null, not when it is empty.
            contactoBest.setPicture(cp1.getPicture() != null ? cp1.getPicture() : cp2.getPicture());

            return contactoBest;
        }

        private void sortContacts() {
            Collections.sort(allUsers, new Comparator<ContactoRealm>() {
                @Override
                public int compare(final ContactoRealm object1, final ContactoRealm object2) {
                    return String.CASE_INSENSITIVE_ORDER.compare(object1.getNombre(), object2.getNombre());
                }
            });
        }

        @Override
        protected void onPostExecute(ArrayList<ContactoRealm> contactoRealms) {
            // Delivers the list built in doInBackground on the main thread, through whatever
            // callback the field holds now.
            getContactsCallback.onGetContactsSuccessful(contactoRealms);
        }
    }
}
