/*
 * Publishes a post from picked media in stages. publish sets an isPublishing flag in the state
 * flow, then takes one of two paths: it uploads all images, or it uploads a video's thumbnail and
 * then the video itself. It then submits the uploaded URLs with the text to the publish API. A
 * failure at any stage clears the flag and sends a PublishError through the buffered event
 * channel; a created post sends PublishSuccess. The three uploader fields hold whichever upload is
 * running so onCleared can cancel it, and each callback nulls its field once it finishes.
 */
package com.jaltabex.lxy.stroll.publish

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollPostPublish
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.StrollMediaItem
import com.jaltabex.lxy.api.stroll.apiStrollPostPublish
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.fileupload.dao.UploadResultVo
import com.jaltabex.lxy.mediapick.MediaItem
import com.jaltabex.lxy.mediapick.VideoCompressListener
import com.jaltabex.lxy.stroll.profile.model.PostType
import com.jaltabex.lxy.stroll.publish.model.StrollPublishResult
import com.jaltabex.tk.kernel.core.ioGet
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import unnamed.BitmapSaver
import unnamed.ImageUploader

class StrollPublishViewModel : ViewModel() {

  companion object {
    private const val TAG = "StrollPublishViewModel"
  }

  /**
   * Display dimensions recorded for each image before upload, so they can be matched to upload
   * results by list index.
   */
  data class ImageUploadMeta(
    val width: Int,
    val height: Int,
  )

  /**
   * 发布页状态。
   */
  private val _state = MutableStateFlow(StrollPublishState())
  /**
   * Read-only view of the page state; only this class changes it, always through _state.update.
   */
  val state: StateFlow<StrollPublishState> = _state.asStateFlow()

  /**
   * 发布页事件。
   */
  private val _event = Channel<StrollPublishEvent>(Channel.BUFFERED)
  /**
   * Because of receiveAsFlow, each event goes to a single collector once; events sent while nobody
   * collects wait in the buffer.
   */
  val event: Flow<StrollPublishEvent> = _event.receiveAsFlow()

  /**
   * 图片上传器。
   */
  private var imageUploader: ImageUploader? = null
  /**
   * Hold the in-flight uploads of the video path; each is set just before upload() and nulled when
   * its callback finishes.
   */
  private var videoThumbnailUploader: ImageUploader? = null
  private var videoUploader: ImageUploader? = null

  /**
   * Swaps the raw bounds when BitmapSaver.isRotated reports true, so a 4000x3000 file flagged as
   * rotated yields width 3000 and height 4000.
   */
  private fun buildImageUploadMeta(filePath: String): ImageUploadMeta {
    val wh = getImageWidthHeight(filePath)
    val isRotated = BitmapSaver.isRotated(filePath)
    val finalWidth = if (isRotated) wh[1] else wh[0]
    val finalHeight = if (isRotated) wh[0] else wh[1]
    return ImageUploadMeta(width = finalWidth, height = finalHeight)
  }

  /**
   * Stops any upload still running when the ViewModel is cleared; fields already nulled by
   * finished callbacks are skipped.
   */
  public override fun onCleared() {
    super.onCleared()
    imageUploader?.cancel()
    videoThumbnailUploader?.cancel()
    videoUploader?.cancel()
  }

  fun publish(content: String, mediaList: List<MediaItem>, aigc: Int = 0) {
    // Ignores repeat calls while a publish runs; the flag is set synchronously before any async
    // work, so a second tap on the same thread sees it.
    if (_state.value.isPublishing) return
    _state.update { it.copy(isPublishing = true) }

    // With an empty list the flag is set and cleared at once; the error is sent from a coroutine,
    // so it can arrive after the state change.
    if (mediaList.isEmpty()) {
      viewModelScope.launch {
        _event.send(StrollPublishEvent.PublishError("请添加图片/视频后发布"))
      }
      _state.update { it.copy(isPublishing = false) }
      return
    }

    // Only the first item's mimeType decides the path: a value of 1 takes the video path, which
    // uses just that item, and any other value treats the whole list as images.
    val firstMediaType = mediaList.first().mimeType
    if (firstMediaType == 1) {
      publishVideo(content, mediaList, aigc)
    } else {
      publishImages(content, mediaList, aigc)
    }
  }

  /**
   * 发布图片到服务器。
   */
  private fun publishImages(content: String, mediaList: List<MediaItem>, aigc: Int) {
    val fileList = ArrayList<String>()
    val metaList = ArrayList<ImageUploadMeta>()
    // The first missing file aborts the whole publish before any upload starts; the return leaves
    // publishImages, not just the lambda.
    mediaList.forEach { item ->
      val filePath = item.fileFullPath
      val file = File(filePath)
      if (!file.exists()) {
        android.util.Log.e("StrollPublishViewModel", "图片文件不存在: $filePath")
        _state.update { it.copy(isPublishing = false) }
        viewModelScope.launch {
          _event.send(StrollPublishEvent.PublishError("文件不存在"))
        }
        return
      }
      fileList.add(filePath)
      // metaList is kept parallel to fileList, one entry per path in the same order.
      metaList.add(buildImageUploadMeta(filePath))
    }

    val uploader = ImageUploader(
      fileList,
      object : ImageUploader.UploadCallback {
        override fun onItemSuccess(vo: UploadResultVo) {}

        override fun onSuccess(vos: ArrayList<UploadResultVo>) {
          val imageUrlList = ArrayList<StrollMediaItem>()
          // Pairs results with metadata by index, so the second upload result gets the second
          // image's width and height; this relies on vos following fileList order.
          for (i in vos.indices) {
            val vo = vos[i]
            val meta = metaList[i]
            val mediaItem = StrollMediaItem()
            mediaItem.mediaType = 1
            mediaItem.imageUrl = vo.url
            mediaItem.width = meta.width
            mediaItem.height = meta.height
            mediaItem.videoDuration = 0L
            imageUrlList.add(mediaItem)
          }
          // Cleared before the server request so onCleared no longer cancels an uploader that has
          // finished.
          imageUploader = null
          publishToServer(
            content = content,
            mediaList = imageUrlList,
            aigc = aigc,
          )
        }

        override fun onFailed(ex: Exception) {
          android.util.Log.e("StrollPublishViewModel", "上传图片失败: ${ex.message}")
          imageUploader = null
          _state.update { it.copy(isPublishing = false) }
          viewModelScope.launch {
            _event.send(StrollPublishEvent.PublishError("上传图片失败"))
          }
        }

        override fun onProgress(current: Int, total: Int) {}
      },
      true,
      0,
    )
    // Stored before upload() starts so onCleared can cancel it while it runs.
    imageUploader = uploader
    uploader.setMaxCount(6)
    uploader.upload()
  }

  /**
   * 发布视频：先上传缩略图，再上传视频，成功后发布。
   */
  private fun publishVideo(content: String, mediaList: List<MediaItem>, aigc: Int) {
    val videoItem = mediaList.first()
    // Uses localPath when it is non-blank, else fileFullPath; if both are missing the empty path
    // fails the exists check below.
    val videoPath = videoItem.localPath?.takeIf { it.isNotBlank() } ?: videoItem.fileFullPath ?: ""
    if (!File(videoPath).exists()) {
      android.util.Log.e("StrollPublishViewModel", "视频文件不存在: $videoPath")
      _state.update { it.copy(isPublishing = false) }
      viewModelScope.launch {
        _event.send(StrollPublishEvent.PublishError("视频文件不存在"))
      }
      return
    }

    val fallbackThumbPath = videoItem.localThumbPath
    // Prefers a frame freshly extracted from the video and falls back to the picker's
    // localThumbPath only when extraction returns null.
    val thumbPath = getVideoThumbnail(videoPath) ?: fallbackThumbPath
    if (thumbPath.isNullOrBlank()) {
      android.util.Log.e("StrollPublishViewModel", "视频缩略图路径为空")
      _state.update { it.copy(isPublishing = false) }
      viewModelScope.launch {
        _event.send(StrollPublishEvent.PublishError("视频缩略图不存在"))
      }
      return
    }
    if (!File(thumbPath).exists()) {
      android.util.Log.e("StrollPublishViewModel", "缩略图文件不存在: $thumbPath")
      _state.update { it.copy(isPublishing = false) }
      viewModelScope.launch {
        _event.send(StrollPublishEvent.PublishError("视频缩略图不存在"))
      }
      return
    }

    // The thumbnail's dimensions, not the video's, become the post's width and height for video
    // posts.
    val thumbWh = getImageWidthHeight(thumbPath)
    val thumbWidth = thumbWh[0]
    val thumbHeight = thumbWh[1]

    val thumbUploader = ImageUploader(
      arrayListOf(thumbPath),
      object : ImageUploader.UploadCallback {
        override fun onItemSuccess(vo: UploadResultVo) {}

        override fun onSuccess(vos: ArrayList<UploadResultVo>) {
          // An empty result list is treated as a thumbnail failure.
          val thumbVo = vos.firstOrNull()
          if (thumbVo == null) {
            videoThumbnailUploader = null
            _state.update { it.copy(isPublishing = false) }
            viewModelScope.launch {
              _event.send(StrollPublishEvent.PublishError("上传缩略图失败"))
            }
            return
          }
          videoThumbnailUploader = null
          // The video upload starts only after the thumbnail succeeds, so the thumbnail URL is
          // ready for the media item.
          uploadVideoFile(
            content = content,
            videoItem = videoItem,
            videoPath = videoPath,
            thumbVo = thumbVo,
            thumbWidth = thumbWidth,
            thumbHeight = thumbHeight,
            aigc = aigc,
          )
        }

        override fun onFailed(ex: Exception) {
          android.util.Log.e("StrollPublishViewModel", "上传缩略图失败: ${ex.message}")
          videoThumbnailUploader = null
          _state.update { it.copy(isPublishing = false) }
          viewModelScope.launch {
            _event.send(StrollPublishEvent.PublishError("上传缩略图失败"))
          }
        }

        override fun onProgress(current: Int, total: Int) {}
      },
      true,
      0,
    )
    videoThumbnailUploader = thumbUploader
    thumbUploader.setMaxCount(6)
    thumbUploader.upload()
  }

  /**
   * 上传压缩后的视频并在成功后提交发布。
   */
  private fun uploadVideoFile(
    content: String,
    videoItem: MediaItem,
    videoPath: String,
    thumbVo: UploadResultVo,
    thumbWidth: Int,
    thumbHeight: Int,
    aigc: Int
  ) {
    val videoFile = File(videoPath)
    // Checks again that the file exists, since it could be removed while the thumbnail was
    // uploading.
    if (!videoFile.exists()) {
      android.util.Log.e("StrollPublishViewModel", "视频文件不存在: $videoPath")
      _state.update { it.copy(isPublishing = false) }
      viewModelScope.launch {
        _event.send(StrollPublishEvent.PublishError("视频文件不存在"))
      }
      return
    }
    val videoUploader = ImageUploader(
      arrayListOf(videoPath),
      object : ImageUploader.UploadCallback {
        override fun onItemSuccess(vo: UploadResultVo) {}

        override fun onSuccess(vos: ArrayList<UploadResultVo>) {
          val videoVo = vos.firstOrNull()
          if (videoVo == null) {
            this@StrollPublishViewModel.videoUploader = null
            _state.update { it.copy(isPublishing = false) }
            viewModelScope.launch {
              _event.send(StrollPublishEvent.PublishError("上传视频失败"))
            }
            return
          }

          // A video post carries a single item: mediaType 2, the thumbnail URL as imageUrl, the
          // thumbnail's dimensions, and the picker's playLength as its duration.
          val mediaItem = StrollMediaItem().apply {
            mediaType = 2
            imageUrl = thumbVo.url
            videoUrl = videoVo.url
            width = thumbWidth
            height = thumbHeight
            videoDuration = videoItem.playLength
          }

          this@StrollPublishViewModel.videoUploader = null

          publishToServer(
            content = content,
            mediaList = listOf(mediaItem),
            aigc = aigc,
          )
        }

        override fun onFailed(ex: Exception) {
          android.util.Log.e("StrollPublishViewModel", "上传视频失败: ${ex.message}")
          this@StrollPublishViewModel.videoUploader = null
          _state.update { it.copy(isPublishing = false) }
          viewModelScope.launch {
            _event.send(StrollPublishEvent.PublishError("上传视频失败"))
          }
        }

        override fun onProgress(current: Int, total: Int) {}
      },
      true,
      2,
      object : VideoCompressListener {
        // A compression failure clears the flag and reports an error; a success is only logged
        // here.
        override fun onCompressFinished(isSuccess: Boolean, code: Int, desFilePath: String?) {
          if (!isSuccess) {
            android.util.Log.e("StrollPublishViewModel", "视频压缩失败: error=$code")
            this@StrollPublishViewModel.videoUploader = null
            _state.update { it.copy(isPublishing = false) }
            viewModelScope.launch {
              _event.send(StrollPublishEvent.PublishError("视频压缩失败"))
            }
          } else {
            android.util.Log.i("StrollPublishViewModel", "视频压缩成功: $desFilePath")
          }
        }

        override fun onCompressPercentChanged(percent: Int) {}
      }
    )
    this@StrollPublishViewModel.videoUploader = videoUploader
    videoUploader.setMaxCount(6)
    videoUploader.upload()
  }

  /**
   * 提交发布请求到服务器。
   */
  private fun publishToServer(
    content: String,
    mediaList: List<StrollMediaItem>,
    aigc: Int
  ) {
    // Runs in viewModelScope, so the request is cancelled along with the ViewModel; the network
    // call itself is wrapped in ioGet.
    viewModelScope.launch {
      runCatching {
        // The post type sent is the first item's mediaType, which defaults to 1 when the list is
        // empty.
        val api = apiStrollPostPublish(
          mediaList.firstOrNull()?.mediaType ?: 1,
          content,
          mediaList,
          aigc,
        )
        val gateway = appManager.network.gateway
        ioGet {
          gateway.request(
            api,
            ApiStrollPostPublish.Response.Data::class,
          )
        }.model
      }.onSuccess { data ->
        _state.update { it.copy(isPublishing = false) }
        // A successful response without a post is still reported as an error.
        val post = data.post
        if (post != null) {
          // The cover is the first media item's imageUrl, or an empty string if there is none; a
          // post type of 2 maps to VIDEO and any other value maps to IMAGE.
          val coverUrl = post.mediaList?.firstOrNull()?.imageUrl ?: ""
          val postType = if (post.type == 2) PostType.VIDEO else PostType.IMAGE
          val result = StrollPublishResult(
            post.postId.toString(),
            coverUrl,
            postType,
            0,
          )
          _event.send(StrollPublishEvent.PublishSuccess(result))
        } else {
          _event.send(StrollPublishEvent.PublishError("发布失败"))
        }
      }.onFailure { err ->
        android.util.Log.e("StrollPublishViewModel", "发布失败: ${err.message}")
        _state.update { it.copy(isPublishing = false) }
        // Shows the exception's message to the user and falls back to a generic message when that
        // message is null.
        _event.send(StrollPublishEvent.PublishError(err.message ?: "发布失败"))
      }
    }
  }

  /**
   * With inJustDecodeBounds, only the header is read and no bitmap is allocated; if decoding
   * fails, BitmapFactory leaves both values at -1.
   */
  private fun getImageWidthHeight(path: String): IntArray {
    val options = BitmapFactory.Options()
    options.inJustDecodeBounds = true
    BitmapFactory.decodeFile(path, options)

    return intArrayOf(options.outWidth, options.outHeight)
  }

  /**
   * 获取视频第一帧的缩略图地址。
   */
  fun getVideoThumbnail(path: String): String? = runCatching {
    // The retriever is released in finally whether or not frame extraction throws; any exception
    // falls through to the outer runCatching, which yields null.
    val retriever = MediaMetadataRetriever()
    val bitmap: Bitmap? = try {
      retriever.setDataSource(path)
      retriever.getFrameAtTime(0L)
    } finally {
      retriever.release()
    }
    // The file is named after the current time in milliseconds in app storage, and any existing
    // file with that name is deleted first.
    val name = Global.appManager.fileDir.storagePath + File.separator + System.currentTimeMillis() + ".thumbnail"
    val thumbnailFile = File(name)
    if (thumbnailFile.exists()) {
      thumbnailFile.delete()
    }
    if (bitmap == null) return@runCatching null
    // The inner runCatching makes a failed write return null instead of a path; frames are saved
    // as JPEG at quality 70.
    runCatching {
      FileOutputStream(thumbnailFile).use { fos ->
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos)
        fos.flush()
      }
      thumbnailFile.absolutePath
    }.getOrNull()
  }.getOrNull()
}
