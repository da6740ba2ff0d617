/*
 * Gathers the values a transaction needs into one TransactionParameters object. The qualifiers,
 * unpredictable number and online PIN preference come from the processing data. The amounts,
 * currency, date and type come from the transaction data, and the country code comes from the
 * terminal configuration.
 */
package com.sdk.txdata;

import com.lorlatec.transaction.TransactionParameters;
import com.s.util.DateUtil;
import com.s.ec.DataResolver;
import com.s.ec.SdkContext;
import com.galvevik.amount.Amount;

import org.jetbrains.annotations.NotNull;

public final class TransactionDataResolver implements DataResolver {
  @NotNull @Override
  public final Object resolve(@NotNull SdkContext context) {
    // A null cashback becomes an Amount of 0.0, so the parameters always carry a cashback value;
    // the date is passed through formatShortDate rather than given raw.
    return new TransactionParameters(
        context.getProcessingData().getTerminalTransactionQualifiers(),
        context.getTransactionData().getAmountAuthorized(),
        context.getTransactionData().getCashbackAmount() != null ? context.getTransactionData().getCashbackAmount() : new Amount(0.0),
        context.getConfig().getTerminalConfiguration().getCountryCode(),
        context.getTransactionData().getCurrency(),
        DateUtil.formatShortDate(context.getTransactionData().getTransactionDate()),
        context.getTransactionData().getType(),
        context.getProcessingData().getUnpredictableNumber(),
        context.getProcessingData().getCvmFallbackPreferences().isOnlinePinRequired()
    );
  }
}
