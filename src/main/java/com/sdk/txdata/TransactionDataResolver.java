package com.sdk.txdata;

import com.lorlatec.transaction.TransactionParameters;
import com.s.util.DateUtil;
import com.s.ec.DataResolver;
import com.s.ec.SdkContext;
import com.galvevik.amount.Amount;

import org.jetbrains.annotations.NotNull;

public final class TransactionDataResolver implements DataResolver {
  @NotNull @Override
  public final Object resolve(@NotNull SdkContext dc) {
    // A null cashback amount is replaced by a zero amount, so the fields always carry a cashback
    // value. The transaction date is passed as a short-date string.
    return new TransactionParameters(
        dc.getProcessingData().getTerminalTransactionQualifiers(),
        dc.getTransactionData().getAmountAuthorized(),
        dc.getTransactionData().getCashbackAmount() != null ? dc.getTransactionData().getCashbackAmount() : new Amount(0.0),
        dc.getConfig().getTerminalConfiguration().getCountryCode(),
        dc.getTransactionData().getCurrency(),
        DateUtil.formatShortDate(dc.getTransactionData().getTransactionDate()),
        dc.getTransactionData().getType(),
        dc.getProcessingData().getUnpredictableNumber(),
        dc.getProcessingData().getCvmFallbackPreferences().Build()
    );
  }
}
