/*
 * Holds one flag that tells whether a publish is in progress.
 */
package com.jaltabex.lxy.stroll.publish

data class StrollPublishState(
    val isPublishing: Boolean = false
)
