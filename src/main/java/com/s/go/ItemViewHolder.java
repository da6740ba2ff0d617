package com.s.go;

import android.content.res.ColorStateList;
import android.view.View;

import com.app.screens.PaymentMethodItemBinding;
import com.app.util.TextResource;

/**
 * Binds a single payment method row.
 */
final class ItemViewHolder extends PaymentListViewHolder {
   private final PaymentMethodItemBinding binding;

   public ItemViewHolder(PaymentMethodItemBinding binding) {
      super((View)binding.getRootLayout(), null);
      this.binding = binding;
   }

   /**
    * Forwards a select-button click to the row root, so the root's click handling serves both.
    */
   private static final void clickRoot(ItemViewHolder holder, View view) {
      holder.binding.getRootLayout().performClick();
   }

   public final void bind(PaymentMethodItem method) {
      ColorStateList colors = method.getColors(this.binding.getRootLayout().getContext());
      // The tint and its description are set only for non-null colours; otherwise the view keeps
      // what it had.
      if (colors != null) {
         this.binding.colorView.setBackgroundTintList(colors);
         this.binding.colorView.setContentDescription((CharSequence)ColorFormatter.format(colors));
      }

      this.binding.iconView.setImageIcon(method.getIcon(this.binding.getRootLayout().getContext()));
      this.binding.nameText.setText((CharSequence)method.getName().resolve(this.binding.getRootLayout().getContext()));
      TextResource caption = method.getCaption();
      // The caption is made visible only when present; this method never hides it.
      if (caption != null) {
         this.binding.captionText.setVisibility(0);
         this.binding.captionText.setText((CharSequence)caption.resolve(this.binding.getRootLayout().getContext()));
      }

      this.binding.selectButton.setOnClickListener((view) -> {
         clickRoot(this, view);
      });
   }
}
