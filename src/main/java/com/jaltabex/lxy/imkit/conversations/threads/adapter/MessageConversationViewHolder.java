/*
 * Binds one conversation row in the thread list. It reads a ChatMessageItem's ThreadChatItem, the
 * contact cache, the circle notice status and the greet counter. onBindData sets, in order: the
 * prefix label, the background, the unread badge, VIP and mood, the preview text fitted to the
 * remaining width, then the date and status icon, and last the title and avatar. Some group and
 * service-account rows get their preview overridden at the end. Clicks and long clicks go to the
 * base holder by position, and views are shown or hidden in both arms of most checks because a
 * reused holder keeps the previous row's state.
 */
package com.jaltabex.lxy.imkit.conversations.threads.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltabex.lxy.contact.bean.ContactInfoItem;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.database.bean.CircleNoticeItem;
import com.jaltabex.lxy.database.bean.ThreadChatItem;
import com.jaltabex.lxy.database.utils.ThreadFolderUtils;
import com.jaltabex.lxy.imkit.R;
import com.jaltabex.lxy.uikit.widget.FrameAvatarView;
import com.jaltabex.lxy.uikit.widget.KxVipTagView;
import com.jaltabex.lxy.uikit.widget.MoodBarKt;
import com.jaltabex.lxy.uikit.widget.RhythmView;
import com.jaltabex.tk.kernel.jvm.Logger;

import unnamed.GreetStore;
import unnamed.MessageTextUtils;
import unnamed.ServiceAccountChecker;
import unnamed.StringEllipsizer;
import unnamed.DateFormatUtils;
import unnamed.TextImageFormatter;
import unnamed.DisplayUtils2;

public class MessageConversationViewHolder extends MessageViewHolder<ChatMessageItem> {
    public FrameAvatarView avatarView;
    public TextView dateView;
    public TextView titleView;
    public TextView messageView;
    public TextView redDotView;
    public ImageView noDisturbIconView;
    public View noDisturbRedDotView;
    public TextView additionMessageView;
    public LinearLayout messageArea;
    public RhythmView rhythmView;
    public KxVipTagView vipTagView;
    public TextView moodTextView;
    public ImageView moodIconView;
    /**
     * The parent's context, captured at creation and used for resources, strings and text
     * measuring on every bind.
     */
    public final Context context;

    public MessageConversationViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_threads_list, parent, false));
        context = parent.getContext();
        this.avatarView = itemView.findViewById(R.id.fav_item_threads_list);
        this.titleView = itemView.findViewById(R.id.title);
        this.messageView = itemView.findViewById(R.id.message);
        this.rhythmView = itemView.findViewById(R.id.rhy_view);
        // The rhythm view is configured once per holder here, while every bind later sets it to
        // GONE.
        rhythmView.setCandidate(new int[]{8, 14, 6})
                .setRoundRadius(2f)
                .setColor(context.getResources().getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_E1))
                .setStripe(1.5f, 14f, 3f)
                .setFreq(30)
                .setMinHeight(6f)
                .setMaxHeight(14f)
                .init();

        this.dateView = itemView.findViewById(R.id.date);
        this.redDotView = itemView.findViewById(R.id.notification_red_dot);
        this.noDisturbRedDotView = itemView.findViewById(R.id.notification_red_dot_nodisturb);
        this.noDisturbIconView = itemView.findViewById(R.id.disturbIv);
        this.additionMessageView = itemView.findViewById(R.id.additionMessage);
        this.messageArea = itemView.findViewById(R.id.message_area);
        vipTagView = itemView.findViewById(R.id.iv_vip);

        moodIconView = itemView.findViewById(R.id.mood_icon);
        moodTextView = itemView.findViewById(R.id.mood_text);
    }

    /**
     * Forwards to the base holder's click handling with the bound position.
     */
    private void onItemClick(int position, View v) {
        invokeClick(position);
    }

    private boolean onItemLongClick(int position, View v) {
        return invokeLongClick(position);
    }

    @Override
    public void onBindData(ChatMessageItem t, int index) {
        Logger.debug("ConversationViewHolder", "onBindViewHolder");
        // Listeners are reset on every bind so the captured index matches the row now shown.
        itemView.setOnClickListener(v -> onItemClick(index, v));
        itemView.setOnLongClickListener(v -> onItemLongClick(index, v));

        ThreadChatItem chatItem = t.getChatItem();

        String iconUri = chatItem.iconUrl;
        String title = chatItem.title;
        String lastMsg = chatItem.lastMsg;
        String draft = chatItem.draft;
        String relativeContactUid = chatItem.relativeContact;
        int lastMsgType = chatItem.lastMsgType;
        long time = chatItem.lastMessageDate;
        long draftDate = chatItem.draftDate;
        // With no message date the draft date is used instead; if both are zero or less, the date
        // view is hidden further down.
        if (time <= 0) {
            time = draftDate;
        }
        int count = chatItem.unReadCount;
        boolean isNoDisturb = chatItem.isNoDisturb;
        int priority = chatItem.priority;
        int chatType = chatItem.chatType;
        int status = chatItem.messageStatus;
        boolean hasRemind = chatItem.hasRemind;
        boolean hasUnreadGiftMessage = chatItem.hasUnreadGiftMessage;

        int circleNoticeStatus = CircleNoticeItem.getCircleThreadHasNoticeStatus(relativeContactUid);
        // Set to 1 only when the greet count is exactly 1, so a count of 2 gives 0.
        int isGreetRemind = GreetStore.getGreetCount(relativeContactUid) == 1 ? 1 : 0;
        // Last message type 10001 drops the remind label even when the chat has a remind.
        if (lastMsgType == 10001){
            hasRemind = false;
        }
        boolean isRead = chatItem.read;
        int bizType = chatItem.bizType;
        String bizExtension = chatItem.bizExtension;

        if (lastMsgType == 1) {
            // Type 1 text goes through MessageTextUtils.truncate with a limit of 250 before any
            // formatting.
            lastMsg = MessageTextUtils.truncate(lastMsg, 250);
        }
        // Sets the prefix label from the folder message or from bizType. Later preview branches
        // may overwrite it, and the default branch counts its width only if it is left visible
        // here.
        if (ThreadFolderUtils.isFolder(bizType)) {
            additionMessageView.setTextColor(context.getResources().getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F2));
            String additionMessage = ThreadFolderUtils.getFolderMessage(context, lastMsgType, bizType, bizExtension);
            if (TextUtils.isEmpty(additionMessage)) {
                additionMessageView.setVisibility(View.GONE);
            } else {
                additionMessageView.setVisibility(View.VISIBLE);
                additionMessageView.setText(additionMessage);
            }
        } else {
            switch (bizType) {
                case 14:
                    additionMessageView.setVisibility(View.VISIBLE);
                    additionMessageView.setTextColor(context.getResources().getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F2));
                    additionMessageView.setText(String.format(
                            "[%s]", context.getString(R.string.settings_item_fujinderen)));
                    break;
                case 17:
                    additionMessageView.setVisibility(View.VISIBLE);
                    additionMessageView.setTextColor(context.getResources().getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F2));
                    additionMessageView.setText(String.format("[%s]", context.getString(com.jaltabex.lxy.contacts.R.string.source_type_people_match)));
                    break;
                default:
                    additionMessageView.setVisibility(View.GONE);
            }
        }

        if (lastMsgType == 9) {
            lastMsg = MessageTextUtils.formatWithTitle(context, lastMsg, title);
        }

        // Priority 100 gets the top-item background, and any other value gets the rounded default,
        // which resets reused rows.
        if (priority == 100) {
            itemView.setBackgroundResource(R.drawable.selector_thread_top_item_background);
        } else {
            itemView.setBackgroundResource(com.jaltabex.lxy.uikit.R.drawable.selector_settings_item_background_corner10);
        }
        // The mute icon shows only for muted rows with bizType below 10000; INVISIBLE instead of
        // GONE keeps its space in the row.
        if (isNoDisturb && bizType < 10000) {
            noDisturbIconView.setVisibility(View.VISIBLE);
        } else {
            noDisturbIconView.setVisibility(View.INVISIBLE);
        }
        // A zero count hides both badges; any other count, even a negative one, takes the badge
        // path below.
        if (count == 0) {
            redDotView.setVisibility(View.GONE);
            noDisturbRedDotView.setVisibility(View.GONE);
        } else {
            redDotView.setVisibility(View.VISIBLE);
            // Muted rows and folder rows get a gray badge and hide the mute icon, so the badge
            // takes the icon's place.
            if (isNoDisturb) {
                redDotView.setBackgroundResource(com.jaltabex.lxy.uikit.R.drawable.gray_number_circle);
                noDisturbIconView.setVisibility(View.GONE);
            } else if (ThreadFolderUtils.isFolder(bizType)) {
                redDotView.setBackgroundResource(com.jaltabex.lxy.uikit.R.drawable.gray_number_circle);
                noDisturbIconView.setVisibility(View.GONE);
            } else {
                redDotView.setBackgroundResource(com.jaltabex.lxy.uikit.R.drawable.red_number_circle);
            }

            // From 100 unread the badge shows the ellipsis string; below that it shows the number,
            // so 7 shows "7".
            if (count >= 100) {
                redDotView.setText(R.string.notification_ellipsis);
                noDisturbRedDotView.setVisibility(View.GONE);
            } else {
                // this account shows a plain dot instead of the count
                if (chatItem.relativeContact.equals("88888028")) {
                    noDisturbRedDotView.setVisibility(View.VISIBLE);
                    redDotView.setVisibility(View.GONE);
                } else {
                    noDisturbRedDotView.setVisibility(View.GONE);
                    redDotView.setVisibility(View.VISIBLE);
                }
                redDotView.setText(String.valueOf(count));
            }
        }

        // The cache may return null; the else branch and the avatar code further down both handle
        // that case.
        ContactInfoItem model = Global.getAppManager().getContact().getContactFromCache(relativeContactUid);
        // A chatType 0 row with a cached contact gets the VIP tag and mood. A valid mood narrows
        // the title to 8 ems, otherwise it gets 10; every other row uses 12 ems and hides the VIP
        // tag and mood.
        if (chatType == 0 && model != null) {
            vipTagView.updateVip(model.isVip(), model.getUid(), model.getExid());
            titleView.setTextColor(context.getResources().getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F1));

            moodIconView.setVisibility(View.VISIBLE);
            moodTextView.setVisibility(View.VISIBLE);
            if (model.isMoodValid()) {
                titleView.setMaxEms(8);
                moodIconView.setImageResource(MoodBarKt.getMoodEmojiResId(model));
                moodTextView.setText(model.getMoodContent());
            } else {
                titleView.setMaxEms(10);
                moodIconView.setVisibility(View.GONE);
                moodTextView.setVisibility(View.GONE);
            }
        } else {
            titleView.setMaxEms(12);
            moodIconView.setVisibility(View.GONE);
            moodTextView.setVisibility(View.GONE);
            vipTagView.setVisibility(View.GONE);

            titleView.setTextColor(context.getResources().getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F1));
        }

        // leave room for the status icon shown for these states
        int rightPadding = 0;
        if (status == 1 || status == 4 || status == 3) {
            // The 60 is subtracted from the preview width as pixels, without dp conversion.
            rightPadding = 60;
        }
        // Preview branches run in this order: circle notice, remind, greet, draft, muted with more
        // than one unread, unread type 3, unread gift, then default. The first match wins, so a
        // chatType 1 row with a circle notice shows lastMsg, not its draft.
        if (chatType == 1 && circleNoticeStatus != 0) {
            additionMessageView.setVisibility(View.VISIBLE);
            additionMessageView.setTextColor(context.getResources().getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F6));
            additionMessageView.setText("[群公告]");
            // The label width is its text measured with a 14dp size argument plus a 4dp gap. The
            // preview then gets the screen width minus 124dp, the label and rightPadding. For
            // example, on a 1080px screen at density 3 with a 60px label and a pending status, the
            // width is 1080 - 372 - 72 - 60 = 576px.
            int additionMessageWidth = (int) StringEllipsizer.measureTextWidth(context, additionMessageView.getText().toString(),
                    DisplayUtils2.dp2px(context, 14)) + DisplayUtils2.dp2px(context, 4);
            CharSequence operationText = TextImageFormatter.format(lastMsg, context, TextImageFormatter.DEFAULT_MODE);
            messageView.setText(MessageTextUtils.ellipsize(operationText, Global.getAppShared().getApplication().getResources().getDimension(R.dimen.conversation_text_size_main_text),
                    DisplayUtils2.getScreenWidth() - DisplayUtils2.dp2px(context, 62 + 62) - additionMessageWidth - rightPadding));
        } else if (chatType == 1 && hasRemind) {
            additionMessageView.setVisibility(View.VISIBLE);
            additionMessageView.setTextColor(context.getResources().getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F6));
            additionMessageView.setText(R.string.remind_notification);
            int additionMessageWidth = (int) StringEllipsizer.measureTextWidth(context, additionMessageView.getText().toString(),
                    DisplayUtils2.dp2px(context, 14)) + DisplayUtils2.dp2px(context, 4);
            CharSequence operationText = TextImageFormatter.format(lastMsg, context, TextImageFormatter.DEFAULT_MODE);
            messageView.setText(MessageTextUtils.ellipsize(operationText, Global.getAppShared().getApplication().getResources().getDimension(R.dimen.conversation_text_size_main_text),
                    DisplayUtils2.getScreenWidth() - DisplayUtils2.dp2px(context, 62 + 62) - additionMessageWidth - rightPadding));
        } else if (chatType == 1 && isGreetRemind == 1) {
            additionMessageView.setVisibility(View.VISIBLE);
            additionMessageView.setTextColor(context.getResources().getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F6));
            additionMessageView.setText(R.string.greetings_group_title_tip);
            int additionMessageWidth = (int) StringEllipsizer.measureTextWidth(context, additionMessageView.getText().toString(),
                    DisplayUtils2.dp2px(context, 14)) + DisplayUtils2.dp2px(context, 4);
            CharSequence operationText = TextImageFormatter.format(lastMsg, context, TextImageFormatter.DEFAULT_MODE);
            messageView.setText(MessageTextUtils.ellipsize(operationText, Global.getAppShared().getApplication().getResources().getDimension(R.dimen.conversation_text_size_main_text),
                    DisplayUtils2.getScreenWidth() - DisplayUtils2.dp2px(context, 62 + 62) - additionMessageWidth - rightPadding));
        } else if (!TextUtils.isEmpty(draft)) {
            additionMessageView.setVisibility(View.VISIBLE);
            additionMessageView.setTextColor(context.getResources().getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F6));
            additionMessageView.setText(R.string.thread_draft);
            int additionMessageWidth = (int) StringEllipsizer.measureTextWidth(context, additionMessageView.getText().toString(),
                    DisplayUtils2.dp2px(context, 14)) + DisplayUtils2.dp2px(context, 4);
            CharSequence operationText = TextImageFormatter.format(draft, context, TextImageFormatter.DEFAULT_MODE);
            messageView.setText(MessageTextUtils.ellipsize(operationText, Global.getAppShared().getApplication().getResources().getDimension(R.dimen.conversation_text_size_main_text),
                    DisplayUtils2.getScreenWidth() - DisplayUtils2.dp2px(context, 62 + 62) - additionMessageWidth - rightPadding));
        } else if (chatType == 1 && isNoDisturb && count > 1) {
            additionMessageView.setVisibility(View.VISIBLE);
            additionMessageView.setTextColor(context.getResources().getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F2));
            additionMessageView.setText(context.getString(R.string.thread_nodisturb_unread_count, count));
            int additionMessageWidth = (int) StringEllipsizer.measureTextWidth(context, additionMessageView.getText().toString(),
                    DisplayUtils2.dp2px(context, 14)) + DisplayUtils2.dp2px(context, 4);
            CharSequence operationText = TextImageFormatter.format(lastMsg, context, TextImageFormatter.DEFAULT_MODE);
            messageView.setText(MessageTextUtils.ellipsize(operationText, Global.getAppShared().getApplication().getResources().getDimension(R.dimen.conversation_text_size_main_text),
                    DisplayUtils2.getScreenWidth() - DisplayUtils2.dp2px(context, 62 + 62) - additionMessageWidth - rightPadding));
        } else if (lastMsgType == 3 && !isRead) {
            SpannableString spannableString = new SpannableString(lastMsg);
            int startIdx = lastMsg.lastIndexOf(":");
            if (startIdx < 0) startIdx = 0; else startIdx++;
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F6)),
                    startIdx,
                    lastMsg.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            messageView.setText(spannableString);
        } else if (chatType == 0 && hasUnreadGiftMessage) {
            additionMessageView.setVisibility(View.VISIBLE);
            additionMessageView.setTextColor(context.getResources().getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F6));
            additionMessageView.setText(R.string.thread_unread_gift);
            int additionMessageWidth = (int) StringEllipsizer.measureTextWidth(context, additionMessageView.getText().toString(),
                    DisplayUtils2.dp2px(context, 14)) + DisplayUtils2.dp2px(context, 4);
            CharSequence operationText = TextImageFormatter.format(lastMsg, context, TextImageFormatter.DEFAULT_MODE);
            messageView.setText(MessageTextUtils.ellipsize(operationText, Global.getAppShared().getApplication().getResources().getDimension(R.dimen.conversation_text_size_main_text),
                    DisplayUtils2.getScreenWidth() - DisplayUtils2.dp2px(context, 62 + 62) - additionMessageWidth - rightPadding));
        } else {
            // The label's width counts only if the folder or bizType step left it visible;
            // otherwise the preview gets the full width.
            int additionMessageWidth = 0;
            if (additionMessageView.getVisibility() == View.VISIBLE) {
                additionMessageWidth = (int) StringEllipsizer.measureTextWidth(context, additionMessageView.getText().toString(),
                        DisplayUtils2.dp2px(context, 14)) + DisplayUtils2.dp2px(context, 4);
            }
            CharSequence operationText = TextImageFormatter.format(lastMsg, context, TextImageFormatter.DEFAULT_MODE);
            messageView.setText(MessageTextUtils.ellipsize(operationText, Global.getAppShared().getApplication().getResources().getDimension(R.dimen.conversation_text_size_main_text),
                    DisplayUtils2.getScreenWidth() - DisplayUtils2.dp2px(context, 62 + 62) - additionMessageWidth - rightPadding));
        }

        rhythmView.setVisibility(View.GONE);

        Drawable drawable = null;
        // Status 1 or 4 replaces the date with the loading text and a pending icon. Status 3 keeps
        // the date and adds a failure icon. Other statuses show only the date, and only when time
        // is positive.
        if (status == 1 || status == 4) {
            dateView.setText(R.string.list_time_loading);
            dateView.setVisibility(View.VISIBLE);
            drawable = context.getResources().getDrawable(R.drawable.icon_thread_message_status_pending);
        } else if (status == 3) {
            drawable = context.getResources().getDrawable(R.drawable.icon_thread_message_status_fail);
            if (time > 0) {
                dateView.setText(DateFormatUtils.formatTime(time, context));
                dateView.setVisibility(View.VISIBLE);
            } else {
                dateView.setVisibility(View.GONE);
            }
        } else {
            if (time > 0) {
                dateView.setText(DateFormatUtils.formatTime(time, context));
                dateView.setVisibility(View.VISIBLE);
            } else {
                dateView.setVisibility(View.GONE);
            }
        }
        // With a draft the status icon goes on the label, otherwise on the message. The other
        // view's drawables are cleared so a reused row shows no stale icon.
        if (!TextUtils.isEmpty(draft)){
            additionMessageView.setCompoundDrawablesWithIntrinsicBounds(drawable,null, null, null);
            messageView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }else {
            messageView.setCompoundDrawablesWithIntrinsicBounds(drawable,null, null, null);
            additionMessageView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }


        // bizType 10001 rows use a fixed title and a local icon in place of the chat's own title
        // and URL.
        if (10001 == bizType) {
            titleView.setText(R.string.greetings_group_title);
            avatarView.loadAvatarResOnly(R.drawable.ic_greetings);
        } else {
            titleView.setText(title);
            // Service accounts and chatType 1 rows load the URL alone. Other rows add the cached
            // contact's border, or a null border when the contact is not cached.
            if (ServiceAccountChecker.isServiceAccount(relativeContactUid) || chatType == 1) {
                avatarView.loadAvatarUrlOnly(iconUri);
            } else {
                avatarView.loadAvatarBorder(iconUri, model != null ? model.getAvatarBorder() : null);
            }
        }
        // For chatType 1 rows with last message type 10000, a non-empty bizExtension is rendered
        // as HTML and replaces the fitted preview, with no ellipsizing.
        if (chatType == 1) {
            if (lastMsgType == 10000) {
                if (!TextUtils.isEmpty(bizExtension)) {
                    messageView.setText(Html.fromHtml(bizExtension));
                }
            }
        }
        // Runs last, so a service account's display message overrides every earlier preview text,
        // including the HTML one.
        if (ServiceAccountChecker.isServiceAccount(relativeContactUid)) {
            messageView.setText(ServiceAccountChecker.getDisplayMessage(lastMsg));
        }
    }

}
