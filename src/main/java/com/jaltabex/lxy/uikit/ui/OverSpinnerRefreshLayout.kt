/*
 * SmartRefreshLayout that calls one registered callback when its spinner settles at a negative
 * offset, which is the pulled-up, load-more side.
 */
package com.jaltabex.lxy.uikit.ui

import android.content.Context
import android.util.AttributeSet
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class OverSpinnerRefreshLayout(context: Context?, attrs: AttributeSet?) : SmartRefreshLayout(context, attrs) {

    private var mCallback: (() -> Unit)? = null

    override fun overSpinner() {
        super.overSpinner()
        // Checked only after the base class has finished its own overSpinner handling.
        if (mSpinner < 0 ) {
            mCallback?.invoke()
        }
    }

    fun setLoadMoreSpinnerListener(listener: () -> Unit) {
        this.mCallback = listener
    }

}
