/*
 * Callback that receives a video filter outcome as a single integer.
 */
package com.jaltabex.lxy.mediakit.video

interface VideoFilterListener {
    fun filter(
             result: Int)
}
