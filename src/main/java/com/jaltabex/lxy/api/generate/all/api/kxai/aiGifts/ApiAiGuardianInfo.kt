/*
 * Describes the guardian info call. A Request with an ai uid is POSTed to PATH. The Response holds
 * a nullable data that gives total guardian days and counts, a status and an icon URL.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.aiGifts

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/**
 * 守护信息
 * @param [aiUid] ai uid
 */
public class ApiAiGuardianInfo{
    public class Request{
        /** ai uid */
        @Keep
        public var aiUid="";
    }

    public class Response{
        @Keep
        public var data: Data? = null;

        /**
         * Fields start at 0 or an empty string, so a fresh Data reads as zero days and zero counts
         * with no icon until values are assigned.
         */
        public open class Data{
            /** 总守护天数 */
            @Keep
            public var guardianDays=0;

            /** 总守护次数 */
            @Keep
            public var guardianCounts=0;

            /** 状态 */
            @Keep
            public var status=0;

            /** icon */
            @Keep
            public var iconUrl="";

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }

    public companion object {
        public val PATH : String ="/kxai/user/guardian/info"
        public val METHOD : HTTP_METHOD = HTTP_METHOD.POST
    }
}
