/*
 * Shows a text, passed in the intent, full screen with its links clickable. onCreate reads the
 * text under EXTRA_KEY_TEXT and calls initView, which formats the text with TextImageFormatter and
 * applies link spans through UrlSpanStyler. initView then calls updateUrlSpanStyle, which swaps
 * every URLSpan for a PreviewUrlSpan that restyles the link and sends clicks to urlClickListener.
 * A click of type 1 with text goes to openBrowser, which builds a browser intent carrying source
 * and complaint extras. Every other click goes to openDefaultUrl, which fires a plain ACTION_VIEW
 * intent. Tapping the container closes the screen.
 */
package com.jaltabex.lxy.imkit.chat.forward

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Browser
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import com.jaltabex.lxy.constant.H5_FROM
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.imkit.R
import com.jaltabex.lxy.uikit.R as UikitR
import com.jaltabex.lxy.uikit.activity.FrameworkBaseActivity
import com.jaltabex.lxy.utils.urlspan.MyUrlSpan
import com.jaltabex.lxy.utils.urlspan.UrlSpanStyler
import unnamed.TextImageFormatter
import unnamed.UrlConverter

class TextMessageActivity : FrameworkBaseActivity() {

    /**
     * Holds the text to show; it becomes null when the intent has no extras or no string under
     * EXTRA_KEY_TEXT.
     */
    private var mFullText: String? = ""
    /**
     * Lazy lookups only work after setContentView; initView is called after it in onCreate.
     */
    private val mTextContainer by lazy { findViewById<View>(R.id.text_container) }
    private val mTextView by lazy { findViewById<TextView>(R.id.full_text) }

    /**
     * 点击链接处理逻辑
     */
    private val urlClickListener = object : MyUrlSpan.UrlClickListener {
        override fun onUrlClicked(
            type: Int,
            text: String?,
            uri: Uri?,
            isSend: Boolean,
            contactInfoItem: ContactInfoItem?
        ) {
            // Type 1 with non-null text opens through openBrowser. Type 1 with null text, and
            // every other type, fall back to openDefaultUrl, which ignores a null uri.
            when (type) {
                1 -> {
                    if (text != null) {
                        openBrowser(text)
                    } else {
                        openDefaultUrl(uri)
                    }
                }

                else -> openDefaultUrl(uri)
            }
        }
    }

    private val pageId = 1412

    override fun getPageId(): Int {
        return pageId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // 设置全屏
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // 状态栏透明
        enableEdgeToEdge()
        setContentView(R.layout.layout_activity_text_message)
        val extras = intent.extras
        mFullText = extras?.getString(EXTRA_KEY_TEXT)

        initView()
    }

    /**
     * A null or empty uid gives FROM_CHAT. Otherwise a chat type of 1 gives FROM_CHAT_GROUP and
     * any other type gives FROM_CHAT_SINGLE.
     */
    private fun getBrowserFrom(fromUid: String?) =
        if (fromUid.isNullOrEmpty()) {
            H5_FROM.FROM_CHAT.value
        } else {
            if (Global.appManager.domain.getChatTypeFromUId(fromUid) == 1) H5_FROM.FROM_CHAT_GROUP.value else H5_FROM.FROM_CHAT_SINGLE.value
        }

    /**
     * Built the same way as getBrowserFrom: only a non-empty uid whose chat type is 1 yields 602,
     * and every other case yields 601.
     */
    private fun getComplaintSourceType(fromUid: String?) =
        if (fromUid.isNullOrEmpty()) {
            601
        } else {
            if (Global.appManager.domain.getChatTypeFromUId(fromUid) == 1) 602 else 601
        }

    private fun initView() {
        val string: SpannableString =
            TextImageFormatter.format(mFullText,applicationContext, TextImageFormatter.DEFAULT_MODE)
        mTextView.text = string
        UrlSpanStyler.applyUrlSpans(
            mTextView,
            1,
            urlClickListener,
            false,
            null
        )
        // Must run after applyUrlSpans, because it rewrites the URLSpans that call attached.
        updateUrlSpanStyle()
        // Any tap on the container closes the screen.
        mTextContainer.setOnClickListener { finish() }
    }

    private fun openBrowser(url: String) {
        // The browser gets the converted URL, while the raw link is kept under web_url_origin.
        val s: String = UrlConverter.convert(url)
        val fromUid = intent.getStringExtra("extra_key_from_uid")
        val browserIntent: Intent =
            Global.appManager.webview.getBrowserIntent(s, true)
        browserIntent.putExtra("web_url_origin", url)
        browserIntent.putExtra(
            "from_source",
            getBrowserFrom(fromUid)
        )
        browserIntent.putExtra(
            "sourceType",
            getComplaintSourceType(fromUid)
        )
        // The uid is forwarded only when non-empty, so a blank uid adds no extra.
        if (!fromUid.isNullOrEmpty()) {
            browserIntent.putExtra("extra_key_from_uid",fromUid)
        }
        startActivity(browserIntent)
    }

    /**
     * 比如： "http://", "https://", "ftp://", "file://" "tel://", "sms://"
     */
    private fun openDefaultUrl(uri: Uri?) {
        if(uri == null) return
        // Shadows the parameter, so everything below uses the converted uri.
        val uri: Uri = UrlConverter.convert(uri)
        try {
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra(Browser.EXTRA_APPLICATION_ID, packageName)
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * onClick always reports type 1 with the span's own url as text, so clicking a replaced link
     * always goes through openBrowser. It draws in the uikit colour with no underline.
     */
    inner class PreviewUrlSpan(url: String) : URLSpan(url) {
        override fun onClick(widget: View) {
            urlClickListener.onUrlClicked(1, url, Uri.parse(url), false, null)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = resources.getColor(UikitR.color.new_ui_color_F8)
            ds.isUnderlineText = false
        }
    }

    /**
     * getSpans returns every UnderlineSpan overlapping the range, and each is removed whole, even
     * when it reaches past the link.
     */
    private fun removeUnderlineSpans(spannable: Spannable, start: Int, end: Int) {
        for (span in spannable.getSpans(start, end, UnderlineSpan::class.java)) {
            spannable.removeSpan(span)
        }
    }

    private fun updateUrlSpanStyle() {
        // Returns with no change when the shown text is not Spannable.
        val spannable = mTextView.text as? Spannable ?: return
        // getSpans returns an array fetched before the loop, so the PreviewUrlSpans added inside
        // it are never visited again.
        for (span in spannable.getSpans(0, spannable.length, URLSpan::class.java)) {
            val spanStart = spannable.getSpanStart(span)
            val spanEnd = spannable.getSpanEnd(span)
            val spanFlags = spannable.getSpanFlags(span)
            // Skips spans that report -1 because they are no longer attached.
            if (spanStart < 0 || spanEnd < 0) continue
            spannable.removeSpan(span)
            val url: String = span.url
            // Reuses the old range and flags; for example, a link on 5..20 becomes a
            // PreviewUrlSpan on 5..20.
            spannable.setSpan(PreviewUrlSpan(url), spanStart, spanEnd, spanFlags)
            // Turning off underline in updateDrawState cannot remove a separate UnderlineSpan, so
            // any such span on the link range is removed here.
            removeUnderlineSpans(spannable, spanStart, spanEnd)
        }
    }

    companion object {
        /**
         * onCreate reads the text under this key, so callers must put the text under the same key.
         */
        var EXTRA_KEY_TEXT: String = "full_text"
    }
}
