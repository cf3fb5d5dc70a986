/*
 * Binds the component_theme_sample layout, whose FrameLayout root is the only view it exposes.
 * inflate leads to bind, which null-checks and casts the root without any ID lookups.
 */
package com.dalrozo.chatsnap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalrozo.chatsnap.R;

public final class ComponentThemeSampleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ComponentThemeSampleBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentThemeSampleBinding inflate(@NonNull LayoutInflater inflater) {
    // The root stays detached and gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentThemeSampleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_theme_sample, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentThemeSampleBinding bind(@NonNull View rootView) {
    // A null root would otherwise survive the cast and produce a binding with a null root. This
    // check fails early, naming the argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a FrameLayout.
    return new ComponentThemeSampleBinding((FrameLayout) rootView);
  }
}
