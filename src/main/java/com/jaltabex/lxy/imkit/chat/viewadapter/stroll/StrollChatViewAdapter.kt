/*
 * Renders chat messages with mime type 141 and data1 "5" as a post share card. getItemViewType and
 * onCreateView both test that pair and choose the left or right variant by sender side.
 * onBindViewHolder fills a StrollChatViewHolder from the JSON in the message's extention: author
 * avatar and name, optional text, an optional media cover sized by aspect ratio, and a click that
 * opens the post. A show event is reported only when the message id is not yet in idxIdSet, and a
 * tap reports a click event.
 */
package com.jaltabex.lxy.imkit.chat.viewadapter.stroll

import android.content.Context
import android.view.View
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.database.vo.MessageVo
import com.jaltabex.lxy.imkit.R
import com.jaltabex.lxy.imkit.chat.viewadapter.ChatAdapterViewType
import com.jaltabex.lxy.imkit.chat.viewadapter.SimpleChatViewAdapter
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.stroll.util.StrollEventTracker
import com.jaltabex.tk.kernel.core.getAppShared
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import org.json.JSONObject
import unnamed.ChatItemIdResolver
import unnamed.CustomToast
import unnamed.DisplayUtils2
import unnamed.ImageLoader2
import unnamed.ViewHolder

class StrollChatViewAdapter : SimpleChatViewAdapter() {
    private fun reportShareCardShow(postId: Long, authorId: String, fuid: String) {
        StrollEventTracker.reportShow(
            EventId.KX_STROLL_SHARE_CARD_SHOW, StrollEventTracker.buildPostParams(
                postId.toString(),
                authorId,
                extra = mapOf("fuid" to fuid))
        )
    }

    private fun reportShareCardClick(postId: Long, authorId: String, fuid: String) {
        StrollEventTracker.reportClick(
            EventId.KX_STROLL_SHARE_CARD_CLICK, StrollEventTracker.buildPostParams(
                postId.toString(),
                authorId,
                extra = mapOf("fuid" to fuid))
        )
    }

    // Stroll share card: mime type 141 with sub type "5"
    override fun getItemViewType(isMySend: Boolean, mimeType: Int, vo: MessageVo?): Int {
        // The test reads vo's own mimeType, not the mimeType parameter, so a null vo returns -1,
        // as does any other message.
        if (vo?.mimeType == 141
            && "5" == vo.data1
        ) {
            return if (isMySend) {
                ChatAdapterViewType.RIGHT_STROLL
            } else {
                ChatAdapterViewType.LEFT_STROLL
            }.type
        }
        return -1
    }

    override fun getViewTypeCount(): Int {
        // Counts every type from LEFT_STROLL to RIGHT_STROLL inclusive; if the two are adjacent
        // values this gives 2.
        return ChatAdapterViewType.RIGHT_STROLL.type - ChatAdapterViewType.LEFT_STROLL.type + 1
    }

    override fun getMinViewType(): Int {
       return ChatAdapterViewType.LEFT_STROLL.type
    }

    override fun <T : ViewHolder> onCreateViewHolder(view: View): T {
        return StrollChatViewHolder(view) as T
    }

    override fun <T : ViewHolder> onBindViewHolder(
        viewHolder: T, vo: MessageVo?
    ) {
        val vo = vo ?: return
        val holder = viewHolder as? StrollChatViewHolder ?: return
        // Holders are reused, so an earlier card's click listener is cleared first; otherwise a
        // card without a valid postId or authorId would open the previous card's post.
        holder.groupPhotoContainer.setOnClickListener(null)
        holder.groupPhotoContainer.setOnLongClickListener {
            provider.getLongClickHandler().onMessageLongPress(vo.clone(), null, it)
            true
        }

        // runCatching swallows a malformed or missing extention, and then the fields below and the
        // show report are skipped for this bind.
        runCatching {
            val json = JSONObject(vo.extention)
            val authorName = json.optString("authorName")
            val authorAvatar = json.optString("authorAvatar")
            val authorId = json.optString("authorId")
            val content = json.optString("content")
            // optLong gives 0 when postId is absent, which the postId > 0 check below treats as no
            // post.
            val postId = json.optLong("postId")
            val type = json.optInt("type")
            val context = holder.ivAvatar.context

            ImageLoader2.with(context).load(authorAvatar)
                .placeholder(com.jaltabex.lxy.glide.R.drawable.ic_default_portrait)
                .into(holder.ivAvatar)
            holder.tvNickName.text = authorName
            holder.tvContent.text = content
            holder.tvContent.visibility = if (content.isEmpty()) View.GONE else View.VISIBLE

            // The card becomes clickable only with a positive postId and a non-empty authorId.
            if (postId > 0 && authorId.isNotEmpty()) {
                holder.groupPhotoContainer.setOnClickListener {
                    // In teenager mode a toast is shown instead, and neither the post opens nor a
                    // click is reported.
                    if (getAppManager().teenagerMode.isOpen()) {
                        CustomToast.make(getAppShared().application, com.jaltabex.lxy.uikit.R.layout.custom_toast).show()
                        return@setOnClickListener
                    }
                    getAppManager().stroll.startStrollPost(context, authorId, postId, type, "share_card")
                    reportShareCardClick(postId, authorId, vo.from)
                }
            }

            // Only the first media item is used; a missing or empty mediaList hides the cover and
            // video tag.
            val firstMedia = json.optJSONArray("mediaList")?.takeIf { it.length() > 0 }?.getJSONObject(0)
            if (firstMedia != null) {
                // Missing or non-positive sizes become 1 so the ratio below never divides by zero.
                val width = firstMedia.optInt("width", 1).coerceAtLeast(1)
                val height = firstMedia.optInt("height", 1).coerceAtLeast(1)
                val imageUrl = firstMedia.optString("imageUrl").ifEmpty {
                    firstMedia.optString("thumbUrl")
                }
                // The ratio is clamped to 3:4 to 4:3 and the height is 200dp divided by it:
                // 1080x1920 gives 0.5625, raised to 0.75, so about 267dp; 1920x1080 gives 1.78,
                // lowered to 1.333, so 150dp.
                val ratio = (width.toFloat() / height.toFloat()).coerceIn(0.75f, 1.3333334f)
                val imageHeight = (DisplayUtils2.dp2px(context, 200f) / ratio).toInt()

                val layoutParams = holder.ivMediaCover.layoutParams
                layoutParams.height = imageHeight
                holder.ivMediaCover.layoutParams = layoutParams
                val radius = DisplayUtils2.dp2px(context, 14f)
                // Bottom corners get a 14dp rounding only when the text is hidden; with text the
                // cover is just center-cropped.
                if (content.isEmpty()) {
                    ImageLoader2.with(context).load(imageUrl).transform(
                        CenterCrop(), RoundedCornersTransformation(
                            radius, 0, RoundedCornersTransformation.CornerType.BOTTOM
                        )
                    ).into(holder.ivMediaCover)
                } else {
                    ImageLoader2.with(context).load(imageUrl).centerCrop().into(
                        holder.ivMediaCover
                    )
                }
                holder.ivMediaCover.visibility = View.VISIBLE
                // type 2 is a video post
                holder.ivVideoTag.visibility = if (type == 2) View.VISIBLE else View.GONE
            } else {
                holder.ivMediaCover.visibility = View.GONE
                holder.ivVideoTag.visibility = View.GONE
            }

            // The show report uses the sender id resolved from vo.from, while the click report
            // passes vo.from unchanged.
            if (!idxIdSet.contains(vo.mid)) {
                idxIdSet.add(vo.mid)
                val fuid = ChatItemIdResolver.getSenderIdFromMsgSrc(vo.from)
                reportShareCardShow(postId, authorId, fuid)
            }
        }

    }

    override fun onCreateView(
        context: Context?,
        vo: MessageVo?
    ): View? {

        // A null message gets no view.
        vo ?: return null

        if( vo.mimeType == 141
            && "5" == vo.data1){

            // The side is chosen by vo.isSend, and the layout is inflated without a parent.
            return (if(vo.isSend){
                mInflater.inflate(R.layout.list_item_chat_right_stroll , null)
            }  else {
                mInflater.inflate(R.layout.list_item_chat_left_stroll, null)
            })
        }
        return null
    }
}
