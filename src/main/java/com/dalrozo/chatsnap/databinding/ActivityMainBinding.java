/*
 * Binds the main screen layout, giving typed access to the search field, the add frame and the
 * story list under a LinearLayout root. inflate builds the views and passes the root to bind. bind
 * resolves the three IDs in order and either returns a binding holding all of them or throws a
 * NullPointerException carrying the missing view's resource name.
 */
package com.dalrozo.chatsnap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrozo.chatsnap.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final FrameLayout flAdd;

  @NonNull
  public final ListView lvStory;

  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull EditText etSearch,
      @NonNull FrameLayout flAdd, @NonNull ListView lvStory) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.flAdd = flAdd;
    this.lvStory = lvStory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root stays detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added by hand only when attachToParent is true, which then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup so the code after the block knows which one failed; with
    // no lvStory, for example, it reports R.id.lvStory.
    missingId: {
      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.flAdd;
      FrameLayout flAdd = ViewBindings.findChildViewById(rootView, id);
      if (flAdd == null) {
        break missingId;
      }

      id = R.id.lvStory;
      ListView lvStory = ViewBindings.findChildViewById(rootView, id);
      if (lvStory == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root, else ClassCastException.
      return new ActivityMainBinding((LinearLayout) rootView, etSearch, flAdd, lvStory);
    }
    // Reached only through a break; getResourceName turns the int in id into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
