/*
 * Shows a text passed in the intent on a full-screen page, formatted through TextImageFormatter,
 * and closes when its container is tapped.
 */
package com.jaltabex.lxy.imkit.chat

import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import com.jaltabex.lxy.imkit.R
import com.jaltabex.lxy.uikit.activity.FrameworkBaseActivity
import unnamed.TextImageFormatter

class TextMessageActivity: FrameworkBaseActivity() {
    private var mFullText: String? = ""
    override fun getPageId(): Int {
        return pageId
    }
    private val pageId = 1412

    /**
     * Resolved lazily, so it must not be read before setContentView runs in onCreate.
     */
    private val mTextView: TextView by lazy {
        findViewById<TextView>(R.id.full_text)
    }
    private val mTextContainer: View by lazy {
        findViewById(R.id.text_container)
    }
    private fun initView() {
        val text = TextImageFormatter.format(mFullText, applicationContext, TextImageFormatter.DEFAULT_MODE)
        mTextView.text = text
        mTextContainer.setOnClickListener {
            finish()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A window feature must be requested before setContentView, which is why these calls come
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        enableEdgeToEdge()
        setContentView(R.layout.layout_activity_text_message)

        // Null if the extra is absent; callers must store the text under EXTRA_KEY_TEXT.
        mFullText = intent.extras?.getString(EXTRA_KEY_TEXT)

        initView()
    }

    companion object {
        var EXTRA_KEY_TEXT = "full_text"
    }
}
