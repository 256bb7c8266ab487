/*
 * Provides a bar view that inflates its own layout and holds two toggle options, whose selected
 * states are read only when the card is tapped. getSeekMode combines the two states into a bit
 * mask. The card click passes that mask to the deep seek open call and maps it to a label for the
 * click event. Taps on the history icon and the card do nothing while ClickGuard.isFastClick()
 * returns true; otherwise they open the screen first and then report the event.
 */
package com.jaltabex.main.maintab.ai.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.jaltabex.lxy.ai.DeepSeekFrom
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.main.R
import com.jaltabex.lxy.monitor.EventId
import unnamed.ClickGuard

class DeepSeekBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var rootView: View

    /**
     * These lazy lookups read rootView, so the first access must come after init assigns it; an
     * earlier access throws for the unset lateinit.
     */
    private val mHistoryIcon: TextView by lazy { rootView.findViewById(R.id.iv_history) }
    private val mChatDeepSeek: TextView by lazy { rootView.findViewById(R.id.chat_deep_seek) }
    private val mChatOnlineSearch: TextView by lazy { rootView.findViewById(R.id.chat_online_search) }
    private val mChatCard: View by lazy { rootView.findViewById(R.id.chat_card) }

    init {
        init(context)
    }
    private fun init(context: Context) {
        // With attachToRoot true, inflate adds the layout as children of this FrameLayout and
        // returns this view, so rootView is the bar itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_deep_seek_bar, this, true)
        mHistoryIcon.setOnClickListener {
            if (ClickGuard.isFastClick()) {
                return@setOnClickListener
            }
            appManager.ai.deepSeek.openHistory(DeepSeekFrom.FROM_DISCOVER)
            appManager.monitor.event.onClick(EventId.KX_AI_HISTORY_CLICK, hashMapOf("from" to "native"))
        }

        mChatDeepSeek.setOnClickListener {
            // Each tap only flips the selected flag; nothing is opened until the card is tapped.
            mChatDeepSeek.isSelected = !mChatDeepSeek.isSelected
        }

        mChatOnlineSearch.setOnClickListener {
            mChatOnlineSearch.isSelected = !mChatOnlineSearch.isSelected
        }

        mChatCard.setOnClickListener {
            if (ClickGuard.isFastClick()) {
                return@setOnClickListener
            }
            appManager.ai.deepSeek.open(getSeekMode(), null, DeepSeekFrom.FROM_DISCOVER)
            appManager.monitor.event.onClick(EventId.KX_AI_INPUTCONTAINER_CLICK, hashMapOf("model" to getEventExtraSeekMode()))
        }
    }

    private fun getEventExtraSeekMode(): String {
        // For example, with both toggles selected the mode is 3 and the label is
        // "reason_search_query"; with neither selected it is 0 and the label is "query".
        return when (getSeekMode()) {
            1 -> "reason_query"
            2 -> "search_query"
            3 -> "reason_search_query"
            else -> "query"
        }
    }

    // Bit 1: deep reasoning selected, bit 2: online search selected.
    private fun getSeekMode(): Int {
        // Because the bits are ORed together, the result is always in the range 0 to 3.
        var mode = 0
        if (mChatDeepSeek.isSelected) {
            mode = mode or 1
        }

        if (mChatOnlineSearch.isSelected) {
            mode = mode or 2
        }
        return mode
    }
}
