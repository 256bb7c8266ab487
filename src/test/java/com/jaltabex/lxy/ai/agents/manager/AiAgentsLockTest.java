package com.jaltabex.lxy.ai.agents.manager;

import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManager;
import com.jaltabex.lxy.core.IAppManagerKt;
import com.jaltabex.lxy.sp.SPUtil;
import com.jaltabex.tk.kernel.jvm.CurrentTime;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.IntentUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The agents' lock, which the main tabs, the Discover tab's waiting prompt and the moments'
 * agent entries read: it holds for the configured minutes (180 unless the device config says
 * otherwise) after the account's sign-up time, is lifted early by unlock() (adding a friend that
 * the AI found does that) for good, and runs out by itself. Without a known sign-up time it holds.
 */
@RunWith(RobolectricTestRunner.class)
public class AiAgentsLockTest {
    private static final long MINUTE = 60_000L;

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    private static void signedUp(long millisAgo) {
        SPUtil.INSTANCE.saveValue(SPUtil.SCENE.CONTACT, IntentUtils.appendUid("key_inited_time"),
                millisAgo < 0 ? -1L : CurrentTime.getMillis() - millisAgo);
        SPUtil.INSTANCE.saveValue(SPUtil.SCENE.AI_AGENT, IntentUtils.appendUid("key_ai_agent_local_unlock"), false);
    }

    @Test
    public void lockHoldsForTheConfiguredTimeUnlessLiftedOrRunOut() {
        IAppManager app = IAppManagerKt.getAppManager();
        long lock = app.getConfig().getDhidConfig().getAiAgentLockMinutes() * MINUTE;
        assertEquals(180 * MINUTE, lock);

        signedUp(-1);
        AiAgentsManager unknown = new AiAgentsManager(app);
        assertTrue(unknown.getLocked());
        assertEquals(-1L, unknown.getLockMillisLeft());

        signedUp(60 * MINUTE);
        AiAgentsManager fresh = new AiAgentsManager(app);
        assertTrue(fresh.getLocked());
        long left = fresh.getLockMillisLeft();
        assertTrue("left " + left, left > 119 * MINUTE && left <= 120 * MINUTE);
        fresh.unlock();
        assertFalse(fresh.getLocked());
        assertEquals(0L, fresh.getLockMillisLeft());
        assertFalse("the unlock is kept for this account", new AiAgentsManager(app).getLocked());

        signedUp(181 * MINUTE);
        AiAgentsManager old = new AiAgentsManager(app);
        assertFalse(old.getLocked());
        assertTrue("running out is kept as an unlock", SPUtil.INSTANCE.getBoolean(SPUtil.SCENE.AI_AGENT,
                IntentUtils.appendUid("key_ai_agent_local_unlock"), false));
    }
}
