/*
 * Wraps the notice list in one private field reached only through its getter and setter.
 */
package com.jaltabex.lxy.imkit.circle.bean;

import androidx.annotation.Keep;

import com.jaltabex.lxy.database.bean.CircleNoticeItem;

import java.util.List;

/**
 类描述：后台返回的公告列表
 */
@Keep
public class CircleNoticeList {

    /**
     * Null until set; the getter returns this same list reference, not a copy.
     */
    private List<CircleNoticeItem> detailVOList;

    public List<CircleNoticeItem> getDetailVOList() {
        return detailVOList;
    }

    public void setDetailVOList(List<CircleNoticeItem> detailVOList) {
        this.detailVOList = detailVOList;
    }
}
