package com.jaltabex.lxy.imkit.redpacket.pay;

import android.app.Activity;
import android.content.Intent;

import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.database.vo.RedPacketOrderVo;
import com.jaltabex.lxy.eventbus.EventBusHelper;
import com.jaltabex.lxy.imkit.ImkitTests;
import com.velvilor.wallet.api.SPWalletApi;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import unnamed.WalletHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RedPacketPayResultActivityTest {

    public static class Payments {
        final List<PayResultEvent> seen = new ArrayList<>();

        @Subscribe
        public void onPayResult(PayResultEvent event) {
            seen.add(event);
        }
    }

    private final Payments payments = new Payments();

    @After
    public void endProcess() throws ReflectiveOperationException {
        EventBusHelper.getInstance().unregister(payments);
        AppBinding.release();
    }

    /**
     * Paying a red packet (WalletHelper.payRedPacket) ends on this page whatever the wallet says;
     * the wallet here is unavailable, so the page hands the failed payment (the wallet's code and
     * status) to the red-packet pages over the event bus and closes.
     */
    @Test
    public void handsTheWalletsAnswerOnAndCloses() {
        ImkitTests.signIn("10086", "Mara");
        EventBusHelper.getInstance().register(payments);
        Activity publish = Robolectric.buildActivity(Activity.class).setup().get();
        RedPacketOrderVo order = new RedPacketOrderVo();
        order.redId = "rp-77";
        order.prepayId = "wx-prepay-1";
        order.nonceStr = "n0nce";
        WalletHelper.payRedPacket(publish, order, "ord-5531", "k", "v", "redpacket");
        Intent result = shadowOf(publish).getNextStartedActivity();
        assertEquals(RedPacketPayResultActivity.class.getName(), result.getComponent().getClassName());

        RedPacketPayResultActivity page = Robolectric.buildActivity(RedPacketPayResultActivity.class, result).create().get();
        assertTrue(page.isFinishing());
        assertEquals(1, payments.seen.size());
        PayResultEvent paid = payments.seen.get(0);
        assertEquals(SPWalletApi.CODE_UNAVAILABLE, paid.resp.mRetCode);
        assertEquals("FAIL", paid.paymentStatusCode);
    }

    /**
     * A second wallet answer reaching the open page is the one handed on, not the first again.
     */
    @Test
    public void aSecondAnswerIsHandedOnAsItCame() {
        ImkitTests.signIn("10086", "Mara");
        EventBusHelper.getInstance().register(payments);
        Activity publish = Robolectric.buildActivity(Activity.class).setup().get();
        RedPacketOrderVo order = new RedPacketOrderVo();
        order.redId = "rp-77";
        order.prepayId = "wx-prepay-1";
        order.nonceStr = "n0nce";
        WalletHelper.payRedPacket(publish, order, "ord-5531", "k", "v", "redpacket");
        Intent first = shadowOf(publish).getNextStartedActivity();
        Intent second = new Intent(first).putExtra("outTradeNo", "ord-5532");
        Robolectric.buildActivity(RedPacketPayResultActivity.class, first).create().newIntent(second);
        assertEquals(2, payments.seen.size());
        assertEquals("ord-5532", payments.seen.get(1).outTradeNo);
    }

    /**
     * Opened without the wallet's answer (no retcode, as after a process restart), the page closes
     * and tells the red-packet pages nothing; a payment status that is no number reads as -100.
     */
    @Test
    public void withoutTheWalletsAnswerNothingIsPosted() {
        ImkitTests.signIn("10086", "Mara");
        EventBusHelper.getInstance().register(payments);
        RedPacketPayResultActivity page = Robolectric.buildActivity(RedPacketPayResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RedPacketPayResultActivity.class)
                        .putExtra("paymentStatusCode", "0")).create().get();
        assertTrue(page.isFinishing());
        assertTrue(payments.seen.isEmpty());
        assertEquals(-100, PayResultEvent.getResultCode("FAIL"));
        assertEquals(0, PayResultEvent.getResultCode("0"));
    }
}
