/*
 * Holds the system notification chat row: a LinearLayout root with a single TextView found under
 * sys_notify_textview. inflate builds the layout and passes it to bind.
 */
package com.jaltabex.lxy.ai.agents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.ai.agents.R;

public final class ListItemAgentChatSysNotifitionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The field name and the id sys_notify_textview differ in spelling; bind is where one is mapped
   * to the other.
   */
  @NonNull
  public final TextView sysNotifyTextView;

  public ListItemAgentChatSysNotifitionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView sysNotifyTextView) {
    this.rootView = rootView;
    this.sysNotifyTextView = sysNotifyTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAgentChatSysNotifitionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters here; attaching happens separately, and only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_agent_chat_sys_notifition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAgentChatSysNotifitionBinding bind(@NonNull View rootView) {
    int id;
    // A missing sys_notify_textview leaves id set and breaks out, so the NullPointerException
    // below names it. A root that is not a LinearLayout fails at the cast instead.
    missingId: {
      id = R.id.sys_notify_textview;
      TextView sysNotifyTextView = ViewBindings.findChildViewById(rootView, id);
      if (sysNotifyTextView == null) {
        break missingId;
      }

      return new ListItemAgentChatSysNotifitionBinding((LinearLayout) rootView, sysNotifyTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
