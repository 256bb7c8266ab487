/*
 * Binds a toolbar layout with a Toolbar root and four required descendants: a cancel text, a
 * search icon, a clearable search input and a title. bind is its only factory. It looks each view
 * up by id in turn and throws at the first one absent, so a returned binding always has every
 * field set.
 */
package com.jaltabex.lxy.userkit.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.uikit.widget.ClearEditText;
import com.jaltabex.lxy.userkit.R;

public final class LxyUserkitLayoutToolbarCountryCodeListBinding implements ViewBinding {
  @NonNull
  public final Toolbar rootView;

  @NonNull
  public final TextView cancelSearch;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final ClearEditText searchInput;

  @NonNull
  public final TextView title;

  public LxyUserkitLayoutToolbarCountryCodeListBinding(@NonNull Toolbar rootView,
      @NonNull TextView cancelSearch, @NonNull ImageView searchIcon,
      @NonNull ClearEditText searchInput, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancelSearch = cancelSearch;
    this.searchIcon = searchIcon;
    this.searchInput = searchInput;
    this.title = title;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static LxyUserkitLayoutToolbarCountryCodeListBinding bind(@NonNull View rootView) {
    // Each lookup reuses id and throws inline, so if cancel_search and title are both missing,
    // only cancel_search is named.
    int id = R.id.cancel_search;
    TextView cancelSearch = ViewBindings.findChildViewById(rootView, id);
    if (cancelSearch == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.searchIcon;
    ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
    if (searchIcon == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.searchInput;
    // searchInput must be a ClearEditText; a different view class at searchInput fails with
    // ClassCastException rather than the missing-view exception.
    ClearEditText searchInput = ViewBindings.findChildViewById(rootView, id);
    if (searchInput == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.title;
    TextView title = ViewBindings.findChildViewById(rootView, id);
    if (title == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root is cast rather than looked up, so rootView must be a Toolbar; this is checked only
    // after all four descendants are found.
    return new LxyUserkitLayoutToolbarCountryCodeListBinding((Toolbar) rootView, cancelSearch,
        searchIcon, searchInput, title);
  }
}
