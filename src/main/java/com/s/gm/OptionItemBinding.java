package com.s.gm;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.s.views.OptionItemButton;
import com.stripe.cots.R;

/**
 * A view binding class representing the stripe_terminal_option_selection_list_item_layout.xml layout file.
 */
public final class OptionItemBinding implements ViewBinding {
  private final FrameLayout rootLayout;

  public final OptionItemButton itemButton;

  private OptionItemBinding(FrameLayout rootLayout,
      OptionItemButton itemButton) {
    this.rootLayout = rootLayout;
    this.itemButton = itemButton;
  }

  @Override
  public View getRoot() {
    return getRootLayout();
  }

  public FrameLayout getRootLayout() {
    return rootLayout;
  }

  /**
   * Inflate to produce a new instance of the layout represented by this class.
   *
   * @param inflater The LayoutInflator that can be used to inflate the views.
   * @param root Layout with which to apply {@link ViewGroup.LayoutParams}
   * @param attachToRoot Whether to attach the inflated layout to root
   *
   * @return a {@link OptionItemBinding} instance whose root view is the inflated stripe_terminal_option_selection_list_item_layout.xml layout
   */
  public static OptionItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // With false, inflate returns the item layout, not root. Root only lends layout params, and
    // attaching happens below only on request.
    View view = inflater.inflate(R.layout.stripe_terminal_option_selection_list_item_layout, root, false);
    if (attachToRoot) {
      // Root must be non-null when attachToRoot is true, or this throws.
      root.addView(view);
    }
    return bind(view);
  }

  /**
   * Bind a new view with an already-instantiated stripe_terminal_option_selection_list_item_layout.xml layout.
   *
   * @param rootView The root view from a stripe_terminal_option_selection_list_item_layout.xml layout
   *
   * @return a {@link OptionItemBinding} instance bound to the provided rootView
   *
   * @throws NullPointerException If required views do not exist in the provided rootView
   */
  public static OptionItemBinding bind(View rootView) {
    // The ID of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      // Only one view is required, so a missing item_button is the only case that reaches the
      // error below.
      id = R.id.item_button;
      OptionItemButton itemButton = ViewBindings.findChildViewById(rootView, id);
      if (itemButton == null) {
        break missingId;
      }

      // The layout root must be a FrameLayout. Any other root throws ClassCastException instead of
      // the missing-view error.
      return new OptionItemBinding((FrameLayout) rootView, itemButton);
    }
    // Reached only when item_button was not found. Its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
