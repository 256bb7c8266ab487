package com.jaltabex.lxy.contacts.recommend;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.provider.Settings;

import androidx.lifecycle.ViewModelProvider;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.contacts.ComposeNodes;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.core.AppBinding;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The agent-group picker (Compose), as its launcher opens it for a user with no group yet: the
 * first interest is picked, joining asks the server for an agent group (apply type 14); with no
 * room in the answer (the rooms are not served here) the page goes to the message tab.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class AgentGroupActivityTest {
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
    public void joiningWithoutARoomGoesToTheMessageTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "b05e8c3f7a2d1964");
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), online);
        SignedIn.onServer(backend, "13600136161", new JSONObject().put("nickname", "Me"));

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AgentGroupActivity.Companion.launch(home);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(AgentGroupActivity.class.getName(), open.getComponent().getClassName());
        AgentGroupActivity page = Robolectric.buildActivity(AgentGroupActivity.class, open).setup().get();
        assertTrue(ComposeNodes.texts(page).contains("选择感兴趣的群标签"));

        ComposeNodes.click(page, "进群");
        AppRun.until("message tab opened", () -> shadowOf(page).peekNextStartedActivity() != null);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(MainTabsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("tab_msg", next.getStringExtra("extra_main_tab_position"));
        assertEquals(14, SignedIn.calls(backend, "/room/agent/join").get(0).body.getInt("applyType"));
    }

    /** Picking a second interest, the first kept, gives the page a new state that holds both. */
    @Test
    public void pickingASecondInterestGivesANewState() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "4c7e19a05b3d8f62");
        SignedIn.onServer(backend, "13600136162", new JSONObject().put("nickname", "Me"));
        AgentGroupActivity page = Robolectric.buildActivity(AgentGroupActivity.class).setup().get();
        AgentGroupViewModel model = new ViewModelProvider(page).get(AgentGroupViewModel.class);
        AgentGroupUiState before = model.getUiState().getValue();

        ComposeNodes.click(page, HobbyItem.OUTDOOR.getDes());
        AppRun.until("new state", () -> model.getUiState().getValue() != before);
        assertTrue(model.getUiState().getValue().getHobbyItemHolders().get(0).getSelected());
        assertTrue(model.getUiState().getValue().getHobbyItemHolders().get(1).getSelected());
        assertFalse(before.getHobbyItemHolders().get(1).getSelected());
    }
}
