/*
 * Dark variant of the small video card: it changes the inflated layout and the download-button
 * background, and it gives showVideoSplit a body that reveals a vertical split view. That view is
 * shown from initLayout in special-image mode for video ads, and from the parent's icon fallback
 * when a cover falls back to the app icon.
 */
package com.zennora.business.core.natives.express.templete;

import android.view.LayoutInflater;
import android.view.View;

import com.zennora.business.fataar.R;
import com.zennora.business.potocol.api.IWifiNative;
import com.zennora.business.potocol.sdk.natives.INativeParams;

public class SmallVideoBlackTemplate extends SmallVideoWhiteTemplate {

    public SmallVideoBlackTemplate(INativeParams params, IWifiNative iwn) {
        super(params, iwn);
    }

    @Override
    public void initLayout() {
        super.initLayout();
        // All three conditions must hold; otherwise the split view keeps its layout-defined
        // visibility unless the icon fallback shows it.
        if (isSpecialImageMode && isVideoAd && rootView != null) {
            showVideoSplit();
        }
    }

    // 显示竖版分割线视图
    @Override
    public void showVideoSplit() {
        if (rootView != null) {
            View splitView = rootView.findViewById(R.id.native_express_vertical_video_split);
            if (splitView != null) {
                splitView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getDownloadButtonBg() {
        return R.drawable.wf_union_shape_native_express_download_btn_bg_video_black;
    }

    @Override
    public View createExpressView(int expressType) {
        if (context == null) {
            return null;
        }
        return LayoutInflater.from(context).inflate(R.layout.wf_union_layout_native_express_small_video_black, null, false);
    }
}
