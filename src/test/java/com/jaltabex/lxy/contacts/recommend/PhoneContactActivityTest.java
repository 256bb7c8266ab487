package com.jaltabex.lxy.contacts.recommend;

import android.Manifest;
import android.app.Activity;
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
import com.jaltabex.lxy.router.IntentData;
import com.jaltabex.lxy.router.api.generate.app.PageLink;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The phone-book page, opened through the router: with cloud contacts on and the contacts
 * permission granted it uploads the phone book to the server, pulls its numbers
 * (/contact/mobile/contacts.json) and lists them with the phone book's names: the accounts, and the
 * numbers without one to invite.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class PhoneContactActivityTest {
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
    public void listsThePhoneBookNumbersPulledFromTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "71c0e4b9a2d35f86");
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), online);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        backend.register("86", "13600136051", new JSONObject().put("nickname", "Ivy"));
        PhoneBook.install("Ivy Chen", "136 0013 6051", "Plumber", "136 0013 6059");
        SignedIn.onServer(backend, "13600136050", new JSONObject().put("nickname", "Me"));
        IAppManagerKt.getAppManager().getPhoneContact().switchOn();

        Activity tab = Robolectric.buildActivity(Activity.class).setup().get();
        IntentData open = new IntentData();
        open.setActivity(tab);
        open.setPageId(PageLink.PAGE_ID.PHONE_CONTACT.getValue());
        open.setModel(new PageLink.PhoneContactParam());
        IAppManagerKt.getAppManager().getRouter().open(open);
        Intent toPage = shadowOf(tab).getNextStartedActivity();
        assertEquals(PhoneContactActivity.class.getName(), toPage.getComponent().getClassName());
        PhoneContactActivity page = Robolectric.buildActivity(PhoneContactActivity.class, toPage).setup().get();

        AppRun.until("accounts pulled", () -> !SignedIn.calls(backend, "/contact/mobile/contacts.json").isEmpty());
        RecyclerView list = page.findViewById(R.id.contacts_list);
        List<String> shown = new ArrayList<>();
        AppRun.until("account listed", () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 6000);
            shown.clear();
            texts(list, shown);
            return shown.contains("Ivy Chen");
        });

        // The number without an account is listed too, to be invited.
        assertTrue(shown.contains("Plumber"));
    }
}
