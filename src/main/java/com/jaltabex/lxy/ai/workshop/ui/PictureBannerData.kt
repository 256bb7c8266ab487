/*
 * Wraps one picture value of any type, which may be null.
 */
package com.jaltabex.lxy.ai.workshop.ui

data class PictureBannerData(val picture: Any?)
