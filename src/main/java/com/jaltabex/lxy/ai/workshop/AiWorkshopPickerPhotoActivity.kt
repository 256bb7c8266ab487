/*
 * Opens the AI workshop photo-picker screen using values the caller supplies. actionStart packs a
 * source into an Intent, along with an optional photo URI, power value and template item. onCreate
 * calls initIntent to copy these into the view model before building content, so the Compose
 * screen reads them from vm. Without a source, the activity finishes without showing anything.
 */
package com.jaltabex.lxy.ai.workshop

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.viewModels
import com.jaltabex.lxy.ai.workshop.bean.TemplateItemData
import com.jaltabex.lxy.ai.workshop.screen.AiPickerPhoto_Screen
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.monitor.PageName
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity

class AiWorkshopPickerPhotoActivity: BaseActionBarActivity() {
    private val vm: AiWorkShopPickerPhotoVM by viewModels()
    private val pageId = 1503

    companion object {

        /**
         * 模板数据
         */
        private const val EXTRA_KEY_TEMPLATE_DATA = "extra_key_template_data"

        /**
         * 照片来源
         */
        private const val EXTRA_KEY_SOURCE = "extra_key_source"

        /**
         * 照片uri
         */
        private const val EXTRA_KEY_PHOTO_URI = "extra_key_photo_uri"

        /**
         * 灵力
         */
        private const val EXTRA_KEY_POWER = "extra_key_power"

        /**
         * 写真id
         */
        const val EXTRA_KEY_PORTRAIT_ID = "extra_key_portrait_id"

        /**
         * 写真url
         */
        const val EXTRA_KEY_PORTRAIT_URL = "extra_key_portrait_url"

        /**
         * 性别
         */
        const val EXTRA_KEY_PORTRAIT_SEX = "extra_key_portrait_sex"

        /**
         * Only the source is always written; each optional extra is added only when it is
         * non-null, so initIntent later sees null or 0 for omitted ones. With a launcher, the
         * start goes through it so the caller can receive a result; otherwise a plain
         * startActivity is used.
         */
        fun actionStart(
            context: Context,
            source: SourceForPickerPhoto,
            photoUri: String? = null,
            power: Int? = null,
            itemData: TemplateItemData? = null,
            launcher: ManagedActivityResultLauncher<Intent, ActivityResult>? = null
        ) {
            val intent = Intent(context, AiWorkshopPickerPhotoActivity::class.java).apply {
                putExtra(EXTRA_KEY_SOURCE, source.value)
                power?.let {
                    putExtra(EXTRA_KEY_POWER, it)
                }
                photoUri?.let {
                    putExtra(EXTRA_KEY_PHOTO_URI, it)
                }
                itemData?.let {
                    putExtra(EXTRA_KEY_TEMPLATE_DATA, it)
                }
            }
            // launch returns Unit, so the elvis branch runs only when launcher is null.
            launcher?.launch(intent) ?: context.startActivity(intent)
        }
    }

    private fun initIntent() {
        val source = intent.getStringExtra(EXTRA_KEY_SOURCE)
        val photoUri = intent.getStringExtra(EXTRA_KEY_PHOTO_URI)
        // A missing power extra reads as 0.
        val power = intent.getIntExtra(EXTRA_KEY_POWER, 0)
        val item = intent.getParcelableExtra<TemplateItemData>(EXTRA_KEY_TEMPLATE_DATA)

        // An absent or empty source stops here and leaves the view model unfilled, so onCreate
        // then finishes.
        if (source.isNullOrEmpty()) return

        vm.source = source
        vm.photoUri = photoUri
        vm.power = power
        vm.templateItemData = item
    }

    override fun getPageId(): Int = pageId

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initIntent()

        if (vm.source.isNullOrEmpty()) {
            finish()
            return
        }
        enableEdgeToEdge()

        setContent {
            AiPickerPhoto_Screen(vm = vm, onBack = {
                finish()
            })
        }

        // Logged only after content is set, so launches that finish early for lack of a source
        // record no show time.
        getAppManager().monitor.event.pageShowTime(this, PageName.AIWS_UPLOAD_AVATAR)
    }
}
