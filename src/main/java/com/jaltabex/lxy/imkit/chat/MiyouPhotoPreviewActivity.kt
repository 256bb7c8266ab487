/*
 * Shows one photo full-screen over a blurred copy of itself, and lets the user either set that
 * photo as one AI contact's chat background or restore the default background. Callers start it
 * through launch, which packs the ids and URLs into the intent, and onCreate reads them back
 * before it builds any views. refreshActionButton sets isCurrentBackground, and that flag then
 * decides the button's look, the analytics flags and which URL onActionButtonClick sends.
 * isRequesting and the button's enabled state together block overlapping requests until the
 * coroutine ends.
 */
package com.jaltabex.lxy.imkit.chat

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.gallery.MediaBrowser
import com.jaltabex.lxy.gallery.browser.model.BrowserMediaItem
import com.jaltabex.lxy.gallery.browser.model.IMediaItemHolder
import com.jaltabex.lxy.gallery.browser.share.ICoverTrackerByPos
import com.jaltabex.lxy.imkit.R
import com.jaltabex.lxy.imkit.chat.browser.player.ChatMediaImageFragment
import com.jaltabex.lxy.imkit.databinding.LayoutActivityMiyouPhotoPreviewBinding
import com.jaltabex.lxy.monitor.AiHumanMiyouPhotoPageShowEventParams
import com.jaltabex.lxy.monitor.AiHumanMiyouPhotoSetChatBackgroundButtonClickEventParams
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import kotlinx.coroutines.launch
import jp.wasabeef.glide.transformations.BlurTransformation
import unnamed.ClickGuard
import unnamed.CustomToast
import unnamed.DisplayUtils2
import unnamed.ImageLoader2
import unnamed.IntentUtils

class MiyouPhotoPreviewActivity : BaseActionBarActivity() {

    private lateinit var binding: LayoutActivityMiyouPhotoPreviewBinding

    /**
     * Filled from intent extras in onCreate, with a missing extra becoming empty; a blank aiUid
     * makes the action button do nothing.
     */
    private var aiUid: String = ""
    private var imageUrl: String = ""
    /**
     * Falls back to imageUrl when its extra is blank, so it is blank only if both URLs are blank.
     */
    private var coverUrl: String = ""
    /**
     * Written only by refreshActionButton; when true, a click restores DEFAULT_BACKGROUND_URL
     * instead of applying imageUrl.
     */
    private var isCurrentBackground: Boolean = false

    /**
     * True while setAiChatBackground is in flight, so a second tap is ignored.
     */
    private var isRequesting: Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        // When the feature flag is off, the activity still calls super.onCreate before finishing,
        // as Android requires, and builds no views.
        if (!appManager.sync.config.abConfig.aiChatBackgroundEnable) {
            super.onCreate(savedInstanceState)
            finish()
            return
        }
        aiUid = intent.getStringExtra(EXTRA_AI_UID).orEmpty()
        imageUrl = intent.getStringExtra(EXTRA_IMAGE_URL).orEmpty()
        coverUrl = intent.getStringExtra(EXTRA_COVER_URL).orEmpty().ifBlank { imageUrl }
        super.onCreate(savedInstanceState)
        binding = LayoutActivityMiyouPhotoPreviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initToolbarView()
        bindImages()
        // Must run before reportPageShow so the show event carries the computed
        // isCurrentBackground rather than its initial false.
        refreshActionButton()
        reportPageShow()

        binding.actionButton.setOnClickListener {
            // Drops rapid repeated taps before onActionButtonClick's own isRequesting check.
            if (ClickGuard.isFastClick()) {
                return@setOnClickListener
            }
            onActionButtonClick()
        }

        binding.photo.setOnClickListener {
            openMediaBrowser()
        }
    }

    private fun bindImages() {
        // Uses the full image if present, else the cover; nothing loads when both are blank.
        val media = imageUrl.ifBlank { coverUrl }
        if (media.isBlank()) return

        // The same source is loaded twice, once blurred into the backdrop and once unblurred into
        // the foreground photo, both with a cross-fade.
        ImageLoader2.with(this)
            .load(media)
            .centerCrop()
            .transform(BlurTransformation(25, 3))
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(binding.blurBackground)

        ImageLoader2.with(this)
            .load(media)
            .centerCrop()
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(binding.photo)
    }

    private fun initToolbarView() {
        val toolbar = initToolbar(
            getString(R.string.string_miyou_photo_preview_title),
            true
        )
        setSupportActionBar(toolbar)
        toolbar.setNavigationIcon(com.jaltabex.lxy.uikit.R.drawable.ic_arrow_left_light)
        // The toolbar and action bar are made transparent and the system title is hidden, so the
        // white binding.title shows over the image.
        toolbar.setBackgroundColor(Color.TRANSPARENT)
        DisplayUtils2.setLightStatusBar(window, false)
        supportActionBar?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        supportActionBar?.setDisplayShowTitleEnabled(false)
        binding.title.setTextColor(Color.WHITE)
    }

    private fun onActionButtonClick() {
        // Ignored while a request runs or when no aiUid was given.
        if (isRequesting || aiUid.isBlank()) return
        // Reported before any state changes, so isRestoreDefault matches the action about to be
        // taken.
        reportSetChatBackgroundButtonClick()

        // Toggles the background: an image that is already the background sends
        // DEFAULT_BACKGROUND_URL, otherwise this image's URL.
        val targetMediaUrl = if (isCurrentBackground) DEFAULT_BACKGROUND_URL else imageUrl
        isRequesting = true
        binding.actionButton.isEnabled = false
        // Runs in lifecycleScope, so the request's continuation is cancelled if the activity is
        // destroyed.
        lifecycleScope.launch {
            val result = appManager.chat.setAiChatBackground(
                context = this@MiyouPhotoPreviewActivity,
                aiUid = aiUid,
                backgroundUrl = targetMediaUrl
            )
            // Reset before the result is checked, so a failure leaves the button usable for a
            // retry.
            isRequesting = false
            binding.actionButton.isEnabled = true

            // On failure only a toast shows; the page stays open and isCurrentBackground is not
            // recomputed.
            if (!result) {
                CustomToast.showToast(getString(R.string.string_miyou_photo_set_failed))
                return@launch
            }

            // Success broadcasts the exact URL that was sent, then leaves this page for the chat.
            appManager.chat.notifyAiChatBackgroundChanged(aiUid, targetMediaUrl)
            appManager.chat.navigateBackToChat(this@MiyouPhotoPreviewActivity)
        }
    }

    private fun openMediaBrowser() {
        // The resolver may return null, in which case tapping the photo does nothing.
        val item = MiyouPhotoMediaItemResolver.create(
            imageUrl = imageUrl,
            coverUrl = coverUrl
        ) ?: return

        MediaBrowser.with(this)
            .media(object : IMediaItemHolder {
                override fun toModel(): BrowserMediaItem = item
            })
            .bindCoverTracker(object : ICoverTrackerByPos {
                // There is only one item, so every position maps to the foreground photo as the
                // transition cover.
                override fun findCoverByPos(pos: Int): View? {
                    return binding.photo
                }
            })
            .imagePageClazz(ChatMediaImageFragment::class.java)
            .roundedRadius(10f)
            .watermark(com.jaltabex.lxy.uikit.R.drawable.ic_ai_water_mark)
            .downloadWatermark(com.jaltabex.lxy.uikit.R.drawable.ic_ai_water_mark_download)
            .open()
    }

    private fun refreshActionButton() {
        // Called once in onCreate; it is not recomputed after a request because a successful
        // request leaves the page.
        isCurrentBackground = appManager.chat.isCurrentAiChatBackground(aiUid, imageUrl)
        if (isCurrentBackground) {
            binding.actionButton.setBackgroundResource(R.drawable.shape_miyou_photo_btn_restore)
            binding.actionButton.setTextColor(Color.WHITE)
            binding.actionButton.setText(R.string.string_miyou_photo_restore_background)
            return
        }
        binding.actionButton.setBackgroundResource(R.drawable.shape_miyou_photo_btn_set)
        binding.actionButton.setTextColor(Color.parseColor("#292929"))
        binding.actionButton.setText(R.string.string_miyou_photo_set_background)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar back arrow closes only this screen, unlike the success path, which calls
            // navigateBackToChat.
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun reportPageShow() {
        appManager.monitor.event.onEvent(
            EventId.KX_AIHUMAN_MIYOU_PHOTO_PAGE_SHOW,
            EventReportType.SHOW,
            AiHumanMiyouPhotoPageShowEventParams.build(
                aiUid = aiUid,
                isChatBackground = isCurrentBackground
            )
        )
    }

    private fun reportSetChatBackgroundButtonClick() {
        appManager.monitor.event.onEvent(
            EventId.KX_AIHUMAN_MIYOU_PHOTO_SET_CHAT_BG_BTN_CLICK,
            EventReportType.CLICK,
            AiHumanMiyouPhotoSetChatBackgroundButtonClickEventParams.build(
                aiUid = aiUid,
                isRestoreDefault = isCurrentBackground
            )
        )
    }

    companion object {
        private const val EXTRA_AI_UID = "EXTRA_AI_UID"
        private const val EXTRA_IMAGE_URL = "EXTRA_IMAGE_URL"
        private const val EXTRA_COVER_URL = "EXTRA_COVER_URL"
        private const val DEFAULT_BACKGROUND_URL = ""

        @JvmStatic
        fun launch(context: Context, aiUid: String, imageUrl: String, coverUrl: String = imageUrl) {
            val intent = Intent(context, MiyouPhotoPreviewActivity::class.java).apply {
                putExtra(EXTRA_AI_UID, aiUid)
                putExtra(EXTRA_IMAGE_URL, imageUrl)
                putExtra(EXTRA_COVER_URL, coverUrl)
            }
            IntentUtils.prepareIntent(intent)
            context.startActivity(intent)
        }
    }
}
