/*
 * Describes a first-level category for display, reusing CircleFirstCateList's second-level type
 * for its children and adding an icon, an order and a selection flag. Most fields are public yet
 * also have accessors, so callers may read or write them either way with the same effect.
 */
package com.jaltabex.lxy.imkit.circle.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 类描述：分类一级实体 带了getter / setter / 方法
 */
@Keep
public class ExpandFirstLevelData {
    public int id;
    public int parentId;
    public String cateName;
    public String cateIcon;
    /**
     * orderNo and delStatus are private, so unlike the other fields they are reached only through
     * their accessors.
     */
    private int orderNo;
    private int delStatus;
    public List<CircleFirstCateList.SecondCate> secondCate;
    /**
     * The selection flag has no accessor and starts false.
     */
    public boolean isSelected;  // 是否选择分类

    public String getCateIcon() {
        return cateIcon;
    }

    public String getCateName() {
        return cateName;
    }

    public int getDelStatus() {
        return delStatus;
    }

    public int getId() {
        return id;
    }

    public int getOrderNo() {
        return orderNo;
    }

    public int getParentId() {
        return parentId;
    }

    public List<CircleFirstCateList.SecondCate> getSecondCate() {
        return secondCate;
    }

    public void setCateIcon(String cateIcon) {
        this.cateIcon = cateIcon;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public void setDelStatus(int delStatus) {
        this.delStatus = delStatus;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setSecondCate(List<CircleFirstCateList.SecondCate> secondCate) {
        this.secondCate = secondCate;
    }
}
