package com.jaltabex.lxy.contacts.contactalert;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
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
import com.jaltabex.lxy.contacts.PhoneBook;
import android.Manifest;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManagerKt;
import com.jaltabex.main.maintab.dialog.HighNodeInviteDialogAlert;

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
import org.robolectric.shadows.ShadowToast;

import im.youni.iccs.iprotobuf.domain.MessageProto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The invite alert of the main tabs: an invite message names a phone-book contact by the hash of
 * their number; it is kept only when that number is in the device's phone book, and the main tab's
 * alert shows it as a card with the name the message gives. Inviting asks the server, signed in, to
 * send the SMS to that number (/contact/highnode/sms/send.json), and the page tells the user so.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class HighNodeInviteAlertFragmentTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    private static void receive(String md5Phone, String name) throws Exception {
        JSONObject ext = new JSONObject().put("md5Phone", md5Phone).put("aesPhone", "enc").put("contactName", name)
                .put("smsContent", "Come chat").put("expireTime", System.currentTimeMillis() + 3_600_000L);
        IAppManagerKt.getAppManager().getContact().processHighNodeInviteAlert(
                MessageProto.Message.newBuilder().setExtension(ext.toString()).build());
    }

    @Test
    public void anInviteForAPhoneBookNumberShowsAndGoesToTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "e2b5097d4c1a3f68");
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), online);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        SignedIn.onServer(backend, "13600136041", new JSONObject().put("nickname", "Me"));
        PhoneBook.install("Uncle Bo", "138 0013 8000");
        IAppManagerKt.getAppManager().getPhoneContact().uploadPhoneContact(null, "30");
        // The md5 of country code and number: the cache may still hold an earlier test's phone book.
        String md5 = String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5")
                .digest("8613800138000".getBytes(java.nio.charset.StandardCharsets.UTF_8))));
        AppRun.until("phone book read", () -> IAppManagerKt.getAppManager().getPhoneContact().getUploadedContactMD5Map().containsKey(md5));

        receive("not-in-the-phone-book", "Stranger");
        assertNull(HighNodeInviteAlertManager.INSTANCE.load());
        receive(md5, "Bo");
        HighNodeAlertEntity item = HighNodeInviteAlertManager.INSTANCE.load();

        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout pop = new FrameLayout(main);
        pop.setId(android.R.id.custom);
        main.setContentView(pop);
        HighNodeInviteDialogAlert alert = new HighNodeInviteDialogAlert();
        alert.show(main, pop, item);
        AppRun.until("card shown", () -> pop.findViewById(R.id.title_text) != null);
        assertTrue(alert.isShowing());
        assertEquals("Bo", ((TextView) pop.findViewById(R.id.title_text)).getText().toString());
        assertNull(HighNodeInviteAlertManager.INSTANCE.load());

        pop.findViewById(R.id.btn_invite).performClick();
        AppRun.until("invite sent", () -> !SignedIn.calls(backend, "/contact/highnode/sms/send.json").isEmpty());
        assertEquals(md5, SignedIn.calls(backend, "/contact/highnode/sms/send.json").get(0).param("md5Phone"));
        AppRun.until("told", () -> ShadowToast.getLatestToast() != null);
        assertEquals(main.getString(R.string.contact_invite_friends_tip), ((TextView) ShadowToast.getLatestToast()
                .getView().findViewById(com.jaltabex.lxy.uikit.R.id.toast_content)).getText().toString());
    }
}
