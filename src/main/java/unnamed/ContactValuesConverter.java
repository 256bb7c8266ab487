package unnamed;

import android.content.ContentValues;

import com.google.gson.Gson;
import com.jaltabex.lxy.contact.bean.ContactInfoItem;

/**
 * A contact as a row of the contact table (the columns {@link ContactCache} reads back).
 */
public final class ContactValuesConverter {

    private static final Gson GSON = new Gson();

    private ContactValuesConverter() {
    }

    public static ContentValues convert(ContactInfoItem item) {
        ContentValues values = new ContentValues();
        values.put("uid", item.getUid());
        values.put("exid", item.getExid());
        values.put("account", item.getAccount());
        values.put("mobile", item.getMobile());
        values.put("email", item.getEmail());
        values.put("identify_code", item.getIdentifyCode());
        values.put("gender", item.getGender());
        values.put("nick_name", item.getNickName());
        values.put("head_img_url", item.getIconURL());
        values.put("big_head_img_url", item.getBigIconURL());
        values.put("birthday", item.getBirthday());
        values.put("hobby", item.getHobby());
        values.put("age", String.valueOf(item.getAge()));
        values.put("signature", item.getSignature());
        values.put("remark_name", item.getRemarkName());
        values.put("description", item.getDescription());
        values.put("country", item.getCountry());
        values.put("province", item.getProvince());
        values.put("city", item.getCity());
        values.put("source_type", item.getSourceType());
        values.put("friend_type", item.getFriendType());
        values.put("request_type", item.getRequestType());
        values.put("data6", item.getRiskLevel());
        values.put("biz_type", item.getBizType());
        values.put("session_config", item.getSessionConfig());
        values.put("account_type", item.getAccountType());
        values.put("support_config", item.getSupportConfig());
        values.put("data5", item.getExt() == null ? "" : GSON.toJson(item.getExt()));
        values.put("data3", GSON.toJson(item.getPhotoWallList()));
        return values;
    }
}
