package com.jaltabex.lxy.moments.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.media3.common.MediaItem;

import com.jaltabex.lxy.adkit.bean.FeedAdBean;
import com.jaltabex.lxy.api.generate.all.api.feeds.feed.FeedLocation;
import com.jaltabex.lxy.api.generate.all.api.feeds.feed.FeedResponse;
import com.jaltabex.lxy.player.imp.IPlayerItem;

import org.json.JSONObject;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.FeedSource;
import unnamed.FeedSyncManager;

/**
 * One moments feed as the moments lists, holders and detail pages use it: a server feed converted
 * with convertFeed, a feed written locally before publishing, or a list row of a special type
 * (above 100: the unread-message tip 101, the publish entry 102, the profile header 103, an ad
 * slot; 201 is the list footer). Moment types: 1 text, 2 pictures, 3 video, 4 web link, 11 story.
 */
public class Feed implements Serializable, IPlayerItem {

    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_VIDEO = 3;
    public static final int TYPE_WEB = 4;
    public static final int TYPE_UNREAD_MSG = 101;
    public static final int TYPE_PUBLISH_ENTRY = 102;
    public static final int TYPE_PROFILE_HEADER = 103;
    /** An ad slot; the ad itself is put in feedAd once it has loaded. */
    public static final int TYPE_AD = 104;

    // ---- list state, set by the lists while laying out rows --------------------------------

    /** The ad shown in this slot (ad rows only). */
    public transient FeedAdBean feedAd;
    public boolean firstFeed;
    public boolean lastFeed;
    /** Date group texts, null when the row starts no group. */
    public String year;
    public String month;
    public String day;
    /** The feed the detail pager opened on. */
    public boolean isTargetPosition;
    /** The unread-message tip (type 101 rows only). */
    public UnreadMsg unreadMsg;
    /** The id of the list request whose reply carried this feed (see IdGenerator). */
    public transient String reqId;
    /** The likes, newest first; getLikesList reads the same list. */
    public List<Comment> likes;

    // ---- the feed ----------------------------------------------------------------------------

    private Long id;
    private long clientId;
    private long expiredTime;
    private String uid;
    private Long feedId = 0L;
    private int feedType;
    private String content;
    private long createDt;
    private int feedSource = FeedSource.DEFAULT;
    private int publishState;
    private String advId;
    private int flag;
    private int likeNum;
    private int commentNum;
    private Source source;
    private Location location;
    private List<Media> mediaList;
    private List<Comment> comments;
    private List<Comment> showComments;
    /** The server's deleted mark: 0 not deleted, 1 deleted (FeedSyncManager.STATUS_DELETED). */
    private int status;
    /** The server's review state: 0 not yet reviewed, 1 safe, 2 risky. */
    private int review;

    public Feed() {
    }

    /**
     * A feed written on this device: clientId (the local time of writing) identifies it until the
     * server gives it a feedId.
     */
    public Feed(long clientId, long expiredTime, String uid, long createDt, String content, int feedType,
                int feedSource, int publishState, String advId, Long feedId, int flag,
                Location location, List<Media> mediaList) {
        this.clientId = clientId;
        this.expiredTime = expiredTime;
        this.uid = uid;
        this.createDt = createDt;
        this.content = content;
        this.feedType = feedType;
        this.feedSource = feedSource;
        this.publishState = publishState;
        this.advId = advId;
        this.feedId = feedId;
        this.flag = flag;
        this.location = location;
        this.mediaList = mediaList;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getClientId() {
        return clientId;
    }

    public void setClientId(long clientId) {
        this.clientId = clientId;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Long getFeedId() {
        return feedId;
    }

    public void setFeedId(Long feedId) {
        this.feedId = feedId;
    }

    public int getFeedType() {
        return feedType;
    }

    public void setFeedType(int feedType) {
        this.feedType = feedType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getCreateDt() {
        return createDt;
    }

    public void setCreateDt(long createDt) {
        this.createDt = createDt;
    }

    public int getFeedSource() {
        return feedSource;
    }

    public void setFeedSource(int feedSource) {
        this.feedSource = feedSource;
    }

    public int getPublishState() {
        return publishState;
    }

    public void setPublishState(int publishState) {
        this.publishState = publishState;
    }

    public String getAdvId() {
        return advId;
    }

    public void setAdvId(String advId) {
        this.advId = advId;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public Source getSource() {
        return source;
    }

    public void setSource(Source source) {
        this.source = source;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public List<Media> getMediaList() {
        return mediaList;
    }

    public void setMediaList(List<Media> mediaList) {
        this.mediaList = mediaList;
    }

    public List<Comment> getLikesList() {
        return likes;
    }

    /** The likes, and their count (as convertFeed counts a feed that comes without likeNum). */
    public void setLikesList(List<Comment> likesList) {
        this.likes = likesList;
        this.likeNum = likesList == null ? 0 : likesList.size();
    }

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    /**
     * The comments shown under the feed: the same list as getComments.
     */
    public List<Comment> getCommentList() {
        return comments;
    }

    public void setCommentList(List<Comment> commentList) {
        this.comments = commentList;
    }

    public List<Comment> getShowComments() {
        return showComments;
    }

    public void setShowComments(List<Comment> showComments) {
        this.showComments = showComments;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** False for a feed the server marked deleted or found risky in review. */
    public boolean canShow() {
        return status != FeedSyncManager.STATUS_DELETED && review != 2;
    }

    public boolean isFeedAd() {
        return feedType == TYPE_AD;
    }

    /**
     * A moment the user wrote (text, pictures, video, web link, story), not a list row of a
     * special type nor an ad.
     */
    public boolean isFeedMoment() {
        return feedType > 0 && feedType < 100;
    }

    /**
     * A feed known only by its id, whose content has not been loaded.
     */
    public boolean isEmptyFeed() {
        return feedType == 0 && TextUtils.isEmpty(content) && (mediaList == null || mediaList.isEmpty());
    }

    /**
     * The pictures were made by AI (source aigcFlag 1).
     */
    public boolean isAiGc() {
        return source != null && source.getAigcFlag() == 1;
    }

    /**
     * The video of a video feed for the inline player: the local file while it exists (a feed
     * not yet uploaded), else the uploaded video. Null for other feeds.
     */
    @Nullable
    @Override
    public MediaItem getMediaItem() {
        if (mediaList == null) {
            return null;
        }
        for (Media media : mediaList) {
            if (media == null || !media.isVideo()) {
                continue;
            }
            String path = media.getLocalPath();
            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                return MediaItem.fromUri(path);
            }
            if (!TextUtils.isEmpty(media.getVideoUrl())) {
                return MediaItem.fromUri(media.getVideoUrl());
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Feed)) return false;
        Feed other = (Feed) o;
        // Rows of a special type are the same only as themselves; feeds by server id, else by the
        // id written on this device.
        if (!isFeedMoment() || !other.isFeedMoment()) return false;
        long id = feedId == null ? 0L : feedId;
        long otherId = other.feedId == null ? 0L : other.feedId;
        if (id != 0 || otherId != 0) return id == otherId;
        return clientId != 0 && clientId == other.clientId;
    }

    @Override
    public int hashCode() {
        if (!isFeedMoment()) return System.identityHashCode(this);
        long id = feedId == null ? 0L : feedId;
        return id != 0 ? Long.hashCode(id) : Long.hashCode(clientId);
    }

    // ---- factories and conversions -------------------------------------------------------------

    /**
     * An empty ad slot; the lists put the loaded ad in feedAd.
     */
    public static Feed creatAdFeed() {
        Feed feed = new Feed();
        feed.feedType = TYPE_AD;
        return feed;
    }

    /**
     * The like (type 1) or comment (type 0) count as shown: the word itself for none, the number
     * up to 9999, then in units of ten thousand ("1.2万").
     */
    public static String getStringNumForShow(int num, int type) {
        if (num <= 0) {
            return type == 1 ? "赞" : "评论";
        }
        if (num < 10000) {
            return String.valueOf(num);
        }
        int tenths = num / 1000;
        if (tenths % 10 == 0) {
            return (tenths / 10) + "万";
        }
        return (tenths / 10) + "." + (tenths % 10) + "万";
    }

    public static String getPraiseCountShow(int likeNum) {
        return getStringNumForShow(likeNum, 1);
    }

    public static String getCommentCountShow(int commentNum) {
        return getStringNumForShow(commentNum, 0);
    }

    /**
     * A server feed as a list feed. Counts come with a FeedResponse; for a plain feed they are
     * the lengths of its like and comment lists.
     */
    public static Feed convertFeed(com.jaltabex.lxy.api.generate.all.api.feeds.feed.Feed res) {
        if (res == null) {
            return null;
        }
        Feed feed = new Feed();
        feed.feedId = res.getId();
        feed.uid = res.getUid();
        feed.feedType = res.getType();
        feed.content = res.getContent();
        feed.createDt = res.getCreateTime();
        feed.clientId = res.getClientId();
        feed.advId = res.getAdvId();
        feed.status = res.getDeleted();
        feed.review = res.getReview();
        feed.source = Source.convert(res.getSource());
        feed.location = Location.convert(res.getLocation());
        feed.mediaList = Media.convertList(res.getMediaList());
        feed.likes = Comment.convertList(res.getLikes());
        feed.comments = Comment.convertList(res.getComments());
        List<com.jaltabex.lxy.api.generate.all.api.feeds.feed.Comment> shown = new ArrayList<>();
        if (res.getShowComments() != null) {
            for (com.jaltabex.lxy.api.generate.all.api.feeds.feed.Comment c : res.getShowComments()) {
                if (c != null) {
                    shown.add(c);
                }
            }
        }
        feed.showComments = Comment.convertList(shown);
        if (res instanceof FeedResponse) {
            feed.likeNum = ((FeedResponse) res).getLikeNum();
            feed.commentNum = ((FeedResponse) res).getCommentNum();
        } else {
            feed.likeNum = feed.likes == null ? 0 : feed.likes.size();
            feed.commentNum = feed.comments == null ? 0 : feed.comments.size();
        }
        return feed;
    }

    public static Feed convertFeedResponse(FeedResponse res) {
        return convertFeed(res);
    }

    /**
     * Server feeds as list feeds, in order; null gives an empty list and deleted feeds are
     * dropped.
     */
    public static List<Feed> convertFeedResponseList(List<? extends com.jaltabex.lxy.api.generate.all.api.feeds.feed.Feed> list) {
        List<Feed> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        for (com.jaltabex.lxy.api.generate.all.api.feeds.feed.Feed res : list) {
            if (res == null || res.getDeleted() == 1) {
                continue;
            }
            result.add(convertFeed(res));
        }
        return result;
    }

    // ---- nested ------------------------------------------------------------------------------

    /**
     * The unread-message tip: how many messages, and the avatar of the latest sender.
     */
    public static class UnreadMsg implements Serializable {
        public int count;
        public String url;
    }

    /**
     * Where the feed was posted from, when the user chose a place.
     */
    public static class Location implements Serializable {
        private String longitude;
        private String latitude;
        private String city;
        private String poiName;
        private String poiAddress;
        private int poiScale;

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getPoiName() {
            return poiName;
        }

        public void setPoiName(String poiName) {
            this.poiName = poiName;
        }

        public String getPoiAddress() {
            return poiAddress;
        }

        public void setPoiAddress(String poiAddress) {
            this.poiAddress = poiAddress;
        }

        public int getPoiScale() {
            return poiScale;
        }

        public void setPoiScale(int poiScale) {
            this.poiScale = poiScale;
        }

        public static Location convert(FeedLocation res) {
            if (res == null) {
                return null;
            }
            Location location = new Location();
            location.longitude = res.getLongitude();
            location.latitude = res.getLatitude();
            location.city = res.getCity();
            location.poiName = res.getPoiName();
            location.poiAddress = res.getPoiAddress();
            location.poiScale = res.getPoiScale();
            return location;
        }

        public static FeedLocation revert(Location location) {
            if (location == null) {
                return null;
            }
            FeedLocation res = new FeedLocation();
            res.setLongitude(location.longitude == null ? "" : location.longitude);
            res.setLatitude(location.latitude == null ? "" : location.latitude);
            res.setCity(location.city == null ? "" : location.city);
            res.setPoiName(location.poiName == null ? "" : location.poiName);
            res.setPoiAddress(location.poiAddress == null ? "" : location.poiAddress);
            res.setPoiScale(location.poiScale);
            return res;
        }
    }

    /**
     * What the feed was shared from (biz: "ai_avatar", "ai_agent", "stroll", "story", a hot topic,
     * ...), with a link to open it and ext, a JSON text of extra values for that biz.
     */
    public static class Source implements Serializable {
        private String id;
        private int aigcFlag;
        private String name;
        private String icon;
        private String appName;
        private String biz;
        private String link;
        private String ext;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getAigcFlag() {
            return aigcFlag;
        }

        public void setAigcFlag(int aigcFlag) {
            this.aigcFlag = aigcFlag;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getBiz() {
            return biz;
        }

        public void setBiz(String biz) {
            this.biz = biz;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getExt() {
            return ext;
        }

        public void setExt(String ext) {
            this.ext = ext;
        }

        @Nullable
        private JSONObject extJson() {
            if (TextUtils.isEmpty(ext)) {
                return null;
            }
            try {
                return new JSONObject(ext);
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * A text value of ext; null when ext, the key or its text is missing or empty.
         */
        @Nullable
        public String getContent(String key) {
            JSONObject json = extJson();
            if (json == null) {
                return null;
            }
            String value = json.optString(key, "");
            return TextUtils.isEmpty(value) ? null : value;
        }

        /**
         * A flag of ext (true, or a non-zero number); false when missing.
         */
        public boolean getState(String key) {
            JSONObject json = extJson();
            if (json == null || !json.has(key)) {
                return false;
            }
            Object value = json.opt(key);
            if (value instanceof Boolean) {
                return (Boolean) value;
            }
            if (value instanceof Number) {
                return ((Number) value).intValue() != 0;
            }
            return "true".equalsIgnoreCase(String.valueOf(value)) || "1".equals(String.valueOf(value));
        }

        public static Source convert(com.jaltabex.lxy.api.generate.all.api.feeds.feed.Source res) {
            if (res == null) {
                return null;
            }
            Source source = new Source();
            source.id = res.getId();
            source.aigcFlag = res.getAigcFlag();
            source.name = res.getName();
            source.icon = res.getIcon();
            source.appName = res.getAppName();
            source.biz = res.getBiz();
            source.link = res.getLink();
            source.ext = res.getExt();
            return source;
        }

        public static com.jaltabex.lxy.api.generate.all.api.feeds.feed.Source revert(Source source) {
            if (source == null) {
                return null;
            }
            com.jaltabex.lxy.api.generate.all.api.feeds.feed.Source res =
                    new com.jaltabex.lxy.api.generate.all.api.feeds.feed.Source();
            res.setId(source.id == null ? "" : source.id);
            res.setAigcFlag(source.aigcFlag);
            res.setName(source.name == null ? "" : source.name);
            res.setIcon(source.icon == null ? "" : source.icon);
            res.setAppName(source.appName == null ? "" : source.appName);
            res.setBiz(source.biz == null ? "" : source.biz);
            res.setLink(source.link == null ? "" : source.link);
            res.setExt(source.ext == null ? "" : source.ext);
            return res;
        }
    }
}
