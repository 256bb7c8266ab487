package com.jaltabex.lxy.imkit.chat.forward

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.glide.wrapper.assist.FailReason
import com.jaltabex.tk.kernel.core.backgroundThread
import com.jaltabex.tk.kernel.core.mainThread
import unnamed.CacheFileLocator
import unnamed.ImageLoader2
import unnamed.ImageLoadingListener
import java.io.File
import java.net.URL

/**
 * Once an expression's thumbnail shows in image, fetches its full picture (faceUrl) into the face
 * cache (CacheFileLocator) and shows that instead; later previews find it there without loading.
 */
class ExpressionPreviewCallback(
    private val faceUrl: String,
    private val image: ImageView
) : ImageLoadingListener {

    override fun onLoadingStarted(uri: String?, view: View?) {
    }

    override fun onLoadingFailed(uri: String?, view: View?, failReason: FailReason?) {
    }

    override fun onLoadingCancelled(uri: String?, view: View?) {
    }

    override fun onLoadingComplete(uri: String?, view: View?, loadedImage: Bitmap?) {
        val target = CacheFileLocator.getCacheFile(faceUrl) ?: return
        backgroundThread {
            val ok = runCatching {
                if (!target.exists() || target.length() == 0L) {
                    val part = File(target.path + ".part")
                    URL(faceUrl).openStream().use { input -> part.outputStream().use { input.copyTo(it) } }
                    part.renameTo(target)
                } else {
                    true
                }
            }.getOrDefault(false)
            if (ok && target.length() > 0) {
                mainThread {
                    ImageLoader2.with(Global.appShared.application).load(target).into(image)
                }
            }
        }
    }
}
