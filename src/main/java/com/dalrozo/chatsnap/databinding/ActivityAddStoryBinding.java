/*
 * Binds the add-story screen. inflate builds the layout and passes its root to bind. bind finds
 * the title field, friends and save frames, back button, thumbnail, theme selector and two labels,
 * plus an included friends block wrapped in its own ComponentFriendsBinding. Callers reach the
 * nested friends views through inFriends rather than by ID. A missing required view stops binding
 * with an exception that names its resource.
 */
package com.dalrozo.chatsnap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrozo.chatsnap.R;
import com.dalrozo.chatsnap.compoents.CircleImageView;
import com.dalrozo.chatsnap.compoents.ThemeSelectView;

public final class ActivityAddStoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edTitle;

  @NonNull
  public final FrameLayout flFriends;

  @NonNull
  public final FrameLayout flSave;

  /**
   * Holds a nested binding rather than a bare view; its root is the included view found under
   * R.id.inFriends.
   */
  @NonNull
  public final ComponentFriendsBinding inFriends;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final CircleImageView ivThumb;

  @NonNull
  public final ThemeSelectView tsTheme;

  @NonNull
  public final TextView tvEditThemeList;

  @NonNull
  public final TextView tvSave;

  private ActivityAddStoryBinding(@NonNull LinearLayout rootView, @NonNull EditText edTitle,
      @NonNull FrameLayout flFriends, @NonNull FrameLayout flSave,
      @NonNull ComponentFriendsBinding inFriends, @NonNull ImageView ivBack,
      @NonNull CircleImageView ivThumb, @NonNull ThemeSelectView tsTheme,
      @NonNull TextView tvEditThemeList, @NonNull TextView tvSave) {
    this.rootView = rootView;
    this.edTitle = edTitle;
    this.flFriends = flFriends;
    this.flSave = flSave;
    this.inFriends = inFriends;
    this.ivBack = ivBack;
    this.ivThumb = ivThumb;
    this.tsTheme = tsTheme;
    this.tvEditThemeList = tvEditThemeList;
    this.tvSave = tvSave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddStoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddStoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then calling addView keeps one path into bind; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_add_story, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddStoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order and stop at the first absent ID, so only one missing view is
    // reported even when several are gone.
    missingId: {
      id = R.id.edTitle;
      EditText edTitle = ViewBindings.findChildViewById(rootView, id);
      if (edTitle == null) {
        break missingId;
      }

      id = R.id.flFriends;
      FrameLayout flFriends = ViewBindings.findChildViewById(rootView, id);
      if (flFriends == null) {
        break missingId;
      }

      id = R.id.flSave;
      FrameLayout flSave = ViewBindings.findChildViewById(rootView, id);
      if (flSave == null) {
        break missingId;
      }

      id = R.id.inFriends;
      // The include is fetched as a plain View and handed to ComponentFriendsBinding.bind, which
      // checks the block's own children; a failure there throws from that call before ivBack and
      // the later IDs are checked.
      View inFriends = ViewBindings.findChildViewById(rootView, id);
      if (inFriends == null) {
        break missingId;
      }
      ComponentFriendsBinding binding_inFriends = ComponentFriendsBinding.bind(inFriends);

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivThumb;
      CircleImageView ivThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivThumb == null) {
        break missingId;
      }

      id = R.id.tsTheme;
      ThemeSelectView tsTheme = ViewBindings.findChildViewById(rootView, id);
      if (tsTheme == null) {
        break missingId;
      }

      id = R.id.tvEditThemeList;
      TextView tvEditThemeList = ViewBindings.findChildViewById(rootView, id);
      if (tvEditThemeList == null) {
        break missingId;
      }

      id = R.id.tvSave;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root, else ClassCastException.
      return new ActivityAddStoryBinding((LinearLayout) rootView, edTitle, flFriends, flSave,
          binding_inFriends, ivBack, ivThumb, tsTheme, tvEditThemeList, tvSave);
    }
    // Reached only through a break; getResourceName turns the int in id into a readable resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
