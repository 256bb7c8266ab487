/*
 * Describes the grid activity index query. The Request gives the floor to query, the user id fuid,
 * a placeId and a code. The Response returns the bbgId, two countdowns, the current floor, a floor
 * list and details about the owner. Its bbgId and currentFloor have the same names and types as
 * the fields that the flip requests send.
 */
package com.jaltabex.lxy.api.generate.all.api.bbg.flip_grid

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiBbgActivIndex {
    
    companion object {
        
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
        
        val PATH: String = "/bbg/activity/index"
    
    }
    
    class Request {
        
        /**
         * 需要查询的楼层数
         */
        @Keep
        var floor: Int = 0
        
        /**
         * 用户id
         */
        @Keep
        var fuid: Long = 0
        
        @Keep
        var placeId: Long = 0
        
        @Keep
        var code: String = ""
    }
    
    class Response {
        
        @Keep
        var data: Data? = null
        
        open class Data {
    
            @Keep
            var bbgId: Long = 0
    
            /**
             * 当前楼层剩余抽奖时间
             */
            @Keep
            var countdown: Int = 0
    
            /**
             * 当前楼层
             */
            @Keep
            var currentFloor: Int = 0
    
            @Keep
            var floors: List<Floor>? = null
            
            /**
             * 复活倒计时
             */
            @Keep
            var keepCloseCountdown: Int = 0
            
            /**
             * 主人的用户id
             */
            @Keep
            var ownerUid: String = ""
    
            /**
             * 主人昵称
             */
            @Keep
            var ownerNickName: String = ""
    
            /**
             * 主人使用的系统
             */
            @Keep
            var ownerOs: String = ""
            
            override fun toString(): String = Data::class.simpleName + ": " + Json.stringifyOrNull(this)
        }
    }
}
