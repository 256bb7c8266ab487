/*
 * Holds process-wide build and channel settings as mutable statics; the lateinit strings throw
 * until assigned.
 */
package com.jaltabex.tk.kernel.jvm

// @formatter:off
object APP_CONFIG {
    @JvmStatic
    var DOMAIN = "tk"

    @JvmStatic
    var DEBUGGABLE = false
    @JvmStatic
    var COMMONLOG = false
    @JvmStatic
    var FILELOG = false
    @JvmStatic
    var STATSAGENTLOG = false

    @JvmStatic
    var BUILD_TYPE = "cross"
    @JvmStatic
    var BUILD_PREVIEW = false

    @JvmStatic
    lateinit var PACKAGE_ID: String
    @JvmStatic
    lateinit var VERSION: String
    @JvmStatic
    var VERCODE = -1

    @JvmStatic
    lateinit var DEFAULT_CHANNEL_ID: String
    @JvmStatic
    lateinit var CHANNEL_ID: String

    @JvmStatic
    val PRIVACY_AGREEMENT_VERSION = 2

    @JvmStatic
    var IS_UNITTEST = false

    /**
     * Re-read from BUILD_TYPE on every access: any type not starting with "release", such as the
     * default "cross", counts as develop.
     */
    @JvmStatic
    val IS_DEVELOP get() = IsDevelopMode()
    @JvmStatic
    val IS_RELEASE get() = !IS_DEVELOP
}
