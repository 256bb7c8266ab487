/*
 * Small style-B card that differs from NativeExpressSmallView only in the layout it inflates,
 * returning null when there is no context.
 */
package com.zennora.business.core.natives.express.templete;

import android.view.LayoutInflater;
import android.view.View;

import com.zennora.business.fataar.R;
import com.zennora.business.potocol.api.IWifiNative;
import com.zennora.business.potocol.sdk.natives.INativeParams;

public class SmallStyleBTemplate extends NativeExpressSmallView {


    public SmallStyleBTemplate(INativeParams params, IWifiNative iwn) {
        super(params, iwn);
    }

    @Override
    public View createExpressView(int expressType) {
        if (context == null) {
            return null;
        }
        // Inflated without a parent and left unattached, so the caller decides where it goes.
        return LayoutInflater.from(context).inflate(R.layout.wf_union_layout_native_express_small_style_b, null, false);
    }
}
