/*
 * Holds an optional title and an int type for extra image data. extraType defaults to 0, and
 * EXTRA_TYPE_MOMENTS_NOTICE defines the value 1.
 */
package com.jaltabex.lxy.database.vo;

/**
 * 文件描述  图片扩展属性vo
 */
public class ImageExtensionVo {

    public static final int EXTRA_TYPE_MOMENTS_NOTICE=1;

    private String extraTitle;
    private int extraType;


    public String getExtraTitle() {
        return extraTitle;
    }

    public int getExtraType() {
        return extraType;
    }

    public void setExtraTitle(String extraTitle) {
        this.extraTitle = extraTitle;
    }

    public void setExtraType(int extraType) {
        this.extraType = extraType;
    }
}
