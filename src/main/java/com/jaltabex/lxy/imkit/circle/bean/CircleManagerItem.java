/*
 * Public-field record for one manager entry, kept intact by @Keep during code shrinking.
 */
package com.jaltabex.lxy.imkit.circle.bean;

import androidx.annotation.Keep;

/**
 类描述：社团管理员列表对象
 */
@Keep
public class CircleManagerItem {
    public long uid;
    public long rid;
    public String nickname;
    public String himg;
}
