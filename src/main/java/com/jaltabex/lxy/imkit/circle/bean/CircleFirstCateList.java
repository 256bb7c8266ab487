/*
 * Holds a first-level category and its nested second-level categories; both levels are
 * Serializable, so the whole tree serializes together.
 */
package com.jaltabex.lxy.imkit.circle.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

/**
 类描述：社团一级分类列表 实体
 */
@Keep
public class CircleFirstCateList implements Serializable {

    public String id;
    public String parentId;
    public String cateName;
    public ArrayList<SecondCate> secondCate;

    public static class SecondCate implements Serializable {
        public String id;
        public String parentId;
        public String cateName;
    }
}
