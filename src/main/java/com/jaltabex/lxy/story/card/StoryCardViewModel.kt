/*
 * Backs the actions on a single story card: deleting it, reporting it, switching its comments on
 * or off, and loading contacts to share it with. Each action launches in viewModelScope, sets
 * progress to true, does its work on Dispatchers.IO, and then sets progress to false. Results
 * reach the UI through three LiveData streams. They are written with postValue because the writes
 * happen on background threads. Failures are caught and shown as a short toast at the bottom of
 * the screen.
 */
package com.jaltabex.lxy.story.card

import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.story.StoryDataManager
import com.jaltabex.lxy.story.data.StoryCardData
import com.jaltabex.lxy.story.event.StoryReportEvent
import com.jaltabex.tk.kernel.core.getAppShared
import com.jaltabex.tk.kernel.core.getApplicationContext

import unnamed.CustomToast

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StoryCardViewModel : ViewModel() {

    private val _progress = MutableLiveData(false)
    val progress: LiveData<Boolean> = _progress

    /**
     * Holds a show flag and the recent chat contacts offered as share targets. It starts hidden
     * with an empty list.
     */
    private val _showSharePanel = MutableLiveData(Pair<Boolean, List<ContactInfoItem>>(false, emptyList()))
    val showSharePanel: LiveData<Pair<Boolean, List<ContactInfoItem>>> = _showSharePanel

    /**
     * Set to true whenever a card's isCloseComment flag changes, so the view redraws the comment
     * state. Nothing here sets it back to false.
     */
    private val _updateComment = MutableLiveData(false)
    val updateComment: LiveData<Boolean> = _updateComment

    private fun toastMsg(err: String) {
        // Switches to Dispatchers.Main because callers run inside IO-dispatched blocks, and the
        // toast is shown from the main thread.
        viewModelScope.launch {
            withContext(Dispatchers.Main) {
                CustomToast.makeBottomCharSequence(getApplicationContext(getAppShared()), err, Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun delete(storyCardData: StoryCardData) {
        viewModelScope.launch {
            _progress.postValue(true)
            withContext(Dispatchers.IO) {
                try {
                    // A null storyId is passed on as 0L instead of skipping the call.
                    StoryDataManager.deleteItem(storyCardData.storyId ?: 0L)
                } catch (throwable: Throwable) {
                    // Shows the exception's message when it has one, and otherwise a fixed
                    // delete-failure text.
                    toastMsg(throwable.message ?: "帖子删除失败")
                }
            }
            _progress.postValue(false)
        }
    }

    fun report(storyCardData: StoryCardData) {
        viewModelScope.launch {
            _progress.postValue(true)
            withContext(Dispatchers.IO) {
                try {
                    // A null storyId throws here, and the catch below treats it as a failed
                    // report.
                    val id = storyCardData.storyId!!
                    if (StoryDataManager.reportStoryContent(id)) {
                        _progress.postValue(false)
                        // Broadcasts a successful report as a StoryReportEvent carrying the story
                        // id, so subscribers elsewhere can react to it.
                        EventBusHelper.getInstance().post(StoryReportEvent().also {
                            it.storyId = storyCardData.storyId!!
                        })
                        toastMsg("举报成功")
                    } else {
                        toastMsg("举报失败")
                    }
                } catch (throwable: Throwable) {
                    toastMsg("举报失败")
                }
            }
            // Runs after every branch, so progress is cleared whether the report succeeded or
            // failed.
            _progress.postValue(false)
        }
    }

    fun showSharePanel() {
        viewModelScope.launch {
            _progress.postValue(true)
            withContext(Dispatchers.IO) {
                // apply runs on the returned contact list, so `this` is that list when it is
                // posted to the panel.
                getAppManager().chat.getRecentChatUserList().apply {
                    _progress.postValue(false)
                    _showSharePanel.postValue(Pair(true, this))
                }
            }
        }
    }

    fun toggleComment(storyCardData: StoryCardData) {
        viewModelScope.launch {
            _progress.postValue(true)
            withContext(Dispatchers.IO) {
                // A null flag counts as open, so a card with no flag set takes the closing branch.
                if (storyCardData.isCloseComment != true) {
                    try {
                        // The flag is flipped and published before the server call. If the call
                        // throws, the catch restores the old value and posts again so the view
                        // reverts.
                        storyCardData.isCloseComment = true
                        _updateComment.postValue(true)
                        StoryDataManager.openStoryComment(storyCardData.storyId!!)
                        toastMsg("关闭评论成功")
                    } catch (throwable: Throwable) {
                        storyCardData.isCloseComment = false
                        _updateComment.postValue(true)
                        toastMsg(throwable.message ?: "关闭评论失败")
                    }
                } else {
                    try {
                        storyCardData.isCloseComment = false
                        _updateComment.postValue(true)
                        StoryDataManager.openStoryComment(storyCardData.storyId!!)
                        toastMsg("开启评论成功")
                    } catch (throwable: Throwable) {
                        storyCardData.isCloseComment = true
                        _updateComment.postValue(true)
                        toastMsg(throwable.message ?: "开启评论失败")
                    }
                }
            }
            _progress.postValue(false)
        }
    }
}
