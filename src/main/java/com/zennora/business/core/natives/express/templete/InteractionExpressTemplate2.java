/*
 * Interactive template variant that keeps all of the parent's config, icon, title and animation
 * behaviour and changes only which layout is inflated for each express type, by overriding
 * getLayoutId with a second layout set.
 */
package com.zennora.business.core.natives.express.templete;

import com.zennora.business.fataar.R;
import com.zennora.business.potocol.api.IWifiNative;
import com.zennora.business.potocol.sdk.natives.INativeParams;

/**
 * 互动模板的另一套布局
 */
public class InteractionExpressTemplate2 extends InteractionExpressTemplate {
    public InteractionExpressTemplate2(INativeParams params, IWifiNative wifiNative, int expressType) {
        super(params, wifiNative, expressType);
    }

    @Override
    public int getLayoutId(int expressType) {
        // Same type-to-layout mapping as the parent, including landing page as the default for
        // types 2, 3 and unlisted ones, but each entry uses the alternate layout.
        switch (expressType) {
            case 7:
                return R.layout.wf_union_item_union_express_mini_2;
            case 4:
            case 6:
                return R.layout.wf_union_item_union_express_download_2;
            case 1:
            case 9:
                return R.layout.wf_union_item_union_express_launcher_2;
            case 10:
                return R.layout.wf_union_item_union_express_shop_2;
            default:
                return R.layout.wf_union_item_union_express_landingpage_2;
            case 12:
                return R.layout.wf_union_item_union_express_default_2;
        }
    }
}
