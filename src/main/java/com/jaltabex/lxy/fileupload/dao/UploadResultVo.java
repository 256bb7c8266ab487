package com.jaltabex.lxy.fileupload.dao;

import androidx.annotation.Keep;

/**
 * Result of a finished file upload: where the file is now served from, its thumbnail (images and
 * videos) and its pixel size, plus the access code of a private file.
 */
@Keep
public class UploadResultVo {
    public String url;
    public String thumbUrl;
    public int width;
    public int height;
    public String acode;
    public String md5;
    public long size;

    public String getUrl() {
        return url;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return "UploadResultVo{url=" + url + ", thumbUrl=" + thumbUrl + ", " + width + "x" + height + "}";
    }
}
