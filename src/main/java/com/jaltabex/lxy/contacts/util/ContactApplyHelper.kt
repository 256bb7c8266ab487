/*
 * Records friend requests in local content providers. addApplyRecord fetches the sender's profile
 * from the gateway and maps it with loadFrom into a ContactInfoItem. It stops if the cached
 * contact is already a non-stranger; otherwise it optionally writes a request row and then inserts
 * the converted entity at APPLY_RECORD_URI. addMultiApplyRecord needs no network: it builds one
 * request row per already-known item and writes them all in one bulk insert. The loadFrom
 * extensions copy API profile, photo-wall and feed-image fields onto the local contact beans,
 * replacing their lists on each call.
 */
package com.jaltabex.lxy.contacts.util

import android.content.ContentValues
import com.jaltabex.lxy.api.generate.all.api.webuic.user.ApiUserInfo
import com.jaltabex.lxy.api.user.GetUserInfo
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.contactrequest.AddFriendItemData
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.appManager
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.jvm.CurrentTime
import com.jaltabex.tk.kernel.jvm.Json
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.BulkInsertHelper
import unnamed.ContactCardActions
import unnamed.ContactAlertManager
import unnamed.ContactProviderUris
import unnamed.ContactRequestUris
import unnamed.ContactValuesConverter
import unnamed.ConversationIdFactory
import android.text.TextUtils
import com.jaltabex.lxy.api.generate.all.api.webuic.user.FeedsImage
import com.jaltabex.lxy.api.generate.all.api.webuic.user.PhotoWall
import com.jaltabex.lxy.contact.bean.ContactExtBean
import com.jaltabex.lxy.contact.bean.Mood
import org.json.JSONObject
import com.jaltabex.lxy.contact.bean.FeedsImage as ContactFeedsImage
import com.jaltabex.lxy.contact.bean.PhotoWall as ContactPhotoWall

object ContactApplyHelper {
    /**
     * A null fuid or fexid is sent as an empty string; recordRequestType is stored as the row's
     * request_type, and requestInfo as its request_info.
     */
    fun addApplyRecord(fuid: String?, fexid: String?, sourceType: Int, requestInfo:String?, insertApplyRecord:Boolean, recordRequestType:Int) {
        // Runs fire-and-forget on the IO dispatcher. The caller gets no result, and the catch
        // logs every failure, including network errors.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val gateway = appManager.network.gateway
                val api = GetUserInfo().apply {
                    model.fuid = fuid ?: ""
                    model.fexid = fexid ?: ""
                }
                val response = ioGet { gateway.request(api, ApiUserInfo.Response.Data::class) }

                val data = response.model

                var entity = ContactInfoItem().apply {
                    loadFrom( data);
                }

                // The uid from the fetched profile, not the fuid argument, keys this lookup, the
                // alert dismissal and the rows below.
                val contactMan =
                    Global.appManager.contact.getContactFromCache(entity.uid);
                if (contactMan != null) {
                    // 已是好友则不再记录申请
                    if (!contactMan.isStranger) {
                        return@launch;
                    }
                    // For a cached stranger the local remark and description are copied in,
                    // because loadFrom does not set them and they end up in user_info.
                    entity.remarkName = contactMan.remarkName;
                    entity.description = contactMan.description;
                }
                entity.sourceType = sourceType;
                // The alert is dismissed even when insertApplyRecord is false.
                ContactAlertManager.getInstance().dismissAlertForUid(entity.uid);

                if (insertApplyRecord) {
                    val contentValues = ContentValues();
                    contentValues.put("mid", ConversationIdFactory.generateMID());
                    contentValues.put("read_status", 1L);
                    contentValues.put("from_uid", entity.uid);
                    contentValues.put("from_nick_name", entity.getNameForNick());
                    contentValues.put("from_head_img_url", entity.iconURL);
                    contentValues.put("request_info", requestInfo);
                    contentValues.put("request_type", recordRequestType);
                    // read_status 1 and accept_status 2 are fixed for every new row, the same
                    // values addMultiApplyRecord writes.
                    contentValues.put("accept_status", 2L);
                    contentValues.put("source_type", entity.sourceType);
                    contentValues.put("expireTime", "");
                    contentValues.put("identify_code", entity.identifyCode);
                    // user_info keeps a JSON snapshot of the whole entity, including the copied
                    // remark and the source type.
                    contentValues.put("user_info", Json.stringify(entity));
                    // rid joins the account uid and the sender uid with an underscore, so account
                    // 100 and sender 200 give 100_200.
                    contentValues.put("rid", Global.appManager.account.accountUid +"_"+entity.uid);
                    contentValues.put("send_time", CurrentTime.millis.toString());
                    ContactCardActions.insertRecords(contentValues);
                }

                // This insert runs whether or not insertApplyRecord is set; only the
                // already-friend return skips it.
                Global.appShared.application.contentResolver.insert(
                    ContactProviderUris.APPLY_RECORD_URI,
                    ContactValuesConverter.convert(entity)
                );
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    fun addMultiApplyRecord(list: List<AddFriendItemData>, info:String=""){
        // An empty list returns before any coroutine is launched.
        if (list.isEmpty()) return;

        // Fire-and-forget on IO, with failures logged. All rows are written in one bulk insert,
        // so none are written if building a row throws.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val contentValuesArr = mutableListOf<ContentValues>()
                for(addFriendItemData in list){
                    val contentValues = ContentValues();
                    contentValues.put("mid", ConversationIdFactory.generateMID());
                    contentValues.put("read_status", 1L);
                    contentValues.put("from_uid", addFriendItemData.uid);
                    contentValues.put("from_nick_name", addFriendItemData.nickname);
                    contentValues.put("from_head_img_url", addFriendItemData.iconUrl);
                    contentValues.put("request_info", info);
                    // Unlike the single path, request_type is fixed at 99 here and request_info
                    // defaults to an empty string.
                    contentValues.put("request_type", 99);
                    contentValues.put("accept_status", 2L);
                    contentValues.put("source_type", addFriendItemData.sourceType);
                    contentValues.put("expireTime", "");
                    contentValues.put("identify_code", addFriendItemData.md5Phone);

                    // user_info is built only from the list item, so unlike addApplyRecord it
                    // carries no profile fetched from the server; a null uid or exid becomes an
                    // empty string in it.
                    val item = ContactInfoItem().apply {
                        uid = addFriendItemData.uid ?: ""
                        exid = addFriendItemData.exid ?: ""
                        nickName = addFriendItemData.nickname
                        iconURL = addFriendItemData.iconUrl
                        sourceType = addFriendItemData.sourceType
                        identifyCode = addFriendItemData.md5Phone
                        remarkName = addFriendItemData.remark
                    }
                    contentValues.put("user_info", Json.stringify(item));
                    contentValues.put("rid", Global.appManager.account.accountUid +"_"+addFriendItemData.uid);
                    contentValues.put("send_time", CurrentTime.millis.toString());
                    contentValuesArr.add(contentValues);
                }

                if (contentValuesArr.size == 0) return@launch

                BulkInsertHelper.bulkInsert(
                    "addMultiApply",
                    ContactRequestUris.CONTENT_URI,
                    contentValuesArr.toTypedArray(),
                    true
                )
            }catch (e: Throwable){
                e.printStackTrace()
            }
        }
    }
}

/**
 * Copies a user-info response onto this item. Lists are replaced with fresh ones on every call, so
 * entries from an earlier load are dropped. A null source list leaves an empty list rather than
 * null.
 */
fun ContactInfoItem.loadFrom(data: ApiUserInfo.Response.Data) {
    uid = data.uid
    exid = data.exid
    nickName = data.nickname
    iconURL = data.headIconUrl
    bigIconURL = data.headImgUrl
    signature = data.signature
    birthday = data.birthday
    hobby = data.hobby
    age = data.age
    gender = data.sex
    country = data.country
    province = data.province
    city = data.city
    email = data.email
    identifyCode = data.md5Phone
    // If the ext JSON fails to parse, the mood and counters are skipped, but the fields after this
    // block are still set.
    try {
        // An empty ext starts from an empty JSON object, and initedTime is added before parsing,
        // so ext {"a":1} is parsed as {"a":1,"initedTime":<data.initedTime>}.
        ext = Json.parse(
            (if (TextUtils.isEmpty(data.ext)) JSONObject()
            else JSONObject(data.ext)).run {
                put("initedTime", data.initedTime)
                this
            }.toString(),
            ContactExtBean::class.java
        )
        //拼接mood字段
        data.mood?.let {
            // These use ext?., so a parse that yields null leaves the mood and counters unset.
            ext?.mood = Mood().apply {
                id = it.moodId
                content = it.content
                emojiCode = it.emojiCode
                expireTs = it.expireTimeStamp
            }
        }
        ext?.likeTotalCount = data.likeTotalCount
        ext?.visitedCount = data.visitedCount
        ext?.unReadVisitedCount = data.unReadVisitedCount
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
    }
    account = data.account
    // accountType is -1 only when state equals 1, and 0 otherwise.
    accountType = if ("1".toInt() == data.state) -1 else 0

    riskLevel = data.riskLevel
    photoWallList = arrayListOf()
    data.photoWallList?.forEach {
        photoWallList?.add(ContactPhotoWall().also { item ->
            item.loadFrom(it)
        })
    }
    feedsImageList = arrayListOf()
    data.feedsImageList?.forEach {
        feedsImageList?.add(ContactFeedsImage().also { item ->
            item.loadFrom(it)
        })
    }
    userTagList = arrayListOf()

    // Only tag names are kept; a null tag list leaves userTagList empty.
    data.userTagList?.map {
        it.name
    }?.also {
        userTagList?.addAll(it)
    }
}

/**
 * Copies eight photo-wall fields one to one.
 */
fun ContactPhotoWall.loadFrom(value: PhotoWall) {
    photoName = value.photoName
    photoUrl = value.photoUrl
    configId = value.configId
    sizeType = value.sizeType
    fileType = value.fileType
    customize = value.customize
    riskStatus = value.riskStatus
    createTime = value.createTime
}

/**
 * Only fileType and thumbUrl are carried over to the local feed image.
 */
fun ContactFeedsImage.loadFrom(value: FeedsImage) {
    fileType = value.fileType
    thumbUrl = value.thumbUrl
}
