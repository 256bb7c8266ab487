/*
 * Declares the app's service endpoints, DNS seed and replacement lists, and URL helpers. The
 * helpers check for a token, append tokens or uid and request IDs, test domains and add common
 * parameters.
 */
package com.jaltabex.lxy.config

import com.jaltabex.lxy.core.IManager
import java.io.UnsupportedEncodingException

interface IUrlConfig : IManager {
    val dnsUrl: String
    val apiUrl: String
    val webUrl: String
    val storageUrl: String
    val heartBeatUrl: String
    val logReportUrl: String
    val dnsSeedList: Array<String>
    val logsUrl: String
    val logFileUrl: String
    val mapLocationUrl: String
    val circleTokenUrl: String
    val cdnCheckUrl: String
    val dnsReplaceList: ArrayList<String>

    fun isContainToken(url: String?): Boolean

    /**
     * Declared to throw UnsupportedEncodingException, so Java callers must handle it; the
     * parameters and the result are nullable.
     */
    @Throws(UnsupportedEncodingException::class)
    fun urlAppendToken(url: String?, token: String?): String?
    fun safeDomain(url: String?): Boolean
    fun resUrlAppendUidAndRequestId(url: String): String

    @Throws(UnsupportedEncodingException::class)
    fun urlAppendCommonInfo(url: String): String
    @Throws(UnsupportedEncodingException::class)
    fun urlAppendCommonInfo(url: String, uid: String, sid: String): String
}
