/*
 * Declares what a pluggable chat-message renderer supplies to a list: how many view types it owns
 * and where they start, which type a MessageVo maps to, and how its views and holders are created
 * and bound.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.jaltabex.lxy.chat.bean.ChatItem;
import com.jaltabex.lxy.database.vo.MessageVo;

public interface MessageViewFactory {

    void onInit(Context context, ChatItem chatItem);

    void setChatItem(ChatItem item);

    void setStartViewType(int viewType);

    int getViewTypeCount();

    int getMinViewType();

    int getItemViewType(boolean isLeftFirst, int position, MessageVo msg);

    int calculateItemViewType(boolean isLeftFirst, int position, MessageVo msg);

    <T extends ViewHolder> T onCreateViewHolder(View viewType);

    View onCreateView(Context context, MessageVo msg);

    <T extends ViewHolder> void onBindViewHolder(T holder, MessageVo msg);

    void setRequiredDataProvider(DataProvider requiredDataProvider);
}
