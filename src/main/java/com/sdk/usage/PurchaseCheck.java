/*
 * Decides whether a purchase is permitted under usage control, using the domestic or the
 * international goods and services flags according to where the transaction takes place. The
 * negated result goes to setAllowed on the terminal verification results. The method makes no
 * complete, skip or terminate call.
 */
package com.sdk.usage;

import com.galvevik.stream.Observer;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.sdk.fiveflags.FiveByteFlags;

public final class PurchaseCheck implements FlowCallback<UsageCheckData> {

  @Override
  public final void apply(Observer observer, SdkContext input) {
    FlowCallback.TimerUtil.dispatch(this, observer, input);
  }

  @Override
  public final void execute(SdkContext context) {
    UsageCheckData usage = (UsageCheckData) context.getData();
    FiveByteFlags tvr = context.getProcessingData().getTerminalVerificationResults();
    boolean purchaseAllowed = true;
    Object[] os1 = new Object[] { Boolean.valueOf(usage.domestic) };
    Object[] os2;
    if (usage.domestic) {
      os2 = new Object[] { usage.control.domesticGoods, usage.control.domesticServices };
      // Either flag is enough: domestic goods false and domestic services true gives true, so
      // setAllowed(false) is called.
      purchaseAllowed = usage.control.domesticGoods || usage.control.domesticServices;
    } else {
      os2 = new Object[] { usage.control.internationalGoods, usage.control.internationalServices };
      purchaseAllowed = usage.control.internationalGoods || usage.control.internationalServices;
    }

    os1 = new Object[] { Boolean.valueOf(!purchaseAllowed) };
    tvr.setAllowed(!purchaseAllowed);
  }
}
