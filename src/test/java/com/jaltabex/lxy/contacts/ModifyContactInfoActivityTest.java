package com.jaltabex.lxy.contacts;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.provider.Settings;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.contacts.userdetail.ActivityReferralExtra;
import com.jaltabex.lxy.contacts.userdetail.AppSharedContactsKt;
import com.jaltabex.lxy.contacts.userdetail.ModifyContactParam;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.core.IAppManagerKt;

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

import static com.jaltabex.lxy.contacts.SocialRows.addContact;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The remark page of a contact (Compose), as a friend's page opens it: it shows the contact's
 * names, and its new remark goes to the server, which keeps it for contacts only.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class ModifyContactInfoActivityTest {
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
    public void aNewRemarkGoesToTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5d19c7e04ab2f863");
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), online);
        String zoe = backend.register("86", "13600136101", new JSONObject().put("nickname", "Zoe"));
        String me = SignedIn.onServer(backend, "13600136102", new JSONObject().put("nickname", "Me")).getUid().getRaw();
        backend.contacts.makeContacts(me, zoe);
        addContact(zoe, "Zoe", "zoe", "Amy", "amy", 0);
        AppRun.until("contact loaded", () -> IAppManagerKt.getAppManager().getContact().isFriend(zoe));

        Activity friendPage = Robolectric.buildActivity(Activity.class).setup().get();
        ModifyContactParam ids = new ModifyContactParam();
        ids.setUid(zoe);
        ids.setRemarkName("Amy");
        AppSharedContactsKt.getUpdateContact(Global.INSTANCE.getAppShared())
                .updateContactInfoActivity(friendPage, ids, new ActivityReferralExtra());
        Intent open = shadowOf(friendPage).getNextStartedActivity();
        ModifyContactInfoActivity page = Robolectric.buildActivity(ModifyContactInfoActivity.class, open).setup().get();
        assertTrue(ComposeNodes.texts(page).contains("Amy"));

        ComposeNodes.type(page, 0, "Zoe from work");
        ComposeNodes.click(page, page.getString(R.string.modify_contact_info_finish));
        AppRun.until("page closed", page::isFinishing);
        assertEquals("Zoe from work", backend.contacts.remark(me, zoe).getString("remarkName"));
    }
}
