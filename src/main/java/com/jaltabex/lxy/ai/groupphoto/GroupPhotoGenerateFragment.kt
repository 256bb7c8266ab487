/*
 * Shows one group photo invitation from the activity-scoped GroupPhotoVM and lets the user set its
 * result image as the chat background for the partner. onViewCreated wires the click listeners and
 * observes vm.info. Each emitted GroupPhotoBean runs through updateView, which fills texts and
 * images, switches between the generating, fail and success looks, rearranges the constraints
 * around the preview, refreshes the background button and then logs a show event. The background
 * toggle reads the bean again at click time and calls the suspending
 * appManager.chat.setAiChatBackground in the view lifecycle scope; on success it notifies the
 * change and navigates back to the chat. The isCurrentBackground field carries state from the
 * button refresh to the show event.
 */
package com.jaltabex.lxy.ai.groupphoto

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.jaltabex.lxy.ai.databinding.LayoutFragmentGroupPhotoGenerateBinding
import com.jaltabex.lxy.ai.groupphoto.bean.GroupPhotoBean
import com.jaltabex.lxy.ai.groupphoto.bean.GroupPhotoScene
import com.jaltabex.lxy.ai.groupphoto.vm.GroupPhotoVM
import com.jaltabex.lxy.ai.virtual.gallery.browser.ImagePageFragment
import com.jaltabex.lxy.ai.virtual.gallery.browser.OverlayFragment
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.gallery.MediaBrowser
import com.jaltabex.lxy.gallery.browser.model.BrowserMediaItem
import com.jaltabex.lxy.gallery.browser.model.IMediaItemHolder
import com.jaltabex.lxy.gallery.browser.model.MediaType
import com.jaltabex.lxy.gallery.browser.share.ICoverTrackerByPos
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.monitor.HepaiGenResultGroupPhotoSetChatBackgroundButtonClickEventParams
import com.jaltabex.lxy.uikit.R
import com.jaltabex.lxy.uikit.fragment.BaseFragment
import com.jaltabex.lxy.uikit.widget.dp
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import kotlinx.coroutines.launch
import unnamed.ClickGuard
import unnamed.ImageLoader2
import unnamed.ToastHelper

/**
 * AI打造🧩功能 - 图片生成页
 */
class GroupPhotoGenerateFragment : BaseFragment() {
    /**
     * Assigned in onCreateView, so reading it before then throws; every method here assumes the
     * view exists.
     */
    lateinit var binding: LayoutFragmentGroupPhotoGenerateBinding

    /**
     * Scoped to the host activity, so vm.info here is the same LiveData that other fragments of
     * that activity observe.
     */
    private val vm: GroupPhotoVM by activityViewModels()
    /**
     * Cached by refreshSetBackgroundButton and read later by logShow; it keeps its last value when
     * the refresh returns before the lookup.
     */
    private var isCurrentBackground: Boolean = false
    /**
     * True while a background change is in flight; setChatBackground refuses to start another one
     * until the coroutine clears it.
     */
    var isSettingBackground: Boolean = false

    private fun initView() {
        binding.tvAllPhoto.setOnClickListener {
            context?.let { vm.jumpHistory(it) }
        }

        binding.btnSetBackground.setOnClickListener {
            // The feature gate is checked before the fast-click guard, so taps while the feature
            // is disabled never count as clicks.
            if (!isAiChatBackgroundEnable()) return@setOnClickListener
            if(ClickGuard.isFastClick()) return@setOnClickListener
            setChatBackground()
        }

        binding.ivPic.setOnClickListener {
            val activity = activity ?: return@setOnClickListener
            // Reads the current bean at click time rather than capturing one, so the viewer opens
            // the latest result.
            val groupPhotoInfo = vm.info.value ?: return@setOnClickListener
            // Only finished photos open the viewer; taps in pending, generating, fail or reject
            // scenes do nothing.
            if (groupPhotoInfo.scene == GroupPhotoScene.inviter_success || groupPhotoInfo.scene == GroupPhotoScene.invitee_success) {
                (activity as? AppCompatActivity)?.let {
                    MediaBrowser.with(it)
                        .overlayClazz(OverlayFragment::class.java)
                        .imagePageClazz(ImagePageFragment::class.java)
                        .watermark(R.drawable.ic_ai_water_mark)
                        .downloadWatermark(R.drawable.ic_ai_water_mark_download)
                        .roundedRadius(14f)
                        .media(object : IMediaItemHolder {
                            // The single media item uses resultImage as both the cover and the
                            // full source.
                            override fun toModel(): BrowserMediaItem {
                                return BrowserMediaItem(
                                    mediaType = MediaType.MEDIA_TYPE_PHOTO,
                                    coverUrl = groupPhotoInfo.resultImage,
                                    sourceUrl = groupPhotoInfo.resultImage
                                )
                            }
                        })
                        .bindCoverTracker(object : ICoverTrackerByPos {
                            // With only one item, every position maps back to ivPic, which the
                            // browser uses as its cover view.
                            override fun findCoverByPos(pos: Int): View? {
                                return binding.ivPic
                            }
                        })
                        .open()
                }
            }
        }
    }

    /**
     * Click-time variant: with no bean yet it reports false, otherwise it defers to the bean-based
     * check at the end of the class.
     */
    private fun isAiChatBackgroundEnable(): Boolean {
        val groupPhotoInfo = vm.info.value ?: return false
        return isAiChatBackgroundEnable(groupPhotoInfo)
    }

    private fun logShow(groupPhotoInfo: GroupPhotoBean) {
        // A pending invitation logs the send-card page with only the invite id.
        if (groupPhotoInfo.scene == GroupPhotoScene.inviter_pending) {
            appManager.monitor.event.onEvent(
                EventId.KX_HEPAI_SENDCARD_PAGE_SHOW, EventReportType.SHOW, mapOf(Pair("ssid", groupPhotoInfo.inviteId))
            )
        } else if (groupPhotoInfo.scene != GroupPhotoScene.inviter_generating && groupPhotoInfo.scene != GroupPhotoScene.invitee_generating) {
            appManager.monitor.event.onEvent(
                EventId.KX_HEPAI_GENRESULT_PAGE_SHOW, EventReportType.SHOW,
                mapOf(
                    Pair("ssid", groupPhotoInfo.inviteId),
                    Pair("role", (if (groupPhotoInfo.inviterUid == appManager.user.uid) "self" else "other")),
                    Pair("ai_uid", (if (groupPhotoInfo.inviterUid == appManager.user.uid) groupPhotoInfo.acceptorUid else groupPhotoInfo.inviterUid)),
                    Pair("is_chat_bg", (if (isCurrentBackground) "0" else "1")),
                    Pair(
                        "status", when (groupPhotoInfo.scene) {
                            GroupPhotoScene.inviter_fail, GroupPhotoScene.invitee_fail -> 0
                            GroupPhotoScene.inviter_success, GroupPhotoScene.invitee_success -> 1
                            GroupPhotoScene.inviter_reject, GroupPhotoScene.invitee_reject -> 2
                            else -> -1
                        }
                    )
                )
            )
        }
    }

    private fun observeData() {
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed, and a recreated
        // view receives the latest value again.
        vm.info.observe(viewLifecycleOwner) { groupPhotoInfo ->
            updateView(groupPhotoInfo)
        }
    }

    /**
     * Only adjusts the label and colours or hides the button; it never makes the button visible,
     * so the visibility set in updateView stands unless the gate is off.
     */
    private fun refreshSetBackgroundButton(groupPhotoInfo: GroupPhotoBean) {
        val resultImageUrl = groupPhotoInfo.resultImage
        val partnerUid = groupPhotoInfo.getPartnerUid
        val isAiChatBackgroundEnable = isAiChatBackgroundEnable(groupPhotoInfo)
        if (!isAiChatBackgroundEnable) {
            binding.btnSetBackground.visibility = View.GONE
            return
        }
        // Without an image or a partner, the previous label and isCurrentBackground are left as
        // they were.
        if (resultImageUrl.isEmpty() || partnerUid.isEmpty()) return

        // Example: if this image is already the partner's background, the button offers the
        // restore action in dark text; otherwise it offers to set it, in blue.
        isCurrentBackground = appManager.chat.isCurrentAiChatBackground(partnerUid, resultImageUrl)
        if (isCurrentBackground) {
            binding.btnSetBackground.text = "恢复为默认聊天背景"
            binding.btnSetBackground.setTextColor(Color.parseColor("#292929"))
            binding.btnSetBackground.setBackgroundResource(com.jaltabex.lxy.ai.R.drawable.bg_group_photo_restore_background_button)
        } else {
            binding.btnSetBackground.text = "设置为当前聊天背景"
            binding.btnSetBackground.setTextColor(Color.parseColor("#3F67FD"))
            binding.btnSetBackground.setBackgroundResource(com.jaltabex.lxy.ai.R.drawable.bg_group_photo_set_background_button)
        }
    }

    private fun reportSetChatBackgroundButtonClick(
        aiUid: String,
        isRestoreDefault: Boolean,
    ) {
        // isRestoreDefault is true when this click will undo the current background.
        appManager.monitor.event.onEvent(
            EventId.KX_HEPAI_GENRESULT_GP_SET_CHAT_BG_BTN_CLICK,
            EventReportType.CLICK,
            HepaiGenResultGroupPhotoSetChatBackgroundButtonClickEventParams.build(
                aiUid = aiUid,
                isRestoreDefault = isRestoreDefault,
            )
        )
    }

    /**
     * Guard order is context, bean, feature gate, then the in-flight flag and a non-empty image
     * and partner; any failing check returns silently.
     */
    private fun setChatBackground() {
        val context = context ?: return
        val groupPhotoInfo = vm.info.value ?: return
        val resultImageUrl = groupPhotoInfo.resultImage
        val partnerUid = groupPhotoInfo.getPartnerUid
        if (!isAiChatBackgroundEnable(groupPhotoInfo)) return
        if (isSettingBackground || resultImageUrl.isEmpty() || partnerUid.isEmpty()) return

        // Queried again here instead of using the cached field, so the toggle direction matches
        // the chat state at click time.
        val isCurrentBackground = appManager.chat.isCurrentAiChatBackground(
            aiUid = partnerUid,
            targetUrl = resultImageUrl
        )
        reportSetChatBackgroundButtonClick(partnerUid, isCurrentBackground)

        // Toggle: when this image is already the background, an empty URL is sent, matching the
        // restore label; otherwise the result URL is sent.
        val targetUrl = if (isCurrentBackground) {
            ""
        } else {
            resultImageUrl
        }
        // The flag and the disabled button keep a second tap from starting a parallel request
        // while the suspend call runs.
        isSettingBackground = true
        binding.btnSetBackground.isEnabled = false
        // Runs in the view lifecycle scope and uses the context captured before launch.
        viewLifecycleOwner.lifecycleScope.launch {
            val success = appManager.chat.setAiChatBackground(
                context = context,
                aiUid = partnerUid,
                backgroundUrl = targetUrl
            )
            // Re-enabled for both outcomes, so after a failure toast the user can tap again.
            isSettingBackground = false
            binding.btnSetBackground.isEnabled = true
            if (!success) {
                ToastHelper.showToast("设置失败")
                return@launch
            }
            // Sent only after a successful save, with the same URL that was stored; the user is
            // then taken back to the chat.
            appManager.chat.notifyAiChatBackgroundChanged(partnerUid, targetUrl)
            activity?.let { activity ->
                appManager.chat.navigateBackToChat(activity)
            }
        }
    }

    /**
     * Two arrangements of the same views; the layout params are changed in place and reassigned at
     * the end so the new constraints take effect.
     */
    private fun updateGroupPhotoActionLayout(groupPhotoInfo: GroupPhotoBean) {
        val previewLayoutParams = binding.rlPreview.layoutParams as ConstraintLayout.LayoutParams
        val bottomTipLayoutParams = binding.tvBottomTip.layoutParams as ConstraintLayout.LayoutParams
        val isAiChatBackgroundEnable = isAiChatBackgroundEnable(groupPhotoInfo)
        // Gate on: the tip hangs 13dp under the preview at size 14, and the all-photos link is
        // hidden.
        if (isAiChatBackgroundEnable) {
            previewLayoutParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET
            bottomTipLayoutParams.topToBottom = binding.rlPreview.id
            bottomTipLayoutParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET
            bottomTipLayoutParams.topMargin = 13.dp
            binding.tvBottomTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            binding.tvAllPhoto.visibility = View.GONE
        } else {
            // Gate off: the preview ends at the tip, the tip sits above the all-photos link at
            // size 12, and the background button is hidden here as well.
            previewLayoutParams.bottomToTop = binding.tvBottomTip.id
            bottomTipLayoutParams.topToBottom = ConstraintLayout.LayoutParams.UNSET
            bottomTipLayoutParams.bottomToTop = binding.tvAllPhoto.id
            bottomTipLayoutParams.topMargin = 0
            binding.tvBottomTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            binding.tvAllPhoto.visibility = View.VISIBLE
            binding.btnSetBackground.visibility = View.GONE
        }
        binding.rlPreview.layoutParams = previewLayoutParams
        binding.tvBottomTip.layoutParams = bottomTipLayoutParams
    }

    private fun updateView(groupPhotoInfo: GroupPhotoBean) {
        // For a pending invitee, every view is left untouched and nothing is logged.
        if (groupPhotoInfo.scene == GroupPhotoScene.invitee_pending) {
            return
        }
        val context = context ?: return

        binding.tvTitle.text = groupPhotoInfo.title
        binding.tvBottomTip.text = groupPhotoInfo.bottomTip
        // The template placeholder shows only while there is no result image; the template check
        // further down reads this visibility.
        binding.ivTemplate.visibility = if (groupPhotoInfo.resultImage.isEmpty()) View.VISIBLE else View.GONE

        ImageLoader2.with(context)
            .load(groupPhotoInfo.inviterImage)
            .centerCrop()
            .error(com.jaltabex.lxy.ai.R.drawable.ic_group_photo_default_portrait)
            .into(binding.ivGroupAvatarInvitor)
        // With no acceptor image, the default portrait is loaded directly instead of relying on
        // the error fallback.
        if (groupPhotoInfo.acceptorImage.isEmpty()) {
            ImageLoader2.with(context)
                .load(com.jaltabex.lxy.ai.R.drawable.ic_group_photo_default_portrait)
                .centerCrop()
                .into(binding.ivGroupAvatarInvitee)
        } else {
            ImageLoader2.with(context)
                .load(groupPhotoInfo.acceptorImage)
                .centerCrop()
                .error(com.jaltabex.lxy.ai.R.drawable.ic_group_photo_default_portrait)
                .into(binding.ivGroupAvatarInvitee)
        }

        val imgUrl = groupPhotoInfo.showImage
        // True only for the two fail scenes; reject scenes get no frost mask.
        val isFailOrReject = (groupPhotoInfo.scene == GroupPhotoScene.inviter_fail
                || groupPhotoInfo.scene == GroupPhotoScene.invitee_fail)
        // An empty showImage leaves ivPic with whatever it displayed before.
        if (imgUrl.isNotEmpty()) {
            val centerCrop = CenterCrop()
            // Centre-crop runs first, then 15dp corners are applied, matching the radius of the
            // frost mask below.
            val roundedCorners = RoundedCornersTransformation(15.dp, 0)
            val multi = MultiTransformation(centerCrop, roundedCorners)
            ImageLoader2.with(context)
                .load(imgUrl)
                .transform(multi)
                .into(binding.ivPic)
        }

        binding.cvFrostMask.visibility = if (isFailOrReject) View.VISIBLE else View.GONE
        // The mask background uses the same 15dp radius as the image corners, so the overlay lines
        // up with the picture.
        if (isFailOrReject) {
            //圆角半透明底色，并对预览区做模糊
            val background = GradientDrawable()
            background.setCornerRadius(15.dp.toFloat())
            background.setColor(Color.parseColor("#7F666666"))

            binding.cvFrostMask.background = background
            binding.cvFrostMask.startBlur(binding.rlPreview, radius = 9.1f)
        }

        if (binding.ivTemplate.visibility == View.VISIBLE) {
            binding.ivTemplate.setImageResource(com.jaltabex.lxy.ai.R.drawable.ic_group_photo_template)
        }

        // Both generating scenes show the cover and run the shimmer; every other scene hides the
        // cover and stops the shimmer, so it does not keep running once a result arrives.
        if (groupPhotoInfo.scene == GroupPhotoScene.invitee_generating || groupPhotoInfo.scene == GroupPhotoScene.inviter_generating) {
            binding.imgGenCover.visibility = View.VISIBLE
            binding.imgGenShimmer.startAnimation()
        } else {
            binding.imgGenCover.visibility = View.GONE
            binding.imgGenShimmer.stopAnimation()
        }
        // Runs before the visibility assignment below, which then decides the button state for the
        // gate-on case.
        updateGroupPhotoActionLayout(groupPhotoInfo)
        // Visible only when the gate is on, the scene is a success and a result image exists.
        binding.btnSetBackground.visibility = if (
            isAiChatBackgroundEnable(groupPhotoInfo) &&
            (groupPhotoInfo.scene == GroupPhotoScene.inviter_success ||
                    groupPhotoInfo.scene == GroupPhotoScene.invitee_success) &&
            groupPhotoInfo.resultImage.isNotEmpty()
        ) View.VISIBLE else View.GONE
        // Must run before logShow so that isCurrentBackground is current for the show event.
        refreshSetBackgroundButton(groupPhotoInfo)

        logShow(groupPhotoInfo)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LayoutFragmentGroupPhotoGenerateBinding.inflate(inflater, container, false)
        // Runs once just before the first draw, when the root height is known. Example: a 600dp
        // root gives the preview 600 − 316 = 284dp, while a root of 710dp or more fixes it at
        // 394dp; both formulas agree at exactly 710dp.
        binding.root.doOnPreDraw {
            val lp = binding.rlPreview.layoutParams
            if (it.height < 710.dp) {
                lp.height = it.height - (710.dp - 394.dp)
            } else {
                lp.height = 394.dp
            }

            binding.rlPreview.layoutParams = lp
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Listeners are set first, then observation starts; the first value delivered to the
        // observer renders the view.
        initView()
        observeData()
    }

    /**
     * A contact missing from the cache counts as not AI; the final decision comes from
     * GroupPhotoChatBackgroundExperimentResolver, given the ab config flag and that result.
     */
    private fun isAiChatBackgroundEnable(groupPhotoInfo: GroupPhotoBean): Boolean {
        val partnerUid = groupPhotoInfo.getPartnerUid
        val contact = appManager.contact.getContactFromCache(partnerUid)
        val isAi = contact != null && contact.isAi
        return GroupPhotoChatBackgroundExperimentResolver.isEnabled(
            appManager.sync.config.abConfig.aiChatBackgroundEnable,
            isAi
        )
    }

    companion object {
        private const val DEFAULT_BACKGROUND_URL = ""
    }
}
