/*
 * Gives typed access to the MaterialButton in an image-button layout. inflate adds the layout's
 * views into the parent and then calls bind on that parent. bind looks the button up by id and
 * builds the binding, or throws NullPointerException naming the missing id.
 */
package com.app.components;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.stripe.cots.R;

public final class ImageButtonBinding implements ViewBinding {
  @NonNull private final View rootView;

  @NonNull public final MaterialButton button;

  private ImageButtonBinding(@NonNull View rootView, @NonNull MaterialButton button) {
    this.rootView = rootView;
    this.button = button;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaching to parent means getRoot later returns parent, not a separate view from the layout.
    inflater.inflate(R.layout.stripe_terminal_image_button, parent);
    return bind(parent);
  }

  @NonNull
  public static ImageButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      return new ImageButtonBinding(rootView, button);
    }
    // Reached only through the break above; the message uses the full resource name rather than
    // the raw int id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
