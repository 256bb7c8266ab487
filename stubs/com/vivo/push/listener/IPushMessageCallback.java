// Stand-in for the vivo push SDK, which no registry serves. Only the members the app's copy of
// the SDK's dispatch classes calls; nothing is registered with a push service.
package com.vivo.push.listener;

import android.content.Context;

public interface IPushMessageCallback {
    void onReceiveRegId(Context context, String regId);

    void onBind(Context context, String alias, int status);
}
