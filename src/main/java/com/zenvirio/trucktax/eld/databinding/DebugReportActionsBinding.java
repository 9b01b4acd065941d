/*
 * Binds six buttons whose layout is inflated straight into a caller-supplied parent rather than
 * into a root of its own. inflate adds the layout's views to that parent and then binds the parent
 * itself, so getRoot returns the caller's container, not a view created here. bind finds each
 * button by id in order and throws a NullPointerException naming the first id it cannot find.
 */
package com.zenvirio.trucktax.eld.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvirio.trucktax.eld.R;

import java.util.Objects;

public final class DebugReportActionsBinding implements ViewBinding {
  /**
   * Holds whatever view bind was given; after inflate this is the caller's parent, and it is never
   * cast to a narrower type.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Button btnVirtualDashboard;

  @NonNull
  public final Button debugReportDebug;

  @NonNull
  public final Button debugReportRst;

  @NonNull
  public final Button debugReportSend;

  @NonNull
  public final Button debugReportStop;

  @NonNull
  public final Button debugReportUlStart;

  private DebugReportActionsBinding(@NonNull View rootView, @NonNull Button btnVirtualDashboard,
      @NonNull Button debugReportDebug, @NonNull Button debugReportRst,
      @NonNull Button debugReportSend, @NonNull Button debugReportStop,
      @NonNull Button debugReportUlStart) {
    this.rootView = rootView;
    this.btnVirtualDashboard = btnVirtualDashboard;
    this.debugReportDebug = debugReportDebug;
    this.debugReportRst = debugReportRst;
    this.debugReportSend = debugReportSend;
    this.debugReportStop = debugReportStop;
    this.debugReportUlStart = debugReportUlStart;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The only inflate form takes a required parent, because the layout's views go into an existing
   * container; there is no detached variant.
   */
  @NonNull
  public static DebugReportActionsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with a NullPointerException whose message is "parent" before any inflation, even
    // though the parameter is annotated non-null.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the inflated views to parent, so they become its children.
    inflater.inflate(R.layout.debug_report_actions, parent);
    // Binding the parent works because the buttons are now among its descendants.
    return bind(parent);
  }

  @NonNull
  public static DebugReportActionsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // Ids here mix this module's R class and another package's R class; the lookup uses only the
      // int value.
      id = R.id.btn_virtual_dashboard;
      Button btnVirtualDashboard = ViewBindings.findChildViewById(rootView, id);
      if (btnVirtualDashboard == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.debug_report_debug;
      Button debugReportDebug = ViewBindings.findChildViewById(rootView, id);
      if (debugReportDebug == null) {
        break missingId;
      }

      id = R.id.debug_report_rst;
      Button debugReportRst = ViewBindings.findChildViewById(rootView, id);
      if (debugReportRst == null) {
        break missingId;
      }

      id = R.id.debug_report_send;
      Button debugReportSend = ViewBindings.findChildViewById(rootView, id);
      if (debugReportSend == null) {
        break missingId;
      }

      id = R.id.debug_report_stop;
      Button debugReportStop = ViewBindings.findChildViewById(rootView, id);
      if (debugReportStop == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.debug_report_ul_start;
      Button debugReportUlStart = ViewBindings.findChildViewById(rootView, id);
      if (debugReportUlStart == null) {
        break missingId;
      }

      // No cast is made, so bind accepts any view whose descendants include all six buttons.
      return new DebugReportActionsBinding(rootView, btnVirtualDashboard, debugReportDebug,
          debugReportRst, debugReportSend, debugReportStop, debugReportUlStart);
    }
    // Reached only after a break, with id left at the first button that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
