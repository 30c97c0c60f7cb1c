/*
 * Keeps a Realm table of ContactoRealm rows in step with two sources: the device address book and
 * a cloud contact list. An integer version serves as a sweep mark. getContacts takes a new version
 * and tags every row that a source confirms. When a source is skipped or returns nothing, it
 * re-tags that source's stored rows instead. It then deletes every row whose version differs from
 * the request version. One Realm instance is opened in the constructor and closed by destroy, and
 * every write goes through it on the calling thread.
 */
package com.calvanix.managers;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Patterns;

import com.calvanix.MyApplication;
import com.calvanix.managers.models.Contacto;
import com.calvanix.managers.models.ContactoRealm;
import com.calvanix.utils.SharedPreferencesUtils;
import com.parse.ParseException;
import com.parse.ParseRelation;
import com.parse.ParseUser;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ContactsManager{

    private ContentResolver cr;
    /**
     * Digit-only pattern used by isPhoneNumber, compiled once and applied after separators are
     * stripped.
     */
    private Pattern esNumero = Pattern.compile("\\d+");
    /**
     * Realm instances are bound to the thread that opened them, so every method here must run on
     * the thread that built the manager.
     */
    private Realm realm;
    private SharedPreferencesUtils spr;

    public ContactsManager(Context mContext) {
        realm = Realm.getDefaultInstance();
        cr = mContext.getContentResolver();
        spr = new SharedPreferencesUtils(mContext);
    }

    /**
     * Order matters: both source passes must tag their rows before clearOutdatedContacts, which
     * deletes whatever was not tagged. With loadFromPhone false the device is not read, and the
     * stored phone rows are only re-tagged so they survive the sweep.
     */
    public void getContacts(boolean loadFromPhone) {
        // Tagged rows survive the sweep only if this value equals what
        // spr.getContactsRequestVersion() returns when clearOutdatedContacts runs.
        int version = spr.changeContactsRequestVersion();
        if (loadFromPhone) {
            setRealmContactsFromPhone(version);
        } else {
            changeContactsPhoneVersion(version);
        }
        setRealmContactsFromCloud(version);
        clearOutdatedContacts();
    }

    private void changeContactsPhoneVersion(int version) {
        // Only rows with isFromCloud false; cloud rows are handled in setRealmContactsFromCloud.
        RealmResults realmContacts = realm.where(ContactoRealm.class).equalTo("isFromCloud", false).findAll();
        if (!realmContacts.isEmpty()) {
            // Setters on managed Realm objects must run inside a write transaction.
            realm.beginTransaction();
            for (Object aRealmContacts : realmContacts) {
                ((ContactoRealm) aRealmContacts).setVersion(version);
            }
            spr.setFirstLoadCompletedLocal(true);
            realm.commitTransaction();
        }
    }

    private void clearOutdatedContacts() {
        int contactRequestVersion = spr.getContactsRequestVersion();
        // Example: with request version 5, rows tagged 4 by an earlier run and untouched now are
        // removed, while rows set to 5 by either pass stay.
        RealmResults realmContacts = realm.where(ContactoRealm.class).notEqualTo("version", contactRequestVersion).findAll();
        if (!realmContacts.isEmpty()) {
            realm.beginTransaction();
            realmContacts.deleteAllFromRealm();
            // Both first-load flags are set only when something was actually deleted.
            spr.setFirstLoadCompletedLocal(true);
            spr.setFirstLoadCompletedCloud(true);
            realm.commitTransaction();
        }
    }

    private ContactoRealm getFromRealm(String objectID) {
        // The id field holds a device contact id for phone rows and a cloud object id for cloud
        // rows; the first match is returned, or null.
        return realm.where(ContactoRealm.class).equalTo("id", objectID).findFirst();
    }

    private void setRealmContactsFromPhone(int version) {
        // Dedup keys for this pass; the Phone cursor yields one row per phone number, so a contact
        // with two numbers appears twice.
        ArrayList<String> nombresYaProcesados = new ArrayList<>();
        ContactoRealm cp;
        String[] PROJECTION = new String[] { ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME };
        Cursor cur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PROJECTION, null, null, null);
        if (cur != null) {
            if (cur.getCount() > 0) {
                // One write transaction covers the whole loop, so all rows become visible together
                // at the commit.
                realm.beginTransaction();
                while (cur.moveToNext()) {
                    String name = "";
                    String id = "";
                    String telefono = "";
                    String email = "";
                    Uri photoUri;
                    name = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    // Skips rows whose display name is empty or itself looks like an e-mail
                    // address or phone number.
                    if (!TextUtils.isEmpty(name) && !isEmail(name) && !isPhoneNumber(name)) {
                        id = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                        // Three more provider queries per cursor row: phone, e-mail and photo of
                        // the same contact.
                        telefono = getPhoneUser(id);
                        email = getEmailUser(id);
                        photoUri = getPhotoUri(id);
                        cp = new ContactoRealm(id, name, telefono, email, photoUri, version);
                        // Deduplicates on toStrs() of the built object; contains() on an ArrayList
                        // is a linear scan over the keys seen so far.
                        if (!nombresYaProcesados.contains(cp.toStrs())) {
                            nombresYaProcesados.add(cp.toStrs());
                            ContactoRealm existing = getFromRealm(id);
                            // A stored row is merged field by field and re-tagged rather than
                            // replaced, so values set elsewhere are kept unless the device value
                            // changed.
                            if (existing != null) {
                                existenteActions(existing, cp);
                                existing.setVersion(version);
                            } else {
                                // copyToRealm stores a managed copy; cp itself stays unmanaged.
                                realm.copyToRealm(cp);
                            }
                        }
                    }
                }
                spr.setFirstLoadCompletedLocal(true);
                realm.commitTransaction();
            }
            // The cursor is closed whether or not it had rows.
            cur.close();
        }
    }

    private void setRealmContactsFromCloud(int version) {
        // The owner's in-memory list is preferred; the network query runs only when it is null.
        List<Contacto> result = MyApplication.getMyApplication().propietario.getContactos();
        if (result == null) {
            result = getContactsFromParse();
        }
        // A non-null but empty list reaches realmContactsActions, which writes nothing, so cloud
        // rows keep their old version.
        if (result != null) {
            realmContactsActions(result, version);
        } else {
            // With no list at all, the stored cloud rows are re-tagged so a failed fetch does not
            // empty the table.
            RealmResults cloudContacts = realm.where(ContactoRealm.class).equalTo("isFromCloud", true).findAll();
            if (!cloudContacts.isEmpty()) {
                realm.beginTransaction();
                for (Object aCloudContact : cloudContacts) {
                    ((ContactoRealm) aCloudContact).setVersion(version);
                }
                realm.commitTransaction();
            }
        }
    }

    /**
     * Runs a blocking find() on the calling thread, newest first. On ParseException it returns
     * null, and the stored cloud rows are then kept by re-tagging them.
     */
    private List<Contacto> getContactsFromParse() {
        List<Contacto> result = null;
        // Reads the current user's contacts relation; its query returns the Contacto objects
        // linked in it.
        ParseRelation<Contacto> relation = ParseUser.getCurrentUser().getRelation("contacts");
        try {
            result = relation.getQuery().orderByDescending("updatedAt").find();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    private void realmContactsActions(List<Contacto> contactsFromCloud, int version) {
        if (!contactsFromCloud.isEmpty()) {
            realm.beginTransaction();
            for (Contacto contactCloud : contactsFromCloud) {
                // The cloud objectId is matched against the id field of any stored row.
                ContactoRealm existing = getFromRealm(contactCloud.getObjectId());
                if (existing == null) {
                    ContactoRealm newContact = new ContactoRealm(contactCloud.getObjectId(), contactCloud.getNombre(), contactCloud.getTelefono(), contactCloud.getEmail(), contactCloud.getFotoUrl(), version);
                    realm.copyToRealm(newContact);
                } else {
                    // Existing rows get picture, e-mail and name overwritten from the cloud; the
                    // phone number is left as stored.
                    existing.setPicture(contactCloud.getFotoUrl());
                    existing.setEmail(contactCloud.getEmail());
                    existing.setNombre(contactCloud.getNombre());
                    existing.setVersion(version);
                }
            }
            // The cloud first-load flag is set only when the list had entries.
            spr.setFirstLoadCompletedCloud(true);
            realm.commitTransaction();
        }
    }

    private void existenteActions(ContactoRealm existing, ContactoRealm cp) {
        // Each device value is compared with the last device value recorded, not the current
        // field, so a field is overwritten only when the device data changed. Example: lastNombre
        // Ana and nombre later set to Ana Lopez; device still says Ana, nothing changes; device
        // says Ana B, both become Ana B.
        if (!existing.getLastNombre().equals(cp.getNombre())) {
            existing.setNombre(cp.getNombre());
            existing.setLastNombre(cp.getNombre());
        }
        // An empty device phone or e-mail never clears a stored value; the name has no such guard.
        if (!existing.getLastTelefono().equals(cp.getTelefono()) && !TextUtils.isEmpty(cp.getTelefono())) {
            existing.setTelefono(cp.getTelefono());
            existing.setLastTelefono(cp.getTelefono());
        }
        if (!existing.getLastEmail().equals(cp.getEmail()) && !TextUtils.isEmpty(cp.getEmail())) {
            existing.setEmail(cp.getEmail());
            existing.setLastEmail(cp.getEmail());
        }
    }

    private Uri getPhotoUri(String contactId) {
        Uri photoUri = null;
        // Matches Photo data rows of this contact; only whether one exists matters.
        String selection = ContactsContract.Data.CONTACT_ID + "=" + contactId + " AND " + ContactsContract.Data.MIMETYPE + "='" +
                ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "'";
        Cursor cursor = cr.query(ContactsContract.Data.CONTENT_URI, null, selection, null, null);
        if (cursor != null) {
            // Every matching row yields the same contact photo URI, so looping changes nothing
            // beyond the first; the result is null when no photo row exists.
            while (cursor.moveToNext()) {
                // Long.parseLong throws NumberFormatException for a non-numeric id.
                Uri person = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contactId));
                photoUri = Uri.withAppendedPath(person, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
            }
            cursor.close();
        }
        return photoUri;
    }

    private String getPhoneUser(String contactId) {
        String telefono = "";
        // Rows are read in provider order; the last number seen is kept unless a mobile one is
        // met, which stops the scan. Example: home then mobile gives the mobile number; work then
        // home gives the home number.
        Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String tipo = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                telefono = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                // TYPE is read as text, so it is compared with the constant's decimal string form.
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
        Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, selection, new String[]{contactId}, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // The first non-null DATA value wins; with no rows the result stays empty, and if
                // every row holds null the result is null.
                dirEmail = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                if (dirEmail != null) {
                    break;
                }
            }
            cursor.close();
        }
        return dirEmail;
    }

    private boolean isEmail(String email) {
        if (email != null && !TextUtils.isEmpty(email)) {
            // matches() requires the whole string to be an address, not merely contain one.
            return Patterns.EMAIL_ADDRESS.matcher(email).matches();
        } else {
            return false;
        }
    }

    private boolean isPhoneNumber(String phone) {
        // Strips plus signs, whitespace, parentheses, dots and hyphens, then requires 7 to 20
        // digits. Example: "+1 (555) 123-4567" becomes 15551234567, 11 digits, true; "555-12"
        // becomes 55512, 5 digits, false.
        phone = phone.replaceAll("[+\\s().-]", "");
        return esNumero.matcher(phone).matches() && phone.length() >= 7 && phone.length() <= 20;
    }

    public void destroy() {
        // Closes the Realm opened in the constructor; the manager must not be used afterwards.
        realm.close();
    }

    /**
     * Uses the caller's Realm, not a manager's, and deletes every ContactoRealm row, phone and
     * cloud alike, in one transaction.
     */
    public static void deleteAllContacts(Realm realm) {
        realm.beginTransaction();
        RealmResults contactRealmRealmResults = realm.where(ContactoRealm.class).findAll();
        contactRealmRealmResults.deleteAllFromRealm();
        realm.commitTransaction();
    }
}
