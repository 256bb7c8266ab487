package com.jaltabex.lxy.database.vo;

import androidx.annotation.Keep;

import java.util.List;

/**
 * The content of a link (rich) message: one or more items with title, digest, cover and url.
 */
@Keep
public class RichMsgExVo {
    public List<RichMsgExItemVo> items;

    @Keep
    public static class RichMsgExItemVo {
        public String title;
        public String digest;
        public String cover;
        /** Access code of a private cover. */
        public String acode;
        public String url;
        /** 6: the cover is embedded in the message. */
        public int showType;
    }
}
