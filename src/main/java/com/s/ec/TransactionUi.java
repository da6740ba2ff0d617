package com.s.ec;

import com.talrolio.mpos.sdk.transaction.outcome.TryAgainOutcomeType;
import com.talrolio.mpos.sdk.transaction.outcome.UiRequest;

/**
 * Transaction screen callbacks. Defaults applies masked default arguments before calling display.
 */
public interface TransactionUi {

    final class Defaults {
        // Replaces each argument whose bit is set in defaultsMask with its default before calling display.
        public static void displayWithDefaults(TransactionUi ui, int status, UiRequest.MessageIdentifier messageIdentifier, boolean withBaseRecord, int defaultsMask) {
            // Bit 1 resets status, bit 2 resets messageIdentifier and bit 4 resets withBaseRecord. For
            // example, a mask of 5 gives status 0 and withBaseRecord false, and keeps the identifier.
            if ((defaultsMask & 1) != 0) {
                status = 0;
            }
            if ((defaultsMask & 2) != 0) {
                messageIdentifier = UiRequest.MessageIdentifier.INSERT_SWIPE_OR_TRY_ANOTHER_CARD;
            }
            if ((defaultsMask & 4) != 0) {
                withBaseRecord = false;
            }
            ui.display(status, messageIdentifier, withBaseRecord);
        }
    }

    void showSelection();

    void showPresentCard();

    void showProcessing();

    void showConnected();

    void showRemoveCard();

    void showCardRead();

    void display(int status, UiRequest.MessageIdentifier messageIdentifier, boolean withBaseRecord);

    void showReady();

    void handleTryAgain(TryAgainOutcomeType tryAgainOutcomeType);
}
