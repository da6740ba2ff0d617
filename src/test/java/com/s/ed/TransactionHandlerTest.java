/*
 * Checks that events raised inside a transaction reach the application's TransactionHandler
 * through HandlerTransactionListener and BoundTransactionCallbacks. The handler stub appends each
 * outcome type, UI message identifier and data storage request to received, and the transaction
 * passed with each callback to transactions. The first test runs a two-step flow whose sub-flow
 * shows a UI request before the second step completes the transaction; the second test calls the
 * data storage path directly, with no transaction bound.
 */
package com.s.ed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.s.aq.UiRequestStep;
import com.s.context.ProcessingContext;
import com.s.ec.ContextObservable;
import com.s.ec.FlowCallback;
import com.s.ec.ProcessingContextImpl;
import com.sdk.outcome.OutcomeData;
import com.talrolio.mpos.sdk.cardreader.entrypoint.model.CandidateList;
import com.talrolio.mpos.sdk.data.external.TerminalCAPublicKey;
import com.talrolio.mpos.sdk.data.external.initiateapplicationprocessingconnect.ExtendedLoggingDataRequest;
import com.talrolio.mpos.sdk.data.external.initiateapplicationprocessingconnect.ExtendedLoggingDataResponse;
import com.talrolio.mpos.sdk.data.external.readdatarecord.DataStorageRequest;
import com.talrolio.mpos.sdk.data.external.readdatarecord.DataStorageResponse;
import com.talrolio.mpos.sdk.transaction.TransactionHandler;
import com.talrolio.mpos.sdk.transaction.outcome.OutcomeType;
import com.talrolio.mpos.sdk.transaction.outcome.TransactionOutcome;
import com.talrolio.mpos.sdk.transaction.outcome.UiRequest;
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.junit.Test;

public class TransactionHandlerTest {
    /**
     * Holds outcome types, message identifiers and requests in arrival order, so a single list
     * also checks the ordering across callback kinds.
     */
    private final List<Object> received = new ArrayList<>();
    private final List<ProcessingContext> transactions = new ArrayList<>();

    private final TransactionHandler handler = new TransactionHandler() {
        @Override
        public void onComplete(ProcessingContext transaction, TransactionOutcome outcome) {
            transactions.add(transaction);
            received.add(outcome.getType());
        }

        @Override
        public void onUIRequest(ProcessingContext transaction, UiRequest uiRequest) {
            transactions.add(transaction);
            received.add(uiRequest.getMessageIdentifier());
        }

        @Override
        public TerminalCAPublicKey onCAPKeyRequest(ProcessingContext transaction, String rid, String index) {
            return null;
        }

        @Override
        public void onDataStorageProcessingRequest(DataStorageRequest request, Function1<? super DataStorageResponse, Unit> consumer) {
            received.add(request);
        }

        @Override
        public void onExtendedLoggingDataProcessingRequest(ExtendedLoggingDataRequest request,
                                                           Function1<? super ExtendedLoggingDataResponse, Unit> consumer) {
        }
    };

    @Test
    public void outcomeAndUiRequestReachTheAppsHandler() {
        // A one-element array lets the anonymous callbacks reach an object that can only be built
        // later: BoundTransactionCallbacks takes the transaction, and the transaction takes these
        // callbacks.
        TransactionCallbacks[] bound = new TransactionCallbacks[1];
        TransactionCallbacks callbacks = new TransactionCallbacks() {
            @Override
            public void transactionComplete(TransactionOutcome outcome) {
                bound[0].transactionComplete(outcome);
            }

            @Override
            public void showUiRequest(UiRequest uiRequest) {
                bound[0].showUiRequest(uiRequest);
            }

            @Override
            public TerminalCAPublicKey requestCaPublicKey(String rid, String index) {
                return bound[0].requestCaPublicKey(rid, index);
            }
        };
        ProcessingContextImpl transaction = new ProcessingContextImpl(null, null, null, new ProcessingData(), callbacks,
                null, null, null, null);
        // From here on, every callback the transaction raises is forwarded to the bound instance,
        // which hands it to the handler together with this transaction.
        bound[0] = new BoundTransactionCallbacks(transaction, new HandlerTransactionListener(handler), null);
        // The sub-flow's data is an OutcomeData with an empty candidate list; UiRequestStep turns
        // it into the PRESENT_CARD request, which is the first entry in received.
        FlowCallback<ProcessingContext> present = sdk -> sdk.startFlow(c -> new OutcomeData(new CandidateList(), null, null, false),
                new ContextObservable<OutcomeData>().attach(new UiRequestStep()));
        // Runs once the sub-flow hands back and produces the APPROVED outcome, the second entry in
        // received.
        FlowCallback<ProcessingContext> approve = sdk -> sdk.complete(new TransactionOutcome(OutcomeType.APPROVED, null));
        transaction.run(new ContextObservable<ProcessingContext>().attach(present).attach(approve));
        assertEquals(List.of(UiRequest.MessageIdentifier.PRESENT_CARD, OutcomeType.APPROVED), received);
        // Both callbacks carry the very transaction that ran.
        assertSame(transaction, transactions.get(0));
        assertSame(transaction, transactions.get(1));
    }

    @Test
    public void dataStorageRequestReachesTheAppsHandler() {
        DataStorageRequest request = new DataStorageRequest(new ProcessingData());
        // No transaction is bound: the request goes straight to the handler, and this handler stub
        // never calls the consumer.
        new BoundTransactionCallbacks(null, new HandlerTransactionListener(handler), null)
                .processDataStorage(request, response -> Unit.INSTANCE);
        assertEquals(List.of(request), received);
    }
}
