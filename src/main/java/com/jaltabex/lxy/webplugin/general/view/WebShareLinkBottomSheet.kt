/*
 * Shows a bottom-sheet dialog that shares a web link to in-app chat, in-app moments, recent
 * contacts, the clipboard, optionally WeChat, and an optional caller-supplied action. Every button
 * first asks the injected requestShareData supplier for the current link data and acts only inside
 * that callback, so the dialog never keeps share data of its own. Work that blocks, such as
 * loading recent contacts or building a WeChat thumbnail, runs on ioScope and posts its result
 * back through mainHandler before touching views. Dismissing or cancelling the dialog cancels
 * ioScope, and posted results check isShowing first so they are dropped once the sheet is gone.
 * Each click and each show sends one analytics event, and the event id depends on whether the
 * link's host passes the LZhu host check.
 */
package com.jaltabex.lxy.webplugin.general.view

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.share.ShareLinkBean
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.webplugin.R
import com.jaltabex.lxy.webplugin.WebShareLinkAction
import com.jaltabex.lxy.webplugin.WebShareLinkData

import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import org.json.JSONObject

import unnamed.CustomToast
import unnamed.ImageLoader2
import unnamed.ShareLinkLoader
import unnamed.IntentUtils

/**
 * requestShareData receives a callback and must call it with the data to share; the dialog calls
 * it once per show and once per button press, and the callback may run later if the supplier runs
 * it later.
 */
class WebShareLinkBottomSheet(
    private val activity: Activity,
    private val requestShareData: ((WebShareLinkData) -> Unit) -> Unit,
    private val extraAction: WebShareLinkAction?,
    private val source: String,
    private val showExternalWechatActions: Boolean
) : BottomSheetDialog(activity) {

    /**
     * Wraps fixed data in a supplier that calls its callback at once, uses the "jsapi" source,
     * adds no extra action and hides the WeChat buttons.
     */
    constructor(
        activity: Activity,
        shareData: WebShareLinkData
    ) : this(activity, { onReady -> onReady(shareData) }, null, "jsapi", false)

    private lateinit var recycler: RecyclerView
    /**
     * SupervisorJob lets one failed child, such as a thumbnail build, fail without cancelling the
     * contact load; the scope is cancelled in cancel() and dismiss().
     */
    private val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Posts background results to the UI thread, because views and toasts must only be touched
     * there.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Tapping a recent contact shares straight to that chat.
     */
    private val recentAdapter = WebShareRecentAdapter { contact ->
        shareToRecentContact(contact)
    }

    /**
     * Outside taps and the back key both close the sheet; the views are bound before
     * setContentView so every listener is set before the content is shown.
     */
    init {
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        val rootView = LayoutInflater.from(context).inflate(R.layout.dialog_web_share_link, null)
        bindViews(rootView)
        setContentView(rootView)
    }

    private fun bindViews(rootView: View) {
        recycler = rootView.findViewById(R.id.recycler)
        recycler.adapter = recentAdapter
        recycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        rootView.findViewById<View>(R.id.ivClose).setOnClickListener {
            dismiss()
        }

        rootView.findViewById<View>(R.id.itemChat).setOnClickListener {
            shareToFriend()
        }
        rootView.findViewById<View>(R.id.itemMoments).setOnClickListener {
            shareToMoments()
        }
        rootView.findViewById<View>(R.id.itemCopyLink).setOnClickListener {
            copyLink()
        }
        bindExternalWechatActions(rootView)
        bindExtraAction(rootView)
    }

    private fun bindExternalWechatActions(rootView: View) {
        // Both the constructor flag and the remote wxShareEnable switch must be true; the
        // secondary constructor passes false, so these buttons stay GONE on that path.
        val visible = if (showExternalWechatActions && appManager.sync.config.abConfig.wxShareEnable) {
            View.VISIBLE
        } else {
            View.GONE
        }
        val wechatFriendItem = rootView.findViewById<View>(R.id.itemWechatFriend)
        val wechatMomentsItem = rootView.findViewById<View>(R.id.itemWechatMoments)
        wechatFriendItem.visibility = visible
        wechatMomentsItem.visibility = visible
        wechatFriendItem.setOnClickListener {
            shareToWechat(SendMessageToWX.Req.WXSceneSession, ACTION_WECHAT_FRIEND)
        }
        wechatMomentsItem.setOnClickListener {
            shareToWechat(SendMessageToWX.Req.WXSceneTimeline, ACTION_WECHAT_MOMENTS)
        }
    }

    /**
     * When no extra action is given, no extra view is added and the layout keeps only its XML
     * items.
     */
    private fun bindExtraAction(rootView: View) {
        val action = extraAction ?: return
        val shareActionsLayout = rootView.findViewById<LinearLayout>(R.id.layoutShareActions)
        shareActionsLayout.addView(createActionView(action))
    }

    /**
     * Builds the extra button in code as a 70dp-wide vertical column with a 44dp icon above a
     * 24dp-high, 12dp title, all sized through dpToPx.
     */
    private fun createActionView(action: WebShareLinkAction): View {
        return LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(dpToPx(ACTION_ITEM_WIDTH_DP), ViewGroup.LayoutParams.WRAP_CONTENT)
            orientation = LinearLayout.VERTICAL
            gravity = android.view.Gravity.CENTER_HORIZONTAL
            setOnClickListener {
                // The share data here only feeds the "refresh" click event; dismiss and
                // action.onClick run right away without waiting for that callback.
                requestShareData {
                    reportLZhuShareClick(it, ACTION_REFRESH)
                }
                dismiss()
                action.onClick()
            }
            val iconView = AppCompatImageView(context).apply {
                layoutParams = LinearLayout.LayoutParams(dpToPx(ACTION_ICON_SIZE_DP), dpToPx(ACTION_ICON_SIZE_DP))
                setImageResource(action.iconRes)
            }
            val titleView = TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(dpToPx(ACTION_ITEM_WIDTH_DP), dpToPx(ACTION_TITLE_HEIGHT_DP))
                gravity = android.view.Gravity.CENTER
                includeFontPadding = false
                text = action.title
                setTextColor(Color.rgb(0x33, 0x33, 0x33))
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, ACTION_TITLE_TEXT_SIZE_DP.toFloat())
            }
            addView(iconView)
            addView(titleView)
        }
    }

    /**
     * Truncates toward zero, so 44dp at density 2.75 gives 121 px (121.0), and 12dp at 1.5 gives
     * 18 px.
     */
    private fun dpToPx(value: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            value.toFloat(),
            context.resources.displayMetrics
        ).toInt()
    }

    /**
     * The design_bottom_sheet container exists only once the dialog has started, so the layout
     * fix-up runs here and not in init.
     */
    override fun onStart() {
        super.onStart()
        updateBottomSheetLayout()
    }

    /**
     * Contacts load and the show event is reported only after super.show(), so the isShowing check
     * in the contact callback can pass.
     */
    override fun show() {
        super.show()
        loadRecentContacts()
        reportLZhuShareShow()
    }

    override fun cancel() {
        ioScope.cancel()
        super.cancel()
    }

    override fun dismiss() {
        ioScope.cancel()
        super.dismiss()
    }

    /**
     * Makes the sheet container transparent, sizes it to wrap its content and opens it fully
     * expanded with no collapsed state; each early return leaves the sheet's default layout as it
     * is.
     */
    private fun updateBottomSheetLayout() {
        val bottomSheet = findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) ?: return
        bottomSheet.setBackgroundColor(Color.TRANSPARENT)
        val layoutParams = bottomSheet.layoutParams ?: return
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        bottomSheet.layoutParams = layoutParams
        BottomSheetBehavior.from(bottomSheet).apply {
            peekHeight = BottomSheetBehavior.PEEK_HEIGHT_AUTO
            skipCollapsed = true
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * A blank link leaves the sheet open and sends no event; otherwise it reports and dismisses
     * before the icon lookup, so the sheet closes even while link metadata is still loading.
     */
    private fun shareToFriend() {
        requestShareData { shareData ->
            if (shareData.link.isBlank()) {
                return@requestShareData
            }
            reportLZhuShareClick(shareData, ACTION_FRIEND)
            dismiss()
            if (shareData.iconUrl.isNotBlank()) {
                sendWebViewShare(shareData, shareData.iconUrl)
            } else {
                // The loader may return no icon, and sendWebViewShare then passes an empty string.
                fetchLinkIcon(shareData) { iconUrl ->
                    sendWebViewShare(shareData, iconUrl)
                }
            }
        }
    }

    /**
     * Follows the same flow as shareToFriend, but ends by opening the moments publish screen
     * instead of sending a chat share.
     */
    private fun shareToMoments() {
        requestShareData { shareData ->
            if (shareData.link.isBlank()) {
                return@requestShareData
            }
            reportLZhuShareClick(shareData, ACTION_MOMENT)
            dismiss()
            if (shareData.iconUrl.isNotBlank()) {
                startMomentsPublish(shareData, shareData.iconUrl)
            } else {
                fetchLinkIcon(shareData) { iconUrl ->
                    startMomentsPublish(shareData, iconUrl)
                }
            }
        }
    }

    /**
     * The sheet is not dismissed here; it stays open while the thumbnail is built, and
     * sendWechatWebpageReq dismisses it afterwards.
     */
    private fun shareToWechat(scene: Int, action: String) {
        requestShareData { shareData ->
            if (shareData.link.isBlank()) {
                return@requestShareData
            }
            reportLZhuShareClick(shareData, action)
            ioScope.launch {
                val thumbData = createShareThumbData(shareData)
                // If the user closed the sheet or the activity is finishing while the thumbnail
                // was built, the request is dropped.
                mainHandler.post {
                    if (isShowing && isActivityAvailable()) {
                        sendWechatWebpageReq(shareData, scene, thumbData)
                    }
                }
            }
        }
    }

    /**
     * Unlike the other channels, this one does not dismiss up front; sendRecentWebViewShare
     * dismisses only on success, so the user can pick another contact after a failure.
     */
    private fun shareToRecentContact(contact: ContactInfoItem) {
        requestShareData { shareData ->
            if (shareData.link.isBlank()) {
                return@requestShareData
            }
            reportLZhuShareClick(shareData, ACTION_CHAT_FRIEND)
            if (shareData.iconUrl.isNotBlank()) {
                sendRecentWebViewShare(contact, shareData, shareData.iconUrl)
            } else {
                fetchLinkIcon(shareData) { iconUrl ->
                    sendRecentWebViewShare(contact, shareData, iconUrl)
                }
            }
        }
    }

    /**
     * Copies, shows a toast and dismisses, then opens the channel sheet unless the cgroup check
     * matches and the activity is still usable.
     */
    private fun copyLink() {
        requestShareData { shareData ->
            val link = shareData.link
            if (link.isBlank()) {
                return@requestShareData
            }
            reportLZhuShareClick(shareData, ACTION_LINK)
            copyToClipboard(link)
            CustomToast.makeBottomText(activity, R.string.web_share_copy_success, Toast.LENGTH_SHORT).show()
            dismiss()
            if (canShowShareChannelBottomSheet() && isActivityAvailable()) {
                WebShareChannelBottomSheet(activity).show()
            }
        }
    }

    /**
     * Resolves page metadata for links that arrived without an icon; only onFinish is used, and a
     * null bean or null icon gives null.
     */
    private fun fetchLinkIcon(shareData: WebShareLinkData, onIconReady: (String?) -> Unit) {
        ShareLinkLoader.loadShareLink(
            ShareLinkBean().also {
                it.url = shareData.link
            },
            object : ShareLinkLoader.Callback {
                override fun onStart() {
                }

                override fun onFinish(shareLinkBean: ShareLinkBean?) {
                    onIconReady(shareLinkBean?.icon)
                }
            }
        )
    }

    /**
     * Blank fields fall back to the link itself, so a message never goes out with an empty title
     * or description.
     */
    private fun getShareTitle(shareData: WebShareLinkData): String {
        return shareData.title.ifBlank { shareData.link }
    }

    private fun getShareDesc(shareData: WebShareLinkData): String {
        return shareData.desc.ifBlank { shareData.link }
    }

    /**
     * The activity check guards against a late icon callback arriving after the activity started
     * finishing.
     */
    private fun sendWebViewShare(shareData: WebShareLinkData, iconUrl: String?) {
        if (!isActivityAvailable()) {
            return
        }
        appManager.chat.sendWebViewShare(
            activity,
            getShareTitle(shareData),
            getShareDesc(shareData),
            iconUrl ?: "",
            shareData.link,
            true
        )
    }

    /**
     * The chat send returns a boolean; true shows a success toast and closes the sheet, false
     * shows a retry toast and keeps the sheet open.
     */
    private fun sendRecentWebViewShare(contact: ContactInfoItem, shareData: WebShareLinkData, iconUrl: String?) {
        if (!isActivityAvailable()) {
            return
        }
        val result = appManager.chat.sendWebViewShareToChat(
            contact,
            getShareTitle(shareData),
            getShareDesc(shareData),
            iconUrl ?: "",
            shareData.link
        )
        if (result) {
            CustomToast.makeBottomCharSequence(activity, "分享成功", Toast.LENGTH_SHORT).show()
            dismiss()
        } else {
            CustomToast.makeBottomCharSequence(activity, "分享失败，请稍后重试", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Unlike the title and description passed to chat shares, sourceExt stores the raw title and
     * desc, so blank values stay blank there instead of falling back to the link.
     */
    private fun startMomentsPublish(shareData: WebShareLinkData, iconUrl: String?) {
        if (!isActivityAvailable()) {
            return
        }
        val extraMap = Intent()
        extraMap.putExtra("key_from", 3)
        extraMap.putExtra("key_publish_type", 4)
        extraMap.putExtra("key_publish_subject", getShareTitle(shareData))
        extraMap.putExtra("key_publish_url", shareData.link)
        extraMap.putExtra("key_publish_shortcut_icon", iconUrl ?: "")
        val sourceExt = JSONObject().apply {
            put("content", shareData.desc)
            put("title", shareData.title)
        }
        extraMap.putExtra("key_publish_source_ext", sourceExt.toString())
        // The publish extras travel inside the intent built by mainAddTabActivityIntent, which is
        // then started from this activity.
        val intent = appManager.intentHandler.mainAddTabActivityIntent(1, 0, extraMap)
        activity.startActivity(intent)
    }

    /**
     * Shows toasts and dismisses, so it must run on the main thread; shareToWechat reaches it
     * through mainHandler.
     */
    internal fun sendWechatWebpageReq(shareData: WebShareLinkData, scene: Int, thumbData: ByteArray?) {
        val api = WXAPIFactory.createWXAPI(activity.applicationContext, WXAPPID, true)
        api.registerApp(WXAPPID)
        // A missing WeChat app ends the flow with a toast and a dismiss; no request is built.
        if (!api.isWXAppInstalled) {
            CustomToast.makeBottomText(activity, R.string.web_share_app_not_installed, Toast.LENGTH_SHORT).show()
            dismiss()
            return
        }
        val webpage = WXWebpageObject().apply {
            webpageUrl = shareData.link
        }
        val msg = WXMediaMessage(webpage).apply {
            title = getShareTitle(shareData)
            description = getShareDesc(shareData)
            // A null thumbnail, for example when even the bundled drawable fails to decode, sends
            // the message without an image.
            thumbData?.let {
                this.thumbData = it
            }
        }
        val req = SendMessageToWX.Req().apply {
            transaction = buildTransaction("webpage")
            message = msg
            this.scene = scene
        }
        // A false result from sendReq only adds a toast; the sheet is dismissed either way.
        if (!api.sendReq(req)) {
            CustomToast.makeBottomText(activity, R.string.web_share_app_open_failed, Toast.LENGTH_SHORT).show()
        }
        dismiss()
    }

    /**
     * Blocks while loading over the network, so call it off the main thread; a blank or unloadable
     * iconUrl falls back to the bundled share drawable.
     */
    internal fun createShareThumbData(shareData: WebShareLinkData): ByteArray? {
        val sourceBitmap = if (shareData.iconUrl.isBlank()) {
            decodeDefaultShareBitmap()
        } else {
            loadShareBitmap(shareData.iconUrl) ?: decodeDefaultShareBitmap()
        }
        return sourceBitmap?.let(::compressShareThumb)
    }

    private fun decodeDefaultShareBitmap(): Bitmap? {
        return BitmapFactory.decodeResource(activity.resources, R.drawable.ic_webplugin_share_link)
    }

    /**
     * get() waits for the image loader's request at 96x96; any exception, including interruption,
     * becomes null.
     */
    private fun loadShareBitmap(imageUrl: String): Bitmap? {
        return runCatching {
            ImageLoader2.with(activity.applicationContext)
                .asBitmap()
                .load(imageUrl)
                .submit(THUMB_SIZE, THUMB_SIZE)
                .get()
        }.getOrNull()
    }

    /**
     * Scales to 96x96 and then lowers JPEG quality in steps of 10 while the output is over 32768
     * bytes; the qualities tried are 85, 75, 65, 55, 45, 35 and 25, so the result can still be
     * larger than the limit.
     */
    private fun compressShareThumb(bitmap: Bitmap): ByteArray {
        val scaledBitmap = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true)
        var quality = THUMB_INITIAL_QUALITY
        var bytes = encodeBitmap(scaledBitmap, quality)
        while (bytes.size > THUMB_MAX_SIZE && quality > THUMB_MIN_QUALITY) {
            quality -= THUMB_QUALITY_STEP
            bytes = encodeBitmap(scaledBitmap, quality)
        }
        // createScaledBitmap can return the source itself when the size already matches, and
        // recycling it would free the caller's bitmap.
        if (scaledBitmap !== bitmap) {
            scaledBitmap.recycle()
        }
        return bytes
    }

    private fun encodeBitmap(bitmap: Bitmap, quality: Int): ByteArray {
        val output = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output)
        return output.toByteArray()
    }

    /**
     * Appends the current epoch milliseconds to the type, so two requests in the same millisecond
     * share one transaction id.
     */
    private fun buildTransaction(type: String): String {
        return type + System.currentTimeMillis()
    }

    private fun copyToClipboard(text: String) {
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("链接", text))
        // Besides the system clipboard, the copied text is saved in preferences under the key
        // returned by IntentUtils.appendUid.
        SPUtil.saveValue(
            SPUtil.SCENE.UTILS,
            IntentUtils.appendUid("key_lastest_copy_to_clip_board"),
            text
        )
    }

    /**
     * Any failure while fetching contacts becomes an empty list, which hides the contact row
     * instead of surfacing an error.
     */
    private fun loadRecentContacts() {
        ioScope.launch {
            val contacts = runCatching {
                appManager.chat.getRecentChatUserList(0, true)
            }.getOrDefault(emptyList())
            mainHandler.post {
                if (!isShowing) {
                    return@post
                }
                recycler.visibility = if (contacts.isEmpty()) View.GONE else View.VISIBLE
                recentAdapter.submitList(contacts)
                // Waits for the recycler's next layout pass before re-applying the sheet sizing,
                // so WRAP_CONTENT takes in the row that just appeared or vanished.
                recycler.post {
                    updateBottomSheetLayout()
                }
            }
        }
    }

    /**
     * Used before every action that starts screens or sends shares from a callback, because those
     * can arrive after the activity began finishing.
     */
    internal fun isActivityAvailable(): Boolean {
        if (activity.isFinishing) {
            return false
        }
        return !activity.isDestroyed
    }

    /**
     * The channel sheet is offered only when the cgroup check below does not match.
     */
    private fun canShowShareChannelBottomSheet(): Boolean {
        return !isPureHarmonyOs()
    }

    // Detects a containerized runtime by looking for known container markers in the process cgroup.
    private fun isPureHarmonyOs(): Boolean {
        // An unreadable or empty cgroup file counts as no match, so the channel sheet is still
        // shown.
        val procCgroup = readCurrentProcessCgroup()
        if (procCgroup.isBlank()) {
            return false
        }
        // Lowercasing with Locale.ROOT keeps matching independent of the device locale; for
        // example, a cgroup containing "/LXC/abc" becomes "/lxc/abc" and matches "lxc".
        val normalizedCgroup = procCgroup.lowercase(Locale.ROOT)
        return ZHUOYITONG_CGROUP_KEYWORDS.any { keyword -> keyword in normalizedCgroup }
                || normalizedCgroup.contains("/lxc/")
                || normalizedCgroup.contains("/isulad/")
    }

    /**
     * Any read error, such as a missing file or denied access, gives an empty string instead of
     * throwing.
     */
    private fun readCurrentProcessCgroup(): String {
        return runCatching {
            File(PROC_SELF_CGROUP).bufferedReader().use { reader ->
                reader.readText()
            }
        }.getOrDefault("")
    }

    /**
     * Asks for the share data again so the show event can pick between the LZhu event, tagged with
     * source, and the generic H5 event, tagged with the link.
     */
    private fun reportLZhuShareShow() {
        requestShareData { shareData ->
            if (shouldReportLZhuShare(shareData)) {
                appManager.monitor.event.onEvent(
                    EventId.KX_LZHU_SHARE_POPUP_SHARE_SHOW,
                    EventReportType.SHOW,
                    mapOf(PARAM_SOURCE to source)
                )
            } else {
                appManager.monitor.event.onEvent(
                    EventId.KX_H5_SHARE_POPUP_SHOW,
                    EventReportType.SHOW,
                    mapOf(PARAM_URL to shareData.link)
                )
            }
        }
    }

    /**
     * Uses the same host split as the show event; both branches carry the action name, but the
     * LZhu event adds source and the H5 event adds the link.
     */
    private fun reportLZhuShareClick(shareData: WebShareLinkData, action: String) {
        if (shouldReportLZhuShare(shareData)) {
            appManager.monitor.event.onEvent(
                EventId.KX_LZHU_SHARE_POPUP_SHARE_CLICK,
                EventReportType.CLICK,
                mapOf(
                    PARAM_SOURCE to source,
                    PARAM_ACTION to action
                )
            )
        } else {
            appManager.monitor.event.onEvent(
                EventId.KX_H5_SHARE_POPUP_CLICK,
                EventReportType.CLICK,
                mapOf(
                    PARAM_ACTION to action,
                    PARAM_URL to shareData.link
                )
            )
        }
    }

    /**
     * A blank link always counts as non-LZhu, so it is reported through the H5 event with an empty
     * url.
     */
    private fun shouldReportLZhuShare(shareData: WebShareLinkData): Boolean {
        if (shareData.link.isBlank()) {
            return false
        }
        return appManager.config.dhidConfig.isLZhuHost(shareData.link)
    }

    private companion object {
        const val WXAPPID = "YOUR_WECHAT_APP_ID"
        const val THUMB_SIZE = 96
        /**
         * The limit is 32 * 1024 = 32768 bytes, the size compressShareThumb tries to reach by
         * lowering JPEG quality.
         */
        const val THUMB_MAX_SIZE = 32 * 1024
        const val THUMB_INITIAL_QUALITY = 85
        const val THUMB_QUALITY_STEP = 10
        const val THUMB_MIN_QUALITY = 30
        const val ACTION_ICON_SIZE_DP = 44
        const val ACTION_ITEM_WIDTH_DP = 70
        const val ACTION_TITLE_HEIGHT_DP = 24
        const val ACTION_TITLE_TEXT_SIZE_DP = 12
        const val PROC_SELF_CGROUP = "/proc/self/cgroup"
        /**
         * compared as substrings against the lowercased cgroup text in isPureHarmonyOs.
         */
        val ZHUOYITONG_CGROUP_KEYWORDS = listOf("isulad", "lxc", "zhuoyi", "zhuoyitong", "com.huawei.zhuoyitong")
        const val PARAM_SOURCE = "source"
        const val PARAM_ACTION = "action"
        const val PARAM_URL = "url"
        const val ACTION_WECHAT_FRIEND = "wechat_friend"
        const val ACTION_WECHAT_MOMENTS = "wechat_moments"
        const val ACTION_CHAT_FRIEND = "chat_friend"
        const val ACTION_FRIEND = "friend"
        const val ACTION_MOMENT = "moment"
        const val ACTION_LINK = "link"
        const val ACTION_REFRESH = "refresh"
    }
}
