/*
 * Holds a service identity with a config flag, the uid, zxid, name, headImg and owner strings, and
 * an optional Ext that may hold a Skip carrying an enable flag, scope and url.
 */
package com.jaltabex.lxy.api.generate.all.api.websync.syncData

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class ServiceId {
    @Keep
    var config:Boolean =false;

    /**
     * Two nullable levels sit between a ServiceId and skip.url, so reading it takes ext?.skip?.url
     * plus a fallback when either level is missing.
     */
    @Keep
    var ext: ServiceId.Ext? = null

    open class Ext {
        @Keep
        var skip: ServiceId.Ext.Skip? = null
        override fun toString(): String {
            return "${ServiceId.Ext::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }

        open class Skip {
            @Keep
            var enable: Boolean = false
            @Keep
            var scope: String = ""
            @Keep
            var url: String = ""
            override fun toString(): String {
                return "${ServiceId.Ext.Skip::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }
    @Keep
    var uid: String = ""
    @Keep
    var zxid: String = ""
    @Keep
    var name: String = ""
    @Keep
    var headImg: String = ""
    @Keep
    var owner: String = ""

    override fun toString(): String {
        return "${ServiceId::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
