/*
 * Ordered stages of a publish, each mapped to its own progress band.
 */
package com.jaltabex.lxy.stroll.publish

enum class StrollPublishPhase {
    PREPARING,
    VIDEO_COMPRESS,
    THUMBNAIL_UPLOAD,
    MEDIA_UPLOAD,
    PUBLISH_API
}
