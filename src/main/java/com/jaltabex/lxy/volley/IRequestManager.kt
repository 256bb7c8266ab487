/*
 * Declares a request manager's contract for issuing HTTP calls either blocking, with a JSONObject
 * result, or asynchronously through a callback. The HTTP verb is passed as one of the integer
 * codes in Method.
 */
package com.jaltabex.lxy.volley

import com.jaltabex.lxy.core.IManager

import org.json.JSONException
import org.json.JSONObject

import unnamed.PostRequest
import unnamed.RequestCallback

interface IRequestManager : IManager {
    /**
     * The listener may be null.
     */
    fun preformGet(url:String, listener:RequestCallback?)

    /**
     * Blocks the calling thread, so an interrupted wait surfaces as InterruptedException.
     */
    @Throws(InterruptedException::class, JSONException::class)
    fun performPostSync(url:String, params:HashMap<String, Any>): JSONObject

    @Throws(JSONException::class)
    fun performPost(url:String, params:HashMap<String, Any>, listener:RequestCallback?)

    @Throws(InterruptedException::class)
    fun performGetSync(url:String): JSONObject

    fun performRequestAsync(url:String, method:Int, postBody:JSONObject, listener:RequestCallback?)

    /**
     * These overloads add the appendUrlInfo and encrypt flags; the shorter forms leave those
     * choices to the implementation.
     */
    fun performRequestAsync(url:String, method:Int, postBody:JSONObject, listener:RequestCallback?, appendUrlInfo:Boolean)

    fun performRequestAsync(url:String, method:Int, postBody:JSONObject, listener:RequestCallback?, appendUrlInfo:Boolean, encrypt:Boolean)

    fun performRequestAsyncSimple(url:String, method:Int, postBody:JSONObject, listener:RequestCallback?, appendUrlInfo:Boolean)

    fun performRequestAsync(url:String, uid:String, sessionId:String, method:Int, postBody:JSONObject, listener:RequestCallback?)

    @Throws(InterruptedException::class)
    fun performRequestSync(url:String, method:Int, postBody:JSONObject): JSONObject

    fun performPost(request:PostRequest, callBack:CommonCallback<*>)

    fun setLxData(param:JSONObject)

    fun getUserAgent(): String

    /**
     * Integer verb codes for the method argument of the request calls, matching Volley's
     * Request.Method numbering; for example, POST is 1.
     */
    interface Method {
        companion object {
            const val GET:Int = 0
            const val POST:Int = 1
            const val PUT:Int = 2
            const val DELETE:Int = 3
            const val HEAD:Int = 4
            const val OPTIONS:Int = 5
            const val TRACE:Int = 6
            const val PATCH:Int = 7
        }
    }
}
