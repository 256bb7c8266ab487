/*
 * Supplies the Android data binding runtime with the binding class for one layout. The static map
 * turns a layout resource id into a local code, and `getDataBinder` checks the view's tag against
 * the expected tag string before building the binding. `getLayoutId` and `convertBrIdToString`
 * answer reverse lookups from tag strings and binding ids. `collectDependencies` adds the mappers
 * of the base adapters library and the uikit module, so layouts from those modules also resolve.
 */
package com.jaltabex.lxy.moments;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jaltabex.lxy.moments.databinding.LayoutFragmentMomentsDetailFullBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  public static final int DETAIL_FULL_LAYOUT_ID = 1;

  /**
   * `SparseIntArray.get` returns 0 for a missing key, so a layout id not put here reads as 0 and
   * both `getDataBinder` overloads return null for it.
   */
  public static final SparseIntArray layoutCodeMap = new SparseIntArray(1);

  static {
    layoutCodeMap.put(R.layout.layout_fragment_moments_detail_full, DETAIL_FULL_LAYOUT_ID);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.jaltabex.lxy.uikit.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutCodeMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A registered layout whose root view has no tag throws here instead of falling back to
      // null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  DETAIL_FULL_LAYOUT_ID: {
          // The tag must equal this string exactly; a tagged view carrying any other value throws
          // `IllegalArgumentException` rather than returning null.
          if ("layout/layout_fragment_moments_detail_full_0".equals(tag)) {
            return new LayoutFragmentMomentsDetailFullBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_fragment_moments_detail_full is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutCodeMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and a tag absent from the lookup table both give 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // `SparseArray.get` returns null for an id with no entry, so only ids 0 to 2 give a name.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/layout_fragment_moments_detail_full_0", R.layout.layout_fragment_moments_detail_full);
    }
  }

  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "clickListener");
      sKeys.put(2, "feedVM");
    }
  }
}
