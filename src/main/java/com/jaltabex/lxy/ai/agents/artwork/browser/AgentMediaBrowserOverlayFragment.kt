/*
 * Overlays a bottom action bar with download, share-to-moment and reward buttons on a media
 * browser page. Agent and conversation values come from fragment arguments. Views are looked up in
 * onCreateView and wired in onViewCreated. Each button asks SimpleMediaBrowserActivity for the
 * current page fragment and acts only if that fragment implements the matching IMediaSave,
 * IMediaShare or IMediaReward interface. The bar is hidden while the image is zoomed and slides
 * with the touch scale.
 */
package com.jaltabex.lxy.ai.agents.artwork.browser

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.jaltabex.lxy.ai.agents.R
import com.jaltabex.lxy.ai.agents.publish.AgentPublishTargetDialog
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.gallery.browser.SimpleMediaBrowserActivity
import com.jaltabex.lxy.gallery.browser.base.MediaBaseOverlayFragment
import com.jaltabex.lxy.gallery.browser.imp.IMediaReward
import com.jaltabex.lxy.gallery.browser.imp.IMediaSave
import com.jaltabex.lxy.gallery.browser.imp.IMediaShare
import com.jaltabex.lxy.gallery.browser.model.BrowserMediaItem
import com.jaltabex.lxy.gallery.browser.overlay.SimpleMediaOverlayFragment
import org.json.JSONObject

class AgentMediaBrowserOverlayFragment : SimpleMediaOverlayFragment() {

    /**
     * These argument values are each read once, on first access, and are null when the arguments
     * or the key are missing.
     */
    private val mAskId by lazy { arguments?.getString("extra_agent_ask_id") }

    private val mConversionId by lazy { arguments?.getString("extra_agent_conversion_id") }
    private val mAgentId by lazy { arguments?.getString("extra_agent_id") }
    private val mShareImgUrl by lazy { arguments?.getString("extra_agent_share_url") }
    override var mLayoutId = R.layout.layout_ai_agent_media_browser_overlay
    private lateinit var mBottomActionsBar: View
    private lateinit var mDownload: View
    private lateinit var mShareToMoment: View
    private lateinit var mReward: View
    private lateinit var mShareToSquare: View

    private fun getFeedSourceExt(): String {
        // A key whose value is null is left out, because JSONObject.put with a null value removes
        // that mapping.
        return JSONObject().apply {
            put("conversationId", mConversionId)
            put("askId", mAskId)
            put("originUrl", mShareImgUrl)
        }.toString()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The lateinit views are assigned only here, so the page and scale callbacks below must
        // not run before the view is created.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        mBottomActionsBar = view.findViewById(R.id.bottom_actions_bar)
        mDownload = view.findViewById(R.id.download)
        mShareToMoment = view.findViewById(R.id.moment)
        mReward = view.findViewById(R.id.reward)
        mShareToSquare = view.findViewById(R.id.share)
        return view
    }

    override fun onPageChanged(curMedia: BrowserMediaItem?) {
        super.onPageChanged(curMedia)
        // Every page change shows the bar again, undoing a hide left over from zooming the
        // previous page.
        mBottomActionsBar.visibility = View.VISIBLE
    }

    override fun onScaleUpdate(scale: Float) {
        super.onScaleUpdate(scale)
        // Hides the bar only once the zoom is more than 5% above normal: at 1.1 it is hidden, at
        // 1.0 or 1.04 it is shown.
        mBottomActionsBar.visibility = if (scale > 1.05) View.GONE else View.VISIBLE
    }

    override fun onTouchScale(scale: Float) {
        super.onTouchScale(scale)
        val transScale = 1 - scale
        val bottomTrans = MediaBaseOverlayFragment.TOOLBAR_TRANS
        // At scale 1 the offset is 0; at scale 0.8 the bar is shifted by 0.2 times TOOLBAR_TRANS.
        mBottomActionsBar.translationY = bottomTrans * transScale
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mDownload.setOnClickListener {
            // If the current page does not implement IMediaSave, the click does nothing.
            val saveFragment = (activity as? SimpleMediaBrowserActivity)?.findCurrentFragment() as? IMediaSave
            saveFragment?.saveToLocal()
        }
        // Moment sharing is offered only when an agent id was passed in.
        mShareToMoment.isVisible = !mAgentId.isNullOrEmpty()
        mShareToMoment.setOnClickListener {
            (activity as? SimpleMediaBrowserActivity)?.findCurrentFragment().let { fragment ->
                if (fragment is IMediaShare) {
                    // The source and publish extras are attached only while the square-share view
                    // is visible; otherwise an empty bundle is sent.
                    val args = if (mShareToSquare.isVisible) {
                        bundleOf("key_from" to 7, "key_publish_source_ext" to getFeedSourceExt())
                    } else {
                        bundleOf()
                    }
                    // When strollEnable is on, the user first picks a publish target in the
                    // dialog, and the share runs from its callback.
                    if (Global.appManager.sync.config.abConfig.strollEnable())
                        AgentPublishTargetDialog.show(parentFragmentManager) {
                            // Copies args so that adding key_publish_target leaves the original
                            // bundle unchanged.
                            val bundle = Bundle(args).apply {
                                putString("key_publish_target", it)
                            }
                            fragment.shareToMoment(bundle)
                        }
                    else
                        fragment.shareToMoment(args)
                }
            }
        }
        // Reward follows the same agent-id rule as moment sharing.
        mReward.isVisible = !mAgentId.isNullOrEmpty()
        mReward.setOnClickListener {
            (activity as? SimpleMediaBrowserActivity)?.findCurrentFragment().let { fragment ->
                if (fragment is IMediaReward) {
                    // A null fragment fails the is-check, so nothing happens.
                    fragment.rewardToChat()
                }
            }
        }
        // Runs after every setup, so the square-share button starts hidden whatever the layout
        // declares.
        mShareToSquare.isVisible = false
    }

}
