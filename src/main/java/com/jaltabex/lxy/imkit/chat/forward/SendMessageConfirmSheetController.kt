/*
 * Shows a bottom-sheet dialog that asks the user to confirm sending to a list of forward targets
 * with duplicate IDs removed. The sheet holds a preview, an optional postscript input and an emoji
 * panel. One dialog and binding are held at a time and cleared when the dialog is dismissed. The
 * host must pass keyboard changes into onSoftKeyboardStatusChanged, which moves the sheet between
 * NORMAL, KEYBOARD and EMOJI modes through setInputMode. Each mode change ends in updateLayout,
 * which sizes the bottom area, measures the content after a post, caps the scroll area at a
 * fraction of screen height and then pins the sheet's height. The window uses ADJUST_NOTHING, so
 * in KEYBOARD mode the bottom area is resized to the keyboard height and the sheet reserves that
 * space itself.
 */
package com.jaltabex.lxy.imkit.chat.forward

import android.graphics.drawable.ColorDrawable
import android.transition.ChangeBounds
import android.transition.Slide
import android.transition.TransitionManager
import android.transition.TransitionSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jaltabex.lxy.imkit.R
import com.jaltabex.lxy.imkit.databinding.ItemSendMessage2ConfirmTargetBinding
import com.jaltabex.lxy.imkit.databinding.LayoutSendMessage2ConfirmSheetBinding
import com.jaltabex.lxy.uikit.R as UiKitR
import unnamed.EmojiCompatHelper
import unnamed.DisplayUtils2
import unnamed.EmojiKeyboardHelper
import unnamed.ImageDisplayOptions
import unnamed.ImageLoaderManager
import kotlin.math.min

/**
 * bindPreview fills the preview container on each show. sendToTargets gets the deduplicated
 * targets and the input text as it is at the moment of the click.
 */
internal class SendMessageConfirmSheetController(
    private val activity: SendMessageActivity,
    private val bindPreview: (FrameLayout) -> Unit,
    private val sendToTargets: (targets: List<ForwardTarget>, postscript: String) -> Unit
) {

    /**
     * Set in show and nulled by the dismiss listener. Keyboard callbacks and setInputMode do
     * nothing to the views while this or binding is null.
     */
    private var dialog: BottomSheetDialog? = null
    private var binding: LayoutSendMessage2ConfirmSheetBinding? = null
    /**
     * Chooses the bottom-area layout and the height cap: 0.8 of screen height in NORMAL and 0.9 in
     * the other modes.
     */
    private var inputMode = SheetInputMode.NORMAL
    /**
     * Set to false only when showExpressionPanel hides the keyboard itself. The next hidden
     * callback then switches to EMOJI instead of NORMAL and sets the flag back to true.
     */
    private var isSystemHideSoftInput = true
    // 0 means the soft keyboard is shown, any other value means it is hidden
    private var softState: Int = 1
    /**
     * The last keyboard height reported as positive. It sizes both the emoji panel and the
     * KEYBOARD-mode spacer, so the panel takes the keyboard's place without a jump.
     */
    private var functionAreaHeight: Int = 0

    /**
     * Keeps the first target for each ID. If none remain, nothing is shown and the state is left
     * untouched.
     */
    fun show(targets: List<ForwardTarget>, isStrollShare: Boolean) {
        val resolvedTargets = targets.distinctBy { it.id }
        if (resolvedTargets.isEmpty()) return

        val sheetDialog = BottomSheetDialog(activity)
        val sheetBinding = LayoutSendMessage2ConfirmSheetBinding.inflate(activity.layoutInflater)
        dialog = sheetDialog
        binding = sheetBinding
        inputMode = SheetInputMode.NORMAL
        isSystemHideSoftInput = true
        functionAreaHeight = EmojiKeyboardHelper.getKeyboardHeight()
        sheetDialog.setContentView(sheetBinding.root)

        bindSheet(sheetBinding, resolvedTargets, isStrollShare = isStrollShare)
        sheetDialog.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
        )
        // Undoes the EmojiCompatHelper.attach done in bindEmojiPanel, then drops the references so
        // later keyboard callbacks return early.
        sheetDialog.setOnDismissListener {
            EmojiCompatHelper.detach()
            resetInputState(sheetBinding)
            dialog = null
            binding = null
        }
        // Only ACTION_UP is consumed, and only while the emoji panel is open. Back then closes the
        // panel and keeps the sheet; in every other case the dialog's own back handling runs.
        sheetDialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP && sheetBinding.expressionPanel.isVisible) {
                hideExpressionPanel(sheetBinding)
                true
            } else {
                false
            }
        }
        sheetDialog.show()
        sheetDialog.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
        )
        updateBackground(sheetDialog)
        // The first layout runs in NORMAL mode, with the cancel and send buttons at their fixed
        // height.
        updateLayout(sheetDialog, sheetBinding)
    }

    /**
     * Returns true only when an open sheet was closed, so a caller can treat the back press as
     * handled.
     */
    fun dismissIfShowing(): Boolean {
        return if (dialog?.isShowing == true) {
            dismiss()
            true
        } else {
            false
        }
    }

    fun dismiss() {
        dialog?.dismiss()
    }

    /**
     * softState is stored even when no sheet is open, so showExpressionPanel knows whether the
     * keyboard is up. The height is kept only from a positive "shown" report, so a hide report
     * with height 0 does not erase it.
     */
    fun onSoftKeyboardStatusChanged(state: Int, height: Int) {
        softState = state
        if (state == 0 && height > 0) {
            functionAreaHeight = height
        }
        val sheetBinding = binding ?: return
        val sheetDialog = dialog ?: return
        if (!sheetDialog.isShowing) return
        if (state == 0) {
            onKeyboardShown(sheetBinding)
        } else {
            onKeyboardHidden(sheetBinding)
        }
    }

    private fun bindSheet(
        sheetBinding: LayoutSendMessage2ConfirmSheetBinding,
        targets: List<ForwardTarget>,
        isStrollShare: Boolean
    ) {
        // Uses the "send separately" text when more than one target is left after deduplication.
        sheetBinding.title.text = if (targets.size > 1) {
            activity.getString(R.string.send_message2_send_separately)
        } else {
            activity.getString(R.string.send_message2_send_single)
        }
        sheetBinding.recipientContainer.removeAllViews()
        targets.forEach { target ->
            val itemBinding = ItemSendMessage2ConfirmTargetBinding.inflate(activity.layoutInflater, sheetBinding.recipientContainer, false)
            itemBinding.name.text = target.title
            ImageLoaderManager.getInstance().displayImage(target.iconUrl, itemBinding.avatar, ImageDisplayOptions.avatarOptions())
            sheetBinding.recipientContainer.addView(itemBinding.root)
        }
        bindPreview(sheetBinding.previewContainer)
        sheetBinding.cancel.setOnClickListener { dismiss() }
        // Both send buttons share this listener. The text is read at click time, not at bind time.
        val sendClickListener = View.OnClickListener { sendToTargets(targets, sheetBinding.messageInput.text.toString()) }
        sheetBinding.send.text = activity.getString(R.string.send)
        sheetBinding.send.setOnClickListener(sendClickListener)
        sheetBinding.inputSend.setOnClickListener(sendClickListener)

        // Stroll shares have no input row. The emoji panel, focus listeners and EmojiCompatHelper
        // attach are skipped entirely.
        if (isStrollShare) {
            sheetBinding.inputRow.isVisible = false
            sheetBinding.expressionPanel.isVisible = false
            return
        }

        bindEmojiPanel(sheetBinding)
        // Losing focus while the emoji panel is open keeps EMOJI mode; otherwise the sheet returns
        // to NORMAL.
        sheetBinding.messageInput.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                showKeyboard(sheetBinding)
            } else if (!sheetBinding.expressionPanel.isVisible) {
                setInputMode(SheetInputMode.NORMAL, updateLayout = false)
            }
        }
        sheetBinding.messageInput.setOnClickListener {
            showKeyboard(sheetBinding)
        }
        // Toggles between the emoji panel and the keyboard.
        sheetBinding.emojiButton.setOnClickListener {
            if (sheetBinding.expressionPanel.isVisible) {
                showKeyboard(sheetBinding)
            } else {
                showExpressionPanel(sheetBinding)
            }
        }
    }

    private fun bindEmojiPanel(sheetBinding: LayoutSendMessage2ConfirmSheetBinding) {
        EmojiCompatHelper.attach(activity)
        sheetBinding.messageInput.setEnableRang(false)
        sheetBinding.emojiLayout.setEditTextSmile(sheetBinding.messageInput)
        sheetBinding.emojiLayout.setDeleteViewVisible(false)
        sheetBinding.emojiLayout.hiddenAll()
    }

    /**
     * Resets the flag so the next keyboard hide is treated as a user hide. The panel is hidden
     * first, so a later onKeyboardShown does not take the panel-visible branch.
     */
    private fun showKeyboard(sheetBinding: LayoutSendMessage2ConfirmSheetBinding) {
        isSystemHideSoftInput = true
        sheetBinding.emojiLayout.hiddenAll()
        sheetBinding.expressionPanel.isVisible = false
        setInputMode(SheetInputMode.KEYBOARD, updateLayout = false)
        setWindowSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        requestFocusAndShowKeyboard(sheetBinding)
    }

    /**
     * The panel is made visible before updateFunctionAreaHeight runs, because that method does
     * nothing while the panel is GONE. If the keyboard is up, the flag marks the coming hide as
     * our own.
     */
    private fun showExpressionPanel(sheetBinding: LayoutSendMessage2ConfirmSheetBinding) {
        setWindowSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        if (softState == 0) {
            isSystemHideSoftInput = false
            hideSoftInput(sheetBinding.messageInput)
        }
        sheetBinding.expressionPanel.isVisible = true
        sheetBinding.emojiLayout.showFullEmoji()
        updateFunctionAreaHeight(sheetBinding)
        setInputMode(SheetInputMode.EMOJI, updateLayout = false)
    }

    /**
     * Focuses the input first so that the posted showSoftInput targets a focused view.
     */
    private fun requestFocusAndShowKeyboard(sheetBinding: LayoutSendMessage2ConfirmSheetBinding) {
        if (!sheetBinding.messageInput.isFocused) {
            sheetBinding.messageInput.requestFocus()
        }
        showSoftInput(sheetBinding.messageInput)
    }

    private fun showSoftInput(view: View) {
        // Posted so the request runs after the focus change has been handled.
        view.post {
            val inputMethodManager = ContextCompat.getSystemService(activity, InputMethodManager::class.java)
            inputMethodManager?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    private fun hideSoftInput(view: View) {
        val inputMethodManager = ContextCompat.getSystemService(activity, InputMethodManager::class.java)
        inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Clearing focus first stops the focus listener from reopening the keyboard. updateLayout =
     * true forces a relayout even if the mode is already NORMAL.
     */
    private fun hideExpressionPanel(sheetBinding: LayoutSendMessage2ConfirmSheetBinding) {
        isSystemHideSoftInput = true
        sheetBinding.messageInput.clearFocus()
        sheetBinding.emojiLayout.hiddenAll()
        sheetBinding.expressionPanel.isVisible = false
        setInputMode(SheetInputMode.NORMAL, updateLayout = true)
    }

    private fun resetInputState(sheetBinding: LayoutSendMessage2ConfirmSheetBinding) {
        inputMode = SheetInputMode.NORMAL
        isSystemHideSoftInput = true
        sheetBinding.emojiLayout.hiddenAll()
        sheetBinding.expressionPanel.isVisible = false
    }

    private fun setWindowSoftInputMode(mode: Int) {
        dialog?.window?.setSoftInputMode(mode)
    }

    /**
     * While the panel is open or the input has no focus, the mode stays as it is and the sheet is
     * only resized. Otherwise the sheet switches to KEYBOARD with a forced relayout.
     */
    private fun onKeyboardShown(sheetBinding: LayoutSendMessage2ConfirmSheetBinding) {
        setWindowSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        if (sheetBinding.expressionPanel.isVisible || !sheetBinding.messageInput.hasFocus()) {
            updateFunctionAreaHeight(sheetBinding)
            dialog?.let { updateLayout(it, sheetBinding) }
        } else {
            setInputMode(SheetInputMode.KEYBOARD, updateLayout = true)
        }
    }

    /**
     * There are three cases: our own hide for the emoji panel gives EMOJI and resets the flag; a
     * system hide with the panel open stays EMOJI; any other hide gives NORMAL.
     */
    private fun onKeyboardHidden(sheetBinding: LayoutSendMessage2ConfirmSheetBinding) {
        if (!isSystemHideSoftInput) {
            isSystemHideSoftInput = true
            updateFunctionAreaHeight(sheetBinding)
            setInputMode(SheetInputMode.EMOJI, updateLayout = true)
            return
        }
        if (sheetBinding.expressionPanel.isVisible) {
            setInputMode(SheetInputMode.EMOJI, updateLayout = true)
        } else {
            // The inline send button is hidden without animation when the keyboard goes away by
            // itself.
            setInputMode(SheetInputMode.NORMAL, updateLayout = true, animateInputRow = false)
        }
    }

    /**
     * The flag only forces a refresh when the mode is unchanged; a real change always lays out
     * again. For example, NORMAL to NORMAL with false returns here, while KEYBOARD to EMOJI goes
     * on.
     */
    private fun setInputMode(mode: SheetInputMode, updateLayout: Boolean = false, animateInputRow: Boolean = true) {
        if (inputMode == mode && !updateLayout) return
        inputMode = mode
        // The mode is stored even with no binding, so the next show starts from it until show
        // resets it.
        val sheetBinding = binding ?: return
        updateInputSendVisibility(
            sheetBinding,
            showInputSend = mode == SheetInputMode.KEYBOARD || mode == SheetInputMode.EMOJI,
            animateInputRow = animateInputRow
        )
        val emojiIconRes = if (mode == SheetInputMode.EMOJI) {
            UiKitR.drawable.selector_input_keyboard_icon
        } else {
            UiKitR.drawable.selector_input_face_icon
        }
        sheetBinding.emojiButton.setImageResource(emojiIconRes)
        // Leaving EMOJI always closes the panel, so it can't stay open under KEYBOARD or NORMAL.
        if (mode != SheetInputMode.EMOJI) {
            sheetBinding.emojiLayout.hiddenAll()
            sheetBinding.expressionPanel.isVisible = false
        }
        dialog?.let { updateLayout(it, sheetBinding) }
    }

    private fun updateFunctionAreaHeight(sheetBinding: LayoutSendMessage2ConfirmSheetBinding) {
        if (!sheetBinding.expressionPanel.isVisible) return
        // Falls back to the helper's stored height until the keyboard has reported a positive
        // height.
        val targetHeight = if (functionAreaHeight > 0) functionAreaHeight else EmojiKeyboardHelper.getKeyboardHeight()
        val panelParams = sheetBinding.expressionPanel.layoutParams
        panelParams.height = targetHeight
        sheetBinding.expressionPanel.layoutParams = panelParams
    }

    private fun updateInputSendVisibility(
        sheetBinding: LayoutSendMessage2ConfirmSheetBinding,
        showInputSend: Boolean,
        animateInputRow: Boolean
    ) {
        val targetVisibility = if (showInputSend) View.VISIBLE else View.GONE
        // Returns early when nothing changes, so no empty transition starts.
        if (sheetBinding.inputSend.visibility == targetVisibility) return
        // Width 0 means the row has not been laid out yet, for example on first bind, so the
        // change happens without animation.
        if (animateInputRow && sheetBinding.inputRow.width > 0) {
            val changeBounds = ChangeBounds()
            val slideIn = Slide(Gravity.RIGHT)
            val transition = TransitionSet()
            slideIn.addTarget(sheetBinding.inputSend)
            transition.ordering = TransitionSet.ORDERING_TOGETHER
            transition.addTransition(changeBounds)
            transition.addTransition(slideIn)
            transition.duration = CONFIRM_INPUT_SEND_ANIMATION_DURATION_MS
            transition.interpolator = DecelerateInterpolator()
            TransitionManager.beginDelayedTransition(sheetBinding.inputRow, transition)
        }
        sheetBinding.inputSend.visibility = targetVisibility
    }

    /**
     * The first post lets the new layout params be measured. The second lets the new scroll height
     * apply before the sheet is resized. For example, with a 2000px screen in NORMAL mode, max is
     * 1600; fixed 500 and content 1500 give scroll 1100 with the shader shown, and a sheet of
     * 1600. Content 400 gives scroll 400, no shader, and a sheet of 900.
     */
    private fun updateLayout(sheetDialog: BottomSheetDialog, sheetBinding: LayoutSendMessage2ConfirmSheetBinding) {
        updateFunctionAreaHeight(sheetBinding)
        updateBottomActions(sheetBinding)
        sheetBinding.root.post {
            val maxHeight = getMaxHeight()
            val contentHeight = sheetBinding.contentContainer.measuredHeight
            val fixedHeight = getFixedHeight(sheetBinding)
            // Clamped at 0 so the scroll area never gets a negative height when the fixed parts
            // alone exceed the cap.
            val scrollHeight = min(contentHeight, (maxHeight - fixedHeight).coerceAtLeast(0))
            sheetBinding.scrollContainer.layoutParams = sheetBinding.scrollContainer.layoutParams.apply {
                height = scrollHeight
            }
            // The shader shows only when the content is cut off by the scroll cap.
            updateMessageShaderVisibility(sheetBinding, contentHeight > scrollHeight)
            sheetBinding.root.post {
                updateBottomSheetHeight(sheetDialog, min(maxHeight, fixedHeight + scrollHeight))
            }
        }
    }

    private fun updateMessageShaderVisibility(
        sheetBinding: LayoutSendMessage2ConfirmSheetBinding,
        visible: Boolean
    ) {
        sheetBinding.messageShader.isVisible = visible
    }

    private fun updateBottomSheetHeight(sheetDialog: BottomSheetDialog, targetHeight: Int) {
        // Returns quietly if the Material container view is not found.
        val bottomSheet = sheetDialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet) ?: return
        bottomSheet.layoutParams = bottomSheet.layoutParams.apply {
            height = targetHeight
        }
        val behavior = BottomSheetBehavior.from(bottomSheet)
        // With dragging and hiding off, collapse skipped and peek equal to the height, the sheet
        // stays fully expanded at exactly the computed height.
        behavior.isDraggable = false
        behavior.isHideable = false
        behavior.skipCollapsed = true
        behavior.peekHeight = targetHeight
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Sums every part outside the scroll container. A GONE expression panel or bottom area adds 0.
     */
    private fun getFixedHeight(sheetBinding: LayoutSendMessage2ConfirmSheetBinding): Int {
        return getMeasuredHeightWithMargins(sheetBinding.title) +
            getMeasuredHeightWithMargins(sheetBinding.inputRow) +
            getMeasuredHeightWithMargins(sheetBinding.expressionPanel) +
            getMeasuredHeightWithMargins(sheetBinding.bottomActions)
    }

    private fun getMeasuredHeightWithMargins(view: View): Int {
        if (view.visibility == View.GONE) return 0
        val layoutParams = view.layoutParams as? ViewGroup.MarginLayoutParams
        val marginHeight = (layoutParams?.topMargin ?: 0) + (layoutParams?.bottomMargin ?: 0)
        // A positive explicit height wins, because the bottom area and the panel get their heights
        // set just before measuring. WRAP_CONTENT and MATCH_PARENT are negative, so those views
        // use measuredHeight.
        val measuredHeight = if (layoutParams?.height ?: 0 > 0) layoutParams?.height ?: 0 else view.measuredHeight
        return measuredHeight + marginHeight
    }

    private fun getMaxHeight(): Int {
        val ratio = if (inputMode == SheetInputMode.NORMAL) {
            SHEET_NORMAL_MAX_HEIGHT_RATIO
        } else {
            SHEET_INPUT_MAX_HEIGHT_RATIO
        }
        // For example, a 2000px screen gives 1600 in NORMAL and 1800 in KEYBOARD or EMOJI.
        return (activity.resources.displayMetrics.heightPixels * ratio).toInt()
    }

    private fun getKeyboardSpacerHeight(): Int {
        return if (functionAreaHeight > 0) functionAreaHeight else EmojiKeyboardHelper.getKeyboardHeight()
    }

    /**
     * In NORMAL the area shows cancel and send at 78dp. In KEYBOARD the buttons are hidden and the
     * area becomes a spacer of keyboard height with a 10dp top margin. In EMOJI the whole area is
     * GONE, so getFixedHeight counts 0 for it and the panel takes the space.
     */
    private fun updateBottomActions(sheetBinding: LayoutSendMessage2ConfirmSheetBinding) {
        val actionHeight = DisplayUtils2.dp2px(activity, SHEET_BOTTOM_ACTIONS_HEIGHT_DP)
        val topPadding = getBottomActionsPaddingTop(sheetBinding)
        val bottomPadding = DisplayUtils2.dp2px(activity, SHEET_BOTTOM_ACTIONS_PADDING_BOTTOM_DP)
        when (inputMode) {
            SheetInputMode.NORMAL -> {
                sheetBinding.bottomActions.isVisible = true
                sheetBinding.cancel.isVisible = true
                sheetBinding.send.isVisible = true
                updateBottomActionsTopMargin(sheetBinding, SHEET_BOTTOM_ACTIONS_MARGIN_TOP_DP)
                sheetBinding.bottomActions.layoutParams = sheetBinding.bottomActions.layoutParams.apply {
                    height = actionHeight
                }
                sheetBinding.bottomActions.setPadding(
                    sheetBinding.bottomActions.paddingLeft,
                    topPadding,
                    sheetBinding.bottomActions.paddingRight,
                    bottomPadding
                )
            }
            SheetInputMode.KEYBOARD -> {
                val spacerHeight = getKeyboardSpacerHeight()
                sheetBinding.bottomActions.isVisible = true
                sheetBinding.cancel.isVisible = false
                sheetBinding.send.isVisible = false
                updateBottomActionsTopMargin(sheetBinding, SHEET_EXPRESSION_PANEL_MARGIN_TOP_DP)
                sheetBinding.bottomActions.layoutParams = sheetBinding.bottomActions.layoutParams.apply {
                    height = spacerHeight
                }
                sheetBinding.bottomActions.setPadding(
                    sheetBinding.bottomActions.paddingLeft,
                    topPadding,
                    sheetBinding.bottomActions.paddingRight,
                    bottomPadding
                )
            }
            SheetInputMode.EMOJI -> {
                sheetBinding.bottomActions.isVisible = false
                sheetBinding.cancel.isVisible = true
                sheetBinding.send.isVisible = true
                updateBottomActionsTopMargin(sheetBinding, SHEET_BOTTOM_ACTIONS_MARGIN_TOP_DP)
                sheetBinding.bottomActions.layoutParams = sheetBinding.bottomActions.layoutParams.apply {
                    height = actionHeight
                }
                sheetBinding.bottomActions.setPadding(
                    sheetBinding.bottomActions.paddingLeft,
                    topPadding,
                    sheetBinding.bottomActions.paddingRight,
                    bottomPadding
                )
            }
        }
    }

    /**
     * The window and the Material container are made transparent so only the layout's own
     * background shows, with the activity dimmed behind at 0.5.
     */
    private fun updateBackground(sheetDialog: BottomSheetDialog) {
        sheetDialog.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        sheetDialog.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        sheetDialog.window?.setDimAmount(CONFIRM_SHEET_DIM_AMOUNT)
        sheetDialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.setBackgroundColor(
            android.graphics.Color.TRANSPARENT
        )
    }

    private fun updateBottomActionsTopMargin(
        sheetBinding: LayoutSendMessage2ConfirmSheetBinding,
        topMarginDp: Int
    ) {
        // The cast needs bottomActions to sit in a parent whose layout params support margins; if
        // not, it throws.
        val layoutParams = sheetBinding.bottomActions.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.topMargin = DisplayUtils2.dp2px(activity, topMarginDp)
        sheetBinding.bottomActions.layoutParams = layoutParams
    }

    private fun getBottomActionsPaddingTop(sheetBinding: LayoutSendMessage2ConfirmSheetBinding): Int {
        // The smaller top padding applies when the input row is hidden, as in stroll shares.
        val paddingDp = if (sheetBinding.inputRow.visibility == View.GONE) {
            SHEET_BOTTOM_ACTIONS_NO_INPUT_PADDING_TOP_DP
        } else {
            SHEET_BOTTOM_ACTIONS_PADDING_TOP_DP
        }
        return DisplayUtils2.dp2px(activity, paddingDp)
    }

    /**
     * The DP values are converted with DisplayUtils2.dp2px, and the ratios are fractions of the
     * display height in pixels.
     */
    private companion object {
        const val CONFIRM_SHEET_DIM_AMOUNT = 0.5f
        const val CONFIRM_INPUT_SEND_ANIMATION_DURATION_MS = 180L
        const val SHEET_NORMAL_MAX_HEIGHT_RATIO = 0.8f
        const val SHEET_INPUT_MAX_HEIGHT_RATIO = 0.9f
        const val SHEET_BOTTOM_ACTIONS_HEIGHT_DP = 78
        const val SHEET_BOTTOM_ACTIONS_PADDING_TOP_DP = 20
        const val SHEET_BOTTOM_ACTIONS_NO_INPUT_PADDING_TOP_DP = 5
        const val SHEET_BOTTOM_ACTIONS_PADDING_BOTTOM_DP = 16
        const val SHEET_EXPRESSION_PANEL_MARGIN_TOP_DP = 10
        const val SHEET_BOTTOM_ACTIONS_MARGIN_TOP_DP = 0
    }
}
