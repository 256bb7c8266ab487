/*
 * Base for message view factories. It keeps the context, inflater, chat item and data provider
 * handed in by the host, and shifts each subclass's view types into a range the host assigns.
 * setStartViewType derives an offset from getMinViewType, and calculateItemViewType adds it.
 * onInit must run before subclasses inflate views.
 */
package com.jaltabex.lxy.imkit.chat.viewadapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.jaltabex.lxy.chat.bean.ChatItem;
import com.jaltabex.lxy.database.vo.MessageVo;

import java.util.HashSet;
import java.util.Set;

import unnamed.DataProvider;
import unnamed.MessageViewFactory;

public abstract class SimpleChatViewAdapter implements MessageViewFactory {
    protected Context mContext;
    protected LayoutInflater mInflater;
    private DataProvider mProvider;
    private ChatItem chatItem;
    private int mViewTypeDelta;
    /**
     * Message ids whose show event was already reported, used by subclasses to report once.
     */
    protected final Set<String> idxIdSet = new HashSet<>(); //打点用

    @Override
    public final int calculateItemViewType(boolean isLeftMsg, int position, MessageVo message) {
        int viewType = getItemViewType(isLeftMsg, position, message);
        if (viewType != -1) {
            // -1 passes through unshifted. For example, a start of 100 with a minimum of 3 gives a
            // delta of 97, so a subclass type of 4 becomes 101.
            viewType += mViewTypeDelta;
        }
        return viewType;
    }

    public ChatItem getChatItem() {
        return chatItem;
    }

    public DataProvider getProvider() {
        return mProvider;
    }

    @Override
    public void onInit(Context context, ChatItem chatItem) {
        mContext = context;
        setChatItem(chatItem);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public void setChatItem(ChatItem chatItem) {
        this.chatItem = chatItem;
    }

    @Override
    public void setRequiredDataProvider(DataProvider provider) {
        mProvider = provider;
    }

    @Override
    public void setStartViewType(int startViewType) {
        mViewTypeDelta = startViewType - getMinViewType();
    }
}
