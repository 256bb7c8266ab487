package com.zennora.business.core.receiver;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jaltabex.backend.LocalBackend;
import com.jaltabex.lxy.adkit.AdsSignedIn;
import com.jaltabex.lxy.core.AppBinding;
import com.zennora.business.potocol.api.shell.reporter.IDataReporter;
import com.zennora.business.potocol.sdk.base.utils.AdConfigStatic;
import com.zennora.business.potocol.sdk.base.utils.ReportUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * The ad core registers its screen and network receivers when the ad SDK is set up (here: at a
 * user's login end); a screen change and a connected network each report the platform
 * state ("da_thirdsdk_cgi" with its reason), a lost network reports nothing, and within the
 * configured interval a second change is not reported. (Its own sandbox: the core starts once a
 * process and registers on the application of that start.)
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(instrumentedPackages = {"com.zennora.business.core.receiver"})
public class AdReceiversTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        LocalBackend.start();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    @Test
    public void screenAndConnectedNetworkReportOncePerInterval() {
        Application app = RuntimeEnvironment.getApplication();
        AdsSignedIn.as("710024", "Di", "a4c81e0f3d7b9256");
        List<String> reasons = new ArrayList<>();
        ReportUtils.mIDataReporter = new IDataReporter() {
            public void onEvent(String eventId) { }
            public void onEvent(String eventId, JSONObject params) { }
            public void onEvent(String eventId, Map<String, Object> params) {
                reasons.add(eventId + " " + params.get("reason"));
            }
        };
        AdConfigStatic.cgiIntervalTime = 0;

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        app.sendBroadcast(connectivity(NetworkInfo.State.DISCONNECTED));
        ShadowLooper.idleMainLooper();
        app.sendBroadcast(connectivity(NetworkInfo.State.CONNECTED));
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("da_thirdsdk_cgi 6:screen-on/off", "da_thirdsdk_cgi 7:net-connected"), reasons);

        AdConfigStatic.cgiIntervalTime = 300;
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        ShadowLooper.idleMainLooper();
        assertEquals(2, reasons.size());
    }

    private static Intent connectivity(NetworkInfo.State state) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED
                        ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, state);
        return new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info);
    }
}
