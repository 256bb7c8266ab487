/*
 * Describes the one-key flip call, which takes the same bbgId and currentFloor as the single flip
 * but has no index field, and answers with a list of Prizes. Each Prizes entry has the same fields
 * as the single-flip Data, a category plus an optional GridPrize, so per-prize fields match across
 * both responses.
 */
package com.jaltabex.lxy.api.generate.all.api.bbg.flip_grid

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiBbgActivFlipOnekey {
    
    companion object {
        
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
        
        val PATH: String = "/bbg/activity/flip/onekey"
    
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
    }
    
    class Response {
        
        @Keep
        var data: Data? = null
        
        open class Data {
            
            /**
             * Nullable, so code reading it needs a null check before iterating, and an empty list
             * is a separate case.
             */
            @Keep
            var prizes: List<Prizes>? = null
            
            override fun toString(): String = Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            
            open class Prizes {
                
                /**
                 * 奖品种类
                 */
                @Keep
                var category: Int = 0
    
                @Keep
                var item: GridPrize? = null
    
                // Like Data.toString, prints the simple class name followed by the
                // Json.stringifyOrNull result.
                override fun toString(): String = Prizes::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }
    }
}
