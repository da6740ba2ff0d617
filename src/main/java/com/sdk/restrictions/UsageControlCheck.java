/*
 * Marks bit four of byte 1 of the status data, then checks the usage data. With a non-empty
 * control and an issuer country code present, it picks a per-transaction-type handler and runs it
 * as a nested flow. That flow's data comes from UsageDataResolver, built from the same usage data.
 * Only purchase and purchase-with-cashback have handlers.
 */
package com.sdk.restrictions;

import com.talrolio.mpos.sdk.transaction.TransactionType;
import com.galvevik.stream.Observer;
import com.s.ec.FlowCallback;
import com.s.ec.ContextObservable;
import com.s.ec.SdkContext;
import com.sdk.usage.CashbackCheck;
import com.sdk.usage.PurchaseCheck;
import com.sdk.usage.UsageCheckData;
import com.sdk.usage.UsageDataResolver;
import com.sdk.usagecontrol.UsageData;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class UsageControlCheck implements FlowCallback<UsageData> {

  /**
   * The map is built once per instance and is read-only. Any other transaction type gets null from
   * get.
   */
  private final Map<TransactionType, FlowCallback<UsageCheckData>> handlers = MapsKt.mapOf(
      TuplesKt.to(TransactionType.PURCHASE, new PurchaseCheck()),
      TuplesKt.to(TransactionType.PURCHASE_WITH_CASHBACK, new CashbackCheck()));

  @Override
  public final void apply(Observer observer, SdkContext input) {
    FlowCallback.TimerUtil.dispatch(this, observer, input);
  }

  @Override
  public final void execute(SdkContext context) {
    // This bit is set before any data is examined, so it is set even when usage control ends up
    // unchecked.
    context
        .getProcessingData()
        .statusData
        .getByte1()
        .setBit(com.sdk.bytes.ByteInfo.Bit.FOURTH, true);

    UsageData data = (UsageData) context.getData();
    boolean controlMissing = data.control.isEmpty();
    boolean countryCodeMissing = data.issuerCountryCode == null;
    Object[] os = new Object[] { Boolean.valueOf(!controlMissing) };
    Object[] os1 = new Object[] { Boolean.valueOf(!countryCodeMissing) };

    // An empty control or a missing issuer country code sets usageControlUnchecked and skips the
    // per-type checks.
    if (controlMissing || countryCodeMissing) {
      context.getProcessingData().usageControlUnchecked = true;
    } else {
      TransactionType transactionType = ((UsageData) context.getData()).transactionType;
      FlowCallback flow = (FlowCallback) this.handlers.get(transactionType);
      // When control is enabled but there is no handler for the type, the early return avoids a
      // second complete call. All other paths reach the single complete at the end.
      if (((UsageData) context.getData()).control.enabled) {
        if (flow == null) {
          context.complete();
          return;
        } else {
          // The outer context is still completed below after the nested flow has been started.
          context.startFlow(new UsageDataResolver((UsageData) context.getData()), new ContextObservable().attach(flow));
        }
      } else {
        context.getProcessingData().getTerminalVerificationResults().setAllowed(true);
      }
    }
    context.complete();
  }
}
