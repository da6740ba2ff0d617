/*
 * Gives typed access to the TextView of a header layout. inflate attaches the layout's views into
 * a supplied parent and then binds the parent. bind finds the text view by id under any root and
 * refuses to create a binding without it.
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

public final class TerminalHeaderBinding implements ViewBinding {
  @NonNull private final View rootView;

  @NonNull public final TextView headerView;

  private TerminalHeaderBinding(@NonNull View rootView, @NonNull TextView headerView) {
    this.rootView = rootView;
    this.headerView = headerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the parent from inflate, or whatever root was passed to bind.
    return rootView;
  }

  @NonNull
  public static TerminalHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.stripe_terminal_header, parent);
    return bind(parent);
  }

  @NonNull
  public static TerminalHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The id is set before the lookup so the error path below can still name it after the break.
      id = R.id.header_view;
      TextView headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      return new TerminalHeaderBinding(rootView, headerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
