/*
 * Builds the preview that a send screen shows for the content being shared, putting exactly one
 * view into a FrameLayout on each bind call. bind clears the container and takes one path in a
 * fixed order: a stroll card when shareMode is 6, a name card for a shared contact when from is 1,
 * a per-mime-type preview for a single message, a count summary for several messages, and
 * otherwise the story media or an empty text. Each bind helper inflates its view binding, sizes
 * the root from the dp constants in the companion, fills it from MessageVo or MediaItem fields and
 * adds it to the container. Parsing helpers return null on missing or malformed JSON, and the card
 * binders then fall back to the plain text preview. The only state held is the activity, which
 * supplies the inflater, resources and strings, and which starts the full-text screen.
 */
package com.jaltabex.lxy.imkit.chat.forward

import android.content.Intent
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.jaltabex.lxy.chat.bean.ChatItem
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.database.R
import com.jaltabex.lxy.database.vo.MessageVo
import com.jaltabex.lxy.database.vo.RichMsgExVo
import com.jaltabex.lxy.imkit.chat.ChatterAdapter
import com.jaltabex.lxy.imkit.chat.view.ForwardGifView
import com.jaltabex.lxy.imkit.databinding.ItemSendMessage2PreviewAgentBinding
import com.jaltabex.lxy.imkit.databinding.ItemSendMessage2PreviewFileBinding
import com.jaltabex.lxy.imkit.databinding.ItemSendMessage2PreviewLinkBinding
import com.jaltabex.lxy.imkit.databinding.ItemSendMessage2PreviewLocationBinding
import com.jaltabex.lxy.imkit.databinding.ItemSendMessage2PreviewMediaBinding
import com.jaltabex.lxy.imkit.databinding.ItemSendMessage2PreviewNameCardBinding
import com.jaltabex.lxy.imkit.databinding.ItemSendMessage2PreviewStrollBinding
import com.jaltabex.lxy.imkit.databinding.ItemSendMessage2PreviewTextBinding
import com.jaltabex.lxy.imkit.expression.ExpressionPanel
import com.jaltabex.lxy.mediakit.photoview.VideoViewFragment
import com.jaltabex.lxy.mediapick.MediaItem
import org.json.JSONObject
import unnamed.CacheFileLocator
import unnamed.ClickGuard
import unnamed.DisplayUtils2
import unnamed.FileCopier
import unnamed.FileIconResolver
import unnamed.ImageDisplayOptions
import unnamed.ImageLoader2
import unnamed.ImageLoaderManager
import unnamed.MessageUtil
import unnamed.TextImageFormatter
import java.io.File
import java.util.Locale

/**
 * Stateless apart from the activity, so a single instance can bind the same container again and
 * again.
 */
class SendMessagePreviewBinder(
    private val activity: SendMessageActivity
) {

    /**
     * Checks run in precedence order: shareMode 6 wins even when messages are present, and a from
     * value of 1 only short-circuits when shareContactInfo is non-null; otherwise the message
     * count decides.
     */
    fun bind(container: FrameLayout, state: SendMessagePreviewState) {
        // Clearing first means a second bind replaces the old preview instead of stacking a second
        // child in the FrameLayout.
        container.removeAllViews()
        if (state.shareMode == 6) {
            bindStrollPreview(container, state)
            return
        }
        if (state.from == 1) {
            val shareContactInfo = state.shareContactInfo
            if (shareContactInfo != null) {
                bindNameCardPreview(container, shareContactInfo)
                return
            }
        }
        when {
            state.messages.size == 1 -> bindSingleMessagePreview(container, state.messages[0], state)
            // With more than one message, no content is shown, only the formatted count; for
            // example, 3 messages give message_type_more formatted with 3.
            state.messages.size > 1 -> bindTextPreview(container, activity.getString(R.string.message_type_more, state.messages.size))
            else -> {
                val story = state.shareStoryMedia
                if (story != null) {
                    // A throwaway MessageVo carries only the story thumbnail in data1, so for
                    // images getImagePreviewUrl uses it if the file exists and otherwise falls
                    // through to the unset data3 and data2.
                    val mediaMessage = MessageVo().apply {
                        data1 = story.thumbnailPath
                    }
                    // The story's mimeType of 1 selects the video layout, which matches the
                    // isVideo test in getStrollPreview.
                    bindMediaPreview(container, mediaMessage, story.mimeType == 1)
                } else {
                    // With no messages and no story, an empty text preview still goes in, so the
                    // container never stays empty after bind.
                    bindTextPreview(container, "")
                }
            }
        }
    }

    private fun bindSingleMessagePreview(container: FrameLayout, message: MessageVo, state: SendMessagePreviewState) {
        // Dispatch on the message mime type
        when (message.mimeType) {
            // Text is run through TextImageFormatter before display, and the detail link is
            // offered only when the state asks for it.
            1 -> {
                val text = message.text ?: ""
                val detailMessage = if (state.showTextForwardDetail) message else null
                bindTextPreview(container, TextImageFormatter.format(text, activity, TextImageFormatter.DEFAULT_MODE), detailMessage)
            }
            // Mime types 2 and 4 share the media card and differ only in the video flag, which
            // picks the thumbnail source, the ratio source and the play icon.
            2 -> bindMediaPreview(container, message, false)
            4 -> bindMediaPreview(container, message, true)
            9 -> bindNameCardPreview(container, message)
            14 -> bindExpressionPreview(container, message)
            28 -> {
                // A type 28 message gets the agent card when the share type is 8 or when its rich
                // payload holds an item with showType 12; in every other case it gets the link
                // card.
                if (state.shareType.toInt() == 8 || isAgentPreviewMessage(message)) {
                    bindAgentPreview(container, message)
                } else {
                    bindLinkPreview(container, message)
                }
            }
            6 -> bindFilePreview(container, message)
            7 -> bindLocationPreview(container, message)
            else -> bindTextPreview(container, message.text ?: "")
        }
    }

    /**
     * Chat type 1 selects the group name-card title; any other chat type gets the personal one.
     */
    private fun bindNameCardPreview(container: FrameLayout, chatItem: ChatItem) {
        val preview = ItemSendMessage2PreviewNameCardBinding.inflate(activity.layoutInflater, container, false)
        preview.name.text = chatItem.chatName
        preview.title.text = if (chatItem.chatType == 1) {
            activity.getString(com.jaltabex.lxy.imkit.R.string.message_item_group_name_card_title)
        } else {
            activity.getString(com.jaltabex.lxy.imkit.R.string.message_item_name_card_title)
        }
        preview.avatar.loadAvatarUrlOnly(chatItem.chatIconURL)
        container.addView(preview.root)
    }

    /**
     * Name-card messages carry the contact in extention; if it cannot be parsed, the message text
     * is shown instead, so a bad payload still yields a preview.
     */
    private fun bindNameCardPreview(container: FrameLayout, message: MessageVo) {
        val chatItem = MessageVo.parseChatItemFromNameCardString(message.extention)
        if (chatItem == null) {
            bindTextPreview(container, message.text ?: "")
            return
        }
        bindNameCardPreview(container, chatItem)
    }

    /**
     * The detail control is shown and wired only when a message is passed; otherwise it is hidden
     * and its listener is cleared.
     */
    private fun bindTextPreview(container: FrameLayout, text: CharSequence, detailMessage: MessageVo? = null) {
        val preview = ItemSendMessage2PreviewTextBinding.inflate(activity.layoutInflater, container, false)
        preview.text.text = text
        if (detailMessage != null) {
            preview.detail.visibility = View.VISIBLE
            preview.detail.setOnClickListener {
                openTextPreview(detailMessage)
            }
        } else {
            preview.detail.visibility = View.GONE
            preview.detail.setOnClickListener(null)
        }
        container.addView(preview.root)
    }

    /**
     * Card size is set before the image load starts, so the loaded image is laid out at the final
     * card dimensions.
     */
    private fun bindMediaPreview(container: FrameLayout, message: MessageVo, isVideo: Boolean) {
        val preview = ItemSendMessage2PreviewMediaBinding.inflate(activity.layoutInflater, container, false)
        preview.image.changeShapeType(3)
        preview.image.setDegreeForRoundRectangle(8, 8)
        updateMediaPreviewSize(preview.image, message, isVideo)
        preview.play.visibility = if (isVideo) View.VISIBLE else View.GONE
        // Videos use the thumbnail URL from VideoViewFragment; images use the local-file-first
        // order in getImagePreviewUrl.
        val url = if (isVideo) VideoViewFragment.getVideoThumbnailUrl(message) else getImagePreviewUrl(message)
        ImageLoaderManager.getInstance().displayImage(
            FileCopier.toImageUri(url),
            preview.image,
            ImageDisplayOptions.imageOptions(true)
        )
        container.addView(preview.root)
    }

    /**
     * The file card has a fixed width and wraps its height; the name comes from data3 and the byte
     * size from data4.
     */
    private fun bindFilePreview(container: FrameLayout, message: MessageVo) {
        val preview = ItemSendMessage2PreviewFileBinding.inflate(activity.layoutInflater, container, false)
        val previewWidth = DisplayUtils2.dp2px(activity, FILE_PREVIEW_WIDTH_DP)
        preview.root.layoutParams = FrameLayout.LayoutParams(previewWidth, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        // A null or blank file name shows as "?", and that same string drives the icon lookup.
        val fileName = message.data3?.takeIf { it.isNotBlank() } ?: "?"
        preview.titleText.text = fileName
        // A missing or non-numeric data4 is formatted as size 0 rather than failing.
        preview.subTitleText.text = FileCopier.formatFileSize(message.data4?.toLongOrNull() ?: 0L)
        bindFilePreviewIcon(preview, fileName)
        container.addView(preview.root)
    }

    /**
     * Specific file types keep the resolver's icon with no text; only the generic ic_file_ext icon
     * gets the extension written on it.
     */
    private fun bindFilePreviewIcon(previewBinding: ItemSendMessage2PreviewFileBinding, fileName: String) {
        val resId = FileIconResolver.getFileIconRes(fileName)
        previewBinding.thumbText.setBackgroundResource(resId)
        if (resId != com.jaltabex.lxy.mediakit.R.drawable.ic_file_ext) {
            previewBinding.thumbText.text = ""
            return
        }

        // For example, "report.docx" gives "DOCX"; that is 4 letters, over the limit of 3, so it
        // becomes "DOC..." at the 12 dp font, while "notes.txt" shows "TXT" at the 16 dp font.
        val ext = FileCopier.getFileExtName(fileName).uppercase(Locale.getDefault())
        if (ext.length > FILE_PREVIEW_EXT_MAX_LENGTH) {
            previewBinding.thumbText.text = ext.substring(0, FILE_PREVIEW_EXT_MAX_LENGTH) + "..."
            previewBinding.thumbText.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                activity.resources.getDimensionPixelSize(com.jaltabex.lxy.uikit.R.dimen.new_ui_font_size_dp_12).toFloat()
            )
        } else {
            previewBinding.thumbText.text = ext
            previewBinding.thumbText.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                activity.resources.getDimensionPixelSize(com.jaltabex.lxy.uikit.R.dimen.new_ui_font_size_dp_16).toFloat()
            )
        }
    }

    /**
     * The height follows the aspect ratio of the chat list's location item, scaled to the 246 dp
     * preview width.
     */
    private fun bindLocationPreview(container: FrameLayout, message: MessageVo) {
        val preview = ItemSendMessage2PreviewLocationBinding.inflate(activity.layoutInflater, container, false)
        val previewWidth = DisplayUtils2.dp2px(activity, LOCATION_PREVIEW_WIDTH_DP)
        preview.root.layoutParams = FrameLayout.LayoutParams(
            previewWidth,
            getLocationPreviewHeight(previewWidth),
            Gravity.CENTER
        )
        preview.location.setmTextAreaHeight(preview.textLayout)
        // The map image from data2 is loaded with the application context, and location_default
        // appears if loading fails.
        ImageLoader2.with(Global.appShared.application)
            .load(message.data2)
            .error(com.jaltabex.lxy.imkit.R.drawable.location_default)
            .into(preview.location)
        bindLocationPreviewText(preview, message)
        container.addView(preview.root)
    }

    private fun bindLocationPreviewText(
        previewBinding: ItemSendMessage2PreviewLocationBinding,
        message: MessageVo
    ) {
        // data1 is expected to be a JSON object with name and address; optString gives an empty
        // string for a missing key.
        try {
            val locationObject = JSONObject(message.data1)
            val name = locationObject.optString("name")
            val address = locationObject.optString("address")
            // Without a name, the address becomes a multi-line title and the address row is
            // hidden; if both are empty, the title is blank.
            if (name.isEmpty()) {
                previewBinding.title.text = address
                previewBinding.title.isSingleLine = false
                previewBinding.address.visibility = View.GONE
            } else {
                previewBinding.title.text = name
                previewBinding.title.isSingleLine = true
                previewBinding.address.text = address
                previewBinding.address.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            previewBinding.title.text = activity.getString(R.string.message_type_location)
            previewBinding.title.isSingleLine = false
            previewBinding.address.visibility = View.GONE
        }
    }

    /**
     * The view starts as a 150 dp square centred in the container, and updateExpressionPreviewSize
     * then adjusts it from the stored dimensions.
     */
    private fun bindExpressionPreview(container: FrameLayout, message: MessageVo) {
        val image = ForwardGifView(activity)
        val expressionSize = DisplayUtils2.dp2px(activity, 150)
        image.layoutParams = FrameLayout.LayoutParams(expressionSize, expressionSize, Gravity.CENTER)
        updateExpressionPreviewSize(image, message)
        loadExpressionPreview(image, message)
        container.addView(image)
    }

    /**
     * The agent payload is parsed again here even when isAgentPreviewMessage already parsed it
     * during dispatch; a missing item falls back to the link summary text.
     */
    private fun bindAgentPreview(container: FrameLayout, message: MessageVo) {
        val item = getAgentPreviewItem(message)
        if (item == null) {
            bindTextPreview(container, getLinkPreview(message))
            return
        }

        val preview = ItemSendMessage2PreviewAgentBinding.inflate(activity.layoutInflater, container, false)
        val previewWidth = DisplayUtils2.dp2px(activity, AGENT_PREVIEW_WIDTH_DP)
        preview.root.layoutParams = FrameLayout.LayoutParams(previewWidth, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        preview.title.text = item.title ?: ""
        preview.digest.text = item.digest ?: ""
        // The digest row collapses when the digest is null or blank, so the card shrinks to the
        // title and icon.
        preview.digest.visibility = if (item.digest.isNullOrBlank()) View.GONE else View.VISIBLE
        ImageLoaderManager.getInstance().loadImage(item.cover, preview.icon)
        container.addView(preview.root)
    }

    /**
     * A link card needs a rich item of type 0; without one, the first-line summary from
     * getLinkPreview is shown as text.
     */
    private fun bindLinkPreview(container: FrameLayout, message: MessageVo) {
        val item = getLinkPreviewItem(message)
        if (item == null) {
            bindTextPreview(container, getLinkPreview(message))
            return
        }

        val preview = ItemSendMessage2PreviewLinkBinding.inflate(activity.layoutInflater, container, false)
        val previewWidth = DisplayUtils2.dp2px(activity, LINK_PREVIEW_WIDTH_DP)
        preview.root.layoutParams = FrameLayout.LayoutParams(previewWidth, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        // Even when extention marks the link as illegal, a parsed item is still needed; the fixed
        // illegal title and digest then replace its content, and the icon gets a null URI.
        if (message.extention == "message_type_link_illegal") {
            preview.title.setText(R.string.rich_message_title_illegal)
            preview.digest.setText(com.jaltabex.lxy.imkit.R.string.rich_message_digest_illegal)
            ImageLoaderManager.getInstance().displayImage(null, preview.icon, ImageDisplayOptions.linkIconOptions())
        } else {
            preview.title.text = item.title ?: ""
            preview.digest.text = item.digest ?: ""
            ImageLoaderManager.getInstance().displayImage(item.cover, preview.icon, ImageDisplayOptions.linkIconOptions())
        }
        container.addView(preview.root)
    }

    /**
     * Order of preference: data1 only if it names an existing local file, then a non-empty data3,
     * then data2, which may be null.
     */
    private fun getImagePreviewUrl(message: MessageVo): String? = when {
        !message.data1.isNullOrEmpty() && File(message.data1).exists() -> message.data1
        !message.data3.isNullOrEmpty() -> message.data3
        else -> message.data2
    }

    /**
     * Only the text before the first newline follows the link prefix; for example, "Title\nbody"
     * becomes the prefix plus "Title".
     */
    private fun getLinkPreview(message: MessageVo): String {
        val text = if (message.text?.contains("\n") == true) {
            activity.getString(R.string.message_prefix_link) + message.text.substring(0, message.text.indexOf("\n"))
        } else {
            activity.getString(R.string.message_prefix_link) + (message.text ?: "")
        }
        return MessageUtil.buildRichMessageSummary(null, message.data1, text, null).toString()
    }

    /**
     * Returns the first non-null item whose rich item type is 0, or null when data1 does not parse
     * or has no item list.
     */
    private fun getLinkPreviewItem(message: MessageVo): RichMsgExVo.RichMsgExItemVo? {
        val richMsgVo = MessageUtil.parseRichMsgEx(message.data1) ?: return null
        val richMsgExItemVoList = richMsgVo.items ?: return null
        for (item in richMsgExItemVoList) {
            if (item == null) continue
            if (MessageUtil.getRichItemType(message, item) == 0) {
                return item
            }
        }
        return null
    }

    private fun isAgentPreviewMessage(message: MessageVo): Boolean =
        getAgentPreviewItem(message) != null

    /**
     * Returns the first non-null item with showType 12; the search order matches
     * getLinkPreviewItem, but the test is different.
     */
    private fun getAgentPreviewItem(message: MessageVo): RichMsgExVo.RichMsgExItemVo? {
        val richMsgVo = MessageUtil.parseRichMsgEx(message.data1) ?: return null
        val richMsgExItemVoList = richMsgVo.items ?: return null
        for (item in richMsgExItemVoList) {
            if (item == null) continue
            if (item.showType == 12) {
                return item
            }
        }
        return null
    }

    /**
     * With no story media in the state, an empty text preview is shown instead of a card.
     */
    private fun bindStrollPreview(container: FrameLayout, state: SendMessagePreviewState) {
        val mediaItem = state.shareStoryMedia ?: run {
            bindTextPreview(container, "")
            return
        }
        val preview = ItemSendMessage2PreviewStrollBinding.inflate(activity.layoutInflater, container, false)
        val previewData = getStrollPreview(mediaItem)
        val cardSize = getStrollPreviewCardSize(previewData.width, previewData.height)
        preview.root.layoutParams = FrameLayout.LayoutParams(
            cardSize.width,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.CENTER
        )
        // The media container and the cover both take the computed card size, while the root keeps
        // the card width and wraps its height.
        preview.mediaContainer.layoutParams = preview.mediaContainer.layoutParams.apply {
            width = cardSize.width
            height = cardSize.height
        }
        preview.cover.layoutParams = preview.cover.layoutParams.apply {
            width = cardSize.width
            height = cardSize.height
        }
        preview.nickname.text = previewData.authorName
        preview.content.text = previewData.content
        // Blank content hides its row; the video tag shows whenever getStrollPreview marks the
        // media as video.
        preview.content.visibility = if (previewData.content.isBlank()) View.GONE else View.VISIBLE
        preview.videoTag.visibility = if (previewData.isVideo) View.VISIBLE else View.GONE
        ImageLoaderManager.getInstance().displayImage(previewData.authorAvatar, preview.avatar, ImageDisplayOptions.avatarOptions())
        ImageLoaderManager.getInstance().displayImage(FileCopier.toImageUri(previewData.coverUrl), preview.cover, ImageDisplayOptions.imageOptions(true))
        container.addView(preview.root)
    }

    /**
     * Only the first entry of mediaList is read. The cover falls back from imageUrl to thumbUrl,
     * then to the item's thumbnail path, then to its full file path, each step taken when the
     * previous one is blank.
     */
    private fun getStrollPreview(mediaItem: MediaItem): StrollPreview {
        val extension = parseJsonObject(mediaItem.extension)
        val media = extension?.optJSONArray("mediaList")?.optJSONObject(0)
        val coverUrl = media?.optString("imageUrl").orEmpty().ifBlank {
            media?.optString("thumbUrl").orEmpty()
        }.ifBlank {
            mediaItem.thumbnailPath.orEmpty()
        }.ifBlank {
            mediaItem.fileFullPath.orEmpty()
        }
        // optInt returns 0 for a missing key, and a missing media object also yields 0, so width,
        // height and mediaType all default to 0.
        val mediaType = media?.optInt("mediaType") ?: 0
        return StrollPreview(
            authorName = extension?.optString("authorName").orEmpty(),
            authorAvatar = extension?.optString("authorAvatar").orEmpty(),
            content = extension?.optString("content").orEmpty().ifBlank {
                mediaItem.text.orEmpty()
            },
            coverUrl = coverUrl,
            width = media?.optInt("width") ?: 0,
            height = media?.optInt("height") ?: 0,
            isVideo = mediaItem.mimeType == 1 || mediaType == STROLL_MEDIA_TYPE_VIDEO
        )
    }

    /**
     * Blank input and malformed JSON both give null, so callers only need to handle the null case.
     */
    private fun parseJsonObject(content: String?): JSONObject? {
        if (content.isNullOrBlank()) {
            return null
        }
        return runCatching { JSONObject(content) }.getOrNull()
    }

    /**
     * ratio is height over width. For example, 1080x1920 gives 1.78, above 1.1, so the card is
     * 133x177 dp; 1920x1080 gives 0.56, below 0.9, so it is 133x100 dp. Missing sizes give ratio
     * 1, and a 133 dp square.
     */
    private fun getStrollPreviewCardSize(width: Int, height: Int): StrollPreviewCardSize {
        val ratio = if (width > 0 && height > 0) height.toFloat() / width.toFloat() else 1f
        return when {
            ratio > STROLL_PREVIEW_TALL_RATIO -> StrollPreviewCardSize(
                width = DisplayUtils2.dp2px(activity, STROLL_PREVIEW_WIDTH_DP),
                height = DisplayUtils2.dp2px(activity, STROLL_PREVIEW_TALL_HEIGHT_DP)
            )
            ratio < STROLL_PREVIEW_WIDE_RATIO -> StrollPreviewCardSize(
                width = DisplayUtils2.dp2px(activity, STROLL_PREVIEW_WIDTH_DP),
                height = DisplayUtils2.dp2px(activity, STROLL_PREVIEW_WIDE_HEIGHT_DP)
            )
            else -> StrollPreviewCardSize(
                width = DisplayUtils2.dp2px(activity, STROLL_PREVIEW_WIDTH_DP),
                height = DisplayUtils2.dp2px(activity, STROLL_PREVIEW_SQUARE_HEIGHT_DP)
            )
        }
    }

    private fun updateMediaPreviewSize(image: View, message: MessageVo, isVideo: Boolean) {
        val cardSize = getMediaPreviewCardSize(message, isVideo)
        image.layoutParams = FrameLayout.LayoutParams(cardSize.width, cardSize.height, Gravity.CENTER)
    }

    /**
     * The ratio comes from ChatterAdapter. Below 0.9 the card is 133x177 dp, above 1.1 it is
     * 177x133 dp, and values from 0.9 to 1.1 inclusive give a 177 dp square; for example, 0.5
     * picks 133x177.
     */
    private fun getMediaPreviewCardSize(message: MessageVo, isVideo: Boolean): MediaPreviewCardSize {
        val ratio = getMediaPreviewRatio(message, isVideo)
        return when {
            ratio < MEDIA_PREVIEW_TALL_MAX_RATIO -> MediaPreviewCardSize(
                width = DisplayUtils2.dp2px(activity, MEDIA_PREVIEW_TALL_WIDTH_DP),
                height = DisplayUtils2.dp2px(activity, MEDIA_PREVIEW_TALL_HEIGHT_DP)
            )
            ratio > MEDIA_PREVIEW_WIDE_MIN_RATIO -> MediaPreviewCardSize(
                width = DisplayUtils2.dp2px(activity, MEDIA_PREVIEW_DEFAULT_WIDTH_DP),
                height = DisplayUtils2.dp2px(activity, MEDIA_PREVIEW_WIDE_HEIGHT_DP)
            )
            else -> MediaPreviewCardSize(
                width = DisplayUtils2.dp2px(activity, MEDIA_PREVIEW_DEFAULT_WIDTH_DP),
                height = DisplayUtils2.dp2px(activity, MEDIA_PREVIEW_DEFAULT_WIDTH_DP)
            )
        }
    }

    /**
     * Videos read their ratio from data8 and images from data4, using the ChatterAdapter helpers.
     */
    private fun getMediaPreviewRatio(message: MessageVo, isVideo: Boolean): Float =
        if (isVideo) {
            ChatterAdapter.getVideoRatio(message.data8, true)
        } else {
            ChatterAdapter.getImageRatio(message.data4)
        }

    /**
     * Both width and height parsed from data4 must be positive to apply them; otherwise the view
     * falls back to a 1:1 ratio.
     */
    private fun updateExpressionPreviewSize(image: ForwardGifView, message: MessageVo) {
        val width = message.data4?.let(ChatterAdapter::parseWidth) ?: 0
        val height = message.data4?.let(ChatterAdapter::parseHeight) ?: 0
        if (width > 0 && height > 0) {
            image.setDisplaySize(width, height)
        } else {
            image.setRatio(1f)
        }
    }

    /**
     * A local file is loaded straight away. Otherwise data2 is displayed, and the callback
     * receives the HD URL when ExpressionPanel returns a non-empty one.
     */
    private fun loadExpressionPreview(image: ForwardGifView, message: MessageVo) {
        val localPath = getExpressionPreviewLocalUrl(message)
        if (!localPath.isNullOrEmpty()) {
            ImageLoader2.with(Global.appShared.application)
                .load(localPath)
                .into(image)
        } else {
            val faceCacheFile = ExpressionPanel.getHdUrl(message)
            if (!faceCacheFile.isNullOrEmpty()) {
                ImageLoaderManager.getInstance().displayImageWithListener(
                    message.data2, image, ImageDisplayOptions.imageOptions(true),
                    ExpressionPreviewCallback(faceCacheFile, image)
                )
            } else {
                ImageLoaderManager.getInstance().displayImage(message.data2, image, ImageDisplayOptions.imageOptions(true))
            }
        }
    }

    /**
     * data1 wins if it names an existing file; next comes the cache file for the HD URL, and a
     * zero-length cached file counts as absent.
     */
    private fun getExpressionPreviewLocalUrl(message: MessageVo): String? {
        if (!message.data1.isNullOrEmpty() && File(message.data1).exists()) {
            return message.data1
        }

        val faceUrl = ExpressionPanel.getHdUrl(message)
        val faceCacheFile = CacheFileLocator.getCacheFile(faceUrl)
        if (faceCacheFile != null && faceCacheFile.exists() && faceCacheFile.length() > 0) {
            return faceCacheFile.absolutePath
        }
        return null
    }

    /**
     * For example, a 492 px preview with item dimens of 200x100 px gives 492 * 100 / 200 = 246 px;
     * a zero width dimen returns the preview width, which gives a square.
     */
    private fun getLocationPreviewHeight(previewWidth: Int): Int {
        val originWidth = activity.resources.getDimensionPixelSize(com.jaltabex.lxy.imkit.R.dimen.list_item_location_width)
        val originHeight = activity.resources.getDimensionPixelSize(com.jaltabex.lxy.imkit.R.dimen.list_item_location_height)
        return if (originWidth > 0) previewWidth * originHeight / originWidth else previewWidth
    }

    /**
     * Returns early when ClickGuard reports a fast repeat click, so rapid taps do not open several
     * full-text screens.
     */
    private fun openTextPreview(message: MessageVo) {
        if (ClickGuard.isFastClick()) {
            return
        }
        val intent = Intent(activity, TextMessageActivity::class.java)
        intent.putExtra(TextMessageActivity.EXTRA_KEY_TEXT, message.text ?: "")
        // The sender is passed as contactRelate under a literal key, next to the text sent under
        // TextMessageActivity's own constant.
        intent.putExtra("extra_key_from_uid", message.contactRelate)
        activity.startActivity(intent)
    }

    /**
     * All sizes are in dp and are converted with DisplayUtils2.dp2px at bind time. The two media
     * thresholds apply to the ChatterAdapter ratio, and the stroll thresholds apply to height over
     * width.
     */
    private companion object {
        const val MEDIA_PREVIEW_TALL_WIDTH_DP = 133
        const val MEDIA_PREVIEW_TALL_HEIGHT_DP = 177
        const val MEDIA_PREVIEW_WIDE_HEIGHT_DP = 133
        const val MEDIA_PREVIEW_DEFAULT_WIDTH_DP = 177
        /**
         * Media ratios below this value get the 133x177 dp card.
         */
        const val MEDIA_PREVIEW_TALL_MAX_RATIO = 0.9f
        /**
         * Media ratios above this value get the 177x133 dp card; values between the two thresholds
         * get a 177 dp square.
         */
        const val MEDIA_PREVIEW_WIDE_MIN_RATIO = 1.1f
        const val AGENT_PREVIEW_WIDTH_DP = 246
        const val LINK_PREVIEW_WIDTH_DP = 246
        const val FILE_PREVIEW_WIDTH_DP = 246
        const val LOCATION_PREVIEW_WIDTH_DP = 246
        const val STROLL_PREVIEW_WIDTH_DP = 133
        const val STROLL_PREVIEW_TALL_HEIGHT_DP = 177
        const val STROLL_PREVIEW_WIDE_HEIGHT_DP = 100
        const val STROLL_PREVIEW_SQUARE_HEIGHT_DP = 133
        /**
         * Stroll ratios above this value get the 177 dp tall card.
         */
        const val STROLL_PREVIEW_TALL_RATIO = 1.1f
        /**
         * Stroll ratios below this value get the 100 dp wide card; the range in between gets 133
         * dp.
         */
        const val STROLL_PREVIEW_WIDE_RATIO = 0.9f
        /**
         * Longer extensions are cut to this many letters and followed by "...".
         */
        const val FILE_PREVIEW_EXT_MAX_LENGTH = 3
        /**
         * A mediaType equal to this value marks the stroll media as video, even when the MediaItem
         * mimeType is not 1.
         */
        const val STROLL_MEDIA_TYPE_VIDEO = 2
    }
}
