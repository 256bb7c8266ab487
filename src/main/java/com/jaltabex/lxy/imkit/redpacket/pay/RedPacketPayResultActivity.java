/*
 * Receives the wallet SDK's payment-result intent, decodes it and forwards the outcome on the
 * event bus, then closes without showing any UI. Both onCreate and onNewIntent route into
 * handlePayResult, so a result delivered to an existing instance is handled the same way as the
 * first one.
 */
package com.jaltabex.lxy.imkit.redpacket.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.velvilor.wallet.framework.analysis_tool.SPAnalyUtils;
import com.velvilor.wallet.pay.business.SPWalletSDKResp;
import com.jaltabex.lxy.activitystack.IFActivityStackRecorder;
import com.jaltabex.lxy.eventbus.EventBusHelper;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityInitHelper;

public class RedPacketPayResultActivity extends Activity implements IFActivityStackRecorder {
    @Override
    public int getPageId() {
        return 607;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        ActivityInitHelper.init(this);
        super.onCreate(savedInstanceState);
        handlePayResult();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent because handlePayResult reads getIntent(); without this it
        // would decode the old result again.
        setIntent(intent);
        handlePayResult();
    }

    public final void handlePayResult() {
        SPWalletSDKResp resp = SPWalletSDKResp.decode(getIntent());
        if (resp != null) {
            // H5 responses are posted as H5PayResultEvent without reading extras; all others read
            // the status extras, log them to analytics and post a PayResultEvent.
            if (resp.fromLxH5) {
                EventBusHelper.getInstance().post(H5PayResultEvent.produceEvent(resp));
            } else {
                String paymentStatusCode = getIntent().getStringExtra("paymentStatusCode");
                String paymentStatusDesc = getIntent().getStringExtra("paymentStatusDesc");
                String outTradeNo = getIntent().getStringExtra("outTradeNo");
                Map<String, String> map = new HashMap<>();
                map.put("ResposeCode", paymentStatusCode);
                map.put("ResposeMessage", paymentStatusDesc);
                map.put("orderId", outTradeNo);
                map.put("type", "支付");
                map.put("page_name", "RedPacketPayResultActivity:58");
                SPAnalyUtils.addEvent(this, "payResult", map, 1);
                EventBusHelper.getInstance().post(PayResultEvent.produceEvent(resp, paymentStatusCode, paymentStatusDesc, outTradeNo));
            }
        }
        // Also reached when decoding returns null, so no event is posted but the activity still
        // closes.
        finish();
    }
}
