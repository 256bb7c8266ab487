/*
 * Keeps, per key, the 25 most recent push message IDs in memory and in SharedPreferences, so a
 * repeated delivery is recognized even after a restart.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.push.service.XMPushService;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

/**
 * 使用一个队列缓存一定数量最新消息的ID，以避免处理重复消息。
 */
public class PushMessageIdCache {

    public static Object lock = new Object();

    public static Map<String, Queue<String>> messageIdQueues = new HashMap<String, Queue<String>>();

    /**
     * 检查消息是否已经接收过。
     * @param key 用于区分同名消息。
     * @return 如果该消息没有处理过，返回{@code false}，否则返回{@code true}。
     */
    public static boolean isDuplicateMessage(XMPushService xmPushService, String key, String messageId) {
        // One static lock guards the map and the preference write, so two concurrent checks of one
        // ID cannot both report it as new.
        synchronized (lock) {
            SharedPreferences sharedPrefs = xmPushService.getSharedPreferences("push_message_ids", Context.MODE_PRIVATE);
            Queue<String> messageIdQueue = messageIdQueues.get(key);
            if (messageIdQueue == null) {
                // The queue is loaded from the comma-joined preference string the first time a key
                // is seen in this process; later calls use the in-memory copy.
                String[] values = sharedPrefs.getString(key, "").split(",");
                LinkedList<String> idQueue = new LinkedList<String>();
                for (String i : values) {
                    idQueue.add(i);
                }
                messageIdQueues.put(key, idQueue);
                messageIdQueue = idQueue;
            }
            if (!messageIdQueue.contains(messageId)) {
                messageIdQueue.add(messageId);
                // Oldest IDs drop first: adding a 26th removes the head, keeping the saved list at
                // 25.
                if (messageIdQueue.size() > 25) {
                    messageIdQueue.poll();
                }
            } else {
                return true;
            }

            String allMessageIds = StringUtils.join(messageIdQueue, ",");
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putString(key, allMessageIds);
            // commit writes synchronously, so the list is stored before the method returns false.
            editor.commit();
        }

        return false;
    }

}
