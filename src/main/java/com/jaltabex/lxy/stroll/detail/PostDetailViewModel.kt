package com.jaltabex.lxy.stroll.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.api.stroll.apiStrollPostLike
import com.jaltabex.lxy.api.stroll.apiStrollPostUnlike
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.permission.request
import com.jaltabex.lxy.stroll.model.PostItem
import kotlinx.coroutines.launch

class PostDetailViewModel : ViewModel() {

    private fun toggleLike(isCurrentlyLiked: Boolean, postIdLong: Long, authorId: String, current: PostItem) {
        viewModelScope.launch {
            // Any exception from either request is caught here instead of propagating, so it
            // surfaces only as the toast below.
            val result = runCatching {
                if (isCurrentlyLiked) {
                    getAppManager().network.gateway.request(apiStrollPostUnlike(postIdLong, authorId))
                } else {
                    getAppManager().network.gateway.request(apiStrollPostLike(postIdLong, authorId))
                }
            }

            result.onSuccess {
                // The like state flips only after the server call succeeds; on failure it is left
                // unchanged.
                updateLikeResult(current, !isCurrentlyLiked)
            }
            result.onFailure { error ->
                showToastMessage(resolveErrorMessage(error, if (isCurrentlyLiked) "取消点赞失败，请稍后重试" else "点赞失败，请稍后重试"))
            }
        }
    }


}
