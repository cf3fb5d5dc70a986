/*
 * Holds typed references to six named views of the component_edit layout under a FrameLayout root.
 * inflate builds the view tree, optionally adds it to a parent, and hands it to bind. bind looks
 * up each view by ID in field order and builds the holder only when all six exist. The fields are
 * final and set once in the private constructor, so a binding keeps the same views for its whole
 * life.
 */
package com.dalrozo.chatsnap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrozo.chatsnap.R;
import com.skydoves.colorpickerview.AlphaTileView;

public final class ComponentEditBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AlphaTileView atvColor;

  @NonNull
  public final FrameLayout flColor;

  @NonNull
  public final ImageView ivDisplay;

  @NonNull
  public final LinearLayout llShapeChecks;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final TextView tvTitle;

  private ComponentEditBinding(@NonNull FrameLayout rootView, @NonNull AlphaTileView atvColor,
      @NonNull FrameLayout flColor, @NonNull ImageView ivDisplay,
      @NonNull LinearLayout llShapeChecks, @NonNull LinearLayout llTitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.atvColor = atvColor;
    this.flColor = flColor;
    this.ivDisplay = ivDisplay;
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
  public static ComponentEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below rather than the inflater, so a true attachToParent
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.component_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentEditBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Lookups run in the order atvColor, flColor, ivDisplay, llShapeChecks, llTitle, tvTitle. For
    // example, if ivDisplay is absent, the first two lookups succeed, id is left at
    // R.id.ivDisplay, and the exception names that ID without checking the last three.
    missingId: {
      id = R.id.atvColor;
      AlphaTileView atvColor = ViewBindings.findChildViewById(rootView, id);
      if (atvColor == null) {
        break missingId;
      }

      id = R.id.flColor;
      FrameLayout flColor = ViewBindings.findChildViewById(rootView, id);
      if (flColor == null) {
        break missingId;
      }

      id = R.id.ivDisplay;
      ImageView ivDisplay = ViewBindings.findChildViewById(rootView, id);
      if (ivDisplay == null) {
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

      // The cast throws ClassCastException if the root of the bound tree is not a FrameLayout.
      return new ComponentEditBinding((FrameLayout) rootView, atvColor, flColor, ivDisplay,
          llShapeChecks, llTitle, tvTitle);
    }
    // getResourceName turns the numeric ID into its full resource name, of the form
    // package:id/name, so the message is readable. It throws Resources.NotFoundException for an
    // unknown ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
