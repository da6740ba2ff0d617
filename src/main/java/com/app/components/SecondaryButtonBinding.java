/*
 * Provides a typed handle to the MaterialButton in a secondary-button layout. Callers either use
 * inflate, which adds the layout's views into the parent and binds that parent, or call bind on an
 * existing root. Both paths end in the same lookup, which throws when the button is absent.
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

public final class SecondaryButtonBinding implements ViewBinding {
  @NonNull private final View rootView;

  @NonNull public final MaterialButton button;

  /**
   * Private, so instances are built only by bind after the lookup succeeds.
   */
  private SecondaryButtonBinding(@NonNull View rootView, @NonNull MaterialButton button) {
    this.rootView = rootView;
    this.button = button;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SecondaryButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected here, before any inflation, because the views must be attached to
    // it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.stripe_terminal_secondary_button, parent);
    return bind(parent);
  }

  @NonNull
  public static SecondaryButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      return new SecondaryButtonBinding(rootView, button);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
