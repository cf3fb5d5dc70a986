/*
 * Holds typed references to the color picker dialog's views under a LinearLayout root. Three of
 * them come from the skydoves colorpickerview library: the picker, its alpha and brightness slide
 * bars, and an AlphaTileView. The fifth is an EditText. bind finds each of the five by ID and
 * builds the holder only when all are present. Otherwise it throws naming the first missing ID.
 * This binding only resolves the views; connecting the sliders or tile to the picker is left to
 * its users.
 */
package com.dalrozo.chatsnap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrozo.chatsnap.R;
import com.skydoves.colorpickerview.AlphaTileView;
import com.skydoves.colorpickerview.ColorPickerView;
import com.skydoves.colorpickerview.sliders.AlphaSlideBar;
import com.skydoves.colorpickerview.sliders.BrightnessSlideBar;

public final class DialogColorPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AlphaSlideBar alphaSlideBar;

  @NonNull
  public final AlphaTileView alphaTileView;

  @NonNull
  public final BrightnessSlideBar brightnessSlide;

  @NonNull
  public final ColorPickerView colorPickerView;

  @NonNull
  public final EditText etColor;

  private DialogColorPickerBinding(@NonNull LinearLayout rootView,
      @NonNull AlphaSlideBar alphaSlideBar, @NonNull AlphaTileView alphaTileView,
      @NonNull BrightnessSlideBar brightnessSlide, @NonNull ColorPickerView colorPickerView,
      @NonNull EditText etColor) {
    this.rootView = rootView;
    this.alphaSlideBar = alphaSlideBar;
    this.alphaTileView = alphaTileView;
    this.brightnessSlide = brightnessSlide;
    this.colorPickerView = colorPickerView;
    this.etColor = etColor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogColorPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a binding whose root is detached and has no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogColorPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false defers attaching to the addView call below, so a null parent must only be
    // combined with attachToParent false.
    View root = inflater.inflate(R.layout.dialog_color_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogColorPickerBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Lookups run alphaSlideBar, alphaTileView, brightnessSlide, colorPickerView, etColor. For
    // example, if colorPickerView is missing, the first three lookups succeed, id is
    // R.id.colorPickerView, and etColor is not checked.
    missingId: {
      id = R.id.alphaSlideBar;
      AlphaSlideBar alphaSlideBar = ViewBindings.findChildViewById(rootView, id);
      if (alphaSlideBar == null) {
        break missingId;
      }

      id = R.id.alphaTileView;
      AlphaTileView alphaTileView = ViewBindings.findChildViewById(rootView, id);
      if (alphaTileView == null) {
        break missingId;
      }

      id = R.id.brightnessSlide;
      BrightnessSlideBar brightnessSlide = ViewBindings.findChildViewById(rootView, id);
      if (brightnessSlide == null) {
        break missingId;
      }

      id = R.id.colorPickerView;
      ColorPickerView colorPickerView = ViewBindings.findChildViewById(rootView, id);
      if (colorPickerView == null) {
        break missingId;
      }

      id = R.id.etColor;
      EditText etColor = ViewBindings.findChildViewById(rootView, id);
      if (etColor == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new DialogColorPickerBinding((LinearLayout) rootView, alphaSlideBar, alphaTileView,
          brightnessSlide, colorPickerView, etColor);
    }
    // Resolves the remembered ID to a readable resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
