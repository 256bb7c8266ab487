/*
 * Shows a comment composer anchored to the bottom of an activity. It holds a text field, an
 * optional emoji panel, a horizontal strip of picked images and a send button. onCreate inflates
 * the binding and then sets up the window, views, listeners and a keyboard visibility observer, in
 * that order; the public update methods check the binding first and do nothing when called
 * earlier. Text edits and image changes refresh the send state and are reported to the Callback as
 * drafts, while the send button and Enter actions report the cleaned text through onSendClick. A
 * StrollCommentKeyboardDismissController is prepared before sends, previews and picker launches,
 * and it decides whether a keyboard hide dismisses the dialog or whether focus is restored later.
 */
package com.jaltabex.lxy.stroll.comment.ui

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.jaltabex.lxy.gallery.MediaBrowser
import com.jaltabex.lxy.gallery.browser.model.BrowserMediaItem
import com.jaltabex.lxy.gallery.browser.model.IMediaItemHolder
import com.jaltabex.lxy.gallery.browser.model.MediaType
import com.jaltabex.lxy.mediapick.MediaItem
import com.jaltabex.lxy.stroll.databinding.DialogStrollMediaCommentBinding
import com.jaltabex.lxy.uikit.R
import unnamed.EmojiCompatHelper
import unnamed.CustomToast
import unnamed.DisplayUtils2
import unnamed.EmojiKeyboardHelper
import unnamed.KeyboardVisibilityObserver
import unnamed.TextLengthUtil

class StrollMediaCommentDialog(
    private val activity: Activity,
    private val isShowEmojiKeyboard: Boolean
) : Dialog(activity, R.style.comment_dialog_theme_nodim_style) {

    /**
     * Set in onCreate; ensureBinding guards the public entry points that may run before it is set.
     */
    private lateinit var binding: DialogStrollMediaCommentBinding
    private var callback: Callback? = null
    /**
     * Created on the first overflow and then reused, so repeated overflows show the same toast
     * instance.
     */
    private var tooLongToastView: CustomToast? = null
    /**
     * Images shown in the strip and sent with the comment; updateSelectedImages always replaces
     * the whole list.
     */
    private var selectedImages: List<MediaItem> = emptyList()
    /**
     * Shared by the send, preview, picker and keyboard-observer paths; its state decides whether
     * the next keyboard hide dismisses the dialog and whether focus returns after an external
     * activity.
     */
    private val keyboardDismissController = StrollCommentKeyboardDismissController()

    private lateinit var mediaAdapter: StrollCommentSelectedMediaAdapter

    private fun ensureBinding(): Boolean = ::binding.isInitialized

    /**
     * The controller is prepared before the callback runs; content is trimmed and then stripped of
     * line breaks, so " hi\nthere " is sent as "hithere".
     */
    private fun executeSendComment() {
        keyboardDismissController.prepareForCommentSend()
        callback?.onSendClick(
            content = binding.editMessageArea.text?.toString()?.trim()?.replace("\n", "").orEmpty(),
            selectedImages = selectedImages
        )
    }

    /**
     * Returning false leaves the action to the editor's default handling, which happens for
     * non-Enter actions and for text the policy rejects.
     */
    private fun handleEditorAction(actionId: Int, event: KeyEvent?): Boolean {
        if (!isEnterAction(actionId, event)) return false

        val currentText = binding.editMessageArea.text?.toString().orEmpty()
        if (!StrollCommentEditorActionPolicy.canSendByEnter(currentText)) return false

        // Hardware key events send only on key up; other actions are consumed.
        if (event == null || event.action == KeyEvent.ACTION_UP) {
            executeSendComment()
        }
        // A hardware ACTION_DOWN is also consumed, so the editor does not handle that Enter
        // itself, while the send fires once on the matching key up.
        return true
    }

    /**
     * Called by the edit text's Enter-input hook; it uses the same policy gate but sends at once,
     * with no key-up check.
     */
    private fun handleEnterInput(): Boolean {
        val currentText = binding.editMessageArea.text?.toString().orEmpty()
        if (!StrollCommentEditorActionPolicy.canSendByEnter(currentText)) return false
        executeSendComment()
        return true
    }

    /**
     * The edit text is bound to the emoji panel first; with emoji support off, both toggle icons
     * are hidden, the panel is collapsed and no touch hook is installed. Otherwise a visible
     * ivKeyboard marks emoji-panel mode and a visible ivEmoji marks keyboard mode, and the
     * constructor flag picks the starting mode.
     */
    private fun initEmojiState() {
        val emojiLayout = binding.emojiLayout
        emojiLayout.setEditTextSmile(binding.editMessageArea)
        emojiLayout.setDeleteViewVisible(false)
        if (!EmojiCompatHelper.isEmojiEnabled()) {
            binding.ivEmoji.visibility = View.GONE
            binding.ivKeyboard.visibility = View.GONE
            emojiLayout.hiddenAll()
            return
        }

        if (isShowEmojiKeyboard) {
            binding.ivKeyboard.visibility = View.VISIBLE
            binding.ivEmoji.visibility = View.GONE
            emojiLayout.showFullEmoji()
        } else {
            binding.ivKeyboard.visibility = View.GONE
            binding.ivEmoji.visibility = View.VISIBLE
            emojiLayout.hiddenAll()
        }

        // Touching the field while the panel is visible switches back to keyboard mode; returning
        // false lets the touch still reach the field.
        emojiLayout.editTextEmoji?.setOnTouchListener { _, _ ->
            if (emojiLayout.visibility == View.VISIBLE) {
                binding.ivKeyboard.visibility = View.GONE
                binding.ivEmoji.visibility = View.VISIBLE
                emojiLayout.hiddenAll()
            }
            false
        }
    }

    private fun initKeyboardHeightObserver() {
        KeyboardVisibilityObserver.attach(activity) { _, isOpen ->
            if (!::binding.isInitialized) return@attach
            if (isOpen) {
                keyboardDismissController.onKeyboardShown()
            }
            when {
                // Emoji-panel mode is checked first: a keyboard closing here reveals the full
                // emoji panel instead of dismissing, and a keyboard opening hides the panel and
                // flips the icons back to keyboard mode.
                binding.ivKeyboard.visibility == View.VISIBLE -> {
                    if (isOpen) {
                        binding.emojiLayout.hiddenAll()
                        binding.ivKeyboard.visibility = View.GONE
                        binding.ivEmoji.visibility = View.VISIBLE
                    } else {
                        binding.emojiLayout.showFullEmoji()
                    }
                }

                // In keyboard mode, a hide while the dialog is showing dismisses it only when
                // consumeShouldDismissOnKeyboardHide returns true.
                !isOpen && isShowing -> {
                    if (keyboardDismissController.consumeShouldDismissOnKeyboardHide()) {
                        dismiss()
                    }
                }
            }
        }
    }

    private fun initViews() {
        binding.editMessageArea.setEnableRang(false)
        binding.mediaRecycler.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mediaAdapter = StrollCommentSelectedMediaAdapter(
            onAddClick = { callback?.onAddImageClick() },
            onPreviewClick = { startPosition, images ->
                openMediaBrowser(startPosition, images)
            },
            onDeleteClick = { item ->
                val nextImages = selectedImages.filterNot {
                    // An item is removed when both paths match, so every entry sharing that pair
                    // goes at once; the result goes through updateSelectedImages, which refreshes
                    // the strip and reports the draft.
                    it.fileFullPath == item.fileFullPath && it.localPath == item.localPath
                }
                updateSelectedImages(nextImages)
            }
        )
        binding.mediaRecycler.adapter = mediaAdapter
        // The guard keeps repeated setup from stacking another 8dp spacing decoration on the same
        // recycler.
        if (binding.mediaRecycler.itemDecorationCount == 0) {
            binding.mediaRecycler.addItemDecoration(
                HorizontalSpacingDecoration(DisplayUtils2.dp2px(context, 8f))
            )
        }
        initEmojiState()
        // Rejects input that is exactly "[null]".
        binding.editMessageArea.filters = arrayOf(InputFilter { source, _, _, _, _, _ ->
            if ("[null]" == source.toString()) "" else null
        })
        // Sets the initial send and strip state from whatever text and images are present at
        // creation.
        updateSendEnabled()
    }

    private fun initWindow() {
        // Throws when the dialog has no window.
        val window = window ?: throw IllegalArgumentException("Required value was null.")
        window.setWindowAnimations(R.style.comment_dialog_WindowAnim)
        // Bottom gravity with full screen width and match-parent height; ADJUST_RESIZE lets the
        // content shrink above the keyboard, and STATE_HIDDEN keeps the keyboard closed until
        // show() opens it.
        window.setGravity(Gravity.BOTTOM)
        window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
        val size = DisplayUtils2.getScreenSize(context)
        val params = window.attributes
        params.width = size.x
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = params
        try {
            // Copies the activity's fullscreen flag so the dialog matches it; any error while
            // reading the activity window is ignored and the flag is not added.
            val activityAttrs = activity.window.attributes
            if (activityAttrs.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        } catch (_: Throwable) {
        }
    }

    /**
     * IME send or done counts, and so does a hardware Enter key in either action; KEYCODE_ENTER
     * only counts when the event is non-null.
     */
    private fun isEnterAction(actionId: Int, event: KeyEvent?): Boolean {
        val enterKeyEvent = actionId == EditorInfo.IME_ACTION_SEND ||
            actionId == EditorInfo.IME_ACTION_DONE
        val enterHardEvent = event != null && event.keyCode == KeyEvent.KEYCODE_ENTER
        return enterKeyEvent || enterHardEvent
    }

    /**
     * Drafts keep surrounding spaces and only drop line breaks, unlike sends: "a\nb " is reported
     * as "ab ".
     */
    private fun notifyDraftChanged() {
        callback?.onDraftChanged(
            content = binding.editMessageArea.text?.toString()?.replace("\n", "").orEmpty(),
            selectedImages = selectedImages
        )
    }

    private fun openMediaBrowser(startPosition: Int, images: List<MediaItem>) {
        // Does nothing for an empty list or a host that is not an AppCompatActivity, and in those
        // cases the controller is not prepared.
        if (images.isEmpty()) return
        val currentActivity = activity as? AppCompatActivity ?: return
        keyboardDismissController.prepareForMediaPreview()
        // Each item becomes a photo entry whose cover and source come from the resolve helpers;
        // startPosition indexes into images.
        MediaBrowser.with(currentActivity)
            .medias(
                images.map { item ->
                    object : IMediaItemHolder {
                        override fun toModel(): BrowserMediaItem = BrowserMediaItem(
                            mediaType = MediaType.MEDIA_TYPE_PHOTO,
                            coverUrl = resolveCommentMediaCoverPath(item),
                            sourceUrl = resolveCommentMediaPath(item)
                        )
                    }
                }
            )
            .startPos(startPosition)
            .roundedRadius(8f)
            .disableShareElement()
            .open()
    }

    private fun setListeners() {
        // Back dismisses on its first event, whatever its action, and is consumed; other keys pass
        // through.
        setOnKeyListener { _, keyCode, _ ->
            if (keyCode != KeyEvent.KEYCODE_BACK || !isShowing) {
                return@setOnKeyListener false
            }
            dismiss()
            true
        }
        binding.contentView.setOnClickListener {
            dismiss()
        }
        // A no-op listener handles taps on the panel itself, so they are not taken as outside taps
        // by the dismissing contentView handler.
        binding.commentLayout.setOnClickListener {}
        // Switches to emoji-panel mode; if the keyboard closes, the observer sees ivKeyboard
        // visible and opens the full panel instead of dismissing.
        binding.ivEmoji.setOnClickListener {
            binding.ivKeyboard.visibility = View.VISIBLE
            binding.ivEmoji.visibility = View.GONE
            binding.emojiLayout.hideEmojiKeyBoard()
        }
        binding.ivKeyboard.setOnClickListener {
            binding.ivKeyboard.visibility = View.GONE
            binding.ivEmoji.visibility = View.VISIBLE
            binding.emojiLayout.hiddenAll()
            showKeyboard()
        }
        // Prepares the controller before the callback, so a keyboard hide during the picker launch
        // is judged against that state.
        binding.ivImage.setOnClickListener {
            prepareForImagePickerLaunch()
            callback?.onAddImageClick()
        }
        binding.sendButton.setOnClickListener {
            executeSendComment()
        }
        binding.editMessageArea.setOnEditorActionListener { _, actionId, event ->
            handleEditorAction(actionId, event)
        }
        binding.editMessageArea.setOnEnterInputListener {
            handleEnterInput()
        }
        binding.editMessageArea.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) = Unit

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Length is checked on the trimmed text; the toast shows on every change while the
                // calculateLength result exceeds COMMENT_MAX_LENGTH, not only on the first.
                val value = s.toString().trim()
                val remain = TextLengthUtil.calculateLength(
                    binding.editMessageArea,
                    value,
                    COMMENT_MAX_LENGTH,
                    null,
                    false
                )
                updateSendEnabled()
                if (remain > COMMENT_MAX_LENGTH) {
                    if (tooLongToastView == null) {
                        tooLongToastView = CustomToast.makeBottomCharSequence(
                            context,
                            activity.getString(R.string.comment_input_max_toast),
                            Toast.LENGTH_SHORT
                        )
                    }
                    tooLongToastView?.show()
                }
            }

            // Every edit, including the programmatic one from updateDraft's setEmojiText, reports
            // the draft.
            override fun afterTextChanged(s: Editable) {
                notifyDraftChanged()
            }
        })
    }

    private fun showKeyboard() {
        EmojiKeyboardHelper.showSoftInput(activity, binding.editMessageArea, null, false)
    }

    /**
     * The strip, its spacer and the send button all follow one StrollCommentInputUiState built
     * from the raw text and the image count.
     */
    private fun updateSendEnabled() {
        val state = StrollCommentInputUiState.build(
            content = binding.editMessageArea.text?.toString().orEmpty(),
            selectedImageCount = selectedImages.size
        )
        binding.mediaRecycler.visibility = if (state.isPreviewStripVisible) View.VISIBLE else View.GONE
        binding.mediaTopSpacer.visibility = if (state.isPreviewStripVisible) View.VISIBLE else View.GONE
        binding.sendButton.isEnabled = state.isSendEnabled
    }

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    /**
     * Public so the host can prepare the controller for a picker it launches itself;
     * cancelImagePickerLaunchPreparation undoes that preparation.
     */
    fun prepareForImagePickerLaunch() {
        keyboardDismissController.prepareForImagePickerLaunch()
    }

    fun cancelImagePickerLaunchPreparation() {
        keyboardDismissController.cancelImagePickerLaunchPreparation()
    }

    /**
     * Replaces the whole list; updateDraft passes false so that restoring images does not trigger
     * a draft report from this method.
     */
    fun updateSelectedImages(
        images: List<MediaItem>,
        notifyDraftChanged: Boolean = true
    ) {
        if (!ensureBinding()) return
        selectedImages = images
        mediaAdapter.submit(images)
        updateSendEnabled()
        if (notifyDraftChanged) {
            notifyDraftChanged()
        }
    }

    override fun show() {
        // Skips showing when the activity is finishing. The first super.show() runs onCreate, so
        // the binding is set before the soft input call, and isShowEmojiKeyboard is passed through
        // to that helper.
        if (!activity.isFinishing) {
            super.show()
            EmojiKeyboardHelper.showSoftInput(activity, binding.editMessageArea, null, isShowEmojiKeyboard)
        }
    }

    override fun dismiss() {
        // The keyboard is hidden while the window is still attached. EmojiCompatHelper.release()
        // pairs with attach() in onCreate.
        EmojiKeyboardHelper.hideSoftInput(this)
        super.dismiss()
        EmojiCompatHelper.release()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Attached before inflation and released in dismiss.
        EmojiCompatHelper.attach(activity)
        binding = DialogStrollMediaCommentBinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }
        // Window setup comes first, then views (adapter, emoji state, filter, send state), then
        // the listeners that use them, then the observer.
        initWindow()
        initViews()
        setListeners()
        initKeyboardHeightObserver()
    }

    fun updateDraft(
        content: String,
        hint: String,
        images: List<MediaItem>
    ) {
        if (!ensureBinding()) return
        // setEmojiText goes through the text watcher, so the send state and draft reporting run
        // for the new text.
        binding.editMessageArea.setEmojiText(content)
        binding.editMessageArea.setHint(hint)
        updateSelectedImages(images, notifyDraftChanged = false)
    }

    fun restoreInputFocusAfterExternalActivity() {
        if (!ensureBinding()) return
        // Continues only when the controller says focus should come back, and consumes that state.
        if (!keyboardDismissController.consumeShouldRestoreInputFocusAfterExternalActivity()) {
            return
        }
        // The 120 ms delay and isShowing check defer focus until after the return. With text
        // present and the caret at 0, the caret moves to the end; for example, length 5 gives
        // setSelection(5).
        binding.editMessageArea.postDelayed({
            if (!isShowing) return@postDelayed
            binding.editMessageArea.requestFocusFromTouch()
            binding.editMessageArea.requestFocus()
            val length = binding.editMessageArea.length()
            if (length > 0 && binding.editMessageArea.selectionEnd == 0) {
                binding.editMessageArea.setSelection(length)
            }
            showKeyboard()
        }, 120L)
    }

    private companion object {
        /**
         * Limit passed to TextLengthUtil and used as the toast threshold.
         */
        private const val COMMENT_MAX_LENGTH = 140
    }

    /**
     * Implemented by the host: draft updates on each edit or image change, the send, and image
     * requests from either the toolbar icon or the strip's add tile.
     */
    interface Callback {
        fun onDraftChanged(content: String, selectedImages: List<MediaItem>)
        fun onSendClick(content: String, selectedImages: List<MediaItem>)
        fun onAddImageClick()
    }
}
