/*
 * Renders one kind of chat message as a card with three poster images and a lock badge. The card
 * is chosen only when mimeType is 137 and data1 is "5". Binding resets the reused view, parses the
 * message's JSON extension, and looks the AI contact up in the cache. It then loads the posters
 * blurred or sharp depending on whether that contact owns the pack. The first bind of each message
 * id reports a show event and plays a fan-out rotation, while later binds jump straight to the
 * final angles. Taps on the link or the front poster go through openBenPkg.
 */
package com.jaltabex.lxy.imkit.chat.viewadapter.ai

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.view.View
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.jaltabex.lxy.ai.AI_BENEFIT_PACK_SOURCE
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.database.vo.MessageVo
import com.jaltabex.lxy.imkit.R
import com.jaltabex.lxy.imkit.chat.viewadapter.ChatAdapterViewType
import com.jaltabex.lxy.imkit.chat.viewadapter.SimpleChatViewAdapter
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.tk.kernel.core.mainThread
import kotlinx.coroutines.delay
import org.json.JSONObject
import jp.wasabeef.glide.transformations.BlurTransformation
import unnamed.ImageLoader2
import unnamed.ImageUrlUtils
import unnamed.ViewHolder

class AiBenPkgChatViewAdapter2 : SimpleChatViewAdapter() {

    /**
     * This adapter contributes a single view type, so its minimum type is also the only type it
     * returns.
     */
    override fun getMinViewType(): Int {
        return ChatAdapterViewType.AI_BEN_PKG_CARD2.type
    }

    override fun getViewTypeCount(): Int {
        return 1
    }

    /**
     * Returns -1 for every other message so another adapter can claim it; this test is repeated in
     * onCreateView and both must stay in step.
     */
    override fun getItemViewType(isMySend: Boolean, mimeType: Int, vo: MessageVo?): Int {
        if (vo?.mimeType == 137 && "5" == vo.data1) {
            return ChatAdapterViewType.AI_BEN_PKG_CARD2.type
        }
        return -1
    }

    override fun onCreateView(context: Context?, vo: MessageVo?): View? {
        if (vo?.mimeType == 137 && "5" == vo.data1) {
            return mInflater.inflate(R.layout.list_item_chat_ai_ben_pkg2, null)
        }

        return null
    }

    override fun <T : ViewHolder> onCreateViewHolder(view: View): T {
        // Unchecked cast: onBindViewHolder depends on receiving this holder type and silently
        // returns through its safe cast otherwise.
        return AiBeanPkgChatViewHolder2(view) as T
    }

    override fun <T : ViewHolder> onBindViewHolder(viewHolder: T, vo: MessageVo?) {
        vo ?: return
        viewHolder as? AiBeanPkgChatViewHolder2 ?: return
        // Lock, listeners and pending image loads are cleared first because holders are reused; if
        // parsing fails or the contact is missing, the card stays empty instead of showing the
        // previous message's posters and click targets.
        viewHolder.ivLock.visibility = View.GONE
        viewHolder.tvLink.setOnClickListener(null)
        viewHolder.posterFront.setOnClickListener(null)
        ImageLoader2.with(mContext.applicationContext).clear(viewHolder.posterFront)
        ImageLoader2.with(mContext.applicationContext).clear(viewHolder.posterRight1)
        ImageLoader2.with(mContext.applicationContext).clear(viewHolder.posterRight2)
        // runCatching swallows JSON errors, such as getString throwing on a missing aiUid, benId
        // or benName. Because runCatching is inline, the return below leaves onBindViewHolder
        // itself.
        runCatching {
            val json = JSONObject(vo.extention)
            val aiUid = json.getString("aiUid")
            val benId = json.getString("benId")
            val benName = json.getString("benName")
            // pictures is optional: with no array the urls passed to processUrl are null, and a
            // missing index gives an empty string from optString.
            val pictureList = json.optJSONArray("pictures")
            val pictureUrl1 = ImageUrlUtils.processUrl(480, 480, pictureList?.optString(0))
            val pictureUrl2 = ImageUrlUtils.processUrl(480, 480, pictureList?.optString(2))
            val pictureUrl3 = ImageUrlUtils.processUrl(480, 480, pictureList?.optString(1))
            // Without a cached contact, ownership cannot be decided, so the card keeps no posters
            // and no listeners.
            val contact =
                appManager.contact.getContactFromCache(aiUid) ?: return
            val own = contact.ownBenPkg(benId)
            viewHolder.ivLock.visibility = if (own) View.GONE else View.VISIBLE
            val lock = !own
            // When the pack is not owned, the lock shows and all three posters are blurred; when
            // it is owned, they load sharp. Both branches keep the grey placeholder and the
            // crossfade.
            if (!own) {
                ImageLoader2.with(mContext.applicationContext).load(pictureUrl1)
                    .transform(BlurTransformation(7, 2)).transition(DrawableTransitionOptions.withCrossFade())
                    .placeholder(R.drawable.bg_grey_rectangle)
                    .into(viewHolder.posterFront)
                ImageLoader2.with(mContext.applicationContext).load(pictureUrl3)
                    .transform(BlurTransformation(7, 2)).transition(DrawableTransitionOptions.withCrossFade())
                    .placeholder(R.drawable.bg_grey_rectangle)
                    .into(viewHolder.posterRight2)
                ImageLoader2.with(mContext.applicationContext).load(pictureUrl2)
                    .transform(BlurTransformation(7, 2)).transition(DrawableTransitionOptions.withCrossFade())
                    .placeholder(R.drawable.bg_grey_rectangle)
                    .into(viewHolder.posterRight1)
            } else {
                ImageLoader2.with(mContext.applicationContext).load(pictureUrl1)
                    .transition(DrawableTransitionOptions.withCrossFade()).placeholder(R.drawable.bg_grey_rectangle)
                    .into(viewHolder.posterFront)
                ImageLoader2.with(mContext.applicationContext).load(pictureUrl3)
                    .transition(DrawableTransitionOptions.withCrossFade()).placeholder(R.drawable.bg_grey_rectangle)
                    .into(viewHolder.posterRight2)
                ImageLoader2.with(mContext.applicationContext).load(pictureUrl2)
                    .transition(DrawableTransitionOptions.withCrossFade()).placeholder(R.drawable.bg_grey_rectangle)
                    .into(viewHolder.posterRight1)
            }
            viewHolder.tvLink.setOnClickListener {
                openBenPkg(contact, benId, aiUid, benName)
            }
            viewHolder.posterFront.setOnClickListener {
                openBenPkg(contact, benId, aiUid, benName)
            }
            // idxIdSet holds message ids already shown, so the show event fires once per id and
            // reports lock 1 for a pack that is not owned.
            if (!idxIdSet.contains(vo.mid)) {
                idxIdSet.add(vo.mid)
                // 上报展示次数
                appManager.monitor.event.onEvent(
                    EventId.KX_AIHUMAN_PACKCARD_SHOW, EventReportType.SHOW,
                    mapOf(
                        "aiuid" to aiUid,
                        "benid" to benId,
                        "lock" to if (lock) 1 else 0,
                        "type" to 1,
                    )
                )
                // Rotations are reset to 0 before the 500 ms pause, so a reused holder left at 8°
                // and 15° still animates from flat. Both posters then turn together over 500 ms.
                mainThread {
                    runCatching {
                        viewHolder.posterRight2.rotation = 0f
                        viewHolder.posterRight1.rotation = 0f
                        delay(500)
                        AnimatorSet().apply {
                            playTogether(
                                ObjectAnimator.ofFloat(viewHolder.posterRight2, "rotation", 0f, 8f),
                                ObjectAnimator.ofFloat(viewHolder.posterRight1, "rotation", 0f, 15f)
                            )
                            duration = 500
                            start()
                        }
                    }
                }
            } else {
                // Messages already seen snap to the angles the animation ends at, so scrolling
                // back does not replay it.
                viewHolder.posterRight2.rotation = 8f
                viewHolder.posterRight1.rotation = 15f
            }
        }
    }

    /**
     * Ownership is read again at click time rather than taken from the bind, so a pack bought
     * after the card was bound opens the album. The click event reports lock 1 when the payment
     * screen was opened and 0 otherwise.
     */
    private fun openBenPkg(contact: ContactInfoItem, benId: String, aiUid: String, benName: String) {
        (mContext as? Activity)?.let {
            it.window.decorView.rootView.requestFocus()
            it.window.decorView.rootView.requestFocusFromTouch()
        }
        var lock = 0
        if (contact.ownBenPkg(benId)) {
            appManager.ai.benefitPack.openBenPkgAlbum(mContext, aiUid, benId, benName)
        } else {
            lock = 1
            appManager.ai.benefitPack.openPay(AI_BENEFIT_PACK_SOURCE.REMIND, aiUid, benId)
        }
        appManager.monitor.event.onEvent(
            EventId.KX_AIHUMAN_PACKCARD_CLICK, EventReportType.CLICK,
            mapOf(
                "aiuid" to aiUid,
                "benid" to benId,
                "lock" to lock,
                "type" to 1,
            )
        )
    }
}
