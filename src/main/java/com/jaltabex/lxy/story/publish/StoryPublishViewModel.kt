/*
 * Holds the UI state of the story publishing screen and a few suspend helpers that the screen
 * calls. LiveData flags drive the bottom menus, text styling, public or friends-only visibility
 * and the chosen topic. bitmapToFile writes a bitmap as a PNG to a fixed crop path.
 * loadRecommendTopicList maps the gateway's topic response into StoryTopicBean items. uploadImg
 * wraps the callback-based ImageUploader in a coroutine. Both file helpers report failure by
 * returning an empty string instead of throwing.
 */
package com.jaltabex.lxy.story.publish

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.jaltabex.lxy.api.generate.all.api.bff.storyTopic.ApiQueryStoryTopics
import com.jaltabex.lxy.api.story.apiRecommendStoryTopics
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.fileupload.dao.UploadResultVo
import com.jaltabex.lxy.story.data.StoryTopicBean
import com.jaltabex.lxy.story.publish.edit.WordsColorsEnum
import com.jaltabex.lxy.story.publish.edit.WordsFontEnum
import com.jaltabex.tk.kernel.core.ioGet
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import unnamed.ImageUploader

/**
 * forceFriend only sets the starting visibility: true starts liveDataOpenStatus at 0 (friends),
 * false starts it at 1 (public).
 */
class StoryPublishViewModel(forceFriend: Boolean) : ViewModel() {

    // 底部功能菜单
    val liveDataShowMuteMenu = MutableLiveData(false)
    val liveDataShowWordsMenu = MutableLiveData(false)
    val liveDataShowEditTopic = MutableLiveData(false)

    // 文字菜单
    val liveDataWordsColorMenuSelected = MutableLiveData(false)
    val liveDataWordsFontMenuSelected = MutableLiveData(false)
    val liveDataWordsBgMenuSelected = MutableLiveData(false)

    // 动态视频
    val liveDataIsMute = MutableLiveData(false)
    var storyContent: String = ""

    val liveDataWordsCurrentColor = MutableLiveData(WordsColorsEnum.Color1)
    /**
     * Unlike its neighbours this has no initial value, so observers see null until a background
     * colour is chosen.
     */
    val liveDataWordsCurrentBackgroundColor = MutableLiveData<WordsColorsEnum>()
    val liveDataWordsCurrentFont = MutableLiveData(WordsFontEnum.FontDefault)
    val liveDataWordsCurrentWords = MutableLiveData("")

    //公开还是朋友可见 1 公开，0朋友可见
    val liveDataOpenStatus = MutableLiveData (if (!forceFriend) 1 else 0)

    //选择的话题
    val liveDataCurrentTopic = MutableLiveData("")

    /**
     * Every call writes to the same imageCropPath, so each call replaces the file from the
     * previous one; the path is returned on success and an empty string after any IOException.
     */
    suspend fun bitmapToFile(bm: Bitmap) :String{
        try {
            val targetPath = appManager.fileDir.imageCropPath

            withContext(Dispatchers.IO) {
                val f = File(targetPath)
                // Deleting and recreating the file means no bytes from an older, longer image
                // remain after the new PNG is written.
                if (f.exists()) {
                    f.delete()
                }
                f.createNewFile()
                val out = BufferedOutputStream(FileOutputStream(f))
                try {
                    val written = bm.compress(
                        Bitmap.CompressFormat.PNG, 100,
                        out
                    )
                    out.flush()
                    // A false result from compress becomes an IOException, so the outer catch
                    // returns an empty string rather than the path of an incomplete file.
                    if (!written) throw IOException("PNG compression did not complete")
                } finally {
                    // Closing in finally releases the file handle even when compress throws or
                    // reports failure.
                    out.close()
                }
            }
            return targetPath
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return ""
    }

    //话题列表
    suspend fun loadRecommendTopicList() :List<StoryTopicBean>{
        var list = mutableListOf<StoryTopicBean>()
        val gateway = appManager.network.gateway
        val api = apiRecommendStoryTopics()
        val response = ioGet { gateway.request(api, ApiQueryStoryTopics.Response.Data::class) }
        // A null storyTopics gives an empty list; otherwise each topic is copied field by field in
        // server order.
        response.model.storyTopics?.apply {
            forEach {
                list.add(StoryTopicBean(it.id, it.topicText, it.bannerUrl, it.activityUrl, it.isActivity))
            }
        }
        return list
    }


    // return url
    suspend fun uploadImg(filePath:String) :String?{
        var imgUrl: String? = null
        withContext(Dispatchers.IO) {
            try {
                // Suspends until the uploader calls back: onSuccess resumes with the first file's
                // URL, and onFailed resumes with the exception, which the catch below turns into
                // an empty string.
                imgUrl = suspendCancellableCoroutine<String> { continuation ->
                    ImageUploader(mutableListOf(filePath),
                        object : ImageUploader.UploadCallback {
                            override fun onItemSuccess(fileBean: UploadResultVo) {
                            }

                            override fun onSuccess(fileList: ArrayList<UploadResultVo>) {
                                continuation.resumeWith(Result.success(fileList[0].url))
                            }

                            override fun onFailed(e: java.lang.Exception) {
                                continuation.resumeWith(Result.failure(e))
                            }

                            override fun onProgress(progress: Int, max: Int) {
                            }

                        }, false, 0, null
                    ).apply{
                        setMode(2)
                        start()
                    }
                }
            } catch (e:Exception) {
                e.printStackTrace()
                // Cancellation is also an Exception, so a cancelled upload returns an empty string
                // here as well.
                imgUrl = ""
            }
        }
        return imgUrl
    }
}
