/*
 * Holds the cancel-verification request and the string masking used by the success page. The
 * request result is turned into a nullable exception, so callers check for null instead of
 * catching errors.
 */
package com.jaltabex.lxy.settings.realname

import androidx.lifecycle.ViewModel
import com.jaltabex.lxy.api.generate.all.api.webmuc.realName.ApiRealNameCancel
import com.jaltabex.lxy.api.user.apiRealNameCancel
import com.jaltabex.lxy.core.appManager
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.jvm.CodesException

class RealNameSuccessViewModel : ViewModel() {
    /**
     * Returns null when the gateway request completes, and returns the CodesException it throws
     * otherwise; the response body is discarded, and other exception types still propagate.
     */
    suspend fun cancelRealName(): CodesException? {
        try {
            val gateway = appManager.network.gateway
            val api = apiRealNameCancel()
            ioGet {
                gateway.request(
                    api,
                    ApiRealNameCancel.Response::class
                )
            }
        } catch (e: CodesException) {
            return e
        }
        return null
    }

    /**
     * Keeps the first and last characters and stars the rest, e.g. "12345" gives "1***5"; a one-
     * or two-character input comes back unchanged and an empty one gives "".
     */
    fun getSimpleIdentityCard(identityCard: String): String {
        var returnString = ""
        for( i in 0 until identityCard.length ) {
            returnString += if (i == 0 || i == identityCard.length - 1) identityCard[i] else '*'
        }
        return returnString
    }

    /**
     * Keeps only the last character, e.g. "abc" gives "**c"; an empty name gives "".
     */
    fun getSimpleName(name: String): String {
        var returnString = ""
        for( i in 0 until name.length ) {
            returnString += if (i == name.length - 1) name[i] else '*'
        }
        return returnString
    }
}
