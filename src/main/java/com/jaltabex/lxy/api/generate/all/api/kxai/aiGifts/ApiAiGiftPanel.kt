/*
 * Describes the gift panel call. A Request carries an ai uid and a version number and is sent to
 * PATH with METHOD, which is POST. The Response holds a nullable data, which gives power, status,
 * guardian level, the gift and tag lists, and a version. Callers must null-check data and both
 * lists before use.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.aiGifts

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/**
 * Ai礼物面板
 * @param [aiUid] ai uid
 * @param [lastVersion] 数据返回的最后的版本号
 */
public class ApiAiGiftPanel{
    public class Request{
        /** ai uid */
        @Keep
        public var aiUid="";

        /** 数据返回的最后的版本号 */
        @Keep
        public var lastVersion: Long=0;
    }

    public class Response{
        @Keep
        public var data: Data? = null;

        /**
         * Data.lastVersion is a Long like Request.lastVersion, so a value read here fits the next
         * Request unchanged.
         */
        public open class Data{
            /** 剩余能力值 */
            @Keep
            public var ownPower=0;

            /** 状态 */
            @Keep
            public var status=0;

            /** 守护等级 */
            @Keep
            public var guardianLevel=0;

            /** 礼物列表 */
            @Keep
            public var giftList: List<AiGift>? = null;

            /** 礼物标签列表 */
            @Keep
            public var tagList: List<GiftTag>? = null;

            /** 守护基础等级图标 */
            @Keep
            public var guardianBaseImg="";

            /** lastVersion */
            @Keep
            public var lastVersion: Long=0;

            /**
             * Names Data::class, so a subclass instance still prints under the Data prefix
             * followed by its JSON.
             */
            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }

    public companion object {
        public val PATH : String ="/kxai/gift/panel"
        public val METHOD : HTTP_METHOD = HTTP_METHOD.POST
    }

    
}
