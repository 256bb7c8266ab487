/*
 * Describes a POST endpoint whose Request and Response both declare no fields, so no Keep
 * annotations are needed.
 */
package com.jaltabex.lxy.api.generate.all.api.horseYear.horseYear

import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiHorseYearSignIn {
    companion object {
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
        val PATH: String = "/horseYear/activity/signIn"
    }

    class Request()

    class Response()
}
