/*
 * Keeps an activity-result launcher in a headless fragment, so a caller can start an activity and
 * get its result code back through a callback. The result handler passes the code to the last
 * callback that was stored.
 */
package com.jaltabex.lxy.contacts.userdetail.star

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

class HiddenResultLauncherFragment : Fragment() {


    companion object {
        const val FRAGMENT_TAG = "hidden_result_launcher_fragment_tag"
    }

    // 存储回调（调用者通过Activity传递）
    private var onFinished: ((resultCode: Int) -> Unit)? = null

    // 注册调用SuperStarActivity的隐藏ActivityResultLauncher
    val resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        // 回调给调用者，返回结果码
        onFinished?.invoke(result.resultCode)
    }

    // 设置回调，窗口关闭时触发
    fun setResultCallback(onFinished: (resultCode: Int) -> Unit) {
        // This replaces any earlier callback. A result that arrives while none is set is dropped
        // by the safe call.
        this.onFinished = onFinished
    }

}
