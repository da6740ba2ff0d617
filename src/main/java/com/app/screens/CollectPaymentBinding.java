/*
 * Binds the collect payment layout's child views to typed fields. bind looks up each required
 * child by its ID in turn and wraps the header child in a CancelButtonBinding. It returns a
 * binding whose root is rootView cast to ConstraintLayout. The first child not found stops the
 * lookups and becomes a NullPointerException naming that ID's resource. All fields are final and
 * set only through the private constructor, so a binding exists only once every view was found.
 */
package com.app.screens;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.s.gm.CancelButtonBinding;
import com.s.gp.HeaderTextView;
import com.stripe.cots.R;

/**
 * A view binding class for the collect payment view.
 */
public final class CollectPaymentBinding implements ViewBinding {
  private final ConstraintLayout rootLayout;

  public final FrameLayout colorView;

  public final CancelButtonBinding header;

  public final ImageView iconView;

  public final ImageView imageView;

  public final HeaderTextView paymentMethodLabel;

  public final HeaderTextView subtitleText;

  public final HeaderTextView titleText;

  /**
   * Private, so bind, which checks every view first, is the only way to build one.
   */
  private CollectPaymentBinding(ConstraintLayout rootLayout, FrameLayout colorView,
      CancelButtonBinding header, ImageView iconView, ImageView imageView,
      HeaderTextView paymentMethodLabel, HeaderTextView subtitleText, HeaderTextView titleText) {
    this.rootLayout = rootLayout;
    this.colorView = colorView;
    this.header = header;
    this.iconView = iconView;
    this.imageView = imageView;
    this.paymentMethodLabel = paymentMethodLabel;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  public View getRoot() {
    // Gives the same ConstraintLayout as getRootLayout, typed as View for the ViewBinding
    // interface.
    return getRootLayout();
  }

  public ConstraintLayout getRootLayout() {
    return rootLayout;
  }

  /**
   * Bind a new view with an already-instantiated collect payment layout.
   *
   * @throws NullPointerException If required views do not exist in the provided rootView
   */
  public static CollectPaymentBinding bind(View rootView) {
    // Holds the ID of the latest lookup, so after a break it names the view that was missing.
    int id;
    // A break leaves this labelled block, skips the return and falls through to the throw below;
    // reaching the return means all seven lookups found their view.
    missingId: {
      id = R.id.color_view;
      FrameLayout colorView = ViewBindings.findChildViewById(rootView, id);
      if (colorView == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The header is an included layout and is bound in its own right, only after its view was
      // found non-null.
      CancelButtonBinding binding_header = CancelButtonBinding.bind(header);

      id = R.id.icon_view;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.payment_method_label;
      HeaderTextView paymentMethodLabel = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodLabel == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      HeaderTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.title_text;
      HeaderTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new CollectPaymentBinding((ConstraintLayout) rootView, colorView, binding_header,
          iconView, imageView, paymentMethodLabel, subtitleText, titleText);
    }
    // getResourceName turns the numeric ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
