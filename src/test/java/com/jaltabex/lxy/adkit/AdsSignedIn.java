package com.jaltabex.lxy.adkit;

import android.provider.Settings;

import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.core.IAppManagerKt;
import com.jaltabex.lxy.user.LOGIN_EVENT_KEY;
import com.jaltabex.lxy.user.LoginEvent;
import com.jaltabex.lxy.user.MyUserInfo;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * A user whose login has just ended: the app's login end (AppHandler.finishLogin) runs the
 * modules' login step, which sets the ad SDK up (ADSDKModule.onLogin). The main tab it opens is
 * taken off the started activities.
 */
public final class AdsSignedIn {
    private AdsSignedIn() {
    }

    public static MyUserInfo as(String uid, String nickname, String androidId) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, androidId);
        MyUserInfo me = SignedIn.as(uid, nickname);
        IAppManagerKt.getAppManager().getAppHandler().finishLogin(new LoginEvent(LOGIN_EVENT_KEY.FINISH_LOGIN, ""));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return me;
    }
}
