/*
 * Copies a local file into the app's download directory on the IO thread and, if the copier
 * reports success, shows a short bottom toast on the main thread naming that directory.
 */
package com.jaltabex.media.file

import android.widget.Toast
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.mediakit.R
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.ioThread
import com.jaltabex.tk.kernel.core.mainThread
import unnamed.CustomToast
import unnamed.FileCopier
import java.io.File

fun saveFileByPath(localPath: String, fileName: String) {
    ioThread {
        try {
            appManager.fileDir.initDownLoadFileDir()
            val copiedFilePath = appManager.fileDir.kouxinDownLoadPath + File.separator + fileName
            val file = FileCopier.createTargetFile(copiedFilePath)
            val isSuccess = FileCopier.copyFile(File(localPath), file)
            // A false result or any thrown error ends silently: no toast is shown, and the catch
            // below discards the exception.
            if (isSuccess) {
                mainThread {
                    CustomToast.makeBottomCharSequence(
                        appShared.application,
                        appShared.application.getString(R.string.file_save_to_dir, Global.appManager.fileDir.kouxinDownLoadPath),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        } catch (e: Throwable) {
        }
    }
}
