/*
 * Describes one ad slot to load in advance: its scene id, ad type, scene, express type, timeout,
 * aspect ratio and margin. It also holds string keys for cold-start splash events. getWidth turns
 * the screen width minus a margin into dp, and getHeight divides that width by ratio.
 */
package com.zennora.business.potocol.sdk.base.utils;

import android.content.Context;

import com.zennora.business.potocol.sdk.base.ad.utils.DimenUtils;

public class PreloadConfig {

    public static String COLD_SPLASH_REQUEST="cold_splash_request";
    public static String COLD_SPLASH_EXPOSURE="cold_splash_exposure";
    public static String COLD_SPLASH_REQUEST_END="cold_splash_request_end";
    public static String APP_SUPPORT_SCENE="app_support_Scene";

    public String adSceneId;
    public int adsenseType;
    public String scene;
    public int expressType;
    public int timeOut;
    public float ratio;
    public int margin; //dp

    /**
     * The ratio arrives as text and is parsed here. "1.5" gives 1.5, while "abc", null (parseFloat
     * throws) or "-2" all leave 1.
     */
    public PreloadConfig(String adSceneId, int adsenseType, String scene, int timeOut, String ratio, int margin,int expressType) {
        this.adSceneId=adSceneId;
        this.adsenseType=adsenseType;
        this.scene = scene;
        this.expressType=expressType;
        this.timeOut = timeOut;
        this.margin = margin;
        // Preset to 1 so that a parse failure, caught and ignored below, still leaves a usable
        // divisor.
        this.ratio=1f;
        try {
            this.ratio = Float.parseFloat(ratio);
            if (this.ratio <= 0) {
                this.ratio = 1;
            }
        }catch (Exception e){

        }

    }

    /**
     * Sets only the id, so ratio stays 0f; getHeight is meant for instances from the full
     * constructor.
     */
    public PreloadConfig(String adSceneId) {
        this.adSceneId=adSceneId;
    }

    /**
     * Uses the margin argument, not the margin field. Float division then truncation, e.g. width
     * 360 with ratio 1.5 gives 240.
     */
    public int getHeight(Context context, int margin) {
        return (int) (getWidth(context, margin) / ratio);
    }

    public int getWidth(Context context, int margin) {
        // Subtracts four times the margin from the pixel width before converting. With a screen of
        // 1080 px and margin 10, 1040 px is converted to dp.
        return DimenUtils.px2dp(context, DimenUtils.getScreenWidth(context) - margin * 4);
    }

}
