/*
 * Fills one payment-method row with a brand color swatch, icon, name and optional description, and
 * routes taps on the select button to the row itself. Each value is resolved with the row's own
 * context.
 */
package com.s.go;

import android.content.res.ColorStateList;
import android.view.View;

import com.s.gm.PaymentMethodItemBinding;
import com.sdk.display.DisplayText;

/**
 * Binds a single payment method row.
 */
final class ItemViewHolder extends PaymentMethodViewHolder {
   private final PaymentMethodItemBinding binding;

   public ItemViewHolder(PaymentMethodItemBinding binding) {
      super(binding.getRootLayout());
      this.binding = binding;
   }

   /**
    * Forwards a button tap to the row's root view so the root's click handling runs; the tapped
    * view is ignored.
    */
   private static final void clickRoot(ItemViewHolder holder, View view) {
      holder.binding.getRootLayout().performClick();
   }

   public final void bind(PaymentMethodItem method) {
      // A null color list leaves the swatch's tint and content description as they were. Otherwise
      // the description holds the color's hex text.
      ColorStateList colors = method.getColorStateList(this.binding.getRootLayout().getContext());
      if (colors != null) {
         this.binding.containerImage.setBackgroundTintList(colors);
         this.binding.containerImage.setContentDescription(ColorFormatterKt.toHex(colors));
      }

      this.binding.imagePaymentMethod.setImageIcon(method.getIcon(this.binding.getRootLayout().getContext()));
      this.binding.headerPaymentMethodName.setText(method.getName().resolve(this.binding.getRootLayout().getContext()));
      DisplayText caption = method.getDescription();
      // The caption is visible only when present, so a recycled row hides the one it showed.
      if (caption != null) {
         this.binding.bodyPaymentMethodDescription.setVisibility(View.VISIBLE);
         this.binding.bodyPaymentMethodDescription.setText(caption.resolve(this.binding.getRootLayout().getContext()));
      } else {
         this.binding.bodyPaymentMethodDescription.setVisibility(View.GONE);
      }

      // Each bind replaces the button's previous listener with a new one.
      this.binding.buttonSelect.setOnClickListener((view) -> {
         clickRoot(this, view);
      });
   }
}
