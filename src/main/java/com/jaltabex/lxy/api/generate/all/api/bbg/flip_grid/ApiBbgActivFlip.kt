/*
 * Describes a single flip in the grid activity. The Request names the bbgId, the current floor and
 * which draw on that floor this is, and the Response gives a prize category plus an optional
 * GridPrize item. The one-key flip endpoint returns a list of prizes instead of one.
 */
package com.jaltabex.lxy.api.generate.all.api.bbg.flip_grid

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiBbgActivFlip {
    
    companion object {
        
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
        
        val PATH: String = "/bbg/activity/flip"
    
    }
    
    class Request {
        
        /**
         * 所属bbgId
         */
        @Keep
        var bbgId: Long = 0
        
        /**
         * 当前抽取的楼层
         */
        @Keep
        var currentFloor: Int = 0
        
        /**
         * 当前楼层抽取第几次
         */
        @Keep
        var index: Int = 0
    }
    
    class Response {
        
        @Keep
        var data: Data? = null
        
        open class Data {
    
            /**
             * 奖品种类
             */
            @Keep
            var category: Int = 0
    
            @Keep
            var item: GridPrize? = null
            
            override fun toString(): String = Data::class.simpleName + ": " + Json.stringifyOrNull(this)
        }
    }
}
