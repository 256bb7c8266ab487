/*
 * Manages a horizontal strip of chosen contacts. toggleChosen adds a view for a contact, tagged
 * with that contact, or removes the entry whose uid matches. toggleCover flips a two-step state
 * for the last entry. toggleChosen also resets that state and hides every cover, and tapping an
 * entry reports its contact to the listener.
 */
package com.jaltabex.lxy.imkit.groupchat;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltabex.lxy.contact.bean.ContactInfoItem;
import com.jaltabex.lxy.imkit.R;
import com.jaltabex.lxy.uikit.widget.KxAvatarView;

import unnamed.ImageLoaderManager;
import unnamed.ImageDisplayOptions;

public class ChosenMembersBar {

    /**
     * Modulus for toggleState, so the state only alternates between 0 and 1.
     */
    public final int limit = 2;
    public int toggleState = 0;
    public final Context context;
    public ChosenListener listener;

    public HorizontalScrollView scrollView;
    public LinearLayout container;

    public interface ChosenListener {
        void onChosenChanged(ContactInfoItem contact);
    }

    public ChosenMembersBar(Context context, ChosenListener listener, HorizontalScrollView scrollView, LinearLayout container) {
        this.context = context;
        this.listener = listener;
        this.scrollView = scrollView;
        this.container = container;
    }

    /**
     * The literal "phone contact" in the icon URL marks a contact shown without a picture: the
     * avatar is hidden and the first character of the trimmed nickname is shown instead, or
     * nothing is set if the nickname is empty or all spaces. Other contacts load their URL through
     * the image loader, or the default portrait when they have none. The cover starts hidden.
     */
    public void bindChosenItem(final ChosenViewHolder viewHolder, ContactInfoItem contactInfoItem) {
        if (contactInfoItem != null && "phone contact".equals(contactInfoItem.getIconURL())) {
            viewHolder.avatar.setVisibility(View.GONE);
            viewHolder.firstName.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(contactInfoItem.getNameForNick()) && contactInfoItem.getNameForNick().trim().length() > 0) {
                viewHolder.firstName.setText(contactInfoItem.getNameForNick().trim().substring(0, 1));
            }
        } else if (contactInfoItem != null && !TextUtils.isEmpty(contactInfoItem.getIconURL())) {
            ImageLoaderManager.getInstance().displayImage(contactInfoItem.getIconURL(), viewHolder.avatar, ImageDisplayOptions.defaultOptions());
        } else {
            viewHolder.avatar.setImageResource(com.jaltabex.lxy.glide.R.drawable.ic_default_portrait);
        }
        viewHolder.cover.setVisibility(View.GONE);
    }


    /**
     * Example: from state 0 the call moves to 1, passes null to the listener and shows the last
     * entry's cover; the next call moves back to 0 and passes the last entry's contact. With an
     * empty container the state still advances and the listener always gets null.
     */
    public void toggleCover() {
        toggleState = (toggleState + 1) % limit;
        ContactInfoItem lastItem = null;
        if (toggleState == 0 && container.getChildCount() > 0) {
            lastItem = (ContactInfoItem) container.getChildAt(container.getChildCount() - 1).getTag();
        }
        if (listener != null) {
            listener.onChosenChanged(lastItem);
        }
        if (container.getChildCount() > 0) {
            if (toggleState > 0) {
                container.getChildAt(container.getChildCount() - 1).findViewById(R.id.cover).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Matching is by uid, so another object for the same contact removes the existing entry
     * instead of adding a duplicate; a null contact never matches and is always added.
     */
    public void toggleChosen(ContactInfoItem contactInfoItem) {
        toggleState = 0; // reset cover state.
        // 判断是否已经在容器中，存在则移除，不存在则添加
        boolean contains = false;
        int index = 0;
        for (int i = 0; i < container.getChildCount(); i++) {
            ContactInfoItem item = (ContactInfoItem) container.getChildAt(i).getTag();
            if (item != null && contactInfoItem != null && TextUtils.equals(item.getUid(), contactInfoItem.getUid())) {
                contains = true;
                index = i;
                break;
            }
        }

        if (contains) {
            container.removeViewAt(index);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_group_init_activity_chosen_list, null, false);
            view.setTag(contactInfoItem);
            ChosenViewHolder viewHolder = new ChosenViewHolder(view);
            bindChosenItem(viewHolder, contactInfoItem);
            container.addView(view);
            view.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onChosenChanged((ContactInfoItem) v.getTag());
                    }
                }
            });
        }
        // Hides every cover after the change, in line with resetting toggleState to 0.
        for (int i = 0; i < container.getChildCount(); i++) {
            container.getChildAt(i).findViewById(R.id.cover).setVisibility(View.GONE);
        }
    }

    public static class ChosenViewHolder {
        public final KxAvatarView avatar;
        public TextView firstName;
        public final View cover;

        public ChosenViewHolder(View view) {
            this.avatar = view.findViewById(R.id.portrait);
            this.firstName = view.findViewById(R.id.first_name);
            this.cover = view.findViewById(R.id.cover);
        }
    }
}
