/*
 * Holds typed references to five views of the component_edit_shape layout under a FrameLayout
 * root. Among them are a CircleImageView and a LinearLayout named llShapeChecks. Callers use
 * inflate to build and optionally attach the tree, or call bind directly on an existing one. bind
 * checks each ID in turn and returns a holder only when all five are present.
 */
package com.dalrozo.chatsnap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrozo.chatsnap.R;
import com.dalrozo.chatsnap.compoents.CircleImageView;

public final class ComponentEditShapeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flColor;

  @NonNull
  public final CircleImageView ivColor;

  @NonNull
  public final LinearLayout llShapeChecks;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final TextView tvTitle;

  private ComponentEditShapeBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flColor,
      @NonNull CircleImageView ivColor, @NonNull LinearLayout llShapeChecks,
      @NonNull LinearLayout llTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flColor = flColor;
    this.ivColor = ivColor;
    this.llShapeChecks = llShapeChecks;
    this.llTitle = llTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentEditShapeBinding inflate(@NonNull LayoutInflater inflater) {
    // The root stays detached and gets no layout parameters from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentEditShapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps attaching under control of the flag below. A true attachToParent
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.component_edit_shape, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentEditShapeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // IDs are checked as flColor, ivColor, llShapeChecks, llTitle, tvTitle. For example, with
    // llShapeChecks absent, two lookups succeed, id holds R.id.llShapeChecks, and the error names
    // it while llTitle and tvTitle go unchecked.
    missingId: {
      id = R.id.flColor;
      FrameLayout flColor = ViewBindings.findChildViewById(rootView, id);
      if (flColor == null) {
        break missingId;
      }

      id = R.id.ivColor;
      CircleImageView ivColor = ViewBindings.findChildViewById(rootView, id);
      if (ivColor == null) {
        break missingId;
      }

      id = R.id.llShapeChecks;
      LinearLayout llShapeChecks = ViewBindings.findChildViewById(rootView, id);
      if (llShapeChecks == null) {
        break missingId;
      }

      id = R.id.llTitle;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new ComponentEditShapeBinding((FrameLayout) rootView, flColor, ivColor, llShapeChecks,
          llTitle, tvTitle);
    }
    // Converts the remembered numeric ID to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
