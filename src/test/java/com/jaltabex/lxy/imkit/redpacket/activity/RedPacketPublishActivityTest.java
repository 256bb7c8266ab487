package com.jaltabex.lxy.imkit.redpacket.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.jaltabex.lxy.contact.bean.ContactInfoItem;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.imkit.ImkitTests;
import com.jaltabex.lxy.imkit.R;
import com.jaltabex.lxy.imkit.redpacket.pay.RedPacketPayResultActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Field;
import java.util.List;

import unnamed.ClickGuard;
import unnamed.UrlConstants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RedPacketPublishActivityTest {

    @After
    public void endProcess() throws ReflectiveOperationException {
        ImkitTests.closeVolley();
        forgetClicks();
        AppBinding.release();
    }

    /** ClickGuard keeps the last click's clock time for the process; each test's clock starts anew. */
    private static void forgetClicks() throws ReflectiveOperationException {
        Field last = ClickGuard.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    /** Taps the keypad key with this label. */
    private static void press(View keyboard, String label) {
        if (keyboard instanceof TextView && label.contentEquals(((TextView) keyboard).getText())) {
            keyboard.performClick();
            return;
        }
        if (keyboard instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) keyboard;
            for (int i = 0; i < group.getChildCount(); i++) {
                press(group.getChildAt(i), label);
            }
        }
    }

    /**
     * A red packet in a single chat (receiver type 1), typed on the page's keypad: 250 yuan is over
     * the single-packet limit (the notice shows, sending stays off); deleting a digit gives 25
     * yuan, which shows as the sum and enables sending. Sending orders the packet (2500 fen, one
     * packet, the default wish) with the app's parameter post; without network that fails and the
     * send button comes back. An order the server hands back goes to the wallet, which can't pay
     * here: the payment ends failed, no status query and no packet message follow.
     */
    @Test
    public void typesOrdersAndEndsUnpaid() throws Exception {
        ImkitTests.signIn("10086", "Mara");
        List<Request<?>> sent = ImkitTests.offlineVolley();
        ContactInfoItem bo = new ContactInfoItem();
        bo.setUid("20011");
        RedPacketPublishActivity page = Robolectric.buildActivity(RedPacketPublishActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RedPacketPublishActivity.class)
                        .putExtra("key_extra_packet_receiver_type", "1")
                        .putExtra("key_extra_packet_uid", "20011")
                        .putExtra("key_extra_packet_chatitem", bo)).setup().get();
        assertEquals("个人红包", page.titleTv.getText().toString());

        press(page.digitalNumKeyboard, "2");
        press(page.digitalNumKeyboard, "5");
        press(page.digitalNumKeyboard, "0");
        assertEquals("250", page.moneyEdit.getText().toString());
        assertEquals(page.getString(R.string.red_packet_limit_money_single_up_new), page.packetLimitNotification.getText().toString());
        assertFalse(page.slidMoneyView.isEnabled());
        press(page.digitalNumKeyboard, "⌫");
        assertEquals("25.00元", page.moneyAccountTv.getText().toString());
        assertTrue(page.slidMoneyView.isEnabled());

        forgetClicks();
        page.slidMoneyView.performClick();
        ImkitTests.idle();
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).getUrl().startsWith(UrlConstants.PARAMS_POST_URL));
        JSONObject order = new JSONObject(new String(sent.get(0).getBody(), "UTF-8"));
        assertEquals("20011", order.getString("receiverId"));
        assertEquals(2500, order.getInt("amount"));
        assertEquals("1", order.getString("number"));
        assertEquals("恭喜发财，万事如意", order.getString("remark"));
        assertEquals(page.getString(R.string.send_failed), ImkitTests.lastToast());
        assertTrue(page.slidMoneyView.isEnabled());

        page.responseListener.onResponse(new JSONObject(
                "{\"resultCode\":0,\"data\":{\"redId\":\"rp-88\",\"prepayId\":\"pp-1\",\"nonceStr\":\"n\"}}"));
        Intent pay = shadowOf(page).getNextStartedActivity();
        assertEquals(RedPacketPayResultActivity.class.getName(), pay.getComponent().getClassName());
        Robolectric.buildActivity(RedPacketPayResultActivity.class, pay).create();
        ImkitTests.idle();
        assertEquals("rp-88", RedPacketPublishActivity.getPayOrder(page).redId);
        assertEquals(1, sent.size());
    }

    /** Replacing the selected amount (as a paste over a selection does) gives the new text only. */
    @Test
    public void replacingTheSelectedAmountKeepsOnlyTheNewDigits() throws Exception {
        ImkitTests.signIn("10086", "Mara");
        ImkitTests.offlineVolley();
        ContactInfoItem bo = new ContactInfoItem();
        bo.setUid("20011");
        RedPacketPublishActivity page = Robolectric.buildActivity(RedPacketPublishActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RedPacketPublishActivity.class)
                        .putExtra("key_extra_packet_receiver_type", "1")
                        .putExtra("key_extra_packet_uid", "20011")
                        .putExtra("key_extra_packet_chatitem", bo)).setup().get();

        page.moneyEdit.setText("250");
        page.moneyEdit.getText().replace(0, 3, "3");
        assertEquals("3", page.moneyEdit.getText().toString());
        assertEquals("3.00元", page.moneyAccountTv.getText().toString());
    }
}
