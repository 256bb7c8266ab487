package com.jaltabex.lxy.daemon.getui;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;

import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.monitor.DAEMON_FROM;
import com.jaltabex.lxy.monitor.IDaemonMonitor;
import com.sdk.plus.WakedResultReceiver;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wake-up SDK's entries as the manifest declares them: another app starts the activity or the
 * service, or queries the provider; the SDK reports the wake-up to WkWakedReceiver, which records
 * it with the daemon monitor and logs a keep-alive line.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WkWakeUpTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2e6b1c9a0d4e73");
        ShadowLog.clear();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    private static IDaemonMonitor daemon() {
        return Global.getAppManager().getMonitor().getDaemonMonitor();
    }

    /** The ext JSON of each stat line of the given type and action, in order. */
    private static List<JSONObject> statExts(String type, String action) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LogUtil.stat")) {
            if (!item.msg.startsWith(type + " ")) {
                continue;
            }
            JSONObject line = new JSONObject(item.msg.substring(type.length() + 1));
            if (action.equals(line.getString("action"))) {
                found.add(new JSONObject(line.getString("ext")));
            }
        }
        return found;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The keep-alive line says how the process was woken; the monitor counts each wake-up. */
    private static void assertWakedOnce(String wakedType, int count) throws Exception {
        assertEquals(count, daemon().wakeUpCount(DAEMON_FROM.FROM_GETUI));
        assertEquals(DAEMON_FROM.FROM_GETUI, daemon().getLastWakeUp());
        List<JSONObject> lines = statExts("KEEPALIVE", "205152");
        assertEquals(1, lines.size());
        assertEquals(wakedType, lines.get(0).getString("wakedType"));
        assertEquals(Build.VERSION.RELEASE, lines.get(0).getString("OSver"));
    }

    @Test
    public void invokeActivityReportsTheWakeUpAndCloses() throws Exception {
        Intent start = new Intent().setComponent(new ComponentName(app, WkInvokeActivity.class));
        assertTrue(app.getPackageManager().getActivityInfo(start.getComponent(), 0).exported);
        WkInvokeActivity activity = Robolectric.buildActivity(WkInvokeActivity.class, start).setup().get();
        idle();
        assertTrue(activity.isFinishing());
        assertWakedOnce("ACTIVITY", 1);
    }

    @Test
    public void serviceStartReportsTheWakeUpAndStops() throws Exception {
        Intent start = new Intent().setComponent(new ComponentName(app, WkWakedService.class));
        assertTrue(app.getPackageManager().getServiceInfo(start.getComponent(), 0).exported);
        WkWakedService service = Robolectric.buildService(WkWakedService.class, start).create().startCommand(0, 1).get();
        idle();
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertWakedOnce("SERVICE", 1);
    }

    @Test
    public void providerQueryReportsTheWakeUpAndAnswersNoRows() throws Exception {
        assertTrue(app.getPackageManager().resolveContentProvider("com.valnora.mobile.sdkplus.provider", 0).exported);
        Cursor cursor = app.getContentResolver().query(
                Uri.parse("content://com.valnora.mobile.sdkplus.provider/wake"), null, null, null, null);
        idle();
        assertNull(cursor);
        assertWakedOnce("PROVIDER", 1);
    }

    /** This app woke another: the report names the other package and how it was woken. */
    @Test
    public void wakeUpSuccessIsReportedAtOnce() throws Exception {
        app.sendBroadcast(new Intent(WakedResultReceiver.ACTION).setPackage(app.getPackageName())
                .putExtra(WakedResultReceiver.EXTRA_EVENT, WakedResultReceiver.EVENT_WAKE_UP_SUCCESS)
                .putExtra(WakedResultReceiver.EXTRA_WAKED_TYPE, 2)
                .putExtra(WakedResultReceiver.EXTRA_AWAKENED_PKG, "com.example.partner"));
        idle();
        List<JSONObject> lines = statExts("USER_ACTION_IMMEDIATE", "205153");
        assertEquals(1, lines.size());
        JSONObject report = lines.get(0);
        assertEquals(2, report.getInt("type"));
        assertEquals("com.example.partner", report.getString("pkg"));
        assertEquals(Build.VERSION.RELEASE, report.getString("OSver"));
        boolean event = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LogUtil.event")) {
            event |= item.msg.startsWith("lx_client_app_205153 ") && item.msg.contains("com.example.partner");
        }
        assertTrue("no lx_client_app_205153 event", event);
        assertEquals(0, daemon().wakeUpCount(DAEMON_FROM.FROM_GETUI));
    }
}
