package com.jaltabex.lxy.player.transformer

/**
 * As a fun interface, a Kotlin lambda can be passed wherever this is expected.
 */
fun interface MediaTransformerSupportCheckCallback {

    /**
     * Called after checking the file transformation support.
     *
     * @param isSupport A boolean value indicating whether the file transformation is supported.
     *                  - true: The file is supported for transformation.
     *                  - false: The file is not supported for transformation.
     */
    fun onCheckResult(isSupport: Boolean)

}
