/*
 * Wraps an inflated card layout for reviewing a log-event edit, giving typed access to two
 * buttons, two text views, a container and seven included sub-layouts. Both inflate methods end in
 * bind, and callers holding a view can call bind directly. bind looks up every required child by
 * id in a fixed order and wraps each included sub-layout in its own binding. It builds the object
 * only when all are found; the first missing id stops the lookups and is reported by resource name
 * in a NullPointerException. The instance holds only the final view references set once in the
 * private constructor.
 */
package com.zenvirio.trucktax.eld.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvirio.trucktax.eld.R;

public final class CvAdminEventEditLogsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button btnAccept;

  @NonNull
  public final Button btnDeny;

  @NonNull
  public final ConstraintLayout clMain;

  /**
   * Five include slots (comments, duty status, location, odometer, time) share the
   * AdminEditValueBinding type, but each field holds a separate binding made by bind from its own
   * included view.
   */
  @NonNull
  public final AdminEditValueBinding inclComments;

  @NonNull
  public final AdminEditValueBinding inclDutyStatus;

  @NonNull
  public final AdminEditHeadingBinding inclHeading;

  @NonNull
  public final AdminEditValueBinding inclLocation;

  @NonNull
  public final AdminEditNewLogBinding inclNewLog;

  @NonNull
  public final AdminEditValueBinding inclOdometer;

  @NonNull
  public final AdminEditValueBinding inclTime;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvOriginal;

  /**
   * Private, so instances come only from bind, which passes each argument only after checking it
   * is non-null; every field is final and set once here.
   */
  private CvAdminEventEditLogsBinding(@NonNull CardView rootView, @NonNull Button btnAccept,
      @NonNull Button btnDeny, @NonNull ConstraintLayout clMain,
      @NonNull AdminEditValueBinding inclComments, @NonNull AdminEditValueBinding inclDutyStatus,
      @NonNull AdminEditHeadingBinding inclHeading, @NonNull AdminEditValueBinding inclLocation,
      @NonNull AdminEditNewLogBinding inclNewLog, @NonNull AdminEditValueBinding inclOdometer,
      @NonNull AdminEditValueBinding inclTime, @NonNull TextView tvDelete,
      @NonNull TextView tvOriginal) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.btnDeny = btnDeny;
    this.clMain = clMain;
    this.inclComments = inclComments;
    this.inclDutyStatus = inclDutyStatus;
    this.inclHeading = inclHeading;
    this.inclLocation = inclLocation;
    this.inclNewLog = inclNewLog;
    this.inclOdometer = inclOdometer;
    this.inclTime = inclTime;
    this.tvDelete = tvDelete;
    this.tvOriginal = tvOriginal;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    // Returns the CardView that bind received and cast, which after inflate is the view the
    // inflater produced.
    return rootView;
  }

  @NonNull
  public static CvAdminEventEditLogsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes are not matched to any container
    // and the view stays detached until the caller adds getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CvAdminEventEditLogsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build layout params for the
    // parent's type while leaving the view detached, so attaching is decided by the next step.
    View root = inflater.inflate(R.layout.cv_admin_event_edit_logs, parent, false);
    if (attachToParent) {
      // parent is nullable in the signature, but with attachToParent true a null parent throws
      // NullPointerException here, so a parent is required whenever attaching.
      parent.addView(root);
    }
    // bind runs after any attaching, so the binding is built the same way whether or not the view
    // went into the parent.
    return bind(root);
  }

  @NonNull
  public static CvAdminEventEditLogsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each successful lookup falls through toward the constructor call inside this block; a
    // missing view breaks out with id still holding that view's id, which the code after the block
    // turns into an error. Because lookups run in this order, when several views are absent only
    // the first in the sequence is reported.
    missingId: {
      // Most ids here come from another package's R class rather than the one used for the layout;
      // the lookup succeeds only if a child carries this exact int value.
      id = com.eldmandate.hos.R.id.btn_accept;
      Button btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.btn_deny;
      Button btnDeny = ViewBindings.findChildViewById(rootView, id);
      if (btnDeny == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.cl_main;
      ConstraintLayout clMain = ViewBindings.findChildViewById(rootView, id);
      if (clMain == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.incl_comments;
      View inclComments = ViewBindings.findChildViewById(rootView, id);
      if (inclComments == null) {
        break missingId;
      }
      // The included view is found and null-checked first, then handed to
      // AdminEditValueBinding.bind to build the nested binding; nothing here catches an exception
      // from that call, so it leaves this bind unhandled.
      AdminEditValueBinding binding_inclComments = AdminEditValueBinding.bind(inclComments);

      id = com.eldmandate.hos.R.id.incl_duty_status;
      View inclDutyStatus = ViewBindings.findChildViewById(rootView, id);
      if (inclDutyStatus == null) {
        break missingId;
      }
      AdminEditValueBinding binding_inclDutyStatus = AdminEditValueBinding.bind(inclDutyStatus);

      id = com.eldmandate.hos.R.id.incl_heading;
      View inclHeading = ViewBindings.findChildViewById(rootView, id);
      if (inclHeading == null) {
        break missingId;
      }
      // The heading and new-log includes each use their own binding type rather than the value
      // binding used for the other five.
      AdminEditHeadingBinding binding_inclHeading = AdminEditHeadingBinding.bind(inclHeading);

      id = com.eldmandate.hos.R.id.incl_location;
      View inclLocation = ViewBindings.findChildViewById(rootView, id);
      if (inclLocation == null) {
        break missingId;
      }
      AdminEditValueBinding binding_inclLocation = AdminEditValueBinding.bind(inclLocation);

      id = com.eldmandate.hos.R.id.incl_new_log;
      View inclNewLog = ViewBindings.findChildViewById(rootView, id);
      if (inclNewLog == null) {
        break missingId;
      }
      AdminEditNewLogBinding binding_inclNewLog = AdminEditNewLogBinding.bind(inclNewLog);

      id = com.eldmandate.hos.R.id.incl_odometer;
      View inclOdometer = ViewBindings.findChildViewById(rootView, id);
      if (inclOdometer == null) {
        break missingId;
      }
      AdminEditValueBinding binding_inclOdometer = AdminEditValueBinding.bind(inclOdometer);

      id = com.eldmandate.hos.R.id.incl_time;
      View inclTime = ViewBindings.findChildViewById(rootView, id);
      if (inclTime == null) {
        break missingId;
      }
      AdminEditValueBinding binding_inclTime = AdminEditValueBinding.bind(inclTime);

      id = com.eldmandate.hos.R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.tv_original;
      TextView tvOriginal = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginal == null) {
        break missingId;
      }

      // The root itself is cast to CardView, so bind on a view of any other type throws
      // ClassCastException even when every child is present.
      return new CvAdminEventEditLogsBinding((CardView) rootView, btnAccept, btnDeny, clMain,
          binding_inclComments, binding_inclDutyStatus, binding_inclHeading, binding_inclLocation,
          binding_inclNewLog, binding_inclOdometer, binding_inclTime, tvDelete, tvOriginal);
    }
    // Reached only through a break; getResourceName turns the failing id into its
    // package:type/name form, and throws Resources.NotFoundException instead if the id has no
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception leaves bind before any binding object exists, so callers never receive a
    // partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
