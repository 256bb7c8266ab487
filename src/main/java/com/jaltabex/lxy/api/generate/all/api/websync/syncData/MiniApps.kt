package com.jaltabex.lxy.api.generate.all.api.websync.syncData

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class MiniApps {

    @Keep
    var h5_resource:H5Resource? = null

    open class H5Resource {

        /**
         * Each entry is a resource package (the top-level H5Resource). A null list is not the same
         * as an empty one.
         */
        @Keep
        var list: List<com.jaltabex.lxy.api.generate.all.api.websync.syncData.H5Resource>? = null

        @Keep
        var version = 0L

        override fun toString() = "${H5Resource::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }

    override fun toString() = "${MiniApps::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
