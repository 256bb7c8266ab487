package com.jaltabex.lxy.contacts.addcontact;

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
import com.jaltabex.lxy.contacts.manager.MayKnownContactLoadManager;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The add-contacts page, as the main tabs open it through the app's intent handler: below its
 * ways to add someone it lists the may-know users that the app pulled from the server (the
 * accounts in the uploaded phone book), by their names on the server.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class AddContactActivityTest {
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
    public void listsTheMayKnownUsersPulledFromTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "93b1e6d07a4c2f58");
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), online);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        backend.register("86", "13600136071", new JSONObject().put("nickname", "Kim"));
        PhoneBook.install("Kim Park", "136 0013 6071", "Plumber", "136 0013 6079");
        SignedIn.onServer(backend, "13600136070", new JSONObject().put("nickname", "Me"));
        IAppManagerKt.getAppManager().getPhoneContact().uploadPhoneContact(null, "30");
        AppRun.until("phone book uploaded", () -> !SignedIn.calls(backend, "/contact/mobile/contacts.json").isEmpty());
        MayKnownContactLoadManager.INSTANCE.checkAndUpdateEnhancedContact(true);
        AppRun.until("may-know pulled", () -> !SignedIn.calls(backend, "/contact/d2/v4/pull.json").isEmpty());

        Intent open = IAppManagerKt.getAppManager().getIntentHandler().getAddContactIntent();
        assertEquals(AddContactActivity.class.getName(), open.getComponent().getClassName());
        AddContactActivity page = Robolectric.buildActivity(AddContactActivity.class, open).setup().get();
        RecyclerView list = page.findViewById(R.id.add_contact_list);
        List<String> shown = new ArrayList<>();
        AppRun.until("may-know user listed", () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 8000);
            shown.clear();
            texts(list, shown);
            return shown.contains("Kim");
        });
        assertTrue(shown.contains(page.getString(R.string.phone_contact_recommend_with_colon) + "Kim Park"));
        assertFalse(shown.contains("Plumber"));
    }
}
