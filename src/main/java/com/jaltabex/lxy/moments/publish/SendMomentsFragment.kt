/*
 * Composes and publishes a moments post of text, images, video or a web link. Launch arguments
 * come from the fragment arguments or the host activity's intent extras. parseIntent reads them
 * before inflation, then configView fills in the type-specific content once the views exist.
 * mediaList and momentType are shared mutable state: the grid, the video cover and
 * onActivityResult all edit them, and configVideo and onActivityResult switch the type so layout
 * visibility and the send button follow the media. On send, one of four publish methods builds a
 * Feed carrying source metadata and hands it to the AppBootstrap publisher. Its shared callback
 * either hides the spinner on failure or clears the draft, posts events and finishes the activity.
 */
package com.jaltabex.lxy.moments.publish

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.CommandEvent
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.gallery.browser.share.ICoverTrackerById
import com.jaltabex.lxy.glide.R as GlideR
import com.jaltabex.lxy.glide.wrapper.assist.ImageScaleType
import com.jaltabex.lxy.mediapick.MediaItem
import com.jaltabex.lxy.moments.R
import com.jaltabex.lxy.moments.event.MomentsDetailEvent
import com.jaltabex.lxy.moments.helper.MomentsFeedHelper
import com.jaltabex.lxy.moments.model.Feed
import com.jaltabex.lxy.moments.model.Media
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.permission2.PermissionCallback
import com.jaltabex.lxy.permission2.PermissionRequest
import com.jaltabex.lxy.permission2.PermissionType
import com.jaltabex.lxy.permission2.PermissionUsage
import com.jaltabex.lxy.router.IntentData
import com.jaltabex.lxy.router.api.generate.app.PageLink
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.uikit.draggridview.DragGridView
import com.jaltabex.lxy.uikit.emoji.PublishEmojiView
import com.jaltabex.lxy.uikit.fragment.BaseFragment
import com.jaltabex.lxy.uikit.widget.EffectiveShapeView
import com.jaltabex.lxy.uikit.widget.MaterialDialogBuilder
import com.jaltabex.materialdialog.MaterialDialog
import com.jaltabex.tk.kernel.core.applicationContext
import com.jaltabex.tk.kernel.core.getAppShared

import java.util.Calendar

import org.json.JSONObject

import unnamed.AppBootstrap
import unnamed.BitmapSaver
import unnamed.ClickGuard
import unnamed.CustomToast
import unnamed.DisplayUtils
import unnamed.DraftStore
import unnamed.ImageDisplayOptions
import unnamed.ImageLoaderManager
import unnamed.ImageDisplayOptions as ImageOptions
import unnamed.PublishConstants
import unnamed.PublishType
import unnamed.PushExtrasBuilder
import unnamed.ProcessUtils
import unnamed.StringUtil as StringUtils

/**
 * 说明：发布说说
 */
class SendMomentsFragment : BaseFragment() {

    /**
     * Every view is resolved lazily through requireView(), so the first access must happen after
     * onCreateView has returned a view; all first accesses start in onViewCreated, and the
     * looked-up view is then cached for this fragment instance.
     */
    private val tvBack by lazy { requireView().findViewById<TextView>(R.id.tv_close_publish) }
    private val tvTitle by lazy { requireView().findViewById<TextView>(R.id.tv_title_publish) }
    private val btnSend by lazy { requireView().findViewById<TextView>(R.id.btn_send_publish) }
    private val etInput by lazy { requireView().findViewById<EditText>(R.id.edt_publish_text) }
    private val emojiView by lazy { requireView().findViewById<PublishEmojiView>(R.id.emojiView) }
    private val ivDragHint by lazy { requireView().findViewById<ImageView>(R.id.cancel_img_hint_icon) }
    private val ivLinkIcon by lazy { requireView().findViewById<EffectiveShapeView>(R.id.publish_link_icon) }
    private val tvLinkTitle by lazy { requireView().findViewById<TextView>(R.id.publish_link_title) }
    private val llLinkContainer by lazy { requireView().findViewById<LinearLayout>(R.id.publish_link_container) }
    private val llPictures by lazy { requireView().findViewById<LinearLayout>(R.id.lyt_pic) }
    private val llDragHintContainer by lazy { requireView().findViewById<LinearLayout>(R.id.img_drag_hints) }
    private val gridView by lazy { requireView().findViewById<DragGridView>(R.id.gridview) }
    private val rlVideoContainer by lazy { requireView().findViewById<RelativeLayout>(R.id.publish_video_container) }
    private val esvVideo by lazy { requireView().findViewById<EffectiveShapeView>(R.id.publish_video_cover) }
    private val videoClose by lazy { requireView().findViewById<ImageView>(R.id.publish_video_del) }
    private val ivVideoPlay by lazy { requireView().findViewById<ImageView>(R.id.publish_video_play) }

    // 发布类型：1 文本，2 图片，3 视频，4 网页
    private var momentType: Int = 1
    /**
     * Source metadata copied from the launch arguments in parseIntent and written into Feed.Source
     * at publish time; each defaults to an empty string when the argument is missing.
     */
    private var sourceAuthName = ""
    private var sourceAppName = ""
    private var sourceBiz = ""
    private var sourceLink = ""
    private var sourceExt = ""
    /**
     * When false, tapping a grid image opens a preview without delete, and configTitle shows the
     * share title.
     */
    private var mediaEditable = true
    /**
     * One list holds the media for both image and video posts; PhotoAdapter is built over this
     * same instance, which is why edits below clear and refill it rather than replacing it.
     */
    private val mediaList = arrayListOf<MediaItem>()
    /**
     * Launch source read from KEY_FROM; it decides preview mode, the post-success navigation and
     * the AI-agent click report.
     */
    private var uiFrom = FROM_DEFAULT
    /**
     * Rebuilt on every configGridAdapter call; updateDragHints treats a null adapter as zero
     * items.
     */
    private var photoAdapter: PhotoAdapter? = null

    /**
     * Web-link fields used only for type 4; configView fills them, and a passed-in Media overrides
     * the plain string arguments.
     */
    private var mWebLinkUrl = ""
    private var mWebLinkIconUrl = ""
    private var mWebLinkTitle = ""
    private var mWebMedia: Media? = null
    /**
     * Copied into the feed source only by publishImage; the other publish paths leave it out.
     */
    private var aigcFlag: Int = 0
    /**
     * Link-icon loading caches in memory and on disk, decodes as RGB_565, and shows
     * ic_default_link both while loading and on failure.
     */
    private val mLinkIconOptions = ImageOptions.Builder()
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .considerExifParams(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .imageScaleType(ImageScaleType.EXACTLY)
        .showImageOnLoading(GlideR.drawable.ic_default_link)
        .showImageOnFail(GlideR.drawable.ic_default_link)
        .build()

    /**
     * Decides whether pressBack asks for confirmation. Video and web types always count as content
     * even with empty text; type 2 counts only with text or media, so whitespace-only text and no
     * images gives false.
     */
    private fun hasContent(): Boolean =
        isValidMsg(etInput.text.toString()) || (momentType == 2 && mediaList.isNotEmpty())
                || momentType == 3
                || momentType == 4

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Runs before inflation so momentType, uiFrom and mediaEditable are already set when
        // initViews chooses visibilities.
        parseIntent()
        return inflater.inflate(R.layout.fragment_moments_publish, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews sets listeners and visibility from the launch type first; configView then
        // loads content, and its configVideo call may override those visibilities for video.
        initViews()
        configView()
    }

    private fun initViews() {
        // The close button goes through pressBack so unsent content triggers the discard dialog.
        tvBack.setOnClickListener { pressBack() }
        configTitle()

        // This runs before configView sets any text, so it only places the cursor at the end of
        // what the field holds at this point.
        etInput.setSelection(etInput.text.length)
        etInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // For text posts every keystroke overwrites the saved draft and send is enabled only
            // for text that isn't blank; for image posts existing media also enables send; video
            // and web types leave the button as it is.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (momentType == 1) {
                    DraftStore.save(requireContext(), s.toString())
                    btnSend.isEnabled = isValidMsg(s.toString())
                } else if (momentType == 2) {
                    btnSend.isEnabled = isValidMsg(s.toString()) || mediaList.isNotEmpty()
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })

        // Emoji picks are inserted into etInput, so they pass through the same text watcher.
        emojiView.setInputBox(etInput)

        btnSend.setOnClickListener {
            // Repeated taps within the guard's interval are dropped so one post isn't published
            // twice.
            if (ClickGuard.isFastClick()) {
                return@setOnClickListener
            }
            // Checked before the spinner appears, so an over-long text (for example 2001
            // characters against the 2000 limit) only shows the dialog and nothing is published.
            if (etInput.text.length > PUBLISH_TEXT_MAX_LENGTH) {
                MaterialDialogBuilder(requireContext())
                    .content(R.string.string_publish_text_overflow_dialog_content)
                    .positiveText(R.string.string_publish_text_overflow_dialog_positive)
                    .build()
                    .show()
                return@setOnClickListener
            }

            // Hidden again by publishCallback on either outcome.
            showBaseProgressBar()

            when (momentType) {
                1 -> publishText(etInput.text.toString())
                // An image post whose media were all removed is sent as text, and momentType is
                // changed to 1 first so the Feed records the text type.
                2 -> {
                    if (mediaList.isNotEmpty()) {
                        publishImage(uiFrom)
                    } else {
                        momentType = 1
                        publishText(etInput.text.toString())
                    }
                }
                3 -> {
                    publishVideo()
                }
                4 -> {
                    val msg = etInput.text.toString()
                    publishWeb(msg)
                }
            }
            // The AI-agent click is reported right after the publish call is dispatched, whatever
            // its later outcome.
            if (uiFrom == FROM_AI_AGENT) {
                getAppManager().monitor.event.onEvent(
                    EventId.KX_AITOOLS_CREATIVE_POSTFEEDBTN_CLICK,
                    EventReportType.CLICK,
                    mapOf("expand" to "[]")
                )
            }
        }

        // Closing the hint also stores the per-account flag, so checkShowDragHints returns false
        // from then on.
        ivDragHint.setOnClickListener {
            llDragHintContainer.visibility = View.GONE
            updateDragHintsConfig()
        }

        // Opens the shared link in the in-app browser, passing a sourceType taken from the link's
        // own query string.
        llLinkContainer.setOnClickListener {
            if (mWebLinkUrl.isNotEmpty()) {
                activity?.let {
                    val browserIntent = getAppManager().webview.getBrowserIntent(mWebLinkUrl, true)
                    browserIntent.putExtra("sourceType", getSourceType(mWebLinkUrl))
                    // A non-Activity context can't start an activity in an existing task, so
                    // NEW_TASK is added in that case.
                    if (context !is Activity) {
                        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    it.startActivity(browserIntent)
                }
            }
        }

        // Initial visibility follows the launch type; the link card exists only for web posts.
        llLinkContainer.visibility =
            if (momentType == 4) View.VISIBLE else View.GONE

        gridView.setOnItemClickListener { parent, v, position, id ->
            if (parent == null) return@setOnItemClickListener
            // Clicks with no adapter or on an item that isn't a MediaItem are ignored.
            val adapter = parent.adapter ?: return@setOnItemClickListener
            val item = adapter.getItem(position) as? MediaItem ?: return@setOnItemClickListener
            // An item with mimeType 1 opens the picker instead of a preview.
            if (item.mimeType == 1) {
                addPhoto()
            } else if (!handleStrollPostPreviewClick()) {
                // External shares and non-editable media get a view-only preview.
                if (FROM_EXTERNAL_SHARE == uiFrom || !mediaEditable) {
                    MomentsFeedHelper.startPublishPreviewWithNoAction(
                        requireActivity(),
                        v!!.findViewById(R.id.img_photo),
                        mediaList,
                        position
                    )
                } else {
                    // The cover tracker lets the preview find the matching grid cell by image id,
                    // with selectTime used as that id, and it returns null when the id is no
                    // longer in mediaList.
                    MomentsFeedHelper.startPublishPreviewWithDelete(requireActivity(), object : ICoverTrackerById {
                        override fun findCoverById(imgId: Long): View? {
                            val position = mediaList.indexOfFirst { it.selectTime == imgId }
                            if (position >= 0) {
                                return gridView.getChildAt(position)?.findViewById(R.id.img_photo)
                            }
                            return null
                        }
                    }, mediaList, position) {
                        // The callback receives the images still kept after preview; mediaList
                        // keeps its own order and drops anything whose selectTime isn't among the
                        // returned ids. Example: selectTimes 10, 20, 30 with returned ids {10, 30}
                        // leave 10 and 30.
                        val res = mutableListOf<MediaItem>().apply {
                            mediaList.forEach { imgInfo ->
                                if (it.map { img -> img.id }.toSet().contains(imgInfo.selectTime)) {
                                    add(imgInfo)
                                }
                            }
                        }
                        // The kept items are copied out, then the same list instance is cleared
                        // and refilled before the adapter is rebuilt.
                        val newList = ArrayList(res)
                        mediaList.clear()
                        mediaList.addAll(newList)
                        // Only an emptied image post disables send here; text content is not
                        // rechecked.
                        if (momentType == 2 && mediaList.isEmpty()) {
                            btnSend.isEnabled = false
                        }
                        configGridAdapter()
                        updateDragHints()
                    }
                }
            }
        }

        // The image grid section is shown only for image posts at launch.
        llPictures.visibility =
            if (momentType == 2) View.VISIBLE else View.GONE

        // Rounds the video cover with a 7 dp radius on both axes, converted to pixels for the
        // current display.
        esvVideo.changeShapeType(3)
        esvVideo.setDegreeForRoundRectangle(
                DisplayUtils.dp2px(
                        Global.appShared.application,
                        7.0f
                ), DisplayUtils.dp2px(
                Global.appShared.application,
                7.0f
        )
        )
        // Removing the video empties mediaList, and configVideo then switches the screen back to
        // the text layout with type 1.
        videoClose.setOnClickListener {
            mediaList.clear()
            configVideo()
        }
        // The preview's callback runs the same clear-and-reconfigure as the delete button.
        esvVideo.setOnClickListener {
            activity?.let { activity ->
                MomentsFeedHelper.startVideoPreviewFromPublish(esvVideo, activity, mediaList) {
                    mediaList.clear()
                    configVideo()
                }
            }
        }

        // The video section is shown only for video posts at launch; configVideo changes it later.
        rlVideoContainer.visibility =
            if (momentType == 3) View.VISIBLE else View.GONE
    }

    /**
     * Returns true only when sourceBiz is "stroll" and sourceExt parses into complete post info,
     * after handing the tap to the stroll post page.
     */
    private fun handleStrollPostPreviewClick(): Boolean {
        if (sourceBiz != "stroll") {
            return false
        }
        val strollSourceInfo = parseStrollSourceInfo() ?: return false
        getAppManager().stroll.startStrollPost(
            requireContext(),
            strollSourceInfo.authorId,
            strollSourceInfo.postId,
            strollSourceInfo.postType,
            "moments_preview"
        )
        return true
    }

    /**
     * Reads stroll post identity from the sourceExt JSON and returns null for empty or unparsable
     * text, a missing author or a missing or non-numeric postId.
     */
    private fun parseStrollSourceInfo(): StrollSourceInfo? {
        if (sourceExt.isEmpty()) {
            return null
        }
        val root = runCatching { JSONObject(sourceExt) }.getOrNull() ?: return null
        // authorId falls back to postUid. Example: {"postUid":"u1","postId":"42"} gives author u1
        // and post 42.
        var authorId = root.optString("authorId")
        if (authorId.isEmpty()) {
            authorId = root.optString("postUid")
        }
        if (authorId.isEmpty()) {
            return null
        }
        // postId may arrive as a JSON number or as a numeric string; both become a Long.
        val postIdValue = root.opt("postId")
        val postId = when (postIdValue) {
            is Number -> postIdValue.toLong()
            is String -> postIdValue.toLongOrNull()
            else -> null
        } ?: return null
        // A missing postType becomes 0 through optInt.
        val postType = root.optInt("postType")
        return StrollSourceInfo(postId, authorId, postType)
    }

    /**
     * Returns the integer sourceType query parameter of the URL, or 600 when it is absent or any
     * step throws. Example: "?sourceType=12" gives 12, while "?sourceType=abc" fails toInt and
     * gives 600.
     */
    private fun getSourceType(url: String): Int {
        return try {
            val queryMap = PushExtrasBuilder.parseParams(url)
            val sourceType = queryMap["sourceType"] as String?
            sourceType?.toInt() ?: 600
        } catch (ex: Throwable) {
            600
        }
    }

    private fun parseIntent() {
        val args = getPublishArguments()
        uiFrom = args.getInt(KEY_FROM, FROM_DEFAULT)
        // With no type argument the screen starts as an image post.
        momentType = args.getInt(KEY_PUBLISH_TYPE, 2)
        sourceAuthName = args.getString(KEY_PUBLISH_SOURCE_AUTHOR_NAME) ?: ""
        sourceAppName = args.getString(KEY_PUBLISH_SOURCE_APP_NAME) ?: ""
        sourceBiz = args.getString(KEY_PUBLISH_SOURCE_BIZ) ?: ""
        sourceLink = args.getString(KEY_PUBLISH_SOURCE_LINK) ?: ""
        sourceExt = args.getString(KEY_PUBLISH_SOURCE_EXT) ?: ""
        // AI-agent launches never carry extension data into the feed source.
        if (uiFrom == FROM_AI_AGENT){
            sourceExt = ""
        }
        aigcFlag = args.getInt(KEY_PUBLISH_SOURCE_AIGC_FLAG, 0)
        mediaEditable = args.getBoolean(KEY_PUBLISH_PICTURES_EDITABLE, true)
    }

    /**
     * Loads the type-specific initial content from the same argument bundle that parseIntent read.
     */
    private fun configView() {
        val args = getPublishArguments()
        when (momentType) {
            1 -> {
                // An explicit text argument takes precedence over the saved draft.
                val cacheMsg = args.getString(KEY_PUBLISH_TEXT) ?: DraftStore.load(requireContext())
                etInput.setText(cacheMsg)
                btnSend.isEnabled = isValidMsg(cacheMsg)
            }
            2 -> {
                mediaList.clear()
                // Edited images replace their original path, so the grid and the upload both use
                // the edited file.
                mediaList.addAll(args.getParcelableArrayList<MediaItem>(KEY_PUBLISH_PICTURES)?.toList()?.toMutableList().orEmpty())
                mediaList.forEach {
                    if (!it.editedImagePath.isNullOrEmpty()) {
                        it.fileFullPath = it.editedImagePath
                    }
                }
                // With no media the button follows the saved draft text, since the text watcher
                // covers only later edits.
                if (mediaList.isEmpty()) {
                    btnSend.isEnabled = isValidMsg(DraftStore.load(requireContext()))
                }
                configGridAdapter()
                // The first drag of an image hides the drag hint and stores the flag so it stays
                // hidden.
                gridView.setImgMoveListener {
                    if (llDragHintContainer.visibility == View.VISIBLE) {
                        llDragHintContainer.visibility = View.GONE
                        updateDragHintsConfig()
                    }
                }
            }
            4 -> {
                mWebLinkTitle = args.getString(KEY_PUBLISH_SUBJECT) ?: ""
                mWebLinkUrl = args.getString(KEY_PUBLISH_URL) ?: ""
                mWebLinkIconUrl = args.getString(KEY_PUBLISH_SHORTCUT_ICON) ?: ""
                mWebMedia = args.getParcelable(KEY_PUBLISH_SHARE_MEDIA)
                // Each non-null field of a passed-in Media overrides the value read from the
                // string arguments.
                mWebLinkTitle = mWebMedia?.title ?: mWebLinkTitle
                mWebLinkUrl = mWebMedia?.url ?: mWebLinkUrl
                mWebLinkIconUrl = mWebMedia?.thumbUrl ?: mWebLinkIconUrl
                tvLinkTitle.text = mWebLinkTitle
                // An empty icon URL shows the default link drawable directly instead of calling
                // the loader.
                if (mWebLinkIconUrl.isNotEmpty()) {
                    ImageLoaderManager.getInstance().displayImage(
                            mWebLinkIconUrl,
                            ivLinkIcon,
                            mLinkIconOptions
                    )
                } else {
                    ivLinkIcon.setImageResource(GlideR.drawable.ic_default_link)
                }
            }
            3 -> {
                // A missing video list is treated as empty.
                val videos = args.getParcelableArrayList<MediaItem>(KEY_PUBLISH_VIDEOS) ?: listOf<MediaItem>()
                mediaList.clear()
                mediaList.addAll(videos)
                if (mediaList.isEmpty()) {
                    btnSend.isEnabled = isValidMsg(DraftStore.load(requireContext()))
                }
                // configVideo decides the final type: 3 if the first item qualifies as video,
                // otherwise 1.
                configVideo()
            }
        }
    }

    private fun configGridAdapter() {
        photoAdapter = PhotoAdapter(requireContext(), mediaList, mediaEditable).apply {
            // Deleting an image in a text or image post recomputes the send state from the text
            // and the remaining media, then the hint visibility.
            setOnDeleteListener {
                if (momentType == 2 || momentType == 1) {
                    btnSend.isEnabled =
                        isValidMsg(etInput.text.toString()) || mediaList.isNotEmpty()
                    updateDragHints()
                }
            }
        }
        gridView.adapter = photoAdapter
    }

    private fun configTitle() {
        // The share title appears when media are not editable or the post is a web link; otherwise
        // the title is hidden.
        tvTitle.visibility = if (mediaEditable && momentType != 4) View.GONE else View.VISIBLE
        if (tvTitle.visibility == View.VISIBLE) {
            tvTitle.text = getString(R.string.moments_publish_share_title)
        }
    }

    /**
     * The only switch between the video layout (type 3) and the text layout (type 1), driven by
     * mediaList: a first item with mimeType 1 loads its thumbnail as the cover and enables send,
     * and anything else falls back to text with send following isValidMsg.
     */
    private fun configVideo() {
        var showVideo = false
        if (mediaList.isNotEmpty() && mediaList.first().mimeType == 1) {
            showVideo = true
            val options = ImageDisplayOptions.defaultOptions()
            ImageLoaderManager.getInstance().displayImage(
                ProcessUtils.toFileUri(mediaList.first().localThumbPath),
                esvVideo,
                options
            )
        }

        if (showVideo) {
            // 切换视频发布
            momentType = 3
            rlVideoContainer.visibility = View.VISIBLE
            llPictures.visibility = View.GONE
            ivVideoPlay.visibility = View.VISIBLE
            btnSend.isEnabled = true
        } else {
            // 切换回图文
            momentType = 1
            rlVideoContainer.visibility = View.GONE
            llPictures.visibility = View.VISIBLE
            ivVideoPlay.visibility = View.GONE
            btnSend.isEnabled = isValidMsg(etInput.text.toString())
        }
    }

    private fun addPhoto() {
        PermissionRequest(this)
                .permission(PermissionType.WRITE_SDCARD, PermissionUsage.MOMENT_PUBLISH_STORAGE)
                .request(object : PermissionCallback() {
                    override fun onGranted() {
                        Global.appManager.run {
                            // The picker limit is 9 minus the current count, so 3 images already
                            // chosen allow 6 more; results return through onActivityResult under
                            // REQUEST_CODE_PICK_PICTURES.
                            mediaPick.startMediaPickActivity(requireActivity(), 9 - mediaList.size, if (mediaList.isNotEmpty()) 1 else 0, REQUEST_CODE_PICK_PICTURES, "from_moment")
                        }
                    }
                })

    }

    /**
     * Builds a text-only feed whose time fields each come from a separate Calendar call at publish
     * time, stores it locally, then publishes it.
     */
    private fun publishText(msg: String) {
        val time = Calendar.getInstance().timeInMillis
        val uid = Global.appManager.account.accountUid
        val createTime = Calendar.getInstance().timeInMillis
        val expiredTime = Calendar.getInstance().timeInMillis
        val publishType = PublishType.DEFAULT

        val feed = Feed(time, expiredTime, uid, createTime, msg, momentType, 0, publishType, null, 0L, PublishConstants.DEFAULT_FLAG, null, null)
        // Source carries only biz, link and ext for text posts.
        feed.source = Feed.Source().apply {
            this.biz = sourceBiz
            this.link = sourceLink
            this.ext = sourceExt
        }

        // Text and web feeds are stored before publishing; image and video feeds go straight to
        // their publisher methods.
        PublishType.getStore().save(feed, true, true)

        AppBootstrap.getPublisher().publishFeed(feed, requireActivity().applicationContext, publishCallback)
    }

    /**
     * Shared by all four publish paths, so success and failure handling is the same for every post
     * type.
     */
    private val publishCallback = object : AppBootstrap.PublishCallback {
        // On failure the spinner is hidden on the UI thread and the screen stays open with its
        // content for a retry.
        override fun onPublishFailed() {
            activity?.run {
                runOnUiThread {
                    hideBaseProgressBar()
                    CustomToast.makeBottomCharSequence(getAppShared().applicationContext, "发布失败，请稍后再试", Toast.LENGTH_SHORT).show()
                }
            }
        }

        override fun onPublishSuccess(feed: Feed?) {
            CustomToast.makeBottomCharSequence(getAppShared().applicationContext, "动态发布成功", Toast.LENGTH_SHORT).show()
            hideBaseProgressBar()
            // The draft is cleared after any successful post, not only text posts.
            DraftStore.save(getAppShared().applicationContext, "")
            afterSendSuccess(feed)
        }
    }

    /**
     * Turns each picked image into a Media with pixel dimensions read from its file header; the
     * from parameter is not read in this body.
     */
    private fun publishImage(from: Int) {
        val msg = etInput.text.toString()
        val time = Calendar.getInstance().timeInMillis
        val uid = Global.appManager.account.accountUid
        val createTime = Calendar.getInstance().timeInMillis
        val expiredTime = Calendar.getInstance().timeInMillis
        val publishType = PublishType.DEFAULT

        val imgList = mediaList.map {
            Media().apply {
                localPath = it.fileFullPath
                type = 0
                val wh = getImageWidthHeight(localPath)
                // For a rotated file the decoded width and height are swapped. Example: a
                // 4000x3000 decode from a rotated file becomes width 3000 and height 4000.
                if (BitmapSaver.isRotated(it.fileFullPath)) {
                    width = wh[1].toString()
                    height = wh[0].toString()
                } else {
                    width = wh[0].toString()
                    height = wh[1].toString()
                }
            }
        }.toMutableList()

        // Image feeds also carry app name, author name and the AIGC flag in their source.
        val feed = Feed(time, expiredTime, uid, createTime, msg, momentType, 0, publishType, null, 0L, PublishConstants.DEFAULT_FLAG, null, imgList)
        feed.source = Feed.Source().apply {
            this.biz = sourceBiz
            this.link = sourceLink
            this.ext = sourceExt
            this.appName = sourceAppName
            this.name = sourceAuthName
            this.aigcFlag = this@SendMomentsFragment.aigcFlag
        }

        AppBootstrap.getPublisher().publishImages(feed, requireActivity().applicationContext, publishCallback)
    }

    /**
     * Builds a video feed with one Media per item, marked as type 1, carrying the play length and
     * the local video and thumbnail paths.
     */
    private fun publishVideo() {
        val msg = etInput.text.toString()
        val time = Calendar.getInstance().timeInMillis
        val uid = Global.appManager.account.accountUid
        val createTime = Calendar.getInstance().timeInMillis
        val expiredTime = Calendar.getInstance().timeInMillis
        val publishType = PublishType.DEFAULT

        val imgList = mediaList.map {
            Media().apply {
                localPath = it.localPath
                localThumbPath = it.localThumbPath
                type = 1
                videoDuration = it.playLength
                // Video dimensions come from the thumbnail image, not from the video file itself.
                width = getImageWidthHeight(localThumbPath)[0].toString()
                height = getImageWidthHeight((it.localThumbPath))[1].toString()
            }
        }.toMutableList()
        val feed = Feed(time, expiredTime, uid, createTime, msg, momentType, 0, publishType, null, 0L, PublishConstants.DEFAULT_FLAG, null, imgList)
        feed.source = Feed.Source().apply {
            this.biz = sourceBiz
            this.link = sourceLink
            this.ext = sourceExt
        }

        AppBootstrap.getPublisher().publishVideo(feed, getAppShared().applicationContext, publishCallback)
    }

    /**
     * Publishes a web-link post with the link as its single media entry.
     */
    private fun publishWeb(msg: String) {
        // A link on the configured host gets biz "lzhu" only when no source biz was passed in.
        if (sourceBiz.isEmpty() && getAppManager().config.dhidConfig.isLZhuHost(mWebLinkUrl)) {
            sourceBiz = "lzhu"
        }
        val time = Calendar.getInstance().timeInMillis
        val uid = Global.appManager.account.accountUid
        val createTime = Calendar.getInstance().timeInMillis
        val expiredTime = Calendar.getInstance().timeInMillis
        var publishType = PublishType.DEFAULT

        val imgList = mutableListOf<Media>()
        // A Media passed in at launch is reused as is; otherwise one is built from the link URL,
        // icon and title.
        val media = if (mWebMedia == null) {
            Media().apply {
                url = mWebLinkUrl
                thumbUrl = mWebLinkIconUrl
                title = mWebLinkTitle
            }
        } else {
            mWebMedia!!
        }
        imgList.add(media)
        val feed = Feed(time, expiredTime, uid, createTime, msg, momentType, 0, publishType, null, 0L, PublishConstants.DEFAULT_FLAG, null, imgList)
        feed.source = Feed.Source().apply {
            this.biz = sourceBiz
            this.link = sourceLink
            this.ext = sourceExt
        }
        PublishType.getStore().save(feed, true, true)

        AppBootstrap.getPublisher().publishFeed(feed, getAppShared().applicationContext, publishCallback)
    }

    /**
     * Runs after a successful publish: it navigates or hides the keyboard, finishes the activity
     * and announces the new feed.
     */
    private fun afterSendSuccess(feedBean: Feed?) {
        if (FROM_EXTERNAL_SHARE == uiFrom) {
            // 从外部分享发布的，发布后打开动态主页
            EventBusHelper.getInstance().post(CommandEvent(1))
            val intentData = IntentData()
            intentData.activity = intentData.activity
            intentData.pageId = PageLink.PAGE_ID.MOMENTS_MAIN.value
            val mainParam = PageLink.MomentsMainParam()
            intentData.model = mainParam
            getAppManager().router.open(intentData)
            complete()
        } else {
            hideSoftwareKeyboard()
            complete()
        }
        // 通知动态发布成功
        val event = MomentsDetailEvent()
        event.feed = feedBean
        event.feedId = feedBean?.feedId
        event.eventType = 0
        EventBusHelper.getInstance().post(event)
    }

    private fun hideSoftwareKeyboard() {
        val applicationContext = getAppShared().applicationContext
        val im = ContextCompat.getSystemService(applicationContext, InputMethodManager::class.java) ?: return
        // The keyboard is hidden only when the input method manager is active.
        if (im.isActive) {
            im.hideSoftInputFromWindow(etInput.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * Reports RESULT_OK with the biz type "moments" to the host activity, then finishes it; it
     * does nothing when the fragment is detached.
     */
    fun complete() {
        activity?.let {
            val intent = Intent()
            intent.putExtra("extra_publish_biz_type", "moments")
            it.setResult(Activity.RESULT_OK, intent)
        }
        activity?.finish()
    }

    /**
     * A message is valid if it has any character other than space, tab or newline. Example: "  \n"
     * counts 3 of 3 and fails, " a" counts 1 of 2 and passes; other whitespace such as a
     * full-width space counts as content.
     */
    private fun isValidMsg(text: String?): Boolean {
        if (text.isNullOrEmpty()) return false

        val whiteSpaceCount = text.count { it in listOf(' ', '\t', '\n') }

        return whiteSpaceCount < text.length
    }

    /**
     * The flag is stored per account and defaults to true until the hint is dismissed or an image
     * is dragged.
     */
    private fun checkShowDragHints(): Boolean {
        return SPUtil.getBoolean(SPUtil.SCENE.MOMENTS, StringUtils.appendUid("sp_mements_drag_show"), true)
    }

    private fun updateDragHints() {
        if (!checkShowDragHints()) return
        // The hint shows only when the adapter reports more than two items, for example three.
        llDragHintContainer.visibility = if ((photoAdapter?.count ?: 0) > 2) View.VISIBLE else View.GONE
    }

    /**
     * Persists false so later visits skip the hint for this account.
     */
    private fun updateDragHintsConfig() {
        SPUtil.saveValue(SPUtil.SCENE.MOMENTS, StringUtils.appendUid("sp_mements_drag_show"), false)
    }

    /**
     * Handles picker and camera results only when the result is OK and data is present; anything
     * else is ignored.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if ((requestCode != REQUEST_CODE_PICK_PICTURES && requestCode != REQUEST_CODE_TAKE_PICTURE)
                || resultCode != Activity.RESULT_OK || data == null) {
            return
        }

        val pics = mutableListOf<MediaItem>()
        if (requestCode == REQUEST_CODE_PICK_PICTURES) {
            // As in configView, an edited image path replaces the original path.
            val tempPics = data.getParcelableArrayListExtra<MediaItem>("select_picture") ?: listOf()
            tempPics.forEach {
                if (!it.editedImagePath.isNullOrEmpty()) {
                    it.fileFullPath = it.editedImagePath
                }
            }

            pics.addAll(tempPics)
        } else {
            // A recorded item arrives as one MediaItem, and a missing extra adds nothing.
            val videoPath = data.getParcelableExtra<MediaItem>("EXTRA_RECORD_ITEM")
            videoPath?.let {
                pics.add(it)
            }
        }
        // New items are appended to what is already in mediaList, not swapped in.
        if (pics.isEmpty()) return
        mediaList.addAll(pics)
        // The first new item decides the layout: mimeType 1 goes to configVideo, anything else
        // rebuilds the grid and sets the type to 2.
        if (pics.first().mimeType == 1) {
            configVideo()
        } else {
            configGridAdapter()
            updateDragHints()
            momentType = 2
        }
        // Send is enabled once any media has been added.
        btnSend.isEnabled = true
    }

    /**
     * Asks for confirmation only when hasContent is true; confirming or having no content sends
     * the back press to the activity.
     */
    private fun pressBack() {
        if (hasContent()) {
            MaterialDialogBuilder(requireContext())
                .content(R.string.string_publish_image_back_dialog_content)
                .positiveText(R.string.string_publish_back_dialog_positive)
                .negativeText(R.string.string_publish_back_dialog_negative)
                .callback(object : MaterialDialog.ButtonCallback() {
                    override fun onPositive(dialog: MaterialDialog) {
                        super.onPositive(dialog)
                        requireActivity().onBackPressedDispatcher.onBackPressed()
                    }
                })
                .build()
                .show()
        } else {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }

    /**
     * Fragment arguments come first, then the host activity's extras, then an empty Bundle so
     * every getter falls back to its default.
     */
    private fun getPublishArguments(): Bundle {
        return arguments ?: requireActivity().intent?.extras ?: Bundle()
    }

    /**
     * Stroll post identity parsed from sourceExt and passed to the stroll post page.
     */
    data class StrollSourceInfo(val postId: Long, val authorId: String, val postType: Int)

    companion object {
        /**
         * Request codes matched in onActivityResult; only the pick code is sent by this fragment's
         * own picker call.
         */
        private const val REQUEST_CODE_PICK_PICTURES = 1
        private const val REQUEST_CODE_TAKE_PICTURE = 3

        /**
         * Limit in characters of the EditText content, checked when send is tapped.
         */
        private const val PUBLISH_TEXT_MAX_LENGTH = 2000

        /**
         * Launch sources passed under KEY_FROM; this class branches only on FROM_EXTERNAL_SHARE
         * and FROM_AI_AGENT.
         */
        private const val FROM_DEFAULT = 0
        const val FROM_EXTERNAL_SHARE = 4
        const val FROM_INTERNAL_BROWSER = 3
        const val FROM_AI_WORKSHOP = 6
        const val FROM_AI_AGENT = 7
        const val FROM_STROLL = 8
        const val FROM_MINIPROGRAME = 5
        const val FROM_MESSAGE_PHOTO_NOTICE = 32
        const val FROM_MAIN_TEXT = 13

        const val TAG_ADD = 1

        const val KEY_FROM = "key_from"
        /**
         * 发布类型
         */
        const val KEY_PUBLISH_TYPE = "key_publish_type"
        /**
         * 发布文本内容
         */
        private const val KEY_PUBLISH_TEXT = "key_publish_text"
        /**
         * 发布图片内容，类型为MediaItem的ArrayList
         */
        const val KEY_PUBLISH_PICTURES = "key_publish_pictures"
        /**
         * 发布图片内容是否可编辑（预览时是否可删除）
         */
        const val KEY_PUBLISH_PICTURES_EDITABLE = "key_publish_pictures_editable"
        /**
         * 发布视频内容，类型为MediaItem的ArrayList
         */
        private const val KEY_PUBLISH_VIDEOS = "key_publish_videos"
        /**
         * 发布web内容，类型为Media
         */
        private const val KEY_PUBLISH_SHARE_MEDIA = "key_publish_share_media"
        /**
         * 发布标题
         */
        const val KEY_PUBLISH_SUBJECT = "key_publish_subject"
        /**
         * 发布url
         */
        const val KEY_PUBLISH_URL = "key_publish_url"
        /**
         * 发布网页快捷方式icon
         */
        const val KEY_PUBLISH_SHORTCUT_ICON = "key_publish_shortcut_icon"
        /**
         * 来源作者名称
         */
        const val KEY_PUBLISH_SOURCE_AUTHOR_NAME = "key_publish_source_author_name"
        /**
         * 来源应用名称
         */
        const val KEY_PUBLISH_SOURCE_APP_NAME = "key_publish_source_app_name"
        /**
         * 来源Biz
         */
        const val KEY_PUBLISH_SOURCE_BIZ = "key_publish_source_biz"
        /**
         * 来源链接
         */
        const val KEY_PUBLISH_SOURCE_LINK = "key_publish_source_link"
        /**
         * 来源扩展
         */
        const val KEY_PUBLISH_SOURCE_EXT = "key_publish_source_ext"
        /**
         * 是否标记aigc
         */
        const val KEY_PUBLISH_SOURCE_AIGC_FLAG = "key_publish_source_aigc_flag"

        /**
         * 扩展字段
         */
        const val KEY_EXTRA_INFO = "key_extra_info"

        /**
         * Reads only the image header, with no pixel allocation, and returns [width, height]; when
         * the file can't be decoded BitmapFactory leaves -1 in both, which then becomes the string
         * "-1".
         */
        @JvmStatic
        fun getImageWidthHeight(path: String?): IntArray {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(path, options)
            return intArrayOf(options.outWidth, options.outHeight)
        }

    }
}
