/*
 * Renders one chat card type for messages offering an AI contact's photo album or video, and
 * handles taps on it. canHandle gates both the view-type lookup and inflation, and
 * onCreateViewHolder wraps the inflated view in AiMiyouSphereChatViewHolder. onBindViewHolder
 * reads the message's JSON extension and resolves card mode, description and visual state through
 * the AiMiyouSphereCard resolvers. It then loads the poster and wires two click targets: a card
 * tap opens the album or video screen through openMiyouSphereCard, and a link tap opens the main
 * page through openMiyouSpherePage. Show events go through the inherited idxIdSet, so a message id
 * already in that set is not reported again.
 */
package com.jaltabex.lxy.imkit.chat.viewadapter.ai

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View

import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.view.isVisible

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.jaltabex.lxy.ai.MiyouSphereContentType
import com.jaltabex.lxy.ai.MiyouSphereSource
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.database.vo.MessageVo
import com.jaltabex.lxy.imkit.R
import com.jaltabex.lxy.imkit.chat.viewadapter.ChatAdapterViewType
import com.jaltabex.lxy.imkit.chat.viewadapter.SimpleChatViewAdapter
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType

import org.json.JSONObject

import jp.wasabeef.glide.transformations.BlurTransformation
import unnamed.ImageLoader2
import unnamed.ImageUrlUtils
import unnamed.ViewHolder

@StabilityInferred(parameters = 1)
class AiMiyouSphereChatViewAdapter : SimpleChatViewAdapter() {

    /**
     * Builds the line shown under the title. Video cards get a duration worked out from the
     * extension together with data6 and data8, and every other mode gets a resource count and a
     * subtitle. Either way AiMiyouSphereCardDescResolver produces the Photo or Video desc that
     * bindDesc shows.
     */
    private fun resolveDesc(
        cardMode: AiMiyouSphereCardMode,
        extJson: JSONObject,
        vo: MessageVo,
    ): AiMiyouSphereCardDesc {
        if (cardMode == AiMiyouSphereCardMode.VIDEO) {
            val durationSeconds = AiMiyouSphereCardVideoDurationResolver.resolve(
                AiMiyouSphereCardVideoDurationInput(
                    extension = extJson,
                    data6 = vo.data6,
                    data8 = vo.data8,
                )
            )
            return AiMiyouSphereCardDescResolver.resolve(
                AiMiyouSphereCardDescInput(
                    type = 4,
                    playLength = durationSeconds,
                )
            )
        }
        val resourceCountFromCount = extJson.optInt("resCount", 0)
        // Fall back to the number of pictures when resCount is missing or zero.
        val resourceCount = if (resourceCountFromCount != 0) {
            resourceCountFromCount
        } else {
            // Example: with no resCount and a pictures array of 5 items the count is 5; with
            // neither key the count is 0, and that 0 is still passed on.
            extJson.optJSONArray("pictures")?.length() ?: 0
        }
        // optString yields an empty string for a missing key, so a missing, empty or
        // whitespace-only subTitle all get the fixed default.
        val subTitle = extJson.optString("subTitle").ifBlank { "高清写真" }
        return AiMiyouSphereCardDescResolver.resolve(
            AiMiyouSphereCardDescInput(
                resCount = resourceCount,
                subTitle = subTitle,
            )
        )
    }

    /**
     * Picks the album or video icon from the desc's subtype; both branches copy desc.text into the
     * count label.
     */
    private fun bindDesc(holder: AiMiyouSphereChatViewHolder, desc: AiMiyouSphereCardDesc) {
        when (desc) {
            is AiMiyouSphereCardDesc.Photo -> {
                holder.descIcon.setImageResource(R.drawable.ic_chat_ai_miyou_album)
                holder.count.text = desc.text
            }

            is AiMiyouSphereCardDesc.Video -> {
                holder.descIcon.setImageResource(R.drawable.ic_chat_ai_miyou_video)
                holder.count.text = desc.text
            }
        }
    }

    /**
     * Returns -1 for any message canHandle rejects, leaving it to other adapters; every accepted
     * message shares the single card view type.
     */
    override fun getItemViewType(
        isMySend: Boolean,
        mimeType: Int,
        vo: MessageVo?
    ): Int {
        return if (canHandle(vo)) {
            ChatAdapterViewType.AI_MIYOU_SPHERE_CARD.type
        } else {
            -1
        }
    }

    /**
     * Together with getViewTypeCount, this adapter claims exactly one view type, the same one
     * getItemViewType returns.
     */
    override fun getMinViewType(): Int {
        return ChatAdapterViewType.AI_MIYOU_SPHERE_CARD.type
    }

    override fun getViewTypeCount(): Int {
        return 1
    }

    override fun <T : ViewHolder> onBindViewHolder(
        viewHolder: T,
        vo: MessageVo?
    ) {
        if (vo == null) return
        if (viewHolder is AiMiyouSphereChatViewHolder) {
            // Holders are reused across messages, so listeners and title are reset first.
            // Otherwise an early return below would leave another message's tap actions and title
            // on this card.
            viewHolder.card.setOnClickListener(null)
            viewHolder.tvLink.setOnClickListener(null)
            viewHolder.title.text = ""
            // Clearing cancels any poster load still pending, so a slow image for an earlier
            // message cannot land here after rebinding.
            ImageLoader2.with(mContext.applicationContext).clear(viewHolder.poster)
            viewHolder.poster.setImageResource(R.drawable.bg_grey_rectangle)
            try {
                // Throws for a null or malformed extension; the catch below then ends the bind
                // with the reset views.
                val extJson = JSONObject(vo.extention)
                // The early returns for no card mode, a blank aiUid or an uncached contact all
                // happen after the views are reset and before any of them is bound.
                val cardMode = AiMiyouSphereCardModeResolver.resolve(vo.data1) ?: return
                val aiUid = extJson.optString("aiUid").ifBlank { return }
                // Only VIDEO maps to the video content type; every other card mode counts as a
                // photo card for the entries and the event type.
                val resourceType = if (cardMode == AiMiyouSphereCardMode.VIDEO) {
                    MiyouSphereContentType.VIDEO
                } else {
                    MiyouSphereContentType.PHOTO
                }
                // Card taps and link taps pass different entry values to the screens they open.
                val cardEntry = MiyouSphereSource.fromChatCard(resourceType)
                val linkEntry = MiyouSphereSource.fromChatLink(resourceType)
                val benId = extJson.optString("benId")
                // Example: when benName and title are both empty, the label shows the contact's
                // name, but openMiyouSphereCard still receives the empty benName as albumTitle.
                var benName = extJson.optString("benName")
                if (benName.isBlank()) {
                    benName = extJson.optString("title")
                }
                val posterUrl = AiMiyouSphereCardPosterUrlResolver.resolve(extJson)
                val posterUrlWithSize = ImageUrlUtils.generateWebpUrl(480, 480, posterUrl)
                val contact = getAppManager().contact.getContactFromCache(aiUid) ?: return
                // This bind-time flag drives the visual state and the lock field of all three
                // events. openMiyouSphereCard calls ownBenPkg again at tap time.
                val isBenUnlocked = contact.ownBenPkg(benId)
                // The visual state alone decides the lock icon, the play button, the poster blur
                // and the poster mask.
                val visualState = AiMiyouSphereCardVisualStateResolver.resolve(
                    cardMode = cardMode,
                    unlocked = isBenUnlocked,
                )
                viewHolder.title.text = benName.ifBlank { contact.getNameForShow() }
                bindDesc(
                    holder = viewHolder,
                    desc = resolveDesc(
                        cardMode = cardMode,
                        extJson = extJson,
                        vo = vo,
                    )
                )
                viewHolder.lock.isVisible = visualState.showLock
                viewHolder.playButton.isVisible = visualState.showPlayButton
                // If the sized poster URL is blank, the contact's head icon is loaded instead; the
                // placeholder matches the grey image set during the reset.
                val glideRequestBuilder = ImageLoader2.with(mContext.applicationContext)
                    .load(posterUrlWithSize.ifBlank { contact.getHeadIconURL() })
                    .transition(DrawableTransitionOptions.withCrossFade()).placeholder(
                        R.drawable.bg_grey_rectangle
                    )
                // into() starts the load; the blurred branch passes radius 12 and sampling 3 to
                // BlurTransformation.
                if (visualState.shouldBlurPoster) {
                    glideRequestBuilder.transform(BlurTransformation(12, 3)).into(viewHolder.poster)
                } else {
                    glideRequestBuilder.into(viewHolder.poster)
                }
                // Set to null when no mask is wanted, so a mask left from an earlier bind of this
                // holder is removed.
                viewHolder.poster.foreground = if (visualState.shouldShowPosterMask) {
                    ColorDrawable(Color.parseColor("#800D1420"))
                } else {
                    null
                }
                // Both click handlers capture bind-time values. The lock field is 0 when unlocked
                // and 1 when locked, and the action field tells card taps from link taps.
                viewHolder.card.setOnClickListener {
                    getAppManager().monitor.event.onEvent(
                        eventId = EventId.KX_BOSOM_FRIEND_PACKAGE_CARD_CLICK,
                        type = EventReportType.CLICK,
                        data = mapOf(
                            "aiuid" to aiUid,
                            "lock" to (if (isBenUnlocked) 0 else 1),
                            "benid" to benId,
                            "action" to "chat_card",
                            "type" to resourceType.value,
                        )
                    )
                    openMiyouSphereCard(
                        aiContactInfo = contact,
                        aiUid = aiUid,
                        benId = benId,
                        albumTitle = benName,
                        cardMode = cardMode,
                        entry = cardEntry,
                    )
                }
                viewHolder.tvLink.setOnClickListener {
                    getAppManager().monitor.event.onEvent(
                        eventId = EventId.KX_BOSOM_FRIEND_PACKAGE_CARD_CLICK,
                        type = EventReportType.CLICK,
                        data = mapOf(
                            "aiuid" to aiUid,
                            "lock" to (if (isBenUnlocked) 0 else 1),
                            "benid" to benId,
                            "action" to "chat_link",
                            "type" to resourceType.value,
                        )
                    )
                    openMiyouSpherePage(aiUid, linkEntry)
                }
                // Reported only for a message id not yet in the inherited idxIdSet, so binding the
                // same message again, for example after scrolling back, sends no second show
                // event.
                if (!idxIdSet.contains(vo.mid)) {
                    idxIdSet.add(vo.mid)
                    getAppManager().monitor.event.onEvent(
                        eventId = EventId.KX_BOSOM_FRIEND_PACKAGE_CARD_SHOW,
                        type = EventReportType.SHOW,
                        data = mapOf(
                            "aiuid" to aiUid,
                            "lock" to (if (isBenUnlocked) 0 else 1),
                            "benid" to benId,
                            "type" to resourceType.value,
                        )
                    )
                }
            } catch (e: Throwable) {
            }
        }
    }

    /**
     * Inflates without a parent view and returns null for any message that canHandle rejects,
     * matching getItemViewType.
     */
    override fun onCreateView(
        context: Context?,
        vo: MessageVo?
    ): View? {
        return if (canHandle(vo)) {
            mInflater.inflate(R.layout.list_item_chat_ai_miyou_sphere_card, null)
        } else {
            null
        }
    }

    /**
     * The cast is unchecked, so the caller must expect an AiMiyouSphereChatViewHolder as T.
     */
    override fun <T : ViewHolder> onCreateViewHolder(view: View): T {
        @Suppress("UNCHECKED_CAST")
        return AiMiyouSphereChatViewHolder(view) as T
    }

    private fun canHandle(vo: MessageVo?): Boolean {
        // Handled only while the miyouSphereEnable switch in the synced AB config is on, the mime
        // type is 137 and data1 resolves to a card mode. onBindViewHolder repeats the data1 check.
        if (vo == null || !getAppManager().sync.config.abConfig.miyouSphereEnable()) return false
        return vo.mimeType == 137 && AiMiyouSphereCardModeResolver.resolve(vo.data1) != null
    }

    /**
     * Opens the video screen for VIDEO cards and the album screen for any other mode, with the
     * same arguments. When the context is an Activity, focus is first requested on its window's
     * root view.
     */
    private fun openMiyouSphereCard(
        aiContactInfo: ContactInfoItem,
        aiUid: String,
        benId: String,
        albumTitle: String,
        cardMode: AiMiyouSphereCardMode,
        entry: String,
    ) {
        if (mContext is Activity) {
            val activity = mContext as Activity
            activity.window.decorView.rootView.requestFocus()
            activity.window.decorView.rootView.requestFocusFromTouch()
        }
        // Checked again on the captured contact at tap time instead of reusing the flag from the
        // bind.
        val isBenUnlocked = aiContactInfo.ownBenPkg(benId)
        if (cardMode == AiMiyouSphereCardMode.VIDEO) {
            getAppManager().ai.miyouSphere.openVideo(
                mContext,
                aiUid,
                benId,
                albumTitle,
                isBenUnlocked,
                entry,
            )
        } else {
            getAppManager().ai.miyouSphere.openAlbum(
                mContext,
                aiUid,
                benId,
                albumTitle,
                isBenUnlocked,
                entry,
            )
        }
    }

    /**
     * Opens the main page for the AI contact with the link entry, after the same focus step that
     * openMiyouSphereCard uses.
     */
    private fun openMiyouSpherePage(aiUid: String, entry: String) {
        if (mContext is Activity) {
            val activity = mContext as Activity
            activity.window.decorView.rootView.requestFocus()
            activity.window.decorView.rootView.requestFocusFromTouch()
        }
        getAppManager().ai.miyouSphere.openMainPage(
            mContext,
            aiUid,
            entry,
        )
    }
}
