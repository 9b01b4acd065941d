/*
 * Turns the root view of an inflated data-binding layout into its generated binding class, and
 * turns a layout tag back into its layout id. Both lookups know the same three layouts. A binding
 * is built only when the requested layout id and the view's root tag agree. Multi-root inflation
 * yields nothing, and an unknown tag maps to 0.
 */
package com.zenvirio.trucktax.eld;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenvirio.trucktax.eld.databinding.ActivityCodriverBindingImpl;
import com.zenvirio.trucktax.eld.databinding.ActivityDeviceConnectedBindingImpl;
import com.zenvirio.trucktax.eld.databinding.ActivityDeviceConnectionBindingImpl;

/**
 * Maps the app's data-binding layouts to their binding classes, by the root tag
 * "layout/<name>_0" that each such layout carries.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A root without a tag cannot be matched to any layout, so this fails at once instead of
    // reaching the invalid-tag error below.
    Object tag = view.getTag();
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    // The id and the tag must both match. For example, a view tagged "layout/activity_codriver_0"
    // but requested as activity_device_connection fails this check and the next one, then builds
    // the co-driver binding only if layoutId is activity_codriver.
    if (layoutId == R.layout.activity_device_connection && "layout/activity_device_connection_0".equals(tag)) {
      return new ActivityDeviceConnectionBindingImpl(component, view);
    }
    if (layoutId == R.layout.activity_device_connected && "layout/activity_device_connected_0".equals(tag)) {
      return new ActivityDeviceConnectedBindingImpl(component, view);
    }
    if (layoutId == R.layout.activity_codriver && "layout/activity_codriver_0".equals(tag)) {
      return new ActivityCodriverBindingImpl(component, view);
    }
    // Reached when layoutId is none of the three layouts, or when the tag belongs to a different
    // layout than the one requested.
    throw new IllegalArgumentException("The tag for layout " + layoutId + " is invalid. Received: " + tag);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // None of the mapped layouts is bound across several root views, so this path always gives
    // null.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if ("layout/activity_device_connection_0".equals(tag)) {
      return R.layout.activity_device_connection;
    }
    if ("layout/activity_device_connected_0".equals(tag)) {
      return R.layout.activity_device_connected;
    }
    if ("layout/activity_codriver_0".equals(tag)) {
      return R.layout.activity_codriver;
    }
    // Any other tag, null included, gives 0, because equals on a literal never throws.
    return 0;
  }

  @Override
  public String convertBrIdToString(int id) {
    // BR declares only _all, so every other id has no name.
    return id == BR._all ? "_all" : null;
  }
}
