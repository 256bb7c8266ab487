/*
 * Describes the guardian level call. A Request with an ai uid is POSTed to PATH. The Response
 * holds a nullable data that gives the level number, a status and the level icon.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.aiGifts

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/**
 * 守护等级
 * @param [aiUid] ai uid
 */
public class ApiAiGuardianLevel{
    public class Request{
        /** ai uid */
        @Keep
        public var aiUid="";
    }

    public class Response{
        @Keep
        public var data: Data? = null;

        public open class Data{
            /** guardianLevel */
            @Keep
            public var guardianLevel=0;

            /** 状态 */
            @Keep
            public var status=0;

            /** 守护等级图标 */
            @Keep
            public var guardianBaseImg="";

            /**
             * Names Data::class, not this::class, so subclass instances print under the Data
             * prefix.
             */
            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }

    /**
     * PATH and METHOD are plain vals rather than const, so they are read from the companion at
     * runtime.
     */
    public companion object {
        public val PATH : String ="/kxai/user/guardian/level"
        public val METHOD : HTTP_METHOD = HTTP_METHOD.POST
    }
}
