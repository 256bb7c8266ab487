/*
 * Binds a toolbar layout whose root is itself the Toolbar, exposing the root and one required
 * title TextView.
 */
package com.jaltabex.lxy.userkit.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.userkit.R;

public final class LxyUserkitLayoutToolbarCenterTitleRightJumpBinding implements ViewBinding {
  @NonNull
  public final Toolbar rootView;

  @NonNull
  public final TextView title;

  /**
   * Holds the same object as rootView, assigned from the root in bind.
   */
  @NonNull
  public final Toolbar toolbar;

  public LxyUserkitLayoutToolbarCenterTitleRightJumpBinding(@NonNull Toolbar rootView,
      @NonNull TextView title, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static LxyUserkitLayoutToolbarCenterTitleRightJumpBinding bind(@NonNull View rootView) {
    // title is the only descendant looked up; its absence throws a NullPointerException naming the
    // id's resource name.
    int id = R.id.title;
    TextView title = ViewBindings.findChildViewById(rootView, id);
    if (title == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root itself supplies the toolbar, so after the title lookup succeeds, rootView must be a
    // Toolbar or this cast throws ClassCastException.
    Toolbar toolbar = (Toolbar) rootView;

    return new LxyUserkitLayoutToolbarCenterTitleRightJumpBinding((Toolbar) rootView, title,
        toolbar);
  }
}
