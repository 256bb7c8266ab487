/*
 * Shows a pager of media under a toolbar overlay that fades in and out, and deletes the current
 * item after the user confirms. Taps, zoom changes and shared-element transitions send show and
 * hide requests as messages to a main-thread Handler. Each request first clears any pending one,
 * so only the latest is acted on. The Handler branches read and set mToolbarAnimator and
 * mToolbarHiding, and animateAlpha cancels the previous animator before it starts a new one. When
 * deletions leave the adapter empty, the screen finishes.
 */
package com.jaltabex.lxy.moments.publish

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.gallery.browser.SimpleMediaBrowserActivity
import com.jaltabex.lxy.moments.R
import com.jaltabex.lxy.uikit.widget.MaterialDialogBuilder
import com.jaltabex.materialdialog.MaterialDialog
import unnamed.DisplayUtils2

class PublishMediaBrowserActivity : SimpleMediaBrowserActivity() {

    companion object {
        const val MESSAGE_SHOW_OVERLAY = 10001
        const val MESSAGE_HIDDEN_OVERLAY = 10002
    }

    override var mLayoutId: Int = R.layout.layout_activity_moment_media_browser

    private val mToolbar: View by lazy { findViewById(R.id.toolbar) }
    private val mBackToolbar: View by lazy { findViewById(R.id.iv_back_toolbar) }
    private val mActionButton: View by lazy { findViewById(R.id.action_button) }
    private val mTitle : TextView by lazy { findViewById(R.id.title) }
    private var mToolbarAnimator: Animator? = null
    private var mToolbarHiding = false
    /**
     * Runs on the main looper. Returning true marks each message as handled.
     */
    private val mHandler = android.os.Handler(Looper.getMainLooper()) {
        when (it.what) {
            MESSAGE_SHOW_OVERLAY -> {
                // Cancelling a running hide fires its onEnd through the animator's end callback.
                // That sets the toolbar GONE and clears mToolbarHiding, so the visibility check
                // below lets the fade-in go ahead.
                if (mToolbarHiding) mToolbarAnimator?.cancel()
                if (mToolbar.visibility == View.VISIBLE) return@Handler true

                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                animateAlpha(mToolbar, 0f, 1f,
                    onStart = {
                        mToolbar.visibility = View.VISIBLE
                        mToolbar.alpha = 0f
                    },
                    onEnd = {
                        mToolbar.alpha = 1f
                    }
                )
            }
            MESSAGE_HIDDEN_OVERLAY -> {
                // A toolbar that is already gone or mid-fade-out is left alone, so repeated hide
                // requests don't restart the animation.
                if (mToolbar.visibility == View.GONE || mToolbarHiding) return@Handler true

                // Fullscreen hides the status bar while the toolbar is hidden. The show branch
                // clears the flag again.
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                animateAlpha(mToolbar, 1f, 0f,
                    onStart = {
                        mToolbar.visibility = View.VISIBLE
                        mToolbar.alpha = 1f
                        mToolbarHiding = true
                    },
                    onEnd = {
                        mToolbar.visibility = View.GONE
                        mToolbar.alpha = 0f
                        mToolbarHiding = false
                    }
                )
            }
            else -> {
                //do nothing
            }
        }

        true
    }

    // uses standard android.animation from android.animation
    private fun animateAlpha(
        view: View,
        startAlpha: Float,
        endAlpha: Float,
        duration: Long = 150,
        onStart: (() -> Unit)? = null,
        onEnd: (() -> Unit)? = null
    ) {
        ObjectAnimator.ofFloat(view, View.ALPHA, startAlpha, endAlpha).apply {
            this.duration = duration
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) { onStart?.invoke() }
                override fun onAnimationEnd(animation: Animator) { onEnd?.invoke() }
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            // Cancelling the previous animator runs its onEnd first. An interrupted fade therefore
            // still applies its final visibility and flag before the new fade's onStart overrides
            // them.
            mToolbarAnimator?.cancel()
            mToolbarAnimator = this
            start()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onMediaPageSelected(position: Int, count: Int) {
        super.onMediaPageSelected(position, count)
        // The position is zero-based, so the first of five items reads "1 / 5".
        mTitle.text = "${position + 1} / $count"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Cleared before super.onCreate so the window starts with the status bar shown.
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        super.onCreate(savedInstanceState)
        val windowInsetsController: WindowInsetsControllerCompat? by lazy {
            WindowCompat.getInsetsController(window, window.decorView)
        }
        // False asks for light status bar icons, which suit a dark background.
        windowInsetsController?.isAppearanceLightStatusBars = false

        // Top padding equal to the status bar height keeps the toolbar's content below the status
        // bar, which stays visible while the toolbar is shown.
        mToolbar.setPadding(0, DisplayUtils2.getStatusBarHeight(mToolbar.context), 0, 0)
        mBackToolbar.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        mActionButton.setOnClickListener {
            curMedia?.let { media ->
                val titleId = R.string.string_dialog_content_delete_photo
                // A video gets its own message, and a photo reuses the delete-photo string.
                // Deletion runs only from the positive button.
                val contentId = if (media.isVideo) R.string.string_dialog_content_delete_video else titleId
                MaterialDialogBuilder(this)
                    .title(R.string.string_dialog_title_tips)
                    .content(contentId)
                    .positiveText(R.string.string_dialog_positive)
                    .negativeText(R.string.string_dialog_negative)
                    .callback(object : MaterialDialog.ButtonCallback() {
                        override fun onNegative(dialog: MaterialDialog) {
                            super.onNegative(dialog)
                        }

                        override fun onPositive(dialog: MaterialDialog) {
                            super.onPositive(dialog)
                            deleteCurMedia()
                        }
                    })
                    .build()
                    .show()
            }
        }

        // After each removal the page selection is refreshed, and once the last item is gone the
        // activity finishes.
        mAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver(){
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                onMediaPageSelected()
                if (mAdapter.itemCount == 0) {
                    doFinish()
                }
            }
        })
    }

    internal fun deleteCurMedia() {
        curMedia?.let {
            deleteItem(it)
        }
    }

    override fun onDestroy() {
        // Drops queued toolbar messages so none run against a destroyed window.
        mHandler.removeMessages(MESSAGE_HIDDEN_OVERLAY)
        mHandler.removeMessages(MESSAGE_SHOW_OVERLAY)
        super.onDestroy()
    }

    override fun onSingleTapConfirm() {
        toggleToolbar()
    }

    private fun hiddenToolbar() {
        // Clearing both message types first leaves at most one queued request, the latest.
        mHandler.removeMessages(MESSAGE_HIDDEN_OVERLAY)
        mHandler.removeMessages(MESSAGE_SHOW_OVERLAY)
        mHandler.sendEmptyMessage(MESSAGE_HIDDEN_OVERLAY)
    }

    private fun showToolbar() {
        mHandler.removeMessages(MESSAGE_HIDDEN_OVERLAY)
        mHandler.removeMessages(MESSAGE_SHOW_OVERLAY)
        mHandler.sendEmptyMessage(MESSAGE_SHOW_OVERLAY)
    }

    private fun toggleToolbar() {
        // A toolbar in the middle of fading out counts as hidden, so a tap during a hide brings it
        // back.
        if (mToolbar.visibility == View.VISIBLE && !mToolbarHiding) {
            hiddenToolbar()
        } else {
            showToolbar()
        }
    }

    override fun onStartShareElementTransitionEnd() {
        super.onStartShareElementTransitionEnd()
        // The overlay appears only after the enter transition has finished.
        showToolbar()
    }

    override fun finishAfterTransition() {
        // Starts fading the toolbar out before the exit transition runs.
        hiddenToolbar()
        super.finishAfterTransition()
    }

    override fun onScaleUpdate(scale: Float) {
        super.onScaleUpdate(scale)
        // Zooming past 1.05 hides the overlay. For example, 1.2 hides it, and returning to 1.0
        // shows it again.
        if (scale > 1.05) {
            hiddenToolbar()
        } else {
            showToolbar()
        }
    }
}
