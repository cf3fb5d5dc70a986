/*
 * Holds typed references to four views of the component_edit_color layout, among them a
 * CircleImageView, under a FrameLayout root. Both inflate overloads end in bind. bind resolves the
 * views by ID and creates the holder only when every one is found. Otherwise it throws with the
 * name of the first absent ID, so a layout edit that drops or renames one of these IDs surfaces at
 * bind time.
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

public final class ComponentEditColorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flColor;

  @NonNull
  public final CircleImageView ivColor;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final TextView tvTitle;

  private ComponentEditColorBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flColor,
      @NonNull CircleImageView ivColor, @NonNull LinearLayout llTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flColor = flColor;
    this.ivColor = ivColor;
    this.llTitle = llTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentEditColorBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the inflated root detached and without parent-supplied layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentEditColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets attach set to false. The optional addView below is the only step that
    // attaches, and it requires parent to be non-null.
    View root = inflater.inflate(R.layout.component_edit_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentEditColorBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Order is flColor, ivColor, llTitle, tvTitle. For example, if only llTitle is missing,
    // flColor and ivColor are found, id ends at R.id.llTitle, and tvTitle is never looked up.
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

      // Casting the root throws ClassCastException when it is not a FrameLayout, after all four
      // lookups have succeeded.
      return new ComponentEditColorBinding((FrameLayout) rootView, flColor, ivColor, llTitle,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
