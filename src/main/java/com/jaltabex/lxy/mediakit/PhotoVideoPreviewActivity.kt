package com.jaltabex.lxy.mediakit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity

class PhotoVideoPreviewActivity : BaseActionBarActivity() {

    companion object {
        private const val INTENT_KEY_IMAGE_URL = "intent_key_image_url"
        private const val INTENT_KEY_VIDEO_URL = "intent_key_video_url"
        private const val INTENT_KEY_MEDIA_TYPE = "intent_key_media_type"
        const val INTENT_MEDIA_TYPE_IMAGE = 0;
        const val INTENT_MEDIA_TYPE_VIDEO = 1;

        /**
         * type defaults to 0, the image type. Either URL may be null and is passed through
         * unchanged.
         */
        @JvmStatic
        fun launch(
            context: Context,
            type: Int = 0,
            imageUrl: String?,
            videoUrl: String?
        ) {
            val intent = Intent(context, PhotoVideoPreviewActivity::class.java)
            intent.putExtra(INTENT_KEY_IMAGE_URL, imageUrl)
            intent.putExtra(INTENT_KEY_VIDEO_URL, videoUrl)
            intent.putExtra(INTENT_KEY_MEDIA_TYPE, type)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // A missing type extra reads as 0, so the screen falls back to image mode.
            val type = intent.getIntExtra(INTENT_KEY_MEDIA_TYPE, 0)
            val image = intent.getStringExtra(INTENT_KEY_IMAGE_URL)
            val url = intent.getStringExtra(INTENT_KEY_VIDEO_URL)
            // The screen's close callback finishes this activity.
            PhotoVideoScreen(type, image, url) { finish() }
        }
    }
}
