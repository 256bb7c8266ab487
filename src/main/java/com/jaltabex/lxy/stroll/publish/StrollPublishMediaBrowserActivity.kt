/*
 * A media browser for the publish flow that adds a toolbar with a page counter, a back button and,
 * when the intent allows editing, a delete button. Zoom, single taps and shared element
 * transitions post show or hide messages to a main-looper handler. Each post first clears any
 * pending message, so only the latest request runs. The show and hide fades share overlayHiding
 * and the single overlayAnimator. A delete is confirmed through a dialog; an adapter observer then
 * refreshes the counter and finishes the screen once no items remain.
 */
package com.jaltabex.lxy.stroll.publish

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.core.view.WindowCompat
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.gallery.browser.SimpleMediaBrowserActivity
import com.jaltabex.lxy.stroll.R
import com.jaltabex.lxy.uikit.widget.MaterialDialogBuilder
import com.jaltabex.materialdialog.MaterialDialog
import unnamed.DisplayUtils2

class StrollPublishMediaBrowserActivity : SimpleMediaBrowserActivity() {

    override var mLayoutId: Int = R.layout.activity_stroll_publish_media_browser

    override val pageId: Int = 1815

    private val toolbar by lazy {
        findViewById<View>(R.id.toolbar)
    }

    private val backToolbar by lazy {
        findViewById<View>(R.id.iv_back_toolbar)
    }

    private val actionButton by lazy {
        findViewById<View>(R.id.action_button)
    }

    private val titleView by lazy {
        findViewById<TextView>(R.id.title)
    }

    /**
     * Dispatches show and hide messages on the main thread; returning true marks each message as
     * handled.
     */
    private val handler = Handler(Looper.getMainLooper()) { msg ->
        when (msg.what) {
            MESSAGE_SHOW_OVERLAY -> showOverlay()
            MESSAGE_HIDDEN_OVERLAY -> hideOverlay()
        }
        true
    }

    /**
     * Read from the intent in onCreate; it defaults to true when the intent or the extra is
     * missing.
     */
    private var mediaEditable = true

    /**
     * True while a hide fade runs. The toolbar stays VISIBLE during that fade, so visibility alone
     * can't tell a fading toolbar from a shown one.
     */
    private var overlayHiding = false

    /**
     * Only one fade exists at a time; animateAlpha cancels the previous fade before starting a new
     * one.
     */
    private var overlayAnimator: ObjectAnimator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The toolbar starts out shown, so the window leaves full-screen before super.onCreate;
        // hideOverlay adds the flag back.
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        super.onCreate(savedInstanceState)
        mediaEditable = intent?.getBooleanExtra(KEY_PUBLISH_PICTURES_EDITABLE, true) ?: true
        val insetController = WindowCompat.getInsetsController(window, window.decorView)
        insetController.isAppearanceLightStatusBars = false
        // Padding by the status bar height keeps the toolbar's content clear of the status bar.
        toolbar.setPadding(0, DisplayUtils2.getStatusBarHeight(this), 0, 0)
        backToolbar.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        actionButton.setOnClickListener { showDeleteDialog() }
        actionButton.visibility = if (mediaEditable) View.VISIBLE else View.GONE

        // After a removal, the counter is refreshed through onMediaPageSelected, and the screen
        // closes once the last item is gone.
        mAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                onMediaPageSelected()
                if (mAdapter.itemCount == 0) {
                    doFinish()
                }
            }
        })
    }

    override fun onDestroy() {
        // Drops pending messages so that none starts a fade after destruction.
        handler.removeMessages(MESSAGE_HIDDEN_OVERLAY)
        handler.removeMessages(MESSAGE_SHOW_OVERLAY)
        super.onDestroy()
    }

    @SuppressLint("SetTextI18n")
    override fun onMediaPageSelected(position: Int, count: Int) {
        super.onMediaPageSelected(position, count)
        // Position is zero-based, so position 2 of 5 shows "3 / 5".
        titleView.text = "${position + 1} / $count"
    }

    override fun onScaleUpdate(scale: Float) {
        super.onScaleUpdate(scale)
        // Any zoom above 1.05 hides the toolbar, and 1.05 or less shows it; for example, 1.2 hides
        // and 1.0 shows.
        if (scale > 1.05f) {
            hiddenToolbar()
        } else {
            showToolbar()
        }
    }

    override fun onSingleTapConfirm() {
        toggleToolbar()
    }

    override fun onStartShareElementTransitionEnd() {
        super.onStartShareElementTransitionEnd()
        showToolbar()
    }

    override fun finishAfterTransition() {
        // Hides the toolbar before the exit transition starts.
        hiddenToolbar()
        super.finishAfterTransition()
    }

    private fun showToolbar() {
        // Both message types are removed, so after a quick hide and then show, only the show runs.
        handler.removeMessages(MESSAGE_HIDDEN_OVERLAY)
        handler.removeMessages(MESSAGE_SHOW_OVERLAY)
        handler.sendEmptyMessage(MESSAGE_SHOW_OVERLAY)
    }

    private fun hiddenToolbar() {
        handler.removeMessages(MESSAGE_HIDDEN_OVERLAY)
        handler.removeMessages(MESSAGE_SHOW_OVERLAY)
        handler.sendEmptyMessage(MESSAGE_HIDDEN_OVERLAY)
    }

    private fun toggleToolbar() {
        // A toolbar that is still fading out counts as hidden, so a tap during the hide fade shows
        // it again.
        if (toolbar.visibility == View.VISIBLE && !overlayHiding) {
            hiddenToolbar()
        } else {
            showToolbar()
        }
    }

    private fun showOverlay() {
        // Already visible and not fading out means no fade, so repeated show requests don't
        // restart the animation.
        if (toolbar.visibility == View.VISIBLE && !overlayHiding) return
        overlayHiding = false
        // Leaving full-screen brings the status bar back together with the toolbar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        animateAlpha(
            view = toolbar,
            startAlpha = 0f,
            endAlpha = 1f,
            onStart = {
                toolbar.visibility = View.VISIBLE
                toolbar.alpha = 0f
            },
            onEnd = {
                toolbar.alpha = 1f
            },
        )
    }

    private fun hideOverlay() {
        // Checks GONE and the hiding flag because the hide fade keeps the toolbar VISIBLE until it ends.
        if (toolbar.visibility == View.GONE || overlayHiding) return
        overlayHiding = true
        // Full-screen is set when the hide starts, not when the fade ends.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // GONE is set only in onEnd, after the fade has finished; a fade cancelled by a new show
        // never reaches onEnd because its listeners are removed first.
        animateAlpha(
            view = toolbar,
            startAlpha = 1f,
            endAlpha = 0f,
            onStart = {
                toolbar.visibility = View.VISIBLE
                toolbar.alpha = 1f
            },
            onEnd = {
                overlayHiding = false
                toolbar.visibility = View.GONE
                toolbar.alpha = 0f
            },
        )
    }

    private fun showDeleteDialog() {
        // Does nothing when no media is current.
        val item = curMedia ?: return
        MaterialDialogBuilder(this)
            .title(R.string.stroll_dialog_tip)
            .content(if (item.isVideo) R.string.stroll_publish_delete_video_message else R.string.stroll_publish_delete_photo_message)
            .positiveText(R.string.stroll_publish_delete_confirm)
            .negativeText(R.string.stroll_publish_delete_cancel)
            .callback(object : MaterialDialog.ButtonCallback() {
                override fun onPositive(dialog: MaterialDialog) {
                    super.onPositive(dialog)
                    // The item is deleted only on the positive button.
                    deleteCurrentMedia()
                }
            })
            .build()
            .show()
    }

    private fun deleteCurrentMedia() {
        // Reads curMedia again at confirm time, so the deleted item is the one current at that
        // moment.
        val item = curMedia ?: return
        deleteItem(item)
    }

    private fun animateAlpha(
        view: View,
        startAlpha: Float,
        endAlpha: Float,
        duration: Long = 150L,
        onStart: (() -> Unit)? = null,
        onEnd: (() -> Unit)? = null,
    ) {
        // Listeners are removed before cancel because cancelling calls onAnimationEnd. Otherwise a
        // cancelled hide would run its onEnd and set the toolbar GONE under a new show.
        overlayAnimator?.removeAllListeners()
        overlayAnimator?.cancel()
        // The start value is passed in, so each fade runs from 0 or 1 and not from the alpha it
        // was cancelled at.
        overlayAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, startAlpha, endAlpha).apply {
            this.duration = duration
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    onStart?.invoke()
                }

                override fun onAnimationEnd(animation: Animator) {
                    onEnd?.invoke()
                }

                override fun onAnimationCancel(animation: Animator) = Unit

                override fun onAnimationRepeat(animation: Animator) = Unit
            })
            start()
        }
    }

    companion object {
        private const val MESSAGE_SHOW_OVERLAY = 10001
        private const val MESSAGE_HIDDEN_OVERLAY = 10002
        private const val KEY_PUBLISH_PICTURES_EDITABLE = "key_publish_pictures_editable"
    }
}
