package com.s.ed;

import com.talrolio.mpos.sdk.data.external.TerminalCAPublicKey;
import com.talrolio.mpos.sdk.transaction.outcome.TransactionOutcome;
import com.talrolio.mpos.sdk.transaction.outcome.UiRequest;

public interface TransactionCallbacks {
    void transactionComplete(TransactionOutcome transactionOutcome);
    void showUiRequest(UiRequest uiRequest);
    TerminalCAPublicKey requestCaPublicKey(String rid, String index);
}
