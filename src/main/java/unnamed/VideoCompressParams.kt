package unnamed

/**
 * What to compress and how the result will be uploaded: with needUploadCheck the server is asked
 * first whether it already has the file (so it need not be compressed or sent again).
 */
class VideoCompressParams @JvmOverloads constructor(
    var sourcePath: String,
    var needUploadCheck: Boolean = false,
    var bizId: String? = null,
    var isPrivate: Boolean = false
)
