/*
 * String prefixes and tags that mark what a QR code carries, used to build and recognise scanned
 * codes.
 */
package com.jaltabex.lxy.mediakit.qrcode

object QRCodeConstants {
    const val QRCODE_KEY_ADD_FRIEND = "addfriend"

    const val QRCODE_KEY_LINK_CODE = "linkCode"

    const val QRCODE_KEY_ADD_GROUP = "groupqrcode"

    /**
     * Its length, 10, is exactly what processQrCode strips off.
     */
    const val ADD_FRIEND_SCHEMA: String = QRCODE_KEY_ADD_FRIEND + ":"

    const val GROUP_QR_SCHEMA: String = QRCODE_KEY_ADD_GROUP + ":"

    const val GROUP_QR_SMALLVIDEO: String = "smallvideo:"

    //圈子海报
    const val GROUP_QR_POSTER: String = "roomShare"
}
