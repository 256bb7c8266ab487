/*
 * Carries the next-button label, the index range of its count part, and the text sizes for each
 * part.
 */
package com.jaltabex.lxy.initprofile

data class SocialTagNextButtonTextSpec(
    val text: String,
    val countStartIndex: Int,
    val countEndIndex: Int,
    val labelTextSizeDp: Int,
    val countTextSizeDp: Int
)
