/*
 * Builds the payment-method picker. It flattens the header-to-items map into one row list and sets
 * up the back button. It then hands the rows and onSelected to a new adapter and moves
 * accessibility focus to the pay-with header.
 */
package com.s.go;

import com.s.gm.PaymentListBinding;
import com.app.components.TextButton;
import com.s.gl.ViewExtensionsKt;
import com.stripe.cots.R;
import com.stripe.stripeterminal.external.models.PaymentMethodType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PaymentListUi {
   public static final void bindPaymentList(PaymentListBinding binding, Map<PaymentMethodHeader, ? extends List<? extends PaymentMethodItem>> sections, boolean buttonEnabled, Function0<Unit> onBackClicked, Function1<? super PaymentMethodType, Unit> onSelected) {
      // Flattens all sections into one list of rows.
      Collection<PaymentMethodListItem> items = new ArrayList<>();
      // Rows keep the map's iteration order, each section's header before its items.
      for (Map.Entry<PaymentMethodHeader, ? extends List<? extends PaymentMethodItem>> entry : sections.entrySet()) {
         items.add(entry.getKey());
         // For example, a map of header A to [x, y] and header B to [z] yields A, x, y, B, z. A
         // header with an empty list still gets its own row.
         CollectionsKt.addAll(items, entry.getValue());
      }

      List<PaymentMethodListItem> list = CollectionsKt.toList(items);
      TextButton backButton = binding.cancelButtonInclude.cancelButton;
      if (!buttonEnabled) {
         backButton.setIcon(R.drawable.ic_button_back);
         backButton.setContentDescription(backButton.getContext().getString(R.string.message_return_to_collect_payment_screen));
      }

      ViewExtensionsKt.bindClick(backButton, true, onBackClicked);
      // Each call sets a new adapter, replacing any earlier one along with its rows.
      binding.listPaymentMethods.setAdapter(new PaymentMethodAdapter(list, onSelected));
      ViewExtensionsKt.focusAccessibility(binding.headerPayWith);
   }
}
