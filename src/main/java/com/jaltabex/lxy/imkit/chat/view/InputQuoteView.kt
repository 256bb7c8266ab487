/*
 * Shows a one-line preview of a message chosen for quoting above the input and keeps that message
 * so getQuote can return it. setQuote accepts only mimeType 1, 2 or 4 and hides the view for any
 * other type. clear and the clear icon reset the preview and the held message. The child views are
 * looked up lazily from rootView, which is only set in onFinishInflate, so setQuote before
 * inflation finishes throws.
 */
package com.jaltabex.lxy.imkit.chat.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.jaltabex.lxy.database.vo.MessageVo
import com.jaltabex.lxy.imkit.R
import unnamed.TextImageFormatter

class InputQuoteView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val tvMsg: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_msg) }
    private val ivClear: ImageView by lazy { rootView.findViewById<ImageView>(R.id.iv_clear) }
    private lateinit var rootView: View
    private var quoteMessage: MessageVo? = null

    public override fun onFinishInflate() {
        super.onFinishInflate()
        // Passing this as the parent attaches the layout's children to this frame.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_input_quote_view, this)
        ivClear.setOnClickListener { clear() }
    }

    private fun getMsg(showName: String, vo: MessageVo): String {
        // With showName "A" and text "hi", this yields "A: hi".
        return "$showName: ${vo.text}"
    }

    fun setQuote(showName: String, vo: MessageVo) {
        if (vo.mimeType != 1 &&
            vo.mimeType != 2 &&
            vo.mimeType != 4
        ) {
            // An earlier accepted quote stays in quoteMessage here.
            setVisibility(View.GONE)
        } else {
            quoteMessage = vo
            tvMsg.text =
                TextImageFormatter.format(getMsg(showName, vo), context, TextImageFormatter.DEFAULT_MODE)
            setVisibility(View.VISIBLE)
        }
    }

    fun clear() {
        tvMsg.text = ""
        quoteMessage = null
        setVisibility(View.GONE)
    }

    /**
     * Returns null before any accepted setQuote and after clear.
     */
    fun getQuote(): MessageVo? {
        return quoteMessage
    }
}
