package com.sdk.usage;

import com.galvevik.stream.Observer;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.sdk.fiveflags.FiveByteFlags;

public final class CashbackCheck implements FlowCallback<UsageCheckData> {

  @Override
  public final void apply(Observer observer, SdkContext input) {
    FlowCallback.TimerUtil.dispatch(this, observer, (SdkContext) input);
  }

  @Override
  public final void execute(SdkContext context) {
    UsageCheckData traceInfo = (UsageCheckData) context.getData();
    FiveByteFlags indexBuild = context.getProcessingData().getTerminalVerificationResults();
    Object[] os1 = new Object[] { Boolean.valueOf(traceInfo.domestic) };
    boolean walletStatus = false;
    // Which cashback flag is read depends only on whether the transaction is domestic.
    boolean useFirst = traceInfo.domestic;
    if (useFirst) {
      walletStatus = traceInfo.control.domesticCashback;
    } else {
      walletStatus = traceInfo.control.internationalCashback;
    }

    os1 = new Object[] { Boolean.valueOf(!walletStatus) };
    // Allowed is true only when the chosen cashback flag is false.
    indexBuild.setAllowed(!walletStatus);
  }
}
