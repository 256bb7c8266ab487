/*
 * Full-screen express template that keeps every behaviour of FullScreenExpressTemplate except the
 * drawable placed behind the download button.
 */
package com.zennora.business.core.natives.express.templete;

import com.zennora.business.fataar.R;
import com.zennora.business.potocol.api.IWifiNative;
import com.zennora.business.potocol.sdk.base.ad.listener.WfActionHandler;
import com.zennora.business.potocol.sdk.natives.INativeParams;

public class DownloadButtonExpressAd extends FullScreenExpressTemplate implements WfActionHandler {

    public DownloadButtonExpressAd(INativeParams nativeParams, IWifiNative nativeAd){
        super(nativeParams, nativeAd);
    }

    /**
     * Supplies the download button background resource id, replacing the parent template's answer.
     */
    @Override
    public int getDownloadButtonBg() {
        return R.drawable.wf_union_shape_native_express_download_btn_bg1;
    }

}
