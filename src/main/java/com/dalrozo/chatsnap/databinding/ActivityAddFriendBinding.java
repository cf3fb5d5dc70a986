/*
 * Binds the add-friend screen layout. inflate turns the layout resource into a view tree and hands
 * its root to bind. bind finds the name field, back button, user image and the delete and save
 * labels by ID and keeps them as final fields. Callers either inflate fresh or pass an already
 * inflated root to bind. In both cases every listed view must exist or bind throws, so a finished
 * binding never holds a null view.
 */
package com.dalrozo.chatsnap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrozo.chatsnap.R;
import com.dalrozo.chatsnap.compoents.ThumbImageView;

public final class ActivityAddFriendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etName;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ThumbImageView ivUser;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvSave;

  private ActivityAddFriendBinding(@NonNull LinearLayout rootView, @NonNull EditText etName,
      @NonNull ImageView ivBack, @NonNull ThumbImageView ivUser, @NonNull TextView tvDelete,
      @NonNull TextView tvSave) {
    this.rootView = rootView;
    this.etName = etName;
    this.ivBack = ivBack;
    this.ivUser = ivUser;
    this.tvDelete = tvDelete;
    this.tvSave = tvSave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddFriendBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added by hand, so bind sees the same root either way;
    // when attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_add_friend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddFriendBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the missing view; with no
    // tvSave, for example, id holds R.id.tvSave and the message reports that resource.
    missingId: {
      id = R.id.etName;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivUser;
      ThumbImageView ivUser = ViewBindings.findChildViewById(rootView, id);
      if (ivUser == null) {
        break missingId;
      }

      id = R.id.tvDelete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tvSave;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityAddFriendBinding((LinearLayout) rootView, etName, ivBack, ivUser, tvDelete,
          tvSave);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
