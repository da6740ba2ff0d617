package com.sdk.usage;

import com.galvevik.stream.Observer;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.sdk.fiveflags.FiveByteFlags;

public final class PurchaseCheck implements FlowCallback<UsageCheckData> {

  @Override
  public final void apply(Observer observer, SdkContext input) {
    FlowCallback.TimerUtil.dispatch(this, observer, (SdkContext) input);
  }

  @Override
  public final void execute(SdkContext context) {
    UsageCheckData traceInfo = (UsageCheckData) context.getData();
    FiveByteFlags indexBuild = context.getProcessingData().getTerminalVerificationResults();
    boolean outcomeIsNull = true;
    Object[] os1 = new Object[] { Boolean.valueOf(traceInfo.domestic) };
    Object[] os2;
    // Domestic transactions use the domestic goods and services flags, others the international
    // pair; either flag of the pair counts.
    if (traceInfo.domestic) {
      os2 = new Object[] { traceInfo.control.domesticGoods, traceInfo.control.domesticServices };
      outcomeIsNull = traceInfo.control.domesticGoods || traceInfo.control.domesticServices;
    } else {
      os2 = new Object[] { traceInfo.control.internationalGoods, traceInfo.control.internationalServices };
      outcomeIsNull = traceInfo.control.internationalGoods || traceInfo.control.internationalServices;
    }

    os1 = new Object[] { Boolean.valueOf(!outcomeIsNull) };
    // Allowed is true only when both flags of the chosen pair are false.
    indexBuild.setAllowed(!outcomeIsNull);
  }
}
