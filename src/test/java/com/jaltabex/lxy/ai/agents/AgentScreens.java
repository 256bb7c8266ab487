package com.jaltabex.lxy.ai.agents;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.lxy.ai.agents.db.AgentDatabaseManager;
import com.jaltabex.lxy.core.IAppManagerKt;
import com.jaltabex.lxy.userkit.login.SMSActivity;

import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * For the agent screens' tests: each test's app gets its own agent database (the holder is
 * process-wide, as one app lives in one process), and a screen starts from the intent that the
 * app's own launch helper sent.
 */
public final class AgentScreens {
    private AgentScreens() {
    }

    /** A new process: no agent database is open yet, and the device has its ANDROID_ID. */
    public static void newProcess() throws ReflectiveOperationException {
        Field instance = AgentDatabaseManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "7c41d2e09b6a5f38");
    }

    private static final AtomicLong NUMBERS = new AtomicLong(13_800_000_000L + System.nanoTime() % 1_000_000);

    /**
     * Signs a user in with the app's SMS sign-in against the stand-in backend (the code page, sent
     * the code the server put in its outbox, as the phone page would have had it sent): the user
     * has an account named nickname, on a number of its own. Answers the uid. The page tests need
     * the ShadowEncrypt and ShadowMessage shadows (the session's keys) and signOut() after.
     */
    public static String signIn(LocalBackend backend, String nickname) throws Exception {
        android.net.ConnectivityManager network = RuntimeEnvironment.getApplication()
                .getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkCapabilities online = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), online);
        // A user the app restored at its start (an earlier test's sign-in kept in the settings)
        // would pass for this one.
        if (IAppManagerKt.getAppManager().getUser().getLogined()) {
            IAppManagerKt.getAppManager().getUser().logout();
        }
        String mobile = String.valueOf(NUMBERS.incrementAndGet());
        String uid = backend.register("86", mobile, new JSONObject().put("nickname", nickname));
        HttpURLConnection send = (HttpURLConnection) new URL("http://" + backend.address() + "/kxsso/login/sms/send").openConnection();
        send.setDoOutput(true);
        try (OutputStream out = send.getOutputStream()) {
            out.write(new JSONObject().put("countryCode", "86").put("mobile", mobile).toString().getBytes(StandardCharsets.UTF_8));
        }
        send.getInputStream().close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SMSActivity.class)
                .putExtra(SMSActivity.KEY_COUNTRY_CODE, "86").putExtra(SMSActivity.KEY_PHONE_NUM, mobile);
        SMSActivity page = Robolectric.buildActivity(SMSActivity.class, intent).setup().get();
        ((TextView) page.findViewById(com.jaltabex.lxy.userkit.R.id.verify_edit_square_test)).setText(backend.sms("86", mobile));
        AppRun.until("signed in", () -> IAppManagerKt.getAppManager().getUser().getLogined());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return uid;
    }

    /** Ends the signed-in account (kept settings would sign the next test's app in). */
    public static void signOut() {
        IAppManagerKt.getAppManager().getAccount().removeAccount();
    }

    /**
     * Keeps an agent's info in the agent database as the app stores it after fetching it (name,
     * icon, creator: complete), saved at the given time.
     */
    public static void storeAgent(String agentId, String name, String conversationId, long savedAt) {
        AgentDatabaseManager.getInstance().getDb().getOpenHelper().getWritableDatabase().execSQL(
                "INSERT OR REPLACE INTO AGENT_INFO (AGENT_ID, AGENT_NAME, ICON_URL, CREATE_UID, CREATE_NICKNAME,"
                        + " INTRO, USER_COUNT, FOLLOW_STATUS, CONVERSATION_ID, UPDATE_TIME) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{agentId, name, "https://img.invalid/" + agentId + ".png", "u9", "Lin",
                        "About " + name, 12, 0, conversationId, savedAt});
    }

    /** A page of the app to start others from (the launch helpers expect an activity). */
    public static Activity caller() {
        return Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
    }

    /** The intent that the app started last, as Android would deliver it. */
    public static Intent started() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing was started", next);
        return next;
    }

    /** Starts the activity that the app's last started intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Class<T> type) {
        Intent intent = started();
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The root of the layout that the screen set as its content. */
    public static View content(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The fragment view that the screen's container (id container) holds. */
    public static View inContainer(Activity activity, int containerId) {
        return ((ViewGroup) activity.findViewById(containerId)).getChildAt(0);
    }

    /** The texts that the visible text views under root show, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
