/*
 * Exposes the MaterialSwitch of a switch layout through a typed field. inflate adds the layout's
 * views into the given parent and hands that parent to bind. bind looks the switch up by id and
 * returns the binding, or throws a NullPointerException carrying the missing id's resource name.
 */
package com.app.components;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.materialswitch.MaterialSwitch;
import com.stripe.cots.R;

public final class SwitchBinding implements ViewBinding {
  @NonNull private final View rootView;

  @NonNull public final MaterialSwitch switchView;

  private SwitchBinding(@NonNull View rootView, @NonNull MaterialSwitch switchView) {
    this.rootView = rootView;
    this.switchView = switchView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SwitchBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The return value is not kept because, with a parent supplied, the views go into parent and
    // parent is what bind receives.
    inflater.inflate(R.layout.stripe_terminal_switch, parent);
    return bind(parent);
  }

  @NonNull
  public static SwitchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.internal_switch;
      MaterialSwitch switchView = ViewBindings.findChildViewById(rootView, id);
      if (switchView == null) {
        break missingId;
      }

      return new SwitchBinding(rootView, switchView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
