package com.elbebex.taichi;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.elbebex.taichi.protobuf.TaichiConfigResponseBeanOuterClass.TaichiConfigResponseBean;
import com.jaltabex.lxy.core.AppBinding;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.ConfigManager3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The A/B config values that the app's other processes read through the provider
 * (content://<package>.ab/<key>/<type>) and its calls for the experiment the configs belong to.
 */
@RunWith(RobolectricTestRunner.class)
public class TaichiProviderTest {
    private static final String AUTHORITY = "com.valnora.mobile.ab";

    private ContentResolver resolver;
    private ConfigManager3 engine;

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    @Before
    public void setUp() throws InterruptedException {
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        engine = ConfigManager3.getInstance(RuntimeEnvironment.getApplication());
        // The start loads the stored configs on the engine's thread, which then queues a fetch:
        // let both end before the test puts its own configs in use.
        drainEngine();
        drainEngine();
    }

    /** Waits until the config engine's thread has run what is queued on it now. */
    public static void drainEngine() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        ConfigManager3.handler.post(done::countDown);
        assertTrue(done.await(30, TimeUnit.SECONDS));
    }

    static TaichiConfigResponseBean.Config config(String key, String value, int type) {
        return TaichiConfigResponseBean.Config.newBuilder().setKey(key).setValue(value).setType(type).build();
    }

    private String queryValue(String key, String type) {
        try (Cursor cursor = resolver.query(Uri.parse("content://" + AUTHORITY + "/" + key + "/" + type),
                null, null, null, null)) {
            assertEquals(key, cursor.getColumnName(0));
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Test
    public void readsTheConfigsInUseAndTheirExperiment() {
        TaichiConfigResponseBean reply = TaichiConfigResponseBean.newBuilder()
                .setAll(true).setVersion(7).setExpId(11).setGroupId(2).setBucketId(40)
                .addConfigs(config("chat_entry", "B", 1))
                .addConfigs(config("use_new_feed", "true", 3))
                .build();
        engine.getStorage().apply(reply);
        engine.startUsingConfig(reply);

        assertEquals("B", queryValue("chat_entry", "1"));
        assertEquals(null, queryValue("no_such_key", "1"));
        String all = queryValue("all", "0");
        assertTrue(all, all.contains("[chat_entry, B, string]\n"));
        assertTrue(all, all.contains("[use_new_feed, true, boolean]\n"));

        Uri root = Uri.parse("content://" + AUTHORITY);
        assertEquals(11L, resolver.call(root, "m_exp_id", null, null).getLong("key_exp"));
        assertEquals(2L, resolver.call(root, "m_group_id", null, null).getLong("key_exp"));
        assertEquals(40L, resolver.call(root, "m_bucket_id", null, null).getLong("key_exp"));
        assertEquals(7L, resolver.call(root, "m_config_version", null, null).getLong("key_exp"));
        Bundle other = resolver.call(root, "m_other", null, null);
        assertFalse(other.containsKey("key_exp"));
    }

    /** A uri without key and type, a type that is no number, and any write are refused. */
    @Test
    public void refusesOtherUrisAndWrites() {
        try {
            resolver.query(Uri.parse("content://" + AUTHORITY + "/chat_entry"), null, null, null, null);
            fail("a uri without type was answered");
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().startsWith("Unsupported uri"));
        }
        try {
            queryValue("chat_entry", "string");
            fail("a type that is no number was answered");
        } catch (NumberFormatException expected) {
        }
        ContentValues values = new ContentValues();
        values.put("chat_entry", "A");
        try {
            resolver.insert(Uri.parse("content://" + AUTHORITY + "/chat_entry/1"), values);
            fail("a config was written");
        } catch (UnsupportedOperationException expected) {
        }
    }
}
