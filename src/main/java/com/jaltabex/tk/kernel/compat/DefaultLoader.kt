package com.jaltabex.tk.kernel.compat

import android.content.Context

import androidx.loader.content.Loader

/**
 * 默认加载器
 */
internal class DefaultLoader<T>(context: Context) : Loader<T>(context)
