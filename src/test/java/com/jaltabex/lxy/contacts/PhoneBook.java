package com.jaltabex.lxy.contacts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The device's phone book for tests: the phone numbers that the contacts provider answers. */
public class PhoneBook extends ContentProvider {
    private static final List<String[]> ENTRIES = new ArrayList<>();

    /** Puts the phone book with these name/number pairs on the device. */
    public static void install(String... nameNumber) {
        ENTRIES.clear();
        for (int i = 0; i + 1 < nameNumber.length; i += 2) {
            ENTRIES.add(new String[]{nameNumber[i], nameNumber[i + 1]});
        }
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(new String[]{
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER});
        for (String[] entry : ENTRIES) {
            cursor.addRow(entry);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
