/*
 * Exposes ConfigManager3 configuration to other components as a read-only content provider.
 * onCreate builds the authority from the package name plus a fixed suffix, registers a two-segment
 * path pattern and stores the manager in static fields, which query and call read afterwards and
 * so rely on onCreate having run. query turns a key/type path into a one-column cursor, and call
 * returns storage identifiers in a Bundle. Insert, delete and update always throw.
 */
package com.elbebex.taichi;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;

import unnamed.ConfigManager3;
import unnamed.TcLogger;

public class TaichiProvider extends ContentProvider  {
    public static UriMatcher uriMatcher;
    public static String authority;
    public static Uri authorityUri;
    public static ConfigManager3 taichiManager;

    @Override
    public boolean onCreate() {
        TcLogger.debug("TaichiProvider onCreate");

        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        authority = getContext().getPackageName() + ".ab";

        uriMatcher.addURI(authority, "*/*", 65536);
        authorityUri = Uri.parse("content://" + authority);

        taichiManager = ConfigManager3.getInstance(getContext());

        return true;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI gets the same single-item MIME type; for package p it is
        // vnd.android.cursor.item/vnd.p.ab.item.
        return "vnd.android.cursor.item/vnd." + authority + ".item";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        // Unmatched URIs throw here, so the two get() calls below always find two segments.
        match(uri);

        String key = uri.getPathSegments().get(0);
        String type = uri.getPathSegments().get(1);

        TcLogger.verbose("%s key=%s type=%s", "TaichiProvider", key, type);

        MatrixCursor cursor;

        String val;
        if ("all".equals(key)) {
            val = taichiManager.getAllValuesText();
        } else {
            val = taichiManager.fetchConfig(key, Integer.parseInt(type));
        }

        // The single column is named after the key, and a null value yields an empty cursor rather
        // than a row holding null.
        cursor = new MatrixCursor(new String[] {key});
        if (val == null) {
            return cursor;
        }

        cursor.newRow().add(val);
        return cursor;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle bundle = new Bundle();

        Object val;
        // Each known method writes its long under the same "key_exp" name, so callers tell results
        // apart only by the method they asked for. An unknown method returns an empty Bundle, and
        // arg and extras are only logged.
        if ("m_exp_id".equals(method)) {
            val = taichiManager.getStorage().getExpId();
            bundle.putLong("key_exp", taichiManager.getStorage().getExpId());

            TcLogger.debugFormatted("%s val=%s", method, val);

        } else if ("m_group_id".equals(method)) {
            val = taichiManager.getStorage().getGroupId();
            bundle.putLong("key_exp", taichiManager.getStorage().getGroupId());

            TcLogger.debugFormatted("%s val=%s", method, val);

        } else if ("m_bucket_id".equals(method)) {
            val = taichiManager.getStorage().getBucketId();
            bundle.putLong("key_exp", taichiManager.getStorage().getBucketId());

            TcLogger.debugFormatted("%s val=%s", method, val);

        }  else if ("m_config_version".equals(method)) {
            long configVersion = taichiManager.getStorage().getConfigVersion();
            val = configVersion;
            bundle.putLong("key_exp", configVersion);

            TcLogger.debugFormatted("%s val=%s", method, val);
        }

        TcLogger.debugFormatted("call %s %s %s", "TaichiProvider", method, arg);

        return bundle;
    }

    private void match(Uri uri) {
        if (uriMatcher.match(uri) != 65536) {
            throw new IllegalArgumentException("Unsupported uri " + uri);
        }
    }
}
