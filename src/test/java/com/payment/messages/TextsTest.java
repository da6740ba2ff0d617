/*
 * Checks under Robolectric that payment message objects resolve to strings from the app resources,
 * and that messages, options and assets stay equal through a Parcel write and read.
 */
package com.payment.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.s.go.PaymentMethodAssets;
import com.s.go.PaymentMethodHeader;
import com.s.gr.OptionItem;
import com.s.gr.OptionModels;
import com.stripe.cots.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Writes the value, rewinds to position 0 so the creator reads from the start, and recycles
     * the parcel in finally even when creation throws.
     */
    private static <T> T roundTrip(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    @Test
    public void textsResolveWithTheirArguments() {
        assertEquals("Pay with Scan to pay", new PaymentMessages.PayWithMessage(R.string.message_scan_to_pay).resolve(context));
        assertEquals("Pay with Wallet", new PaymentMessages.LuxePayWithMessage("Wallet").resolve(context));
        assertEquals("Amount: 4.20", new PaymentMessages.CardAmount("4.20").resolve(context));
        assertEquals("Scan to pay", PaymentMessages.MessageScanToPay.INSTANCE.resolve(context));
        // A label with resource id 0 resolves to an empty string.
        assertEquals("", new PaymentMessages.PaymentMethodLabel(0).resolve(context));
    }

    @Test
    public void textsSurviveAParcel() {
        PaymentMethodHeader header = new PaymentMethodHeader(new PaymentMessages.PaymentMethodSectionLabel(R.string.message_pay_with));
        assertEquals(header, roundTrip(header, PaymentMethodHeader.CREATOR));
        // Singletons must come back as the same INSTANCE, not merely an equal copy.
        assertSame(PaymentMessages.MessageScanToPay.INSTANCE,
                roundTrip(PaymentMessages.MessageScanToPay.INSTANCE, PaymentMessages.MessageScanToPay.CREATOR));
        PaymentMessages.LuxePaymentMethodLabel luxe = new PaymentMessages.LuxePaymentMethodLabel("Wallet");
        assertEquals(luxe, roundTrip(luxe, PaymentMessages.LuxePaymentMethodLabel.CREATOR));

        // Wraps a selection option with its index 3; both must survive the parcel for equality to
        // hold.
        OptionItem.IndexedOption option = new OptionItem.IndexedOption(new OptionModels.SelectionOption("15%"), 3);
        assertEquals(option, roundTrip(option, OptionItem.IndexedOption.CREATOR));
        assertSame(OptionModels.HeaderOption.INSTANCE,
                roundTrip(OptionModels.HeaderOption.INSTANCE, OptionModels.HeaderOption.CREATOR));

        PaymentMethodAssets.OnDeviceAssets assets = new PaymentMethodAssets.OnDeviceAssets(
                new PaymentMessages.PaymentMethodLabel(R.string.message_scan_to_pay), null, R.color.ic_launcher_background);
        assertEquals(assets, roundTrip(assets, PaymentMethodAssets.OnDeviceAssets.CREATOR));
    }
}
