/*
 * Hooks for transformation start, progress, error code and output file; each defaults to doing
 * nothing.
 */
package com.jaltabex.lxy.player.transformer

import java.io.File

interface MediaTransformerCallback {

    fun onTransformerStart() {}

    fun onProgressUpdate(progress: Int) {}

    fun onTransformerError(code: Int) {}

    fun onTransformerSuccess(file: File) {}

}
