/*
 * Binds a comment-entry dialog layout rooted in a RelativeLayout: an EditText for the comment, a
 * divider view, an error TextView, two buttons and a LinearLayout. The inflate methods create the
 * layout and hand it to bind. bind looks up these six children by id in order, casts the root, and
 * throws a NullPointerException naming the first id it cannot find.
 */
package com.zenvirio.trucktax.eld.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvirio.trucktax.eld.R;

public final class DialogAddCommentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final EditText commentsEditText;

  /**
   * Typed only as View, so widget-specific methods need a cast by the caller.
   */
  @NonNull
  public final View editTextLine;

  @NonNull
  public final TextView errorTextView;

  @NonNull
  public final Button logoutCancel;

  @NonNull
  public final Button logoutOk;

  private DialogAddCommentBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttonLayout, @NonNull EditText commentsEditText,
      @NonNull View editTextLine, @NonNull TextView errorTextView, @NonNull Button logoutCancel,
      @NonNull Button logoutOk) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.commentsEditText = commentsEditText;
    this.editTextLine = editTextLine;
    this.errorTextView = errorTextView;
    this.logoutCancel = logoutCancel;
    this.logoutOk = logoutOk;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent; the caller attaches getRoot() when showing the dialog
    // content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only shapes the layout params; the view is added, if at
    // all, in the next step.
    View root = inflater.inflate(R.layout.dialog_add_comment, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, otherwise addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddCommentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // Every id in this bind comes from the same R class as the layout inflated above.
      id = R.id.button_layout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.commentsEditText;
      EditText commentsEditText = ViewBindings.findChildViewById(rootView, id);
      if (commentsEditText == null) {
        break missingId;
      }

      id = R.id.editTextLine;
      View editTextLine = ViewBindings.findChildViewById(rootView, id);
      if (editTextLine == null) {
        break missingId;
      }

      id = R.id.errorTextView;
      TextView errorTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      id = R.id.logout_cancel;
      Button logoutCancel = ViewBindings.findChildViewById(rootView, id);
      if (logoutCancel == null) {
        break missingId;
      }

      id = R.id.logout_ok;
      Button logoutOk = ViewBindings.findChildViewById(rootView, id);
      if (logoutOk == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout; any other root throws
      // ClassCastException even after all six children were found.
      return new DialogAddCommentBinding((RelativeLayout) rootView, buttonLayout, commentsEditText,
          editTextLine, errorTextView, logoutCancel, logoutOk);
    }
    // getResourceName gives the package:type/name form of the failing id, and throws
    // Resources.NotFoundException if the id has none.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
