package com.jaltabex.lxy.moments.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jaltabex.lxy.gallery.browser.model.BrowserMediaItem;
import com.jaltabex.lxy.gallery.browser.model.IMediaItemHolder;
import com.jaltabex.lxy.gallery.browser.model.MediaType;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One picture, video or web link of a moments feed, as stored with the feed and shown in the
 * timeline. Type 0 is a picture, 1 a video; a web feed's single media carries url, thumbUrl and
 * title. Before upload the local paths are set; after upload the urls.
 */
public class Media implements Serializable, IMediaItemHolder {

    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_VIDEO = 1;

    public int type;
    public int subType;
    public String url;
    public String midUrl;
    public String thumbUrl;
    public String videoUrl;
    public String width;
    public String height;
    public String title;
    public String subTitle;
    public String imageId;
    public String videoId;
    public long videoDuration;
    public String localPath;
    public String localThumbPath;

    public Media() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMidUrl() {
        return midUrl;
    }

    public void setMidUrl(String midUrl) {
        this.midUrl = midUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /** The width in pixels; 0 when it is not a number. */
    public int getWidth() {
        return toPixels(width);
    }

    public void setWidth(String width) {
        this.width = width;
    }

    /** The height in pixels; 0 when it is not a number. */
    public int getHeight() {
        return toPixels(height);
    }

    private static int toPixels(String size) {
        try {
            return size == null ? 0 : Integer.parseInt(size.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getLocalThumbPath() {
        return localThumbPath;
    }

    public void setLocalThumbPath(String localThumbPath) {
        this.localThumbPath = localThumbPath;
    }

    public boolean isVideo() {
        return type == TYPE_VIDEO;
    }

    private static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * For the media browser: a local file is preferred while it still exists, then the uploaded
     * addresses. A video opens its video with the thumbnail as cover; a picture uses its own
     * address for both, the middle-size one as cover when there is one.
     */
    @NonNull
    @Override
    public BrowserMediaItem toModel() {
        BrowserMediaItem item;
        if (isVideo()) {
            String cover = fileExists(localThumbPath) ? localThumbPath
                    : (!TextUtils.isEmpty(thumbUrl) ? thumbUrl : (!TextUtils.isEmpty(midUrl) ? midUrl : url));
            String source = fileExists(localPath) ? localPath : videoUrl;
            item = new BrowserMediaItem(MediaType.MEDIA_TYPE_VIDEO, cover, source);
        } else {
            String source = fileExists(localPath) ? localPath : url;
            String cover = fileExists(localPath) ? localPath : (!TextUtils.isEmpty(midUrl) ? midUrl : url);
            item = new BrowserMediaItem(MediaType.MEDIA_TYPE_PHOTO, cover, source);
        }
        if (width != null) {
            item.putMediaWidth(width);
        }
        if (height != null) {
            item.putMediaHeight(height);
        }
        return item;
    }

    /**
     * From the server's media of a feed.
     */
    public static Media convert(com.jaltabex.lxy.api.generate.all.api.feeds.feed.Media res) {
        if (res == null) {
            return null;
        }
        Media media = new Media();
        media.type = res.getType() == 1 ? TYPE_VIDEO : TYPE_IMAGE;
        media.subType = res.getSubType();
        media.url = res.getUrl();
        media.midUrl = res.getMidUrl();
        media.thumbUrl = res.getThumbUrl();
        media.videoUrl = res.getVideoUrl();
        media.width = res.getWidth();
        media.height = res.getHeight();
        media.title = res.getTitle();
        media.subTitle = res.getSubTitle();
        media.imageId = res.getImageId();
        media.videoId = res.getVideoId();
        return media;
    }

    /**
     * The server's media list as feed media; null stays null and null entries are dropped.
     */
    public static List<Media> convertList(List<com.jaltabex.lxy.api.generate.all.api.feeds.feed.Media> list) {
        if (list == null) {
            return null;
        }
        List<Media> result = new ArrayList<>();
        for (com.jaltabex.lxy.api.generate.all.api.feeds.feed.Media res : list) {
            Media media = convert(res);
            if (media != null) {
                result.add(media);
            }
        }
        return result;
    }

    /**
     * Back to the server's form for publishing; the uploaded addresses are sent, not local paths.
     */
    public static com.jaltabex.lxy.api.generate.all.api.feeds.feed.Media revert(Media media) {
        if (media == null) {
            return null;
        }
        com.jaltabex.lxy.api.generate.all.api.feeds.feed.Media res =
                new com.jaltabex.lxy.api.generate.all.api.feeds.feed.Media();
        // The server counts 1 as video and 2 as picture.
        res.setType(media.isVideo() ? 1 : 2);
        res.setSubType(media.subType);
        res.setUrl(media.url == null ? "" : media.url);
        res.setMidUrl(media.midUrl == null ? "" : media.midUrl);
        res.setThumbUrl(media.thumbUrl == null ? "" : media.thumbUrl);
        res.setVideoUrl(media.videoUrl == null ? "" : media.videoUrl);
        res.setWidth(media.width == null ? "" : media.width);
        res.setHeight(media.height == null ? "" : media.height);
        res.setTitle(media.title == null ? "" : media.title);
        res.setSubTitle(media.subTitle == null ? "" : media.subTitle);
        res.setImageId(media.imageId == null ? "" : media.imageId);
        res.setVideoId(media.videoId == null ? "" : media.videoId);
        return res;
    }

    public static List<com.jaltabex.lxy.api.generate.all.api.feeds.feed.Media> revertList(List<Media> list) {
        List<com.jaltabex.lxy.api.generate.all.api.feeds.feed.Media> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        for (Media media : list) {
            com.jaltabex.lxy.api.generate.all.api.feeds.feed.Media res = revert(media);
            if (res != null) {
                result.add(res);
            }
        }
        return result;
    }
}
