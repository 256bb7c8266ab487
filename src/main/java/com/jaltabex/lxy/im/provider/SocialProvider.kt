package com.jaltabex.lxy.im.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.net.Uri
import com.jaltabex.lxy.core.Global
import unnamed.DownloadTableContract
import unnamed.SyncKeyTable

/**
 * The app's social data (authority com.valnora.mobile.social.provider): one table per first path
 * segment of the uri ("content://<authority>/tb_messages"). The tables and their columns are the
 * ones the app reads and writes: chat messages (tb_messages, and tb_temp_messages for stranger
 * sessions), conversations (tb_threads), contacts, contact requests, sync keys, downloads, ... A
 * value written under a column a table does not have yet adds that column, so rows written by newer
 * callers are kept. The schemas below declare every column the app's readers and writers name:
 * a cursor that already ran SELECT * on the connection keeps its column list, so a column added
 * later would read as null there.
 *
 * Saving a chat message keeps its conversation row up to date: the thread of the message's
 * contact_relate is created when missing and gets the latest message, its time, type, status and
 * mid; received unread messages (type 1, read 0) are counted into thread_unread_count, which is
 * counted again whenever messages are marked read or deleted.
 */
class SocialProvider : ContentProvider() {

    private lateinit var helper: Helper

    override fun onCreate(): Boolean {
        helper = Helper(context!!)
        return true
    }

    override fun getType(uri: Uri): String = "vnd.android.cursor.dir/" + table(uri)

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        val table = table(uri)
        val cursor = helper.readableDatabase.query(table, projection, selection, selectionArgs, null, null, sortOrder)
        cursor.setNotificationUri(context!!.contentResolver, uri)
        return cursor
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        val table = table(uri)
        val db = helper.writableDatabase
        val row = values ?: ContentValues()
        ensureColumns(db, table, row)
        val id = if (table == SYNC_KEY || table == THREADS || table == CONTACTS) {
            db.insertWithOnConflict(table, null, row, SQLiteDatabase.CONFLICT_REPLACE)
        } else {
            db.insert(table, null, row)
        }
        if (id < 0) return null
        if (table in MESSAGE_TABLES) {
            onMessageSaved(db, table, row)
            notify(THREADS)
        }
        notify(table)
        return Uri.withAppendedPath(uri, id.toString())
    }

    override fun bulkInsert(uri: Uri, values: Array<out ContentValues>): Int {
        val db = helper.writableDatabase
        var count = 0
        db.beginTransaction()
        try {
            for (v in values) {
                if (insertQuietly(db, table(uri), v)) count++
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        val table = table(uri)
        if (table in MESSAGE_TABLES) notify(THREADS)
        notify(table)
        return count
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        val table = table(uri)
        val db = helper.writableDatabase
        val row = values ?: return 0
        ensureColumns(db, table, row)
        val count = db.update(table, row, selection, selectionArgs)
        if (count > 0) {
            if (table in MESSAGE_TABLES) {
                recountUnread(db)
                notify(THREADS)
            }
            notify(table)
        }
        return count
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        val table = table(uri)
        val db = helper.writableDatabase
        val count = db.delete(table, selection, selectionArgs)
        if (count > 0) {
            if (table in MESSAGE_TABLES) {
                recountUnread(db)
                notify(THREADS)
            }
            notify(table)
        }
        return count
    }

    private fun insertQuietly(db: SQLiteDatabase, table: String, values: ContentValues): Boolean {
        ensureColumns(db, table, values)
        val id = db.insert(table, null, values)
        if (id >= 0 && table in MESSAGE_TABLES) onMessageSaved(db, table, values)
        return id >= 0
    }

    /** Creates or refreshes the conversation row of a message just saved. */
    private fun onMessageSaved(db: SQLiteDatabase, table: String, message: ContentValues) {
        val relate = message.getAsString("contact_relate") ?: return
        if (relate.isEmpty()) return
        val thread = ContentValues()
        thread.put("latest_message", message.getAsString("text") ?: message.getAsString("message"))
        thread.put("latest_message_type", message.getAsInteger("msg_type") ?: 0)
        thread.put("latest_message_mid", message.getAsString("packet_id"))
        thread.put("latest_message_status", message.getAsInteger("status") ?: 0)
        thread.put("latest_message_time_stamp", message.getAsLong("date") ?: System.currentTimeMillis())
        thread.put("thread_active", 1)
        message.getAsInteger("biz_type")?.let { thread.put("thread_biz_type", it) }
        val updated = db.update(THREADS, thread, "contact_relate=?", arrayOf(relate))
        if (updated == 0) {
            thread.put("contact_relate", relate)
            thread.put("thread_chat_type", chatTypeOf(relate))
            thread.put("thread_contact_ready", 1)
            thread.put("thread_blacklist", 0)
            db.query(CONTACTS, arrayOf("nick_name", "head_img_url"), "uid=?", arrayOf(relate), null, null, null).use {
                if (it.moveToFirst()) {
                    thread.put("latest_threads_title", it.getString(0))
                    thread.put("thread_icon_url", it.getString(1))
                }
            }
            db.insert(THREADS, null, thread)
        }
        if (table in MESSAGE_TABLES) recountUnread(db, relate)
    }

    private fun chatTypeOf(relate: String): Int =
        runCatching { Global.appManager.domain.getChatTypeFromUId(relate) }.getOrDefault(0)

    /** Counts the received unread messages into the threads (one thread when relate is given). */
    private fun recountUnread(db: SQLiteDatabase, relate: String? = null) {
        val count = "(SELECT COUNT(*) FROM $MESSAGES m WHERE m.contact_relate = $THREADS.contact_relate AND m.type = 1 AND m.read = 0)" +
            " + (SELECT COUNT(*) FROM $TEMP_MESSAGES t WHERE t.contact_relate = $THREADS.contact_relate AND t.type = 1 AND t.read = 0)"
        if (relate == null) {
            db.execSQL("UPDATE $THREADS SET thread_unread_count = $count")
        } else {
            db.execSQL("UPDATE $THREADS SET thread_unread_count = $count WHERE contact_relate = ?", arrayOf(relate))
        }
    }

    /** Adds the columns of values that table does not have yet. */
    private fun ensureColumns(db: SQLiteDatabase, table: String, values: ContentValues) {
        val known = helper.columns(db, table)
        for (key in values.keySet()) {
            if (key !in known && key.matches(COLUMN_NAME)) {
                db.execSQL("ALTER TABLE $table ADD COLUMN $key")
                known.add(key)
            }
        }
    }

    private fun notify(table: String) {
        context?.contentResolver?.notifyChange(Uri.parse("content://$AUTHORITY/$table"), null)
    }

    private fun table(uri: Uri): String {
        val name = uri.pathSegments.firstOrNull()
        require(name != null && name.matches(COLUMN_NAME)) { "Unknown uri $uri" }
        helper.ensureTable(helper.writableDatabase, name)
        return name
    }

    class Helper(context: Context) : SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {

        private val columnCache = HashMap<String, MutableSet<String>>()

        override fun onCreate(db: SQLiteDatabase) {
            for (sql in CREATE) db.execSQL(sql)
            db.execSQL(SyncKeyTable.createTableSql())
            db.execSQL(DownloadTableContract.getCreateTableSql())
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            onCreate(db)
        }

        /** Creates a table the app names but that has no schema here, with only its row id. */
        @Synchronized
        fun ensureTable(db: SQLiteDatabase, table: String) {
            if (columnCache.containsKey(table)) return
            db.execSQL("CREATE TABLE IF NOT EXISTS $table (_id INTEGER PRIMARY KEY AUTOINCREMENT)")
            columns(db, table)
        }

        @Synchronized
        fun columns(db: SQLiteDatabase, table: String): MutableSet<String> =
            columnCache.getOrPut(table) {
                val set = HashSet<String>()
                db.rawQuery("PRAGMA table_info($table)", null).use {
                    val nameIndex = it.getColumnIndex("name")
                    while (it.moveToNext()) set.add(it.getString(nameIndex))
                }
                set
            }
    }

    companion object {
        const val AUTHORITY = "com.valnora.mobile.social.provider"
        private const val DB_NAME = "social.db"
        private const val DB_VERSION = 1

        private const val MESSAGES = "tb_messages"
        private const val TEMP_MESSAGES = "tb_temp_messages"
        private const val THREADS = "tb_threads"
        private const val CONTACTS = "tb_contacts"
        private const val SYNC_KEY = "tb_synckey"
        private val MESSAGE_TABLES = setOf(MESSAGES, TEMP_MESSAGES)
        private val COLUMN_NAME = Regex("[A-Za-z_][A-Za-z0-9_]*")

        private fun messageTable(name: String) = "CREATE TABLE IF NOT EXISTS $name (" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT, packet_id TEXT, contact_relate TEXT, src TEXT, dest TEXT, " +
            "date INTEGER DEFAULT 0, msg_type INTEGER DEFAULT 0, text TEXT, message TEXT, status INTEGER DEFAULT 0, " +
            "send_flag INTEGER DEFAULT 0, type INTEGER DEFAULT 0, read INTEGER DEFAULT 0, msg_extend TEXT, " +
            "biz_type INTEGER DEFAULT 0, attach_status INTEGER DEFAULT 0, data1 TEXT, data2 TEXT, data3 TEXT, " +
            "data4 TEXT, data5 TEXT, data6 TEXT, data7 TEXT, data8 TEXT, data9 TEXT, data10 TEXT)"

        private val CREATE = listOf(
            messageTable(MESSAGES),
            messageTable(TEMP_MESSAGES),
            "CREATE INDEX IF NOT EXISTS idx_messages_relate ON $MESSAGES (contact_relate, date)",
            "CREATE INDEX IF NOT EXISTS idx_messages_mid ON $MESSAGES (packet_id)",
            "CREATE INDEX IF NOT EXISTS idx_temp_messages_relate ON $TEMP_MESSAGES (contact_relate, date)",
            "CREATE TABLE IF NOT EXISTS $THREADS (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_relate TEXT UNIQUE, thread_chat_type INTEGER DEFAULT 0, " +
                "thread_biz_type INTEGER DEFAULT 0, thread_biz_extension TEXT, thread_session_config INTEGER DEFAULT 0, " +
                "latest_threads_title TEXT, thread_icon_url TEXT, latest_message TEXT, latest_message_type INTEGER DEFAULT 0, " +
                "latest_message_mid TEXT, latest_message_status INTEGER DEFAULT 0, latest_message_time_stamp INTEGER DEFAULT 0, " +
                "thread_draft TEXT, thread_draft_time INTEGER DEFAULT 0, thread_unread_count INTEGER DEFAULT 0, " +
                "thread_read INTEGER DEFAULT 0, thread_no_disturb INTEGER DEFAULT 0, thread_remind INTEGER DEFAULT 0, " +
                "thread_unread_gift INTEGER DEFAULT 0, thread_priority INTEGER DEFAULT 0, pin_gift_message INTEGER DEFAULT 0, " +
                "is_super_greetings INTEGER DEFAULT 0, thread_active INTEGER DEFAULT 1, thread_contact_ready INTEGER DEFAULT 1, " +
                "thread_blacklist INTEGER DEFAULT 0)",
            "CREATE TABLE IF NOT EXISTS $CONTACTS (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT UNIQUE, exid TEXT, nick_name TEXT, remark_name TEXT, " +
                "head_img_url TEXT, big_head_img_url TEXT, account_type INTEGER DEFAULT 0, country TEXT, province TEXT, " +
                "city TEXT, gender INTEGER DEFAULT 0, age TEXT, signature TEXT, source_type INTEGER DEFAULT 0, " +
                "friend_type INTEGER DEFAULT 0, contact_ext TEXT, account TEXT, mobile TEXT, email TEXT, identify_code TEXT, " +
                "birthday TEXT, hobby TEXT, description TEXT, introduction TEXT, request_type INTEGER, biz_type INTEGER, " +
                "mute_status INTEGER, session_config INTEGER, support_config INTEGER, first_pinyin TEXT, all_pinyin TEXT, " +
                "remark_first_pinyin TEXT, remark_all_pinyin TEXT, data1 TEXT, data2 TEXT, data3 TEXT, data4 TEXT, " +
                "data5 TEXT, data6 TEXT, data7 TEXT, data8 TEXT, data9 TEXT, data10 TEXT)",
            "CREATE TABLE IF NOT EXISTS tb_contact_request (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, rid TEXT, mid TEXT, from_uid TEXT, exid TEXT, from_nick_name TEXT, " +
                "from_head_img_url TEXT, from_signature TEXT, signature TEXT, gender INTEGER DEFAULT 0, identify_code TEXT, " +
                "request_info TEXT, request_type INTEGER DEFAULT 0, source_type INTEGER DEFAULT 0, sub_type INTEGER DEFAULT 0, " +
                "accept_status INTEGER DEFAULT 0, read_status INTEGER DEFAULT 0, operate_time INTEGER DEFAULT 0, " +
                "delete_time TEXT, send_time INTEGER DEFAULT 0, tag TEXT, user_info TEXT, contact_ext TEXT, " +
                "recommendText TEXT, expireTime TEXT, applyTime INTEGER, applyFriendTime TEXT, applyExpireSec INTEGER, " +
                "readTime INTEGER, insert_date TEXT)",
        )
    }
}
