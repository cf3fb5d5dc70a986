/*
 * Holds typed references to the views of the fragment_chat layout under a LinearLayout root. These
 * include the message EditText, the header and action ImageViews, the friends and system
 * containers, and the chats ScrollView with its inner LinearLayout. bind looks up fourteen views
 * by ID in field order and reuses the root itself as llContainer. It builds the holder only when
 * every lookup succeeds and throws naming the first missing ID otherwise. inflate supplies the
 * tree and optionally attaches it first.
 */
package com.dalrozo.chatsnap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrozo.chatsnap.R;

public final class FragmentChatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etMessage;

  @NonNull
  public final FrameLayout flFriends;

  @NonNull
  public final FrameLayout flSystem;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivRecode;

  @NonNull
  public final ImageView ivSend;

  @NonNull
  public final LinearLayout llChats;

  /**
   * Refers to the same LinearLayout object as rootView, not to a child found by ID.
   */
  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final LinearLayout llFriendsGroup;

  @NonNull
  public final LinearLayout llSendContainer;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final ScrollView svChats;

  @NonNull
  public final TextView tvTitle;

  private FragmentChatBinding(@NonNull LinearLayout rootView, @NonNull EditText etMessage,
      @NonNull FrameLayout flFriends, @NonNull FrameLayout flSystem, @NonNull ImageView ivBack,
      @NonNull ImageView ivMenu, @NonNull ImageView ivPlay, @NonNull ImageView ivRecode,
      @NonNull ImageView ivSend, @NonNull LinearLayout llChats, @NonNull LinearLayout llContainer,
      @NonNull LinearLayout llFriendsGroup, @NonNull LinearLayout llSendContainer,
      @NonNull LinearLayout llTitle, @NonNull ScrollView svChats, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.etMessage = etMessage;
    this.flFriends = flFriends;
    this.flSystem = flSystem;
    this.ivBack = ivBack;
    this.ivMenu = ivMenu;
    this.ivPlay = ivPlay;
    this.ivRecode = ivRecode;
    this.ivSend = ivSend;
    this.llChats = llChats;
    this.llContainer = llContainer;
    this.llFriendsGroup = llFriendsGroup;
    this.llSendContainer = llSendContainer;
    this.llTitle = llTitle;
    this.svChats = svChats;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is left detached and without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the flag below controls it. attachToParent true with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.fragment_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // IDs are checked in field order from etMessage to tvTitle. For example, if ivPlay is missing,
    // the five lookups before it succeed, id is R.id.ivPlay, and the eight later lookups are
    // skipped.
    missingId: {
      id = R.id.etMessage;
      EditText etMessage = ViewBindings.findChildViewById(rootView, id);
      if (etMessage == null) {
        break missingId;
      }

      id = R.id.flFriends;
      FrameLayout flFriends = ViewBindings.findChildViewById(rootView, id);
      if (flFriends == null) {
        break missingId;
      }

      id = R.id.flSystem;
      FrameLayout flSystem = ViewBindings.findChildViewById(rootView, id);
      if (flSystem == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivMenu;
      ImageView ivMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.ivPlay;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.ivRecode;
      ImageView ivRecode = ViewBindings.findChildViewById(rootView, id);
      if (ivRecode == null) {
        break missingId;
      }

      id = R.id.ivSend;
      ImageView ivSend = ViewBindings.findChildViewById(rootView, id);
      if (ivSend == null) {
        break missingId;
      }

      id = R.id.llChats;
      LinearLayout llChats = ViewBindings.findChildViewById(rootView, id);
      if (llChats == null) {
        break missingId;
      }

      // No lookup and no null check happen here, and id is not updated, because the container is
      // the root itself. The cast throws ClassCastException if the root is not a LinearLayout,
      // before the remaining lookups run.
      LinearLayout llContainer = (LinearLayout) rootView;

      id = R.id.llFriendsGroup;
      LinearLayout llFriendsGroup = ViewBindings.findChildViewById(rootView, id);
      if (llFriendsGroup == null) {
        break missingId;
      }

      id = R.id.llSendContainer;
      LinearLayout llSendContainer = ViewBindings.findChildViewById(rootView, id);
      if (llSendContainer == null) {
        break missingId;
      }

      id = R.id.llTitle;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.svChats;
      ScrollView svChats = ViewBindings.findChildViewById(rootView, id);
      if (svChats == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as llContainer, so both fields hold
      // the same object.
      return new FragmentChatBinding((LinearLayout) rootView, etMessage, flFriends, flSystem, ivBack,
          ivMenu, ivPlay, ivRecode, ivSend, llChats, llContainer, llFriendsGroup, llSendContainer,
          llTitle, svChats, tvTitle);
    }
    // Converts the remembered numeric ID to its full resource name, such as package:id/ivPlay in
    // the example above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
