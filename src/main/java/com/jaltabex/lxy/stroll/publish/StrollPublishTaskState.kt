/*
 * Holds one publish task's draft, status and progress, defaulting to zero progress, the preparing
 * phase and no error.
 */
package com.jaltabex.lxy.stroll.publish

data class StrollPublishTaskState(
    val taskId: String,
    val draft: StrollPublishDraft,
    val status: StrollPublishTaskStatus,
    val progress: Int = 0,
    val phase: StrollPublishPhase = StrollPublishPhase.PREPARING,
    val message: String = "",
    val errorMessage: String? = null
)
