package com.jaltabex.lxy.imkit.chat;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jaltabex.lxy.chat.bean.ChatItem;
import com.jaltabex.lxy.database.vo.MessageVo;
import com.jaltabex.lxy.utils.urlspan.MyUrlSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ChatViewAdapterRegistry;
import unnamed.DataProvider;
import unnamed.MessageViewFactory;
import unnamed.PushExtras;
import unnamed.ViewHolder;

/**
 * The message list of the chat screen. Each message is shown by the first registered message view
 * adapter that gives it a view type; the adapters' view types are laid end to end so that every
 * adapter keeps its own range.
 */
public class ChatterAdapter extends BaseAdapter {

    /** Taps on a message, and on the links (web, phone, mail) in a message's text. */
    public interface ChatItemListener extends MyUrlSpan.UrlClickListener {
        /** extra is what part of the message was pressed, null for the whole message. */
        void onMessageLongPress(MessageVo message, Object extra, View view);

        void onMessageDoubleTap(MessageVo message);
    }

    /** Links inside messages. */
    public interface ChatItemLinkListener {
        void onLinkShow(String url);

        void onLinkClick(String url, Integer linkType, ContentValues params, PushExtras property);
    }

    private static final Pattern NUMBER = Pattern.compile("\\d+(\\.\\d+)?");

    private final Context context;
    private final List<MessageViewFactory> factories;
    private final List<MessageVo> messages = new ArrayList<>();
    private final int viewTypeCount;

    public ChatterAdapter(Context context, ChatItem chatItem, DataProvider provider) {
        this.context = context;
        this.factories = ChatViewAdapterRegistry.getInstance().createAdapters();
        int start = 0;
        for (MessageViewFactory factory : factories) {
            factory.onInit(context, chatItem);
            factory.setRequiredDataProvider(provider);
            factory.setStartViewType(start);
            start += factory.getViewTypeCount();
        }
        this.viewTypeCount = Math.max(start, 1);
    }

    public void setChatItem(ChatItem chatItem) {
        for (MessageViewFactory factory : factories) {
            factory.setChatItem(chatItem);
        }
    }

    public void setMessages(List<MessageVo> list) {
        messages.clear();
        if (list != null) {
            messages.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<MessageVo> getMessages() {
        return messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public MessageVo getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public int getItemViewType(int position) {
        MessageVo message = messages.get(position);
        for (MessageViewFactory factory : factories) {
            int type = factory.calculateItemViewType(message.isSend, position, message);
            if (type != -1) {
                return type;
            }
        }
        return IGNORE_ITEM_VIEW_TYPE;
    }

    private MessageViewFactory factoryFor(int position) {
        MessageVo message = messages.get(position);
        for (MessageViewFactory factory : factories) {
            if (factory.calculateItemViewType(message.isSend, position, message) != -1) {
                return factory;
            }
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageVo message = messages.get(position);
        MessageViewFactory factory = factoryFor(position);
        if (factory == null) {
            // No adapter shows this message: an empty row keeps the list positions.
            return convertView != null && convertView.getTag() == null ? convertView : new View(context);
        }
        View view = convertView;
        ViewHolder holder = view != null && view.getTag() instanceof ViewHolder ? (ViewHolder) view.getTag() : null;
        if (holder == null) {
            view = factory.onCreateView(context, message);
            if (view == null) {
                return new View(context);
            }
            holder = factory.onCreateViewHolder(view);
            view.setTag(holder);
        }
        factory.onBindViewHolder(holder, message);
        return view;
    }

    /** The two numbers of a size ("w,h", "wxh" or JSON with width and height); null if absent. */
    private static float[] parseSize(String size) {
        if (size == null) {
            return null;
        }
        Matcher m = NUMBER.matcher(size);
        float[] wh = new float[2];
        int found = 0;
        while (found < 2 && m.find()) {
            wh[found++] = Float.parseFloat(m.group());
        }
        return found == 2 ? wh : null;
    }

    public static int parseWidth(String size) {
        float[] wh = parseSize(size);
        return wh == null ? 0 : (int) wh[0];
    }

    public static int parseHeight(String size) {
        float[] wh = parseSize(size);
        return wh == null ? 0 : (int) wh[1];
    }

    /** Width over height of an image's size; 1 when unknown. */
    public static float getImageRatio(String size) {
        float[] wh = parseSize(size);
        return wh == null || wh[0] <= 0 || wh[1] <= 0 ? 1f : wh[0] / wh[1];
    }

    /** Width over height of a video's size; portrait 9:16 (or 16:9) when unknown. */
    public static float getVideoRatio(String size, boolean portraitWhenUnknown) {
        float[] wh = parseSize(size);
        if (wh == null || wh[0] <= 0 || wh[1] <= 0) {
            return portraitWhenUnknown ? 9f / 16f : 16f / 9f;
        }
        return wh[0] / wh[1];
    }
}
