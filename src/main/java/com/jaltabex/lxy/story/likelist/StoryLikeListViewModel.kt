/*
 * Requests the like list for one story through the app's network gateway and publishes it through
 * LiveData, while any failure is logged and turned into an empty list.
 */
package com.jaltabex.lxy.story.likelist

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.jaltabex.lxy.api.generate.all.api.bff.story.ApiStoryLikeList
import com.jaltabex.lxy.api.generate.all.api.bff.story.StoryLike
import com.jaltabex.lxy.api.story.apiStoryLikeList
import com.jaltabex.lxy.core.appManager
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.jvm.Logger

class StoryLikeListViewModel : ViewModel() {

    val liveStoryLikeList = MutableLiveData<List<StoryLike>>()

    suspend fun getStoryLikeList(storyId: Long) {
        runCatching {
            val gateway = appManager.network.gateway
            val api = apiStoryLikeList()
            // The story id must be set on the request model before the request is sent.
            api.model.storyId = storyId
            val data = ioGet {
                gateway.request(api, ApiStoryLikeList.Response.Data::class)
            }.model
            liveStoryLikeList.postValue(data.storyLike)
            data
        }.onFailure {
            Logger.error(it)
            // After a failure, posting an empty list replaces any earlier result.
            liveStoryLikeList.postValue(ArrayList())
        }
    }
}
