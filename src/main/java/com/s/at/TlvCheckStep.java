/*
 * Template for flow steps that extract one TLV from the context, validate it and branch on the
 * result. A passing TLV goes to onValidTlv, which by default proceeds, and a failing one goes to
 * logMissingTlv, which shows a processing error. Subclasses supply the extraction, the validator
 * and the TLV name, and may override either branch.
 */
package com.s.at;

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.galvevik.stream.Observer;
import com.s.ec.FlowCallback;
import com.s.ec.Kind;
import com.s.ec.TransactionUi;
import com.s.ec.SdkContext;
import com.s.data.Validator;

public abstract class TlvCheckStep<InputData> implements FlowCallback<InputData> {
    protected abstract Validator<Tlv> getValidator();

    protected abstract Tlv extractTlv(SdkContext<InputData> sdkContext);

    protected abstract String getTlvName();

    @Override
    public final void apply(Observer observer, SdkContext data) {
        FlowCallback.TimerUtil.dispatch(this, observer, data);
    }

    @Override
    public final void execute(SdkContext context) {
        // The TLV goes to the validator even when it is null, so validators must accept null.
        // logMissingTlv has its own handling for the null case.
        Tlv tlv = extractTlv(context);
        if (getValidator().validate(tlv)) {
            onValidTlv(tlv, context);
        } else {
            logMissingTlv(tlv, context);
        }
    }

    public void logMissingTlv(Tlv tlv, SdkContext<InputData> context) {
        Object[] messageArgs = new Object[1];
        messageArgs[0] = tlv == null ? "NO Tlv" : tlv;
        TransactionUi ui = context;
        TransactionUi.Defaults.displayWithDefaults(ui, Kind.PROCESSING_ERROR, null, false, 6);
    }

    public void onValidTlv(Tlv tlv, SdkContext<InputData> context) {
        context.proceed();
    }
}
