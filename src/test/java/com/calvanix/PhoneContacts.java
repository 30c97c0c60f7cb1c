/*
 * Serves a fixed set of contact data rows from an in-memory SQLite table to whatever queries the
 * ContactsContract URIs. install registers the provider under the contacts authority, onCreate
 * builds and fills the table through add, and query narrows the rows by mimetype for the phone and
 * e-mail URIs. Any other URI except the data URI gets null, and every write throws. The database
 * sits in a static field, so each new provider instance replaces the table of the one before.
 */
package com.calvanix;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Data;

import org.robolectric.Robolectric;

/**
 * The phone's contacts provider, the device's part that Robolectric lacks: ContactsContract's data rows
 * (phones, e-mails, photos; each row with its contact's id and display name) in SQLite, holding contacts
 * of its own. Phone.CONTENT_URI and Email.CONTENT_URI show the rows of their kind, Data.CONTENT_URI all.
 */
public class PhoneContacts extends ContentProvider {

    // The last provider's rows; a new provider closes the one before.
    private static SQLiteDatabase db;

    /** Gives the running app this provider, as a device has one. */
    public static void install() {
        // Registering under ContactsContract.AUTHORITY makes content resolver queries on Phone,
        // Email and Data URIs reach this class instead of an empty device.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        // The field is static and shared by every instance, so closing here leaves only one open
        // in-memory table at a time.
        if (db != null) db.close();
        // A null path gives an in-memory database; its rows exist only until it is closed.
        db = SQLiteDatabase.create(null);
        // The column names equal ContactsContract's Data.CONTACT_ID, DISPLAY_NAME, MIMETYPE, DATA1
        // and DATA2 strings, so add's ContentValues keys and callers' projections name real
        // columns.
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, display_name TEXT, mimetype TEXT, data1 TEXT, data2 TEXT)");
        // Six rows in all: Data.CONTENT_URI returns 6, Phone.CONTENT_URI the 4 phone rows (contact
        // 2 has two), Email.CONTENT_URI 1. Contact 3's display name is its own number, and contact
        // 2's photo row has a null DATA1 and type 0.
        add(1, "Julia Romero", Phone.CONTENT_ITEM_TYPE, "1161111111", Phone.TYPE_MOBILE);
        add(1, "Julia Romero", Email.CONTENT_ITEM_TYPE, "julia@example.com", Email.TYPE_HOME);
        add(2, "Marcos Vidal", Phone.CONTENT_ITEM_TYPE, "47771234", Phone.TYPE_HOME);
        add(2, "Marcos Vidal", Phone.CONTENT_ITEM_TYPE, "1162222222", Phone.TYPE_MOBILE);
        add(2, "Marcos Vidal", Photo.CONTENT_ITEM_TYPE, null, 0);
        add(3, "+54 11 6333-3333", Phone.CONTENT_ITEM_TYPE, "+54 11 6333-3333", Phone.TYPE_MOBILE);
        return true;
    }

    /**
     * _id is not set, so SQLite assigns it from the rowid: 1 to 6 in the order onCreate calls add.
     */
    private void add(int contact, String name, String kind, String value, int type) {
        ContentValues row = new ContentValues();
        row.put(Data.CONTACT_ID, contact);
        row.put(Data.DISPLAY_NAME, name);
        row.put(Data.MIMETYPE, kind);
        row.put(Data.DATA1, value);
        row.put(Data.DATA2, type);
        db.insert("data", null, row);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        SQLiteQueryBuilder q = new SQLiteQueryBuilder();
        q.setTables("data");
        // Matching uses Uri.equals, so a URI with an appended id or query parameters matches
        // neither kind and falls to the Data check below.
        String kind = uri.equals(Phone.CONTENT_URI) ? Phone.CONTENT_ITEM_TYPE : uri.equals(Email.CONTENT_URI) ? Email.CONTENT_ITEM_TYPE : null;
        if (kind != null) {
            // appendWhereEscapeString quotes the mimetype as an SQL literal; SQLiteQueryBuilder
            // then ANDs this clause with the caller's selection.
            q.appendWhere(Data.MIMETYPE + " = ");
            q.appendWhereEscapeString(kind);
        } else if (!uri.equals(Data.CONTENT_URI)) {
            // Any URI other than Phone, Email or Data gets a null cursor rather than an exception.
            return null;
        }
        // No grouping or having; a null projection returns all six columns.
        return q.query(db, projection, selection, args, null, null, order);
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The rows change only in onCreate; inserts, deletes and updates all throw.
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        throw new UnsupportedOperationException("read only");
    }
}
