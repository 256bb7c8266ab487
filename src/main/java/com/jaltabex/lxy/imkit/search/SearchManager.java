package com.jaltabex.lxy.imkit.search;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jaltabex.lxy.contact.bean.ContactInfoItem;
import com.jaltabex.lxy.core.Global;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Searches the user's contacts by name (remark, nick name) and their pinyin, off the main thread,
 * and hands the result to the callback on the main thread. Only the answer to the latest search is
 * delivered. showAi keeps AI contacts in the searched list; withServiceAccounts keeps the official
 * accounts, which are left out otherwise.
 */
public class SearchManager {

    public interface SearchCallback {
        void onSearchResult(SearchResult result);
    }

    public static class SearchResult {
        /** The type passed to search. */
        public int type;
        public String key;
        public ArrayList<ContactInfoItem> contacts;
    }

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final SearchCallback callback;
    private final boolean showAi;
    private final boolean withServiceAccounts;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile int generation;
    private volatile boolean released;

    public SearchManager(SearchCallback callback, boolean showAi, boolean withServiceAccounts) {
        this.callback = callback;
        this.showAi = showAi;
        this.withServiceAccounts = withServiceAccounts;
    }

    /** Looks for key among the contacts; an empty key gives an empty result. */
    public void search(int type, String key) {
        final int current = ++generation;
        EXECUTOR.execute(() -> {
            SearchResult result = new SearchResult();
            result.type = type;
            result.key = key;
            result.contacts = TextUtils.isEmpty(key) ? new ArrayList<>() : match(key);
            mainHandler.post(() -> {
                if (!released && current == generation && callback != null) {
                    callback.onSearchResult(result);
                }
            });
        });
    }

    /** Drops the answers of searches still running; nothing reaches the callback after this. */
    public void release() {
        released = true;
        mainHandler.removeCallbacksAndMessages(null);
    }

    private ArrayList<ContactInfoItem> match(String key) {
        List<ContactInfoItem> all = withServiceAccounts
                ? Global.getAppManager().getContact().getContactListForDisplay()
                : Global.getAppManager().getContact().getFilterContactListWithOutServiceAccount(null, showAi);
        String k = key.trim().toLowerCase(Locale.getDefault());
        ArrayList<ContactInfoItem> out = new ArrayList<>();
        if (k.isEmpty() || all == null) {
            return out;
        }
        for (ContactInfoItem c : all) {
            if (contains(c.getRemarkName(), k) || contains(c.getNickName(), k)
                    || contains(c.getRemarkAllPinyin(), k) || contains(c.getRemarkFirstPinyin(), k)
                    || contains(c.getAllPinyin(), k) || contains(c.getFirstPinyin(), k)) {
                out.add(c);
            }
        }
        return out;
    }

    private static boolean contains(String text, String key) {
        return text != null && text.toLowerCase(Locale.getDefault()).contains(key);
    }
}
