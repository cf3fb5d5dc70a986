/*
 * Holds typed references to two views of the component_friends layout, a CircleImageView and a
 * LinearLayout, under a LinearLayout root. inflate creates the tree, adds it to parent only on
 * request, and passes it to bind. bind finds both views by ID before building the holder. If
 * either is missing, bind throws with the resource name of the first missing ID.
 */
package com.dalrozo.chatsnap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrozo.chatsnap.R;
import com.dalrozo.chatsnap.compoents.CircleImageView;

public final class ComponentFriendsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView ivAddFriend;

  @NonNull
  public final LinearLayout llFriend;

  private ComponentFriendsBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView ivAddFriend, @NonNull LinearLayout llFriend) {
    this.rootView = rootView;
    this.ivAddFriend = ivAddFriend;
    this.llFriend = llFriend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentFriendsBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so that addView below decides it, which requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.component_friends, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentFriendsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // ivAddFriend is checked before llFriend. If ivAddFriend is missing, llFriend is never looked
    // up and the error reports R.id.ivAddFriend.
    missingId: {
      id = R.id.ivAddFriend;
      CircleImageView ivAddFriend = ViewBindings.findChildViewById(rootView, id);
      if (ivAddFriend == null) {
        break missingId;
      }

      id = R.id.llFriend;
      LinearLayout llFriend = ViewBindings.findChildViewById(rootView, id);
      if (llFriend == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new ComponentFriendsBinding((LinearLayout) rootView, ivAddFriend, llFriend);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
