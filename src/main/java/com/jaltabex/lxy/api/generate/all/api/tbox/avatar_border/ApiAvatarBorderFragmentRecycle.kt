/*
 * Declares the fragment recycle call: a POST to a fixed path whose request and response types are
 * both empty.
 */
package com.jaltabex.lxy.api.generate.all.api.tbox.avatar_border

import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiAvatarBorderFragmentRecycle {
    companion object {
        val PATH: String = "/tbox/avatar/border/fragment/recycle"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }

    class Request

    class Response
}
