/*
 * Mirrors the settable fields of APP_CONFIG as immutable values, leaving out
 * PRIVACY_AGREEMENT_VERSION, IS_UNITTEST and the derived mode flags.
 */
package com.jaltabex.tk.kernel.jvm

data class AppConfigInfo(
    val DOMAIN: String,
    val DEBUGGABLE: Boolean,
    val COMMONLOG: Boolean,
    val FILELOG: Boolean,
    val STATSAGENTLOG: Boolean,
    val BUILD_TYPE: String,
    val BUILD_PREVIEW: Boolean,
    val PACKAGE_ID: String,
    val VERSION: String,
    val VERCODE: Int,
    val DEFAULT_CHANNEL_ID: String,
    val CHANNEL_ID: String,
)
