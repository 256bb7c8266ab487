/*
 * Shows a bottom sheet of share and post actions for one post and sends each tap either to a view
 * model or to an outside app. The companion's show stores the post, the owner flag, the tracking
 * context and the listener on a new instance. onCreate then hands the post to the view model and
 * registers the chat-picker result, and onViewCreated sets up the views, starts event collection
 * and loads recent contacts. Most taps call the view model, whose events come back through
 * collectEvents and lead to toasts, the delete dialog, WeChat requests, moment sharing or
 * dismissal. Chat shares store their target in pendingShareToUid so that the later success event
 * can report it, and WeChat shares build a small JPEG thumbnail off the main thread before
 * sending.
 */
package com.jaltabex.lxy.stroll.share

import android.widget.Toast
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.jaltabex.lxy.chat.bean.ChatItem
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.gallery.image.ImageDownloader
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.stroll.R
import com.jaltabex.lxy.stroll.databinding.DialogStrollShareBinding
import com.jaltabex.lxy.stroll.model.PostItem
import com.jaltabex.lxy.stroll.util.StrollEventTracker
import com.jaltabex.lxy.uikit.widget.MaterialDialogBuilder
import com.jaltabex.materialdialog.MaterialDialog

import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import unnamed.ChatItemIdResolver
import unnamed.CustomToast
import unnamed.ImageLoader2

/**
 * Post, owner flag and tracking values live in plain fields set by show, not in arguments, so they
 * stay null if the fragment is created any other way.
 */
class StrollShareBottomSheet : BottomSheetDialogFragment() {

    /**
     * The sheet never calls these itself; it passes the listener to the view model's dislike and
     * delete calls.
     */
    interface OnShareActionListener {
        fun onDislikeSuccess(postItem: PostItem)
        fun onDeleteSuccess(postItem: PostItem)
    }

    private var _binding: DialogStrollShareBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    internal val viewModel: StrollShareBottomSheetViewModel by viewModels()
    /**
     * Created on first use; a tap on a recent contact goes to shareToRecentContact.
     */
    private val recentAdapter: StrollShareRecentAdapter by lazy {
        StrollShareRecentAdapter { shareToRecentContact(it) }
    }

    private var listener: OnShareActionListener? = null
    private var postItem: PostItem? = null
    /**
     * Fixed in show by comparing the post's uid with the signed-in user's uid; initViewVisibility
     * uses it to choose which actions appear.
     */
    private var isOwner = false
    // 外部传入的埋点上下文
    private var trackingSource: String? = null
    private var trackingCategory: String? = null
    private var trackingPosition: Int? = null
    // 本次点击“发送”时记录的 toUid（用于回传结果埋点）
    private var pendingShareToUid: String? = null
    /**
     * Assigned in onCreate because an activity result launcher has to be registered before the
     * fragment is started.
     */
    private lateinit var shareToContactLauncher: androidx.activity.result.ActivityResultLauncher<Intent>

    companion object {
        private const val THUMB_SIZE = 96
        // Upper bound in bytes for the encoded thumbnail, 32 × 1024 = 32768; compressShareThumb
        // lowers the quality until the thumbnail fits or the quality loop stops.
        private const val THUMB_MAX_SIZE = 32 * 1024
        private const val THUMB_INITIAL_QUALITY = 85
        private const val THUMB_MIN_QUALITY = 30
        private const val THUMB_QUALITY_STEP = 10
        private const val ACTION_WECHAT_FRIEND = "wechat_friend"
        private const val ACTION_WECHAT_MOMENT = "wechat_moments"
        private const val EXTRA_STROLL_SHARE_TO = "extra_stroll_share_to"
        private const val EXTRA_STROLL_SHARE_UIDS = "extra_stroll_share_uids"
        private const val PROC_SELF_CGROUP = "/proc/self/cgroup"
        // Lower-case substrings searched in the cgroup text by isPureHarmonyOs.
        private val ZHUOYITONG_CGROUP_KEYWORDS = listOf("isulad", "lxc", "zhuoyi", "zhuoyitong", "com.huawei.zhuoyitong")

        fun show(
            fragmentManager: FragmentManager,
            postItem: PostItem,
            listener: OnShareActionListener
        ) {
            // Delegates with no tracking context, so every report from this sheet gets null
            // source, category and position.
            show(fragmentManager, postItem, null, null, null, listener)
        }

        fun show(
            fragmentManager: FragmentManager,
            postItem: PostItem,
            trackingSource: String? = null,
            trackingCategory: String? = null,
            trackingPosition: Int? = null,
            listener: OnShareActionListener
        ) {
            val sheet = StrollShareBottomSheet()
            sheet.listener = listener
            sheet.postItem = postItem
            // Ownership is decided once here; a later change of the signed-in user does not update
            // it.
            sheet.isOwner = postItem.uid == appManager.user.uid
            sheet.trackingSource = trackingSource
            sheet.trackingCategory = trackingCategory
            sheet.trackingPosition = trackingPosition
            sheet.show(fragmentManager, "StrollShareBottomSheet")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped when postItem is null, which leaves the view model without post info.
        postItem?.let { viewModel.setPostInfo(it, isOwner) }
        shareToContactLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            try {
                // 兼容两种返回结构：extra_stroll_share_to（字符串）或 extra_chat_item（ChatItem）
                val resultJson = result.data?.getStringExtra(EXTRA_STROLL_SHARE_TO).orEmpty()
                // The string form wins: when extra_stroll_share_to is present, the chat item extra
                // is never read.
                if (resultJson.isNotBlank()) {
                    val uids = result.data?.getStringExtra(EXTRA_STROLL_SHARE_UIDS).orEmpty()
                    // Stored even when blank, so a later success report carries whatever the
                    // picker returned.
                    pendingShareToUid = uids
                    if (uids.isNotBlank()) reportShareToChatClick(uids)
                    viewModel.shareToChat(resultJson)
                    return@registerForActivityResult
                }

                // A cancelled picker, or a result with neither extra, ends here with no report and
                // no share.
                val chatItem = result.data?.getParcelableExtra<ChatItem>("extra_chat_item") ?: return@registerForActivityResult
                val toJson = ChatItemIdResolver.chatItemToJson(chatItem, true)
                pendingShareToUid = chatItem.chatId
                reportShareToChatClick(chatItem.chatId)
                // Any throw in this block, including a null JSON from the resolver, is swallowed.
                // Such a result shares nothing, though the click report above has already been
                // sent.
                viewModel.shareToChat(toJson!!)
            } catch (_: Throwable) {
                // ignore
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogStrollShareBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // Clears the background of the material container so only the inflated layout's own
        // background shows; the safe calls leave things as they are if the dialog or container is
        // missing.
        val bottomSheetDialog = (this@StrollShareBottomSheet as? BottomSheetDialogFragment)?.dialog as? BottomSheetDialog
        val bottomSheet = bottomSheetDialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        bottomSheet?.setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 弹窗展示（曝光）上报
        reportSharePopupShow()
        initRecentRecycler()
        initViewVisibility()
        initClickListeners()
        observeEvents()
        // Runs last; the recent row stays hidden unless the lookup returns at least one contact.
        loadRecentContacts()
    }

    /**
     * 初始化 RecyclerView 的数据
     */
    private fun initRecentRecycler() {
        binding.recycler.apply {
            adapter = recentAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

            // 保证只添加一次间距
            if (itemDecorationCount == 0) {
                addItemDecoration(RecentRecyclerItemDecoration())
            }
        }
        // Hidden until loadRecentContacts finds at least one contact.
        binding.recycler.visibility = View.GONE
    }

    /**
     * 初始化View的显示隐藏情况
     */
    private fun initViewVisibility() {
        // Owners see only delete; everyone else sees report and dislike instead.
        binding.itemDelete.visibility = if (isOwner) View.VISIBLE else View.GONE
        binding.itemReport.visibility = if (isOwner) View.GONE else View.VISIBLE
        binding.itemDislike.visibility = if(isOwner) View.GONE else View.VISIBLE
        // Both WeChat buttons follow one remote A/B flag.
        val visible = if (appManager.sync.config.abConfig.wxShareEnable) View.VISIBLE else View.GONE
        binding.itemWechatFriend.visibility = visible
        binding.itemWechatMoments.visibility = visible
    }

    /**
     * 初始化点击事件
     */
    private fun initClickListeners() {
        binding.ivClose.setOnClickListener { dismiss() }

        // Reports the click first, then opens the contact picker; the result comes back to the
        // launcher set up in onCreate.
        binding.itemChat.setOnClickListener {
            reportShareKxFriendClick()
            shareToContact()
        }
        // Moments sharing sends no click report from this sheet.
        binding.itemMoments.setOnClickListener { viewModel.shareToMoments() }
        binding.itemWechatFriend.setOnClickListener {
            reportShareWechatClick(ACTION_WECHAT_FRIEND)
            // The outcome comes back as a ShareExternal event, which collectEvents hands to
            // shareExternal.
            viewModel.requestExternalShareData(StrollShareChannelBottomSheet.SharePlatform.WECHAT_FRIEND)
        }
        binding.itemWechatMoments.setOnClickListener {
            reportShareWechatClick(ACTION_WECHAT_MOMENT)
            viewModel.requestExternalShareData(StrollShareChannelBottomSheet.SharePlatform.WECHAT_MOMENTS)
        }
        binding.itemCopyLink.setOnClickListener {
            reportCopyLinkClick()
            viewModel.copyLink()
        }
        binding.itemReport.setOnClickListener { viewModel.reportPost() }
        binding.itemDislike.setOnClickListener { viewModel.dislikePost(listener) }
        // Delete does nothing here directly; the confirm dialog appears only when a
        // RequestDeleteConfirm event is collected.
        binding.itemDelete.setOnClickListener { viewModel.requestDeleteConfirm() }
    }

    /**
     * 监听ViewModel的事件
     */
    private fun observeEvents() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED and starts again each time
            // it returns there, so no events are handled while the sheet is stopped.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.collectEvents()
            }
        }
    }

    /**
     * 分享到聊天界面
     */
    private fun shareToContact() {
        // Returns quietly when there is no post or it cannot be turned into a media item.
        val item = postItem?.toMediaItem() ?: return
        shareToContactLauncher.launch(appManager.intentHandler.getStrollShareIntent(item))
    }

    /**
     * Handles the view model's one-shot events until the collecting coroutine is cancelled.
     */
    private suspend fun StrollShareBottomSheetViewModel.collectEvents() {
        // Runs on the main thread in the view's lifecycle scope, so each branch may touch views
        // and show dialogs directly.
        events.collect { event ->
            when (event) {
                ShareSheetEvent.RequestDeleteConfirm -> showDeleteConfirmDialog()
                is ShareSheetEvent.ShareExternal -> shareExternal(event.platform, event.shareData)
                is ShareSheetEvent.ShareToMoments ->
                    shareToMoments(event.imageUrl, event.authorName, event.sourceExt)
                is ShareSheetEvent.ShowToast -> context?.let {
                    // Skipped when the fragment is detached and has no context.
                    CustomToast.makeBottomCharSequence(it, event.message, Toast.LENGTH_SHORT).show()
                }
                is ShareSheetEvent.DismissSheet -> {
                    // A share to a chat is reported as successful only once the server accepted it.
                    if (event.action == ShareAction.SHARE_CHAT) {
                        reportShareFriendChatSuccess()
                    }
                    // Allows state loss so that dismissing still works after state has been saved.
                    dismissAllowingStateLoss()
                }
            }
        }
    }

    /**
     * The most recent chat partners (AI chats included); a failed lookup counts as none, which
     * hides the row.
     */
    private suspend fun fetchRecentContacts(): List<ContactInfoItem> {
        return runCatching {
            // Any exception, cancellation included, turns into an empty list.
            appManager.chat.getRecentChatUserList(0, true)
        }.getOrDefault(emptyList())
    }

    private fun loadRecentContacts() {
        // Tied to the view's lifecycle, so a destroyed view cancels the lookup before binding is
        // touched.
        viewLifecycleOwner.lifecycleScope.launch {
            val list = withContext(Dispatchers.IO) {
                fetchRecentContacts()
            }
            binding.recycler.visibility = if (list.isNotEmpty()) View.VISIBLE else View.GONE
            // An empty list clears the adapter and keeps the row hidden.
            recentAdapter.submitList(list)
        }
    }

    private fun shareToRecentContact(contactInfoItem: ContactInfoItem) {
        // No report and no share when the contact cannot be turned into a JSON target.
        val toJson = ChatItemIdResolver.contactToJson(contactInfoItem, true) ?: return
        // Set before the click report and the share, so a later success report names this contact.
        pendingShareToUid = contactInfoItem.uid
        reportShareToChatClick(contactInfoItem.uid)
        viewModel.shareToChat(toJson)
    }

    /**
     * Like every report here, it sends nothing when postItem is null; all of them pass the same
     * post id, author uid and tracking context.
     */
    private fun reportCopyLinkClick() {
        val item = postItem ?: return
        StrollEventTracker.reportClick(
            EventId.KX_STROLL_SHARE_COPY_LINK,
            StrollEventTracker.buildPostParams(item.id, item.uid, trackingSource, trackingPosition, trackingCategory)
        )
    }

    /**
     * Called from collectEvents on a successful chat share; to_uid is whatever the latest
     * chat-share path stored, possibly null.
     */
    internal fun reportShareFriendChatSuccess() {
        val item = postItem ?: return
        StrollEventTracker.reportClick(
            EventId.KX_STROLL_SHARE_FRIEND_CHAT_SUCCESS,
            StrollEventTracker.buildPostParams(
                item.id, item.uid, trackingSource, trackingPosition, trackingCategory,
                extra = mapOf("to_uid" to pendingShareToUid)
            )
        )
    }

    private fun reportShareKxFriendClick() {
        val item = postItem ?: return
        StrollEventTracker.reportClick(
            EventId.KX_STROLL_SHARE_KX_FRIEND_CLICK,
            StrollEventTracker.buildPostParams(item.id, item.uid, trackingSource, trackingPosition, trackingCategory)
        )
    }

    /**
     * Sent from onViewCreated, so it fires again each time the view is recreated.
     */
    private fun reportSharePopupShow() {
        val item = postItem ?: return
        StrollEventTracker.reportShow(
            EventId.KX_STROLL_SHARE_POPUP_SHOW,
            StrollEventTracker.buildPostParams(item.id, item.uid, trackingSource, trackingPosition, trackingCategory)
        )
    }

    private fun reportShareToChatClick(toUid: String) {
        val item = postItem ?: return
        StrollEventTracker.reportClick(
            EventId.KX_STROLL_SHARE_TO_CHAT_CLICK,
            StrollEventTracker.buildPostParams(
                item.id, item.uid, trackingSource, trackingPosition, trackingCategory,
                extra = mapOf("to_uid" to toUid)
            )
        )
    }

    /**
     * The action is wechat_friend or wechat_moments from the two buttons; shares picked in the
     * channel sheet do not report here.
     */
    private fun reportShareWechatClick(action: String) {
        val item = postItem ?: return
        StrollEventTracker.reportClick(
            EventId.KX_STROLL_SHARE_WECHAT_CLICK,
            StrollEventTracker.buildPostParams(
                item.id, item.uid, trackingSource, trackingPosition, trackingCategory,
                extra = mapOf("action" to action)
            )
        )
    }

    /**
     * 显示删除确认弹窗
     */
    internal fun showDeleteConfirmDialog() {
        // The sheet is hidden, not dismissed, so its view model and listener stay alive while the
        // confirm dialog is up. Cancel, or a dismissal of the confirm dialog with no delete under
        // way, then dismisses the sheet; a delete under way keeps it until its answer.
        dialog?.hide()
        // cancelable(false) keeps back presses and outside taps from closing the dialog, so the
        // hidden sheet's fate rests on the callbacks below.
        MaterialDialogBuilder(requireContext())
            .content("确定删除这条内容？")
            .positiveText("删除")
            .negativeText("取消")
            .cancelable(false)
            .callback(object : MaterialDialog.ButtonCallback() {
                override fun onNegative(dialog: MaterialDialog) {
                    super.onNegative(dialog)
                    this@StrollShareBottomSheet.dialog?.dismiss()
                }

                override fun onPositive(dialog: MaterialDialog) {
                    super.onPositive(dialog)
                    // The sheet stays until the answer (its view model's scope would cancel it);
                    // its end, success or failure, dismisses it.
                    viewModel.confirmDeletePost(listener)
                }
            })
            .dismissListener { if (!viewModel.uiState.value.isLoading) this@StrollShareBottomSheet.dialog?.dismiss() }
            .show()
    }

    /**
     * 显示其他分享渠道 BottomSheet
     */
    internal fun showShareChannelBottomSheet() {
        // Uses the activity's fragment manager when the context is a FragmentActivity, otherwise
        // the manager this sheet was added to; either way, the callback still drives this sheet's
        // view model.
        val fm = if (context is androidx.fragment.app.FragmentActivity) {
            (context as androidx.fragment.app.FragmentActivity).supportFragmentManager
        } else parentFragmentManager
        StrollShareChannelBottomSheet.show(
            fm,
            trackingSource = trackingSource,
            trackingCategory = trackingCategory,
            trackingPosition = trackingPosition,
            postId = postItem?.id,
            authorId = postItem?.uid,
            listener = ShareChannelCallback()
        )
    }

    /**
     * Reads the cgroup file on every call, on the calling thread.
     */
    internal fun canShowShareChannelBottomSheet(): Boolean = !isPureHarmonyOs()

    /**
     * A channel picked in the channel sheet is shared the same way as the WeChat buttons here:
     * the view model fetches the share data for that platform and the result comes back as an
     * event.
     */
    inner class ShareChannelCallback : StrollShareChannelBottomSheet.OnShareChannelClickListener {
        override fun onShareChannelClick(platform: StrollShareChannelBottomSheet.SharePlatform) {
            viewModel.requestExternalShareData(platform)
        }
    }

    /**
     * Empty text, from a missing or unreadable file, gives false; otherwise any listed keyword or
     * a /lxc/ or /isulad/ path segment gives true.
     */
    private fun isPureHarmonyOs(): Boolean {
        val cgroupContent = readCurrentProcessCgroup().lowercase(Locale.ROOT)
        if (cgroupContent.isEmpty()) return false
        return ZHUOYITONG_CGROUP_KEYWORDS.any(cgroupContent::contains) ||
            cgroupContent.contains("/lxc/") ||
            cgroupContent.contains("/isulad/")
    }

    private fun readCurrentProcessCgroup(): String {
        return runCatching {
            // Any read error yields an empty string.
            File(PROC_SELF_CGROUP).bufferedReader().use { it.readText() }
        }.getOrDefault("")
    }

    /**
     * 分享到朋友圈
     */
    internal fun shareToMoments(
        imageUrl: String,
        authorName: String,
        sourceExt: String
    ) {
        // Needs an AppCompatActivity host; otherwise nothing happens and no message is shown.
        val activity = (activity as? AppCompatActivity) ?: return
        ImageDownloader.save(activity, ShareToMomentsCallback(imageUrl, this, authorName, sourceExt))
    }

    private fun sendWeChatWebpageReq(
        shareData: StrollExternalShareData,
        scene: Int,
        thumbData: ByteArray?
    ) {
        val ctx = context ?: return
        // A fresh API object is created and registered on every send, using the application
        // context so that it does not keep the activity.
        val api = WXAPIFactory.createWXAPI(ctx.applicationContext, "YOUR_WECHAT_APP_ID", true)
        api.registerApp("YOUR_WECHAT_APP_ID")

        // Without WeChat installed, the user gets a toast and the sheet closes without sending.
        if (!api.isWXAppInstalled) {
            CustomToast.makeText(ctx, "未安装该应用", Toast.LENGTH_SHORT).show()
            dismissAllowingStateLoss()
            return
        }

        val webpage = WXWebpageObject().apply {
            webpageUrl = shareData.link
        }
        val msg = WXMediaMessage(webpage).apply {
            // Blank title or intro fall back to the link, so the card always has text.
            title = getExternalShareTitle(shareData)
            description = getExternalShareDesc(shareData)
            this.thumbData = thumbData
        }

        val req = SendMessageToWX.Req().apply {
            transaction = buildTransaction("stroll_webpage")
            message = msg
            this.scene = scene
        }
        // A false return only shows a toast; the sheet is dismissed on the next line either way.
        if (!api.sendReq(req)) {
            CustomToast.makeText(ctx, "打开应用失败", Toast.LENGTH_SHORT).show()
        }
        dismissAllowingStateLoss()
    }

    private fun buildTransaction(type: String): String {
        // Appends the current time in milliseconds to the type, so requests sent in different
        // milliseconds get distinct transaction strings.
        return "$type${System.currentTimeMillis()}"
    }

    private fun getExternalShareTitle(shareData: StrollExternalShareData): String {
        // Example: the title "  " with link L gives L.
        return shareData.title.ifBlank { shareData.link }
    }

    private fun getExternalShareDesc(shareData: StrollExternalShareData): String {
        return shareData.intro.ifBlank { shareData.link }
    }

    internal fun shareExternal(
        platform: StrollShareChannelBottomSheet.SharePlatform,
        shareData: StrollExternalShareData
    ) {
        // 0 and 1 are the WeChat SDK's scene values for a chat and for the timeline; any other
        // platform is ignored here.
        val scene = when (platform) {
            StrollShareChannelBottomSheet.SharePlatform.WECHAT_FRIEND -> 0
            StrollShareChannelBottomSheet.SharePlatform.WECHAT_MOMENTS -> 1
            else -> return
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Building the thumbnail blocks on image loading and encoding, so it runs on the IO
            // dispatcher.
            val thumbData = withContext(Dispatchers.IO) {
                createShareThumbData(shareData)
            }
            // The fragment may have been detached while the thumbnail was built; if so, no request
            // is sent.
            if (!isAdded || view == null) return@launch
            sendWeChatWebpageReq(shareData, scene, thumbData)
        }
    }

    private fun loadShareBitmap(imageUrl: String): Bitmap? {
        val ctx = context ?: return null
        // get() blocks the calling thread, so this must run off the main thread, as it does under
        // shareExternal; any load error yields null.
        return runCatching {
            ImageLoader2.with(ctx.applicationContext)
                .asBitmap()
                .load(imageUrl)
                .submit(THUMB_SIZE, THUMB_SIZE)
                .get()
        }.getOrNull()
    }

    private fun decodeDefaultShareBitmap(): Bitmap? {
        // Fallback image from resources; null if decoding fails.
        return BitmapFactory.decodeResource(resources, R.drawable.ic_stroll_share_link)
    }

    internal fun createShareThumbData(shareData: StrollExternalShareData): ByteArray? {
        // A blank thumbnail and a failed load both fall back to the default image. The result is
        // null only when that fails too, and then the message carries no thumb.
        val bitmap = if (shareData.thumbnail.isBlank()) {
            decodeDefaultShareBitmap()
        } else {
            loadShareBitmap(shareData.thumbnail) ?: decodeDefaultShareBitmap()
        }
        return bitmap?.let(::compressShareThumb)
    }

    private fun compressShareThumb(bitmap: Bitmap): ByteArray {
        // Scaled to exactly 96×96 whatever the source's aspect ratio.
        val thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true)
        var quality = THUMB_INITIAL_QUALITY
        var result = encodeBitmap(thumb, quality)
        // Trace: the qualities tried are 85, 75, 65, 55, 45, 35 and 25. The loop stops once the
        // size is at most 32768 bytes or after 25, and the last encoding is returned even if it is
        // still larger.
        while (result.size > THUMB_MAX_SIZE && quality > THUMB_MIN_QUALITY) {
            quality -= THUMB_QUALITY_STEP
            result = encodeBitmap(thumb, quality)
        }
        // createScaledBitmap can return the same bitmap when no scaling is needed; only a separate
        // copy is recycled, and the source is left to its owner.
        if (thumb != bitmap) {
            thumb.recycle()
        }
        return result
    }

    private fun encodeBitmap(bitmap: Bitmap, quality: Int): ByteArray {
        val stream = ByteArrayOutputStream()
        // JPEG has no alpha channel, so any transparency in the source is lost.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream)
        return stream.toByteArray()
    }
}
