package com.jaltabex.lxy.contacts.invite;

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
import com.jaltabex.lxy.contacts.ComposeNodes;
import com.jaltabex.lxy.contacts.PhoneBook;
import com.jaltabex.lxy.contacts.R;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.contacts.recommend.PhoneContactActivity;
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
 * A phone-book contact without an account, as the phone-book page opens it: the page lists the
 * number that the server's pull names without an account as one to invite, and tapping its row
 * opens the invite page with the phone book's name and number.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class InviteDetailActivityTest {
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
    public void opensFromThePhoneBookRowOfANumberWithoutAnAccount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "2b7e91c4f0a86d53");
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), online);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        backend.register("86", "13600136411", new JSONObject().put("nickname", "Lea"));
        PhoneBook.install("Lea Wu", "136 0013 6411", "Plumber", "136 0013 6419");
        SignedIn.onServer(backend, "13600136410", new JSONObject().put("nickname", "Me"));
        IAppManagerKt.getAppManager().getPhoneContact().switchOn();

        Activity tab = Robolectric.buildActivity(Activity.class).setup().get();
        IntentData open = new IntentData();
        open.setActivity(tab);
        open.setPageId(PageLink.PAGE_ID.PHONE_CONTACT.getValue());
        open.setModel(new PageLink.PhoneContactParam());
        IAppManagerKt.getAppManager().getRouter().open(open);
        PhoneContactActivity book = Robolectric.buildActivity(PhoneContactActivity.class,
                shadowOf(tab).getNextStartedActivity()).setup().get();

        RecyclerView list = book.findViewById(R.id.contacts_list);
        View[] row = new View[1];
        AppRun.until("number to invite listed", () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 6000);
            for (int i = 0; i < list.getChildCount(); i++) {
                List<String> shown = new ArrayList<>();
                texts(list.getChildAt(i), shown);
                if (shown.contains("Plumber")) {
                    row[0] = list.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        row[0].performClick();

        Intent toInvite = shadowOf(book).getNextStartedActivity();
        assertEquals(InviteDetailActivity.class.getName(), toInvite.getComponent().getClassName());
        InviteDetailActivity page = Robolectric.buildActivity(InviteDetailActivity.class, toInvite).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<String> shown = ComposeNodes.texts(page);
        assertTrue(shown.toString(), shown.contains("Plumber"));
        assertTrue(shown.toString(), shown.contains("13600136419"));
    }
}
