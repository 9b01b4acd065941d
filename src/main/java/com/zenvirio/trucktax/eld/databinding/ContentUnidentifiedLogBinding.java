/*
 * Binds the content_unidentified_log layout, which holds four floating action buttons, two
 * TextViews, a ConstraintLayout and a LinearLayout under a ConstraintLayout root. inflate creates
 * the view tree and passes its root to bind. bind resolves eight children by ID in a fixed order
 * and only then calls the private constructor. As a result, every public field of a returned
 * binding refers to a view found under that root. If any lookup fails, nothing is built and bind
 * throws, naming the first missing ID.
 */
package com.zenvirio.trucktax.eld.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenvirio.trucktax.eld.R;

public final class ContentUnidentifiedLogBinding implements ViewBinding {
  /**
   * Private and reached through getRoot; it holds the root passed to bind after its cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton unidentifiedActions;

  /**
   * A ConstraintLayout child found by ID, distinct from rootView even though both have the same
   * type.
   */
  @NonNull
  public final ConstraintLayout unidentifiedActionsBackground;

  @NonNull
  public final FloatingActionButton unidentifiedActionsDuplicate;

  @NonNull
  public final FloatingActionButton unidentifiedActionsInfo;

  /**
   * The TextView found under unidentified_actions_info_l, bound next to the
   * unidentifiedActionsInfo button.
   */
  @NonNull
  public final TextView unidentifiedActionsInfoL;

  @NonNull
  public final FloatingActionButton unidentifiedActionsSave;

  /**
   * The TextView found under unidentified_actions_save_l, bound next to the
   * unidentifiedActionsSave button.
   */
  @NonNull
  public final TextView unidentifiedActionsSaveL;

  @NonNull
  public final LinearLayout unidentifiedLogFragment;

  /**
   * Private, so instances exist only after bind has checked all eight children.
   */
  private ContentUnidentifiedLogBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton unidentifiedActions,
      @NonNull ConstraintLayout unidentifiedActionsBackground,
      @NonNull FloatingActionButton unidentifiedActionsDuplicate,
      @NonNull FloatingActionButton unidentifiedActionsInfo,
      @NonNull TextView unidentifiedActionsInfoL,
      @NonNull FloatingActionButton unidentifiedActionsSave,
      @NonNull TextView unidentifiedActionsSaveL, @NonNull LinearLayout unidentifiedLogFragment) {
    this.rootView = rootView;
    this.unidentifiedActions = unidentifiedActions;
    this.unidentifiedActionsBackground = unidentifiedActionsBackground;
    this.unidentifiedActionsDuplicate = unidentifiedActionsDuplicate;
    this.unidentifiedActionsInfo = unidentifiedActionsInfo;
    this.unidentifiedActionsInfoL = unidentifiedActionsInfoL;
    this.unidentifiedActionsSave = unidentifiedActionsSave;
    this.unidentifiedActionsSaveL = unidentifiedActionsSaveL;
    this.unidentifiedLogFragment = unidentifiedLogFragment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and does not attach, so the root has no parent layout params until the caller
   * adds it somewhere.
   */
  @NonNull
  public static ContentUnidentifiedLogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentUnidentifiedLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root, which bind needs. With
    // attachToParent true, parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.content_unidentified_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentUnidentifiedLogBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Labelled block: a null lookup breaks straight to the throw below. Checks run in field order,
    // so if both unidentified_actions and unidentified_log_fragment are missing, the message names
    // unidentified_actions.
    missingId: {
      id = com.eldmandate.hos.R.id.unidentified_actions;
      FloatingActionButton unidentifiedActions = ViewBindings.findChildViewById(rootView, id);
      if (unidentifiedActions == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.unidentified_actions_background;
      // The ConstraintLayout type comes from the assignment, so a view of another kind under this
      // ID fails here rather than at use.
      ConstraintLayout unidentifiedActionsBackground = ViewBindings.findChildViewById(rootView, id);
      if (unidentifiedActionsBackground == null) {
        break missingId;
      }

      id = R.id.unidentified_actions_duplicate;
      FloatingActionButton unidentifiedActionsDuplicate = ViewBindings.findChildViewById(rootView, id);
      if (unidentifiedActionsDuplicate == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.unidentified_actions_info;
      FloatingActionButton unidentifiedActionsInfo = ViewBindings.findChildViewById(rootView, id);
      if (unidentifiedActionsInfo == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.unidentified_actions_info_l;
      TextView unidentifiedActionsInfoL = ViewBindings.findChildViewById(rootView, id);
      if (unidentifiedActionsInfoL == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.unidentified_actions_save;
      FloatingActionButton unidentifiedActionsSave = ViewBindings.findChildViewById(rootView, id);
      if (unidentifiedActionsSave == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.unidentified_actions_save_l;
      TextView unidentifiedActionsSaveL = ViewBindings.findChildViewById(rootView, id);
      if (unidentifiedActionsSaveL == null) {
        break missingId;
      }

      id = R.id.unidentified_log_fragment;
      LinearLayout unidentifiedLogFragment = ViewBindings.findChildViewById(rootView, id);
      if (unidentifiedLogFragment == null) {
        break missingId;
      }

      // The root cast needs a ConstraintLayout root; any other root type throws ClassCastException
      // even when every child was found.
      return new ContentUnidentifiedLogBinding((ConstraintLayout) rootView, unidentifiedActions,
          unidentifiedActionsBackground, unidentifiedActionsDuplicate, unidentifiedActionsInfo,
          unidentifiedActionsInfoL, unidentifiedActionsSave, unidentifiedActionsSaveL,
          unidentifiedLogFragment);
    }
    // Reached only through a break; getResourceName converts the last ID tried into a readable
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
