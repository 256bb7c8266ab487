package com.zennora.business.core.natives;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.zennora.business.core.TCoreApp;
import com.zennora.business.core.lifecycle.ActivityLifecycleTracker;
import com.zennora.business.core.natives.express.NativeExpressManager;
import com.zennora.business.core.utils.IdGenerator;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.utils.AdConfigStatic;
import com.zennora.business.potocol.sdk.base.utils.PreloadConfig;
import com.zennora.business.potocol.sdk.natives.INativeParams;

import java.util.HashMap;

/**
 * Preloads feed ads into their scene's cache: self-render ads through NativeAdLoader, express
 * (template) ads through NativeExpressManager with load type 2, which keeps the rendered ad.
 */
public class NativePreloader {
    private static final String TAG = "NativePreloader";

    public void preloadNative(INativeParams params) {
        new NativeAdLoader().preloadNativeParams(params);
    }

    /**
     * Preloads an express ad when the request names a template (express_type) and its scene is
     * open; otherwise nothing is preloaded.
     */
    public void preloadExpressIfSupported(INativeParams params) {
        if (params == null || TextUtils.isEmpty(params.getAdSenseId()) || AdConfigStatic.isSceneClosed(params.getAdSenseId())) {
            return;
        }
        Object expressType = params.getExpandParam() != null ? params.getExpandParam().get("express_type") : null;
        if (!(expressType instanceof Integer) || (Integer) expressType <= 0) {
            AdLogUtils.log(TAG, "no express type, skip preload of " + params.getAdSenseId());
            return;
        }
        new NativeExpressManager().loadAd(buildParams(params, 2), null);
    }

    /**
     * Preloads the express (template) feed of a preload config.
     */
    public void preloadExpressConfig(PreloadConfig config, int expressType) {
        if (config == null || TextUtils.isEmpty(config.adSceneId)) {
            return;
        }
        preloadExpressIfSupported(buildParams(config, expressType > 0 ? expressType : config.expressType, 6));
    }

    /**
     * A copy of the params with the given load type.
     */
    private static INativeParams buildParams(final INativeParams p, final int loadType) {
        return new ParamsCopy(p, loadType);
    }

    /**
     * Preload params of a preload config: the config's scene, size and timeout, load type 2, and
     * the express type in the expand params.
     */
    static INativeParams buildParams(final PreloadConfig config, final int expressType, final int adType) {
        final HashMap<String, Object> expand = new HashMap<>();
        if (expressType > 0) {
            expand.put("express_type", expressType);
        }
        final String reqId = IdGenerator.generateId();
        return new INativeParams() {
            public Activity getActivity() {
                return ActivityLifecycleTracker.getCurrentActivity();
            }

            public void setActivity(Activity activity) {
            }

            public String getAdDefaultStrategy() {
                return "";
            }

            public String getAdSenseId() {
                return config.adSceneId;
            }

            public int getAdSenseType() {
                return adType;
            }

            public int getOriginAdSenseType() {
                return config.adsenseType;
            }

            public String getAdxTemplate() {
                return null;
            }

            public String getChannelId() {
                return "1";
            }

            public ViewGroup getContainer() {
                return null;
            }

            public HashMap<String, Object> getExpandParam() {
                return expand;
            }

            public HashMap<String, Object> getExtInfo() {
                return new HashMap<>();
            }

            public int getLoadType() {
                return 2;
            }

            public String getReqId() {
                return reqId;
            }

            public String getScene() {
                return config.scene;
            }

            public long getTimeOut() {
                return config.timeOut > 0 ? config.timeOut : 5000;
            }

            public int getAdCount() {
                return 1;
            }

            public int getExpressViewWidth() {
                return config.getWidth(TCoreApp.sContext, config.margin);
            }

            public int getExpressViewHeight() {
                return config.getHeight(TCoreApp.sContext, config.margin);
            }

            public int getImageWidth() {
                return 0;
            }

            public int getImageHeight() {
                return 0;
            }

            public int getAutoPlayPolicy() {
                return 3;
            }

            public int getExpressLeftMargin() {
                return 0;
            }

            public int getExpressTopMargin() {
                return 0;
            }

            public int getExpressRightMargin() {
                return 0;
            }

            public int getExpressBottomMargin() {
                return 0;
            }
        };
    }

    private static final class ParamsCopy implements INativeParams {
        private final INativeParams p;
        private final int loadType;

        ParamsCopy(INativeParams p, int loadType) {
            this.p = p;
            this.loadType = loadType;
        }

        public Activity getActivity() { return p.getActivity(); }
        public void setActivity(Activity activity) { p.setActivity(activity); }
        public String getAdDefaultStrategy() { return p.getAdDefaultStrategy(); }
        public String getAdSenseId() { return p.getAdSenseId(); }
        public int getAdSenseType() { return p.getAdSenseType(); }
        public int getOriginAdSenseType() { return p.getOriginAdSenseType(); }
        public String getAdxTemplate() { return p.getAdxTemplate(); }
        public String getChannelId() { return p.getChannelId(); }
        public ViewGroup getContainer() { return p.getContainer(); }
        public HashMap<String, Object> getExpandParam() { return p.getExpandParam(); }
        public HashMap<String, Object> getExtInfo() { return p.getExtInfo(); }
        public int getLoadType() { return loadType; }
        public String getReqId() { return p.getReqId(); }
        public String getScene() { return p.getScene(); }
        public long getTimeOut() { return p.getTimeOut(); }
        public int getAdCount() { return p.getAdCount(); }
        public int getExpressViewWidth() { return p.getExpressViewWidth(); }
        public int getExpressViewHeight() { return p.getExpressViewHeight(); }
        public int getImageWidth() { return p.getImageWidth(); }
        public int getImageHeight() { return p.getImageHeight(); }
        public int getAutoPlayPolicy() { return p.getAutoPlayPolicy(); }
        public int getExpressLeftMargin() { return p.getExpressLeftMargin(); }
        public int getExpressTopMargin() { return p.getExpressTopMargin(); }
        public int getExpressRightMargin() { return p.getExpressRightMargin(); }
        public int getExpressBottomMargin() { return p.getExpressBottomMargin(); }
    }
}
