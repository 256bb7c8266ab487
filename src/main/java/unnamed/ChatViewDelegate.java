package unnamed;

import android.content.Context;
import android.view.View;

import com.jaltabex.lxy.database.vo.MessageVo;

/**
 * Makes and binds the rows of a kind of chat message for CustomerChatViewAdapter, which hands it
 * every view-type, view and holder call. The holder is the delegate's own object: the adapter
 * keeps it in a CustomerViewHolder and gives it back to bindViewHolder.
 */
public interface ChatViewDelegate {

    int getItemViewType(boolean isSend, int position);

    int getMinViewType();

    int getViewTypeCount();

    View onCreateView(Context context, MessageVo message);

    Object onCreateViewHolder(View view);

    void bindViewHolder(Object holder, MessageVo message);
}
