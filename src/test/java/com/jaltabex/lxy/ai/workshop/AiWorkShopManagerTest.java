package com.jaltabex.lxy.ai.workshop;

import com.jaltabex.lxy.ai.WorkShopSource;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManagerKt;
import com.jaltabex.lxy.imkit.ImkitTests;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The AI workshop's templates page, opened through the workshop manager as the "me" tab opens it:
 * while the app runs the AI-agents version (the default with no device config), the workshop is
 * offline even with its operations switch on: it says so and opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AiWorkShopManagerTest {
    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    @Test
    public void staysOfflineWhileTheAgentsVersionIsOnEvenWithItsSwitchOn() throws Exception {
        ImkitTests.signIn("30091", "Ada");
        // the operations switch as the data sync hands it over
        IAppManagerKt.getAppManager().getSync().getConfig().getDynamicConfig().updateInfo(new JSONObject()
                .put("dynamicConfig", new JSONObject().put("aiWorkShopConfig", new JSONObject().put("status", 1))));
        assertTrue(IAppManagerKt.getAppManager().getAi().getAgents().getEnable());   // no device config: the agents version

        IAppManagerKt.getAppManager().getAi().getWorkShop().open(WorkShopSource.Me);
        assertEquals("服务已下线", ImkitTests.lastToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
