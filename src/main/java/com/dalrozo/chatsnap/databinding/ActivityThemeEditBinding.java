/*
 * Binds the views of the activity_theme_edit layout into one object. Both inflate overloads build
 * the view tree and hand its root to bind. bind looks up seven child views by ID and passes them,
 * with the root, to the private constructor. The root must be a LinearLayout, because bind casts
 * it. If any child is missing, the lookup stops at that ID and throws, so a partly filled binding
 * is never returned.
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

/**
 * Holds typed references to the views of activity_theme_edit. Every public field is non-null once
 * bind returns.
 */
public final class ActivityThemeEditBinding implements ViewBinding {
  /**
   * Returned by getRoot and typed as LinearLayout, so callers get the layout's own type without a
   * cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flChat;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llEditContent;

  @NonNull
  public final TextView tvCategoryCommon;

  @NonNull
  public final TextView tvCategoryContent;

  @NonNull
  public final TextView tvCategoryMessage;

  @NonNull
  public final TextView tvCategoryTitle;

  private ActivityThemeEditBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flChat,
      @NonNull ImageView ivBack, @NonNull LinearLayout llEditContent,
      @NonNull TextView tvCategoryCommon, @NonNull TextView tvCategoryContent,
      @NonNull TextView tvCategoryMessage, @NonNull TextView tvCategoryTitle) {
    this.rootView = rootView;
    this.flChat = flChat;
    this.ivBack = ivBack;
    this.llEditContent = llEditContent;
    this.tvCategoryCommon = tvCategoryCommon;
    this.tvCategoryContent = tvCategoryContent;
    this.tvCategoryMessage = tvCategoryMessage;
    this.tvCategoryTitle = tvCategoryTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityThemeEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThemeEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and then added by hand, so bind receives the
    // layout's own root either way. If attachToParent is true, parent must be non-null, or addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_theme_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityThemeEditBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its ID in id before searching. When a lookup returns null, the break
    // leaves id holding that view's ID for the message below. If several views are missing, the
    // check order decides which one is reported: flChat is checked first, tvCategoryTitle last.
    missingId: {
      id = R.id.flChat;
      FrameLayout flChat = ViewBindings.findChildViewById(rootView, id);
      if (flChat == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.llEditContent;
      LinearLayout llEditContent = ViewBindings.findChildViewById(rootView, id);
      if (llEditContent == null) {
        break missingId;
      }

      id = R.id.tvCategoryCommon;
      TextView tvCategoryCommon = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryCommon == null) {
        break missingId;
      }

      id = R.id.tvCategoryContent;
      TextView tvCategoryContent = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryContent == null) {
        break missingId;
      }

      id = R.id.tvCategoryMessage;
      TextView tvCategoryMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryMessage == null) {
        break missingId;
      }

      id = R.id.tvCategoryTitle;
      TextView tvCategoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityThemeEditBinding((LinearLayout) rootView, flChat, ivBack, llEditContent,
          tvCategoryCommon, tvCategoryContent, tvCategoryMessage, tvCategoryTitle);
    }
    // getResourceName turns the numeric ID into its package:type/name form, so the message names
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
