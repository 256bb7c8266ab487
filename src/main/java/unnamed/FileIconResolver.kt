package unnamed

import com.jaltabex.lxy.mediakit.R
import java.util.Locale

/** The icon a file is shown with, by its extension; ic_file_ext (generic) for other kinds. */
object FileIconResolver {
    @JvmStatic
    fun getFileIconRes(fileName: String?): Int {
        val ext = fileName?.substringAfterLast('.', "")?.lowercase(Locale.ROOT).orEmpty()
        return when (ext) {
            "apk" -> R.drawable.ic_file_apk
            "ipa" -> R.drawable.ic_file_ios
            "xls", "xlsx", "csv" -> R.drawable.ic_file_excel
            "doc", "docx" -> R.drawable.ic_file_word
            "ppt", "pptx" -> R.drawable.ic_file_ppt
            "pdf" -> R.drawable.ic_file_pdf
            "psd" -> R.drawable.ic_file_psd
            "txt", "log" -> R.drawable.ic_file_txt
            "mp4", "mov", "avi", "mkv", "3gp" -> R.drawable.ic_file_mp4
            "mp3", "wav", "aac", "flac", "m4a", "amr" -> R.drawable.ic_file_music
            "jpg", "jpeg", "png", "gif", "webp", "bmp", "heic" -> R.drawable.ic_file_pic
            else -> R.drawable.ic_file_ext
        }
    }
}
