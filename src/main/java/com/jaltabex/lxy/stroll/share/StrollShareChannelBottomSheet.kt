/*
 * Shows a bottom sheet of five external share channels and passes the chosen channel to three
 * consumers in turn: an analytics click event, an optional caller listener, and a launch of the
 * matching installed app. The companion show entry reuses any instance already registered under
 * one tag, overwrites its tracking fields and listener, and shows it only if it is not yet added.
 * Once its view exists, the sheet reports a show event and wires its clicks. On start it pins
 * itself to its measured content height. Any channel click or the close button dismisses it.
 */
package com.jaltabex.lxy.stroll.share

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.OneShotPreDrawListener
import androidx.fragment.app.FragmentManager
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.stroll.databinding.DialogStrollShareChannelBinding
import com.jaltabex.lxy.stroll.util.StrollEventTracker
import unnamed.CustomToast

/**
 * 漫游分享渠道底部弹窗
 * 显示微信好友、微信朋友圈、QQ好友、QQ空间、微博等分享渠道
 */
class StrollShareChannelBottomSheet : BottomSheetDialogFragment() {

    /**
     * Two pairs of values open the same target app in openShareApp, so only the event channel
     * string tells the members of each pair apart.
     */
    enum class SharePlatform {
        WECHAT_FRIEND,      // 微信好友
        WECHAT_MOMENTS,     // 微信朋友圈
        QQ,                 // QQ好友
        QZONE,              // QQ空间
        WEIBO               // 微博
    }

    interface OnShareChannelClickListener {
        fun onShareChannelClick(platform: SharePlatform)
    }

    private var _binding: DialogStrollShareChannelBinding? = null
    /**
     * This non-null accessor is valid only between onCreateView and onDestroyView; reading it
     * outside that window throws.
     */
    private val binding get() = _binding!!
    private var listener: OnShareChannelClickListener? = null
    /**
     * The tracking values are copied unchanged into every analytics event, and a null is passed
     * through as is.
     */
    private var trackingSource: String? = null
    private var trackingCategory: String? = null
    private var trackingPosition: Int? = null
    private var postId: String? = null
    private var authorId: String? = null

    companion object {
        private const val TAG = "StrollShareChannelBottomSheet"

        fun show(
            fragmentManager: FragmentManager,
            trackingSource: String? = null,
            trackingCategory: String? = null,
            trackingPosition: Int? = null,
            postId: String? = null,
            authorId: String? = null,
            listener: OnShareChannelClickListener? = null
        ) {
            // Looking up by tag first means that a second call while the sheet is showing updates
            // the same instance instead of stacking a new one.
            val bottomSheet = fragmentManager.findFragmentByTag(TAG) as? StrollShareChannelBottomSheet
                ?: StrollShareChannelBottomSheet()
            bottomSheet.listener = listener
            bottomSheet.trackingSource = trackingSource
            bottomSheet.trackingCategory = trackingCategory
            bottomSheet.trackingPosition = trackingPosition
            bottomSheet.postId = postId
            bottomSheet.authorId = authorId
            // An instance that is already added keeps showing with the new listener and fields,
            // but it emits no new show event, since that event is fired from onViewCreated.
            if (!bottomSheet.isAdded) {
                try {
                    // An exception from show is only printed, so in that case the sheet does not
                    // appear and the caller is not told.
                    bottomSheet.show(fragmentManager, TAG)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogStrollShareChannelBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the destroyed view hierarchy; binding must not be read
        // after this point.
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // 底部弹窗背景透明，高度固定为内容测量高度并完全展开
        val dialog = dialog as? BottomSheetDialog ?: return
        dialog.findViewById<View>(R.id.design_bottom_sheet)?.setBackgroundColor(Color.TRANSPARENT)
        // The sizing is deferred to the first pre-draw so that measuredHeight holds the laid-out
        // content height rather than zero.
        dialog.findViewById<View>(R.id.design_bottom_sheet)?.let { sheetView ->
            OneShotPreDrawListener.add(sheetView) {
                // Despite its name, this is the sheet's own measured height. Using it for height,
                // peek and max height makes the collapsed and expanded positions coincide at the
                // content height.
                val screenHeight = sheetView.measuredHeight
                sheetView.layoutParams.height = screenHeight
                val behavior = BottomSheetBehavior.from(sheetView)
                behavior.peekHeight = screenHeight
                behavior.maxHeight = screenHeight
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs each time the view is created, so a recreated dialog reports another show
        // event.
        reportExternalPopupShow()
        initClickListeners()
    }


    /**
     * The event is reported first, then the listener is called, then the app is launched while the
     * fragment is still attached so requireContext succeeds, and only then is the sheet dismissed.
     */
    private fun handleShareChannelClick(platform: SharePlatform) {
        reportExternalChannelClick(platform)
        listener?.onShareChannelClick(platform)
        openShareApp(platform)
        dismissAllowingStateLoss()
    }

    private fun initClickListeners() {
        binding.ivClose.setOnClickListener {
            dismissAllowingStateLoss()
        }

        binding.itemWechatFriend.setOnClickListener {
            handleShareChannelClick(SharePlatform.WECHAT_FRIEND)
        }

        binding.itemWechatMoments.setOnClickListener {
            handleShareChannelClick(SharePlatform.WECHAT_MOMENTS)
        }

        binding.itemQQ.setOnClickListener {
            handleShareChannelClick(SharePlatform.QQ)
        }

        binding.itemQZone.setOnClickListener {
            handleShareChannelClick(SharePlatform.QZONE)
        }

        binding.itemWeibo.setOnClickListener {
            handleShareChannelClick(SharePlatform.WEIBO)
        }
    }

    /**
     * 打开第三方应用
     */
    private fun openShareApp(platform: SharePlatform) {
        // The when is exhaustive over the enum, so adding a SharePlatform value needs a branch
        // here and in toEventChannel.
        val packageName = when (platform) {
            SharePlatform.WECHAT_FRIEND, SharePlatform.WECHAT_MOMENTS -> "com.tencent.mm"
            SharePlatform.QQ, SharePlatform.QZONE -> "com.tencent.mobileqq"
            SharePlatform.WEIBO -> "com.sina.weibo"
        }

        try {
            val packageManager = requireContext().packageManager
            // This returns null when the package is not installed or has no launch activity, which
            // leads to the toast branch rather than an exception.
            val intent = packageManager.getLaunchIntentForPackage(packageName)
            if (intent != null) {
                // Only the app's launcher screen is opened; no share content or extras are put on
                // the intent.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                requireContext().startActivity(intent)
            } else {
                CustomToast.makeBottomCharSequence(requireContext(), "未安装该应用", Toast.LENGTH_SHORT).show()
            }
        } catch (e: ActivityNotFoundException) {
            // The toast is shown only for ActivityNotFoundException; any other failure is just
            // printed, with no feedback to the user.
            CustomToast.makeBottomCharSequence(requireContext(), "打开应用失败", Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun reportExternalPopupShow() {
        StrollEventTracker.reportShow(
            EventId.KX_STROLL_SHARE_EXTERNAL_POPUP_SHOW,
            StrollEventTracker.buildPostParams(
                postId = postId,
                authorId = authorId,
                source = trackingSource,
                position = trackingPosition,
                category = trackingCategory
            )
        )
    }

    private fun reportExternalChannelClick(platform: SharePlatform) {
        // For example, QZONE yields the channel value "qq_zone".
        val extra = mapOf("channel" to platform.toEventChannel())
        StrollEventTracker.reportClick(
            EventId.KX_STROLL_SHARE_EXTERNAL_CLICK,
            StrollEventTracker.buildPostParams(
                postId = postId,
                authorId = authorId,
                source = trackingSource,
                position = trackingPosition,
                category = trackingCategory,
                extra = extra
            )
        )
    }

    /**
     * This mapping is used only for analytics; unlike the package mapping, it gives each of the
     * five values a distinct string.
     */
    private fun SharePlatform.toEventChannel(): String {
        return when (this) {
            SharePlatform.WECHAT_FRIEND -> "wechat"
            SharePlatform.WECHAT_MOMENTS -> "wechat_moment"
            SharePlatform.QQ -> "qq"
            SharePlatform.QZONE -> "qq_zone"
            SharePlatform.WEIBO -> "weibo"
        }
    }
}
