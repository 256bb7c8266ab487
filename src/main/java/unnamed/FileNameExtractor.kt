package unnamed

/** The file name part of a path. */
object FileNameExtractor {
    /** Everything after the last '/'; null or empty for a null or empty path. */
    @JvmStatic
    fun fromPath(path: String?): String? = path?.substringAfterLast('/')
}
