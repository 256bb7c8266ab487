package com.jaltabex.lxy.contacts.onekey.lowdeal;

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
import com.jaltabex.lxy.contacts.R;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.core.AppBinding;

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
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The unanswered-people page (as the low-deal card opens it, with no extras): the senders of the
 * requests waiting for the user, newest first, with their messages, all selected; adding them in
 * one tap answers their requests, so all become contacts.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class LowDealRecommendActivityTest {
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
    public void listsTheUnansweredAndAddsThemAllAtOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "f2a6c1e8094b7d35");
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), online);
        String amy = backend.register("86", "13600136141", new JSONObject().put("nickname", "Amy"));
        String ben = backend.register("86", "13600136142", new JSONObject().put("nickname", "Ben"));
        String me = SignedIn.onServer(backend, "13600136143", new JSONObject().put("nickname", "Me")).getUid().getRaw();
        backend.contacts.request(amy, me, "Hi from Amy");
        Thread.sleep(5);
        backend.contacts.request(ben, me, "Ben here");

        LowDealRecommendActivity page = Robolectric.buildActivity(LowDealRecommendActivity.class,
                new Intent(app, LowDealRecommendActivity.class)).setup().get();
        RecyclerView list = page.findViewById(R.id.rv_recommend);
        AppRun.until("people listed", () -> list.getAdapter().getItemCount() == 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            rows.add(((TextView) row.findViewById(R.id.nick_name)).getText() + " | " + ((TextView) row.findViewById(R.id.desc)).getText());
        }
        assertEquals(List.of("Ben | Ben here", "Amy | Hi from Amy"), rows);

        page.findViewById(R.id.action_add_friend).performClick();
        AppRun.until("both contacts", () -> backend.contacts.friends(me).size() == 2);
        assertEquals(Set.of(amy, ben), backend.contacts.friends(me));
        assertEquals(List.of(), backend.contacts.requestsTo(me));
    }
}
