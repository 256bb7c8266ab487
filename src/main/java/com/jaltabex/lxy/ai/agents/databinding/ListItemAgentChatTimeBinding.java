/*
 * Binds a layout whose root is itself the single text view, so there is no child lookup. bind
 * casts the given view to TextView and stores that one object in both fields, and inflate builds
 * the layout and hands it to bind.
 */
package com.jaltabex.lxy.ai.agents.databinding;

import com.jaltabex.lxy.ai.agents.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;


public final class ListItemAgentChatTimeBinding implements ViewBinding {
   @NonNull
   public final TextView rootView;
   @NonNull
   public final TextView timeLabel;

   public ListItemAgentChatTimeBinding(@NonNull TextView rootView, @NonNull TextView timeLabel) {
      this.rootView = rootView;
      this.timeLabel = timeLabel;
   }

   @NonNull
   public static ListItemAgentChatTimeBinding bind(@NonNull View rootView) {
      // A null view fails here with the message rootView, before the cast is tried.
      if (rootView == null) {
         throw new NullPointerException("rootView");
      } else {
         // A root that is not a TextView makes this cast throw ClassCastException.
         TextView textView = (TextView)rootView;
         return new ListItemAgentChatTimeBinding(textView, textView);
      }
   }

   @NonNull
   public static ListItemAgentChatTimeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      View view = inflater.inflate(R.layout.list_item_agent_chat_time, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   @Override
   @NonNull
   public TextView getRoot() {
      return this.rootView;
   }
}
