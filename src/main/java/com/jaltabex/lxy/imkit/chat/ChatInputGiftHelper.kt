/*
 * Shows or hides a gift entry view beside a chat input, based on the typed text, whether the
 * contact supports gifts, the holder's height and the IME state.
 * registerHolderHeightChangedListener records the holder's first measured height, then re-runs
 * checkAndShowInputGift on every global layout. Subclasses supply the chat item, text and IME
 * state. A process-wide map keyed by account uid limits the shake animation to once per chat per
 * account.
 */
package com.jaltabex.lxy.imkit.chat

import android.view.View
import android.view.animation.AnimationUtils
import androidx.core.view.doOnNextLayout
import androidx.core.view.doOnPreDraw
import com.jaltabex.lxy.chat.bean.ChatItem
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.core.Global

abstract class ChatInputGiftHelper(private val holder: View, private val mInputGift: View) {

    // Height of the holder measured before the first draw; -1 until known.
    private var mHolderInitHeight = -1

    private fun getCurrentUid(): String? {
        return if (Global.appManager.user.logined) {
            Global.appManager.account.accountUid
        } else {
            null
        }
    }

    private fun View.gone() {
        clearAnimation()
        visibility = View.GONE
    }

    /**
     * When no user is logged in this returns true, so the shake never plays while logged out.
     */
    private fun isInCache(chatId: String): Boolean {
        val currentUid = getCurrentUid() ?: return true
        val list = cachedIds[currentUid]
        return list != null && list.contains(chatId)
    }

    /**
     * Logged out, nothing is stored; for a new uid a fresh list is created and put in the map.
     */
    private fun putInCache(chatId: String) {
        val currentUid = getCurrentUid() ?: return
        val list = cachedIds[currentUid] ?: ArrayList()
        list.add(chatId)
        cachedIds[currentUid] = list
    }

    fun checkAndShowInputGift() {
        if (getEditText().length > 0) {
            mInputGift.gone()
            return
        }
        val item = getChatItem() as? ContactInfoItem
        if (item != null && item.isSupportGift) {
            // Until the pre-draw callback has stored a height, the current visibility is left
            // untouched rather than hidden.
            if (mHolderInitHeight < 0) {
                return
            }
            // A taller holder means something else (e.g. a panel) is open.
            if (holder.measuredHeight > mHolderInitHeight) {
                mInputGift.gone()
                return
            }
            val wasVisible = mInputGift.visibility == View.VISIBLE
            // Any non-zero IME state shows the entry; zero hides it.
            if (getImeState() != 0) {
                mInputGift.visibility = View.VISIBLE
                // Shake once per chat and account when the gift entry first appears.
                if (!wasVisible && !isInCache(item.chatId)) {
                    // The chat id is cached only when the next layout runs, so the animation
                    // starts on a laid-out view.
                    mInputGift.doOnNextLayout {
                        putInCache(item.chatId)
                        mInputGift.startAnimation(AnimationUtils.loadAnimation(mInputGift.context, R.anim.anim_shake))
                    }
                }
                return
            }
            mInputGift.gone()
            return
        }
        mInputGift.gone()
    }

    /**
     * Only AI contacts get the listener; for others the height stays -1 and supported-gift checks
     * return early.
     */
    fun registerHolderHeightChangedListener() {
        (getChatItem() as? ContactInfoItem)?.takeIf { it.isAi }?.let {
            // doOnPreDraw fires once, so the stored baseline is the first measured height, and the
            // layout listener is only attached after it is set.
            holder.doOnPreDraw {
                mHolderInitHeight = holder.measuredHeight
                holder.viewTreeObserver.addOnGlobalLayoutListener {
                    checkAndShowInputGift()
                }
            }
        }
    }

    abstract fun getChatItem(): ChatItem?

    abstract fun getEditText(): String

    abstract fun getImeState(): Int

    companion object {
        // Chat ids whose gift entry has already been animated, per account uid.
        private var cachedIds = HashMap<String, ArrayList<String>>()
    }
}
