/*
 * Stand-in for the phone's contacts provider (stubs/, see README). On a phone the host answers
 * com.android.contacts; under Robolectric a test registers this one for that authority with
 * Robolectric.setupContentProvider. It keeps the contacts inserted into it (display name and
 * number) in memory and answers PhoneLookup by number.
 */
package com.android.providers.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.PhoneLookup;
import android.telephony.PhoneNumberUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactsProvider extends ContentProvider {

    private final List<ContentValues> contacts = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    /** Adds a contact with the values PhoneLookup.DISPLAY_NAME and PhoneLookup.NUMBER. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        contacts.add(new ContentValues(values));
        return ContentUris.withAppendedId(uri, contacts.size());
    }

    /**
     * Answers PhoneLookup.CONTENT_FILTER_URI/number: a row, with the columns asked for, for each
     * contact whose number matches. The selection is ignored.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        // Any uri is answered as a phone lookup of its last segment, unlike the phone's provider,
        // which answers each uri by its kind.
        String number = uri.getLastPathSegment();
        for (int id = 1; id <= contacts.size(); id++) {
            ContentValues contact = contacts.get(id - 1);
            if (PhoneNumberUtils.compare(number, contact.getAsString(PhoneLookup.NUMBER))) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    row[i] = PhoneLookup._ID.equals(projection[i]) ? id : contact.get(projection[i]);
                }
                cursor.addRow(row);
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
