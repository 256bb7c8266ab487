/*
 * Content kinds with string values, which MiyouSphereSource uses to choose source strings.
 */
package com.jaltabex.lxy.ai

enum class MiyouSphereContentType(val value: String) {
    PHOTO("photo"),
    VIDEO("video")
}
