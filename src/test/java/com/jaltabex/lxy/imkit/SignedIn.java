package com.jaltabex.lxy.imkit;

import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.user.Exid;
import com.jaltabex.lxy.user.MyUserInfo;
import com.jaltabex.lxy.user.ServerKey;
import com.jaltabex.lxy.user.Uid;

/** Signs a made user in, as the login page does once the server accepted it (no key, no server). */
public final class SignedIn {
    private SignedIn() {
    }

    public static void as(String uid, String nickname) {
        MyUserInfo info = new MyUserInfo();
        info.uid = new Uid(uid, null);
        info.exid = new Exid("ex" + uid);
        info.nickname = nickname;
        info.account = uid;
        info.sessionId = "";
        info.refreshKey = "";
        info.serverKey = new ServerKey(null, null);
        Global.getAppManager().getUser().login(info);
    }
}
