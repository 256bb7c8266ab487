package com.jaltabex.sdk.api;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.jaltabex.backend.LocalBackend;
import com.jaltabex.lxy.core.AppBinding;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The analytics event store that other processes of the app reach through the provider.
 */
@RunWith(RobolectricTestRunner.class)
public class ZMDataContentProviderTest {
    private static final String AUTHORITY = "com.valnora.mobile.ZMDataContentProvider";
    private static final Uri EVENTS = Uri.parse("content://" + AUTHORITY + "/events");
    private static final Uri VALUES = Uri.parse("content://" + AUTHORITY + "/values");

    private ContentResolver resolver;

    /** The app that hosts the provider starts too: its network config points at this machine. */
    @BeforeClass
    public static void startBackend() throws Exception {
        LocalBackend.start();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    @Before
    public void setUp() {
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    private static ContentValues event(String data, Long createdTime) {
        ContentValues values = new ContentValues();
        values.put("data", data);
        if (createdTime != null) {
            values.put("created_time", createdTime);
        }
        return values;
    }

    private int count(String selection, String[] args) {
        try (Cursor cursor = resolver.query(EVENTS, null, selection, args, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void storesEventsThenDeletesThem() {
        Uri row = resolver.insert(EVENTS, event("{\"id\":\"open\"}", 1000L));
        assertTrue(row.getLastPathSegment().matches("\\d+"));
        assertEquals(2, resolver.bulkInsert(EVENTS, new ContentValues[]{
                event("a", 2000L), event("b", 3000L)}));
        assertEquals(3, count(null, null));

        assertEquals(1, resolver.delete(EVENTS, "created_time < ?", new String[]{"1500"}));
        assertEquals(2, count(null, null));
    }

    @Test
    public void eventWithoutCreatedTimeIsNotWritten() {
        Uri returned = resolver.insert(EVENTS, event("x", null));
        assertEquals(EVENTS, returned);
        assertEquals(0, count(null, null));
    }

    @Test
    public void sharedValuesAreKeptAndUnknownPathsMatchNothing() {
        ContentValues value = new ContentValues();
        value.put("key", "dhid");
        value.put("value", "d-1");
        resolver.insert(VALUES, value);
        try (Cursor cursor = resolver.query(VALUES, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("d-1", cursor.getString(cursor.getColumnIndexOrThrow("value")));
        }
        Uri other = Uri.parse("content://" + AUTHORITY + "/other");
        assertNull(resolver.query(other, null, null, null, null));
        assertEquals(0, resolver.delete(other, null, null));
    }
}
