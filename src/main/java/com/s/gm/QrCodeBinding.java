package com.s.gm;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.components.TextButton;
import com.s.gp.HeaderTextView;
import com.stripe.cots.R;

/**
 * A view binding class for the QR code view.
 */
public final class QrCodeBinding implements ViewBinding {
  private final ConstraintLayout rootLayout;

  public final HeaderTextView amountHeader;

  public final TextButton buttonEditTip;

  public final CancelButtonBinding cancelButtonInclude;

  public final LinearLayout details;

  public final HeaderTextView headerQrCodeLabel;

  public final ImageView imageQrCodeIcon;

  public final ImageView imageViewQrCode;

  public final CardView layoutQrCode;

  public final ConstraintLayout layoutQrCodeContent;

  public final HeaderTextView scanPrompt;

  private QrCodeBinding(ConstraintLayout rootLayout,
      HeaderTextView amountHeader, TextButton buttonEditTip,
      CancelButtonBinding cancelButtonInclude, LinearLayout details,
      HeaderTextView headerQrCodeLabel, ImageView imageQrCodeIcon,
      ImageView imageViewQrCode, CardView layoutQrCode,
      ConstraintLayout layoutQrCodeContent, HeaderTextView scanPrompt) {
    this.rootLayout = rootLayout;
    this.amountHeader = amountHeader;
    this.buttonEditTip = buttonEditTip;
    this.cancelButtonInclude = cancelButtonInclude;
    this.details = details;
    this.headerQrCodeLabel = headerQrCodeLabel;
    this.imageQrCodeIcon = imageQrCodeIcon;
    this.imageViewQrCode = imageViewQrCode;
    this.layoutQrCode = layoutQrCode;
    this.layoutQrCodeContent = layoutQrCodeContent;
    this.scanPrompt = scanPrompt;
  }

  @Override
  public View getRoot() {
    return getRootLayout();
  }

  public ConstraintLayout getRootLayout() {
    return rootLayout;
  }

  /**
   * Bind a new view with an already-instantiated QR code layout.
   *
   * @param rootView The root view of the QR code layout
   *
   * @return a {@link QrCodeBinding} instance bound to the provided rootView
   *
   * @throws NullPointerException If required views do not exist in the provided rootView
   */
  public static QrCodeBinding bind(View rootView) {
    // The ID of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first absent view. If several are missing, only
      // the first in this order is reported.
      id = R.id.amount_header;
      HeaderTextView amountHeader = ViewBindings.findChildViewById(rootView, id);
      if (amountHeader == null) {
        break missingId;
      }

      id = R.id.button_edit_tip;
      TextButton buttonEditTip = ViewBindings.findChildViewById(rootView, id);
      if (buttonEditTip == null) {
        break missingId;
      }

      id = R.id.cancel_button_include;
      // The included cancel button is found as a plain View and then bound by its own binding
      // class.
      View cancelButtonInclude = ViewBindings.findChildViewById(rootView, id);
      if (cancelButtonInclude == null) {
        break missingId;
      }
      // This bind casts the included root to TextButton. A wrong type throws ClassCastException
      // rather than the missing-view error, and later views are not checked.
      CancelButtonBinding binding_cancelButtonInclude = CancelButtonBinding.bind(cancelButtonInclude);

      id = R.id.details;
      LinearLayout details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      id = R.id.header_qr_code_label;
      HeaderTextView headerQrCodeLabel = ViewBindings.findChildViewById(rootView, id);
      if (headerQrCodeLabel == null) {
        break missingId;
      }

      id = R.id.image_qr_code_icon;
      ImageView imageQrCodeIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageQrCodeIcon == null) {
        break missingId;
      }

      id = R.id.image_view_qr_code;
      ImageView imageViewQrCode = ViewBindings.findChildViewById(rootView, id);
      if (imageViewQrCode == null) {
        break missingId;
      }

      id = R.id.layout_qr_code;
      CardView layoutQrCode = ViewBindings.findChildViewById(rootView, id);
      if (layoutQrCode == null) {
        break missingId;
      }

      id = R.id.layout_qr_code_content;
      ConstraintLayout layoutQrCodeContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutQrCodeContent == null) {
        break missingId;
      }

      id = R.id.scan_prompt;
      HeaderTextView scanPrompt = ViewBindings.findChildViewById(rootView, id);
      if (scanPrompt == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new QrCodeBinding((ConstraintLayout) rootView, amountHeader, buttonEditTip,
          binding_cancelButtonInclude, details, headerQrCodeLabel, imageQrCodeIcon,
          imageViewQrCode, layoutQrCode, layoutQrCodeContent, scanPrompt);
    }
    // Only reached by a break. The id then holds the ID of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
