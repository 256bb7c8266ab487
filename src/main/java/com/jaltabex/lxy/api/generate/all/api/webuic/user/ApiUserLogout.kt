package com.jaltabex.lxy.api.generate.all.api.webuic.user

import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiUserLogout {
    companion object {
        val PATH = "/user/logout.json"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST

    }

    /**
     * No request fields; the call is identified by its path alone.
     */
    class Request {
    }

    class Response {
    }
}
