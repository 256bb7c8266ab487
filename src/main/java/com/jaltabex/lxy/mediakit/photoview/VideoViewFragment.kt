package com.jaltabex.lxy.mediakit.photoview

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.jaltabex.lxy.uikit.widget.media.MagicTextureMediaPlayer
import com.jaltabex.lxy.database.vo.MessageVo
import java.io.File

/**
 * One video of the preview pager, played while the page is resumed; a tap pauses or resumes it.
 */
class VideoViewFragment : Fragment() {

    companion object {
        const val TAG = "VideoViewFragment"
        private const val ARG_PATH = "arg_path"

        @JvmStatic
        fun newInstance(path: String?): VideoViewFragment =
            VideoViewFragment().apply { arguments = bundleOf(ARG_PATH to path) }

        /** The video of a video message: the local file when it is there (data1), else its URL (data3). */
        @JvmStatic
        fun getVideoUrl(message: MessageVo?): String? {
            if (message == null) return null
            val local = message.data1
            if (!local.isNullOrEmpty() && File(local).exists()) return local
            return message.data3
        }

        /** Preview image of a video message: its cover URL (data4), or the video itself to take a frame from. */
        @JvmStatic
        fun getVideoThumbnailUrl(message: MessageVo?): String? {
            if (message == null) return null
            val cover = message.data4
            return if (!cover.isNullOrEmpty()) cover else getVideoUrl(message)
        }
    }

    private var player: MagicTextureMediaPlayer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = FrameLayout(inflater.context)
        val video = MagicTextureMediaPlayer(inflater.context).apply {
            setFixedSize(true)
            setVideo(arguments?.getString(ARG_PATH))
            setOnClickListener { pause() }
        }
        root.addView(video, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER))
        player = video
        return root
    }

    override fun onResume() {
        super.onResume()
        player?.start()
    }

    override fun onPause() {
        super.onPause()
        player?.let { if (it.isPlaying) it.pause() }
    }

    override fun onDestroyView() {
        player?.release()
        player = null
        super.onDestroyView()
    }
}
