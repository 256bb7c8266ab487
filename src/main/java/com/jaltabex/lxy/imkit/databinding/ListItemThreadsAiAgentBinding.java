/*
 * Binds a thread-list row whose root is a LinearLayout. inflate builds the row from its layout and
 * hands it to bind, which resolves eight child views by ID, including a RhythmView and a
 * notification dot, and stores them with the root in final fields. Binding stops at the first
 * child not found and throws with that ID's resource name.
 */
package com.jaltabex.lxy.imkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.imkit.R;
import com.jaltabex.lxy.uikit.widget.RhythmView;

public final class ListItemThreadsAiAgentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final TextView message;

  @NonNull
  public final LinearLayout messageArea;

  @NonNull
  public final View notificationRedDot;

  @NonNull
  public final RhythmView rhythmView;

  @NonNull
  public final TextView title;

  public ListItemThreadsAiAgentBinding(@NonNull LinearLayout rootView, @NonNull TextView date,
      @NonNull ImageView icon, @NonNull LinearLayout titleLayout, @NonNull TextView message,
      @NonNull LinearLayout messageArea, @NonNull View notificationRedDot,
      @NonNull RhythmView rhythmView, @NonNull TextView title) {
    this.rootView = rootView;
    this.date = date;
    this.icon = icon;
    this.titleLayout = titleLayout;
    this.message = message;
    this.messageArea = messageArea;
    this.notificationRedDot = notificationRedDot;
    this.rhythmView = rhythmView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemThreadsAiAgentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; with attach false, inflate returns the row
    // itself, and addView attaches it when requested, which requires parent to be non-null in that
    // case.
    View root = inflater.inflate(R.layout.list_item_threads_ai_agent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemThreadsAiAgentBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by name.
    int id;
    // id is reassigned before every lookup, so after a break it still holds the ID that failed; if
    // date through message resolve but message_area does not, the exception names
    // R.id.message_area.
    missingId: {
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      // The icon field is filled from the ic_threads_ai_gent_icon ID and titleLayout from
      // lyt_title, so renaming those IDs in the layout means changing these lookups too.
      id = R.id.ic_threads_ai_gent_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.lyt_title;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.message_area;
      LinearLayout messageArea = ViewBindings.findChildViewById(rootView, id);
      if (messageArea == null) {
        break missingId;
      }

      id = R.id.notification_red_dot;
      View notificationRedDot = ViewBindings.findChildViewById(rootView, id);
      if (notificationRedDot == null) {
        break missingId;
      }

      id = R.id.rhy_view;
      RhythmView rhythmView = ViewBindings.findChildViewById(rootView, id);
      if (rhythmView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This line is reached only when all eight lookups succeed, and the root must be a
      // LinearLayout or the cast throws.
      return new ListItemThreadsAiAgentBinding((LinearLayout) rootView, date, icon, titleLayout,
          message, messageArea, notificationRedDot, rhythmView, title);
    }
    // Converts the failing ID to its full resource name so the NullPointerException message
    // identifies which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
