package com.jaltabex.lxy.contacts.recommend.want;

import android.app.Application;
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

import unnamed.ContactProviderUris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The want-meet page as the contacts tab's entry opens it (the router's want-meet intent, for a
 * user whose gender is known): it lists the server's people to meet, newest first, with their
 * signature as the line below the name, and leaves out the user's contacts.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class WantMeetActivityTest {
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
    public void listsTheServersPeopleToMeetButNoContacts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1c9e0f73b2d846");
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), online);
        String cat = backend.register("86", "13600136211", new JSONObject().put("nickname", "Cat").put("sex", 1));
        backend.register("86", "13600136212", new JSONObject().put("nickname", "Bob"));
        backend.register("86", "13600136213", new JSONObject().put("nickname", "Ann").put("sex", 1)
                .put("signature", "Loves jazz"));
        String me = SignedIn.onServer(backend, "13600136210", new JSONObject().put("nickname", "Me")).getUid().getRaw();
        backend.contacts.makeContacts(me, cat);
        ContentValues self = new ContentValues();
        self.put("uid", me);
        self.put("nick_name", "Me");
        self.put("gender", 0);
        app.getContentResolver().insert(ContactProviderUris.CONTENT_URI, self);
        AppRun.until("own row loaded", () -> IAppManagerKt.getAppManager().getContact().getSelfContactItemInfo() != null);

        Intent open = IAppManagerKt.getAppManager().getIntentHandler().getWantMeetIntent(WantMeetActivity.FROM_CONTACT, false);
        assertEquals(WantMeetActivity.class.getName(), open.getComponent().getClassName());
        WantMeetActivity page = Robolectric.buildActivity(WantMeetActivity.class, open).setup().get();

        RecyclerView list = page.findViewById(R.id.want_meet_list);
        AppRun.until("people shown", () -> !SignedIn.calls(backend, "/contact/d2/v3/want2know.json").isEmpty()
                && list.getAdapter() != null && list.getAdapter().getItemCount() > 2);
        assertEquals(2, SignedIn.calls(backend, "/contact/d2/v3/want2know.json").get(0).body.getInt("gender"));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount() && names.size() < 2; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            TextView name = row.findViewById(R.id.name);
            if (name != null) {
                names.add(name.getText().toString());
            }
            if (i == 0) {
                assertEquals("Loves jazz", ((TextView) row.findViewById(R.id.tv_desc_item_want_meet)).getText().toString());
            }
        }
        assertEquals(List.of("Ann", "Bob"), names);
        assertFalse(page.isFinishing());
        assertTrue(page.findViewById(R.id.refresh_layout).getVisibility() == View.VISIBLE);
    }
}
