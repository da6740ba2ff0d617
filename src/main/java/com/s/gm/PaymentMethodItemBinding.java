package com.s.gm;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.components.TextButton;
import com.s.gp.DividerView;
import com.s.gp.HeaderTextView;
import com.stripe.cots.R;

/**
 * A view binding class representing the stripe_terminal_non_card_payment_method_item_layout.xml layout file.
 */
public final class PaymentMethodItemBinding implements ViewBinding {
  private final LinearLayout rootLayout;

  public final HeaderTextView bodyPaymentMethodDescription;

  public final TextButton buttonSelect;

  public final FrameLayout containerImage;

  public final HeaderTextView headerPaymentMethodName;

  public final ImageView imagePaymentMethod;

  public final DividerView stripeTerminalDivider;

  private PaymentMethodItemBinding(LinearLayout rootLayout,
      HeaderTextView bodyPaymentMethodDescription,
      TextButton buttonSelect,
      FrameLayout containerImage,
      HeaderTextView headerPaymentMethodName,
      ImageView imagePaymentMethod,
      DividerView stripeTerminalDivider) {
    this.rootLayout = rootLayout;
    this.bodyPaymentMethodDescription = bodyPaymentMethodDescription;
    this.buttonSelect = buttonSelect;
    this.containerImage = containerImage;
    this.headerPaymentMethodName = headerPaymentMethodName;
    this.imagePaymentMethod = imagePaymentMethod;
    this.stripeTerminalDivider = stripeTerminalDivider;
  }

  @Override
  public View getRoot() {
    return getRootLayout();
  }

  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  /**
   * Inflate to produce a new instance of the layout represented by this class.
   *
   * @param inflater The LayoutInflator that can be used to inflate the views.
   * @param root Layout with which to apply {@link ViewGroup.LayoutParams}
   * @param attachToRoot Whether to attach the inflated layout to root
   *
   * @return a {@link PaymentMethodItemBinding} instance whose root view is the inflated stripe_terminal_non_card_payment_method_item_layout.xml layout
   */
  public static PaymentMethodItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Passing false makes inflate return the item layout itself, with root used only for layout
    // params. Attaching, if asked, is done separately below.
    View view = inflater.inflate(R.layout.stripe_terminal_non_card_payment_method_item_layout, root, false);
    if (attachToRoot) {
      // When attachToRoot is true, root must not be null, or addView throws.
      root.addView(view);
    }
    return bind(view);
  }

  /**
   * Bind a new view with an already-instantiated stripe_terminal_non_card_payment_method_item_layout.xml layout.
   *
   * @param rootView The root view from a stripe_terminal_non_card_payment_method_item_layout.xml layout
   *
   * @return a {@link PaymentMethodItemBinding} instance bound to the provided rootView
   *
   * @throws NullPointerException If required views do not exist in the provided rootView
   */
  public static PaymentMethodItemBinding bind(View rootView) {
    // The ID of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      // The six lookups run in a fixed order and stop at the first absent view. If several are
      // missing, only the earliest one in this order is named in the error.
      id = R.id.body_payment_method_description;
      HeaderTextView bodyPaymentMethodDescription = ViewBindings.findChildViewById(rootView, id);
      if (bodyPaymentMethodDescription == null) {
        break missingId;
      }

      id = R.id.button_select;
      TextButton buttonSelect = ViewBindings.findChildViewById(rootView, id);
      if (buttonSelect == null) {
        break missingId;
      }

      id = R.id.container_image;
      FrameLayout containerImage = ViewBindings.findChildViewById(rootView, id);
      if (containerImage == null) {
        break missingId;
      }

      id = R.id.header_payment_method_name;
      HeaderTextView headerPaymentMethodName = ViewBindings.findChildViewById(rootView, id);
      if (headerPaymentMethodName == null) {
        break missingId;
      }

      id = R.id.image_payment_method;
      ImageView imagePaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (imagePaymentMethod == null) {
        break missingId;
      }

      id = R.id.stripe_terminal_divider;
      DividerView stripeTerminalDivider = ViewBindings.findChildViewById(rootView, id);
      if (stripeTerminalDivider == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout. A different root type throws ClassCastException
      // after all six lookups succeeded.
      return new PaymentMethodItemBinding((LinearLayout) rootView, bodyPaymentMethodDescription,
          buttonSelect, containerImage, headerPaymentMethodName, imagePaymentMethod,
          stripeTerminalDivider);
    }
    // Reached only by a break, so the id is the ID whose lookup returned null. The resource name
    // makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
