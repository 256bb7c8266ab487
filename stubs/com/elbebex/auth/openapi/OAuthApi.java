// Stand-in for the elbebex open-auth (sign-in) SDK, which no registry serves. Only the members the
// app calls; nothing is set up, so no sign-in through it can succeed.
package com.elbebex.auth.openapi;

import android.content.Context;

public final class OAuthApi {
    private OAuthApi() {
    }

    public static void onAppCreate() {
    }

    public static void init(Context context, String appId, String channel, int type, String deviceId) {
    }
}
