package com.jaltabex.lxy.dialogmessage;

import androidx.annotation.Keep;

/**
 * 弹框item对应的数据类
 */
@Keep
public class DialogMessageItem {
    private static final String TAG = "DialogMessageItem";
    /**
     * Boxed, so it can be null when unset. Unbox only after a null check.
     */
    public Boolean clickHide; // 是否需要点击的时候隐藏弹框按钮

    public String dest; // 点击后访问的目标页面

    // 弹框样式
    public int style;

    public String extension; // 可选一些其他参数
    public String pageIndex; // 页面的标示

    public String mid; // 消息唯一id
    public String version; // mid的version

    //数据信息 ID
    public int _id;

    public Long expired;
}
