/*
 * A RelativeLayout row that inflates a two-label layout into itself on construction, so callers
 * only pass the left and right strings to setData.
 */
package com.zaltedex.lxwallet.special.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView

import com.zaltedex.lxwallet.R

class LXWOrderDetailItemView : RelativeLayout {

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }
    /**
     * Every constructor calls this. Inflating with this view as root attaches the layout's
     * children directly, so setData's lookups find both text views.
     */
    fun initView() {
        LayoutInflater.from(context).inflate(R.layout.lx_wallet_order_detail_item, this)

    }

    fun setData(leftStr: String, rightStr: String) {
        findViewById<TextView>(R.id.mLeftTv).text = leftStr
        findViewById<TextView>(R.id.mRightTv).text = rightStr
    }

}
