/*
 * Binds the views of the hours_of_service_graph layout into one object with a typed final field
 * for each view. The layout is a ScrollView holding a StyledXyChartView, three row barriers, a
 * vertical centre guideline, three constraint Groups and legend labels with their matching views.
 * Callers either use inflate, which inflates the layout and passes the root to bind, or call bind
 * on a root they already hold. bind looks up each required view by id in a fixed order and throws
 * at the first one that is absent. A returned binding therefore always has every field set. The
 * three Group ids come from com.eldmandate.hos.R, and every other id comes from the app's own R
 * class.
 */
package com.zenvirio.trucktax.eld.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvirio.trucktax.eld.R;
import com.zenvirio.trucktax.eld.customResources.chart.StyledXyChartView;

public final class HoursOfServiceGraphBinding implements ViewBinding {
  /**
   * Root of the layout, handed out only through getRoot so callers get it already typed as a
   * ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Row barriers and the centre guideline are ConstraintLayout helpers that draw nothing
   * themselves; they are held here like any other view so callers can reach them.
   */
  @NonNull
  public final Barrier barrierRow1;

  @NonNull
  public final Barrier barrierRow2;

  @NonNull
  public final Barrier barrierRow3;

  @NonNull
  public final Guideline guidelineCenterVertical;

  /**
   * The chart widget is the app's own chart view class, so callers get it typed and need no cast.
   */
  @NonNull
  public final StyledXyChartView hosChart;

  /**
   * Setting a Group's visibility applies that visibility to each view the Group references in the
   * layout.
   */
  @NonNull
  public final Group hosLogEvent;

  @NonNull
  public final Group hosLogSync;

  @NonNull
  public final Group hosLogViolation;

  /**
   * The text* and view* fields come in matching suffixes: AnnotationH, Synced, UnSynced, Violation
   * and WarningViolation.
   */
  @NonNull
  public final TextView textAnnotationH;

  @NonNull
  public final TextView textSynced;

  @NonNull
  public final TextView textUnSynced;

  @NonNull
  public final TextView textViolation;

  @NonNull
  public final TextView textWarningViolation;

  @NonNull
  public final View viewAnnotationH;

  @NonNull
  public final View viewSynced;

  @NonNull
  public final View viewUnSynced;

  @NonNull
  public final View viewViolation;

  @NonNull
  public final View viewWarningViolation;

  /**
   * Private, so bind is the only way to build a binding, and bind checks every argument for null
   * first; the arguments are stored as given.
   */
  private HoursOfServiceGraphBinding(@NonNull ScrollView rootView, @NonNull Barrier barrierRow1,
      @NonNull Barrier barrierRow2, @NonNull Barrier barrierRow3,
      @NonNull Guideline guidelineCenterVertical, @NonNull StyledXyChartView hosChart,
      @NonNull Group hosLogEvent, @NonNull Group hosLogSync, @NonNull Group hosLogViolation,
      @NonNull TextView textAnnotationH, @NonNull TextView textSynced,
      @NonNull TextView textUnSynced, @NonNull TextView textViolation,
      @NonNull TextView textWarningViolation, @NonNull View viewAnnotationH,
      @NonNull View viewSynced, @NonNull View viewUnSynced, @NonNull View viewViolation,
      @NonNull View viewWarningViolation) {
    this.rootView = rootView;
    this.barrierRow1 = barrierRow1;
    this.barrierRow2 = barrierRow2;
    this.barrierRow3 = barrierRow3;
    this.guidelineCenterVertical = guidelineCenterVertical;
    this.hosChart = hosChart;
    this.hosLogEvent = hosLogEvent;
    this.hosLogSync = hosLogSync;
    this.hosLogViolation = hosLogViolation;
    this.textAnnotationH = textAnnotationH;
    this.textSynced = textSynced;
    this.textUnSynced = textUnSynced;
    this.textViolation = textViolation;
    this.textWarningViolation = textWarningViolation;
    this.viewAnnotationH = viewAnnotationH;
    this.viewSynced = viewSynced;
    this.viewUnSynced = viewUnSynced;
    this.viewViolation = viewViolation;
    this.viewWarningViolation = viewWarningViolation;
  }

  /**
   * Narrows ViewBinding's View return type to ScrollView.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent-derived layout params and stays detached
   * until the caller adds it.
   */
  @NonNull
  public static HoursOfServiceGraphBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because parent.addView is then called
   * directly.
   */
  @NonNull
  public static HoursOfServiceGraphBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attaching, so the call returns the layout root
    // rather than the parent and that root can go to bind; a non-null parent is still used to
    // build the root's LayoutParams.
    View root = inflater.inflate(R.layout.hours_of_service_graph, parent, false);
    if (attachToParent) {
      // With a null parent, this line throws NullPointerException.
      parent.addView(root);
    }
    // Binding runs after the root is attached, so a missing child id throws while the root is
    // already inside parent.
    return bind(root);
  }

  /**
   * Accepts any root that carries the expected children; the root must be a ScrollView, or the
   * final cast throws ClassCastException.
   */
  @NonNull
  public static HoursOfServiceGraphBinding bind(@NonNull View rootView) {
    // Tracks the id currently being looked up, so the code after the block knows which view was
    // missing.
    int id;
    // Any failed lookup breaks out to the throw below, and the return is reached only when all
    // lookups succeed. For example, if text_synced is absent, id still holds R.id.text_synced at
    // the break and the message names that resource.
    missingId: {
      id = R.id.barrier_row_1;
      // The lookup is generic, so a view found under this id that is not a Barrier fails here with
      // ClassCastException rather than returning null.
      Barrier barrierRow1 = ViewBindings.findChildViewById(rootView, id);
      if (barrierRow1 == null) {
        break missingId;
      }

      id = R.id.barrier_row_2;
      Barrier barrierRow2 = ViewBindings.findChildViewById(rootView, id);
      if (barrierRow2 == null) {
        break missingId;
      }

      id = R.id.barrier_row_3;
      Barrier barrierRow3 = ViewBindings.findChildViewById(rootView, id);
      if (barrierRow3 == null) {
        break missingId;
      }

      id = R.id.guideline_center_vertical;
      Guideline guidelineCenterVertical = ViewBindings.findChildViewById(rootView, id);
      if (guidelineCenterVertical == null) {
        break missingId;
      }

      id = R.id.hos_chart;
      StyledXyChartView hosChart = ViewBindings.findChildViewById(rootView, id);
      if (hosChart == null) {
        break missingId;
      }

      // These Group ids are resolved from com.eldmandate.hos.R, so they must exist in that
      // package's resources.
      id = com.eldmandate.hos.R.id.hos_log_event;
      Group hosLogEvent = ViewBindings.findChildViewById(rootView, id);
      if (hosLogEvent == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.hos_log_sync;
      Group hosLogSync = ViewBindings.findChildViewById(rootView, id);
      if (hosLogSync == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.hos_log_violation;
      Group hosLogViolation = ViewBindings.findChildViewById(rootView, id);
      if (hosLogViolation == null) {
        break missingId;
      }

      id = R.id.text_annotation_h;
      TextView textAnnotationH = ViewBindings.findChildViewById(rootView, id);
      if (textAnnotationH == null) {
        break missingId;
      }

      id = R.id.text_synced;
      TextView textSynced = ViewBindings.findChildViewById(rootView, id);
      if (textSynced == null) {
        break missingId;
      }

      id = R.id.text_un_synced;
      TextView textUnSynced = ViewBindings.findChildViewById(rootView, id);
      if (textUnSynced == null) {
        break missingId;
      }

      id = R.id.text_violation;
      TextView textViolation = ViewBindings.findChildViewById(rootView, id);
      if (textViolation == null) {
        break missingId;
      }

      id = R.id.text_warning_violation;
      TextView textWarningViolation = ViewBindings.findChildViewById(rootView, id);
      if (textWarningViolation == null) {
        break missingId;
      }

      id = R.id.view_annotation_h;
      View viewAnnotationH = ViewBindings.findChildViewById(rootView, id);
      if (viewAnnotationH == null) {
        break missingId;
      }

      id = R.id.view_synced;
      View viewSynced = ViewBindings.findChildViewById(rootView, id);
      if (viewSynced == null) {
        break missingId;
      }

      id = R.id.view_un_synced;
      View viewUnSynced = ViewBindings.findChildViewById(rootView, id);
      if (viewUnSynced == null) {
        break missingId;
      }

      id = R.id.view_violation;
      View viewViolation = ViewBindings.findChildViewById(rootView, id);
      if (viewViolation == null) {
        break missingId;
      }

      id = R.id.view_warning_violation;
      View viewWarningViolation = ViewBindings.findChildViewById(rootView, id);
      if (viewWarningViolation == null) {
        break missingId;
      }

      // Every local is non-null at this point; the cast relies on the layout's root being a
      // ScrollView.
      return new HoursOfServiceGraphBinding((ScrollView) rootView, barrierRow1, barrierRow2,
          barrierRow3, guidelineCenterVertical, hosChart, hosLogEvent, hosLogSync, hosLogViolation,
          textAnnotationH, textSynced, textUnSynced, textViolation, textWarningViolation,
          viewAnnotationH, viewSynced, viewUnSynced, viewViolation, viewWarningViolation);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message, and
    // throws Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException with the resource name appended to a fixed
    // prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
