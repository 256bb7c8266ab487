/*
 * Shows one image page in a media browser, first as a cover and then as a full-size "big" image,
 * and saves that image with an optional download watermark. The cover-load callbacks and the end
 * of the shared-element transition each call checkAndLoadBigImage, which loads the big image once
 * and caches the outcome in the is*Loaded/is*Success fields, bigImageDrawable and bigImagePath. A
 * result that arrives before the transition ends is only stored, and a later call applies it.
 * Saving goes through saveImage, which writes the big file on the IO dispatcher either as a plain
 * copy or re-encoded with the watermark, depending on imageDownloadType.
 */
package com.jaltabex.lxy.gallery.browser

import com.jaltabex.lxy.uikit.widget.getDp
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.OneShotPreDrawListener
import androidx.exifinterface.media.ExifInterface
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
import com.jaltabex.lxy.gallary.R
import com.jaltabex.lxy.gallery.browser.base.MediaBaseFragment
import com.jaltabex.lxy.gallery.browser.gif.GIFMetadataParser
import com.jaltabex.lxy.gallery.browser.imp.IMediaSave
import com.jaltabex.lxy.gallery.browser.widget.MediaLoadingView
import com.jaltabex.lxy.permission2.PermissionCallback
import com.jaltabex.lxy.permission2.PermissionRequest
import com.jaltabex.lxy.permission2.PermissionType
import com.jaltabex.lxy.permission2.PermissionUsage
import com.jaltabex.media.photoview.ImageLoadHelper
import com.jaltabex.media.photoview.OnLoadBigImageListener
import com.jaltabex.media.photoview.PhotoView
import com.jaltabex.media.photoview.WatermarkBitmapDownloadTransformation
import com.jaltabex.tk.kernel.jvm.whenTrue
import java.io.File
import java.io.FileInputStream
import java.nio.ByteBuffer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.BitmapSaver
import unnamed.CustomToast
import unnamed.FileCopier
import unnamed.ClickGuard
import unnamed.ExifReader
import unnamed.ImageLoader2
import unnamed.MediaScanner
import unnamed.UriPathResolver

open class SimpleMediaImageFragment : MediaBaseFragment(), IMediaSave {

    /**
     * Layout inflated by onCreateView; it must contain the cover_view, watermark and loading ids,
     * because the lateinit views below are bound from them.
     */
    @LayoutRes
    open val mLayoutId: Int = R.layout.layout_fragment_simple_media_image
    private lateinit var coverView: PhotoView
    private lateinit var watermarkView: AppCompatImageView
    private lateinit var loading: MediaLoadingView

    /**
     * 大图的额path路径
     */
    private var bigImagePath = ""

    /**
     * Kept so that a later checkAndLoadBigImage call can pass the original failure to
     * onLoadBigImageFailed after the transition ends.
     */
    private var sourceLoadGlideException: GlideException? = null

    /**
     * 大图的Drawable
     */
    private var bigImageDrawable: Drawable? = null

    /**
     * 是否加载大图成功
     */
    private var isBigImageLoadSuccess = false

    /**
     * 是否正在Activity正在销毁
     */
    private var isFinishAfterTransition = false

    /**
     * 大图是否加载完成，无论结果如何，只需要决策一次
     */
    private var isBigImageLoaded = false

    /**
     * 是否禁用大图加载
     */
    private var disableLoadingBig = false

    /**
     * Starts as JPG and changes only in onLoadImageSuccess; it picks both the file suffix and the
     * watermark encoder used when saving.
     */
    private var imageDownloadType = IMAGE_TYPE_JPG

    override val coverImageView: PhotoView
        get() = coverView

    override val loadingView: MediaLoadingView
        get() = loading

    /**
     * Each zoom or pan of the photo view reports a new display rect, so the watermark overlay is
     * moved to stay pinned to the image's bottom-left corner.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        coverImageView.apply {
            setOnMatrixChangeListener {
                invalidateWatermark(it)
            }
        }
    }

    /**
     * Called only once a big-image outcome is known (setBigImage or onLoadBigImageFailed), so
     * zooming and taps become active only after that point.
     */
    open fun bindPhotoViewFunction(photoView: PhotoView){
        photoView.apply {
            isZoomable = true
            setOnScaleChangeListener { _, _, _ ->
                onScaleChanged(scale)
            }
            setOnPhotoTapListener { _, _, _ ->
                onSingleTap()
            }
            setOnOutsidePhotoTapListener {
                onSingleTap()
            }
            setOnLongClickListener {
                onLongTap()
                // Returning true consumes the long press, so onLongTap is the only reaction to it.
                return@setOnLongClickListener true
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val view  = inflater.inflate(mLayoutId, container, false)
        // These lateinit fields are set here, so any access before onCreateView throws;
        // currentCoverShareElement relies on that.
        coverView = view.findViewById(R.id.cover_view)
        watermarkView = view.findViewById(R.id.watermark)
        loading = view.findViewById(R.id.loading)
        return view
    }

    /**
     * A page that loses selection is zoomed back out, so it shows at normal scale when the user
     * returns to it.
     */
    override fun onPageChanged(isSelected: Boolean) {
        if(!isSelected){
            resetPhotoView()
        }
    }

    override fun currentCoverShareElement(): View? {
        return if (isAdded){
            // runCatching turns the exception thrown by a still-uninitialized lateinit coverView
            // into a null result.
            runCatching {
                coverImageView
            }.getOrNull()
        }else{
            null
        }
    }

    /**
     * The page can be drag-closed only after the enter transition ends and while the scale is at
     * most 1.05, which leaves a small tolerance for rounding around 1.0.
     */
    override fun dragCloseable(): Boolean{
        return isStartShareElementTransEnd && coverImageView.scale <= 1.05f
    }

    private fun resetPhotoView(){
        // Scales below 1.05 count as already reset; for example, 1.02 is left unchanged, while 1.5
        // is set to 1.0.
        if(coverImageView.scale < 1.05f){
            return
        }
        coverImageView.apply {
            scale = 1.0f
        }
    }

    /**
     * Animated WebP is re-encoded as GIF when watermarked (see saveWebpWithWatermark), so it gets
     * the gif suffix as well; everything else, including static WebP, is saved as jpg.
     */
    internal fun getImageDownloadSuffix(): String {
        return when(imageDownloadType) {
            IMAGE_TYPE_WEBP, IMAGE_TYPE_GIF -> "gif"
            else -> "jpg"
        }
    }

    /**
     * Saves to the app's storage image directory without a toast or gallery scan and reports the
     * result through onComplete. A fast repeated click returns without calling onComplete.
     */
    override fun saveToInternal(ignoreWatermark: Boolean, onComplete: (success: Boolean, path: String) -> Unit) {
        if(unnamed.ClickGuard.isFastClick()){
            return
        }
        if(!isBigImageLoadSuccess){
            onComplete.invoke(false, "")
            return
        }
        bigImagePath = if(bigImagePath.startsWith("file://")){
            UriPathResolver.resolve(context, Uri.parse(bigImagePath)) ?: bigImagePath
        }else{
            bigImagePath
        }
        saveImage(File(bigImagePath), path = Global.appManager.fileDir.storageImagePath,
            ignoreWatermark = ignoreWatermark, toast = false, addToGallery = false) { success, path ->
            onComplete.invoke(success, path)
        }
    }

    /**
     * Same guard and path resolution as saveToInternal, but the file goes to the public DCIM
     * location through a permission request.
     */
    override fun saveToLocal() {
        if(unnamed.ClickGuard.isFastClick()){
            return
        }
        if(!isBigImageLoadSuccess){
            toastSavePicError()
            return
        }
        bigImagePath = if(bigImagePath.startsWith("file://")){
            UriPathResolver.resolve(context, Uri.parse(bigImagePath)) ?: bigImagePath
        }else{
            bigImagePath
        }
        saveImageToSDCard(File(bigImagePath))
    }

    internal fun toastSavePicError(){
        CustomToast.makeBottomCharSequence(context, "图片保存失败,请稍后再试", Toast.LENGTH_SHORT).show()
    }

    /**
     * Only the granted branch does anything, and it saves with every default: DCIM path, toast
     * shown and gallery scan.
     */
    private fun saveImageToSDCard(originalFile: File) {
        PermissionRequest(this)
            .permission(PermissionType.WRITE_SDCARD, PermissionUsage.MEDIA_SAVE)
            .request(object : PermissionCallback() {
                override fun onGranted() {
                    saveImage(source = originalFile)
                }
            })
    }

    /**
     * The flag stops a big image that arrives late from replacing the cover during the exit
     * transition (see setBigImage).
     */
    override fun doOnFinishAfterTransition() {
        isFinishAfterTransition = true
        watermarkView.visibility = View.GONE

        //大图加载失败时，恢复封面图的透明度
        if(!isBigImageLoadSuccess){
            coverImageView.alpha = 1.0f
        }
    }

    fun disableLoadingBig(){
        disableLoadingBig = true
    }

    /**
     * Safe to call many times. After the first outcome is cached, each call just replays it: the
     * drawable on success, or the failure handler with the stored exception.
     */
    fun checkAndLoadBigImage() {
        if(disableLoadingBig){
            return
        }
        val media = media ?: return
        if(isBigImageLoaded){
            hideLoading()
            if(isBigImageLoadSuccess){
                setBigImage(bigImageDrawable, bigImagePath)
            }else{
                onLoadBigImageFailed(media.sourceUrl, sourceLoadGlideException)
            }
            return
        }
        showLoading()
        val context = this.context ?: return
        // An empty source URL counts as a finished, failed load, so it is never retried.
        if (TextUtils.isEmpty(media.sourceUrl)){
            hideLoading()
            isBigImageLoaded = true
            isBigImageLoadSuccess = false
            // Failure is shown only after the enter transition ends; otherwise
            // onStartShareElementTransitionEnd replays it through the cached branch above.
            if(isStartShareElementTransEnd){
                onLoadBigImageFailed(media.sourceUrl)
            }
        } else {
            ImageLoadHelper.loadImage(context, media.sourceUrl,  object : OnLoadBigImageListener {
                override fun onLoadImageFailed(e: GlideException?) {
                    hideLoading()
                    isBigImageLoaded = true
                    isBigImageLoadSuccess = false
                    sourceLoadGlideException = e
                    if(isStartShareElementTransEnd){
                        onLoadBigImageFailed(media.sourceUrl, e)
                    }
                }

                override fun onLoadImageSuccess(drawable: Drawable, filePath: String) {
                    hideLoading()

                    // For example, an animated WebP with 12 frames becomes IMAGE_TYPE_WEBP, while
                    // a single-frame WebP keeps JPG and is saved through the bitmap path.
                    if (drawable is GifDrawable) {
                        imageDownloadType = IMAGE_TYPE_GIF
                    }

                    if (drawable is WebpDrawable && drawable.getFrameCount() > 1) {
                        imageDownloadType = IMAGE_TYPE_WEBP
                    }

                    isBigImageLoaded = true
                    isBigImageLoadSuccess = true
                    bigImageDrawable = drawable
                    bigImagePath = filePath
                    // As with failure, a result that arrives mid-transition is only cached and is
                    // applied by the next checkAndLoadBigImage call.
                    if(isStartShareElementTransEnd){
                        setBigImage(drawable, filePath)
                    }
                }
            }, viewLifecycleOwner)

        }
    }

    /**
     * The default only enables zoom and taps on the cover; subclasses can override it to show an
     * error.
     */
    open fun onLoadBigImageFailed(sourceUrl: String? = null, e: GlideException? = null){
        bindPhotoViewFunction(coverImageView)
    }

    override fun onLoadCoverImageFailed(
        url: String?,
        e: GlideException?,
        loadingBig: Boolean
    ): Boolean {
        // If the base reports that no big load should follow (loadingBig false), the
        // checkAndLoadBigImage call below returns at once.
        disableLoadingBig = !loadingBig
        super.onLoadCoverImageFailed(url, e, loadingBig)
        checkAndLoadBigImage()
        updateWatermarkStatus()
        return false
    }

    override fun onLoadCoverImageSuccess() {
        super.onLoadCoverImageSuccess()
        checkAndLoadBigImage()
        updateWatermarkStatus()
    }

    override fun onStartShareElementTransitionEnd() {
        super.onStartShareElementTransitionEnd()
        checkAndLoadBigImage()
        updateWatermarkStatus()
    }

    /**
     * Replaces the cover drawable with the full-size one and hands the file path to the photo
     * view.
     */
    private fun setBigImage(drawable: Drawable?, filePath: String){
        if(isFinishAfterTransition){
            return
        }
        coverImageView.apply {
            visibility = View.VISIBLE
            setImageDrawable(drawable)
            setImageFilePath(filePath)
        }
        onMediaAttached()
        bindPhotoViewFunction(photoView = coverImageView)
    }

    private fun updateWatermarkStatus() {
        // The watermark is shown only after the enter transition, so it does not move with the
        // shared element.
        if(!hasWatermark() || !isStartShareElementTransEnd){
            return
        }
        watermarkView.apply {
            setImageDrawable(watermarkDrawable)
            visibility = View.VISIBLE
            // Waits for the first pre-draw, when the overlay has a measured width and height,
            // because invalidateWatermark skips a view whose width is 0.
            OneShotPreDrawListener.add(this) {
                invalidateWatermark(coverImageView.getDisplayRect())
            }
        }
    }

    internal fun invalidateWatermark(rect : RectF?) {
        if (rect == null) return
        if(!hasWatermark()){
            return
        }
        // Example: with scale 2 the overlay is scaled 2x around its bottom-left pivot and placed
        // twice the getDp(10) margin in from the rect's left and bottom edges, so it grows with
        // the image.
        if (watermarkView.visibility == View.VISIBLE && watermarkView.width != 0) {
            val scale = coverImageView.scale
            watermarkView.apply {
                val x = rect.left + getDp(10) * scale
                val y = rect.bottom - getDp(10) * scale - height
                pivotX = 0f
                pivotY = height.toFloat()
                scaleX = scale
                scaleY = scale
                translationX = x
                translationY = y
            }
        }
    }

    /**
     * Creates an empty target file named with the current millisecond timestamp plus the type
     * suffix, fills it through asyncSaveImage, and reports the outcome.
     */
    fun saveImage(source: File, path: String? = null, ignoreWatermark: Boolean = false,
                  toast: Boolean = true, addToGallery: Boolean = true, onComplete: ((success: Boolean, path: String) -> Unit) = { _, _ -> }) {
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    // Without an explicit path, the file goes under the DCIM directory, with a
                    // separator appended so the timestamp becomes a file name inside it.
                    val pathNew = path ?: (Global.appManager.fileDir.kouxinDCIMPath + File.separator)
                    val fileName = "$pathNew${System.currentTimeMillis()}.${getImageDownloadSuffix()}"
                    val dir  = File(pathNew)
                    if (!dir.exists()) dir.mkdirs()
                    val file = File(fileName)
                    // Any file already at that name is deleted and recreated, so the copy or
                    // encoder starts from an empty file.
                    if (file.exists()) file.delete()
                    file.createNewFile()
                    withContext(Dispatchers.Main) {
                        showBaseProgressBar("图片下载中...",false)
                    }
                    val isSave = async {
                        asyncSaveImage(source, file, ignoreWatermark)
                    }.await()
                    if(isSave) {
                        withContext(Dispatchers.Main){
                            hideBaseProgressBar()
                            addToGallery.whenTrue {
                                MediaScanner.scanFile(file.absolutePath)
                            }
                            toast.whenTrue {
                                context?.apply {
                                    CustomToast.makeBottomCharSequence(
                                        this,
                                        getString(
                                            R.string.gallery_save_image_to_dir,
                                            Global.appManager.fileDir.kouxinDCIMPath
                                        ),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        }
                        // This success callback runs on the IO dispatcher, after the Main block
                        // has finished; both failure paths call onComplete on Main instead.
                        onComplete(true, file.absolutePath)
                    } else {
                        withContext(Dispatchers.Main) {
                            hideBaseProgressBar()
                            onComplete(false, "")
                            toast.whenTrue {
                                toastSavePicError()
                            }
                        }
                    }
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        hideBaseProgressBar()
                        onComplete(false, "")
                        toast.whenTrue {
                            toastSavePicError()
                        }
                    }
                }
            }
        }
    }

    /**
     * Built once, on first use; it stays null when no download watermark drawable existed at that
     * moment.
     */
    private val bitmapDownloadWatermarkTransformation by lazy {
        downloadWatermarkDrawable?.let { WatermarkBitmapDownloadTransformation(it) }
    }

    /**
     * A missing source gives false. With no download watermark, or when ignoreWatermark is set,
     * the bytes are copied unchanged; otherwise the file is re-encoded by type.
     */
    suspend fun asyncSaveImage(originalFile: File, targetFile : File, ignoreWatermark: Boolean = false) : Boolean {
        if(!originalFile.exists()){
            return false
        }
        if(downloadWatermarkDrawable == null || ignoreWatermark){
            return FileCopier.copy(originalFile, targetFile)
        }
        return when (imageDownloadType) {
            IMAGE_TYPE_JPG -> {
                saveJpgWithWatermark(originalFile, targetFile)
            }

            IMAGE_TYPE_GIF -> {
                saveGifWithWatermark(originalFile, targetFile)
            }

            IMAGE_TYPE_WEBP -> {
                saveWebpWithWatermark(originalFile, targetFile)
            }

            else -> {
                FileCopier.copy(originalFile, targetFile)
            }
        }
    }

    /**
     * Re-encodes a still image with the watermark. Images narrower than minWidth are scaled up to
     * it with the same aspect ratio.
     */
    private suspend fun saveJpgWithWatermark(originalFile: File, targetFile: File, minWidth: Int = 480): Boolean = withContext(Dispatchers.IO) {
        val context = context ?: return@withContext false

        val pool = Glide.get(context).bitmapPool
        val original = BitmapFactory.decodeFile(
            originalFile.path,
            BitmapFactory.Options()
                .also {
                    // A mutable decode lets the transformation draw onto or reuse the original
                    // bitmap.
                    it.inMutable = true
                }
        )

        val resultWidth = if (original.width < minWidth) minWidth else original.width
        // Example: a 320x240 source gives resultWidth 480 and resultHeight 240*480/320 = 360.
        val resultHeight = (original.height * resultWidth) / original.width
        val bitmap = bitmapDownloadWatermarkTransformation?.transform(pool, original, resultWidth, resultHeight)
        val result = BitmapSaver.save(bitmap ?: original, 100, targetFile)
        // Both bitmaps are recycled only after BitmapSaver has written the file.
        original.recycle()
        bitmap?.recycle()

        // 把原图的 UserComment 写入目标文件
        runCatching {
            val tmpExifReader = ExifReader.read(this@SimpleMediaImageFragment.context, originalFile.path)
            tmpExifReader?.getAttribute(ExifInterface.TAG_USER_COMMENT)?.let {
                if (it.isNotEmpty()) {
                    ExifInterface(targetFile.path).apply {
                        setAttribute(ExifInterface.TAG_USER_COMMENT, it)
                    }.saveAttributes()
                }
            }
        }
        return@withContext result
    }

    /**
     * Decodes every GIF frame, watermarks each one at the target size, and writes a new GIF with
     * the source's frame rate and loop count.
     */
    private suspend fun saveGifWithWatermark(originalFile: File, targetFile: File, minWidth: Int = 480): Boolean = withContext(Dispatchers.IO) {
        val context = context ?: return@withContext false
        try {
            val parser = GIFMetadataParser()
            // parse must run first, because gifHeader and gifData are read from the parser
            // afterwards.
            val metadata = parser.parse(originalFile)

            val glide = Glide.get(context)
            val pool = glide.bitmapPool
            val resultDecoder = GifBitmapProvider(pool, glide.arrayPool)
                .let {
                    StandardGifDecoder(it)
                }

            resultDecoder.setData(parser.gifHeader, parser.gifData)

            // Uses the same minimum-width scaling as the JPG path, with the size taken from the
            // GIF metadata.
            val resultWidth = if (metadata.width < minWidth) minWidth else metadata.width
            val resultHeight = (metadata.height * resultWidth) / metadata.width
            val frames = decode(resultDecoder, pool, resultWidth, resultHeight)

            AnimatedGifEncoder().also {
                it.setSize(resultWidth, resultHeight)
                it.setFrameRate(metadata.frameRate)
                it.setRepeat(metadata.loopCount)
                it.start(targetFile.path)
            }.apply {
                frames.forEach {
                    addFrame(it)
                }
                // finish completes the encoder's output to targetFile.
                finish()
            }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Turns an animated WebP into a watermarked GIF, which is why its suffix is gif.
     */
    private suspend fun saveWebpWithWatermark(originalFile: File, targetFile: File, minWidth: Int = 480): Boolean = withContext(Dispatchers.IO) {

        val context = context ?: return@withContext false

        try {
            FileInputStream(originalFile).use { inputStream ->

                val datas = inputStream.readBytes()
                // A fresh Options object has no values set, so this returns the option's default
                // frame cache strategy.
                val strategy = Options().get(WebpFrameLoader.FRAME_CACHE_STRATEGY)

                val glide = ImageLoader2.glide(context)
                val pool = glide.bitmapPool
                val provider = GifBitmapProvider(pool, glide.arrayPool)
                val image = WebpImage.create(datas)
                try {
                // The sample size of 1 decodes frames at full resolution before they are scaled to
                // the result size.
                val resultDecoder = WebpDecoder(provider, image, ByteBuffer.wrap(datas), 1, strategy)
                val resultWidth = if (image.width < minWidth) minWidth else image.width
                val resultHeight = (image.height * resultWidth) / image.width
                val frames = decode(resultDecoder, pool, resultWidth, resultHeight)

                AnimatedGifEncoder().also {
                    it.setSize(resultWidth, resultHeight);
                    // The GIF encoder takes one uniform rate, derived from the total duration; for
                    // example, 20 frames over 2000 ms gives 20*1000/2000 = 10 fps.
                    it.setFrameRate(resultDecoder.frameCount * 1000f / image.duration)
                    it.setRepeat(image.loopCount)
                    it.start(targetFile.path)
                }.apply {
                    frames.forEach {
                        addFrame(it)
                    }
                    finish()
                }

                } finally {
                    // Releases the decoded WebP image once encoding ends or fails.
                    image.dispose()
                }
            }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Frames are produced by calling advance before nextFrame each time; a frame whose decode or
     * transform gives null is skipped, so the list may hold fewer than frameCount bitmaps.
     */
    private fun decode(decoder: WebpDecoder, pool: BitmapPool, width: Int, height: Int): List<Bitmap> {
        return mutableListOf<Bitmap>()
            .apply {
                repeat(decoder.frameCount) {
                    decoder.advance()
                    decoder.nextFrame?.let {
                        bitmapDownloadWatermarkTransformation?.transform(pool, it, width, height)
                    }?.let {
                        add(it)
                    }
                }
            }
    }

    /**
     * GIF version of the decode above, with the same advance-then-read order and the same skipping
     * of null frames.
     */
    private fun decode(decoder: StandardGifDecoder, pool: BitmapPool, width: Int, height: Int): List<Bitmap> {
        return mutableListOf<Bitmap>()
            .apply {
                repeat(decoder.frameCount) {
                    decoder.advance()
                    decoder.nextFrame?.let {
                        bitmapDownloadWatermarkTransformation?.transform(pool, it, width, height)
                    }?.let {
                        add(it)
                    }
                }
            }
    }

    companion object{
        /**
         * Tags compared against imageDownloadType.
         */
        private var IMAGE_TYPE_JPG = "jpg"
        private var IMAGE_TYPE_WEBP = "webp"
        private var IMAGE_TYPE_GIF = "gif"
    }
}
