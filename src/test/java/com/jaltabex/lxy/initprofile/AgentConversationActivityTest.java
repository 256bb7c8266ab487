package com.jaltabex.lxy.initprofile;

import android.app.Application;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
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

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A new user's chat with the agent, as the main tabs' alert launches it: the server's questions
 * come one by one with their two options, each pick is sent with its question, and after the last
 * the page leaves (no strangers could be fetched here, so it closes).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class AgentConversationActivityTest {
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
    public void theQuestionsComeOneByOneAndThePicksAreSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "4d5e6f7081920314");
        SignedIn.onServer(backend, "13900139070", new JSONObject().put("nickname", "Ned"));
        backend.profile.addNewUserQuestion("n1", "Cats or dogs?", "Cats", "Dogs");
        backend.profile.addNewUserQuestion("n2", "Tea or coffee?", "Tea", "Coffee");

        AgentConversationActivity.Companion.launch(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        AgentConversationActivity page = Robolectric.buildActivity(AgentConversationActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        TextView b = page.findViewById(R.id.btnOptionB);
        TextView a = page.findViewById(R.id.btnOptionA);
        AppRun.until("first options", () -> b.isShown() && "Dogs".contentEquals(b.getText()));
        b.performClick();
        AppRun.until("second options", () -> a.isShown() && "Tea".contentEquals(a.getText()) && a.isEnabled());
        a.performClick();
        AppRun.until("page left", page::isFinishing);

        List<LocalBackend.Call> sent = SignedIn.calls(backend, "/ai/newUser/commitAnswer");
        assertEquals("", sent.get(0).param("questionId"));
        assertEquals("n1|Dogs", sent.get(1).param("questionId") + "|" + sent.get(1).param("answer"));
        assertEquals("n2|Tea", sent.get(2).param("questionId") + "|" + sent.get(2).param("answer"));
    }
}
