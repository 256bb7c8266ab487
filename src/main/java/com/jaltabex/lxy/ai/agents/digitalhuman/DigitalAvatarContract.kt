package com.jaltabex.lxy.ai.agents.digitalhuman

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.jaltabex.lxy.ai.agents.DigitalAvatarPickerResult

/**
 * Opens the user's digital avatars with the image currently in use, and reads back the picked
 * image and whether the current one has to be reloaded (it was deleted there). Backing out without
 * a pick gives the result with no image.
 */
class DigitalAvatarContract : ActivityResultContract<String?, DigitalAvatarPickerResult>() {

    companion object {
        const val EXTRA_CURRENT_IMAGE_URL = "extra_current_image_url"
        const val EXTRA_RESULT_IMAGE_URL = "extra_result_image_url"
        const val EXTRA_RESULT_REFRESH_CURRENT = "extra_result_refresh_current"
    }

    override fun createIntent(context: Context, input: String?): Intent {
        return Intent(context, MineDigitalHumanActivity::class.java).apply {
            putExtra(EXTRA_CURRENT_IMAGE_URL, input)
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): DigitalAvatarPickerResult {
        if (intent == null) {
            return DigitalAvatarPickerResult()
        }
        val refresh = intent.getBooleanExtra(EXTRA_RESULT_REFRESH_CURRENT, false)
        val imageUrl = if (resultCode == Activity.RESULT_OK) {
            intent.getStringExtra(EXTRA_RESULT_IMAGE_URL)
        } else {
            null
        }
        return DigitalAvatarPickerResult(imageUrl, refresh)
    }
}
