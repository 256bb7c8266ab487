package com.media.nextrtcsdk.common.serverinfo;

import com.media.nextrtcsdk.common.NRS_SPUtil;
import com.media.nextrtcsdk.common.utils.NRS_LogUtil;

/**
 * Call-notify server address list, stored in the ServerInfo scene under "key_callnotify_urls".
 * It has no built-in default: until the server list arrives (setUrls), getIpInfo returns null and
 * the notify connection waits.
 */
public class CallNotifyServerInfo extends BaseServerInfo {
    private final static String TAG = "CallNotifyServerInfo";
    static volatile CallNotifyServerInfo instance = null;

    public CallNotifyServerInfo() {
        super(NRS_SPUtil.SCENE.ServerInfo, "key_callnotify_urls");
        NRS_LogUtil.i(TAG, _urls);
    }

    /**
     * reset() makes the next call rebuild the instance, reading the stored list again.
     */
    public static CallNotifyServerInfo getInstance() {
        CallNotifyServerInfo result = instance;
        if (result == null) {
            synchronized (CallNotifyServerInfo.class) {
                result = instance;
                if (result == null) {
                    result = new CallNotifyServerInfo();
                    instance = result;
                }
            }
        }
        return result;
    }

    public static void reset() {
        instance = null;
    }
}
