/*
 * Compact shop live-stream ad template variant that keeps all binding, coupon text and animation
 * behaviour of its parent and changes only the layout it inflates.
 */
package com.zennora.business.core.natives.express.templete;

import android.view.LayoutInflater;
import android.view.View;

import com.zennora.business.fataar.R;
import com.zennora.business.potocol.api.IWifiNative;
import com.zennora.business.potocol.sdk.natives.INativeParams;

public class NativeExpressShopLivingStyleBView extends NativeExpressShopLivingView {

    public NativeExpressShopLivingStyleBView(INativeParams nativeParams, IWifiNative wifiNative) {
        super(nativeParams, wifiNative);
    }

    @Override
    public View createExpressView(int expressType) {
        if (context == null) {
            return null;
        }
        // Inflated without attaching to a parent, and null is returned above when no context is
        // set.
        return LayoutInflater.from(context).inflate(R.layout.wf_union_layout_native_express_small_shop_living_style_b, null, false);
    }
}
