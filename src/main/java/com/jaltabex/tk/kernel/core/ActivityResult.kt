package com.jaltabex.tk.kernel.core

import android.content.Intent
import com.jaltabex.tk.kernel.jvm.Codes

/**
 * 窗口请求回调结果
 *
 * @param code 结果代码
 * @param data 返回的数据
 * @param origin 标示来源窗口
 */
data class ActivityResult(val code: Codes, val data: Intent?, val origin: Int)
