/*
 * Compares an expiration value, read through a delegated property of the processing data, with the
 * transaction date. It writes the result into bit seven of byte 2 of the terminal verification
 * results and then completes. A static helper calls a reflectively resolved method and passes its
 * failures on unchecked.
 */
package com.sdk.restrictions;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;
import com.galvevik.stream.Observer;
import com.s.dx.ExpirationDate;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.s.reflect.MethodCache;

import java.lang.reflect.Method;
import java.util.Date;

public final class ExpiredApplicationCheck implements FlowCallback<Object> {

  @Override
  public final void apply(Observer observer, SdkContext who) {
    FlowCallback.TimerUtil.dispatch(this, observer, who);
  }

  @Override
  public final void execute(SdkContext ks) {
    ProcessingData data = ks.getProcessingData();
    ExpirationDate expirationSchedule =
        (ExpirationDate) data.expirationDateDelegate.getValue(data, ProcessingData.delegatedProperties[18]);

    // Starts true, so an absent expiration value counts as expired. A value whose date() is null
    // gives false, and a date equal to the transaction date is not before it.
    boolean isExpired = true;
    if (expirationSchedule != null) {
      Date transactionDate = ks.getTransactionData().getTransactionDate();
      Date cardExpirationDate = expirationSchedule.date();
      isExpired = cardExpirationDate != null && cardExpirationDate.before(transactionDate);
    }

    // The bit is written whether the result is true or false, so any earlier setting is
    // overwritten.
    ks
        .getProcessingData()
        .getTerminalVerificationResults()
        .getByte2()
        .setBit(com.sdk.bytes.ByteInfo.Bit.SEVENTH, isExpired);
    Object[] os = new Object[] { Boolean.valueOf(isExpired) };
    Object[] os1 = new Object[] { Boolean.valueOf(isExpired) };
    ks.complete();
  }

  // Invokes a method resolved at runtime through the method cache.
  public static int lookup(int value) {
    try {
      // The inner catch unwraps a wrapped cause, such as the one invoke reports, so callers see
      // the invoked method's own exception.
      try {
        Object[] os = {value};
        Object cached = MethodCache.lookup(740412482);
        return (Integer) ((Method) (cached == null
            ? MethodCache.resolve((char) (TextUtils.lastIndexOf("", '0', 0) + 31815), Color.blue(0) + 43263,
            View.MeasureSpec.getSize(0) + 31, 719426607, false, "o", new Class[]{int.class}) : cached))
            .invoke(null, os);
      } catch (Throwable e) {
        Throwable cause = e.getCause();
        if (cause != null) {
          throw cause;
        }
        throw e;
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * The unchecked cast to T lets checked exceptions leave lookup without being declared. The
   * RuntimeException return type only lets callers write throw rethrow(...), because the method
   * always throws.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
