package com.jaltabex.lxy.stroll;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltabex.backend.LocalBackend;
import com.jaltabex.lxy.contacts.SignedIn;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.concurrent.atomic.AtomicLong;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** For the stroll screens' tests: users of the stand-in backend, and screens opened as the app opens them. */
final class StrollScreens {
    private StrollScreens() {
    }

    private static final AtomicLong NUMBERS = new AtomicLong(13_900_000_000L + System.nanoTime() % 1_000_000);

    /** Another user with a stroll profile named nickname; answers the uid. */
    static String user(LocalBackend backend, String nickname) throws Exception {
        String uid = backend.register("86", String.valueOf(NUMBERS.incrementAndGet()),
                new JSONObject().put("nickname", nickname));
        backend.stroll.profile(uid, new JSONObject().put("nickname", nickname));
        return uid;
    }

    /** The device online, with its ANDROID_ID, and a user named nickname signed in; answers the uid. */
    static String signIn(LocalBackend backend, String nickname) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5e0c7a91d24b8f36");
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), online);
        return SignedIn.onServer(backend, String.valueOf(NUMBERS.incrementAndGet()),
                new JSONObject().put("nickname", nickname)).getUid().getRaw();
    }

    /** A screen of the app's to start others from (the chat page or feed that holds the link). */
    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The screen of the activity the app started last, built as Android would. */
    static <T extends Activity> T opened(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(type.getSimpleName() + " not started", intent);
        while (intent != null && !type.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(type.getSimpleName() + " not started", intent);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Whether a shown TextView under root reads text. */
    static boolean shows(View root, String text) {
        return holds(root, text, true);
    }

    /** Whether a TextView under root reads text, shown or not (shown: it must be). */
    static boolean holds(View root, String text, boolean shown) {
        if (root instanceof TextView && (root.isShown() || !shown) && text.contentEquals(((TextView) root).getText())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (holds(group.getChildAt(i), text, shown)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Lays a screen out at phone size, so lists bind their rows. */
    static void layOut(Activity page) {
        View root = page.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2340);
    }
}
