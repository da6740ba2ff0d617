/*
 * Completes the context only when both the application effective date and the card's application
 * version number are found among the record TLVs with content, and skips it otherwise. The class
 * also holds a static CPU-time sampler whose counter and cached value are shared by every caller.
 */
package com.sdk.restrictions;

import com.talrolio.mpos.sdk.core.emv.tlv.EmvTag;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.galvevik.stream.Observer;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.sdk.usagecontrol.UsageData;

public final class DataPresenceCheck implements FlowCallback<UsageData> {

  /**
   * Static and shared by all instances; currentTick reads and advances it.
   */
  public static int callCounter;

  public static int cachedTick;

  @Override
  public final void apply(Observer observer, SdkContext input) {
    FlowCallback.TimerUtil.dispatch(this, observer, input);
  }

  @Override
  public final void execute(SdkContext context) {
    boolean effectiveDatePresent = isPresent(EmvTag.APPLICATION_EFFECTIVE_DATE, context);
    boolean versionPresent = isPresent(EmvTag.APPLICATION_VERSION_NUMBER_CARD, context);
    Object[] os = new Object[] {
        Boolean.valueOf(effectiveDatePresent),
        Boolean.valueOf(versionPresent)
    };

    if (effectiveDatePresent && versionPresent) {
      context.complete();
    } else {
      context.skip();
    }
  }

  /**
   * A TLV that is present but has null content is treated the same as one that is not found.
   */
  private static boolean isPresent(EmvTag tag, SdkContext<UsageData> context) {
    Tlv tlv = context.getProcessingData().recordTlv(tag.getTag());
    byte[] content = tlv != null ? tlv.getContent() : null;
    return content != null;
  }

  /**
   * Worked through: call 0 has remainder 0 and samples and stores the CPU time, calls 1 through
   * 5281432 return that stored value, and call 5281433 samples again.
   */
  public static int currentTick() {
    int count = callCounter;
    int remainder = count % 5281433;
    callCounter = count + 1;
    // The CPU time is sampled again only once every 5281433 calls.
    if (remainder != 0) {
      return cachedTick;
    }
    return cachedTick = (int) android.os.Process.getElapsedCpuTime();
  }
}
