/*
 * Binds one contact-application row in the conversation list, filling the avatar, title, last
 * message, VIP tag and unread red dot from the item's ThreadChatItem and the contact cache. Long
 * clicks go to the base holder by position, and a tap opens the applicant's detail page through
 * openUserDetail. That static method builds the contact from the chat item and starts
 * UserDetailActivity. It then asks the thread list to refresh, marks the chat read and reports a
 * click event, all in that order.
 */
package com.jaltabex.lxy.imkit.conversations.threads.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltabex.lxy.contact.bean.ContactInfoItem;
import com.jaltabex.lxy.contacts.userdetail.UserDetailActivity;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.database.bean.ThreadChatItem;
import com.jaltabex.lxy.imkit.R;
import com.jaltabex.lxy.monitor.EventId;
import com.jaltabex.lxy.monitor.EventReportType;
import com.jaltabex.lxy.uikit.widget.FrameAvatarView;
import com.jaltabex.lxy.uikit.widget.KxVipTagView;

import java.util.HashMap;

import unnamed.ContactCardActions;
import unnamed.ThreadListRefreshNotifier;

public class MessageApplyViewHolder extends MessageViewHolder<ChatMessageItem> {
    public final TextView titleView;
    public final TextView messageView;
    public FrameAvatarView avatarView;
    public KxVipTagView vipTagView;
    public final View redDotView;

    public MessageApplyViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_threads_contact_apply, parent, false));
        this.avatarView = itemView.findViewById(R.id.fav_item_threads_contact_apply);
        this.vipTagView = itemView.findViewById(R.id.iv_vip);
        this.titleView = itemView.findViewById(R.id.title);
        this.messageView = itemView.findViewById(R.id.message);
        this.redDotView = itemView.findViewById(R.id.notification_red_dot);
    }

    /**
     * Forwards to the base holder's click handling with the bound position.
     */
    public final void onItemClick(int position, View v) {
        invokeClick(position);
    }

    public final boolean onItemLongClick(int position, View v) {
        return invokeLongClick(position);
    }

    public final void onApplyItemClick(ChatMessageItem item, View v) {
        openUserDetail(itemView.getContext(), item.getChatItem());
    }

    @Override
    public void onBindData(ChatMessageItem t, int index) {
        itemView.setOnClickListener(v -> onItemClick(index, v));
        // Long clicks reach the base holder with the index captured at bind time.
        itemView.setOnLongClickListener(v -> onItemLongClick(index, v));

        ThreadChatItem chatItem = t.getChatItem();
        String iconUri = chatItem.iconUrl;
        String title = chatItem.title;
        String message = chatItem.lastMsg;
        // The contact may be missing from the cache; then the VIP tag is hidden and the avatar
        // loads with a null border.
        ContactInfoItem model = Global.getAppManager().getContact().getContactFromCache(chatItem.relativeContact);

        if (model != null) {
            vipTagView.updateVip(model.isVip(), model.getUid(), model.getExid());
        } else {
            vipTagView.setVisibility(View.GONE);
        }
        avatarView.loadAvatarBorder(iconUri, model != null ? model.getAvatarBorder() : null);
        titleView.setText(title);
        messageView.setText(message);
        // replaces the click listener set above: a click opens the applicant's detail page
        itemView.setOnClickListener(view -> {
            onApplyItemClick(t, view);
        });
        // The dot shows only for a positive unread count, and zero or negative hides it, so a
        // reused holder does not keep the previous row's dot.
        redDotView.setVisibility(t.getChatItem().unReadCount>0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Any exception is printed and skips every later step, so no page opens and nothing is marked
     * read. This includes the cast failing when the conversion returns something other than a
     * ContactInfoItem.
     */
    public static void openUserDetail(Context context, ThreadChatItem item) {
        try {
            ContactInfoItem contact = (ContactInfoItem) item.convert2ContactOrGroupChatInfo();
            // A numeric bizExtension becomes the contact's source type, so "5" sets 5; non-numeric
            // text is ignored and the converted source type stays.
            if (!TextUtils.isEmpty(item.bizExtension)) {
                try {
                    contact.setSourceType(Integer.parseInt(item.bizExtension));
                } catch (NumberFormatException unused) {
                }
            }
            Intent intent = new Intent(context, UserDetailActivity.class);
            // The room id joins the account uid and chat id with an underscore, so uid 100 and
            // chat 200 give "100_200".
            intent.putExtra("rid", Global.getAppManager().getAccount().getAccountUid() + "_" + item.getChatId());
            intent.putExtra("key_from", 16);
            intent.putExtra("key_user_item_info", contact);
            context.startActivity(intent);
            // The refresh, mark-read and event steps run only after startActivity returns without
            // throwing.
            ThreadListRefreshNotifier.notifyRefresh(contact, 0);
            ContactCardActions.markChatRead(item.getChatId());
            // The event payload carries the applicant's uid under the key "fuid".
            Global.getAppManager().getMonitor().getEvent().onEvent(EventId.KX_HOMEPAGE_APPLY_CLICK, EventReportType.CLICK, new HashMap<String, Object>() {
                {
                    put("fuid", contact.getUid());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
