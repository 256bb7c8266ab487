/*
 * Pairs the update path and POST method with a request that inherits every UserPropUpdate field
 * and an empty response.
 */
package com.jaltabex.lxy.api.generate.all.api.webuic.user

import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiUserUpdate {

    companion object {
        val PATH = "/user/update.json"
        val METHOD = HTTP_METHOD.POST
    }

    /**
     * The inherited toString still prints "UserPropUpdate", because it names that class directly.
     */
    class Request : UserPropUpdate() {
    }

    class Response {
    }

}
