package com.jaltabex.lxy.pay;

import android.app.Activity;
import android.content.Intent;

import com.jaltabex.backend.AppRun;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.database.vo.RedPacketOrderVo;
import com.jaltabex.lxy.imkit.redpacket.pay.RedPacketPayResultActivity;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.webview.ShadowServiceWorkerController;
import com.jaltabex.lxy.webview.WebBrowserActivity;
import com.jaltabex.lxy.webview.WebPages;
import com.velvilor.wallet.api.SPWalletApi;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;


import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import unnamed.BasePlugin;
import unnamed.JsonResultHolder;
import unnamed.PluginContext;
import unnamed.WalletHelper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The payment paths end unpaid: the Alipay SDK and the wallet's cashier are not rebuilt, and their
 * stand-ins never pay.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
// WeChat's SDK classes carry no stack map frames; instrumenting them lets Robolectric rewrite them with frames.
@Config(shadows = ShadowServiceWorkerController.class, instrumentedPackages = "com.tencent.mm.opensdk")
public class PaymentsEndUnpaidTest {

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    /** Alipay as the web pay plugin calls it: only resultStatus 9000 counts as paid. */
    @Test
    public void alipayOrderIsNotPaid() {
        Activity host = Robolectric.setupActivity(Activity.class);
        List<String> results = new CopyOnWriteArrayList<>();
        AlipayManager.INSTANCE.pay(host, "app_id=2021&biz_content=order", (paid, tradeNo) -> {
            results.add(paid + " " + tradeNo);
            return Unit.INSTANCE;
        });
        AppRun.until("Alipay answered", () -> !results.isEmpty());
        assertEquals("false resultStatus={4000};memo={Alipay is not available};result={}", results.get(0));
    }

    /** A web page's WeChat pay (pay plugin, menuType 1) goes through PayManager and is answered unpaid. */
    @Test
    public void webPagesWechatPayIsAnsweredUnpaid() throws Exception {
        WebPages.bindThisTestsApp();
        WebBrowserActivity host = Robolectric.buildActivity(WebBrowserActivity.class, Global.getAppManager().getWebview()
                .getBrowserIntent(WebPages.local("pay.html", "<html></html>"), false)).setup().get();
        BasePlugin plugin = Global.getAppManager().getWebPlugin().createGeneralPlugin(host, WebPages.webView(host));
        plugin.initialize(new PluginContext(host, WebPages.webView(host)));
        Map<String, JSONObject> answers = new HashMap<>();
        plugin.exec("pay", new JSONObject().put("menuType", "1").put("platform", "wx_app").put("scene", "vip")
                .put("orderInfo", new JSONObject().put("payInfo", "prepay=wx77").put("outTradeNo", "T77")),
                new JsonResultHolder("pay", answers::put));
        AppRun.until("pay answered", () -> answers.containsKey("pay"));
        JSONObject data = answers.get("pay").getJSONObject("data");
        assertEquals(-1, data.getInt("code"));
        assertEquals("payment SDK not available", data.getString("msg"));
    }

    /** A red packet paid from the wallet: the result page opens with the cashier's failure. */
    @Test
    public void walletPayOfARedPacketOpensAFailedResult() {
        Activity host = Robolectric.setupActivity(Activity.class);
        RedPacketOrderVo order = new RedPacketOrderVo();
        order.appId = "LXY";
        order.mchId = "m1";
        order.prepayId = "pp1";
        WalletHelper.payRedPacket(host, order, "n1", "redId", "r1", "RED_PACKET");

        Intent result = shadowOf(host).getNextStartedActivity();
        assertEquals(RedPacketPayResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(SPWalletApi.CODE_UNAVAILABLE, result.getIntExtra("retcode", 0));
        assertEquals("FAIL", result.getStringExtra("paymentStatusCode"));
        assertEquals("", result.getStringExtra("outTradeNo"));
    }
}
