/*
 * Describes a POST call to the feedback path. The Request bundles the feedback text and contact
 * with device maker, device name, version, scene, problem fields, a screenshot string and session
 * credentials, while the Response has no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.helpproxy.hp

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiFeedbackAdd {
    class Request {
        /**
         * Numeric fields default to zero and string fields to empty strings, so any field left
         * unset is sent with those values.
         */
        @Keep
        var createTime: Long = 0
        @Keep
        var id: Int = 0
        @Keep
        var status: Int = 0
        @Keep
        var uid: Long = 0
        @Keep
        var sessionId: String = ""
        @Keep
        var token: String = ""
        @Keep
        var feedback: String = ""
        @Keep
        var contact: String = ""
        @Keep
        var manufacturer: String = ""
        @Keep
        var deviceName: String = ""
        @Keep
        var versionName: String = ""
        @Keep
        var scene: String = ""
        @Keep
        var problem: String = ""
        /**
         * A single string, unlike the images list in ApiComplainSubmitV2.
         */
        @Keep
        var screenshot: String = ""
        @Keep
        var problemDetails: String = ""
        @Keep
        var problemTime: String = ""
    }

    class Response

    companion object {
        val PATH: String = "/hs/feedback/add"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }
}
