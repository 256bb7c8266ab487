/*
 * Describes the POST call that deletes digital avatars. Request holds one string of IDs, with
 * several joined by commas, and Response has no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.groupPhoto

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

/**
 * 删除数字形象
 */

class ApiGroupPhotoAvatarDelete {

    companion object {
        val PATH = "/agent/groupPhoto/avatar/delete"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {

        /**
         * 数字形象ID，批量使用逗号分割
         */
        @Keep
        var ids: String = ""
    }

    class Response {
    }
}
