package com.jaltabex.lxy.contacts.portrait;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.contact.bean.ContactInfoItem;
import com.jaltabex.lxy.contacts.R;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.contacts.userdetail.UserDetailActivity;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManagerKt;
import com.jaltabex.lxy.gallery.MadeMedia;
import com.jaltabex.lxy.gallery.browser.SimpleMediaBrowserActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The portrait overlay as a stranger's page opens it: a tap on the portrait opens the media
 * browser on the server's large portrait with this overlay on top; its close button closes the
 * browser.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class PortraitOverlayFragmentTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    @Test
    public void aStrangersPortraitOpensInTheBrowserUnderThisOverlay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "e49b07c2a6d1f853");
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), online);
        String big = MadeMedia.png("lee-big.png", 40, 40).getPath();
        String small = MadeMedia.png("lee.png", 20, 20).getPath();
        String lee = backend.register("86", "13600136241", new JSONObject().put("nickname", "Lee")
                .put("headIconUrl", small).put("headImgUrl", big));
        SignedIn.onServer(backend, "13600136240", new JSONObject().put("nickname", "Me"));

        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ContactInfoItem item = new ContactInfoItem();
        item.setUid(lee);
        IAppManagerKt.getAppManager().getContact().startUserDetailActivity(list, item, 18);
        UserDetailActivity page = Robolectric.buildActivity(UserDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        AppRun.until("profile asked", () -> !SignedIn.calls(backend, "/user/user_info.json").isEmpty());

        AppRun.until("browser opened", () -> {
            page.findViewById(R.id.fav_user_detail).performClick();
            return shadowOf(page).peekNextStartedActivity() != null;
        });
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(SimpleMediaBrowserActivity.class.getName(), open.getComponent().getClassName());
        SimpleMediaBrowserActivity browser = Robolectric.buildActivity(SimpleMediaBrowserActivity.class, open).setup().get();
        MadeMedia.idle(1000);
        Fragment overlay = browser.getSupportFragmentManager().findFragmentById(R.id.overlay_container);
        assertTrue(overlay instanceof PortraitOverlayFragment);
        assertEquals(big, browser.findCurrentFragment().getMedia().getSourceUrl());

        overlay.requireView().findViewById(com.jaltabex.lxy.gallary.R.id.close).performClick();
        MadeMedia.idle(100);
        assertTrue(browser.isFinishing());
    }
}
