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

object ContactApplyHelper {
    fun addApplyRecord(fuid: String?, fexid: String?, sourceType: Int, requestInfo:String?, insertApplyRecord:Boolean, recordRequestType:Int) {
        // Runs fire-and-forget on the IO dispatcher. The caller gets no result, and the empty
        // catch swallows every failure, including network errors.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val gateway = appManager.network.gateway
                val api = GetUserInfo().apply {
                    // Null ids are sent as empty strings.
                    model.fuid = fuid ?: ""
                    model.fexid = fexid ?: ""
                }
                val response = ioGet { gateway.request(api, ApiUserInfo.Response.Data::class) }

                val data = response.model

                var entity = ContactInfoItem().apply {
                    loadFrom( data);
                }

                val contactMan =
                    Global.appManager.contact.getContactFromCache(entity.uid);
                // Only strangers and contacts missing from the cache get an apply record. A cached
                // stranger keeps its local remark name and description.
                if (contactMan != null) {
                    // 已是好友则不再记录申请
                    if (!contactMan.isStranger) {
                        // Returning here skips the alert dismissal and both inserts.
                        return@launch;
                    }
                    entity.remarkName = contactMan.remarkName;
                    entity.description = contactMan.description;
                }
                entity.sourceType = sourceType;
                ContactAlertManager.getInstance().dismissAlertForUid(entity.uid);

                // This flag only controls the request record. The apply-record insert below always
                // runs once the user info loads.
                if (insertApplyRecord) {
                    val contentValues = ContentValues();
                    contentValues.put("mid", ConversationIdFactory.generateMID());
                    contentValues.put("read_status", 1L);
                    contentValues.put("from_uid", entity.uid);
                    contentValues.put("from_nick_name", entity.getNameForNick());
                    contentValues.put("from_head_img_url", entity.iconURL);
                    contentValues.put("request_info", requestInfo);
                    contentValues.put("request_type", recordRequestType);
                    contentValues.put("accept_status", 2L);
                    contentValues.put("source_type", entity.sourceType);
                    contentValues.put("expireTime", "");
                    contentValues.put("identify_code", entity.identifyCode);
                    contentValues.put("user_info", Json.stringify(entity));
                    // rid joins the account uid and the applicant uid, for example "100_200".
                    contentValues.put("rid", Global.appManager.account.accountUid +"_"+entity.uid);
                    // The send time is stored as a millisecond string, not a number.
                    contentValues.put("send_time", CurrentTime.getMillis().toString());
                    ContactCardActions.insertRecords(contentValues);
                }

                Global.appShared.application.contentResolver.insert(
                    ContactProviderUris.APPLY_RECORD_URI,
                    ContactValuesConverter.convert(entity)
                );
            } catch (e: Throwable) {
            }
        }
    }

    /**
     * An empty list returns before any coroutine is launched.
     */
    fun addMultiApplyRecord(list: List<AddFriendItemData>, info:String=""){
        if (list.isEmpty()) return;

        // Fire-and-forget on IO, with failures swallowed. All rows are written in one bulk insert,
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
                    // Batch requests always use request type 99.
                    contentValues.put("request_type", 99);
                    contentValues.put("accept_status", 2L);
                    contentValues.put("source_type", addFriendItemData.sourceType);
                    contentValues.put("expireTime", "");
                    contentValues.put("identify_code", addFriendItemData.md5Phone);

                    val item = ContactInfoItem().apply {
                        // Null uid or exid become empty strings in the stored user_info JSON.
                        uidKt = addFriendItemData.uid ?: ""
                        exidKt = addFriendItemData.exid ?: ""
                        nickName = addFriendItemData.nickname
                        iconURL = addFriendItemData.iconUrl
                        sourceType = addFriendItemData.sourceType
                        identifyCode = addFriendItemData.md5Phone
                        remarkName = addFriendItemData.remark
                    }
                    contentValues.put("user_info", Json.stringify(item));
                    contentValues.put("rid", Global.appManager.account.accountUid +"_"+addFriendItemData.uid);
                    contentValues.put("send_time", CurrentTime.getMillis().toString());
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
            }
        }
    }
}
