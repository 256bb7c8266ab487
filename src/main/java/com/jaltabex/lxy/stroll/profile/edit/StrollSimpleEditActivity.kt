/*
 * Edits a nickname or a signature in one screen, with the mode and current value read from the
 * launching Intent. onCreate reads the extras first, then binds the toolbar's save button and
 * title, then shows the editor for the chosen mode. Text watchers update the signature's remaining
 * count and enable saving. Saving puts the edited text under KEY_INFO with RESULT_OK and finishes,
 * unless the nickname is empty.
 */
package com.jaltabex.lxy.stroll.profile.edit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Selection
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.jaltabex.lxy.stroll.R
import com.jaltabex.lxy.uikit.R as UikitR
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import unnamed.TextLengthCounter
import unnamed.ToastHelper

class StrollSimpleEditActivity : BaseActionBarActivity() {

    companion object {
        // Intent 参数
        const val KEY_MODE = "mode"
        const val KEY_INFO = "info"

        // 编辑模式
        const val MODE_NICKNAME = 0
        const val MODE_SIGNATURE = 1

        // 字符限制
        private const val MAX_NICKNAME_LENGTH = 32
        private const val MAX_SIGNATURE_LENGTH = 50

        /**
         * 创建 Intent
         * @param context 上下文
         * @param mode 编辑模式: MODE_NICKNAME 或 MODE_SIGNATURE
         * @param info 当前值
         */
        fun getIntent(context: Context, mode: Int, info: String?): Intent {
            // Builds the same Intent as start without launching it, so a caller can start it for a
            // result and read the saved value from KEY_INFO.
            val intent = Intent(context, StrollSimpleEditActivity::class.java)
            intent.putExtra(KEY_MODE, mode)
            intent.putExtra(KEY_INFO, info)
            return intent
        }

        /**
         * 启动编辑页面
         * @param context 上下文
         * @param mode 编辑模式: MODE_NICKNAME 或 MODE_SIGNATURE
         * @param info 当前值
         */
        fun start(context: Context, mode: Int, info: String?) {
            // This starts the screen without asking for a result, so the value passed to setResult
            // in saveAndFinish is not returned to this caller.
            val intent = Intent(context, StrollSimpleEditActivity::class.java)
            intent.putExtra(KEY_MODE, mode)
            intent.putExtra(KEY_INFO, info)
            context.startActivity(intent)
        }
    }

    // 编辑模式: 0=昵称, 1=签名
    private var mMode = 0
    // 当前值
    private var mInfo: String? = null

    // View
    private lateinit var mEditText: EditText
    private lateinit var mEditTextSign: EditText
    private lateinit var mTips: TextView
    private lateinit var mCount: TextView
    private lateinit var mContentLayout: RelativeLayout
    private lateinit var mSaveBtn: TextView
    private lateinit var mTitle: TextView

    override fun getPageId(): Int = 1808

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stroll_simple_edit)

        // Order matters: initView reads mMode and mInfo and uses the lateinit mTitle and mSaveBtn,
        // which are set by the two calls before it.
        initMode()
        initActionBar()
        initView()
    }

    private fun initMode() {
        // A missing mode falls back to nickname. A value other than 0 or 1 sets up neither editor,
        // and saving then returns an empty string.
        mMode = intent.getIntExtra(KEY_MODE, MODE_NICKNAME)
        mInfo = intent.getStringExtra(KEY_INFO)
    }

    private fun initActionBar() {
        val toolbar = initToolbar(-1)
        mSaveBtn = toolbar.findViewById(UikitR.id.action_button)
        mSaveBtn.text = getText(UikitR.string.string_save)
        mTitle = toolbar.findViewById(UikitR.id.title)

        mSaveBtn.setOnClickListener {
            saveAndFinish()
        }
    }

    private fun initView() {
        mEditText = findViewById(R.id.edit_text)
        mEditTextSign = findViewById(R.id.edit_text_sign)
        mTips = findViewById(R.id.tips)
        mCount = findViewById(R.id.count)
        mContentLayout = findViewById(R.id.contentLayout)

        // --- 字符统计 TextWatcher ---
        setupTextWatchers()

        // --- 根据模式显示不同的编辑界面 ---
        when (mMode) {
            // The watchers are already attached, so setText here fires them and enables save. The
            // end of this method disables the button again, so it stays off until the user edits.
            MODE_NICKNAME -> {
                // 昵称编辑界面
                mTitle.text = getText(R.string.stroll_edit_nickname_title)
                if (!mInfo.isNullOrEmpty()) {
                    mEditText.setText(mInfo)
                }
                // Puts the cursor after the existing text.
                if (mEditText.text?.isNotEmpty() == true) {
                    Selection.setSelection(mEditText.text, mEditText.text.length)
                }
                mTips.setText(R.string.stroll_edit_nickname_tips)
                mTips.visibility = View.VISIBLE
                mEditText.requestFocus()
            }
            MODE_SIGNATURE -> {
                // 签名编辑界面
                mContentLayout.visibility = View.VISIBLE
                mEditText.visibility = View.GONE
                mTitle.text = getText(R.string.stroll_edit_signature_title)

                if (!mInfo.isNullOrEmpty()) {
                    mEditTextSign.setText(mInfo)
                }
                if (mEditTextSign.text?.isNotEmpty() == true) {
                    Selection.setSelection(mEditTextSign.text, mEditTextSign.text.length)
                }
            }
        }

        // 初始禁用保存按钮
        mSaveBtn.isEnabled = false
    }

    /**
     * 保存并返回
     */
    private fun saveAndFinish() {
        val info = when (mMode) {
            MODE_NICKNAME -> mEditText.text.toString()
            // A signature made only of whitespace, such as "  ", is saved as "". Any other
            // signature is kept as typed, with its surrounding spaces.
            MODE_SIGNATURE -> mEditTextSign.text.toString().takeIf { it.containsNonBlankChar() }.orEmpty()
            else -> ""
        }

        // 检查昵称是否为空
        if (mMode == MODE_NICKNAME && TextUtils.isEmpty(info)) {
            // Only a zero-length nickname is rejected. Nothing is trimmed here, so a nickname of
            // spaces passes through.
            ToastHelper.makeBottomText(this, R.string.stroll_edit_nickname_empty_tips, Toast.LENGTH_SHORT).show()
            return
        }

        val intent = Intent()
        intent.putExtra(KEY_INFO, info)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Returns false for an empty string, and true as soon as one character is not whitespace.
     */
    private fun String.containsNonBlankChar(): Boolean {
        return any { !Character.isWhitespace(it) }
    }

    /**
     * 设置字符统计 TextWatcher
     */
    private fun setupTextWatchers() {
        // --- 昵称输入框 ---
        mEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // 使用 TextLengthCounter 进行字符统计
                TextLengthCounter.countLength(mEditText, s, MAX_NICKNAME_LENGTH)
                // Any change, including a programmatic setText, enables save.
                mSaveBtn.isEnabled = true
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // --- 签名输入框 ---
        mEditTextSign.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // 使用 TextLengthCounter 进行字符统计
                val textLength = TextLengthCounter.countLength(mEditTextSign, s, MAX_SIGNATURE_LENGTH)
                // 显示剩余可输入的字数
                if (textLength <= MAX_SIGNATURE_LENGTH) {
                    // Integer division: if countLength returns 10, the count shows (50 - 10) / 2 =
                    // 20; for 11 it shows 19. A length above 50 leaves the previous count on
                    // screen.
                    val remaining = (MAX_SIGNATURE_LENGTH - textLength) / 2
                    mCount.text = remaining.toString()
                }
            }

            override fun afterTextChanged(s: Editable?) {
                // Any edit enables save, even one that leaves the signature empty after trimming,
                // so the signature can be cleared.
                mSaveBtn.isEnabled = true
            }
        })
    }
}
