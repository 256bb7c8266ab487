/*
 * Binds a list row whose ConstraintLayout root holds a name, a description, an icon image and the
 * FrameLayout around it. inflate builds the row detached, attaches it if asked and hands it to
 * bind. bind finds the four children by id in order and throws with the first missing id's
 * resource name.
 */
package com.jaltabex.lxy.ai.agents.databinding;

import com.jaltabex.lxy.ai.agents.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


public final class ListItemAgentFollowListBinding implements ViewBinding {
   @NonNull
   public final ConstraintLayout rootView;
   @NonNull
   public final TextView agentDesc;
   @NonNull
   public final ImageView agentIcon;
   @NonNull
   public final TextView agentName;
   @NonNull
   public final FrameLayout iconContainer;

   /**
    * Argument order matches the bind call. agentDesc and agentName are both TextView, so swapping
    * them would compile and bind each to the other's view.
    */
   public ListItemAgentFollowListBinding(@NonNull ConstraintLayout rootView, @NonNull TextView agentDesc, @NonNull ImageView agentIcon, @NonNull TextView agentName, @NonNull FrameLayout iconContainer) {
      this.rootView = rootView;
      this.agentDesc = agentDesc;
      this.agentIcon = agentIcon;
      this.agentName = agentName;
      this.iconContainer = iconContainer;
   }

   @NonNull
   public static ListItemAgentFollowListBinding bind(@NonNull View rootView) {
      // id of the first required child that could not be found
      int id;
      // id is set before each lookup so that a break leaves it on the child that was not found.
      // For example, a layout without icon_container passes the first three checks and reports
      // icon_container.
      missingId: {
         id = R.id.agent_desc;
         TextView agentDesc = ViewBindings.findChildViewById(rootView, id);
         if (agentDesc == null) {
            break missingId;
         }

         id = R.id.agent_icon;
         ImageView agentIcon = ViewBindings.findChildViewById(rootView, id);
         if (agentIcon == null) {
            break missingId;
         }

         id = R.id.agent_name;
         TextView agentName = ViewBindings.findChildViewById(rootView, id);
         if (agentName == null) {
            break missingId;
         }

         id = R.id.icon_container;
         FrameLayout iconContainer = ViewBindings.findChildViewById(rootView, id);
         if (iconContainer == null) {
            break missingId;
         }

         // The root cast requires the layout's root to be a ConstraintLayout.
         return new ListItemAgentFollowListBinding((ConstraintLayout)rootView, agentDesc, agentIcon, agentName, iconContainer);
      }

      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   @NonNull
   public static ListItemAgentFollowListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // attachToRoot is false so inflate returns the row itself. Attaching happens below and needs
      // a non-null parent when attachToParent is true.
      View view = inflater.inflate(R.layout.list_item_agent_follow_list, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
      return this.rootView;
   }
}
