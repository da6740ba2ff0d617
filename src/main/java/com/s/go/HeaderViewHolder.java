/*
 * Shows a payment-method section title in a list row.
 */
package com.s.go;

import com.s.gm.HeaderBinding;

/**
 * Binds a section header row.
 */
final class HeaderViewHolder extends PaymentMethodViewHolder {
   private final HeaderBinding binding;

   public HeaderViewHolder(HeaderBinding binding) {
      super(binding.getRootLayout());
      this.binding = binding;
   }

   /**
    * The title is resolved with the row's context each time the holder is bound.
    */
   public final void bind(PaymentMethodHeader section) {
      this.binding.headerContent.setText(section.getTitle().resolve(this.binding.getRootLayout().getContext()));
   }
}
