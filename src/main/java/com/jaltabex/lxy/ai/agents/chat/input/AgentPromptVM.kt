/*
 * Holds the state of the prompt-image panel as read-only `LiveData` backed by private mutable
 * fields: the selected picture, its aspect ratio, upload progress, upload-button enablement and
 * toast text. `uploadPic` shows the local file at once, then fills in the remote URL and size when
 * the upload succeeds. `clearPicItem` resets the state and cancels the upload. The upload button
 * is enabled only once both a remote URL and an aspect are known. Every update uses `postValue`,
 * so a read through `.value` may not yet see a pending post.
 */
package com.jaltabex.lxy.ai.agents.chat.input

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.jaltabex.lxy.ai.agents.bean.AgentPrompt
import com.jaltabex.lxy.ai.agents.bean.Media
import com.jaltabex.lxy.ai.agents.creator.createAgentsQiniuUploader
import com.jaltabex.lxy.fileupload.dao.UploadResultVo

import unnamed.ImageUploader

class AgentPromptVM : ViewModel(){

    enum class State {
        NORMAL, LOADING, DISMISS
    }

    private val _liveSelectedPicItem = MutableLiveData<Media?>()
    val liveSelectedPicItem : LiveData<Media?> = _liveSelectedPicItem

    private val _liveSelectedPicAspect = MutableLiveData<PicAspect>()
    val liveSelectedPicAspect : LiveData<PicAspect> = _liveSelectedPicAspect

    private val _liveUploadBtnEnable = MutableLiveData<Boolean>()
    val liveUploadBtnEnable : LiveData<Boolean> = _liveUploadBtnEnable

    private val _toast = MutableLiveData<String>()
    val liveToast : LiveData<String> = _toast

    /**
     * The in-flight upload, kept so a new upload or a clear can cancel it.
     */
    private var uploader:ImageUploader? = null

    enum class PicAspect(val value: String){
        SIZE_16_9("16:9"),
        SIZE_4_3("4:3"),
        SIZE_1_1("1:1"),
        SIZE_3_4("3:4"),
        SIZE_9_16("9:16");

        companion object {
            /**
             * "1:1" is not matched explicitly; it and any unknown string fall through to
             * `SIZE_1_1`.
             */
            fun convertPicAspect(size: String): PicAspect = when(size){
                SIZE_16_9.value -> SIZE_16_9
                SIZE_4_3.value -> SIZE_4_3
                SIZE_3_4.value -> SIZE_3_4
                SIZE_9_16.value -> SIZE_9_16
                else-> SIZE_1_1
            }
        }
    }

    private val _uploadProgress = MutableLiveData<Int>()
    val liveUploadProgress : LiveData<Int> = _uploadProgress


    fun clearPicItem() {
        _liveSelectedPicItem.postValue(null)
        _liveUploadBtnEnable.postValue(false)
        // -1 marks that no upload is running; `uploadPic` starts at 0.
        _uploadProgress.postValue(-1)
        uploader?.cancel()
    }


    fun init(prompt:AgentPrompt){
        selectPicAspect( PicAspect.convertPicAspect(prompt.imageScale))
    }

    fun selectPicAspect(size:PicAspect){
        _liveSelectedPicAspect.postValue(size)
        // Reads the last applied picture, so a picture posted just before this call may not count
        // yet.
        _liveUploadBtnEnable.postValue(_liveSelectedPicItem.value?.url != null)
    }


    fun uploadPic(filePath:String){
        _liveSelectedPicItem.postValue(Media(localUrl = filePath))
        _uploadProgress.postValue(0)
        uploader?.cancel()
        // Captured by the callback so that a superseded upload's result clears `uploader` only if
        // that upload is still the current one.
        var current: ImageUploader? = null

        val callback = object:ImageUploader.UploadCallback{
            override fun onFailed(ex: Exception) {
                if (uploader === current) uploader = null
                _toast.postValue("上传图片失败，请检查网络")
            }
            override fun onSuccess(vos: ArrayList<UploadResultVo>) {
                if (uploader === current) uploader = null
                _uploadProgress.postValue(100)
                // Only the first result is used, since the uploader is given a single path.
                val vo = vos[0]
                // If the picture was cleared meanwhile, the result is dropped.
                val oldItem = _liveSelectedPicItem.value?:return
                // 文件名需要匹配上
                if(oldItem?.localUrl == filePath){
                    val newItem = oldItem.copy(url = vo.url, thumbUrl = vo.thumbUrl ,localUrl = oldItem.localUrl, width = vo.width, height = vo.height )
                    _liveSelectedPicItem.postValue(newItem)
                    _liveUploadBtnEnable.postValue(_liveSelectedPicAspect.value != null)
                }
            }

            override fun onItemSuccess(vo: UploadResultVo) {
            }
            override fun onProgress(precent: Int, position: Int) {
                _uploadProgress.postValue(precent)
            }
        }
        // Failure to create or start the uploader shows the same toast as an upload failure;
        // progress stays at 0.
        try {
            current = createAgentsQiniuUploader(filePath, callback)
            uploader = current
            uploader?.start()
        } catch (th: Throwable) {
            _toast.postValue("上传图片失败，请检查网络")
        }
    }


}
