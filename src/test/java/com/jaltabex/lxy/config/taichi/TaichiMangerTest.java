package com.jaltabex.lxy.config.taichi;

import com.elbebex.taichi.protobuf.TaichiConfigResponseBeanOuterClass.TaichiConfigResponseBean;
import com.jaltabex.lxy.config.ITaichiManger;
import com.elbebex.taichi.TaichiProviderTest;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.Global;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import unnamed.ConfigManager3;
import unnamed.ConfigStorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The app's A/B switches as its screens read them (appManager.taichi): made server replies go
 * through the config engine's storage, the app reads them with its defaults.
 */
@RunWith(RobolectricTestRunner.class)
public class TaichiMangerTest {
    private ConfigManager3 engine;

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    @Before
    public void setUp() throws InterruptedException {
        engine = ConfigManager3.getInstance(RuntimeEnvironment.getApplication());
        // the start's load of the stored configs, then the fetch that it queues
        TaichiProviderTest.drainEngine();
        TaichiProviderTest.drainEngine();
        engine.getStorage().reset();
    }

    private static TaichiConfigResponseBean.Config config(String key, String value, int type, int op) {
        return TaichiConfigResponseBean.Config.newBuilder().setKey(key).setValue(value).setType(type).setOp(op).build();
    }

    private int use(TaichiConfigResponseBean reply) {
        int result = engine.getStorage().apply(reply);
        engine.startUsingConfig(reply);
        return result;
    }

    /**
     * A full reply sets the values; an incremental one overrides and deletes single keys, which
     * then read as the caller's default, while the cached group of a key stays for the process.
     */
    @Test
    public void repliesOverrideTheDefaultsAndTheGroupStaysCached() {
        assertEquals(ConfigStorage.CHANGED | ConfigStorage.EXPERIMENT_CHANGED, use(TaichiConfigResponseBean.newBuilder()
                .setAll(true).setVersion(3).setExpId(501).setGroupId(1)
                .addConfigs(config("feed_style", "A", 1, 0))
                .addConfigs(config("show_tab", "1", 3, 0))
                .addConfigs(config("tab_badge", "yes", 3, 0))
                .addConfigs(config("stale_key", "x", 1, 0))
                .build()));
        ITaichiManger taichi = Global.getAppManager().getTaichi();

        assertTrue(taichi.isA("feed_style"));
        assertFalse(taichi.isB("feed_style"));
        assertTrue(taichi.getBoolean("show_tab"));
        // neither 1/0 nor true/false: the caller's default
        assertTrue(taichi.getBoolean("tab_badge", true));
        assertFalse(taichi.getBoolean("tab_badge", false));
        assertEquals("fallback", taichi.getString("no_such_key", "fallback"));

        assertEquals(ConfigStorage.CHANGED, use(TaichiConfigResponseBean.newBuilder()
                .setAll(false).setVersion(4).setExpId(501).setGroupId(1)
                .addConfigs(config("feed_style", "B", 1, 0))
                .addConfigs(config("show_tab", "", 3, ConfigStorage.OP_DELETE))
                .build()));
        assertEquals("B", taichi.getString("feed_style"));
        assertTrue(taichi.isA("feed_style"));
        assertFalse(taichi.getBoolean("show_tab"));
        assertEquals("x", taichi.getString("stale_key"));

        // the same reply changes nothing; a new experiment alone is a change
        TaichiConfigResponseBean sameValuesNewGroup = TaichiConfigResponseBean.newBuilder()
                .setAll(false).setVersion(5).setExpId(501).setGroupId(2).build();
        assertEquals(ConfigStorage.CHANGED | ConfigStorage.EXPERIMENT_CHANGED, use(sameValuesNewGroup));
        assertEquals(0, use(sameValuesNewGroup));
        // a full reply drops what it does not name
        use(TaichiConfigResponseBean.newBuilder().setAll(true).setVersion(6).setExpId(501).setGroupId(2)
                .addConfigs(config("feed_style", "C", 1, 0)).build());
        assertEquals("", taichi.getString("stale_key"));
        assertEquals("C", taichi.getString("feed_style"));
    }
}
