package com.jaltabex.lxy.imkit.chat.gift;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import com.jaltabex.lxy.contact.bean.ContactInfoItem;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.eventbus.EventOpenGiftBoard;
import com.jaltabex.lxy.im.Incoming;
import com.jaltabex.lxy.imkit.ImkitTests;
import com.jaltabex.lxy.imkit.R;
import com.jaltabex.lxy.imkit.chat.ChatterActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GiftPlayActivityTest {
    private Incoming in;

    @After
    public void endProcess() throws ReflectiveOperationException {
        in.stop();
        AppBinding.release();
    }

    private static View composeRoot(View view) {
        for (int i = 0; !(view instanceof RootForTest) && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = composeRoot(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof RootForTest ? view : null;
    }

    /** The clickable node that holds this text, or null. */
    private static SemanticsNode clickableWith(SemanticsNode node, String text, boolean clickableAbove) {
        boolean clickable = clickableAbove || node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick());
        if (clickable && node.getConfig().contains(SemanticsProperties.INSTANCE.getText())) {
            List<AnnotatedString> texts = node.getConfig().get(SemanticsProperties.INSTANCE.getText());
            if (!texts.isEmpty() && text.equals(texts.get(0).getText())) {
                return node;
            }
        }
        for (SemanticsNode child : node.getChildren()) {
            SemanticsNode found = clickableWith(child, text, clickable);
            if (found != null) {
                return node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick()) ? node : found;
            }
        }
        return null;
    }

    /**
     * A gift that an AI contact sent shows as a card in its chat (ChatterActivity, the gift row of
     * GiftChatViewAdapter); a tap on the card opens this page with the gift's name and, as the gift
     * came from the other side, the return-gift button, which asks for the gift board and closes.
     */
    @Test
    public void aTappedGiftCardShowsTheGiftAndItsReturnButtonOpensTheBoard() throws Exception {
        ImkitTests.signIn("10086", "Mara");
        in = Incoming.start();
        in.deliver(Incoming.packet("50005@youni", 31, 7, "{\"giftMsg\":{\"giftId\":\"g5\",\"type\":0,"
                + "\"url\":\"https://example.invalid/rose.png\",\"giftName\":\"Rose\"}}"));
        ContactInfoItem ai = new ContactInfoItem();
        ai.setUid("50005");
        Global.getAppManager().getChat().startChat(in.app, ai);
        ChatterActivity chat = Robolectric.buildActivity(ChatterActivity.class,
                shadowOf(in.app).getNextStartedActivity()).setup().get();
        Incoming.until(() -> chat.findViewById(R.id.iv_gift_chat_item) != null);
        chat.findViewById(R.id.iv_gift_chat_item).performClick();
        Intent opened = shadowOf(chat).getNextStartedActivity();
        assertEquals(GiftPlayActivity.class.getName(), opened.getComponent().getClassName());

        GiftPlayActivity page = Robolectric.buildActivity(GiftPlayActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SemanticsNode root = ((RootForTest) composeRoot(page.getWindow().getDecorView())).getSemanticsOwner().getUnmergedRootSemanticsNode();
        assertNotNull("the gift name is not shown", clickableWith(root, "Rose", true));
        SemanticsNode back = clickableWith(root, "去回礼", false);
        assertNotNull("no return-gift button", back);
        back.getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
        assertEquals("giftPlay", in.await(EventOpenGiftBoard.class).getSource());
        assertTrue(page.isFinishing());
    }
}
