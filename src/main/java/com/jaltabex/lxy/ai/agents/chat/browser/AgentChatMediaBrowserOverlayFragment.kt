/*
 * Extends the simple media overlay with a bottom actions bar for agent chat. The bar appears on
 * each page change and hides while the media is zoomed past 1.05. It also slides with the touch
 * scale. The download and avatar buttons pass the action to the activity's current page fragment
 * when that fragment implements the matching interface. The share button is always hidden. Views
 * are looked up in onCreateView so that they exist before onViewCreated sets up the clicks.
 */
package com.jaltabex.lxy.ai.agents.chat.browser

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.jaltabex.lxy.ai.agents.R
import com.jaltabex.lxy.gallery.browser.SimpleMediaBrowserActivity
import com.jaltabex.lxy.gallery.browser.base.MediaBaseOverlayFragment
import com.jaltabex.lxy.gallery.browser.imp.IMediaAvatar
import com.jaltabex.lxy.gallery.browser.imp.IMediaSave
import com.jaltabex.lxy.gallery.browser.model.BrowserMediaItem
import com.jaltabex.lxy.gallery.browser.overlay.SimpleMediaOverlayFragment

open class AgentChatMediaBrowserOverlayFragment : SimpleMediaOverlayFragment() {

    private lateinit var mBottomActionsBar: View
    private lateinit var mDownload: View
    private lateinit var mAvatar: View
    private lateinit var mShareToSquare: View
    /**
     * Each extra is read lazily from the arguments on first use and is null if the arguments or
     * the key are missing.
     */
    private val mAskId by lazy {
        arguments?.getString("extra_agent_ask_id")
    }
    private val mConversionId by lazy {
        arguments?.getString("extra_agent_conversion_id")
    }
    private val mAgentId by lazy {
        arguments?.getString("extra_agent_id")
    }
    private val mShareImgUrl by lazy {
        arguments?.getString("extra_agent_share_url")
    }
    /**
     * The layout must contain the four ids looked up in onCreateView.
     */
    override var mLayoutId: Int = R.layout.layout_ai_agent_chat_media_browser_overlay

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The lookups search the view returned by the superclass.
        return super.onCreateView(inflater, container, savedInstanceState).apply {
            mBottomActionsBar = findViewById(R.id.bottom_actions_bar)
            mDownload = findViewById(R.id.download)
            mAvatar = findViewById(R.id.avatar)
            mShareToSquare = findViewById(R.id.share)
        }
    }

    override fun onPageChanged(curMedia: BrowserMediaItem?) {
        super.onPageChanged(curMedia)
        // Shows the bar again on every page change, which undoes any hide caused by zooming.
        mBottomActionsBar.isVisible = true
    }

    override fun onScaleUpdate(scale: Float) {
        super.onScaleUpdate(scale)
        // At scale 1.2 the bar is hidden; at 1.0 it is shown.
        mBottomActionsBar.isVisible = !(scale > 1.05)
    }

    override fun onTouchScale(scale: Float) {
        super.onTouchScale(scale)
        // At scale 0.8 the bar moves by 0.2 times TOOLBAR_TRANS, and at scale 1 it stays in place.
        val alpha = 1 - scale
        mBottomActionsBar.translationY = MediaBaseOverlayFragment.TOOLBAR_TRANS * alpha
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Nothing happens if the activity is not a SimpleMediaBrowserActivity, there is no current
        // fragment, or that fragment does not implement IMediaSave.
        mDownload.setOnClickListener {
            (activity as? SimpleMediaBrowserActivity)?.findCurrentFragment()
                ?.takeIf { it is IMediaSave }
                ?.let { it as IMediaSave }
                ?.saveToLocal()
        }
        // Works the same way as download, but requires IMediaAvatar.
        mAvatar.setOnClickListener {
            (activity as? SimpleMediaBrowserActivity)?.findCurrentFragment()
                ?.takeIf { it is IMediaAvatar }
                ?.let { it as IMediaAvatar }
                ?.shareToAvatar()
        }
        mShareToSquare.setVisibility(View.GONE)
    }

}
