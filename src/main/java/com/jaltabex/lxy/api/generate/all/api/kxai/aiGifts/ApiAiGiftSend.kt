/*
 * Describes the send-gift call. A Request names a receiver uid and a gift id and is POSTed to
 * PATH. The Response holds a nullable data that reports the remaining power after sending.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.aiGifts

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/**
 * 发送Ai礼物
 * @param [receiveUid] 接收uid
 * @param [giftId] 礼物id
 */
public class ApiAiGiftSend{
    public class Request{
        /** 接收uid */
        @Keep
        public var receiveUid="";

        /** 礼物id */
        @Keep
        public var giftId="";
    }

    public class Response{
        @Keep
        public var data: Data? = null;

        public open class Data{
            @Keep
            /** 剩余能力值 */
            public var remainingPower=0;

            /**
             * Names Data::class, not this::class, so subclasses still print with the Data prefix
             * followed by their JSON.
             */
            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }

    public companion object {
        public val PATH : String ="/kxai/gift/send"
        public val METHOD : HTTP_METHOD = HTTP_METHOD.POST
    }
}
