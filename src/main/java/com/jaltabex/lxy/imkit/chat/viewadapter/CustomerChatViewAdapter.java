/*
 * Routes every view-type query, view creation and binding for message rows to a ChatViewDelegate
 * supplied through setDelegate. onCreateViewHolder wraps the delegate's own holder object in a
 * CustomerViewHolder, and onBindViewHolder unwraps it again, so the delegate binds the same object
 * it created. Every method dereferences the delegate, so it must be set before the host uses this
 * adapter.
 */
package com.jaltabex.lxy.imkit.chat.viewadapter;

import android.content.Context;
import android.view.View;

import com.jaltabex.lxy.database.vo.MessageVo;

import unnamed.ChatViewDelegate;
import unnamed.CustomerViewHolder;
import unnamed.ViewHolder;

public class CustomerChatViewAdapter extends SimpleChatViewAdapter {
    public ChatViewDelegate delegate;

    public void setDelegate(ChatViewDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public int getItemViewType(boolean isSend, int position, MessageVo messageVo) {
        // The message itself is dropped here; the delegate picks a type from direction and
        // position alone.
        return delegate.getItemViewType(isSend, position);
    }

    @Override
    public int getMinViewType() {
        return delegate.getMinViewType();
    }

    @Override
    public int getViewTypeCount() {
        return delegate.getViewTypeCount();
    }

    @Override
    public <T extends ViewHolder> void onBindViewHolder(T holder, MessageVo messageVo) {
        // The cast holds only for holders produced by onCreateViewHolder below.
        Object realHolder = ((CustomerViewHolder) holder).getHolder();
        delegate.bindViewHolder(realHolder, messageVo);
    }

    @Override
    public View onCreateView(Context context, MessageVo messageVo) {
        return delegate.onCreateView(context, messageVo);
    }

    @Override
    public ViewHolder onCreateViewHolder(View v) {
        CustomerViewHolder holder = new CustomerViewHolder(v);
        holder.setHolder(delegate.onCreateViewHolder(v));
        return holder;
    }
}
