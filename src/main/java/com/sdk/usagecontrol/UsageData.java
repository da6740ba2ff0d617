package com.sdk.usagecontrol;

import com.talrolio.mpos.sdk.transaction.TransactionType;

/**
 * What the usage control check reads: the card's usage control and issuer country code, and the
 * terminal's country code and transaction type.
 */
public final class UsageData {
    public final UsageControl control;
    public final byte[] issuerCountryCode;
    public final String terminalCountryCode;
    public final TransactionType transactionType;

    public UsageData(UsageControl control, byte[] issuerCountryCode, String terminalCountryCode,
                     TransactionType transactionType) {
        this.control = control;
        this.issuerCountryCode = issuerCountryCode;
        this.terminalCountryCode = terminalCountryCode;
        this.transactionType = transactionType;
    }
}
