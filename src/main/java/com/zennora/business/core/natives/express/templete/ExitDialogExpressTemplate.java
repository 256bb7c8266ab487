/*
 * Exit-dialog banner built on the interaction template. It inflates one fixed layout and takes its
 * interaction conditions from the express union config for these params. Download status updates
 * are ignored. It reports itself unavailable when the ad is an ExpressAd, and it reports as ad
 * source whatever text the title view shows.
 */
package com.zennora.business.core.natives.express.templete;

import android.view.LayoutInflater;
import android.view.View;

import com.zennora.business.core.natives.express.ExpressAd;
import com.zennora.business.core.utils.ExpressUnionUtils;
import com.zennora.business.fataar.R;
import com.zennora.business.potocol.api.IWifiNative;
import com.zennora.business.potocol.sdk.base.utils.ExpressUnionConfig;
import com.zennora.business.potocol.sdk.natives.INativeParams;

/**
 * 退出横幅模版，继承自交互信息流横幅，自定义样式
 **/
public class ExitDialogExpressTemplate extends InteractionExpressTemplate {

    public ExitDialogExpressTemplate(INativeParams params, IWifiNative wifiNative, int expressType) {
        super(params, wifiNative, expressType);

        ExpressUnionConfig config = ExpressUnionUtils.getExpressUnionConfig(params);
        // Without a config the field is left as the parent constructor set it.
        if (config != null) {
            interactionConfigs = config.InteractionConditionHash;
        }
    }

    /**
     * Left empty so download status never alters this layout.
     */
    @Override
    public void onDownloadStatusChanged(int status) {
    }

    @Override
    public View createExpressView(int mExpressUnionType) {
        if (context == null) {
            return null;
        }
        return LayoutInflater.from(context).inflate(R.layout.wf_union_layout_native_express_item_exit_dialog, null, false);
    }

    @Override
    public boolean isAvailable() {
        return !(wifiNative instanceof ExpressAd);
    }

    @Override
    public String getAdSource() {
        String adSrc = "";
        // Source text comes from the title view, so it is empty when there is no title view.
        if (titleView != null && titleView.getText() != null) {
            adSrc = titleView.getText().toString();
        }

        return adSrc;
    }

    @Override
    public String getPackageName() {
        return wifiNative != null ? wifiNative.getPackageName() : "";
    }
}
