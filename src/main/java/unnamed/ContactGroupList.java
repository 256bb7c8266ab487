/*
 * Keeps an ordered, duplicate-free list of string keys made by prefixing contact uids with
 * "contact:" and group chat ids with "group:". The add and remove methods build the same key
 * through makeKey. extractId strips the prefix back off. removeGroupsNotIn prunes group keys that
 * are absent from a given id list and leaves contact keys alone.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContactGroupList {
    public final ArrayList<String> entries = new ArrayList<>();

    public void addContact(String uid) {
        addEntry("contact:", uid);
    }

    public void addGroup(String chatId) {
        addEntry("group:", chatId);
    }

    public final void addEntry(String prefix, String id) {
        String key = makeKey(prefix, id);
        // A null id is rejected even though makeKey would produce "contact:null". The contains
        // check keeps each key once at linear cost per add.
        if (id != null && !entries.contains(key)) {
            entries.add(key);
        }
    }

    public final String makeKey(String prefix, String id) {
        return prefix + id;  // e.g. contact:xxx, group:yyy
    }

    /**
     * E.g. "group:42" yields "42". Null or a key with neither prefix yields null.
     */
    public String extractId(String key) {
        if (isContactKey(key)) {
            return key.substring("contact:".length());
        } else if (isGroupKey(key)) {
            return key.substring("group:".length());
        }
        return null; // 格式异常
    }

    public List<String> getEntries() {
        // Returns a copy, so callers cannot change the internal list through it.
        return new ArrayList<>(entries);
    }

    public boolean isContactKey(String key) {
        return key != null && key.startsWith("contact:");
    }

    public boolean isGroupKey(String key) {
        return key != null && key.startsWith("group:");
    }

    public void removeContact(String uid) {
        entries.remove(makeKey("contact:", uid));
    }

    public void removeGroup(String chatId) {
        entries.remove(makeKey("group:", chatId));
    }

    public void removeGroupsNotIn(List<String> validGroupIds) {
        Set<String> validKeys = new HashSet<>();
        // A null list leaves validKeys empty, so every group key is removed.
        if (validGroupIds != null) {
            for (String id : validGroupIds) {
                validKeys.add(makeKey("group:", id));
            }
        }
        entries.removeIf(key -> isStaleGroup(validKeys, key));
    }

    public final boolean isStaleGroup(Set<String> validKeys, String key) {
        return isGroupKey(key) && !validKeys.contains(key);
    }
}
