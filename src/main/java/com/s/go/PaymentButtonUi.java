/*
 * Fills the collect-payment screen for one payment method: back button, title, default subtitle,
 * brand color swatch, label, icon and image. It then gives accessibility focus to the label. When
 * buttonEnabled is false, the back button gets a back icon and a restart-transaction description,
 * and its click is wired to onBackClicked through bindClick either way.
 */
package com.s.go;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.app.screens.CollectPaymentBinding;
import com.app.components.TextButton;
import com.s.gl.ViewExtensionsKt;
import com.sdk.display.DisplayText;
import com.stripe.cots.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PaymentButtonUi {
   public static final void bindPaymentButton(CollectPaymentBinding binding, DisplayText.Custom title, PaymentMethodAssets brand, byte[] imageBytes, boolean buttonEnabled, Function0<Unit> onBackClicked) {
      TextButton backButton = binding.header.cancelButton;
      if (!buttonEnabled) {
         backButton.setIcon(R.drawable.ic_button_back);
         backButton.setContentDescription(backButton.getContext().getString(R.string.message_restart_transaction));
      }

      ViewExtensionsKt.bindClick(backButton, true, onBackClicked);
      binding.titleText.setText(title.resolve(binding.getRootLayout().getContext()));
      binding.subtitleText.setText(DisplayText.Default.INSTANCE.resolve(binding.getRootLayout().getContext()));
      ColorStateList colors = brand.getColor(binding.getRootLayout().getContext());
      binding.colorView.setBackgroundTintList(colors);
      // The swatch's content description is the color's hex text, so it has a readable value.
      binding.colorView.setContentDescription(ColorFormatterKt.toHex(colors));
      binding.paymentMethodLabel.setText(brand.getLabel(binding.getRootLayout().getContext()));

      // The brand icon and the image are optional; failures while loading them are ignored.
      try {
         binding.iconView.setVisibility(View.VISIBLE);
         binding.iconView.setImageIcon(brand.getIcon(binding.getRootLayout().getContext()));
      } catch (Throwable ignored) {
      }

      try {
         // A null array throws and is swallowed. Bytes that do not decode give a null bitmap,
         // which clears the image.
         Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
         binding.imageView.setClipToOutline(true);
         binding.imageView.setImageBitmap(bitmap);
      } catch (Throwable ignored) {
      }

      // Runs after both try blocks, so a failed icon or image load does not skip it.
      ViewExtensionsKt.focusAccessibility(binding.paymentMethodLabel);
   }
}
