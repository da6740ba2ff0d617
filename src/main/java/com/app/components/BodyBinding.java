/*
 * Holds a typed reference to the single TextView of a layout so callers skip manual lookups.
 * Objects are made only by the static factories: inflate puts the layout into a parent and then
 * binds it, and bind finds the view under a root or throws.
 */
package com.app.components;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.stripe.cots.R;

public final class BodyBinding implements ViewBinding {
  @NonNull private final View rootView;

  @NonNull public final TextView body;

  private BodyBinding(@NonNull View rootView, @NonNull TextView body) {
    this.rootView = rootView;
    this.body = body;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BodyBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a parent given, the layout's views are attached to parent, so parent itself becomes the
    // root passed to bind.
    inflater.inflate(R.layout.stripe_terminal_body, parent);
    return bind(parent);
  }

  @NonNull
  public static BodyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.body;
      TextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      return new BodyBinding(rootView, body);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
