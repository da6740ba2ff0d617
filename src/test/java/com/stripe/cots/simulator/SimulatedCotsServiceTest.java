/*
 * Calls the module's generated factory classes directly, with lambdas as providers. One factory
 * returns an installation UUID string. The other builds a CotsRequestHandler from a context and
 * that UUID. The handler is checked through reader discovery and through cancelling a payment
 * collection.
 */
package com.stripe.cots.simulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import com.stripe.cots.aidlservice.CotsCancelCollectPaymentMethodRequest;
import com.stripe.cots.aidlservice.CotsDiscoverReaderRequest;
import com.stripe.cots.aidlservice.CotsReader;
import com.stripe.cots.aidlservice.CotsRequestHandler;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SimulatedCotsServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private CotsRequestHandler handler(String uuid) {
        // Each call builds a new handler whose UUID provider always returns the given string.
        return SimulatedCotsServiceModule_ProvideCotsServiceRequestHandlerFactory.create(() -> context, () -> uuid).get();
    }

    @Test
    public void factoriesGiveAnInstallationUuidAndASimulatedReaderWithIt() {
        String uuid = SimulatedCotsServiceModule_ProvideInstallationUuidFactory.create().get();
        String next = SimulatedCotsServiceModule_ProvideInstallationUuidFactory.create().get();

        // Parsing and re-printing must give the same string, so the value is a UUID in its
        // canonical text form.
        assertEquals(uuid, UUID.fromString(uuid).toString());
        // Two factory instances give different values, so each get produces a new UUID.
        assertNotEquals(uuid, next);
        assertEquals(new CotsReader(uuid, CotsReader.CotsError.NONE, true),
                handler(uuid).discoverReader(new CotsDiscoverReaderRequest()).getReader());
    }

    @Test
    public void cancelCollectPaymentMethodSetsThePaymentResultFalse() {
        // paymentResult lives on the activity's companion and is shared across tests, so it is
        // cleared first; a false value can then only come from the cancel call.
        SimulatedContactlessPaymentActivity.Companion.getPaymentResult().setValue(null);

        handler("reader").cancelCollectPaymentMethod(new CotsCancelCollectPaymentMethodRequest());

        // The boxed false is compared with the value cancel stored.
        assertEquals(false, SimulatedContactlessPaymentActivity.Companion.getPaymentResult().getValue());
    }
}
