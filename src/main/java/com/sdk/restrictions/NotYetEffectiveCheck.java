/*
 * Skips the context when there is no effective-date value. Otherwise it sets bit six of byte 2 of
 * the terminal verification results when that date falls after the transaction date, clears the
 * bit when it does not, and completes.
 */
package com.sdk.restrictions;

import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;
import com.galvevik.stream.Observer;
import com.s.dx.ExpirationDate;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;

import java.util.Date;

public final class NotYetEffectiveCheck implements FlowCallback<Object> {

  @Override
  public final void apply(Observer observer, SdkContext who) {
    FlowCallback.TimerUtil.dispatch(this, observer, who);
  }

  @Override
  public final void execute(SdkContext ks) {
    ProcessingData data = ks.getProcessingData();
    ExpirationDate expirationSchedule =
        (ExpirationDate) data.effectiveDateDelegate.getValue(data, ProcessingData.delegatedProperties[17]);
    if (expirationSchedule == null) {
      ks.skip();
    } else {
      Object[] os = new Object[] { ks.getTransactionData().getTransactionDate() };
      Object[] os1 = new Object[] { expirationSchedule };
      Date cardEffectiveDate = expirationSchedule.date();
      // A value whose date() is null counts as already effective and clears the bit. A date equal
      // to the transaction date is not after it, so it also clears the bit.
      boolean notYetEffective =
          cardEffectiveDate != null && cardEffectiveDate.after((Date) os[0]);
      ks
          .getProcessingData()
          .getTerminalVerificationResults()
          .getByte2()
          .setBit(com.sdk.bytes.ByteInfo.Bit.SIXTH, notYetEffective);
      Object[] os3 = new Object[] { Boolean.valueOf(notYetEffective) };
      ks.complete();
    }
  }
}
