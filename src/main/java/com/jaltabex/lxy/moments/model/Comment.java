package com.jaltabex.lxy.moments.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A like (type 1) or comment (type 2) on a moments feed, as kept with the feed. A reply has
 * commentType 2 and names the comment it answers (toCommentId) and its author (toUid).
 */
public class Comment implements Serializable {

    public static final int TYPE_LIKE = 1;
    public static final int TYPE_COMMENT = 2;

    private long id;
    private int type;
    private long feedId;
    private int feedSource;
    private int commentType;
    private long oneLevelCommentId;
    private long toCommentId;
    private int from;
    private String fromUid;
    private String toUid;
    private String feedUid;
    private String content;
    private String random;
    private long createTime;
    private long updateTime;
    private int deleted;
    private String advId;

    public Comment() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getFeedId() {
        return feedId;
    }

    public void setFeedId(long feedId) {
        this.feedId = feedId;
    }

    public int getFeedSource() {
        return feedSource;
    }

    public void setFeedSource(int feedSource) {
        this.feedSource = feedSource;
    }

    public int getCommentType() {
        return commentType;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public long getOneLevelCommentId() {
        return oneLevelCommentId;
    }

    public void setOneLevelCommentId(long oneLevelCommentId) {
        this.oneLevelCommentId = oneLevelCommentId;
    }

    public long getToCommentId() {
        return toCommentId;
    }

    public void setToCommentId(long toCommentId) {
        this.toCommentId = toCommentId;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public String getFromUid() {
        return fromUid;
    }

    public void setFromUid(String fromUid) {
        this.fromUid = fromUid;
    }

    public String getToUid() {
        return toUid;
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }

    public String getFeedUid() {
        return feedUid;
    }

    public void setFeedUid(String feedUid) {
        this.feedUid = feedUid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRandom() {
        return random;
    }

    public void setRandom(String random) {
        this.random = random;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public String getAdvId() {
        return advId;
    }

    public void setAdvId(String advId) {
        this.advId = advId;
    }

    public boolean isLike() {
        return type == TYPE_LIKE;
    }

    /**
     * A reply answers another comment rather than the feed itself.
     */
    public boolean isReply() {
        return commentType == 2 && toCommentId > 0;
    }

    public static Comment convert(com.jaltabex.lxy.api.generate.all.api.feeds.feed.Comment res) {
        if (res == null) {
            return null;
        }
        Comment c = new Comment();
        c.id = res.getId();
        c.type = res.getType();
        c.feedId = res.getFeedId();
        c.feedSource = res.getFeedSource();
        c.commentType = res.getCommentType();
        c.oneLevelCommentId = res.getOneLevelCommentId();
        c.toCommentId = res.getToCommentId();
        c.from = res.getFrom();
        c.fromUid = res.getFromUid();
        c.toUid = res.getToUid();
        c.feedUid = res.getFeedUid();
        c.content = res.getContent();
        c.random = res.getRandom();
        c.createTime = res.getCreateTime();
        c.updateTime = res.getUpdateTime();
        c.deleted = res.getDeleted();
        c.advId = res.getAdvId();
        return c;
    }

    /**
     * The server's list as feed comments; null stays null, and null or deleted entries are
     * dropped.
     */
    public static List<Comment> convertList(List<? extends com.jaltabex.lxy.api.generate.all.api.feeds.feed.Comment> list) {
        if (list == null) {
            return null;
        }
        List<Comment> result = new ArrayList<>();
        for (com.jaltabex.lxy.api.generate.all.api.feeds.feed.Comment res : list) {
            if (res == null || res.getDeleted() == 1) {
                continue;
            }
            result.add(convert(res));
        }
        return result;
    }
}
