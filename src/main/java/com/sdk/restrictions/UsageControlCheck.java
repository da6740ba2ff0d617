package com.sdk.restrictions;

import com.talrolio.mpos.sdk.transaction.TransactionType;
import com.galvevik.stream.Observer;
import com.sdk.chain.Step;
import com.s.ec.DataResolver;
import com.s.ec.FlowCallback;
import com.sdk.flow.FlowChain;
import com.s.ec.SdkContext;
import com.sdk.usage.CashbackCheck;
import com.sdk.usage.PurchaseCheck;
import com.sdk.usage.UsageCheckData;
import com.sdk.usage.UsageDataResolver;
import com.sdk.usagecontrol.UsageData;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class UsageControlCheck implements FlowCallback {

  private final Map<TransactionType, FlowCallback<UsageCheckData>> handlers = MapsKt.mapOf(
      TuplesKt.to(TransactionType.PURCHASE, new PurchaseCheck()),
      TuplesKt.to(TransactionType.PURCHASE_WITH_CASHBACK, new CashbackCheck()));

  @Override
  public final void apply(Observer observer, Object who) {
    FlowCallback.TimerUtil.dispatch(this, observer, (SdkContext) who);
  }

  @Override
  public final void execute(SdkContext app) {
    // Set before any input is checked, so the bit is set even when the usage checks are bypassed.
    app
        .getProcessingData()
        .Stripe()
        .flags
        .set(com.sdk.bits.BitField.Bit.FOURTH, true);

    UsageData data = (UsageData) app.getInput();
    boolean unsupportedGroup = data.control.isEmpty();
    boolean missingAppId = data.issuerCountryCode == null;
    Object[] os = new Object[] { Boolean.valueOf(!unsupportedGroup) };
    Object[] os1 = new Object[] { Boolean.valueOf(!missingAppId) };

    // An empty control or a missing issuer country code sets experience and skips the per-type
    // checks.
    if (unsupportedGroup || missingAppId) {
      app.getProcessingData().experience = true;
    } else {
      TransactionType transactionType = ((UsageData) app.getInput()).transactionType;
      FlowCallback flow = (FlowCallback) this.handlers.get(transactionType);
      // With control disabled the transaction is allowed without consulting any handler.
      if (((UsageData) app.getInput()).control.enabled) {
        // Only purchase and purchase with cashback have handlers; other types complete directly.
        if (flow == null) {
          app.complete();
        } else {
          Object dataResolver = new UsageDataResolver((UsageData) app.getInput());
          Step next = (Step) flow;
          Object observer = new FlowChain().add(next);
          // The sub-flow receives the UsageCheckData built by the resolver from this input.
          app.runSubflow((DataResolver) dataResolver, (Observer) observer);
        }
      } else {
        app.getProcessingData().SaaS().setAllowed(true);
      }
    }
    app.complete();
  }
}
