/*
 * Describes the prize detail lookup: the Request pairs a bbgId with a fragmentId, and the Response
 * puts a GridItemDetail directly in data instead of wrapping it in a nested Data class.
 */
package com.jaltabex.lxy.api.generate.all.api.bbg.flip_grid

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiBbgActivPrizeDetail {
    
    companion object {
        
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
        
        val PATH: String = "/bbg/activity/prize/detail"
    
    }
    
    class Request {
        
        /**
         * 所属bbgId
         */
        @Keep
        var bbgId: Long = 0
        
        /**
         * 碎片id
         */
        @Keep
        var fragmentId: Long = 0

    }
    
    class Response {
        
        @Keep
        var data: GridItemDetail? = null
        
    }
}
