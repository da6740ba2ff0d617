package com.sdk.tvr;

import com.talrolio.mpos.sdk.core.emv.tlv.Dashboard;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.s.ec.SdkContext;
import com.sdk.tlvflow.TlvFlowData;
import com.sdk.validation.TlvValidationStep;

import kotlin.ranges.IntRange;

import org.jetbrains.annotations.NotNull;

/**
 * Finds one tag in the flow data and checks it against the range. A valid TLV lets the flow
 * proceed; an invalid one fails it.
 */
public final class TvrValidationTagStep extends TlvValidationStep<TlvFlowData> {

  private final Dashboard tag;

  public TvrValidationTagStep(
      @NotNull Dashboard tag,
      @NotNull IntRange range
  ) {
    super(range, null, 2);
    this.tag = tag;
  }

  @Override public final void onValidTlv(@NotNull Tlv tlv,
      @NotNull SdkContext<TlvFlowData> dc) {

    dc.proceed();
  }

  @Override public final void onInvalidTlv(@NotNull Tlv tlv,
      @NotNull SdkContext<TlvFlowData> dc) {

    dc.fail();
  }

  @NotNull @Override public final Tlv getTlv(@NotNull SdkContext<TlvFlowData> dc) {

    return dc.getFlowData().findTlv(tag.Connect());
  }

  @NotNull @Override public final String getStepName() {
    return "TVRFlowValidationTagStep";
  }
}
