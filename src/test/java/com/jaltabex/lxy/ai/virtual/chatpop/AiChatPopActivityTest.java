package com.jaltabex.lxy.ai.virtual.chatpop;

import android.content.Intent;

import com.jaltabex.backend.AppRun;
import com.jaltabex.lxy.ai.AiScreens;
import com.jaltabex.lxy.ai.bean.AiIntimacyMsgExt;
import com.jaltabex.lxy.ai.virtual.AiIntimateActivity;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.contacts.SocialRows;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManagerKt;
import com.jaltabex.lxy.imkit.ImkitTests;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The closeness pop-up, opened as a chat's closeness tip opens it (the router's aiGiftPopIntent
 * with the message's closeness change): it shows the change and offers the star guard; with no
 * contact of the AI kept, the offer opens the AI's intimacy page; with the AI a kept contact that
 * has no star guard, it goes to the star guard's purchase, which isn't offered here (no pay config).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AiChatPopActivityTest {

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    private static AiChatPopActivity open(String aiUid, AiIntimacyMsgExt change) {
        Intent intent = IAppManagerKt.getAppManager().getIntentHandler().aiGiftPopIntent(aiUid, AiChatPopActivity.DATA_TYPE_HONEY_VALUE, change);
        AiChatPopActivity pop = Robolectric.buildActivity(AiChatPopActivity.class, intent).setup().get();
        AppRun.until("pop shown", () -> AiScreens.texts(pop).size() > 1);
        return pop;
    }

    @Test
    public void showsTheChangeAndItsOfferLeadsToTheIntimacyPageOrTheStarGuard() throws Exception {
        ImkitTests.signIn("30001", "Ray");
        AiChatPopActivity pop = open("ai-7", new AiIntimacyMsgExt(40, 2, "increase", 12, "Lv.2 reached", null, false));
        List<String> texts = AiScreens.texts(pop);
        assertEquals("亲密度+12", texts.get(0));
        assertEquals("Lv.2 reached", texts.get(1));
        assertTrue(texts.contains("开通星光守护，加速亲密度成长"));
        AiScreens.tap(pop, "开通星光守护，加速亲密度成长");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AiIntimateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ai-7", next.getStringExtra(AiIntimateActivity.INTENT_KEY_AI_UID));
        assertEquals("chatpopup", next.getStringExtra(AiIntimateActivity.INTENT_KEY_PAGE_SOURCE));
        assertTrue(pop.isFinishing());

        SocialRows.addContact("ai-8", "Nova", "nova", null, null, 0);
        AppRun.until("contact kept", () -> IAppManagerKt.getAppManager().getContact().getContactFromCache("ai-8") != null);
        AiChatPopActivity drop = open("ai-8", new AiIntimacyMsgExt(10, 1, "decrease", 5, null, null, false));
        assertEquals("亲密度-5", AiScreens.texts(drop).get(0));
        AiScreens.tap(drop, "开通星光守护，立涨亲密度");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("暂不支持此功能，请耐心等待", ImkitTests.lastToast());
        assertTrue(drop.isFinishing());
    }
}
