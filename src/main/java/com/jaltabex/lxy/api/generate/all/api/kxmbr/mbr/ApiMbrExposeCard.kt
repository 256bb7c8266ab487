/*
 * Defines a POST call for an expose card: the request sends a scene code, and the nullable
 * response data is an ExposeCardBanner.
 */
package com.jaltabex.lxy.api.generate.all.api.kxmbr.mbr

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiMbrExposeCard {
    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/kxmbr/expose"
    }
    class Request {
		/** 1算力 */
		@Keep var scene: Int = 0
    }
    
    class Response {
        @Keep var data: ExposeCardBanner? = null
    }
}
