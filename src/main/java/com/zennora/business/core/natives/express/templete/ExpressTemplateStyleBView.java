/*
 * Style B of the small connect express template: it inflates its own style B layout and reloads
 * with express type 25 instead of the base type 6. It reloads when the ad sends
 * action_change_express and also on click, because the base notifyClick ends in
 * scheduleChangeExpress, which this class overrides.
 */
package com.zennora.business.core.natives.express.templete;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.zennora.business.fataar.R;
import com.zennora.business.potocol.api.IWifiNative;
import com.zennora.business.potocol.sdk.base.ad.listener.WfActionHandler;
import com.zennora.business.potocol.sdk.base.ad.utils.HandlerUtil;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.natives.INativeParams;

import java.util.Map;

public class ExpressTemplateStyleBView extends ExpressTemplateView implements WfActionHandler {


    public ExpressTemplateStyleBView(INativeParams params, IWifiNative wifiNative) {
        super(params, wifiNative);
    }

    private void reloadAd() {
        // Type 25 picks the ad that SelfRenderExpressManager.createAdByType builds, and the shared
        // listener gets that new ad's callbacks.
        loadExpressAd(params, 25, listener);
    }

    @Override
    public View createExpressView(int templateCode) {
        if (context == null) {
            return null;
        }
        // templateCode is ignored, a null context gives no view, and the inflated view is left
        // unattached for the caller to add.
        return LayoutInflater.from(context).inflate(R.layout.wf_union_layout_native_express_small_connect_style_b, null, false);
    }

    @Override
    public void executeAction(String actionName, Map<String, Object> actionArgs) {
        if (TextUtils.equals("action_change_express", actionName)) {
            if (AdLogUtils.check()) {
                AdLogUtils.log("executeAction", "changeExpressView: 25");
            }
            scheduleChangeExpress();
        }
    }

    @Override
    public void scheduleChangeExpress() {
        HandlerUtil.postMainHandlerTask(() -> reloadAd());
    }
}
