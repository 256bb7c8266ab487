/*
 * Receives wake-up callbacks from the SDK's WakedResultReceiver and turns each one into a JSON
 * analytics event. A successful wake-up of another package is logged and uploaded at once. A
 * wake-up of this app is also reported to the daemon monitor, tagged as coming from this SDK. Each
 * payload carries the device OS version, read from the global app manager.
 */
package com.jaltabex.lxy.daemon.getui;

import android.content.Context;
import android.content.Intent;

import com.sdk.plus.WakedResultReceiver;
import com.sdk.plus.WakedType;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.log.LogType;
import com.jaltabex.lxy.monitor.DAEMON_FROM;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LogUtil;

public class WkWakedReceiver extends WakedResultReceiver {

    @Override
    public void onReceivedCid(String cid) {
        // Calls the base implementation before logging so the SDK's own handling of the client id
        // still runs.
        super.onReceivedCid(cid);
        LogUtil.i("WkWakedReceiver", "onReceivedCid" + cid);
    }

    /**
     * 唤醒成功
     */
    @Override
    public void onWakeUpSuccess(int wakedType, String awakenedPkg) {

        LogUtil.i("WkWakedReceiver", "onWakeUpSuccess" + wakedType + awakenedPkg);
        JSONObject jsonObject = new JSONObject();
        // A JSONException is only printed, so the event is still sent with whatever fields were
        // added before the failure.
        try {
            jsonObject.put("type", wakedType);
            jsonObject.put("pkg", awakenedPkg);

            jsonObject.put("OSver", Global.getAppManager().getDeviceInfo().getOsVersion());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String text = jsonObject.toString();

        LogUtil.onEvent("lx_client_app_205153", null, text);
        // Sends the same payload twice: once as a tracked event and once through the immediate
        // upload path.
        LogUtil.uploadInfoImmediate("205153", null, null, text);
    }

    /**
     * 被唤醒
     */
    @Override
    public void onWaked(WakedType wakedType, final Context context, Intent intent) {
        LogUtil.i("WkWakedReceiver", "onWaked" + wakedType + intent);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("wakedType", wakedType);

            jsonObject.put("OSver", Global.getAppManager().getDeviceInfo().getOsVersion());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String text = jsonObject.toString();

        // Records the wake-up with the daemon monitor before logging it as a keep-alive event with
        // code "205152".
        Global.getAppManager().getMonitor().getDaemonMonitor().onWakeUp(DAEMON_FROM.FROM_GETUI);
        LogUtil.onEvent(LogType.KEEPALIVE, null, "205152", "1", null, text);
    }
}
