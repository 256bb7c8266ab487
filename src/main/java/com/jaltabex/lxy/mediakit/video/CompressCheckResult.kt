/*
 * Carries two mutable flags, both false until set, from a compression check.
 */
package com.jaltabex.lxy.mediakit.video

class CompressCheckResult {
    var needCompress = false
    var checkExist = false
}
