/*
 * Shared parameter object for ad requests: slot id and type, host Activity and container, timeout,
 * load type, scene, channel, template and strategy strings, request id and two free-form maps.
 * Concrete request types subclass both this class and its self-typed Builder. Setters return the
 * subclass builder type, so chains keep access to subclass setters, and the subclass build() calls
 * a constructor that passes the builder up here. Every field is final except the Activity and the
 * two maps.
 */
package com.zennora.business.shell.sdk.base;

import android.app.Activity;
import android.view.ViewGroup;

import com.zennora.business.potocol.sdk.IAdParams;

import java.util.HashMap;

public class BaseAdParams implements IAdParams {

    public final String mAdSenseId;
    public final int mAdSenseType;
    public final int mOriginAdsenseType;
    /**
     * Not final, so setActivity can replace it after construction.
     */
    public Activity mActivity;
    public final ViewGroup mContainer;
    public final long mTimeOut;
    public final int mLoadType;
    public final String mScene;
    public final String mChannelId;
    public final String mWfTemplate;
    public final String defaultStrategies;
    public final String mReqId;
    /**
     * Holds the builder's map reference itself; the assignment makes no copy, so later changes to
     * that map show here.
     */
    public HashMap<String, Object> mExpandParam;
    public HashMap<String, Object> mExtInfoMap;
    /**
     * Key looked up in mExpandParam and mirrored into mExtInfoMap by getExtInfo.
     */
    public static final String EXPRESS_TYPE = "express_type";
    public static final String MOVIE_STYLE ="movie_style";
    public static final String MALL_REWARD_AMOUNT ="mall_reward_amount";
    public static final String MALL_MEDIA_UID ="mall_media_uid";

    public static final String TARGET_INSTALLED_APP = "targetInstalledApp";

    /**
     * A null builder gives empty strings, -1 for both sense types, load type 1, zero timeout and
     * fresh empty maps. With a builder, any string or map never set stays null, while loadType
     * arrives as 1 unless changed.
     */
    public <T extends BaseAdParams> BaseAdParams(Builder builder) {
        if (builder != null) {
            this.mAdSenseId = builder.adSenseId;
            this.mAdSenseType = builder.adSenseType;
            this.mOriginAdsenseType = builder.originAdSenseType;
            this.mActivity = builder.activity;
            this.mContainer = builder.container;
            this.mTimeOut = builder.timeOut;
            this.mLoadType = builder.loadType;
            this.mScene = builder.scene;
            this.mChannelId = builder.channelId;
            this.mWfTemplate = builder.wfTemplate;
            this.defaultStrategies = builder.defaultStrategies;
            this.mReqId = builder.reqId;
            this.mExpandParam = builder.expandParam;
            this.mExtInfoMap = builder.extInfoMap;
        } else {
            this.mAdSenseId = "";
            this.mAdSenseType = -1;
            this.mOriginAdsenseType = -1;
            this.mActivity = null;
            this.mWfTemplate = "";
            this.mContainer = null;
            this.mTimeOut = 0;
            this.mLoadType = 1;
            this.mScene = "";
            this.mChannelId = "";
            this.mReqId = "";
            this.defaultStrategies="";
            this.mExpandParam = new HashMap<>();
            this.mExtInfoMap = new HashMap<>();
        }
    }

    @Override
    public Activity getActivity() {
        return mActivity;
    }

    @Override
    public String getAdDefaultStrategy() {
        return defaultStrategies;
    }

    @Override
    public String getAdSenseId() {
        return mAdSenseId;
    }

    @Override
    public int getAdSenseType() {
        return mAdSenseType;
    }

    /**
     * The value set through setAdxTemplate is stored and returned as mWfTemplate.
     */
    @Override
    public String getAdxTemplate() {
        return mWfTemplate;
    }

    @Override
    public String getChannelId() {
        return mChannelId;
    }

    @Override
    public ViewGroup getContainer() {
        return mContainer;
    }

    @Override
    public HashMap<String, Object> getExpandParam() {
        return mExpandParam;
    }

    /**
     * Creates the map lazily and copies express_type from mExpandParam into it on every call,
     * overwriting any earlier value. For example, expandParam {express_type: 2} with extInfo {a:
     * 1} returns {a: 1, express_type: 2}. The field itself is returned, so a caller's changes
     * persist, and a key mapped to null is copied as null.
     */
    @Override
    public HashMap<String, Object> getExtInfo() {
        if (mExtInfoMap == null) {
            mExtInfoMap = new HashMap<>();
        }
        if (mExpandParam != null) {
            if (mExpandParam.containsKey(EXPRESS_TYPE)) {
                mExtInfoMap.put(EXPRESS_TYPE, mExpandParam.get(EXPRESS_TYPE));
            }
        }
        return mExtInfoMap;
    }

    @Override
    public int getLoadType() {
        return mLoadType;
    }

    @Override
    public int getOriginAdSenseType() {
        return mOriginAdsenseType;
    }

    @Override
    public String getReqId() {
        return mReqId;
    }

    @Override
    public String getScene() {
        return mScene;
    }

    @Override
    public long getTimeOut() {
        return mTimeOut;
    }

    /**
     * The only setter on the built object.
     */
    @Override
    public void setActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * E is the concrete builder type. getThis casts this to E so each setter returns that type,
     * which holds only when a subclass declares itself as E, as InterstitialParams.Builder does.
     */
    public abstract static class Builder<E extends Builder, T extends BaseAdParams> {
        public String scene;
        public long timeOut;
        /**
         * Starts at 1, matching the null-builder default; other numeric fields start at 0 and
         * strings and maps at null.
         */
        public int loadType = 1;
        public int adSenseType;
        public int originAdSenseType;
        public String adSenseId;
        public ViewGroup container;
        public Activity activity;
        /**
         * This field through expressMarginBottom is not copied by the BaseAdParams constructor.
         * InterstitialParams reads the count and the four sizes from them.
         */
        public int adCount;
        public int imageHeight;
        public int imageWidth;
        public int expressViewHeight;
        public int expressViewWidth;
        public int autoPlayPolicy;
        public int expressMarginLeft;
        public int expressMarginTop;
        public int expressMarginRight;
        public int expressMarginBottom;
        public String wfTemplate;
        public String defaultStrategies;
        public String channelId;
        public String reqId;
        public HashMap<String, Object> expandParam;
        public HashMap<String, Object> extInfoMap;

        private E getThis() {
            return (E) this;
        }

        public E setActivity(Activity activity) {
            this.activity = activity;
            return this.getThis();
        }

        public E setAdCount(int adCount) {
            this.adCount = adCount;
            return this.getThis();
        }

        public E setAdDefaultStrategy(String defaultStrategies) {
            this.defaultStrategies = defaultStrategies;
            return this.getThis();
        }

        public E setAdSenseId(String adSenseId) {
            this.adSenseId = adSenseId;
            return this.getThis();
        }

        public E setAdSenseType(int adSenseType) {
            this.adSenseType = adSenseType;
            return this.getThis();
        }

        public E setAdxTemplate(String wfTemplate) {
            this.wfTemplate = wfTemplate;
            return this.getThis();
        }

        public E setAutoPlayPolicy(int autoPlayPolicy) {
            this.autoPlayPolicy = autoPlayPolicy;
            return this.getThis();
        }

        public E setChannelId(String channelId) {
            this.channelId = channelId;
            return this.getThis();
        }

        public E setContainer(ViewGroup container) {
            this.container = container;
            return this.getThis();
        }

        public E setExpandParam(HashMap<String, Object> expandParam) {
            this.expandParam = expandParam;
            return this.getThis();
        }

        public E setExpressMargin(int left, int top, int right, int bottom) {
            this.expressMarginLeft = left;
            this.expressMarginTop = top;
            this.expressMarginRight = right;
            this.expressMarginBottom = bottom;
            return this.getThis();
        }

        /**
         * Takes width before height, as setImageSize does.
         */
        public E setExpressViewSize(int width, int height) {
            this.expressViewWidth = width;
            this.expressViewHeight = height;
            return this.getThis();
        }

        public E setExtInfo(HashMap<String, Object> extMap) {
            this.extInfoMap = extMap;
            return this.getThis();
        }

        public E setImageSize(int width, int height) {
            this.imageWidth = width;
            this.imageHeight = height;
            return this.getThis();
        }

        public E setLoadType(int loadType) {
            this.loadType = loadType;
            return this.getThis();
        }

        public E setOriginAdSenseType(int originAdSenseType) {
            this.originAdSenseType = originAdSenseType;
            return this.getThis();
        }

        public E setReqId(String reqId) {
            this.reqId = reqId;
            return this.getThis();
        }

        public E setScene(String scene) {
            this.scene = scene;
            return this.getThis();
        }

        public E setTimeOut(long timeOut) {
            this.timeOut = timeOut;
            return this.getThis();
        }

        /**
         * Each subclass returns its own params type, built from this builder.
         */
        public abstract T build();
    }
}
