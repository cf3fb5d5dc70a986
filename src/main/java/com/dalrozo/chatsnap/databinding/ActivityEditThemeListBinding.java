/*
 * Binds the theme-list editing screen. inflate turns the layout into views, and bind finds the add
 * and fragment frames, the theme grid, the back button and the add label under a LinearLayout
 * root. Fields are final and set once in the private constructor. Callers get all five views, or
 * an exception naming the first missing one in the order flAdd, flFragment, gvTheme, ivBack,
 * tvAdd.
 */
package com.dalrozo.chatsnap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrozo.chatsnap.R;

public final class ActivityEditThemeListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flAdd;

  @NonNull
  public final FrameLayout flFragment;

  @NonNull
  public final GridView gvTheme;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvAdd;

  private ActivityEditThemeListBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flAdd,
      @NonNull FrameLayout flFragment, @NonNull GridView gvTheme, @NonNull ImageView ivBack,
      @NonNull TextView tvAdd) {
    this.rootView = rootView;
    this.flAdd = flAdd;
    this.flFragment = flFragment;
    this.gvTheme = gvTheme;
    this.ivBack = ivBack;
    this.tvAdd = tvAdd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditThemeListBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no container layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditThemeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then adding by hand gives bind the same root either way; parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_edit_theme_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditThemeListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If gvTheme were absent, id would hold R.id.gvTheme at the break, and the exception would
    // carry that resource name even though flAdd and flFragment were found.
    missingId: {
      id = R.id.flAdd;
      FrameLayout flAdd = ViewBindings.findChildViewById(rootView, id);
      if (flAdd == null) {
        break missingId;
      }

      id = R.id.flFragment;
      FrameLayout flFragment = ViewBindings.findChildViewById(rootView, id);
      if (flFragment == null) {
        break missingId;
      }

      id = R.id.gvTheme;
      GridView gvTheme = ViewBindings.findChildViewById(rootView, id);
      if (gvTheme == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tvAdd;
      TextView tvAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvAdd == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout, else ClassCastException.
      return new ActivityEditThemeListBinding((LinearLayout) rootView, flAdd, flFragment, gvTheme,
          ivBack, tvAdd);
    }
    // Reached only through a break, when id names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
