package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.tk.kernel.core.appShared

/**
 * Soft keyboard handling for the text inputs that sit next to an emoji panel: showing and hiding
 * the keyboard for an edit text or a dialog, and the last measured keyboard height, which panels
 * use to take the keyboard's place before it first shows.
 */
object EmojiKeyboardHelper {

    /** Which input a caller asks to open: the emoji panel or the soft keyboard. */
    enum class Source {
        EMOJI,
        KEYBOARD
    }

    private const val KEY_KEYBOARD_HEIGHT = "key_soft_keyboard_height"

    /** Delay before the keyboard height is read, so the keyboard has finished opening. */
    private const val MEASURE_DELAY_MS = 400L

    /** Used until a keyboard has been measured once. */
    private const val DEFAULT_KEYBOARD_HEIGHT_DP = 260

    /** The last measured keyboard height in pixels, or a default height before any measure. */
    @JvmStatic
    fun getKeyboardHeight(context: Context): Int {
        val stored = SPUtil.getInt(SPUtil.SCENE.UTILS, KEY_KEYBOARD_HEIGHT, 0)
        if (stored > 0) return stored
        return (DEFAULT_KEYBOARD_HEIGHT_DP * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    @JvmStatic
    fun getKeyboardHeight(): Int = getKeyboardHeight(appShared.application)

    /** Focuses the edit text and opens the soft keyboard for it. */
    @JvmStatic
    fun showKeyboard(activity: Activity?, editText: EditText) {
        editText.requestFocus()
        // Posted, so a window that is still being attached has focus when the keyboard is asked for.
        editText.post {
            val imm = inputMethodManager(activity ?: editText.context) ?: return@post
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
            recordKeyboardHeightLater(editText)
        }
    }

    /** Closes the soft keyboard opened for the edit text; the focus stays where it is. */
    @JvmStatic
    fun hideKeyboard(activity: Activity?, editText: EditText) {
        val imm = inputMethodManager(activity ?: editText.context) ?: return
        imm.hideSoftInputFromWindow(editText.windowToken, 0)
    }

    /**
     * Opens the input for the edit text. With the emoji keyboard asked for (or the EMOJI source)
     * the soft keyboard is closed, since the caller's emoji panel takes its place; otherwise the
     * soft keyboard opens.
     */
    @JvmStatic
    fun showSoftInput(activity: Activity?, editText: EditText, source: Source?, showEmojiKeyboard: Boolean) {
        if (showEmojiKeyboard || source == Source.EMOJI) {
            editText.requestFocus()
            hideKeyboard(activity, editText)
        } else {
            showKeyboard(activity, editText)
        }
    }

    @JvmStatic
    fun showInput(activity: Activity?, editText: EditText, source: Source?, fullEmojiMode: Boolean) {
        showSoftInput(activity, editText, source, fullEmojiMode)
    }

    /** Closes the soft keyboard of the dialog's window, before the dialog goes away. */
    @JvmStatic
    fun hideSoftInput(dialog: Dialog) {
        val window = dialog.window ?: return
        val view = window.currentFocus ?: window.decorView
        val imm = inputMethodManager(dialog.context) ?: return
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun hideInput(dialog: Dialog) = hideSoftInput(dialog)

    private fun inputMethodManager(context: Context): InputMethodManager? =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager

    /** Stores the keyboard height once it is open; a closed keyboard (height 0) is not stored. */
    private fun recordKeyboardHeightLater(view: View) {
        view.postDelayed({
            val insets = ViewCompat.getRootWindowInsets(view) ?: return@postDelayed
            if (!insets.isVisible(WindowInsetsCompat.Type.ime())) return@postDelayed
            val navigationBottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            val height = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom - navigationBottom
            if (height > 0) {
                SPUtil.saveValue(SPUtil.SCENE.UTILS, KEY_KEYBOARD_HEIGHT, height)
            }
        }, MEASURE_DELAY_MS)
    }
}
