/*
 * Backs the generation screen by keeping one task id with its creation time as a single
 * "id=millis" preference string, saved by updateSaveTaskProgress and read by getTaskCreateTime. It
 * turns the elapsed seconds into a simulated progress flow that stops at 0.95, and maps progress
 * to a status text. Saving another task replaces the stored entry. Avatar uploads report back
 * through uploadIconResult.
 */
package com.jaltabex.lxy.ai.workshop.generate

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.api.generate.all.api.webuic.user.ApiHeadImgUpload
import com.jaltabex.lxy.api.user.updateUserAvatar
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.user.ContactInfo
import com.jaltabex.tk.kernel.core.ioGet
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

class GenerateVM: ViewModel() {

    internal val uploadIconResult = MutableLiveData("")

    fun getTaskCreateTime(taskId: String): Long {
        val taskIdWithCreateTime = SPUtil.getString(SPUtil.SCENE.AI_WORK_SHOP, SP_KEY_AI_TASK_WITH_CREATE_TIME)
        val split = taskIdWithCreateTime.split('=')
        // Only the last saved task is stored, so any other id gets 0.
        return if(split[0] == taskId) {
            split[1].toLongOrNull() ?: 0
        } else { 0 }
    }

    fun getTaskPassedTimeMills(taskId: String): Long {
        val taskCreateTime = getTaskCreateTime(taskId)
        // Dividing by 1000 gives whole seconds.
        return (System.currentTimeMillis() - taskCreateTime) / 1000
    }

    internal fun progressDesc(progress: Float): String {
        // For example, 0.37 becomes 37 and selects the 26..40 text; values below 0 or above 1 fall
        // through to the last branch.
        val p = (progress * 100).toInt()
        return if(p in 0..10) {
            "真实美图头像，让你在口信上更受异性关注"
        } else if (p in 11..25) {
            "已为你创作了1张照片..."
        } else if (p in 26..40) {
            "又为你创作好了1张照片，还有2张 ..."
        } else if (p in 41..45) {
            "AI努力加速创作中..."
        } else if (p in 46..60) {
            "正在创作第3张照片，很快就好 ..."
        } else if (p in 61..70) {
            "用的人有点多，请再等一小会儿.."
        } else if (p in 71..90) {
            "如果等不及，可以先将任务置于后台..."
        } else if (p in 91..100) {
            "同期太多人在使用，系统有些忙碌..."
        } else {
            "任务置于后台，成功后会有消息通知你..."
        }

    }

    internal fun progressFlow(passedSeconds: Long): Flow<Float> {
        return flow {
            // At 95 seconds or more, a single 0.95 is emitted and there is no delay.
            if (passedSeconds >= 95L) {
                emit(0.95f)
                return@flow
            }
            // Emits one value per second, rising by 0.01 each time. With 90 passed seconds, it
            // emits 0.91 to 0.95 in five steps, so both paths end at 0.95.
            repeat((95 - passedSeconds).toInt()) { index ->
                emit(((passedSeconds + index + 1) / 100f))
                delay(1000)
            }
        }
    }

    fun updateSaveTaskProgress(taskId: String, taskCreateTime: Long) {
        // A zero time marks a new task, so the current clock is stored.
        val createTime = if (taskCreateTime == 0L) System.currentTimeMillis() else taskCreateTime
        val taskIdWithCreateTime = "$taskId=$createTime"
        SPUtil.saveValue(SPUtil.SCENE.AI_WORK_SHOP, SP_KEY_AI_TASK_WITH_CREATE_TIME, taskIdWithCreateTime)
    }

    /**
     * 上传头像
     */
    internal fun uploadPortrait(filePath: String){
        // A blank path returns early and posts nothing.
        if(filePath.isBlank()){
            return
        }
        viewModelScope.launch {
            try {
                val gateway = getAppManager().network.gateway
                val api = updateUserAvatar(1).apply {
                    model.headImg = File(filePath)
                }
                // The request runs through ioGet; a failure at any step posts the exception
                // message instead of the success text.
                val data = ioGet { gateway.request(api, ApiHeadImgUpload.Response.Data::class) }
                val user = getAppManager().user.current.info
                user.avatarIcon = ContactInfo.ToAvatar(data.model.headIconUrl)
                user.avatarOrigin = ContactInfo.ToAvatar(data.model.headImgUrl)
                // The avatar fields are updated and the user is saved before success is posted.
                getAppManager().user.save()
                uploadIconResult.postValue("上传头像完成")
            } catch (e: Throwable){
                uploadIconResult.postValue(e.message)
            }
        }
    }

    companion object {
        private const val SP_KEY_AI_TASK_WITH_CREATE_TIME = "sp_key_ai_task_with_create_time"
    }
}
