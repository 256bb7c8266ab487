package com.jaltabex.lxy.api.generate.all.api.kxmbr.lurk

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

// START GENERATE
/**
 * 监视动态
 */
class ApiLurk {
    companion object {
        val PATH   = "/kxmbr/lurk"
        val METHOD = HTTP_METHOD.POST
    }

    
    /**
     * Same field shape as ApiUnLurk.Request. resourceType defaults to 0, which matches neither
     * listed resource type, so it stays 0 unless set.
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
