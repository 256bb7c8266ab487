package com.jaltabex.lxy.ai.agents.digitalhuman;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.lxy.ai.agents.AgentScreens;
import com.jaltabex.lxy.ai.agents.DigitalAvatarPickerResult;
import com.jaltabex.lxy.ai.agents.databinding.LayoutActivityMineDigitalHumanBinding;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManagerKt;
import com.jaltabex.lxy.uikit.listui.list.PageState;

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
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The user's digital avatars, opened for a result the way the group-photo panels open them (the
 * agents manager's launchMineDigitalHuman with the image in use): the avatars come from the
 * server (/agent/groupPhoto/digital/avatar), and without them the page shows its error; backing
 * out picks none, and the caller hears that.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEncrypt.class, instrumentedPackages = "com.jaltabex.jni.Encrypt")
@LooperMode(LooperMode.Mode.PAUSED)
public class MineDigitalHumanActivityTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        LocalBackend.start();
    }

    @Before
    public void newProcess() throws ReflectiveOperationException {
        AgentScreens.newProcess();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    @Test
    public void withoutAvatarsBackingOutPicksNone() {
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
        AppRun.until("error shown", () -> page.state.getState() == PageState.State.ERROR);
        assertEquals(View.VISIBLE, page.stateContainer.getVisibility());
        assertFalse(page.cardContainer.getVisibility() == View.VISIBLE && page.agentName.getText().length() > 0);

        avatars.onBackPressed();
        shadowOf(panel).receiveResult(forResult.intent, shadowOf(avatars).getResultCode(), shadowOf(avatars).getResultIntent());
        assertNotNull(picked.get());
        assertNull(picked.get().getImageUrl());
        assertFalse(picked.get().getShouldRefreshCurrentImage());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(avatars).getResultCode());
    }
}
