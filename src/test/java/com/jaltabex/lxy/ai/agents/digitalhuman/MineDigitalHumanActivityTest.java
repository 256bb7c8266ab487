package com.jaltabex.lxy.ai.agents.digitalhuman;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.ai.agents.AgentScreens;
import com.jaltabex.lxy.ai.agents.DigitalAvatarPickerResult;
import com.jaltabex.lxy.ai.agents.databinding.LayoutActivityMineDigitalHumanBinding;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManagerKt;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The user's digital avatars, opened for a result the way the group-photo panels open them (the
 * agents manager's launchMineDigitalHuman with the image in use): the avatars come from the
 * server (/agent/groupPhoto/digital/avatar), newest first, under the card of the agent that makes
 * them; one still being made can't be picked, a made one is handed back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
@LooperMode(LooperMode.Mode.PAUSED)
public class MineDigitalHumanActivityTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
    }

    @Before
    public void newProcess() throws ReflectiveOperationException {
        AgentScreens.newProcess();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AgentScreens.signOut();
        AppBinding.release();
    }

    @Test
    public void theUsersAvatarsAreListedAndAMadeOneIsPicked() throws Exception {
        String uid = AgentScreens.signIn(backend, "Mira");
        String maker = "g" + System.nanoTime();
        backend.agents.publishAgent(2, "draw", "Drawing", new JSONObject().put("id", maker).put("name", "Portraitist"));
        backend.agents.publishAvatarMaker(maker);
        backend.agents.keepAvatar(uid, new JSONObject().put("id", "d1").put("imageUrl", "https://img.invalid/d1.png").put("state", 5));
        backend.agents.keepAvatar(uid, new JSONObject().put("id", "d2").put("imageUrl", "https://img.invalid/d2.png").put("state", 1));
        AppCompatActivity panel = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AtomicReference<DigitalAvatarPickerResult> picked = new AtomicReference<>();
        IAppManagerKt.getAppManager().getAi().getAgents().launchMineDigitalHuman(panel,
                "https://img.invalid/current.png", result -> {
                    picked.set(result);
                    return kotlin.Unit.INSTANCE;
                });
        ShadowActivity.IntentForResult forResult = shadowOf(panel).getNextStartedActivityForResult();
        assertNotNull(forResult);
        assertEquals("https://img.invalid/current.png",
                forResult.intent.getStringExtra(DigitalAvatarContract.EXTRA_CURRENT_IMAGE_URL));

        MineDigitalHumanActivity avatars = Robolectric.buildActivity(MineDigitalHumanActivity.class, forResult.intent)
                .setup().get();
        LayoutActivityMineDigitalHumanBinding page = LayoutActivityMineDigitalHumanBinding.bind(AgentScreens.content(avatars));
        DigitalAvatarAdapter list = (DigitalAvatarAdapter) page.recycler.getAdapter();
        AppRun.until("avatars shown", () -> "Portraitist".contentEquals(page.agentName.getText()) && list.getItemCount() == 2);
        assertEquals(View.GONE, page.stateContainer.getVisibility());
        // The rows as the list binds them (its placeholder layout gives the list no height here).
        DigitalAvatarAdapter.ViewHolder row = list.createViewHolder(page.recycler, 0);
        list.bindViewHolder(row, 0);
        row.itemView.performClick();   // d2, the newest, is still being made
        assertFalse(avatars.isFinishing());
        list.bindViewHolder(row, 1);
        row.itemView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(avatars).getResultCode());
        shadowOf(panel).receiveResult(forResult.intent, shadowOf(avatars).getResultCode(), shadowOf(avatars).getResultIntent());
        assertEquals("https://img.invalid/d1.png", picked.get().getImageUrl());

    }
}
