/*
 * Holds one tag's numeric id and name, plus an rid, behind getters and setters; it is
 * Serializable, so it can be passed whole where serialization is needed.
 */
package com.jaltabex.lxy.imkit.circle.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 类描述：标签对象
 */
@Keep
public class CircleTagItem implements Serializable {

    private long rid;
    /**
     * Long ids read 0 until set.
     */
    private long tagId;
    private String tagName;

    public long getRid() {
        return rid;
    }

    public long getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setRid(long rid) {
        this.rid = rid;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
