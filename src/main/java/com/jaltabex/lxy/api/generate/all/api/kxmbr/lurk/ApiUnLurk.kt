package com.jaltabex.lxy.api.generate.all.api.kxmbr.lurk

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

// START GENERATE
/**
 * 取消监视
 */
class ApiUnLurk {
    companion object {
        val PATH   = "/kxmbr/unlurk"
        val METHOD = HTTP_METHOD.POST
    }

    
    /**
     * Identical fields to ApiLurk.Request, and the same METHOD. Only PATH differs, so the class
     * chosen decides which endpoint is hit.
     */
    class Request {
        /**
         * 动态归属uid
         */
        @Keep
        var items : List<String>?= null

        
        /**
         * 隐身类型 0取消隐身 1匿名隐身 2曝光隐身
         */
        @Keep
        var hideType : Int = 0

        
        /**
         * 资源类型 1:朋友圈 2:直播
         */
        @Keep
        var resourceType : Int = 0
    }
    
    class Response(
    ) 
}
// END GENERATE
