package com.jaltabex.lxy.mbti;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.mbti.model.MbtiChatMessage;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The MBTI chat, as the want-meet page launches it: each published question offers its options,
 * the picks go to the server once all are answered, and the type it works out (the letter picked
 * more often on each axis) ends the chat with the result and an OK result for the caller.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class MbtiChatActivityTest {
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
    public void thePicksMakeTheType() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "3c4d5e6f70819203");
        SignedIn.onServer(backend, "13900139060", new JSONObject().put("nickname", "Moe"));
        backend.profile.addMbtiQuestion("Let's find your type.", "q1", "Parties?", "Love them", 'E', "Stay home", 'I');
        backend.profile.addMbtiQuestion("Let's find your type.", "q2", "Plans?", "Always", 'J', "Never", 'P');
        backend.profile.addMbtiType("ISTJ", "The inspector", "Here is your type");

        Intent intent = new Intent(app, MbtiChatActivity.class).putExtra(MbtiChatActivity.EXTRA_NICKNAME, "Moe")
                .putExtra(MbtiChatActivity.EXTRA_AVATAR, "");
        MbtiChatActivity page = Robolectric.buildActivity(MbtiChatActivity.class, intent).setup().get();
        View actions = page.findViewById(R.id.action_container);
        pick(actions, "Stay home");
        pick(actions, "Always");
        AppRun.until("result shown", () -> find(actions, null) != null);

        JSONObject sent = SignedIn.calls(backend, "/aiAgent/mbti/answer").get(0).body;
        assertEquals("q1-I", sent.getJSONArray("answers").getJSONObject(0).getString("answer"));
        RecyclerView chat = page.findViewById(R.id.chat_recycler);
        MbtiChatMessage.ResultMessage result = null;
        for (Object message : ((ListAdapter<?, ?>) chat.getAdapter()).getCurrentList()) {
            result = message instanceof MbtiChatMessage.ResultMessage ? (MbtiChatMessage.ResultMessage) message : result;
        }
        assertNotNull(result);
        assertEquals("ISTJ", result.getTitle());
        assertEquals("The inspector", result.getDesc());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    private static void pick(View actions, String option) {
        AppRun.until(option + " offered", () -> find(actions, option) != null);
        find(actions, option).performClick();
    }

    /** The view showing text (null: the result panel's report button). */
    private static View find(View view, String text) {
        if (text == null ? view.getId() == R.id.jump_report
                : view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
