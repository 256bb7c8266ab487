/*
 * Binds layout_fragment_ai_ben_pkg_gallery: a ConstraintLayout root with a ViewPager2, an
 * AppCompatTextView, an IndicatorView and a StateView, each exposed as a final field. inflate
 * creates the tree and delegates to bind, which resolves the four children in declaration order
 * and throws at the first one absent, so any returned instance has all fields set.
 */
package com.jaltabex.lxy.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.jaltabex.lxy.ai.R;
import com.jaltabex.lxy.uikit.indicator.IndicatorView;
import com.jaltabex.lxy.uikit.listui.widget.StateView;

public final class LayoutFragmentAiBenPkgGalleryBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ViewPager2 banner;

  @NonNull
  public final AppCompatTextView btnBackToChat;

  @NonNull
  public final IndicatorView indicator;

  @NonNull
  public final StateView stateView;

  public LayoutFragmentAiBenPkgGalleryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPager2 banner, @NonNull AppCompatTextView btnBackToChat,
      @NonNull IndicatorView indicator, @NonNull StateView stateView) {
    this.rootView = rootView;
    this.banner = banner;
    this.btnBackToChat = btnBackToChat;
    this.indicator = indicator;
    this.stateView = stateView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFragmentAiBenPkgGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; a given parent only shapes the root's LayoutParams until addView adds
    // it, and attachToParent set with a null parent fails there with a NullPointerException.
    View root = inflater.inflate(R.layout.layout_fragment_ai_ben_pkg_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFragmentAiBenPkgGalleryBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the exception.
    int id;
    // Lookups run banner, btn_back_to_chat, indicator, state_view; a missing indicator, for
    // instance, ends the search there, and the exception names indicator even if state_view is
    // also absent.
    missingId: {
      id = R.id.banner;
      ViewPager2 banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.btn_back_to_chat;
      AppCompatTextView btnBackToChat = ViewBindings.findChildViewById(rootView, id);
      if (btnBackToChat == null) {
        break missingId;
      }

      id = R.id.indicator;
      IndicatorView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.state_view;
      StateView stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      // Casting to ConstraintLayout throws ClassCastException for any other root type.
      return new LayoutFragmentAiBenPkgGalleryBinding((ConstraintLayout) rootView, banner,
          btnBackToChat, indicator, stateView);
    }
    // getResourceName turns the numeric ID back into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
