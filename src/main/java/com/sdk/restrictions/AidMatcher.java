/*
 * Looks for the card's application identifier in the processing data's list of service-not-allowed
 * AIDs. On a match it sets bit five of byte 2 of the terminal verification results; with no match
 * that bit is left as it was rather than cleared. The context is completed whether or not a match
 * was found.
 */
package com.sdk.restrictions;

import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;
import com.galvevik.stream.Observer;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;

import java.util.Arrays;
import java.util.Iterator;

public final class AidMatcher implements FlowCallback<Object> {

  @Override
  public final void apply(Observer observer, SdkContext input) {
    FlowCallback.TimerUtil.dispatch(this, observer, input);
  }

  @Override
  public final void execute(SdkContext context) {
    ProcessingData data = context.getProcessingData();
    byte[] aid = data.getAid();
    // Arrays.equals compares contents, so a separate array holding the same bytes counts as a
    // match, and the loop stops at the first such entry.
    Iterator iterator = data.serviceNotAllowedAids.iterator();
    byte[] match = null;
    byte[] candidate;
    while (iterator.hasNext()) {
      candidate = (byte[]) iterator.next();
      boolean matched = Arrays.equals(candidate, aid);
      if (matched) {
        match = candidate;
        break;
      }
    }

    // The bit is only ever set here, so a value set by an earlier step survives a miss.
    if (match != null) {
      context
          .getProcessingData()
          .getTerminalVerificationResults()
          .getByte2()
          .setBit(com.sdk.bytes.ByteInfo.Bit.FIFTH, true);
    }

    Object[] os1 = new Object[] { Boolean.valueOf(data.serviceNotAllowedAids.isEmpty()) };
    boolean aidEmpty = aid.length == 0;
    Object[] os = new Object[] { Boolean.valueOf(!aidEmpty) };
    boolean requiredFieldsPresent = match != null;
    os = new Object[] { Boolean.valueOf(requiredFieldsPresent) };
    os = new Object[] { data.getTerminalVerificationResults() };
    context.complete();
  }
}
