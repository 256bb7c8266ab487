/*
 * Decides from intent extras whether to show a floating back button through EasyFloat, and handles
 * its click. onBackPress dismisses the float, opens extra_back_url with ACTION_VIEW and removes
 * that extra, so a later call returns false.
 */
package com.jaltabex.lxy.uikit.ext

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.Gravity
import android.widget.TextView
import com.jaltabex.easyfloat.EasyFloat
import com.jaltabex.easyfloat.enums.SidePattern
import com.jaltabex.lxy.uikit.R
import com.jaltabex.lxy.uikit.activity.FrameworkBaseActivity
import unnamed.DisplayUtils

const val FLOAT_BACK_BTN_TAG = "FLOAT_BACK_BTN_TAG"
const val FROM_OPPO_REVIVAL = "oppo_revival"
const val FROM_VIVO_REVIVAL = "vivo_revival"

fun FrameworkBaseActivity.checkAndShowFloatBackBtn() {
    val from: String = intent.getStringExtra("key_from") ?: ""
    var backBtnName = intent.getStringExtra("extra_back_btn_name")
    // The button name falls back to a fixed default label only when key_from equals
    // FROM_VIVO_REVIVAL. Otherwise it is empty, and no button is shown.
    backBtnName = backBtnName ?: if (FROM_VIVO_REVIVAL == from) {
        "返回媒体"
    } else ""

    val backUrl = intent.getStringExtra("extra_back_url") ?: ""

    // "__BACKURL__" 为未被替换的占位地址
    if (TextUtils.isEmpty(backUrl) || "__BACKURL__" == backUrl) {
        return
    }
    if (!TextUtils.isEmpty(backBtnName)) {
        val btnName = backBtnName ?: ""
        // Posting to the decor view defers building the float until this call has returned and the
        // view's queue runs the task.
        window.decorView.post {
            EasyFloat.with(this)
                .setSidePattern(SidePattern.RESULT_LEFT)
                .setImmersionStatusBar(false)
                .setGravity(
                    Gravity.START,
                    0,
                    DisplayUtils.getScreenHeight() / 2
                )
                .setLayout(R.layout.custom_float_back) {
                    val textView: android.widget.TextView = it.findViewById(R.id.textView)
                    textView.text = btnName
                    it.setOnClickListener {
                        // runCatching swallows any failure from the click, and the Boolean result
                        // is ignored.
                        runCatching { onBackPress() }
                    }
                }
                .setTag(FLOAT_BACK_BTN_TAG)
                .registerCallback {
                    createResult { isCreated, _, _ ->
                    }

                    touchEvent { _, _ ->
                    }

                    dragEnd {
                    }
                }
                .show()
        }
    }
}

/**
 * 返回按键逻辑
 * @return boolean true-已处理该事件 false-未处理
 */
fun FrameworkBaseActivity.onBackPress(): Boolean {

    // The float is dismissed first, so it goes away even when there is no URL to open.
    EasyFloat.dismiss(FLOAT_BACK_BTN_TAG)
    val backUrl = intent.getStringExtra("extra_back_url") ?: ""
    if (TextUtils.isEmpty(backUrl)) {
        return false
    }

    try {
        val backUri = Uri.parse(backUrl)
        startActivity(Intent(Intent.ACTION_VIEW, backUri))
        // Removing the extra means a repeated back press returns false instead of reopening the
        // URL.
        this.intent.removeExtra("extra_back_url")
        return true
    } catch (e: Exception) {
    }
    // A parse or launch failure ends here, so the event is reported as unhandled.
    return false
}
