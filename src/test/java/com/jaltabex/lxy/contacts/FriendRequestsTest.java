package com.jaltabex.lxy.contacts;

import android.app.Application;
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
import com.jaltabex.lxy.contacts.userdetail.UserDetailActivity;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManagerKt;
import com.jaltabex.main.maintab.MainTabsActivity;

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

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Friend requests between two accounts of the server: the main tabs' start pulls the requests
 * waiting for the user into the new-friends page; accepting one there makes both contacts on
 * the server and opens the new friend's page.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class FriendRequestsTest {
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
    public void theMainTabsPullWaitingRequestsAndAcceptingMakesBothContacts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "e4a07b93c12d58f6");
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), online);
        String amy = backend.register("86", "13600136091", new JSONObject().put("nickname", "Amy"));
        String me = SignedIn.onServer(backend, "13600136092", new JSONObject().put("nickname", "Me")).getUid().getRaw();
        backend.contacts.request(amy, me, "Amy from the climbing club");

        Robolectric.buildActivity(MainTabsActivity.class).create();
        AppRun.until("requests pulled", () -> IAppManagerKt.getAppManager().getContactRequestStatus().getUnreadNewFriendCount() == 1);

        NewContactActivity page = Robolectric.buildActivity(NewContactActivity.class,
                IAppManagerKt.getAppManager().getIntentHandler().getNewContactIntent()).setup().get();
        RecyclerView list = page.findViewById(R.id.contact_request_list);
        AppRun.until("request shown", () -> list.getAdapter().getItemCount() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Amy", ((TextView) row.findViewById(R.id.friend_name)).getText().toString());
        assertEquals("Amy from the climbing club", ((TextView) row.findViewById(R.id.friend_info)).getText().toString());

        row.findViewById(R.id.status_button_item_new_friend).performClick();
        AppRun.until("new friend's page opened", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(amy + "_" + me, SignedIn.calls(backend, "/friend/agree.json").get(0).param("rid"));
        assertEquals(Set.of(amy), backend.contacts.friends(me));
        assertEquals(Set.of(me), backend.contacts.friends(amy));
    }
}
