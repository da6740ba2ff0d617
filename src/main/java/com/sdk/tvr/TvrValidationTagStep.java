/*
 * Range check for a single tag of the EmvData. The range goes to the base RangeTlvCheckStep, and
 * this class supplies the TLV to check. It proceeds when the base class reports the TLV valid and
 * terminates when it reports it missing.
 */
package com.sdk.tvr;

import com.talrolio.mpos.sdk.core.emv.tlv.EmvTag;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.s.ec.SdkContext;
import com.lorlatec.emvdata.EmvData;
import com.s.at.RangeTlvCheckStep;

import kotlin.ranges.IntRange;

import org.jetbrains.annotations.NotNull;

public final class TvrValidationTagStep extends RangeTlvCheckStep<EmvData> {

  private final EmvTag tag;

  public TvrValidationTagStep(
      @NotNull EmvTag tag,
      @NotNull IntRange range
  ) {
    super(range, null, 2);
    this.tag = tag;
  }

  @Override public final void onValidTlv(@NotNull Tlv tlv,
      @NotNull SdkContext<EmvData> context) {

    context.proceed();
  }

  @Override public final void logMissingTlv(@NotNull Tlv tlv,
      @NotNull SdkContext<EmvData> context) {

    context.terminate();
  }

  /**
   * tlvOrEmpty is used so the base check receives a non-null Tlv even when the tag is absent.
   */
  @NotNull @Override public final Tlv extractTlv(@NotNull SdkContext<EmvData> context) {

    return context.getData().tlvOrEmpty(tag.getTag());
  }

  @NotNull @Override public final String getTlvName() {
    return "TVRFlowValidationTagStep";
  }
}
