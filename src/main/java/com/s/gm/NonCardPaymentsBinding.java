package com.s.gm;

import android.view.View;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.s.gp.HeaderTextView;
import com.s.views.NonCardPaymentView;
import com.s.gp.ThemedImageView;
import com.stripe.cots.R;

/**
 * A view binding class for the non-card payments view.
 */
public final class NonCardPaymentsBinding implements ViewBinding {
  private final NonCardPaymentView rootView;

  public final HeaderTextView headerNonCardPayments;

  public final ThemedImageView iconNonCardPayments;

  public final NonCardPaymentView nonCardPayments;

  private NonCardPaymentsBinding(NonCardPaymentView rootView,
      HeaderTextView headerNonCardPayments,
      ThemedImageView iconNonCardPayments,
      NonCardPaymentView nonCardPayments) {
    this.rootView = rootView;
    this.headerNonCardPayments = headerNonCardPayments;
    this.iconNonCardPayments = iconNonCardPayments;
    this.nonCardPayments = nonCardPayments;
  }

  @Override
  public View getRoot() {
    return getRootPaymentView();
  }

  public NonCardPaymentView getRootPaymentView() {
    return rootView;
  }

  /**
   * Bind a new view with an already-instantiated non-card payments layout.
   *
   * @param rootView The root view of the non-card payments layout
   *
   * @return a {@link NonCardPaymentsBinding} instance bound to the provided rootView
   *
   * @throws NullPointerException If required views do not exist in the provided rootView
   */
  public static NonCardPaymentsBinding bind(View rootView) {
    // The ID of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups stop at the first missing view, so their order decides which ID the error reports.
      id = R.id.header_non_card_payments;
      HeaderTextView headerNonCardPayments = ViewBindings.findChildViewById(rootView, id);
      if (headerNonCardPayments == null) {
        break missingId;
      }

      id = R.id.icon_non_card_payments;
      ThemedImageView iconNonCardPayments = ViewBindings.findChildViewById(rootView, id);
      if (iconNonCardPayments == null) {
        break missingId;
      }

      // The root itself serves as the payment view, so nonCardPayments and the root field hold the
      // same object.
      NonCardPaymentView nonCardPayments = (NonCardPaymentView) rootView;

      // The root must be a NonCardPaymentView. Otherwise the cast throws ClassCastException rather
      // than the missing-view error.
      return new NonCardPaymentsBinding((NonCardPaymentView) rootView, headerNonCardPayments,
          iconNonCardPayments, nonCardPayments);
    }
    // Only reached after a break. The id holds the last ID tried, which is the missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
