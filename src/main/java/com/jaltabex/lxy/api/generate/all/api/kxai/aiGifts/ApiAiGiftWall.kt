/*
 * Describes the gift wall call for one ai uid, a POST to PATH. The Response data carries the
 * sender and owned-gift lists, plus three lookup maps for closeness and guardian images. Every
 * list and map is nullable, so callers check each one before use.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.aiGifts

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json
import java.util.HashMap

/**
 * Ai礼物墙
 * @param [aiUid] ai uid
 */
public class ApiAiGiftWall{
    public class Request{
        /** ai uid */
        @Keep
        public var aiUid="";
    }

    public class Response{
        @Keep
        public var data: Data? = null;

        /**
         * The maps are declared as java.util.HashMap rather than a read-only Kotlin Map, so
         * whoever holds a Data can change their entries in place.
         */
        public open class Data{
            /** 送礼物的用户列表 */
            @Keep
            public var senders: List<GiftSender>? = null;

            /** 礼物送给ai拥有的列表 */
            @Keep
            public var gifts: List<GiftOwn>? = null;

            /** 亲密度映射 */
            @Keep
            public var closenessEnum: HashMap<Int, String>? = null;

            /** 守护基础等级图片映射 */
            @Keep
            public var guardianBaseImgEnum: HashMap<String, String>? = null;

            /** 守护数字图片映射 */
            @Keep
            public var guardianNumberImgEnum: HashMap<Int, String>? = null;

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }

    public companion object {
        public val PATH : String ="/kxai/gift/wall"
        public val METHOD : HTTP_METHOD = HTTP_METHOD.POST
    }
}
