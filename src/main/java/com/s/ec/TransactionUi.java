package com.s.ec;

import com.talrolio.mpos.sdk.transaction.outcome.TryAgainOutcomeType;
import com.talrolio.mpos.sdk.transaction.outcome.UiRequest;

/**
 * Transaction screen callbacks. Defaults applies masked default arguments before calling display.
 */
public interface TransactionUi {

    final class Defaults {
        // Replaces each argument whose bit is set in defaultsMask with its default before calling display.
        public static void displayWithDefaults(TransactionUi ui, int value, UiRequest.MessageIdentifier messageIdentifier, boolean flag, int defaultsMask) {
            // Bit 1 resets value, bit 2 resets messageIdentifier and bit 4 resets flag. For
            // example, a mask of 5 gives value 0 and flag false, and keeps the identifier.
            if ((defaultsMask & 1) != 0) {
                value = 0;
            }
            if ((defaultsMask & 2) != 0) {
                messageIdentifier = UiRequest.MessageIdentifier.INSERT_SWIPE_OR_TRY_ANOTHER_CARD;
            }
            if ((defaultsMask & 4) != 0) {
                flag = false;
            }
            ui.display(value, messageIdentifier, flag);
        }
    }

    void showSelection();

    void showPresentCard();

    void showProcessing();

    void showConnected();

    void showRemoveCard();

    void showCardRead();

    void display(int value, UiRequest.MessageIdentifier messageIdentifier, boolean flag);

    void showReady();

    void handleTryAgain(TryAgainOutcomeType tryAgainOutcomeType);
}
