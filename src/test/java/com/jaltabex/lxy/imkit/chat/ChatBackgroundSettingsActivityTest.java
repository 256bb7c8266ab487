package com.jaltabex.lxy.imkit.chat;

import android.app.Activity;
import android.content.Intent;

import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.imkit.ImkitTests;
import com.jaltabex.lxy.imkit.R;
import com.jaltabex.lxy.uikit.listui.widget.StateView;
import com.jaltabex.lxy.uikit.listui.list.PageState;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ChatBackgroundSettingsActivityTest {

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    private static void abSwitch(boolean on) throws Exception {
        JSONObject ab = new JSONObject().put("aiChatBackgroundEnable", on);
        Global.getAppManager().getSync().getConfig().updateConfigs("10086",
                new JSONObject().put("configs", new JSONObject().put("abConfig", ab.toString())));
    }

    private static Intent launch() {
        Activity aiChat = Robolectric.buildActivity(Activity.class).setup().get();
        ChatBackgroundSettingsActivity.launch(aiChat, "ai-7");
        return shadowOf(aiChat).getNextStartedActivity();
    }

    /**
     * The AI chat's background page is behind the synced A/B switch: off, it closes
     * at once; on, it asks for the chat's past backgrounds (ApiChatBackgroundHistory) and, with no
     * server here, shows the error state that a tap retries from.
     */
    @Test
    public void theSwitchGatesThePageAndAFailedFetchShowsTheErrorState() throws Exception {
        ImkitTests.signIn("10086", "Mara");
        abSwitch(false);
        ChatBackgroundSettingsActivity off = Robolectric.buildActivity(ChatBackgroundSettingsActivity.class, launch()).setup().get();
        assertTrue(off.isFinishing());

        abSwitch(true);
        ChatBackgroundSettingsActivity on = Robolectric.buildActivity(ChatBackgroundSettingsActivity.class, launch()).setup().get();
        ImkitTests.idle();
        assertFalse(on.isFinishing());
        StateView state = on.findViewById(R.id.state_view);
        assertEquals(PageState.State.ERROR, state.getState());
    }
}
