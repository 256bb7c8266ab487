package unnamed;

import com.elbebex.taichi.protobuf.TaichiConfigResponseBeanOuterClass.TaichiConfigResponseBean;
import com.elbebex.taichi.TaichiProviderTest;
import com.jaltabex.lxy.core.AppBinding;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The config check that the network receiver and TaichiManger.forceUpdate queue: it is skipped
 * while the last fetch is recent, the "abtest_interval" config sets how recent, and a forced
 * check drops the stored configs before it asks the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigManager3Test {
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

    @Test
    public void aForcedCheckDropsTheConfigsOnlyOnceTheIntervalIsOver() {
        TaichiConfigResponseBean reply = TaichiConfigResponseBean.newBuilder().setAll(true).setVersion(9)
                .addConfigs(TaichiConfigResponseBean.Config.newBuilder().setKey("abtest_interval").setValue("60000").setType(2))
                .addConfigs(TaichiConfigResponseBean.Config.newBuilder().setKey("feed_style").setValue("A").setType(1))
                .build();
        engine.getStorage().apply(reply);
        engine.startUsingConfig(reply);

        long lastFetch = System.currentTimeMillis() - 30_000L;
        FetchTimePrefs.setLastFetchTime(lastFetch);
        engine.reset = true;
        engine.fetchTask.run();
        assertEquals("A", engine.getStorage().takeConfigs().get("feed_style").value);
        assertEquals(9L, engine.getStorage().getConfigVersion());

        // Older than the config's 60 s though newer than the 10 min minimum: the check runs. The
        // server of this build can't be reached (a reserved .example host), and a failed fetch
        // leaves the time of the last one as it was.
        lastFetch = System.currentTimeMillis() - 90_000L;
        FetchTimePrefs.setLastFetchTime(lastFetch);
        engine.fetchTask.run();
        assertTrue(engine.getStorage().takeConfigs().isEmpty());
        assertEquals(0L, engine.getStorage().getConfigVersion());
        assertEquals(lastFetch, FetchTimePrefs.getLastFetchTime(0L));
    }
}
