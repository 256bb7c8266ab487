package com.jaltabex.lxy.contacts.contactalert;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.provider.Settings;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.contacts.R;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.contacts.userdetail.UserDetailActivity;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManagerKt;
import com.jaltabex.main.maintab.dialog.ContactAlertDialogAlert;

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

import java.util.Set;

import im.youni.iccs.iprotobuf.domain.MessageProto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The contact alert on the main tabs: a pushed "someone from your phone book asked you" alert
 * shows its texts; its button opens the sender's page as an accept, which accepts the request on
 * the server, so both become contacts.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class ContactAlertFragmentTest {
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
    public void theAlertsButtonAcceptsTheRequest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "d93a0f6e1c7b2458");
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), online);
        String kim = backend.register("86", "13600136171", new JSONObject().put("nickname", "Kim"));
        String me = SignedIn.onServer(backend, "13600136172", new JSONObject().put("nickname", "Me")).getUid().getRaw();
        backend.contacts.request(kim, me, "From your phone book");
        JSONObject ext = new JSONObject().put("bizType", 2).put("title", "Kim asked you").put("text", "From your phone book")
                .put("button", "Accept").put("type", 1).put("sourceType", 3).put("rid", kim + "_" + me)
                .put("agreeSubType", 1).put("expireTime", System.currentTimeMillis() + 3_600_000L)
                .put("user", new JSONObject().put("uid", kim).put("nickname", "Kim"));
        IAppManagerKt.getAppManager().getContact().processContactAlert(
                MessageProto.Message.newBuilder().setExtension(ext.toString()).build());

        ContactAlertDialogAlert alert = new ContactAlertDialogAlert();
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout pop = new FrameLayout(main);
        pop.setId(android.R.id.custom);
        main.setContentView(pop);
        alert.show(main, pop, kotlinx.coroutines.BuildersKt.runBlocking(
                kotlin.coroutines.EmptyCoroutineContext.INSTANCE, (scope, cont) -> alert.needShow("tab_msg", cont)));
        AppRun.until("alert shown", () -> pop.findViewById(R.id.btn_text) != null);
        assertEquals("Accept", ((TextView) pop.findViewById(R.id.btn_text)).getText().toString());
        assertEquals("Kim asked you", ((TextView) pop.findViewById(R.id.apply_text)).getText().toString());

        pop.findViewById(R.id.btn_text).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), open.getComponent().getClassName());
        Robolectric.buildActivity(UserDetailActivity.class, open).setup();
        AppRun.until("accepted", () -> !backend.contacts.friends(me).isEmpty());
        assertEquals(Set.of(kim), backend.contacts.friends(me));
    }

    @Test
    public void aRequestAlertWithoutARequestIdCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5c1e8a0d7b3f9264");
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), online);
        String kim = backend.register("86", "13600136173", new JSONObject().put("nickname", "Kim"));
        SignedIn.onServer(backend, "13600136174", new JSONObject().put("nickname", "Me"));
        JSONObject ext = new JSONObject().put("bizType", 2).put("title", "Kim asked you").put("button", "Accept").put("type", 1)
                .put("sourceType", 3).put("expireTime", System.currentTimeMillis() + 3_600_000L)
                .put("user", new JSONObject().put("uid", kim).put("nickname", "Kim"));
        IAppManagerKt.getAppManager().getContact().processContactAlert(
                MessageProto.Message.newBuilder().setExtension(ext.toString()).build());

        ContactAlertDialogAlert alert = new ContactAlertDialogAlert();
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout pop = new FrameLayout(main);
        pop.setId(android.R.id.custom);
        main.setContentView(pop);
        alert.show(main, pop, kotlinx.coroutines.BuildersKt.runBlocking(
                kotlin.coroutines.EmptyCoroutineContext.INSTANCE, (scope, cont) -> alert.needShow("tab_msg", cont)));
        shadowOf(Looper.getMainLooper()).idle();
        // A request alert needs its request id: without one it is taken down, not left unfilled
        // and without its close button.
        assertNull(main.getSupportFragmentManager().findFragmentByTag(ContactAlertFragment.TAG));
    }
}
