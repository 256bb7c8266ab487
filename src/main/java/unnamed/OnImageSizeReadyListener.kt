package unnamed

/**
 * Told where a big image is and how large it may be decoded: maxImageSize is {width, height} in
 * px, rotate the EXIF rotation in degrees (0, 90, 180, 270), isWeb whether filePath is still a
 * remote URL to fetch first.
 */
interface OnImageSizeReadyListener {
    fun onGoLoad(filePath: String, maxImageSize: IntArray, isWeb: Boolean, rotate: Int)
}
