/*
 * Wraps a single file path in a mutable list and builds an ImageUploader that reports to the given
 * callback, with concurrency then set to 5.
 */
@file:JvmName("AgentCreatorInputVMKt")

package com.jaltabex.lxy.ai.agents.creator

import unnamed.ImageUploader

fun createAgentsQiniuUploader(filePath: String, listener: ImageUploader.UploadCallback): ImageUploader =
    ImageUploader(
        mutableListOf(filePath),
        listener,
        true,
        0,
        null
    ).also { uploader ->
        uploader.setConcurrency(5)
    }
