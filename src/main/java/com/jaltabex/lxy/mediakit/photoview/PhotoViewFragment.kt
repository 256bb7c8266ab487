package com.jaltabex.lxy.mediakit.photoview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.jaltabex.media.photoview.PhotoView

/**
 * One zoomable photo of the preview pager; a tap closes the page.
 */
class PhotoViewFragment : Fragment() {

    companion object {
        const val TAG = "PhotoViewFragment"
        private const val ARG_PATH = "arg_path"

        /** Fragment showing the photo at a local path or URL. */
        @JvmStatic
        fun newInstance(path: String?): PhotoViewFragment =
            PhotoViewFragment().apply { arguments = bundleOf(ARG_PATH to path) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val photoView = PhotoView(inflater.context)
        photoView.setOnPhotoTapListener { _, _, _ -> activity?.finish() }
        photoView.setOnOutsidePhotoTapListener { activity?.finish() }
        Glide.with(this).load(arguments?.getString(ARG_PATH)).into(photoView)
        return photoView
    }
}
