package com.jaltabex.lxy.contacts;

import com.jaltabex.lxy.core.IAppManagerKt;
import com.jaltabex.lxy.user.Exid;
import com.jaltabex.lxy.user.MyUserInfo;
import com.jaltabex.lxy.user.ServerKey;
import com.jaltabex.lxy.user.Uid;

/**
 * A user signed in on this device, handed to the app as its login ends (UserManager.login); the
 * stand-in backend opens no session, so nothing the app asks the server for on this user's behalf
 * succeeds.
 */
public final class SignedIn {
    private SignedIn() {
    }

    public static MyUserInfo as(String uid, String nickname) {
        return as(uid, nickname, 0);
    }

    /** kidsModeCfg 1: the account has teenager mode on. */
    public static MyUserInfo as(String uid, String nickname, int kidsModeCfg) {
        MyUserInfo info = new MyUserInfo();
        info.setKidsModeCfg(kidsModeCfg);
        info.setUid(new Uid(uid, null));
        info.setExid(new Exid("x" + uid));
        info.setNickname(nickname);
        info.setNicknamePinyin(nickname.toLowerCase());
        info.setNicknamePinyinAll(nickname.toLowerCase());
        info.setAccount("acc" + uid);
        info.setServerKey(new ServerKey(null, null));
        info.setSessionId("");
        info.setRefreshKey("");
        info.setNewUser(1);
        info.setCountryCode("86");
        IAppManagerKt.getAppManager().getUser().login(info);
        return info;
    }
}
