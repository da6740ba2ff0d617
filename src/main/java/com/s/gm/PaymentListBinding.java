package com.s.gm;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.s.gp.HeaderTextView;
import com.stripe.cots.R;

/**
 * A view binding class for the payment method list view.
 */
public final class PaymentListBinding implements ViewBinding {
  private final ConstraintLayout rootLayout;

  public final CancelButtonBinding cancelButtonInclude;

  public final HeaderTextView headerPayWith;

  public final ConstraintLayout layoutContent;

  public final RecyclerView listPaymentMethods;

  private PaymentListBinding(ConstraintLayout rootLayout,
      CancelButtonBinding cancelButtonInclude, HeaderTextView headerPayWith,
      ConstraintLayout layoutContent, RecyclerView listPaymentMethods) {
    this.rootLayout = rootLayout;
    this.cancelButtonInclude = cancelButtonInclude;
    this.headerPayWith = headerPayWith;
    this.layoutContent = layoutContent;
    this.listPaymentMethods = listPaymentMethods;
  }

  @Override
  public View getRoot() {
    return getRootLayout();
  }

  public ConstraintLayout getRootLayout() {
    return rootLayout;
  }

  /**
   * Bind a new view with an already-instantiated payment method list layout.
   *
   * @param rootView The root view of the payment method list layout
   *
   * @return a {@link PaymentListBinding} instance bound to the provided rootView
   *
   * @throws NullPointerException If required views do not exist in the provided rootView
   */
  public static PaymentListBinding bind(View rootView) {
    // The ID of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      // The include is checked first, so a missing cancel button is reported even if other views
      // are also absent.
      id = R.id.cancel_button_include;
      View cancelButtonInclude = ViewBindings.findChildViewById(rootView, id);
      if (cancelButtonInclude == null) {
        break missingId;
      }
      // The included root is cast to TextButton by this bind. A wrong type throws
      // ClassCastException before the other views are looked up.
      CancelButtonBinding binding_cancelButtonInclude = CancelButtonBinding.bind(cancelButtonInclude);

      id = R.id.header_pay_with;
      HeaderTextView headerPayWith = ViewBindings.findChildViewById(rootView, id);
      if (headerPayWith == null) {
        break missingId;
      }

      // Lookups stop at the first absent view, so their order decides which ID the error names.
      id = R.id.layout_content;
      ConstraintLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.list_payment_methods;
      RecyclerView listPaymentMethods = ViewBindings.findChildViewById(rootView, id);
      if (listPaymentMethods == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout. Otherwise the cast throws ClassCastException
      // even though every lookup succeeded.
      return new PaymentListBinding((ConstraintLayout) rootView, binding_cancelButtonInclude,
          headerPayWith, layoutContent, listPaymentMethods);
    }
    // Reached only by a break. The id is then the ID of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
