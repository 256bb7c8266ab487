/*
 * Mounts one lazily inflated host view over the activity content, drives a BottomSheetBehavior on
 * its container, and swaps in a new StrollFeedCommentSheetPanel for each show. A hide clears the
 * session flag and moves the sheet to HIDDEN. Teardown then happens in completeHide, either at
 * once or when sheetCallback sees HIDDEN. The session flag and the sheet state together decide
 * whether the sheet counts as showing. Back is handled by an OnBackPressedCallback that is enabled
 * only while the sheet is visible, and also by a key listener on the focused host root.
 */
package com.jaltabex.lxy.stroll.comment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.jaltabex.lxy.stroll.comment.ui.StrollCommentSheetConfig
import com.jaltabex.lxy.stroll.comment.ui.StrollFeedCommentSheetPanel
import com.jaltabex.lxy.stroll.comment.ui.StrollFeedCommentSheetSession
import com.jaltabex.lxy.stroll.databinding.LayoutStrollFeedCommentSheetHostBinding
import com.jaltabex.lxy.uikit.R
import unnamed.DisplayUtils2

/**
 * 首页原生同层评论抽屉控制器，负责宿主视图挂载、拖拽动画与会话管理。
 */
class StrollFeedCommentSheetController(
    private val activity: FragmentActivity,
    private val lifecycleOwner: LifecycleOwner,
) {

    /**
     * Source of the showing flag and the sheet height ratio; the flag is cleared at the start of a
     * hide, while the sheet state only reaches HIDDEN later.
     */
    private val session = StrollFeedCommentSheetSession()

    private var hostBinding: LayoutStrollFeedCommentSheetHostBinding? = null
    private var sheetBehavior: BottomSheetBehavior<FrameLayout>? = null
    private var currentPanel: StrollFeedCommentSheetPanel? = null
    /**
     * Set when the user starts dragging, and cleared on EXPANDED or once HIDDEN is handled; it
     * lets a drag-to-hide tear down even while the session still reports showing.
     */
    private var hiddenByUserDrag = false

    /**
     * Starts disabled; sheetCallback enables it while the sheet is expanded or moving, and every
     * hide path disables it so back goes to other handlers.
     */
    private val backPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            hideComment()
        }
    }

    private val sheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            when (newState) {
                BottomSheetBehavior.STATE_EXPANDED -> {
                    hiddenByUserDrag = false
                    backPressedCallback.isEnabled = true
                }

                BottomSheetBehavior.STATE_DRAGGING,
                BottomSheetBehavior.STATE_SETTLING -> {
                    // Only a real drag marks the hide as user-driven; SETTLING also follows
                    // programmatic state changes.
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) hiddenByUserDrag = true
                    backPressedCallback.isEnabled = true
                }

                BottomSheetBehavior.STATE_HIDDEN -> {
                    // While the session still reports showing, such as after a new show, reaching
                    // HIDDEN skips teardown and keeps the current panel, unless the user dragged
                    // the sheet down.
                    if (session.isShowing && !hiddenByUserDrag) return
                    hiddenByUserDrag = false
                    // A drag-to-hide never went through hideComment, so the session is marked
                    // hidden here before teardown.
                    if (session.isShowing) session.hide()
                    hostBinding?.let { binding -> completeHide(binding) }
                }
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            // slideOffset runs from -1 (hidden) to 1 (expanded); clamping keeps the mask
            // transparent below the collapsed point and fully opaque when expanded.
            val alpha = slideOffset.coerceIn(0f, 1f)
            hostBinding?.commentSheetMask?.alpha = alpha
        }
    }

    init {
        activity.onBackPressedDispatcher.addCallback(lifecycleOwner, backPressedCallback)
    }

    /**
     * Unlike completeHide, this clears the container unconditionally and removes the host from its
     * parent, so ensureHostBinding would inflate a new host afterwards.
     */
    fun destroy() {
        session.destroy()
        backPressedCallback.isEnabled = false
        sheetBehavior?.removeBottomSheetCallback(sheetCallback)
        sheetBehavior = null

        currentPanel?.destroy()
        currentPanel = null

        hostBinding?.let { binding ->
            binding.root.animate().cancel()
            binding.root.visibility = View.GONE
            clearContainerSafely(binding.commentSheetContainer) { true }
            detachHostViewSafely(binding.root)
        }
        hostBinding = null
    }

    fun hideComment() {
        // No host means the sheet was never built or has been destroyed.
        val binding = hostBinding ?: return
        if (!StrollFeedCommentSheetAnimationPolicy.shouldAcceptHideRequest(
                isSessionShowing = session.isShowing,
                currentSheetState = sheetBehavior?.state,
                hiddenSheetState = BottomSheetBehavior.STATE_HIDDEN
            )
        ) {
            return
        }

        // Clearing the session first lets the HIDDEN callback proceed to completeHide instead of
        // returning early.
        if (session.isShowing) {
            session.hide()
        }
        animateHide(binding)
    }

    /**
     * Also true during the hide animation: after hideComment the session is off, but the sheet
     * stays SETTLING until it reaches HIDDEN.
     */
    fun isShowing(): Boolean {
        return StrollFeedCommentSheetAnimationPolicy.shouldReportShowing(
            isSessionShowing = session.isShowing,
            currentSheetState = sheetBehavior?.state,
            hiddenSheetState = BottomSheetBehavior.STATE_HIDDEN
        )
    }

    fun showComment(config: StrollCommentSheetConfig) {
        // Nothing happens when session.show returns false. The height ratio is 0.8 with a forced
        // header and 0.68 otherwise; on a 2000 px screen that gives a 1600 or 1360 px sheet.
        if (!session.show(
                postId = config.postId,
                postUid = config.postUid,
                sheetHeightPercent = if (config.forceShowHeader) {
                    0.8f
                } else {
                    0.68f
                }
            )
        ) {
            return
        }

        val binding = ensureHostBinding()
        // The old panel is destroyed and its view removed before the new one is added, so the
        // container only holds the current panel.
        currentPanel?.destroy()
        binding.commentSheetContainer.removeAllViews()

        val panel = StrollFeedCommentSheetPanel(
            activity = activity,
            lifecycleOwner = lifecycleOwner,
            config = config,
            onDismissRequest = { hideComment() },
            onSheetDraggableChanged = { isDraggable -> sheetBehavior?.isDraggable = isDraggable }
        )
        binding.commentSheetContainer.addView(
            panel.rootView,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        panel.show()
        currentPanel = panel

        animateShow(binding)
    }

    private fun ensureHostBinding(): LayoutStrollFeedCommentSheetHostBinding {
        hostBinding?.let { return it }

        val parent = resolveHostParent()
        val binding = LayoutStrollFeedCommentSheetHostBinding.inflate(LayoutInflater.from(activity), parent, false)
        binding.root.visibility = View.GONE
        binding.root.isFocusableInTouchMode = true
        // The root takes focus on show, so back key events reach this listener as well as the
        // dispatcher; other keys, or any key while not showing, pass through.
        binding.root.setOnKeyListener { _, keyCode, event ->
            when {
                !StrollFeedCommentSheetBackKeyPolicy.shouldConsumeBackKey(keyCode, isShowing()) -> false
                else -> {
                    if (StrollFeedCommentSheetBackKeyPolicy.shouldDismissOnKeyAction(
                            action = event.action,
                            keyCode = keyCode,
                            isSheetShowing = isShowing()
                        )
                    ) {
                        hideComment()
                    }
                    true
                }
            }
        }
        binding.commentSheetMask.alpha = 0f
        binding.commentSheetMask.setOnClickListener {
            hideComment()
        }

        // Reads the ratio that showComment just gave to session.show; animateShow sets the height
        // again on each show because the ratio can differ per config.
        val defaultHeightPx = (DisplayUtils2.getScreenHeight() * session.sheetHeightPercent).toInt()
        (binding.commentSheetContainer.layoutParams as CoordinatorLayout.LayoutParams).apply {
            height = defaultHeightPx
            binding.commentSheetContainer.layoutParams = this
        }

        parent.addView(
            binding.root,
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
        )

        // With isHideable and skipCollapsed the sheet is only ever expanded or hidden; starting
        // HIDDEN lets animateShow slide it up.
        val behavior = BottomSheetBehavior.from(binding.commentSheetContainer).apply {
            isHideable = true
            skipCollapsed = true
            isDraggable = true
            state = BottomSheetBehavior.STATE_HIDDEN
        }
        // Removing first keeps the callback from being registered twice on the same behavior.
        behavior.removeBottomSheetCallback(sheetCallback)
        behavior.addBottomSheetCallback(sheetCallback)
        sheetBehavior = behavior
        hostBinding = binding
        return binding
    }

    /**
     * Prefers the view with the uikit content id if it is a FrameLayout; otherwise it falls back
     * to the platform content view cast to FrameLayout.
     */
    private fun resolveHostParent(): FrameLayout {
        val contentView = activity.findViewById<View>(R.id.content)
        if (contentView is FrameLayout) return contentView
        val rootContent = activity.findViewById<View>(android.R.id.content)
        return rootContent as FrameLayout
    }

    private fun animateShow(binding: LayoutStrollFeedCommentSheetHostBinding) {
        binding.root.visibility = View.VISIBLE
        binding.root.requestFocus()
        binding.commentSheetMask.alpha = 0f
        (binding.commentSheetContainer.layoutParams as CoordinatorLayout.LayoutParams).apply {
            height = (DisplayUtils2.getScreenHeight() * session.sheetHeightPercent).toInt()
            binding.commentSheetContainer.layoutParams = this
        }
        // Before the host has been laid out, expansion is posted; the posted block skips it if a
        // hide arrived in the meantime.
        if (StrollFeedCommentSheetAnimationPolicy.shouldWaitForLayoutBeforeExpand(
                isHostLaidOut = ViewCompat.isLaidOut(binding.root)
            )
        ) {
            binding.root.post {
                if (!session.isShowing) return@post
                sheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
            }
            return
        }

        sheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun animateHide(binding: LayoutStrollFeedCommentSheetHostBinding) {
        backPressedCallback.isEnabled = false
        val behavior = sheetBehavior
        if (behavior == null) {
            completeHide(binding)
            return
        }
        // When the sheet is already HIDDEN, teardown runs here; otherwise the HIDDEN branch of
        // sheetCallback calls completeHide after the slide ends.
        val needsImmediateHiddenState = StrollFeedCommentSheetAnimationPolicy
            .shouldFinalizeHiddenStateAfterHideRequest(
                currentSheetState = behavior.state,
                hiddenSheetState = BottomSheetBehavior.STATE_HIDDEN
            )
        behavior.state = BottomSheetBehavior.STATE_HIDDEN
        if (needsImmediateHiddenState) {
            completeHide(binding)
        }
    }

    private fun completeHide(binding: LayoutStrollFeedCommentSheetHostBinding) {
        backPressedCallback.isEnabled = false
        binding.commentSheetMask.alpha = 0f
        binding.root.clearFocus()
        binding.root.visibility = View.GONE
        currentPanel?.destroy()
        currentPanel = null
        // Clears only if no new show has started, so a show arriving before a deferred clear keeps
        // its new panel.
        clearContainerSafely(binding.commentSheetContainer) { !session.isShowing }
    }

    private fun clearContainerSafely(container: FrameLayout, shouldClear: () -> Boolean) {
        if (!shouldClear()) return
        // While the container is in a layout pass, removal is posted instead, and the predicate is
        // checked again when it runs.
        if (!StrollFeedCommentSheetAnimationPolicy.shouldDeferHostDetach(container.isInLayout)) {
            container.removeAllViews()
            return
        }
        container.post {
            if (!shouldClear()) return@post
            container.removeAllViews()
        }
    }

    private fun detachHostViewSafely(hostView: View) {
        val parent = hostView.parent as? FrameLayout ?: return
        if (!StrollFeedCommentSheetAnimationPolicy.shouldDeferHostDetach(parent.isInLayout)) {
            parent.removeView(hostView)
            return
        }
        // The parent is read again at run time, since the host may already have been detached.
        parent.post {
            (hostView.parent as? FrameLayout)?.removeView(hostView)
        }
    }

}
