/*
 * Binds the content_view_data layout, whose root is a RelativeLayout. inflate creates the tree and
 * passes its root to bind. bind finds five buttons, two LinearLayouts and a TextView by ID, and
 * the private constructor stores them in final fields. Unlike the other three bindings in this
 * package, getRoot returns a RelativeLayout, and bind casts the root to that type. A single
 * missing child stops bind with an exception naming that child.
 */
package com.zenvirio.trucktax.eld.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvirio.trucktax.eld.R;

public final class ContentViewDataBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout because bind casts the root to it; getRoot returns it with that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button tableDataAccessories;

  @NonNull
  public final Button tableDataCacheData;

  @NonNull
  public final Button tableDataDebugData;

  @NonNull
  public final Button tableDataEventLog;

  @NonNull
  public final Button tableDataFleetInfo;

  /**
   * A LinearLayout looked up under table_data_header; only its presence is checked, not its
   * children.
   */
  @NonNull
  public final LinearLayout tableDataHeader;

  @NonNull
  public final LinearLayout tableDataList;

  @NonNull
  public final TextView viewDataFullscreenContent;

  /**
   * Private, so only bind creates instances, and only after all eight lookups succeed.
   */
  private ContentViewDataBinding(@NonNull RelativeLayout rootView,
      @NonNull Button tableDataAccessories, @NonNull Button tableDataCacheData,
      @NonNull Button tableDataDebugData, @NonNull Button tableDataEventLog,
      @NonNull Button tableDataFleetInfo, @NonNull LinearLayout tableDataHeader,
      @NonNull LinearLayout tableDataList, @NonNull TextView viewDataFullscreenContent) {
    this.rootView = rootView;
    this.tableDataAccessories = tableDataAccessories;
    this.tableDataCacheData = tableDataCacheData;
    this.tableDataDebugData = tableDataDebugData;
    this.tableDataEventLog = tableDataEventLog;
    this.tableDataFleetInfo = tableDataFleetInfo;
    this.tableDataHeader = tableDataHeader;
    this.tableDataList = tableDataList;
    this.viewDataFullscreenContent = viewDataFullscreenContent;
  }

  /**
   * Returns the exact view passed to bind, so code holding the binding can reach the whole tree
   * from here.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent and no attach, so the caller must place getRoot() into a container itself.
   */
  @NonNull
  public static ContentViewDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentViewDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout root rather than parent;
    // parent still supplies layout params for it.
    View root = inflater.inflate(R.layout.content_view_data, parent, false);
    // Precondition: attachToParent true needs a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentViewDataBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each failed lookup breaks to the throw below; the order of the checks decides which ID is
    // reported when several are missing, with the first in field order winning.
    missingId: {
      id = R.id.table_data_accessories;
      Button tableDataAccessories = ViewBindings.findChildViewById(rootView, id);
      if (tableDataAccessories == null) {
        break missingId;
      }

      id = R.id.table_data_cache_data;
      Button tableDataCacheData = ViewBindings.findChildViewById(rootView, id);
      if (tableDataCacheData == null) {
        break missingId;
      }

      id = R.id.table_data_debug_data;
      Button tableDataDebugData = ViewBindings.findChildViewById(rootView, id);
      if (tableDataDebugData == null) {
        break missingId;
      }

      id = R.id.table_data_event_log;
      Button tableDataEventLog = ViewBindings.findChildViewById(rootView, id);
      if (tableDataEventLog == null) {
        break missingId;
      }

      id = R.id.table_data_fleet_info;
      Button tableDataFleetInfo = ViewBindings.findChildViewById(rootView, id);
      if (tableDataFleetInfo == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.table_data_header;
      LinearLayout tableDataHeader = ViewBindings.findChildViewById(rootView, id);
      if (tableDataHeader == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.table_data_list;
      LinearLayout tableDataList = ViewBindings.findChildViewById(rootView, id);
      if (tableDataList == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.view_data_fullscreen_content;
      TextView viewDataFullscreenContent = ViewBindings.findChildViewById(rootView, id);
      if (viewDataFullscreenContent == null) {
        break missingId;
      }

      // Casting to RelativeLayout requires the layout's root to be one; another root type throws
      // ClassCastException here.
      return new ContentViewDataBinding((RelativeLayout) rootView, tableDataAccessories,
          tableDataCacheData, tableDataDebugData, tableDataEventLog, tableDataFleetInfo,
          tableDataHeader, tableDataList, viewDataFullscreenContent);
    }
    // Reached only after a break; getResourceName turns the last ID tried into a readable
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // This makes a layout missing a required view fail at bind time instead of leaving a null
    // field behind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
