/*
 * Loads a chat's media messages from a content provider and publishes them as a flat list of grid
 * rows. loadPhotos builds a selection from the chat type and queries on the IO dispatcher. It maps
 * each cursor row to a MediaItem, then groups the items under labels made by createDateString.
 * Each group becomes one header row followed by its item rows, and a footer row ends any non-empty
 * list; observers read the result through getLivePhotos.
 */
package com.jaltabex.lxy.imkit.groupchat.photo

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.chat.bean.ChatItem
import com.jaltabex.lxy.imkit.R
import com.jaltabex.lxy.mediapick.MediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Calendar
import unnamed.ChatItemIdResolver
import unnamed.ChatQuerySuffix
import unnamed.ChatUriBuilder
import unnamed.MediaMessageTable

class ChatPhotoVM : ViewModel() {

    /**
     * These are positions in the projection built by loadPhotos, not column names, so any
     * reordering of that array must be mirrored here; index 0 (_id) is never read from the cursor.
     */
    private val MSG_COLUMN_INDEX_PACKAGE_ID = 1
    private val MSG_COLUMN_INDEX_DATE = 2
    private val MSG_COLUMN_INDEX_LOCAL_PATH = 3
    private val MSG_COLUMN_INDEX_THUMBNAIL_URL = 4
    private val MSG_COLUMN_INDEX_LARGE_THUMBNAIL_URL = 5
    private val MSG_COLUMN_INDEX_EXTENDED_DATA = 6
    private val MSG_COLUMN_INDEX_MIME_TYPE = 7
    private val MSG_COLUMN_INDEX_MEDIA_PLAY_LENGTH = 8
    private val MSG_COLUMN_INDEX_MEDIA_SIZE = 9
    private val MSG_COLUMN_INDEX_MEDIA_TEXT = 10
    private val MSG_COLUMN_INDEX_MEDIA_EXTYPE = 11
    private val MSG_COLUMN_INDEX_LOCAL_DICT = 12

    /**
     * Written only by postValue from the background coroutine; livePhotos exposes it read-only.
     */
    private val liveList: MutableLiveData<List<PhotoGridItem>> = MutableLiveData()
    private val livePhotos: LiveData<List<PhotoGridItem>> = liveList

    fun getLivePhotos(): LiveData<List<PhotoGridItem>> {
        return livePhotos
    }

    /**
     * Returns the current-week string when year and week-of-year match now, else the current-month
     * string when year and month match, else "year/month". The week test runs first, so an item
     * from this week never gets the month label; Calendar.MONTH is zero-based, so month index 2
     * prints as 3.
     */
    private fun createDateString(time: Long, context: Context): String {
        val now: Calendar = Calendar.getInstance()
        val target: Calendar = Calendar.getInstance().apply {
            timeInMillis = time
        }

        return when {
            now.get(Calendar.YEAR) == target.get(Calendar.YEAR) &&
                now.get(Calendar.WEEK_OF_YEAR) == target.get(Calendar.WEEK_OF_YEAR) -> context.getString(
                R.string.current_week,
            )

            now.get(Calendar.YEAR) == target.get(Calendar.YEAR) &&
                now.get(Calendar.MONTH) == target.get(Calendar.MONTH) -> context.getString(
                R.string.current_month,
            )

            else -> String.format(
                "%d/%d",
                target.get(Calendar.YEAR),
                target.get(Calendar.MONTH) + 1,
            )
        }
    }

    fun loadPhotos(chatItem: ChatItem, context: Context) {
        val projection = arrayOf(
            "_id",
            "packet_id",
            "date",
            "data1",
            "data2",
            "data3",
            "data4",
            "msg_type",
            "data6",
            "data10",
            "message",
            "data5",
            "attach_status",
        )

        val selectionClause: String
        val selectionArgs: Array<String>

        // Chat type 0 matches contact_relate against one resolved id. Type 1 lets ChatQuerySuffix
        // supply the text after contact_relate, and its single argument is the group id plus the
        // suffix for the same flag; both keep only msg_type 2 or 4.
        if (chatItem.chatType == 0) {
            selectionClause = "contact_relate=? and (msg_type=2 or msg_type=4)"
            selectionArgs = arrayOf<String>(ChatItemIdResolver.resolve(chatItem, false))
        } else if (chatItem.chatType == 1) {
            val groupSuffixEnabled: Boolean = ChatQuerySuffix.isGroupSuffixEnabled()
            val relate: String = ChatQuerySuffix.relateClause(groupSuffixEnabled)
            selectionClause = "contact_relate$relate and (msg_type=2 or msg_type=4)"
            selectionArgs = arrayOf<String>(
                ChatItemIdResolver.resolveGroupId(chatItem) + ChatQuerySuffix.argSuffix(groupSuffixEnabled)
            )
        } else {
            // Any other chat type sends an empty selection with no arguments.
            selectionClause = ""
            selectionArgs = arrayOf<String>()
        }

        // The query and parsing run on the IO dispatcher and are cancelled along with
        // viewModelScope.
        viewModelScope.launch(Dispatchers.IO) {
            val cursor = context.contentResolver.query(
                ChatUriBuilder.buildUri(MediaMessageTable::class.java, chatItem),
                projection,
                selectionClause,
                selectionArgs,
                "_id ASC",
            )

            val mediaItemList: MutableList<MediaItem> = java.util.ArrayList()
            // parse cursor
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        val mediaItem = MediaItem()
                        mediaItem.mid = cursor.getString(MSG_COLUMN_INDEX_PACKAGE_ID)
                        // Stored in seconds; the grouping loop converts it back to milliseconds.
                        mediaItem.modifyTime =
                            cursor.getLong(MSG_COLUMN_INDEX_DATE) / 1000
                        mediaItem.localPath = cursor.getString(MSG_COLUMN_INDEX_LOCAL_PATH)
                        mediaItem.thumbnailPath = cursor.getString(MSG_COLUMN_INDEX_THUMBNAIL_URL)
                        mediaItem.fileFullPath =
                            cursor.getString(MSG_COLUMN_INDEX_LARGE_THUMBNAIL_URL)
                        mediaItem.extension = cursor.getString(MSG_COLUMN_INDEX_EXTENDED_DATA)
                        mediaItem.mimeType = cursor.getInt(MSG_COLUMN_INDEX_MIME_TYPE)
                        mediaItem.text = cursor.getString(MSG_COLUMN_INDEX_MEDIA_TEXT)
                        // For mimeType 4 the column at index 11 becomes fileMD5, and size and play
                        // length are filled; otherwise it goes into extype and those fields keep
                        // their defaults.
                        if (mediaItem.mimeType == 4) {
                            mediaItem.fileSize = cursor.getLong(MSG_COLUMN_INDEX_MEDIA_SIZE)
                            mediaItem.playLength =
                                cursor.getLong(MSG_COLUMN_INDEX_MEDIA_PLAY_LENGTH)
                            mediaItem.fileMD5 = cursor.getString(MSG_COLUMN_INDEX_MEDIA_EXTYPE)
                        } else {
                            mediaItem.extype = cursor.getString(MSG_COLUMN_INDEX_MEDIA_EXTYPE)
                        }

                        mediaItem.isFileExpired =
                            cursor.getInt(MSG_COLUMN_INDEX_LOCAL_DICT) == 5
                        // add one by one, for desc order
                        mediaItemList.add(0, mediaItem)
                    }
                }

                // A null cursor or zero rows leaves the list empty, so an empty list with no
                // footer is posted.
                cursor.close()
            }

            val newData: MutableList<PhotoGridItem> = mutableListOf()
            // group by date
            val groupData: MutableMap<String, MutableList<MediaItem>> = mutableMapOf()
            for (mediaItem in mediaItemList) {
                var millis = mediaItem.modifyTime
                // Values below Int.MAX_VALUE are taken as seconds and scaled up, e.g. 2,000
                // becomes 2,000,000 ms; larger values pass through unchanged.
                if (millis < Int.MAX_VALUE) {
                    millis = millis * 1000
                }

                val textTime = createDateString(millis, context)

                // mutableMapOf keeps insertion order, so groups follow the order of their first
                // item in the descending list.
                if (!groupData.contains(textTime)) {
                    groupData[textTime] = kotlin.collections.mutableListOf()
                }

                groupData[textTime]?.add(mediaItem)
            }

            for (item in groupData) {
                newData.add(PhotoGridItem(title = item.key))
                for (mediaItem in item.value) {
                    newData.add(PhotoGridItem(item.key, mediaItem))
                }
            }

            // 尾部占位
            if (!newData.isEmpty()) {
                // Both fields are null, which PhotoGridItem reports as isFooter.
                newData.add(PhotoGridItem())
            }
            // postValue is needed because this runs off the main thread.
            liveList.postValue(newData)
        }
    }
}
