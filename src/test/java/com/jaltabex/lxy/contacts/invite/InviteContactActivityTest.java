package com.jaltabex.lxy.contacts.invite;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.contacts.PhoneBook;
import com.jaltabex.lxy.contacts.R;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.core.AppBinding;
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

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The invite page, as the invite-friends page opens it through the app's intent handler: it reads
 * the phone book, asks the server which of its numbers have no account
 * (/contact/filter/register.json) and lists those, by their phone-book names, to invite.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class InviteContactActivityTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void listsThePhoneBookNumbersWithoutAnAccount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "4d8a1f0c6e2b9735");
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), online);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        backend.register("86", "13600136061", new JSONObject().put("nickname", "Jon"));
        PhoneBook.install("Jon Li", "136 0013 6061", "Plumber", "136 0013 6069");
        SignedIn.onServer(backend, "13600136060", new JSONObject().put("nickname", "Me"));

        Intent open = IAppManagerKt.getAppManager().getIntentHandler().getInviteContactIntent("Join me");
        assertEquals(InviteContactActivity.class.getName(), open.getComponent().getClassName());
        InviteContactActivity page = Robolectric.buildActivity(InviteContactActivity.class, open).setup().get();

        AppRun.until("numbers filtered", () -> !SignedIn.calls(backend, "/contact/filter/register.json").isEmpty());
        // The whole phone book is asked about.
        assertEquals(2, SignedIn.calls(backend, "/contact/filter/register.json").get(0).body.getJSONArray("md5Phones").length());
        RecyclerView list = page.findViewById(R.id.contacts_list);
        List<String> shown = new ArrayList<>();
        AppRun.until("invitees listed", () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 6000);
            shown.clear();
            texts(list, shown);
            return shown.contains("Plumber");
        });
        assertFalse(shown.contains("Jon Li"));
    }
}
