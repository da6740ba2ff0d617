/*
 * Wraps a layout whose root is a LinearLayout holding a CircularProgressIndicator. Unlike the
 * bindings that attach straight into a parent, inflate builds the root first and adds it to the
 * parent only on request. bind then checks for the indicator and casts the root.
 */
package com.app.components;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.stripe.cots.R;

public final class ProgressIndicatorBinding implements ViewBinding {
  @NonNull private final LinearLayout rootLayout;

  @NonNull public final CircularProgressIndicator indicator;

  private ProgressIndicatorBinding(@NonNull LinearLayout rootLayout,
      @NonNull CircularProgressIndicator indicator) {
    this.rootLayout = rootLayout;
    this.indicator = indicator;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  @NonNull
  public static ProgressIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply layout params while returning the new
    // root. parent may be null when attachToParent is false, but passing true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.stripe_terminal_circular_progress_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressIndicatorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.internal_progress_indicator;
      CircularProgressIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, otherwise this cast throws ClassCastException.
      return new ProgressIndicatorBinding((LinearLayout) rootView, indicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
