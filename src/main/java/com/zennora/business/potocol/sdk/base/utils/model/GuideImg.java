package com.zennora.business.potocol.sdk.base.utils.model;

/**
 * One image of a guide material, with its MD5 for cache checks.
 */
public class GuideImg {
    public String url;
    public String md5;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

}
