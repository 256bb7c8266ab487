package com.jaltabex.lxy.storage.room

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteDiskIOException
import androidx.room.Room
import androidx.room.RoomDatabase
import com.jaltabex.tk.kernel.jvm.Logger
import java.io.File
import kotlin.reflect.KClass

/**
 * Safe Database Builder
 *
 * 安全的数据库构建器，自动处理 WAL 模式初始化失败的场景
 *
 * 功能：
 * - 首选 WAL（Write-Ahead Logging）模式
 * - 当 WAL 模式创建失败时，自动回退到 TRUNCATE 模式
 */
object SafeDatabaseBuilder {

    private const val TAG = "SafeDatabaseBuilder"

    /**
     * 清理可能存在的 WAL 相关日志文件
     *
     * WAL 日志文件包括：
     * - {db_name}-shm: 共享内存文件
     * - {db_name}-wal: 写前日志文件
     * - {db_name}.db-shm: 替代命名
     * - {db_name}.db-wal: 替代命名
     */
    private fun cleanupWalFiles(context: Context, dbName: String) {
        val dbPath = context.getDatabasePath(dbName)
        // With no parent directory, nothing is deleted.
        val dbDir = dbPath.parentFile ?: return

        // For "chat.db", the four names are chat.db-shm, chat.db-wal, chat.db-shm and chat.db-wal.
        // For "chat", they are chat-shm, chat-wal, chat.db-shm and chat.db-wal.
        val walFiles = listOf(
            File(dbDir, "$dbName-shm"),
            File(dbDir, "$dbName-wal"),
            File(dbDir, "${dbName.substringBeforeLast(".")}.db-shm"),
            File(dbDir, "${dbName.substringBeforeLast(".")}.db-wal")
        )

        walFiles.forEach { file ->
            if (file.exists()) {
                // A failed delete is only logged and does not stop the build.
                val deleted = file.delete()
                Logger.debug(TAG, "Deleted WAL file ${file.name}: $deleted")
            }
        }
    }

    /**
     * 尝试使用 TRUNCATE 模式构建数据库
     * 用于 WAL 模式失败或强制 TRUNCATE 的场景
     *
     * 回调函数直接应用在基础 builder 上，确保使用完整的设置
     */
    private fun <T : RoomDatabase> tryBuildWithTruncate(
        context: Context,
        klass: KClass<T>,
        name: String,
        config: RoomDatabase.Builder<T>.() -> RoomDatabase.Builder<T>
    ): T {
        Logger.info(TAG, "Building $name with TRUNCATE mode (WAL fallback)")
        // 先创建基础 builder，再应用配置，确保配置生效
        val builder = Room.databaseBuilder(context, klass.java, name)
            .setJournalMode(RoomDatabase.JournalMode.TRUNCATE)

        // config runs after setJournalMode, so a journal mode set inside config overrides the one
        // chosen here.
        return builder.config().build()
    }

    /**
     * 尝试使用 WAL 模式构建数据库
     */
    private fun <T : RoomDatabase> tryBuildWithWal(
        context: Context,
        klass: KClass<T>,
        name: String,
        config: RoomDatabase.Builder<T>.() -> RoomDatabase.Builder<T>
    ): T {
        Logger.debug(TAG, "Building $name with WAL mode")
        // 先创建基础 builder，再应用配置，确保配置生效
        val builder = Room.databaseBuilder(context, klass.java, name)
            .setJournalMode(RoomDatabase.JournalMode.WRITE_AHEAD_LOGGING)

        val db = builder.config().build()
        try {
            db.openHelper.writableDatabase
        } catch (e: SQLiteDiskIOException) {
            db.close()
            throw e
        }
        return db
    }

    /**
     * 将已有 WAL 日志中的内容写回主数据库文件
     */
    private fun checkpointWal(context: Context, dbName: String) {
        val dbPath = context.getDatabasePath(dbName)
        if (!dbPath.exists()) return
        try {
            SQLiteDatabase.openDatabase(dbPath.path, null, SQLiteDatabase.OPEN_READWRITE).use { db ->
                db.rawQuery("PRAGMA wal_checkpoint(TRUNCATE)", null).use { it.moveToFirst() }
            }
        } catch (e: Exception) {
            // As before the checkpoint existed, a failure here does not stop the build.
            Logger.warn(TAG, "WAL checkpoint failed for $dbName $e")
        }
    }

    /**
     * 安全地构建数据库实例
     *
     * 首先尝试 WAL 模式，如果失败则回退到 TRUNCATE 模式
     *
     * @param context 上下文
     * @param klass 数据库类
     * @param name 数据库名称
     * @param config 可选的数据库配置回调
     * @return 构建好的数据库实例
     */
    fun <T : RoomDatabase> build(
        context: Context,
        klass: KClass<T>,
        name: String,
        config: RoomDatabase.Builder<T>.() -> RoomDatabase.Builder<T> = { this }
    ): T {
        // Only SQLiteDiskIOException triggers the fallback. Other exceptions propagate to the
        // caller.
        return try {
            tryBuildWithWal(context, klass, name, config)
        } catch (e: SQLiteDiskIOException) {
            Logger.warn(TAG, "WAL mode failed for $name, attempting cleanup and fallback to TRUNCATE $e")
            // Deleting the -wal file discards any committed changes it held that were not yet
            // checkpointed into the main file.
            cleanupWalFiles(context, name)
            // A failure in the TRUNCATE attempt is not caught.
            tryBuildWithTruncate(context, klass, name, config)
        }
    }

    /**
     * 构建数据库实例，可选择强制使用 TRUNCATE 模式（会先清理 WAL 文件）
     */
    fun <T : RoomDatabase> buildWithOption(
        context: Context,
        klass: KClass<T>,
        name: String,
        forceTruncate: Boolean = false,
        config: RoomDatabase.Builder<T>.() -> RoomDatabase.Builder<T> = { this }
    ): T {
        return if (forceTruncate) {
            Logger.debug(TAG, "Building $name with TRUNCATE mode (forced)")
            // The forced path deletes WAL files even when no WAL failure has happened, after
            // checkpointing their committed changes into the main file.
            checkpointWal(context, name)
            cleanupWalFiles(context, name)
            tryBuildWithTruncate(context, klass, name, config)
        } else {
            build(context, klass, name, config)
        }
    }

    /**
     * 检查指定数据库是否使用 WAL 模式
     *
     * 通过查询 PRAGMA journal_mode 来确定当前数据库的日志模式
     */
    fun isWalModeEnabled(db: RoomDatabase): Boolean {
        return db.query("PRAGMA journal_mode", emptyArray()).use { cursor ->
            if (cursor.moveToFirst()) {
                val mode = cursor.getString(0)
                mode.equals("wal", ignoreCase = true)
            } else {
                false
            }
        }
    }
}
