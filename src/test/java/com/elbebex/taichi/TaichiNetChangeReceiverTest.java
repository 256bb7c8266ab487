package com.elbebex.taichi;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.jaltabex.lxy.core.AppBinding;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import unnamed.ConfigManager3;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A connectivity broadcast reaches the receiver the manifest declares; a Wi-Fi or mobile network
 * that comes up queues a config check on the config engine's thread, anything else does not.
 */
@RunWith(RobolectricTestRunner.class)
public class TaichiNetChangeReceiverTest {
    private Application app;
    private ConfigManager3 engine;
    private ShadowLooper engineLooper;

    @After
    public void endProcess() throws ReflectiveOperationException {
        // The queued checks would go to the config server: drop them.
        ConfigManager3.handler.removeCallbacks(engine.fetchTask);
        engineLooper.unPause();
        AppBinding.release();
    }

    @Before
    public void setUp() throws InterruptedException {
        app = RuntimeEnvironment.getApplication();
        engine = ConfigManager3.getInstance(app);
        TaichiProviderTest.drainEngine();
        TaichiProviderTest.drainEngine();
        engineLooper = shadowOf(ConfigManager3.thread.getLooper());
        engineLooper.pause();
    }

    private boolean checkQueuedOn(NetworkInfo.State state, int type) {
        ConfigManager3.handler.removeCallbacks(engine.fetchTask);
        engine.reset = true;
        NetworkInfo info = ShadowNetworkInfo.newInstance(
                state == NetworkInfo.State.CONNECTED ? NetworkInfo.DetailedState.CONNECTED
                        : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, state);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info));
        shadowOf(Looper.getMainLooper()).idle();
        boolean queued = ConfigManager3.handler.hasCallbacks(engine.fetchTask);
        // A check after a connection keeps the stored configs (no reset).
        assertTrue(queued != engine.reset);
        return queued;
    }

    @Test
    public void aNetworkThatComesUpQueuesAConfigCheck() {
        assertTrue(checkQueuedOn(NetworkInfo.State.CONNECTED, ConnectivityManager.TYPE_WIFI));
        assertTrue(checkQueuedOn(NetworkInfo.State.CONNECTED, ConnectivityManager.TYPE_MOBILE));
        assertFalse(checkQueuedOn(NetworkInfo.State.DISCONNECTED, ConnectivityManager.TYPE_WIFI));
        assertFalse(checkQueuedOn(NetworkInfo.State.CONNECTED, ConnectivityManager.TYPE_BLUETOOTH));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ConfigManager3.handler.hasCallbacks(engine.fetchTask));
    }
}
