/*
 * Wraps the edit-chat-story layout, which exposes no child views by ID, so the binding holds only
 * its ConstraintLayout root.
 */
package com.dalrozo.chatsnap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dalrozo.chatsnap.R;

public final class ActivityEditChatStoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityEditChatStoryBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditChatStoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditChatStoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_edit_chat_story, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditChatStoryBinding bind(@NonNull View rootView) {
    // With no child lookups to fail on a null root, this check is what keeps the @NonNull
    // contract, throwing with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than ConstraintLayout throws ClassCastException here.
    return new ActivityEditChatStoryBinding((ConstraintLayout) rootView);
  }
}
