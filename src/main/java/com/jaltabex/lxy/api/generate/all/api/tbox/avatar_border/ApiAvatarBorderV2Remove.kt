/*
 * Describes the POST call to /tbox/avatar/border/v2/remove, which sends one itemId and whose
 * response declares no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.tbox.avatar_border

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiAvatarBorderV2Remove {

    companion object {
        val PATH: String = "/tbox/avatar/border/v2/remove"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var itemId: Long = 0
    }

    class Response {
    }

}
