package com.jaltabex.lxy.imkit;

import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NoCache;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.user.Exid;
import com.jaltabex.lxy.user.MyUserInfo;
import com.jaltabex.lxy.user.ServerKey;
import com.jaltabex.lxy.user.Uid;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.VolleyHelper;

import static org.robolectric.Shadows.shadowOf;

/** What the messaging screens' tests share: a signed-in user, waiting for work, the last toast. */
public final class ImkitTests {
    private ImkitTests() {
    }

    /** Signs a made user in, as the login page does once the server accepted it (no key, no server). */
    public static void signIn(String uid, String nickname) {
        // the device id that signed-in work reads (without one, DeviceInfoManager recurses)
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5f2e6b1c9a0d4e73");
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

    /** The device id set and the network up, as a phone online before a server sign-in. */
    public static void online(String androidId) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        android.net.ConnectivityManager network = app.getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkCapabilities up = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(up).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), up);
    }

    /** The first view of this type in the tree below view (the screens made in code have no ids). */
    public static <T extends android.view.View> T find(android.view.View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Lets the main looper and the background work that posts to it run for about two seconds. */
    public static void idle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
    }

    /** The text of the last toast (the app's toasts hold it in their own view), or null. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        TextView text = toast.getView().findViewById(com.jaltabex.lxy.uikit.R.id.toast_content);
        return text.getText().toString();
    }

    private static RequestQueue offlineQueue;

    /**
     * The app's Volley queue as a phone without network would run it (Volley can't build its own
     * on the JVM): each request is kept, then fails with NoConnectionError, delivered on the main
     * looper. Undo with {@link #closeVolley()}.
     */
    public static List<Request<?>> offlineVolley() throws ReflectiveOperationException {
        List<Request<?>> sent = new CopyOnWriteArrayList<>();
        offlineQueue = new RequestQueue(new NoCache(), request -> {
            sent.add(request);
            throw new NoConnectionError();
        }, 1);
        offlineQueue.start();
        setVolleyQueue(offlineQueue);
        return sent;
    }

    public static void closeVolley() throws ReflectiveOperationException {
        if (offlineQueue != null) {
            offlineQueue.stop();
            offlineQueue = null;
            setVolleyQueue(null);
        }
    }

    private static void setVolleyQueue(RequestQueue queue) throws ReflectiveOperationException {
        Field field = VolleyHelper.class.getDeclaredField("queue");
        field.setAccessible(true);
        field.set(null, queue);
    }
}
