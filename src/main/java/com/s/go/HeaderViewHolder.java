package com.s.go;

import android.view.View;

import com.s.gm.HeaderBinding;

/**
 * Binds a section header row.
 */
final class HeaderViewHolder extends PaymentListViewHolder {
   private final HeaderBinding binding;

   public HeaderViewHolder(HeaderBinding binding) {
      super((View)binding.getRootLayout(), null);
      this.binding = binding;
   }

   /**
    * Resolves the section title against the row's context on every bind.
    */
   public final void bind(PaymentMethodHeader section) {
      this.binding.headerText.setText((CharSequence)section.getTitle().resolve(this.binding.getRootLayout().getContext()));
   }
}
