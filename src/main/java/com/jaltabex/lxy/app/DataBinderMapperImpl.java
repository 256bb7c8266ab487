/*
 * Data-binding mapper for this module that declares no binding layouts of its own, so layouts are
 * resolved through the three mappers returned by collectDependencies. Its own lookups only name
 * three binding-variable ids.
 */
package com.jaltabex.lxy.app;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  public static final SparseIntArray LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 3 matches the three dependency mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.jaltabex.lxy.main.DataBinderMapperImpl());
    result.add(new com.jaltabex.lxy.uikit.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get yields null for any id other than 0, 1 or 2.
    return BrIdLookup.keys.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, and with this empty table every layoutId
    // reads as 0, so the call returns null.
    if (LAYOUT_ID_LOOKUP.get(layoutId) > 0 && view.getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both map to 0; LayoutIdLookup holds no entries, so any tag
    // gives 0.
    if (tag == null) {
      return 0;
    }
    Integer id = LayoutIdLookup.keys.get(tag);
    return id != null ? id : 0;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Same guard as the single-view overload, reading only the first view's tag and skipping a
    // null or empty array.
    if (views != null && views.length != 0 && LAYOUT_ID_LOOKUP.get(layoutId) > 0 && views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  public static class LayoutIdLookup {
    public static final HashMap<String, Integer> keys = new HashMap<>(0);
  }

  public static class BrIdLookup {
    /**
     * Maps binding-variable ids 0 to 2 to their names for convertBrIdToString.
     */
    public static final SparseArray<String> keys = new SparseArray<>(3);

    static {
      keys.put(0, "_all");
      keys.put(1, "clickListener");
      keys.put(2, "feedVM");
    }
  }
}
