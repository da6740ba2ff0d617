package com.s.gm;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.s.selection.OptionSelectionView;
import com.s.gp.HeaderTextView;
import com.stripe.cots.R;

/**
 * A view binding class for the amount selection view.
 */
public final class AmountSelectionBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final HeaderTextView amount;

  public final CancelButtonBinding cancelButtonInclude;

  public final HeaderTextView header;

  public final LinearLayout headerAmountContainer;

  public final OptionSelectionView selections;

  private AmountSelectionBinding(FrameLayout rootView, HeaderTextView amount,
      CancelButtonBinding cancelButtonInclude, HeaderTextView header,
      LinearLayout headerAmountContainer, OptionSelectionView selections) {
    this.rootView = rootView;
    this.amount = amount;
    this.cancelButtonInclude = cancelButtonInclude;
    this.header = header;
    this.headerAmountContainer = headerAmountContainer;
    this.selections = selections;
  }

  @Override
  public View getRoot() {
    return getRootLayout();
  }

  public FrameLayout getRootLayout() {
    return rootView;
  }

  /**
   * Bind a new view with an already-instantiated amount selection layout.
   *
   * @param rootView The root view of the amount selection layout
   *
   * @return a {@link AmountSelectionBinding} instance bound to the provided rootView
   *
   * @throws NullPointerException If required views do not exist in the provided rootView
   */
  public static AmountSelectionBinding bind(View rootView) {
    // The ID of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first absent view. When several are missing,
      // only the earliest is reported.
      id = R.id.amount;
      HeaderTextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.cancel_button_include;
      // The include is first found as a plain View so its absence gets the named missing-view
      // error.
      View cancelButtonInclude = ViewBindings.findChildViewById(rootView, id);
      if (cancelButtonInclude == null) {
        break missingId;
      }
      // The include root must be a TextButton. Any other type throws ClassCastException, and the
      // remaining views are never checked.
      CancelButtonBinding binding_cancelButtonInclude = CancelButtonBinding.bind(cancelButtonInclude);

      id = R.id.header;
      HeaderTextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header_amount_container;
      LinearLayout headerAmountContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerAmountContainer == null) {
        break missingId;
      }

      id = R.id.selections;
      OptionSelectionView selections = ViewBindings.findChildViewById(rootView, id);
      if (selections == null) {
        break missingId;
      }

      // The layout root must be a FrameLayout, or the cast throws ClassCastException.
      return new AmountSelectionBinding((FrameLayout) rootView, amount,
          binding_cancelButtonInclude, header, headerAmountContainer, selections);
    }
    // Reached only after a break. The id holds the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
