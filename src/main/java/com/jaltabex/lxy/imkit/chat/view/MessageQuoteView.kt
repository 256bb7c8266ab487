/*
 * Renders a compact preview of a quoted message inside a chat row and opens the quoted content
 * when tapped. The view must be inflated from XML, because onFinishInflate fills rootView and the
 * lazy child lookups read it. setQuote picks a layout by quoteVo.mimeType and installs a click
 * listener. For the text, image and video cases, that listener first re-queries the message
 * through MessageQueryHelper and shows a toast if it is gone. Image and video taps reach
 * PhotoViewActivity through showImage, while setRevoked, setEmpty and clear reset the view for
 * reused rows.
 */
package com.jaltabex.lxy.imkit.chat.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.compose.runtime.internal.StabilityInferred
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.jaltabex.lxy.chat.bean.ChatItem
import com.jaltabex.lxy.database.vo.MessageVo
import com.jaltabex.lxy.imkit.R
import com.jaltabex.lxy.imkit.chat.forward.TextMessageActivity
import com.jaltabex.lxy.mediakit.photoview.PhotoViewActivity
import com.jaltabex.lxy.mediakit.photoview.VideoViewFragment
import com.jaltabex.lxy.mediapick.MediaItem
import java.io.File
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import unnamed.CustomToast
import unnamed.DensityUtil
import unnamed.ImageLoader2
import unnamed.MediaDownloader
import unnamed.MessageQueryHelper
import unnamed.StringEllipsizer
import unnamed.TextImageFormatter

@StabilityInferred(parameters = 0)
class MessageQuoteView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned in onFinishInflate; since inflate attaches the layout to this, it returns this view
     * itself, so listeners set on rootView cover the whole quote.
     */
    private lateinit var rootView: View

    /**
     * Child views are looked up on first use, so reading any of them before onFinishInflate throws
     * an uninitialized lateinit error.
     */
    private val ivImage: ImageView by lazy {
        rootView.findViewById(R.id.iv_image)
    }

    private val ivVideoLogo: ImageView by lazy {
        rootView.findViewById(R.id.iv_video_logo)
    }

    private val tvMsg: TextView by lazy {
        rootView.findViewById(R.id.tv_message)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_message_quote_view, this)
    }

    /**
     * Hides the quote without clearing its text, image or click listener; setQuote and setRevoked
     * make it visible again.
     */
    fun setEmpty() {
        visibility = GONE
    }

    /**
     * Every branch sets tvMsg and the image visibilities and replaces the click listener, so a
     * reused view keeps no stale tap target.
     */
    fun setQuote(chatItem: ChatItem, showName: String, quoteVo: MessageVo) {
        visibility = VISIBLE
        // The name is shortened by StringEllipsizer with a limit of 16 and then prefixed to each
        // preview line.
        val displayName = StringEllipsizer.ellipsize(showName, 16)
        when (quoteVo.mimeType) {
            // text: opens the full text only while the quoted message still exists
            1 -> {
                val formattedMessage = TextImageFormatter.format(
                    "$displayName: ${quoteVo.text}",
                    context,
                    TextImageFormatter.DEFAULT_MODE
                )
                tvMsg.text = formattedMessage
                ivImage.visibility = GONE
                ivVideoLogo.visibility = GONE
                rootView.setOnClickListener {
                    // The lookup runs at tap time, not at bind time, so a message deleted after
                    // the row was bound is still detected.
                    MessageQueryHelper.findMessage(quoteVo.bizType, quoteVo.mid)?.let {
                        Intent().run {
                            setClass(context, TextMessageActivity::class.java)
                            val extras = Bundle()
                            extras.putString(TextMessageActivity.EXTRA_KEY_TEXT, quoteVo.text)
                            putExtras(extras)
                            context.startActivity(this)
                        }
                    } ?: run {
                        CustomToast.makeBottomCharSequence(context, "引用内容已删除", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            // image
            2 -> {
                tvMsg.text = "$displayName: "
                ivImage.visibility = VISIBLE
                ivVideoLogo.visibility = GONE
                // Uses data1 and falls back to data3 only when data1 is null or empty.
                val displayImageUrl = if (!quoteVo.data1.isNullOrEmpty()) quoteVo.data1 else quoteVo.data3

                // Center-crops first, then rounds the corners by 5dp converted to pixels; a failed
                // load shows a placeholder drawable instead.
                ImageLoader2.with(context)
                    .load(displayImageUrl)
                    .transform(
                        MultiTransformation(
                            CenterCrop(),
                            RoundedCornersTransformation(
                                DensityUtil.dip2px(context, 5f),
                                0
                            )
                        )
                    )
                    .error(com.jaltabex.lxy.glide.R.drawable.ic_gallery_background)
                    .into(ivImage)
                rootView.setOnClickListener {
                    MessageQueryHelper.findMessage(quoteVo.bizType, quoteVo.mid)?.let {
                        showImage(chatItem, it)
                    } ?: run {
                        CustomToast.makeBottomCharSequence(context, "引用内容已删除", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            // video
            4 -> {
                tvMsg.text = "$displayName: "
                ivImage.visibility = VISIBLE
                ivVideoLogo.visibility = VISIBLE
                // Received videos load data4 as the thumbnail source, and sent ones take the URL
                // from VideoViewFragment.getVideoUrl.
                val displayImageUrl = if (!quoteVo.isSend) {
                    quoteVo.data4
                } else {
                    VideoViewFragment.getVideoUrl(quoteVo)
                }
                ImageLoader2.with(context)
                    .load(displayImageUrl)
                    .transform(
                        MultiTransformation(
                            CenterCrop(),
                            RoundedCornersTransformation(
                                DensityUtil.dip2px(context, 5f),
                                0
                            )
                        )
                    )
                    .error(com.jaltabex.lxy.glide.R.drawable.icon_loading_fail_bg)
                    .into(ivImage)
                rootView.setOnClickListener {
                    MessageQueryHelper.findMessage(quoteVo.bizType, quoteVo.mid)?.let {
                        // A sent message with status 3 opens directly, with no download check.
                        if (it.isSend && it.status == 3) {
                            showImage(chatItem, it)
                        } else if (MediaDownloader.getInstance().isDownloaded(it.data1) && it.attachStatus != 4 || it.attachStatus == 5) {
                            showImage(chatItem, it)
                        } else {
                            // Starts the download and opens the viewer at once without waiting;
                            // showImage then attaches first_item only if data1 already exists on
                            // disk.
                            MediaDownloader.getInstance().download(context, it.contactRelate, it.mid, it.data3, it.data4, it.data5)
                            showImage(chatItem, it)
                        }
                    } ?: run {
                        CustomToast.makeBottomCharSequence(context, "引用内容已删除", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            else -> {
                // Any other mimeType gets the same text preview as case 1, but the tap opens
                // TextMessageActivity without checking that the quoted message still exists.
                val formattedMessage = TextImageFormatter.format(
                    "$displayName: ${quoteVo.text}",
                    context,
                    TextImageFormatter.DEFAULT_MODE
                )
                tvMsg.text = formattedMessage
                ivImage.visibility = GONE
                ivVideoLogo.visibility = GONE
                rootView.setOnClickListener {
                    Intent().run {
                        setClass(context, TextMessageActivity::class.java)
                        val extras = Bundle()
                        extras.putString(TextMessageActivity.EXTRA_KEY_TEXT, quoteVo.text)
                        putExtras(extras)
                        context.startActivity(this)
                    }
                }
            }
        }
    }

    /**
     * Unlike setQuote, it shows a fixed notice in place of the sender name and text.
     */
    fun setRevoked() {
        tvMsg.text = "引用内容已撤回"
        ivImage.visibility = GONE
        ivVideoLogo.visibility = GONE
        visibility = VISIBLE
        // The empty listener replaces the one set by setQuote, so tapping a revoked quote does
        // nothing.
        rootView.setOnClickListener { }
    }

    /**
     * Opens PhotoViewActivity in show mode 1, asking it to load the chat's image list from
     * chatItem and start at vo.mid; chatItem must implement Parcelable or the cast throws.
     */
    private fun showImage(chatItem: ChatItem, vo: MessageVo) {
        var firstItem: MediaItem? = null
        val intent = Intent()
        intent.setClass(context, PhotoViewActivity::class.java)
        intent.putExtra("info_item", chatItem as Parcelable)
        intent.putExtra("need_load_chat_image_list", true)
        intent.putExtra("first_item_mid", vo.mid)
        val mediaItem = MediaItem()
        // attachStatus 5: the attachment has expired
        if (!vo.data1.isNullOrEmpty() && vo.attachStatus != 5 &&
            File(vo.data1).exists()
        ) {
            // A prebuilt first_item is sent only when data1 names an existing local file and
            // attachStatus is not 5; otherwise the activity receives just the mid and message_vo.
            mediaItem.localPath = vo.data1
            mediaItem.mid = vo.mid
            mediaItem.fileFullPath = vo.data3
            mediaItem.extension = vo.data4
            mediaItem.mimeType = vo.mimeType
            try {
                // If data6 fails to parse, the error is printed and playLength keeps its default.
                mediaItem.playLength = vo.data6.toLong()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            mediaItem.isFileExpired =
                vo.attachStatus == 5
            firstItem = mediaItem
        }
        if (null != firstItem) {
            intent.putExtra("first_item", firstItem)
        }
        intent.putExtra("show_mode", 1)
        intent.putExtra("message_vo", vo)
        context.startActivity(intent)
    }

    /**
     * Empties the text and hides the view; the click listener and the loaded image stay as they
     * were.
     */
    fun clear() {
        tvMsg.text = ""
        visibility = GONE
    }
}
