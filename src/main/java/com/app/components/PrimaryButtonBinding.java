/*
 * Binds the MaterialButton of a primary-button layout to a typed field. inflate places the
 * layout's views inside the parent and binds the parent. bind either returns a binding holding the
 * found button or throws NullPointerException naming the missing id.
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

public final class PrimaryButtonBinding implements ViewBinding {
  @NonNull private final View rootView;

  @NonNull public final MaterialButton button;

  /**
   * Private, so callers must go through bind, which guarantees that button is non-null.
   */
  private PrimaryButtonBinding(@NonNull View rootView, @NonNull MaterialButton button) {
    this.rootView = rootView;
    this.button = button;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PrimaryButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.stripe_terminal_primary_button, parent);
    return bind(parent);
  }

  @NonNull
  public static PrimaryButtonBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup break out to the shared error path below instead of
    // returning.
    missingId: {
      id = R.id.button;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      return new PrimaryButtonBinding(rootView, button);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
