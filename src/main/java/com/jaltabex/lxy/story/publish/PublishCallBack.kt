/*
 * Receives upload progress and the final publish outcome from a publisher.
 */
package com.jaltabex.lxy.story.publish

import com.jaltabex.lxy.api.generate.all.api.bff.story.Story

interface PublishCallBack {

    fun onProgress(progress: Int)

    fun onResult(result: Boolean, errorMsg: String? = null, story: Story? = null)

}
