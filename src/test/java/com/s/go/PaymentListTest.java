/*
 * Inflates the payment list and collect payment layouts under Robolectric, binds them with
 * PaymentListUi, PaymentMethodAdapter and PaymentButtonUi, and checks text, visibility, colours
 * and click reporting. showList builds one section holding a header and two methods, then measures
 * and lays out the root at 1080 by 1920 so the RecyclerView creates its rows. Clicks are recorded
 * in events: the payment method type for a row or its select button, and "back" for a cancel
 * button. Row positions follow the section order, with the header first.
 */
package com.s.go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.app.components.Themes;
import com.app.screens.CollectPaymentBinding;
import com.payment.messages.PaymentMessages;
import com.s.gm.HeaderBinding;
import com.s.gm.PaymentListBinding;
import com.s.gm.PaymentMethodItemBinding;
import com.sdk.display.DisplayText;
import com.stripe.cots.R;
import com.stripe.stripeterminal.external.models.PaymentMethodType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaymentListTest {
    private final Context context = Themes.context();
    private final List<Object> events = new ArrayList<>();

    /**
     * Builds an on-device method entry; a null description gives no caption label, which the
     * adapter shows as a hidden caption.
     */
    private static PaymentMethodItem item(PaymentMethodType type, int name, Integer description) {
        return new com.sdk.paymentmethods.PaymentMethodAsset.OnDeviceResources(type,
                new PaymentMessages.PaymentMethodLabel(name),
                description == null ? null : new PaymentMessages.PaymentMethodLabel(description),
                R.drawable.ic_button_back, R.color.ic_launcher_background);
    }

    private PaymentListBinding showList() {
        PaymentListBinding binding = PaymentListBinding.bind(
                LayoutInflater.from(context).inflate(R.layout.stripe_terminal_payment_list, null));
        // LinkedHashMap keeps insertion order, so the header lands at position 0 and the two
        // methods at positions 1 and 2.
        Map<PaymentMethodHeader, List<PaymentMethodItem>> sections = new LinkedHashMap<>();
        sections.put(new PaymentMethodHeader(new PaymentMessages.PaymentMethodSectionLabel(R.string.message_choose_an_option)),
                List.of(item(PaymentMethodType.CARD, R.string.message_scan_to_pay, R.string.message_choose_an_option),
                        item(PaymentMethodType.QR_CODE, R.string.message_restart_transaction, null)));
        // The back lambda records "back" and the selection lambda records the clicked method type.
        PaymentListUi.bindPaymentList(binding, sections, false,
                () -> { events.add("back"); return Unit.INSTANCE; },
                type -> { events.add(type); return Unit.INSTANCE; });
        View root = binding.getRoot();
        // Without an exact measure and a layout pass, the RecyclerView would create no child views
        // and getChildCount would return 0.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return binding;
    }

    @Test
    public void listShowsMethodsAndReportsClicks() {
        PaymentListBinding binding = showList();
        RecyclerView list = binding.listPaymentMethods;
        // One header row plus two method rows.
        assertEquals(3, list.getChildCount());
        assertEquals("Choose an option", String.valueOf(HeaderBinding.bind(list.getChildAt(0)).headerContent.getText()));
        PaymentMethodItemBinding first = PaymentMethodItemBinding.bind(list.getChildAt(1));
        assertEquals("Scan to pay", String.valueOf(first.headerPaymentMethodName.getText()));
        assertEquals(View.VISIBLE, first.bodyPaymentMethodDescription.getVisibility());
        assertEquals("Choose an option", String.valueOf(first.bodyPaymentMethodDescription.getText()));
        // The colour resource appears both as a hex content description and as the background
        // tint, so both must carry the same value.
        assertEquals("#1E3A5F", first.containerImage.getContentDescription());
        assertEquals(0xFF1E3A5F, first.containerImage.getBackgroundTintList().getDefaultColor());
        assertNotNull(first.imagePaymentMethod.getDrawable());
        PaymentMethodItemBinding second = PaymentMethodItemBinding.bind(list.getChildAt(2));
        assertEquals(View.GONE, second.bodyPaymentMethodDescription.getVisibility());

        // The select button and the whole row both report their own method, so events gets QR_CODE
        // and then CARD before "back".
        second.buttonSelect.performClick();
        first.getRoot().performClick();
        assertEquals("Return to the payment screen", binding.cancelButtonInclude.cancelButton.getContentDescription());
        binding.cancelButtonInclude.cancelButton.performClick();
        assertEquals(List.of(PaymentMethodType.QR_CODE, PaymentMethodType.CARD, "back"), events);
        // A row that showed a caption hides it for a method without one.
        RecyclerView.ViewHolder recycled = list.getChildViewHolder(list.getChildAt(1));
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(recycled, 2);
        // first still wraps the view that was just rebound, so its caption visibility shows the
        // effect of the rebind.
        assertEquals(View.GONE, first.bodyPaymentMethodDescription.getVisibility());
    }

    @Test
    public void adapterRejectsBadViewTypesAndIgnoresRowsWithoutAMethod() {
        RecyclerView list = showList().listPaymentMethods;
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        // A view type the adapter does not handle throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> adapter.createViewHolder(list, 2));
        // A holder that was never bound has no adapter position, and clicking it must report
        // nothing.
        adapter.createViewHolder(list, 0).itemView.performClick();

        PaymentMethodAdapter withHeader = new PaymentMethodAdapter(
                List.of(new PaymentMethodHeader(new PaymentMessages.PaymentMethodSectionLabel(R.string.message_scan_to_pay))),
                type -> { events.add(type); return Unit.INSTANCE; });
        // Position 0 holds a header rather than a method, and NO_POSITION matches no row, so
        // neither dispatch may call the listener.
        withHeader.dispatchClick(0);
        withHeader.dispatchClick(RecyclerView.NO_POSITION);
        assertTrue(events.isEmpty());
    }

    @Test
    public void collectPaymentShowsTheBrand() {
        CollectPaymentBinding binding = CollectPaymentBinding.bind(
                LayoutInflater.from(context).inflate(R.layout.stripe_terminal_collect_payment, null));
        PaymentMethodAssets brand = new PaymentMethodAssets.OnDeviceAssets(
                new PaymentMessages.PaymentMethodLabel(R.string.message_scan_to_pay),
                R.drawable.ic_button_back, R.color.ic_launcher_background);

        // Only a title text is given; the subtitle is expected to stay empty, and the label,
        // colour and icon come from brand.
        PaymentButtonUi.bindPaymentButton(binding, new DisplayText.Custom("Total 5.00"), brand, null, false,
                () -> { events.add("back"); return Unit.INSTANCE; });

        assertEquals("Total 5.00", String.valueOf(binding.titleText.getText()));
        assertEquals("", String.valueOf(binding.subtitleText.getText()));
        assertEquals("Scan to pay", String.valueOf(binding.paymentMethodLabel.getText()));
        assertEquals("#1E3A5F", binding.colorView.getContentDescription());
        assertEquals(View.VISIBLE, binding.iconView.getVisibility());
        assertNotNull(binding.iconView.getDrawable());
        // This cancel button has a different description from the list's, but it reports through
        // the same back lambda.
        assertEquals("Restart transaction", binding.header.cancelButton.getContentDescription());
        binding.header.cancelButton.performClick();
        assertEquals(List.of("back"), events);
    }
}
