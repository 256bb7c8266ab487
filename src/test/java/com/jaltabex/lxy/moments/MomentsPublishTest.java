package com.jaltabex.lxy.moments;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.provider.Settings;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.moments.model.Feed;
import com.jaltabex.main.maintab.AddTabActionActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The moments page's publish button, its chooser's moment entry and the publish page: the text
 * written there goes to the server, which keeps it as the user's feed, and the moments page, told
 * of the new post, shows it from the server's inbox.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class MomentsPublishTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
    }

    /**
     * The send button drops a click within 500 ms of the last one (ClickGuard, on the device
     * clock); Robolectric restarts that clock for each test while the JVM keeps the last click.
     */
    @Before
    public void forgetLastClick() throws ReflectiveOperationException {
        java.lang.reflect.Field last = unnamed.ClickGuard.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    public static String signIn(LocalBackend backend, String mobile) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "4c1e8a7b2d9f6035");
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), online);
        return SignedIn.onServer(backend, mobile, new JSONObject().put("nickname", "Me")).getUid().getRaw();
    }

    @Test
    public void aMomentWrittenOnThePublishPageIsKeptByTheServerAndShowsOnTheMomentsPage() throws Exception {
        String me = signIn(backend, "13700137001");
        MomentsMainActivity main = Robolectric.buildActivity(MomentsMainActivity.class).setup().get();
        AppRun.until("inbox asked", () -> !SignedIn.calls(backend, "/feed/inbox/get").isEmpty());

        Toolbar toolbar = main.findViewById(R.id.toolbar);
        toolbar.getMenu().findItem(R.id.menu_publish).getActionView().performClick();
        AppRun.until("chooser shown", () -> main.getSupportFragmentManager().findFragmentByTag("PUBLISH_CHOOSER_TAG") != null);
        DialogFragment chooser = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("PUBLISH_CHOOSER_TAG");
        chooser.getDialog().findViewById(R.id.moment_btn).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(AddTabActionActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<AddTabActionActivity> publish = Robolectric.buildActivity(AddTabActionActivity.class, open).setup();
        ((EditText) publish.get().findViewById(R.id.edt_publish_text)).setText("  Sunny day at the lake ");
        publish.get().findViewById(R.id.btn_send_publish).performClick();
        AppRun.until("publish page closed", () -> publish.get().isFinishing());

        List<JSONObject> mine = backend.moments.feedsOf(me);
        assertEquals(1, mine.size());
        assertEquals("Sunny day at the lake", mine.get(0).getString("content"));
        assertEquals(1, mine.get(0).getInt("type"));
        MomentsMainFragment page = (MomentsMainFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        AppRun.until("post shown", () -> {
            for (Feed feed : page.adapter.getDatas()) {
                if ("Sunny day at the lake".equals(feed.getContent()) && me.equals(feed.getUid())) {
                    return true;
                }
            }
            return false;
        });
        assertTrue(SignedIn.calls(backend, "/feed/inbox/get").size() >= 2);
    }
}
