/*
 * Saves an image loaded through ImageLoadHelper into a gallery folder, optionally stamping a
 * watermark on it. save first checks whether the target folder lies on shared storage outside the
 * app's own directories and, if so, asks for write permission. saveImage then loads the image,
 * picks a type tag from the drawable class, creates a timestamped target file and hands the loaded
 * source file to asyncSaveImage. asyncSaveImage either copies the file unchanged or sends it to
 * the JPG, GIF or WebP watermark path; the GIF and WebP paths decode every frame, watermark and
 * scale it, and re-encode the frames as an animated GIF. Outcomes reach ImageDownloadCallback on
 * the main dispatcher, and a saved file is passed to MediaScanner.scanFile when addToGallery
 * returns true.
 */
package com.jaltabex.lxy.gallery.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Environment
import androidx.appcompat.app.AppCompatActivity
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.gifdecoder.StandardGifDecoder
import com.bumptech.glide.gifencoder.AnimatedGifEncoder
import com.bumptech.glide.integration.webp.WebpImage
import com.bumptech.glide.integration.webp.decoder.WebpDecoder
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpFrameLoader
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.gif.GifBitmapProvider
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.gallery.browser.gif.GIFMetadataParser
import com.jaltabex.lxy.permission2.PermissionCallback
import com.jaltabex.lxy.permission2.PermissionRequest
import com.jaltabex.lxy.permission2.PermissionType
import com.jaltabex.lxy.permission2.PermissionUsage
import com.jaltabex.media.photoview.ImageLoadHelper
import com.jaltabex.media.photoview.OnLoadBigImageListener
import com.jaltabex.media.photoview.WatermarkBitmapDownloadTransformation
import com.jaltabex.tk.kernel.core.GLOBAL_IO_SCOPE
import com.jaltabex.tk.kernel.jvm.whenTrue
import java.io.File
import java.io.FileInputStream
import java.nio.ByteBuffer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.BitmapSaver
import unnamed.ExifReader
import unnamed.FileCopier
import unnamed.ImageLoader2
import unnamed.MediaScanner
import unnamed.UriPathResolver

object ImageDownloader {
    /**
     * Type tags set in onLoadImageSuccess; they select the save path in asyncSaveImage and the
     * file suffix in getImageDownloadSuffix.
     */
    private var IMAGE_TYPE_JPG = "jpg"
    private var IMAGE_TYPE_WEBP = "webp"
    private var IMAGE_TYPE_GIF = "gif"

    /**
     * Animated WebP gets a gif suffix because saveWebpWithWatermark re-encodes it with
     * AnimatedGifEncoder; every other tag, jpg included, maps to jpg.
     */
    private fun getImageDownloadSuffix(type: String): String {
        return when (type) {
            IMAGE_TYPE_WEBP, IMAGE_TYPE_GIF -> "gif"
            else -> "jpg"
        }
    }

    /**
     * Returns false when the source is missing. Without a watermark the bytes are copied as they
     * are, whatever the type. With one, the type tag picks the re-encoding path, and an unknown
     * tag falls back to a plain copy.
     */
    private suspend fun asyncSaveImage(
        context: Context,
        imageDownloadType: String,
        source: File,
        target: File,
        waterMark: Drawable?
    ): Boolean {
        if (!source.exists()) {
            return false
        }
        if (waterMark != null) {
            return when (imageDownloadType) {
                IMAGE_TYPE_JPG -> {
                    saveJpgWithWatermark(context, source, target, waterMark)
                }
                IMAGE_TYPE_GIF -> {
                    saveGifWithWatermark(context, source, target, waterMark)
                }
                IMAGE_TYPE_WEBP -> {
                    saveWebpWithWatermark(context, source, target, waterMark)
                }
                else -> {
                    FileCopier.copy(source, target)
                }
            }
        } else {
            return FileCopier.copy(source, target)
        }
    }

    /**
     * Decodes the file as mutable, scales it so it is at least minWidth wide with the same aspect
     * ratio, applies the watermark transform, and passes the result to BitmapSaver.save with 100.
     * Example: a 320x240 source gives targetWidth 480 and targetHeight 480*240/320 = 360.
     */
    private suspend fun saveJpgWithWatermark(
        context: Context,
        source: File,
        target: File,
        waterMark: Drawable?,
        minWidth: Int = 480
    ): Boolean {
        return withContext(Dispatchers.IO) {
            val bitmapPool = Glide.get(context).bitmapPool
            val path = source.path
            val option = BitmapFactory.Options().apply {
                inMutable = true
            }
            val bitmap = BitmapFactory.decodeFile(path, option)
            val width = bitmap.width
            // Narrower images are scaled up to minWidth; wider ones keep their own width, so no
            // image is shrunk here.
            val targetWidth = if (width < minWidth) {
                minWidth
            } else {
                width
            }
            val height = bitmap.height
            // Integer division truncates: a 300x201 source scaled to width 480 gives 480*201/300 =
            // 321.6, stored as 321.
            val targetHeight = targetWidth * height / width
            val transformation =
                WatermarkBitmapDownloadTransformation(waterMark)
            val resultBitmap =
                transformation.transform(bitmapPool, bitmap, targetWidth, targetHeight)
            val result = BitmapSaver.save(resultBitmap, 100, target)
            // Both bitmaps are recycled only after BitmapSaver.save has been given resultBitmap,
            // so the saved result does not depend on this cleanup.
            bitmap.recycle()
            resultBitmap.recycle()

            // Any failure while copying EXIF is swallowed by runCatching and leaves result
            // unchanged. Only the user comment tag is carried over, and only when it is non-empty.
            runCatching {
                //复制源文件的exif字段至新的文件中
                val sourceExif = ExifReader.read(context, source.path)
                if (sourceExif != null) {
                    val userComment = sourceExif.getAttribute(ExifInterface.TAG_USER_COMMENT)
                    if (userComment?.isNotEmpty() == true) {
                        val targetExif = ExifInterface(target.path)
                        targetExif.setAttribute(ExifInterface.TAG_USER_COMMENT, userComment)
                        targetExif.saveAttributes()
                    }
                }
            }
            result
        }
    }

    /**
     * Parses the GIF with GIFMetadataParser, feeds the parser's header and data into a
     * StandardGifDecoder backed by Glide's bitmap and array pools, and re-encodes the watermarked
     * frames with the frame rate and loop count from the metadata. A null context or any exception
     * yields false.
     */
    private suspend fun saveGifWithWatermark(
        context: Context?,
        source: File,
        target: File,
        waterMark: Drawable?,
        minWidth: Int = 480
    ): Boolean {
        return withContext(Dispatchers.IO) {
            if (context != null) {
                try {
                    val result: Boolean
                    val parser = GIFMetadataParser()
                    val metadata = parser.parse(source)
                    val glide = Glide.get(context)
                    val bitmapPool = glide.bitmapPool
                    val arrayPool = glide.arrayPool
                    val provider = GifBitmapProvider(bitmapPool, arrayPool)
                    val decoder = StandardGifDecoder(provider).apply {
                        setData(parser.gifHeader, parser.gifData)
                    }
                    val width = metadata.width
                    val targetWidth = if (width < minWidth) {
                        minWidth
                    } else {
                        width
                    }
                    val height = metadata.height
                    // Same scaling rule as the JPG path, with the height scaled by integer
                    // division.
                    val targetHeight: Int = targetWidth * height / metadata.width
                    val frames = decode(decoder, bitmapPool, targetWidth, targetHeight, waterMark)
                    // Size, frame rate and repeat are set before start, which begins output at
                    // target.path; finish then completes the file.
                    val encoder = AnimatedGifEncoder().apply {
                        setSize(targetWidth, targetHeight)
                        setFrameRate(metadata.frameRate)
                        setRepeat(metadata.loopCount)
                        start(target.path)
                    }
                    // All frames are decoded and held in memory before the first one is written.
                    for (bitmap in frames) {
                        encoder.addFrame(bitmap)
                    }
                    encoder.finish()
                    result = true
                    result
                } catch (e: Exception) {
                    e.printStackTrace()
                    false
                }
            } else {
                false
            }
        }
    }

    /**
     * Reads the whole file into memory and builds both a WebpImage and a WebpDecoder over the same
     * bytes, using Glide's pools and the frame cache strategy read from a fresh Options. It
     * returns true only when the whole block finishes; any exception, including one from
     * WebpImage.create, yields false.
     */
    private suspend fun saveWebpWithWatermark(
        context: Context,
        source: File,
        target: File,
        waterMark: Drawable?,
        minWidth: Int = 480
    ): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                FileInputStream(source).use { inputStream ->
                    val bytes = inputStream.readBytes()
                    val options = Options()
                    // A fresh Options holds no values, so this lookup yields the option's default.
                    val strategy = options[WebpFrameLoader.FRAME_CACHE_STRATEGY]
                    val glide = ImageLoader2.getGlide(context)
                    val bitmapPool = glide.bitmapPool
                    val arrayPool = glide.arrayPool
                    val provider = GifBitmapProvider(bitmapPool, arrayPool)
                    val webpImage = WebpImage.create(bytes)
                    try {
                    val byteBuffer = ByteBuffer.wrap(bytes)
                    // A sample size of 1 decodes frames at full size; scaling to the target size
                    // is left to the watermark transform.
                    val decoder = WebpDecoder(provider, webpImage, byteBuffer, 1, strategy)
                    val width = webpImage.width
                    val targetWidth = if (width < minWidth) {
                        minWidth
                    } else {
                        width
                    }
                    val height = webpImage.height
                    // Height follows the same truncating formula as the other paths, using the
                    // WebP canvas size.
                    val targetHeight: Int = targetWidth * height / webpImage.width
                    val frames = decode(decoder, bitmapPool, targetWidth, targetHeight, waterMark)
                    val encoder = AnimatedGifEncoder().apply {
                        setSize(targetWidth, targetHeight)
                        // The total duration is spread evenly over the frames. For example, 1000 ms
                        // over 10 frames gives 10 frames per second. Per-frame delays are not kept.
                        setFrameRate((1000f * decoder.frameCount / webpImage.duration))
                        setRepeat(webpImage.loopCount)
                        start(target.path)
                    }
                    for (bitmap in frames) {
                        encoder.addFrame(bitmap)
                    }
                    encoder.finish()
                    } finally {
                        // dispose runs on every path.
                        webpImage.dispose()
                    }
                }
                true
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }
    }

    /**
     * Walks the frames in order: advance moves to the next frame and nextFrame renders it. Each
     * rendered frame gets its own watermark transform at the target size; frames that render to
     * null are skipped, so the list can be shorter than frameCount.
     */
    private fun decode(
        decoder: WebpDecoder,
        bitmapPool: BitmapPool,
        targetWidth: Int,
        targetHeight: Int,
        waterMark: Drawable?
    ): MutableList<Bitmap> {
        val frames = mutableListOf<Bitmap>()
        for (i in 0 until decoder.frameCount) {
            decoder.advance()
            val frame = decoder.nextFrame
            val bmp = if (frame != null) {
                val transformation =
                    WatermarkBitmapDownloadTransformation(waterMark)
                transformation.transform(bitmapPool, frame, targetWidth, targetHeight)
            } else {
                null
            }
            if (bmp != null) {
                frames.add(bmp)
            }
        }
        return frames
    }

    /**
     * Same frame loop as the WebP overload, run on a StandardGifDecoder.
     */
    private fun decode(
        decoder: StandardGifDecoder,
        bitmapPool: BitmapPool,
        targetWidth: Int,
        targetHeight: Int,
        waterMark: Drawable?
    ): MutableList<Bitmap> {
        val frames = mutableListOf<Bitmap>()
        for (i in 0 until decoder.frameCount) {
            decoder.advance()
            val frame = decoder.nextFrame
            val bmp = if (frame != null) {
                val transformation =
                    WatermarkBitmapDownloadTransformation(waterMark)
                transformation.transform(bitmapPool, frame, targetWidth, targetHeight)
            } else {
                null
            }
            if (bmp != null) {
                frames.add(bmp)
            }
        }
        return frames
    }

    /**
     * Loads the source URL through ImageLoadHelper, bound to lifecycleOwner, and starts the save
     * from onLoadImageSuccess on scope. bigImagePath and imageDownloadType are locals captured by
     * the listener and set there before the coroutine reads them.
     */
    private fun saveImage(
        context: Context,
        scope: CoroutineScope = GLOBAL_IO_SCOPE,
        lifecycleOwner: LifecycleOwner,
        delegate: ImageDownloadDelegate
    ) {
        var bigImagePath: String = ""
        // Stays jpg unless the loaded drawable turns out to be a GIF or a multi-frame WebP.
        var imageDownloadType = IMAGE_TYPE_JPG
        delegate.downloadCallback?.onDownloadStart()
        ImageLoadHelper.loadImage(
            context,
            delegate.sourceImageUrl,
            object : OnLoadBigImageListener {
                override fun onLoadImageFailed(e: GlideException?) {
                    delegate.downloadCallback?.onDownloadError(e?.message ?: "")
                }

                override fun onLoadImageSuccess(drawable: Drawable, filePath: String) {
                    bigImagePath = filePath
                    if (drawable is GifDrawable) {
                        imageDownloadType = IMAGE_TYPE_GIF
                    }
                    // Only multi-frame WebP counts as animated; a single-frame WebP keeps the jpg
                    // tag and is saved as a still image.
                    if (drawable is WebpDrawable && drawable.frameCount > 1) {
                        imageDownloadType = IMAGE_TYPE_WEBP
                    }

                    scope.launch {
                        //先保存图片到文件里面
                        withContext(Dispatchers.IO) {
                            try {
                                val targetDir = delegate.targetPath
                                // The name is targetDir plus the current millis plus the suffix,
                                // giving for example <dir>/<millis>.gif, so targetDir must end in
                                // a separator, as the default targetPath does.
                                val targetPath =
                                    targetDir + System.currentTimeMillis() + "." + getImageDownloadSuffix(
                                        imageDownloadType
                                    )
                                val fileManager = File(targetDir)
                                if (!fileManager.exists()) {
                                    fileManager.mkdirs()
                                }
                                val imageFile = File(targetPath)
                                // An existing file with that name is replaced by a new empty file,
                                // which the save then fills.
                                if (imageFile.exists()) {
                                    imageFile.delete()
                                }
                                imageFile.createNewFile()

                                withContext(Dispatchers.Main) {
                                    delegate.downloadCallback?.onDownloadStart()
                                }

                                if (bigImagePath.startsWith("file://")) {
                                    bigImagePath = UriPathResolver.resolve(
                                        context,
                                        Uri.parse(bigImagePath)
                                    ) ?: bigImagePath

                                }
                                // async followed at once by await runs the save in a child
                                // coroutine and waits for its Boolean before any callback is sent.
                                val result = async {
                                    asyncSaveImage(
                                        context,
                                        imageDownloadType,
                                        File(bigImagePath),
                                        imageFile,
                                        delegate.waterMark
                                    )
                                }.await()
                                if (result == true) {
                                    //扫描相册
                                    withContext(Dispatchers.Main) {
                                        delegate.downloadCallback?.onDownloadSuccess(imageFile)
                                        delegate.addToGallery()
                                            .whenTrue { MediaScanner.scanFile(imageFile.absolutePath) }
                                    }
                                } else {
                                    withContext(Dispatchers.Main) {
                                        delegate.downloadCallback?.onDownloadError("")
                                    }
                                }
                            } catch (e: Exception) {
                                withContext(Dispatchers.Main) {
                                    delegate.downloadCallback?.onDownloadError(
                                        e.message ?: ""
                                    )
                                }
                            }
                        }
                    }
                }
            },
            lifecycleOwner
        )
    }

    /**
     * Every callback has an empty default, so implementers override only the ones they need.
     * onDownloadStart is called before loading starts and again before the file is written.
     */
    interface ImageDownloadCallback {
        fun onDownloadError(msg: String) {}

        fun onDownloadStart() {}

        fun onDownloadSuccess(file: File) {}
    }

    /**
     * Only sourceImageUrl and downloadCallback have to be supplied. targetPath defaults to the
     * DCIM path from Global with a trailing separator, and a null waterMark means the loaded file
     * is copied unchanged.
     */
    interface ImageDownloadDelegate {
        fun addToGallery(): Boolean = true
        val targetPath: String
            get() {
                return Global.appManager.fileDir.kouxinDCIMPath + File.separator
            }

        val waterMark: Drawable? get() = null
        val sourceImageUrl: String

        val downloadCallback: ImageDownloadCallback?
    }

    /**
     * Returns true only for paths under the external storage root that are not inside the app's
     * own internal or external files and cache folders. The app folders are checked first because
     * the external ones sit under the storage root too. Example: a path under
     * getExternalFilesDir(null) gives false, a DCIM folder under the storage root gives true, and
     * any other path gives false.
     */
    fun Context.pathNeedsPermission(path: String): Boolean {
        val filesDir = filesDir.absolutePath
        val cacheDir = cacheDir.absolutePath
        val externalFilesDir = getExternalFilesDir(null)?.absolutePath
        val externalCacheDir = externalCacheDir?.absolutePath

        // listOfNotNull drops the external folders when they are unavailable and come back as
        // null.
        val appDirs = listOfNotNull(filesDir, cacheDir, externalFilesDir, externalCacheDir)

        return when {
            appDirs.any { path.startsWith(it) } -> {
                false
            }

            path.startsWith(Environment.getExternalStorageDirectory().absolutePath) -> {
                true
            }

            else -> {
                false
            }
        }
    }

    /**
     * Checks the path with the application context but passes the activity and its lifecycleScope
     * to saveImage, so the save coroutine is cancelled when the activity's lifecycle ends.
     */
    fun save(activity: AppCompatActivity, delegate: ImageDownloadDelegate) {
        val context = activity.applicationContext
        if (context.pathNeedsPermission(delegate.targetPath)) {
            PermissionRequest(activity)
                .permission(PermissionType.WRITE_SDCARD, PermissionUsage.MEDIA_SAVE)
                .request(object : PermissionCallback() {
                    override fun onDeny(
                        grantedList: List<String>,
                        deniedList: List<String>,
                        showDenyDialog: Boolean
                    ) {
                        // A denial runs the base handling first, then reports a fixed error
                        // message to the callback; nothing is saved.
                        super.onDeny(grantedList, deniedList, showDenyDialog)
                        delegate.downloadCallback?.onDownloadError("sdcard permission deny")
                    }

                    override fun onGranted() {
                        saveImage(
                            activity,
                            activity.lifecycleScope,
                            activity, delegate
                        )
                    }
                })
        } else {
            saveImage(
                activity,
                activity.lifecycleScope,
                activity,
                delegate
            )
        }
    }
}
