/*
 * On Android P and later, keeps an app's processes from clashing over WebView's data directory. A
 * process that is not the main one passes its process name to WebView as a data directory suffix.
 * The main process gets a pid-based suffix only when a default lock file is held by another live
 * process. Lock files are then deleted and recreated empty when no live process other than this
 * one holds them. In the main process this covers every existing WebView directory. The suffix
 * must be set before the process creates any WebView, which is why this runs before WebView use.
 */
package com.jaltabex.tk.kernel.compat

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.os.Process
import android.webkit.WebView
import com.jaltabex.tk.kernel.utils.GetProcessName
import java.io.File
import java.io.RandomAccessFile
import java.nio.channels.FileLock
import java.util.regex.Pattern

private const val WEB_VIEW_LOCK_FILE = "webview_data.lock"
private const val WEB_VIEW_DIR = "app_webview"
private const val HUAWEI_WEB_VIEW_DIR = "app_hws_webview"
private const val MAIN_PROCESS_CONFLICT_SUFFIX_PREFIX = "main_conflict_"

/**
 * Last suffix handed to WebView, read and written only under webViewSuffixLock.
 */
private var configuredDataDirectorySuffix: String? = null
/**
 * Takes the digits after "pid" and whitespace in lock file text, e.g. "pid 1234" gives 1234.
 */
private val webViewLockOwnerPidPattern = Pattern.compile("pid\\s+(\\d+)")
private val webViewSuffixLock = Any()

fun CoProcessesWebviewCompat(context: Context) {
    configureWebViewCompat(context, GetProcessName(context))
}

fun CoProcessesWebviewCompat(context: Context, processName: String?) {
    configureWebViewCompat(context, processName)
}

private fun configureWebViewCompat(context: Context, processName: String?) {
    // setDataDirectorySuffix needs API 28, so earlier versions do nothing.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
        return
    }
    // Exceptions are printed and swallowed so the caller carries on with default WebView
    // behaviour.
    try {
        configureDataDirectorySuffix(context, processName)
        recreateUnlockedLockFiles(getWebViewLockPaths(context, processName))
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

@TargetApi(Build.VERSION_CODES.P)
@SuppressLint("UnsafeOptInUsageError")
private fun configureDataDirectorySuffix(context: Context, processName: String?) {
    // Null means a main process without a conflict, so WebView keeps its default directory.
    val dataDirectorySuffix = getDataDirectorySuffix(context, processName) ?: return
    synchronized(webViewSuffixLock) {
        // Skips only a repeat of the same suffix; a different suffix is still passed to WebView.
        if (configuredDataDirectorySuffix != dataDirectorySuffix) {
            WebView.setDataDirectorySuffix(dataDirectorySuffix)
            configuredDataDirectorySuffix = dataDirectorySuffix
        }
    }
}

private fun getDataDirectorySuffix(context: Context, processName: String?): String? {
    return if (!isMainProcess(context, processName)) {
        processName
    } else {
        getMainProcessConflictDataDirectorySuffix(context)
    }
}

private fun getMainProcessConflictDataDirectorySuffix(context: Context): String? {
    if (!hasMainProcessDefaultWebViewLockConflict(context)) {
        return null
    }
    // Pid 4321 gives "main_conflict_4321", so each conflicting main-process instance gets its own
    // directory.
    return MAIN_PROCESS_CONFLICT_SUFFIX_PREFIX + Process.myPid()
}

private fun hasMainProcessDefaultWebViewLockConflict(context: Context): Boolean {
    val dataDir = context.dataDir
    val candidateLockFiles = setOf(
        File(File(dataDir, WEB_VIEW_DIR), WEB_VIEW_LOCK_FILE),
        File(File(dataDir, HUAWEI_WEB_VIEW_DIR), WEB_VIEW_LOCK_FILE)
    )
    return candidateLockFiles.any(::isLockedByAliveOtherProcess)
}

private fun isMainProcess(context: Context, processName: String?): Boolean {
    // A null or blank name counts as main, the same as a name equal to the package name.
    return processName.isNullOrBlank() || context.packageName == processName
}

private fun getWebViewLockPaths(context: Context, processName: String?): Set<String> {
    val result = linkedSetOf<String>()
    val dataDir = context.dataDir
    // Process "com.x:web" gives "app_webview_com.x:web"; a null name falls back to the package
    // name.
    val suffix = "_${getCurrentProcessName(context, processName)}"
    result.add(File(File(dataDir, WEB_VIEW_DIR + suffix), WEB_VIEW_LOCK_FILE).absolutePath)
    result.add(File(File(dataDir, HUAWEI_WEB_VIEW_DIR + suffix), WEB_VIEW_LOCK_FILE).absolutePath)

    // Only the main process also sweeps the default directories and every WebView directory on
    // disk, including other processes' suffixed ones.
    if (isMainProcess(context, processName)) {
        result.add(File(File(dataDir, WEB_VIEW_DIR), WEB_VIEW_LOCK_FILE).absolutePath)
        result.add(File(File(dataDir, HUAWEI_WEB_VIEW_DIR), WEB_VIEW_LOCK_FILE).absolutePath)
        result.addAll(getExistingWebViewLockPaths(dataDir))
    }
    return result
}

private fun getCurrentProcessName(context: Context, processName: String?): String {
    return processName?.takeIf { it.isNotBlank() } ?: context.packageName
}

private fun getExistingWebViewLockPaths(dataDir: File): Set<String> {
    val result = linkedSetOf<String>()
    // listFiles returns null on I/O error or when dataDir is not a directory, giving an empty set.
    val children = dataDir.listFiles() ?: return result
    for (child in children) {
        if (child.isDirectory && isWebViewDirectory(child.name)) {
            val lockFile = File(child, WEB_VIEW_LOCK_FILE)
            if (lockFile.exists()) {
                result.add(lockFile.absolutePath)
            }
        }
    }
    return result
}

private fun isWebViewDirectory(name: String): Boolean {
    // Matches exact names or names followed by "_", e.g. "app_webview_main_conflict_4321".
    return name == WEB_VIEW_DIR ||
            name.startsWith("${WEB_VIEW_DIR}_") ||
            name == HUAWEI_WEB_VIEW_DIR ||
            name.startsWith("${HUAWEI_WEB_VIEW_DIR}_")
}

private fun recreateUnlockedLockFiles(paths: Set<String>) {
    for (path in paths) {
        val lockFile = File(path)
        // Missing lock files are skipped, never created.
        if (!lockFile.exists()) {
            continue
        }
        recreateFileIfLockAvailable(lockFile)
    }
}

private fun isLockedByAliveOtherProcess(file: File): Boolean {
    if (!file.exists()) {
        return false
    }
    if (canAcquireFileLock(file)) {
        return false
    }
    val pid = getLockOwnerPid(file)
    // An unreadable or pid-less file counts as held by a live other process.
    if (pid != null) {
        if (pid == Process.myPid()) {
            return false
        }
        if (!isProcessAlive(pid)) {
            return false
        }
    }
    return true
}

@TargetApi(Build.VERSION_CODES.P)
private fun recreateFileIfLockAvailable(file: File) {
    var shouldRecreate = false
    var lockedStream: RandomAccessFile? = null
    var lock: FileLock? = null
    try {
        lockedStream = RandomAccessFile(file, "rw")
        // tryLock returns null when another process holds the lock. It throws if this process
        // already holds it, so shouldRecreate stays false.
        lock = lockedStream.channel.tryLock()
        shouldRecreate = lock != null
        // The probe lock is released before recreateFile deletes the file.
        try {
            lock?.close()
            lockedStream.close()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    } catch (e: Exception) {
        e.printStackTrace()
        try {
            lockedStream?.close()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    if (!shouldRecreate) {
        // A file whose lock is held still gets recreated when its recorded owner pid is no longer
        // running.
        shouldRecreate = isDeadOwnerLockFile(file)
    }
    if (shouldRecreate) {
        recreateFile(file)
    }
}

/**
 * Finally releases the probe lock and stream on every path, so the check leaves no lock behind.
 */
private fun canAcquireFileLock(file: File): Boolean {
    var stream: RandomAccessFile? = null
    var lock: FileLock? = null
    return try {
        stream = RandomAccessFile(file, "rw")
        lock = stream.channel.tryLock()
        lock != null
    } catch (e: Exception) {
        e.printStackTrace()
        false
    } finally {
        try {
            lock?.close()
            stream?.close()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}

private fun getLockOwnerPid(file: File): Int? {
    return try {
        // Reads the whole file as UTF-8 text.
        val ownerMessage = file.readText()
        val matcher = webViewLockOwnerPidPattern.matcher(ownerMessage)
        if (matcher.find()) {
            matcher.group(1)?.toIntOrNull()
        } else {
            null
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

private fun isDeadOwnerLockFile(file: File): Boolean {
    // Without a readable pid the owner is not treated as dead.
    val pid = getLockOwnerPid(file) ?: return false
    if (pid == Process.myPid()) {
        return false
    }
    return !isProcessAlive(pid)
}

private fun isProcessAlive(pid: Int): Boolean {
    return try {
        // A running process has a /proc entry; on error it is assumed alive, so nothing gets
        // recreated.
        File("/proc/$pid").exists()
    } catch (e: Exception) {
        e.printStackTrace()
        true
    }
}

private fun recreateFile(file: File) {
    try {
        // A new empty file is created only if the delete succeeded; it holds no owner pid.
        if (file.delete()) {
            file.createNewFile()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
