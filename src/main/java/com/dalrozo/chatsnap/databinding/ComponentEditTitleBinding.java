/*
 * Binds the component_edit_title layout, whose root is itself a TextView with no child views
 * looked up. The inflate overloads lead to bind, which only checks for null and casts the root.
 */
package com.dalrozo.chatsnap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalrozo.chatsnap.R;

public final class ComponentEditTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ComponentEditTitleBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentEditTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentEditTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_edit_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentEditTitleBinding bind(@NonNull View rootView) {
    // Without this check a null rootView would pass through the cast and produce a binding with a
    // null root. The check throws early with a message naming the argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated or supplied root is not a TextView.
    return new ComponentEditTitleBinding((TextView) rootView);
  }
}
