package com.zennora.business.potocol.sdk.base.catcher;

/**
 * What is collected about one third-party ad for content reporting: its texts, urls, app, sizes
 * and the request it came with. Built with newBuilder(); every text defaults to "".
 */
public class DaThirdContentCollectParamBridge {
    private String requestId = "";
    private String channelId = "";
    private String adSenseId = "";
    private String newsId = "";
    private String title = "";
    private String subTitle = "";
    private String authorName = "";
    private String authorAvatar = "";
    private String videoDuration = "";
    private String videoSize = "";
    private String thirdCategory = "";
    private String coverURL = "";
    private String videoURL = "";
    private String landingURL = "";
    private String downloadURL = "";
    private String deeplinkURL = "";
    private String marketURL = "";
    private String appName = "";
    private String packageName = "";
    private String template = "";
    private String dataType = "";
    private String sdkSubType = "";
    private String actionType = "";
    private String ecpm = "";
    private String adWidth = "";
    private String adHigh = "";
    private String addi = "";
    private String ideaId = "";
    private String unitId = "";
    private String userId = "";
    private String createId = "";
    private int isDdThirdSdk = -1;

    private DaThirdContentCollectParamBridge() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getRequestId() {
        return requestId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getAdSenseId() {
        return adSenseId;
    }

    public String getNewsId() {
        return newsId;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getAuthorAvatar() {
        return authorAvatar;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public String getVideoSize() {
        return videoSize;
    }

    public String getThirdCategory() {
        return thirdCategory;
    }

    public String getCoverURL() {
        return coverURL;
    }

    public String getVideoURL() {
        return videoURL;
    }

    public String getLandingURL() {
        return landingURL;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    public String getDeeplinkURL() {
        return deeplinkURL;
    }

    public String getMarketURL() {
        return marketURL;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTemplate() {
        return template;
    }

    public String getDataType() {
        return dataType;
    }

    public String getSdkSubType() {
        return sdkSubType;
    }

    public String getActionType() {
        return actionType;
    }

    public String getEcpm() {
        return ecpm;
    }

    public String getAdWidth() {
        return adWidth;
    }

    public String getAdHigh() {
        return adHigh;
    }

    public String getAddi() {
        return addi;
    }

    public String getIdeaId() {
        return ideaId;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getUserId() {
        return userId;
    }

    public String getCreateId() {
        return createId;
    }

    /**
     * 1 for a download ad, 0 otherwise, -1 when unknown.
     */
    public int getIsDdThirdSdk() {
        return isDdThirdSdk;
    }

    public static class Builder {
        private final DaThirdContentCollectParamBridge p = new DaThirdContentCollectParamBridge();

        public Builder setRequestId(String requestId) {
            p.requestId = requestId != null ? requestId : "";
            return this;
        }

        public Builder setChannelId(String channelId) {
            p.channelId = channelId != null ? channelId : "";
            return this;
        }

        public Builder setAdSenseId(String adSenseId) {
            p.adSenseId = adSenseId != null ? adSenseId : "";
            return this;
        }

        public Builder setNewsId(String newsId) {
            p.newsId = newsId != null ? newsId : "";
            return this;
        }

        public Builder setTitle(String title) {
            p.title = title != null ? title : "";
            return this;
        }

        public Builder setSubTitle(String subTitle) {
            p.subTitle = subTitle != null ? subTitle : "";
            return this;
        }

        public Builder setAuthorName(String authorName) {
            p.authorName = authorName != null ? authorName : "";
            return this;
        }

        public Builder setAuthorAvatar(String authorAvatar) {
            p.authorAvatar = authorAvatar != null ? authorAvatar : "";
            return this;
        }

        public Builder setVideoDuration(String videoDuration) {
            p.videoDuration = videoDuration != null ? videoDuration : "";
            return this;
        }

        public Builder setVideoSize(String videoSize) {
            p.videoSize = videoSize != null ? videoSize : "";
            return this;
        }

        public Builder setThirdCategory(String thirdCategory) {
            p.thirdCategory = thirdCategory != null ? thirdCategory : "";
            return this;
        }

        public Builder setCoverURL(String coverURL) {
            p.coverURL = coverURL != null ? coverURL : "";
            return this;
        }

        public Builder setVideoURL(String videoURL) {
            p.videoURL = videoURL != null ? videoURL : "";
            return this;
        }

        public Builder setLandingURL(String landingURL) {
            p.landingURL = landingURL != null ? landingURL : "";
            return this;
        }

        public Builder setDownloadURL(String downloadURL) {
            p.downloadURL = downloadURL != null ? downloadURL : "";
            return this;
        }

        public Builder setDeeplinkURL(String deeplinkURL) {
            p.deeplinkURL = deeplinkURL != null ? deeplinkURL : "";
            return this;
        }

        public Builder setMarketURL(String marketURL) {
            p.marketURL = marketURL != null ? marketURL : "";
            return this;
        }

        public Builder setAppName(String appName) {
            p.appName = appName != null ? appName : "";
            return this;
        }

        public Builder setPackageName(String packageName) {
            p.packageName = packageName != null ? packageName : "";
            return this;
        }

        public Builder setTemplate(String template) {
            p.template = template != null ? template : "";
            return this;
        }

        public Builder setDataType(String dataType) {
            p.dataType = dataType != null ? dataType : "";
            return this;
        }

        public Builder setSdkSubType(String sdkSubType) {
            p.sdkSubType = sdkSubType != null ? sdkSubType : "";
            return this;
        }

        public Builder setActionType(String actionType) {
            p.actionType = actionType != null ? actionType : "";
            return this;
        }

        public Builder setEcpm(String ecpm) {
            p.ecpm = ecpm != null ? ecpm : "";
            return this;
        }

        public Builder setAdWith(String adWidth) {
            p.adWidth = adWidth != null ? adWidth : "";
            return this;
        }

        public Builder setAdHigh(String adHigh) {
            p.adHigh = adHigh != null ? adHigh : "";
            return this;
        }

        public Builder setAddi(String addi) {
            p.addi = addi != null ? addi : "";
            return this;
        }

        public Builder setIdeaId(String ideaId) {
            p.ideaId = ideaId != null ? ideaId : "";
            return this;
        }

        public Builder setUnitId(String unitId) {
            p.unitId = unitId != null ? unitId : "";
            return this;
        }

        public Builder setUserId(String userId) {
            p.userId = userId != null ? userId : "";
            return this;
        }

        public Builder setCreateId(String createId) {
            p.createId = createId != null ? createId : "";
            return this;
        }

        public Builder setDdThirdSdk(int isDdThirdSdk) {
            p.isDdThirdSdk = isDdThirdSdk;
            return this;
        }

        public DaThirdContentCollectParamBridge build() {
            return p;
        }
    }
}
