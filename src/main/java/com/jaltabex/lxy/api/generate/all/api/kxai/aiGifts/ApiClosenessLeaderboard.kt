/*
 * Describes the closeness leaderboard call for one ai uid, a POST to PATH. The Response data holds
 * the ranked users, the current ranking, the closeness value, a friend field and two guardian
 * image maps. The list and maps are nullable, while the numbers default to 0.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.aiGifts

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json
import java.util.HashMap

/**
 * 亲密度榜单
 * @param [aiUid] ai uid
 */
public class ApiClosenessLeaderboard{
    public class Request{
        /** ai uid */
        @Keep
        public var aiUid="";
    }

    public class Response{
        @Keep
        public var data: Data? = null;

        /**
         * closeness2Lb is a Long while currentRanking and friend are Int, so copying closeness
         * into an Int needs an explicit conversion.
         */
        public open class Data{
            /** 亲密度排行榜 */
            @Keep
            public var lbUsers: List<LBUser>? = null;

            /** 排名 */
            @Keep
            public var currentRanking=0;

            /** 亲密度 */
            @Keep
            public var closeness2Lb: Long=0;

            /** 好友 */
            @Keep
            public var friend=0;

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
        public val PATH : String ="/kxai/closeness/leaderboard"
        public val METHOD : HTTP_METHOD = HTTP_METHOD.POST
    }
}
