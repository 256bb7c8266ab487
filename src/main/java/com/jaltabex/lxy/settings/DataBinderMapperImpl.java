/*
 * Data-binding mapper for the settings module: it turns layout tags into layout ids and binding
 * ids into names, and lists three other mappers to consult. As filled here, the flag and layout
 * tables are empty, so layout lookups give 0 or null. Only binding ids 0 to 2 have names.
 */
package com.jaltabex.lxy.settings;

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
  /**
   * Starts empty, so get returns 0 for any layout id.
   */
  public static final SparseIntArray brIdFlags = new SparseIntArray(0);
  public DataBinderMapperImpl() {
  }
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // With the empty flag table this test fails, so the method returns null without checking the
    // tag.
    if (brIdFlags.get(layoutId) > 0 && view.getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
      return null;
  }
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view,
      int layoutId) {
    // brIdFlags.get(layoutId) is 0 here, so null is returned for every call.
    if (view == null || view.length == 0 || brIdFlags.get(layoutId) <= 0 || view[0].getTag() != null) {
        return null;
    }
    throw new RuntimeException("view must have a tag");
  }
  @Override
  public int  getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    
    // Unknown tags, like a null tag, give 0 because the map as filled here is empty.
    Integer tmpVal = LayoutIdMap.layoutIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }
  @Override
  public String convertBrIdToString(int id) {
    // Ids outside 0 to 2 give null, since SparseArray.get returns null for absent keys.
    String tmpVal = BrIdNames.brIdNames.get(id);
    return tmpVal;
  }
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Each mapper in the list is created new on every call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.jaltabex.lxy.moments.DataBinderMapperImpl());
    result.add(new com.jaltabex.lxy.uikit.DataBinderMapperImpl());
    return result;
  }
  public static class LayoutIdMap {

    public static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);

  }
  public static class BrIdNames {

    public static final SparseArray<String> brIdNames = new SparseArray<String>(3);

    static {
      brIdNames.put(0, "_all");
      brIdNames.put(1, "clickListener");
      brIdNames.put(2, "feedVM");
    }
  }
}
