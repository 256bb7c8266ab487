/*
 * Value object describing one piece of third-party content or ad material for reporting:
 * identifiers, text, media URLs, app details and bid data, nearly all held as strings. Instances
 * are assembled through the nested Builder, either by chained setters or from a
 * DaThirdContentCollectParamBridge via fromBridge. build then copies the builder's fields onto a
 * new ThirdContent by reflection, pairing fields by name. The content class itself offers getters
 * only, so after build its public fields are the only way to change it.
 */
package com.zennora.business.core.catcher;

import com.zennora.business.potocol.sdk.base.catcher.DaThirdContentCollectParamBridge;

import org.json.JSONArray;

public class ThirdContent {

    public String requestId; // 内容请求id 与入参时的requestId对应
    public String newsId; // 内容id
    public String title; // 标题
    public String subTitle; // 小标题
    public String authorName; // 作者名称
    public String authorAvatar; // 作者头像图标URL
    public String videoDuration; // 视频时长
    public String videoSize; // 视频大小
    public String thirdCategory; // 第三方分类
    /**
     * May hold a single URL or a JSON array of URLs; getVideoCover resolves both forms.
     */
    public String coverUrl; // 图片地址
    public String videoUrl; // 视频地址
    public String landingUrl; // 页面地址
    public String marketUrl; // 应用商店地址
    public String deeplinkUrl; // 唤醒url
    public String downloadUrl; // 下载地址
    //应用名称信息
    public String appName;
    //应用包名
    public String packageName;
    //返回值字段：联盟返回的模板ID，标识广告样式及展示类型
    public String template;
    //信源
    public String esi;
    //如果是从三方sdk拉取的返回sdk子类型
    public String sdkSubType;
    //用户操作类型
    public String actionType;
    //数据类型
    public String dataType;
    /**
     * An int flag, not a boolean; ThirdContentReporter sends it as its decimal string.
     */
    public int isDdThirdSdk;
    // 广告出价
    public String ecpm;
    public String addi;

    public String adWidth; // 广告宽度
    public String adHeight; // 广告高度

    /**
     * channelId, adSenseId and dspId are not filled by fromBridge; callers set them on the
     * builder, as collectThirdContents does.
     */
    public String channelId;
    public String adSenseId;
    public String dspId;
    public String userId; // ADX
    public String ideaId; // ADX
    public String unitId; // ADX

    /**
     * No-argument constructor used by Builder.build before the reflective copy fills the fields.
     */
    public ThirdContent() {
    }

    public String getDataType() {
        return dataType;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * For a bracketed JSON array the first element is returned, e.g. ["a.jpg","b.jpg"] gives
     * a.jpg. An empty array, a null coverUrl, or bracketed text that fails to parse all give null,
     * because the parse exception is swallowed. Any other string is returned unchanged.
     */
    public String getVideoCover() {
        try {
            if (coverUrl == null) {
                return null;
            }
            // Only a value bracketed at both ends is parsed, so "[a" without a closing bracket is
            // returned as it is.
            if (coverUrl.startsWith("[") && coverUrl.endsWith("]")) {
                JSONArray jSONArray = new JSONArray(coverUrl);
                if (jSONArray.length() > 0) {
                    return jSONArray.optString(0);
                }
            } else {
                return coverUrl;
            }
        } catch (Exception e) {

        }
        return null;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public String getVideoSize() {
        return videoSize;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getActionType() {
        return actionType;
    }

    /**
     * Returns an empty builder: every string field starts null and isDdThirdSdk starts at 0.
     */
    public static Builder builder() {
        return new Builder();
    }

    public String getAdHeight() {
        return adHeight;
    }

    public String getAdSenseId() {
        return adSenseId;
    }

    public String getAdWidth() {
        return adWidth;
    }

    public String getAddi() {
        return addi;
    }

    public String getAppName() {
        return appName;
    }

    public String getAuthorAvatar() {
        return authorAvatar;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getThirdCategory() {
        return thirdCategory;
    }

    public String getChannelId() {
        return channelId;
    }


    public String getDeeplinkUrl() {
        return deeplinkUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getEcpm() {
        return ecpm;
    }

    public String getEsi() {
        return esi;
    }

    public String getIdeaId() {
        return ideaId;
    }

    /**
     * Returns the raw int flag, despite the boolean-style name.
     */
    public int isDdThirdSdk() {
        return isDdThirdSdk;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public String getMarketUrl() {
        return marketUrl;
    }

    public String getNewsId() {
        return newsId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getSdkSubType() {
        return sdkSubType;
    }

    public String getDspId() {
        return dspId;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTemplate() {
        return template;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Copies every value the bridge exposes onto a new builder; esi, channelId, adSenseId and
     * dspId stay unset for the caller to fill. A null param gives an empty builder rather than
     * null, so callers can still chain setters and build.
     */
    public static ThirdContent.Builder fromBridge(DaThirdContentCollectParamBridge param) {
        Builder builder = builder();
        if (param != null) {
            // Each setter only stores its value, so the chain order does not matter; the bridge's
            // getAdHigh supplies adHeight.
            builder.setRequestId(param.getRequestId())
                    .setNewsId(param.getNewsId())
                    .setTitle(param.getTitle())
                    .setSubTitle(param.getSubTitle())
                    .setAuthorName(param.getAuthorName())
                    .setAuthorAvatar(param.getAuthorAvatar())
                    .setVideoDuration(param.getVideoDuration())
                    .setVideoSize(param.getVideoSize())
                    .setThirdCategory(param.getThirdCategory())
                    .setCoverUrl(param.getCoverURL())
                    .setVideoUrl(param.getVideoURL())
                    .setLandingUrl(param.getLandingURL())
                    .setDownloadUrl(param.getDownloadURL())
                    .setDeeplinkUrl(param.getDeeplinkURL())
                    .setMarketUrl(param.getMarketURL())

                    .setAppName(param.getAppName())
                    .setPackageName(param.getPackageName())
                    .setTemplate(param.getTemplate())
                    .setDataType(param.getDataType())
                    .setSdkSubType(param.getSdkSubType())
                    .setActionType(param.getActionType())
                    .setIsDdThirdSdk(param.getIsDdThirdSdk())
                    .setEcpm(param.getEcpm())

                    .setAdWidth(param.getAdWidth())
                    .setAdHeight(param.getAdHigh())
                    .setAddi(param.getAddi())

                    .setIdeaId(param.getIdeaId())
                    .setUnitId(param.getUnitId())
                    .setUserId(param.getUserId());
        }

        return builder;
    }

    /**
     * Mirrors ThirdContent field for field by name, and build relies on this because copyFields
     * pairs fields by name. A field added to only one of the two classes is never transferred: a
     * builder-only field is logged and skipped, and a content-only field keeps its default.
     */
    public static class Builder {

        public String requestId; // 内容请求id 与入参时的requestId对应
        public String newsId; // 内容id
        public String title; // 标题
        public String subTitle; // 小标题
        public String authorName; // 作者名称
        public String authorAvatar; // 作者头像图标URL
        public String videoDuration; // 视频时长
        public String videoSize; // 视频大小
        public String thirdCategory; // 第三方分类
        public String coverUrl; // 封面图片地址
        public String videoUrl; // 视频地址
        public String landingUrl; // 页面地址
        public String marketUrl; // 应用商店地址
        public String deeplinkUrl; // 唤醒url
        public String downloadUrl; // 下载地址
        //应用名称信息
        public String appName;
        //应用包名
        public String packageName;
        //返回值字段：联盟返回的模板ID，标识广告样式及展示类型
        public String template;
        //信源
        public String esi;
        //如果是从三方sdk拉取的返回sdk子类型
        public String sdkSubType;
        //用户操作类型
        public String actionType;

        //数据类型
        public String dataType;

        /**
         * Stays 0 unless setIsDdThirdSdk is called.
         */
        public int isDdThirdSdk;
        // 广告出价
        public String ecpm;
        public String addi;

        public String adWidth; // 广告宽度
        public String adHeight; // 广告高度

        public String channelId;
        public String adSenseId;
        public String dspId;
        public String userId; // ADX
        public String ideaId; // ADX
        public String unitId; // ADX

        /**
         * Setters store the value as given, with no null or format checks, and return this for
         * chaining.
         */
        public Builder setUnitId(String unitId) {
            this.unitId = unitId;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }


        public Builder setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
            return this;
        }

        public Builder setVideoDuration(String videoDuration) {
            this.videoDuration = videoDuration;
            return this;
        }

        public Builder setVideoSize(String videoSize) {
            this.videoSize = videoSize;
            return this;
        }

        public Builder setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
            return this;
        }

        public Builder setActionType(String actionType) {
            this.actionType = actionType;
            return this;
        }

        /**
         * Public, so callers can create a builder directly as well as through
         * ThirdContent.builder().
         */
        public Builder() {
        }


        public Builder setIsDdThirdSdk(int isDdThirdSdk) {
            this.isDdThirdSdk = isDdThirdSdk;
            return this;
        }

        /**
         * Each call returns a new ThirdContent, so one builder can produce several independent
         * snapshots. The boolean from copyFields is not checked, so a copy that stops early still
         * returns an object with only part of its fields set.
         */
        public ThirdContent build() {
            ThirdContent builder = new ThirdContent();
            // 按字段名复制到内容对象，两边字段名需保持一致
            ReflectUtils2.copyFields(this, builder);

            return builder;
        }

        public Builder setAdHeight(String adHeight) {
            this.adHeight = adHeight;
            return this;
        }

        /**
         * Filled separately from fromBridge, since the bridge mapping leaves it unset.
         */
        public Builder setAdSenseId(String adSenseId) {
            this.adSenseId = adSenseId;
            return this;
        }

        public Builder setAdWidth(String adWidth) {
            this.adWidth = adWidth;
            return this;
        }

        public Builder setAddi(String addi) {
            this.addi = addi;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setAuthorAvatar(String authorAvatar) {
            this.authorAvatar = authorAvatar;
            return this;
        }

        public Builder setAuthorName(String authorName) {
            this.authorName = authorName;
            return this;
        }

        public Builder setThirdCategory(String thirdCategory) {
            this.thirdCategory = thirdCategory;
            return this;
        }

        /**
         * Like adSenseId, set by callers after fromBridge.
         */
        public Builder setChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }


        public Builder setDeeplinkUrl(String deeplinkUrl) {
            this.deeplinkUrl = deeplinkUrl;
            return this;
        }

        public Builder setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
            return this;
        }

        public Builder setEcpm(String ecpm) {
            this.ecpm = ecpm;
            return this;
        }

        /**
         * fromBridge never sets this; collectThirdContents fills it from AdClickHandler.getEsi.
         */
        public Builder setEsi(String esi) {
            this.esi = esi;
            return this;
        }

        public Builder setIdeaId(String ideaId) {
            this.ideaId = ideaId;
            return this;
        }

        public Builder setLandingUrl(String landingUrl) {
            this.landingUrl = landingUrl;
            return this;
        }

        public Builder setMarketUrl(String marketUrl) {
            this.marketUrl = marketUrl;
            return this;
        }

        public Builder setNewsId(String newsId) {
            this.newsId = newsId;
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setSdkSubType(String sdkSubType) {
            this.sdkSubType = sdkSubType;
            return this;
        }

        /**
         * collectThirdContents stores the sdkType number here as text.
         */
        public Builder setDspId(String dspId) {
            this.dspId = dspId;
            return this;
        }

        public Builder setSubTitle(String subTitle) {
            this.subTitle = subTitle;
            return this;
        }

        public Builder setTemplate(String template) {
            this.template = template;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDataType(String dataType) {
            this.dataType = dataType;
            return this;
        }
    }
}
