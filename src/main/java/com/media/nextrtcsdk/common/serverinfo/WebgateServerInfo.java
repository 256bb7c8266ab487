/*
 * Holds the webgate endpoint list as a lazily created singleton stored under its own preference
 * key. Setting new URLs also posts an event bus message with id 10008. reset drops the instance,
 * so the next getInstance builds a new one that reloads the list from preferences.
 */
package com.media.nextrtcsdk.common.serverinfo;

import com.media.nextrtcsdk.common.IPInfo;
import com.media.nextrtcsdk.common.NRS_RTCParameters;
import com.media.nextrtcsdk.common.NRS_SPUtil;
import com.media.nextrtcsdk.common.eventbus.EventBusMessage;
import com.media.nextrtcsdk.common.utils.NRS_LogUtil;

import org.greenrobot.eventbus.EventBus;

public class WebgateServerInfo extends BaseServerInfo {
    private final static String TAG = "WebgateServerInfo";
    static volatile WebgateServerInfo instance = null;

    public WebgateServerInfo() {
        super(NRS_SPUtil.SCENE.ServerInfo, "key_webgate_urls");
        NRS_LogUtil.i(TAG, _urls);
    }

    /**
     * Double-checked locking. The volatile field makes the fully constructed instance visible to
     * other threads.
     */
    public static WebgateServerInfo getInstance() {
        WebgateServerInfo local = instance;
        if (local == null) {
            synchronized (WebgateServerInfo.class) {
                local = instance;
                if (local == null) {
                    local = new WebgateServerInfo();
                    instance = local;
                }
            }
        }
        return local;
    }

    public static void reset() {
        instance = null;
    }

    @Override
    public IPInfo getIpInfo() {
        return super.getIpInfo();
    }

    @Override
    public IPInfo getDefaultIpInfo() {
        // alternate between the two release gateways
        long currentTimeMillis = System.currentTimeMillis();
        // The parity of the current millisecond picks one of the two release gateways, which
        // spreads fallback connections between them.
        boolean b = currentTimeMillis % 2 ==0;
        if(b){
            return new IPInfo(IPInfo.IP_Type.Cmd, "203.0.113.70", 9180);
        }else{
            return new IPInfo(IPInfo.IP_Type.Cmd, "203.0.113.75", 9180);
        }
    }

    @Override
    public String getDefaultUrls() {
        // IM chat mode takes priority over the server type. An unknown server type gives null, and
        // getIpInfo then returns null without trying getDefaultIpInfo.
        if (NRS_RTCParameters.isIMChat()) {
            return "wss://wg-rtc.example";
        } else {
            if (NRS_RTCParameters.isDebug() || NRS_RTCParameters.isDebug2()) {
                return "203.0.113.31:9180";
            } else if (NRS_RTCParameters.isDev()) {
                return "203.0.113.217:9180";
            } else if (NRS_RTCParameters.isRelease()) {
                return "203.0.113.70:9180;203.0.113.75:9180";
            }else if(NRS_RTCParameters.getServerType().equals("vachatdemo")  ) {
                return "203.0.113.217:9180";
            }
        }
        return null;
    }

    @Override
    public String getUrls() {
        return super.getUrls();
    }

    @Override
    public void setUrls(String s) {
        super.setUrls(s);
        // Posted after the list is stored, so subscribers that read getUrls see the new value. It
        // is also posted when s is null and nothing changed.
        EventBus.getDefault().post(new EventBusMessage(10008, null));
    }
}
