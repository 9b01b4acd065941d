/*
 * Binds the show_stream layout to typed fields, one for each view it needs. inflate builds the
 * view tree and passes its root to bind. bind looks up each required child by id and hands them
 * all to the private constructor. getRoot returns the outer LinearLayout. Every field is set once
 * and never changes, so an instance is a fixed set of references into one view tree. bind throws a
 * NullPointerException naming the first id it cannot find, so this class and the layout must agree
 * on ids. The root itself also serves as the streamGrid field.
 */
package com.zenvirio.trucktax.eld.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvirio.trucktax.eld.R;

/**
 * Instances come only from bind, because the constructor is private, so every object has all its
 * views present.
 */
public final class ShowStreamBinding implements ViewBinding {
  /**
   * Top of the inflated tree; bind passes the same root for this field and for streamGrid, so the
   * two always refer to one object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView deviceAccuracy;

  @NonNull
  public final TextView deviceLatitude;

  @NonNull
  public final TextView deviceLongitude;

  @NonNull
  public final TextView deviceSpeed;

  @NonNull
  public final TextView streamAltitude;

  @NonNull
  public final TextView streamBufferCurrent;

  @NonNull
  public final TextView streamBufferDelete;

  /**
   * One of only two LinearLayout fields, and unlike streamGrid it is found by id among the root's
   * descendants rather than being the root itself.
   */
  @NonNull
  public final LinearLayout streamBufferParent;

  @NonNull
  public final TextView streamBufferRemaining;

  @NonNull
  public final TextView streamBufferTotal;

  @NonNull
  public final TextView streamDate;

  @NonNull
  public final TextView streamDegree;

  @NonNull
  public final TextView streamDrop;

  @NonNull
  public final TextView streamEngHours;

  @NonNull
  public final TextView streamEngStat;

  @NonNull
  public final TextView streamGpsSpeed;

  /**
   * Never looked up by id: bind casts the root into this field, so it is always the view getRoot()
   * returns.
   */
  @NonNull
  public final LinearLayout streamGrid;

  @NonNull
  public final TextView streamLat;

  @NonNull
  public final TextView streamLong;

  @NonNull
  public final TextView streamNumStat;

  @NonNull
  public final TextView streamOdometer;

  @NonNull
  public final TextView streamRpm;

  @NonNull
  public final TextView streamSeq;

  @NonNull
  public final TextView streamSpeed;

  @NonNull
  public final TextView streamTime;

  @NonNull
  public final TextView streamTripDistance;

  @NonNull
  public final TextView streamTripTime;

  @NonNull
  public final TextView streamVersion;

  @NonNull
  public final TextView streamVin;

  @NonNull
  public final TextView streamVoltage;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so none of these arguments
   * arrives as null.
   */
  private ShowStreamBinding(@NonNull LinearLayout rootView, @NonNull TextView deviceAccuracy,
      @NonNull TextView deviceLatitude, @NonNull TextView deviceLongitude,
      @NonNull TextView deviceSpeed, @NonNull TextView streamAltitude,
      @NonNull TextView streamBufferCurrent, @NonNull TextView streamBufferDelete,
      @NonNull LinearLayout streamBufferParent, @NonNull TextView streamBufferRemaining,
      @NonNull TextView streamBufferTotal, @NonNull TextView streamDate,
      @NonNull TextView streamDegree, @NonNull TextView streamDrop, @NonNull TextView streamEngHours,
      @NonNull TextView streamEngStat, @NonNull TextView streamGpsSpeed,
      @NonNull LinearLayout streamGrid, @NonNull TextView streamLat, @NonNull TextView streamLong,
      @NonNull TextView streamNumStat, @NonNull TextView streamOdometer,
      @NonNull TextView streamRpm, @NonNull TextView streamSeq, @NonNull TextView streamSpeed,
      @NonNull TextView streamTime, @NonNull TextView streamTripDistance,
      @NonNull TextView streamTripTime, @NonNull TextView streamVersion,
      @NonNull TextView streamVin, @NonNull TextView streamVoltage) {
    this.rootView = rootView;
    this.deviceAccuracy = deviceAccuracy;
    this.deviceLatitude = deviceLatitude;
    this.deviceLongitude = deviceLongitude;
    this.deviceSpeed = deviceSpeed;
    this.streamAltitude = streamAltitude;
    this.streamBufferCurrent = streamBufferCurrent;
    this.streamBufferDelete = streamBufferDelete;
    this.streamBufferParent = streamBufferParent;
    this.streamBufferRemaining = streamBufferRemaining;
    this.streamBufferTotal = streamBufferTotal;
    this.streamDate = streamDate;
    this.streamDegree = streamDegree;
    this.streamDrop = streamDrop;
    this.streamEngHours = streamEngHours;
    this.streamEngStat = streamEngStat;
    this.streamGpsSpeed = streamGpsSpeed;
    this.streamGrid = streamGrid;
    this.streamLat = streamLat;
    this.streamLong = streamLong;
    this.streamNumStat = streamNumStat;
    this.streamOdometer = streamOdometer;
    this.streamRpm = streamRpm;
    this.streamSeq = streamSeq;
    this.streamSpeed = streamSpeed;
    this.streamTime = streamTime;
    this.streamTripDistance = streamTripDistance;
    this.streamTripTime = streamTripTime;
    this.streamVersion = streamVersion;
    this.streamVin = streamVin;
    this.streamVoltage = streamVoltage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShowStreamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShowStreamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, while false keeps it
    // unattached, so the returned view is the layout's own root and not parent; otherwise bind
    // would search from parent.
    View root = inflater.inflate(R.layout.show_stream, parent, false);
    // Attaching after inflation adds the root as the last child of parent, carrying the layout
    // params built in the inflate step.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShowStreamBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id in id before searching, so a break out of this block leaves id
    // holding the id that failed. Lookups run in field order, so if both device_accuracy and
    // stream_vin are missing, only device_accuracy is reported.
    missingId: {
      id = com.eldmandate.hos.R.id.device_accuracy;
      TextView deviceAccuracy = ViewBindings.findChildViewById(rootView, id);
      if (deviceAccuracy == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.device_latitude;
      TextView deviceLatitude = ViewBindings.findChildViewById(rootView, id);
      if (deviceLatitude == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.device_longitude;
      TextView deviceLongitude = ViewBindings.findChildViewById(rootView, id);
      if (deviceLongitude == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.device_speed;
      TextView deviceSpeed = ViewBindings.findChildViewById(rootView, id);
      if (deviceSpeed == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.stream_altitude;
      TextView streamAltitude = ViewBindings.findChildViewById(rootView, id);
      if (streamAltitude == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.stream_buffer_current;
      TextView streamBufferCurrent = ViewBindings.findChildViewById(rootView, id);
      if (streamBufferCurrent == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.stream_buffer_delete;
      TextView streamBufferDelete = ViewBindings.findChildViewById(rootView, id);
      if (streamBufferDelete == null) {
        break missingId;
      }

      // This id is read from this module's R class, while the others in this method are read from
      // com.eldmandate.hos.R; each must resolve to the id used in the inflated layout.
      id = R.id.stream_buffer_parent;
      LinearLayout streamBufferParent = ViewBindings.findChildViewById(rootView, id);
      if (streamBufferParent == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.stream_buffer_remaining;
      TextView streamBufferRemaining = ViewBindings.findChildViewById(rootView, id);
      if (streamBufferRemaining == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.stream_buffer_total;
      TextView streamBufferTotal = ViewBindings.findChildViewById(rootView, id);
      if (streamBufferTotal == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.stream_date;
      TextView streamDate = ViewBindings.findChildViewById(rootView, id);
      if (streamDate == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.stream_degree;
      TextView streamDegree = ViewBindings.findChildViewById(rootView, id);
      if (streamDegree == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.stream_drop;
      TextView streamDrop = ViewBindings.findChildViewById(rootView, id);
      if (streamDrop == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.stream_eng_hours;
      TextView streamEngHours = ViewBindings.findChildViewById(rootView, id);
      if (streamEngHours == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.stream_eng_stat;
      TextView streamEngStat = ViewBindings.findChildViewById(rootView, id);
      if (streamEngStat == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.stream_gps_speed;
      TextView streamGpsSpeed = ViewBindings.findChildViewById(rootView, id);
      if (streamGpsSpeed == null) {
        break missingId;
      }

      // No lookup and no null check here: the root is taken as streamGrid, so this step can never
      // trigger the break.
      LinearLayout streamGrid = (LinearLayout) rootView;

      id = com.eldmandate.hos.R.id.stream_lat;
      TextView streamLat = ViewBindings.findChildViewById(rootView, id);
      if (streamLat == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.stream_long;
      TextView streamLong = ViewBindings.findChildViewById(rootView, id);
      if (streamLong == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.stream_num_stat;
      TextView streamNumStat = ViewBindings.findChildViewById(rootView, id);
      if (streamNumStat == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.stream_odometer;
      TextView streamOdometer = ViewBindings.findChildViewById(rootView, id);
      if (streamOdometer == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.stream_rpm;
      TextView streamRpm = ViewBindings.findChildViewById(rootView, id);
      if (streamRpm == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.stream_seq;
      TextView streamSeq = ViewBindings.findChildViewById(rootView, id);
      if (streamSeq == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.stream_speed;
      TextView streamSpeed = ViewBindings.findChildViewById(rootView, id);
      if (streamSpeed == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.stream_time;
      TextView streamTime = ViewBindings.findChildViewById(rootView, id);
      if (streamTime == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.stream_trip_distance;
      TextView streamTripDistance = ViewBindings.findChildViewById(rootView, id);
      if (streamTripDistance == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.stream_trip_time;
      TextView streamTripTime = ViewBindings.findChildViewById(rootView, id);
      if (streamTripTime == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.stream_version;
      TextView streamVersion = ViewBindings.findChildViewById(rootView, id);
      if (streamVersion == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.stream_vin;
      TextView streamVin = ViewBindings.findChildViewById(rootView, id);
      if (streamVin == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.stream_voltage;
      TextView streamVoltage = ViewBindings.findChildViewById(rootView, id);
      if (streamVoltage == null) {
        break missingId;
      }

      // Reached only when every lookup has succeeded; the root is cast again for rootView, which
      // makes rootView and streamGrid the same object.
      return new ShowStreamBinding((LinearLayout) rootView, deviceAccuracy, deviceLatitude,
          deviceLongitude, deviceSpeed, streamAltitude, streamBufferCurrent, streamBufferDelete,
          streamBufferParent, streamBufferRemaining, streamBufferTotal, streamDate, streamDegree,
          streamDrop, streamEngHours, streamEngStat, streamGpsSpeed, streamGrid, streamLat,
          streamLong, streamNumStat, streamOdometer, streamRpm, streamSeq, streamSpeed, streamTime,
          streamTripDistance, streamTripTime, streamVersion, streamVin, streamVoltage);
    }
    // getResourceName turns the failed id into its full name, in the form package:id/entry, so the
    // message shows which view the layout lacks; an id unknown to these resources makes it throw
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here keeps the @NonNull promise of bind: a caller either gets a complete binding or
    // an exception, never a null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
