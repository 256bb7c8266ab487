package com.jaltabex.lxy.share;

import java.io.Serializable;

/**
 * A link to share: the page url and what is known of its title, description and icon.
 */
public class ShareLinkBean implements Serializable {
    private String url;
    private String title;
    private String desc;
    private String icon;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
