// Stand-in for the vivo push SDK, which no registry serves. Only the members the app's copy of
// the SDK's dispatch classes calls; nothing is registered with a push service.
package com.vivo.push;

public class PushClientManager {
    private static final PushClientManager INSTANCE = new PushClientManager();
    private String mRegId;

    public static PushClientManager getInstance() {
        return INSTANCE;
    }

    public void trackEvent(String appId, String alias, String regId) {
    }

    public void saveRegId(String regId) {
        mRegId = regId;
    }
}
