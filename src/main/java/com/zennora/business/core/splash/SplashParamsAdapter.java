/*
 * Carries splash ad request settings from a chained builder to code that reads them through
 * IAdRequestParam. The builder's setters store values and return the builder for chaining, build()
 * wraps that same builder, and every getter reads the live builder field. Edits to the builder
 * after build(), including direct writes to its public fields, are therefore visible through an
 * adapter already built. Getters for unset values return Java defaults such as 0 and null, except
 * getExt, which never returns null.
 */
package com.zennora.business.core.splash;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.zennora.business.potocol.sdk.splash.IAdRequestParam;

import java.util.HashMap;

public class SplashParamsAdapter implements IAdRequestParam {

    /**
     * Shared with the builder rather than copied; one builder can back several adapters at once.
     */
    private final SplashParamsBuilder params;

    public SplashParamsAdapter(SplashParamsBuilder builder) {
        this.params = builder;
    }

    @Override
    public int getLoadType() {
        return params.loadType;
    }

    @Override
    public String getOriginRequestId() {
        return params.originRequestId;
    }

    @Override
    public String getScene() {
        return params.scene;
    }

    @Override
    public int getImageHeight() {
        return params.imageHeight;
    }

    @Override
    public int getExpressViewWidth() {
        return params.expressViewWidth;
    }

    @Override
    public int getExpressViewHeight() {
        return params.expressViewHeight;
    }

    @Override
    public ViewGroup getContainer() {
        return params.container;
    }

    @Override
    public String getAdxTemplate() {
        return params.adxTemplate;
    }

    @Override
    public long getTimeOut() {
        return params.timeOut;
    }

    @Override
    public int getAdCount() {
        return params.adCount;
    }

    @Override
    public int getAutoPlayPolicy() {
        return params.autoPlayPolicy;
    }

    @Override
    public int getExpressMarginLeft() {
        return params.expressMarginLeft;
    }

    @Override
    public int getExpressMarginTop() {
        return params.expressMarginTop;
    }

    @Override
    public int getExpressMarginBottom() {
        return params.expressMarginBottom;
    }

    @Override
    public int getExpressMarginRight() {
        return params.expressMarginRight;
    }

    @Override
    public HashMap<String, Object> getExt() {
        // When no ext entry was ever put, a new empty map is returned on each call, so entries
        // added to it are not kept; only putExt on the builder stores ext data.
        if (params.ext == null) {
            return new HashMap<>();
        }
        return params.ext;
    }

    /**
     * Unlike getExt, this getter and getExtInfoMap return null when nothing was set, and return
     * the caller's own map when it was, so later changes to that map show through.
     */
    @Override
    public HashMap<String, Object> getExpandParam() {
        return params.expandParam;
    }

    @Override
    public HashMap<String, Object> getExtInfoMap() {
        return params.extInfoMap;
    }

    @Override
    public String getAdSenseId() {
        return params.adSenseId;
    }

    /**
     * Both adsense type values are plain ints that stay 0 when their setter was never called.
     */
    @Override
    public int getAdSenseType() {
        return params.adSenseType;
    }

    @Override
    public int getOriginAdSenseType() {
        return params.originAdSenseType;
    }

    @Override
    public String getSlotId() {
        return params.slotId;
    }

    @Override
    public String getOutRequestId() {
        return params.outRequestId;
    }

    @Override
    public Activity getActivity() {
        return params.activity;
    }

    @Override
    public Context getContext() {
        return params.context;
    }

    @Override
    public int getImageWidth() {
        return params.imageWidth;
    }

    /**
     * Stays 0 when neither setStartUpType nor a direct write to the public field set it.
     */
    @Override
    public int getStartUpType() {
        return params.startUpType;
    }

    @Override
    public String getChannelId() {
        return params.channelId;
    }


    /**
     * Mutable holder whose four public fields (loadType, adxTemplate, outRequestId, startUpType)
     * can be written directly as well as through setters; the other fields are reachable only
     * through setters.
     */
    public static class SplashParamsBuilder {
        public int loadType;
        private String originRequestId;
        private String scene;
        private int imageHeight;
        private int expressViewWidth;
        private int expressViewHeight;
        private ViewGroup container;
        public String adxTemplate;
        /**
         * Stored as given with no unit conversion here; 0 is returned when no timeout was set.
         */
        private long timeOut;
        private int adCount;
        private int autoPlayPolicy;
        private int expressMarginLeft;
        private int expressMarginTop;
        private int expressMarginBottom;
        private int expressMarginRight;
        private HashMap<String, Object> ext;
        private HashMap<String, Object> expandParam;
        private HashMap<String, Object> extInfoMap;
        private String adSenseId;
        private int adSenseType;
        private int originAdSenseType;
        private String slotId;
        public String outRequestId;
        private Activity activity;
        private Context context;
        private String channelId;
        private int imageWidth;
        public int startUpType;

        public SplashParamsBuilder setChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public SplashParamsBuilder setAdSenseType(int adSenseType) {
            this.adSenseType = adSenseType;
            return this;
        }

        public SplashParamsBuilder setAdSenseId(String adSenseId) {
            this.adSenseId = adSenseId;
            return this;
        }

        public SplashParamsBuilder setAdxTemplate(String adxTemplate) {
            this.adxTemplate = adxTemplate;
            return this;
        }

        public SplashParamsBuilder setOriginAdSenseType(int originAdSenseType) {
            this.originAdSenseType = originAdSenseType;
            return this;
        }

        public SplashParamsBuilder setOutRequestId(String outRequestId) {
            this.outRequestId = outRequestId;
            return this;
        }

        public SplashParamsBuilder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        /**
         * Sets width and height together; there is no setter for only one of them.
         */
        public SplashParamsBuilder setExpressViewSize(int width, int height) {
            expressViewWidth = width;
            expressViewHeight = height;
            return this;
        }

        public SplashParamsBuilder setScene(String scene) {
            this.scene = scene;
            return this;
        }

        public SplashParamsBuilder setAutoPlayPolicy(int autoPlayPolicy) {
            this.autoPlayPolicy = autoPlayPolicy;
            return this;
        }

        public SplashParamsBuilder setLoadType(int loadType) {
            this.loadType = loadType;
            return this;
        }

        public SplashParamsBuilder setOriginRequestId(String originRequestId) {
            this.originRequestId = originRequestId;
            return this;
        }

        public SplashParamsBuilder setStartUpType(int startUpType) {
            this.startUpType = startUpType;
            return this;
        }

        /**
         * Width comes first, matching getImageWidth and getImageHeight.
         */
        public SplashParamsBuilder setImageSize(int width, int height) {
            imageWidth = width;
            this.imageHeight = height;
            return this;
        }

        public SplashParamsBuilder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public SplashParamsBuilder setContainer(ViewGroup container) {
            this.container = container;
            return this;
        }

        /**
         * The map is stored by reference, not copied.
         */
        public SplashParamsBuilder setExtInfoMap(HashMap<String, Object> extInfoMap) {
            this.extInfoMap = extInfoMap;
            return this;
        }

        public SplashParamsBuilder setTimeOut(long timeOut) {
            this.timeOut = timeOut;
            return this;
        }

        /**
         * Takes the margins in left, top, right, bottom order, which differs from the left, top,
         * bottom, right order of the fields and getters; callers must follow the parameter order.
         */
        public SplashParamsBuilder setExpressMargins(int left, int top, int right, int bottom) {
            this.expressMarginLeft = left;
            this.expressMarginTop = top;
            this.expressMarginRight = right;
            this.expressMarginBottom = bottom;
            return this;
        }

        public SplashParamsBuilder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public SplashParamsBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public SplashParamsBuilder setExpandParam(HashMap<String, Object> expandParam) {
            this.expandParam = expandParam;
            return this;
        }

        /**
         * The map is created on the first put; a repeated key replaces the earlier value.
         */
        public SplashParamsBuilder putExt(String key, Object value) {
            if (ext == null) {
                ext = new HashMap<>();
            }
            ext.put(key, value);
            return this;
        }

        public SplashParamsAdapter build() {
            // Each call returns a new adapter over this same builder, so all such adapters share
            // every value.
            return new SplashParamsAdapter(this);
        }
    }
}
