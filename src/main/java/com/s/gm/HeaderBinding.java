package com.s.gm;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.s.gp.HeaderTextView;
import com.stripe.cots.R;

/**
 * A view binding class representing the stripe_terminal_non_card_payment_method_section_header.xml layout file.
 */
public final class HeaderBinding implements ViewBinding {
  private final ConstraintLayout rootLayout;

  public final HeaderTextView headerContent;

  private HeaderBinding(ConstraintLayout rootLayout,
      HeaderTextView headerContent) {
    this.rootLayout = rootLayout;
    this.headerContent = headerContent;
  }

  @Override
  public View getRoot() {
    return getRootLayout();
  }

  public ConstraintLayout getRootLayout() {
    return rootLayout;
  }

  /**
   * Inflate to produce a new instance of the layout represented by this class.
   *
   * @param inflater The LayoutInflator that can be used to inflate the views.
   * @param root Layout with which to apply {@link ViewGroup.LayoutParams}
   * @param attachToRoot Whether to attach the inflated layout to root
   *
   * @return a {@link HeaderBinding} instance whose root view is the inflated stripe_terminal_non_card_payment_method_section_header.xml layout
   */
  public static HeaderBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Inflating with attachToRoot false makes inflate return the new layout rather than root. Root
    // only supplies layout params, and attaching is done by hand below.
    View view = inflater.inflate(R.layout.stripe_terminal_non_card_payment_method_section_header, root, false);
    if (attachToRoot) {
      // Root must be non-null whenever attachToRoot is true, or this call throws.
      root.addView(view);
    }
    return bind(view);
  }

  /**
   * Bind a new view with an already-instantiated stripe_terminal_non_card_payment_method_section_header.xml layout.
   *
   * @param rootView The root view from a stripe_terminal_non_card_payment_method_section_header.xml layout
   *
   * @return a {@link HeaderBinding} instance bound to the provided rootView
   *
   * @throws NullPointerException If required views do not exist in the provided rootView
   */
  public static HeaderBinding bind(View rootView) {
    // The ID of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.header_content;
      HeaderTextView headerContent = ViewBindings.findChildViewById(rootView, id);
      if (headerContent == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout. Any other root throws ClassCastException
      // instead of the missing-view error.
      return new HeaderBinding((ConstraintLayout) rootView, headerContent);
    }
    // Reached only after a failed lookup. The id then names the view that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
