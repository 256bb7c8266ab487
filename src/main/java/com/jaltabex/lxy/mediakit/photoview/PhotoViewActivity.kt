package com.jaltabex.lxy.mediakit.photoview

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.jaltabex.lxy.mediapick.IMediaPick
import com.jaltabex.lxy.mediapick.MediaItem
import java.io.File

/**
 * Full-screen preview of a photo or video. Shows "first_item" (a MediaItem: its local file when
 * present, else its remote one), or the path in "firset_item_path".
 */
class PhotoViewActivity : BasePreviewActivity() {

    private var containerId = View.generateViewId()

    override fun getLayoutId(): Int = 0

    override fun getPageId(): Int = 702

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("container_id", containerId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) containerId = savedInstanceState.getInt("container_id", containerId)
        setContentView(FrameLayout(this).apply {
            id = containerId
            setBackgroundColor(Color.BLACK)
        })
        if (savedInstanceState != null) return
        @Suppress("DEPRECATION")
        val item = intent.getParcelableExtra<MediaItem>("first_item")
        val path = item?.let { pathOf(it) } ?: intent.getStringExtra("firset_item_path")
        if (path.isNullOrEmpty()) {
            finish()
            return
        }
        val isVideo = item?.mimeType == IMediaPick.MIME_TYPE_VIDEO
        val fragment = if (isVideo) VideoViewFragment.newInstance(path) else PhotoViewFragment.newInstance(path)
        supportFragmentManager.beginTransaction()
            .replace(containerId, fragment, if (isVideo) VideoViewFragment.TAG else PhotoViewFragment.TAG)
            .commit()
    }

    private fun pathOf(item: MediaItem): String? {
        val local = item.localPath
        if (!local.isNullOrEmpty() && File(local).exists()) return local
        return item.fileFullPath ?: local
    }
}
