/*
 * Picks the domestic or the international cashback flag from the usage control, according to
 * whether the transaction is domestic, and passes its negation to setAllowed on the terminal
 * verification results. The method makes no complete, skip or terminate call.
 */
package com.sdk.usage;

import com.galvevik.stream.Observer;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.sdk.fiveflags.FiveByteFlags;

public final class CashbackCheck implements FlowCallback<UsageCheckData> {

  @Override
  public final void apply(Observer observer, SdkContext input) {
    FlowCallback.TimerUtil.dispatch(this, observer, input);
  }

  @Override
  public final void execute(SdkContext context) {
    UsageCheckData usage = (UsageCheckData) context.getData();
    FiveByteFlags tvr = context.getProcessingData().getTerminalVerificationResults();
    Object[] os1 = new Object[] { Boolean.valueOf(usage.domestic) };
    boolean cashbackAllowed = false;
    if (usage.domestic) {
      cashbackAllowed = usage.control.domesticCashback;
    } else {
      cashbackAllowed = usage.control.internationalCashback;
    }

    os1 = new Object[] { Boolean.valueOf(!cashbackAllowed) };
    // For example, an international transaction with internationalCashback false calls
    // setAllowed(true).
    tvr.setAllowed(!cashbackAllowed);
  }
}
