package unnamed;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltabex.lxy.contact.bean.ContactExtBean;
import com.jaltabex.lxy.contact.bean.ContactInfoItem;
import com.jaltabex.lxy.contact.bean.PhotoWall;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.eventbus.ContactChangedEvent;
import com.jaltabex.lxy.eventbus.EventBusHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * In-memory copy of the contact table (tb_contacts), keyed by uid and by exid. It is loaded on
 * onCreate and loaded again, on its own thread, whenever the table changes; a load that finds other
 * friends or remarks than the last one ends with a ContactChangedEvent. Friends are the rows whose
 * friend type is 0.
 */
public class ContactCache {

    private static final String TAG = "ContactCache";

    private final Object lock = new Object();
    private volatile Map<String, ContactInfoItem> byUid = new HashMap<>();
    private Map<String, String> uidByExid = new HashMap<>();
    /** The friends' uids with their remarks, as the last load found them. */
    private Set<String> friendList = new HashSet<>();
    private final Gson gson = new Gson();
    private final ExecutorService loader = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "ContactCache");
        t.setDaemon(true);
        return t;
    });
    private boolean observing;

    public void onCreate() {
        if (!observing) {
            observing = true;
            try {
                resolver().registerContentObserver(ContactProviderUris.CONTENT_URI, true,
                        new ContentObserver(new Handler(Looper.getMainLooper())) {
                            @Override
                            public void onChange(boolean selfChange) {
                                reloadAsync();
                            }
                        });
            } catch (Throwable t) {
                LogUtil.debug(TAG, "observer not registered: " + t);
            }
        }
        reloadAsync();
    }

    private static ContentResolver resolver() {
        return Global.getAppShared().getApplication().getContentResolver();
    }

    private void reloadAsync() {
        loader.execute(this::reload);
    }

    /** Reads the whole table and swaps the maps in one step. */
    public void reload() {
        Map<String, ContactInfoItem> uids = new HashMap<>();
        Map<String, String> exids = new HashMap<>();
        try (Cursor c = resolver().query(ContactProviderUris.CONTENT_URI, null, null, null, null)) {
            if (c != null) {
                while (c.moveToNext()) {
                    ContactInfoItem item = fromCursor(c);
                    if (TextUtils.isEmpty(item.getUid())) {
                        continue;
                    }
                    uids.put(item.getUid(), item);
                    if (!TextUtils.isEmpty(item.getExid())) {
                        exids.put(item.getExid(), item.getUid());
                    }
                }
            }
        } catch (Throwable t) {
            LogUtil.logErrorMessage(TAG, "load failed", t, 0);
            return;
        }
        synchronized (lock) {
            byUid = uids;
            uidByExid = exids;
        }
        Set<String> friends = new HashSet<>();
        for (ContactInfoItem item : uids.values()) {
            if (item.getFriendType() == 0 && !isSelf(item)) {
                friends.add(item.getUid() + "|" + item.getRemarkName());
            }
        }
        if (!friends.equals(friendList)) {
            friendList = friends;
            EventBusHelper.getInstance().post(new ContactChangedEvent());
        }
    }

    // ---- lookups ------------------------------------------------------------------------------

    public ContactInfoItem getContact(String uid) {
        if (uid == null) {
            return null;
        }
        synchronized (lock) {
            return byUid.get(uid);
        }
    }

    /** The same lookup without taking the lock; the map is replaced, never changed in place. */
    public ContactInfoItem getContactWithoutSync(String uid) {
        if (uid == null) {
            return null;
        }
        return byUid.get(uid);
    }

    public String getUidByExid(String exid) {
        if (exid == null) {
            return null;
        }
        synchronized (lock) {
            return uidByExid.get(exid);
        }
    }

    public boolean isFriend(String uid) {
        ContactInfoItem item = getContact(uid);
        return item != null && item.getFriendType() == 0;
    }

    private List<ContactInfoItem> snapshot() {
        synchronized (lock) {
            return new ArrayList<>(byUid.values());
        }
    }

    private static boolean isSelf(ContactInfoItem item) {
        String self = Global.getAppManager().getAccount().getAccountUid();
        return self != null && self.equals(item.getUid());
    }

    /** Friends, not counting this account itself. */
    public int getContactCount() {
        int count = 0;
        for (ContactInfoItem item : snapshot()) {
            if (item.getFriendType() == 0 && !isSelf(item)) {
                count++;
            }
        }
        return count;
    }

    public ArrayList<ContactInfoItem> getBlackList() {
        ArrayList<ContactInfoItem> list = new ArrayList<>();
        for (ContactInfoItem item : snapshot()) {
            if (SessionConfigChecker.isBlackList(item.getSessionConfig())) {
                list.add(item);
            }
        }
        sort(list);
        return list;
    }

    /** Friends to list on the contacts page: not blacklisted, not this account, by index pinyin. */
    public CopyOnWriteArrayList<ContactInfoItem> getContactListForDisplay() {
        ArrayList<ContactInfoItem> list = new ArrayList<>();
        for (ContactInfoItem item : snapshot()) {
            if (item.getFriendType() == 0 && !isSelf(item)
                    && !SessionConfigChecker.isBlackList(item.getSessionConfig())) {
                list.add(item);
            }
        }
        sort(list);
        return new CopyOnWriteArrayList<>(list);
    }

    /**
     * The display list without service accounts and without filter; AI contacts only when showAi.
     */
    public CopyOnWriteArrayList<ContactInfoItem> getFilterContactListWithOutServiceAccount(ContactInfoItem filter, boolean showAi) {
        CopyOnWriteArrayList<ContactInfoItem> result = new CopyOnWriteArrayList<>();
        for (ContactInfoItem item : getContactListForDisplay()) {
            if (ServiceAccountChecker.isServiceAccount(item)) {
                continue;
            }
            if (filter != null && filter.getUid().equals(item.getUid())) {
                continue;
            }
            if (!showAi && item.isAi()) {
                continue;
            }
            result.add(item);
        }
        return result;
    }

    private static void sort(List<ContactInfoItem> list) {
        Collections.sort(list, (a, b) -> a.getIndexPinyin(true).compareTo(b.getIndexPinyin(true)));
    }

    // ---- rows ---------------------------------------------------------------------------------

    private ContactInfoItem fromCursor(Cursor c) {
        ContactInfoItem item = new ContactInfoItem();
        item.setUid(str(c, "uid", ""));
        item.setExid(str(c, "exid", ""));
        item.setAccount(str(c, "account", null));
        item.setMobile(str(c, "mobile", null));
        item.setEmail(str(c, "email", null));
        item.setIdentifyCode(str(c, "identify_code", ""));
        item.setGender(num(c, "gender", item.getGender()));
        item.setNickName(str(c, "nick_name", null));
        item.setIconURL(str(c, "head_img_url", null));
        item.setBigIconURL(str(c, "big_head_img_url", null));
        item.setBirthday(str(c, "birthday", null));
        item.setHobby(str(c, "hobby", null));
        String age = str(c, "age", null);
        if (!TextUtils.isEmpty(age)) {
            try {
                item.setAge(Integer.parseInt(age.trim()));
            } catch (NumberFormatException ignored) {
                // age stays 0
            }
        }
        item.setSignature(str(c, "signature", null));
        item.setRemarkName(str(c, "remark_name", null));
        item.setDescription(str(c, "description", null));
        item.setCountry(str(c, "country", null));
        item.setProvince(str(c, "province", null));
        item.setCity(str(c, "city", null));
        item.setSourceType(num(c, "source_type", item.getSourceType()));
        item.setFriendType(num(c, "friend_type", 0));
        item.setRequestType(num(c, "request_type", 0));
        item.setRiskLevel(num(c, "data6", 0));
        item.setBizType(num(c, "biz_type", 0));
        item.setMuteStatus(num(c, "mute_status", 0));
        item.setSessionConfig(num(c, "session_config", 0));
        item.setAccountType(num(c, "account_type", 0));
        item.setIntroduction(str(c, "introduction", null));
        item.setSupportConfig(num(c, "support_config", 0));
        item.setFirstPinyin(str(c, "first_pinyin", null));
        item.setAllPinyin(str(c, "all_pinyin", null));
        item.setRemarkFirstPinyin(str(c, "remark_first_pinyin", null));
        item.setRemarkAllPinyin(str(c, "remark_all_pinyin", null));
        String ext = str(c, "data5", null);
        if (!TextUtils.isEmpty(ext)) {
            try {
                item.setExt(gson.fromJson(ext, ContactExtBean.class));
            } catch (Throwable ignored) {
                // a broken ext is left out
            }
        }
        String wall = str(c, "data3", null);
        if (!TextUtils.isEmpty(wall)) {
            try {
                item.setPhotoWallList(gson.fromJson(wall, new TypeToken<ArrayList<PhotoWall>>() {
                }.getType()));
            } catch (Throwable ignored) {
                // a broken photo wall is left out
            }
        }
        return item;
    }

    private static String str(Cursor c, String column, String fallback) {
        int i = c.getColumnIndex(column);
        if (i < 0 || c.isNull(i)) {
            return fallback;
        }
        return c.getString(i);
    }

    private static int num(Cursor c, String column, int fallback) {
        int i = c.getColumnIndex(column);
        if (i < 0 || c.isNull(i)) {
            return fallback;
        }
        return c.getInt(i);
    }
}
