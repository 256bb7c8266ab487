package com.jaltabex.lxy.contacts.recommend;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.contacts.PhoneBook;
import com.jaltabex.lxy.contacts.R;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.contacts.SocialRows;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.ArrayList;
import java.util.List;

import unnamed.ContactCardActions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The may-know page as the contacts tab opens it: it first offers to upload the phone book; the
 * user accepts, the phone book goes to the server, and the page lists the server's may-know users
 * (the accounts in the phone book) in place of the recommendations it had, leaving out those who
 * are friends already; a pulled row that was never deleted shows (the request table keeps no
 * delete time for it).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class MayKnownActivityTest {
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
    public void afterThePhoneBookUploadListsTheServersMayKnowUsersThatAreNoFriends() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "2f7e05c1d9b84a36");
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), online);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        String fay = backend.register("86", "13600136031", new JSONObject().put("nickname", "Fay"));
        backend.register("86", "13600136032", new JSONObject().put("nickname", "Gus"));
        backend.register("86", "13600136033", new JSONObject().put("nickname", "Hal"));
        PhoneBook.install("Fay", "136 0013 6031", "Gus", "136 0013 6032", "Plumber", "136 0013 6039");
        SignedIn.onServer(backend, "13600136030", new JSONObject().put("nickname", "Me"));
        SocialRows.addContact(fay, "Fay", "fay", null, null, 0);
        ContentValues old = new ContentValues();
        old.put("from_uid", "u-old");
        old.put("from_nick_name", "Old");
        old.put("request_type", 302);
        ContactCardActions.insertRequest(old);
        AppRun.until("friend loaded", () -> IAppManagerKt.getAppManager().getContact().isFriend(fay));

        Activity tab = Robolectric.buildActivity(Activity.class).setup().get();
        MayKnownActivity.Companion.startActivity(tab);
        Intent open = shadowOf(tab).getNextStartedActivity();
        assertEquals(MayKnownActivity.class.getName(), open.getComponent().getClassName());
        MayKnownActivity page = Robolectric.buildActivity(MayKnownActivity.class, open).setup().get();

        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        offer.findViewById(R.id.btn_positive).performClick();
        AppRun.until("phone book uploaded", () -> !SignedIn.calls(backend, "/ncontact/upload.json").isEmpty());

        RecyclerView list = page.findViewById(R.id.contact_request_list);
        AppRun.until("may-know users shown", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1
                && !SignedIn.calls(backend, "/contact/d2/v4/pull.json").isEmpty());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        List<String> names = new ArrayList<>();
        List<String> hints = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            TextView name = row.findViewById(R.id.friend_name);
            if (name != null) {
                names.add(name.getText().toString());
                hints.add(((TextView) row.findViewById(R.id.recommend_hint_text_view)).getText().toString());
            }
        }
        assertEquals(List.of("Gus"), names);
        // Someone in the phone book is shown with the name the phone book gives.
        assertEquals(List.of(page.getString(R.string.phone_contact_recommend_with_colon) + "Gus"), hints);
    }
}
