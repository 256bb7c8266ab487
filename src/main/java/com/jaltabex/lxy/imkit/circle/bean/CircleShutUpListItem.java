/*
 * Public-field entry for one muted member, with long create and unseal times.
 */
package com.jaltabex.lxy.imkit.circle.bean;

import androidx.annotation.Keep;

/**
 类描述：禁言的成员列表对象
 */
@Keep
public class CircleShutUpListItem {
    public long rid;
    public String nickname;
    public String himg;
    public long createTime;
    public long unsealTime;
}
