/*
 * Starts ChatterActivity for a recommended circle item. It passes a converted copy of the item and
 * a flag that the chat should not lead back to the main screen.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.jaltabex.lxy.imkit.chat.ChatterActivity;
import com.jaltabex.lxy.imkit.circle.bean.CircleRecommendItem;

public class ChatLauncher {
    public static void openChat(Context context, CircleRecommendItem chatItem, int from) {
        // A null context or item returns silently without starting anything.
        if (context == null || chatItem == null) return;
        Intent intent = new Intent(context, ChatterActivity.class);
        // The extra is the result of copyForGroupInfoItem, not the item itself.
        intent.putExtra("chat_item", chatItem.copyForGroupInfoItem());
        intent.putExtra("chat_need_back_to_main", false);
        context.startActivity(intent);
    }
}
