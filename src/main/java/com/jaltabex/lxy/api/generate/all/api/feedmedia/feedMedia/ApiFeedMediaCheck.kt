/*
 * Describes one POST call to the feed-media check route. The companion pairs the path with its
 * verb, Request holds the fields that are sent, and Response wraps an optional Data record of
 * media details that comes back. @Keep on each field stops code shrinking from removing or
 * renaming it.
 */
package com.jaltabex.lxy.api.generate.all.api.feedmedia.feedMedia

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiFeedMediaCheck {

    companion object {
        val PATH : String = "/feed-media/check.json"
        val METHOD : HTTP_METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var bizType : Int = 0
        @Keep
        var checkSize : Boolean = false
        @Keep
        var fav : Int = 0
        @Keep
        var fsize : Int = 0
        /**
         * ip and port are the only nullable request fields; the others start at zero, false or an
         * empty string.
         */
        @Keep
        var ip : String? = null
        @Keep
        var port : String? = null
        @Keep
        var type : Int = 0
        @Keep
        var net : String = ""
        @Keep
        var fhash : String = ""
        @Keep
        var to : String = ""
    }

    class Response {

        open class Data {
            @Keep
            var hdFlag : Int = 0
            @Keep
            var height : Int = 0
            @Keep
            var width : Int = 0
            @Keep
            var midUrl : String = ""
            @Keep
            var exists : String = ""
            @Keep
            var mimeType : String = ""
            @Keep
            var thumbUrl : String = ""
            @Keep
            var resId : String = ""
            @Keep
            var url : String = ""
            @Keep
            var md5 : String = ""
            @Keep
            var cdnToken : String = ""
            @Keep
            var cdnKey : String = ""
            /**
             * The label comes from the Data class literal, so an instance of a subclass still
             * prints as Data, followed by the Json.stringifyOrNull text.
             */
            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }

        /**
         * Null by default; it holds a value only once a Data record is assigned.
         */
        @Keep
        var data : Data? = null
    }
}
