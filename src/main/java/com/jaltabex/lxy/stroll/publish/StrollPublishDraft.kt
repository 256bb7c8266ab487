/*
 * Captures one publish task: its text, media snapshots, aigc flag, optional location, preview
 * path, creation time in millis and launch source.
 */
package com.jaltabex.lxy.stroll.publish

import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.StrollLocation

data class StrollPublishDraft(
    val taskId: String,
    val content: String,
    val mediaList: List<StrollPublishMediaSnapshot>,
    val aigc: Int,
    val location: StrollLocation?,
    val previewPath: String,
    val createdAtMillis: Long,
    val launchSource: StrollPublishLaunchSource = StrollPublishLaunchSource.STROLL_FEED
)
