package com.galvevik.risk;

import com.galvevik.amount.Amount;
import com.galvevik.stream.Observer;
import com.s.ec.FlowCallback;
import com.s.du.HexUtil;
import com.s.ec.SdkContext;
import com.sdk.bytes.ByteInfo;
import com.talrolio.mpos.sdk.cardreader.config.CombinationConfiguration;
import com.talrolio.mpos.sdk.core.emv.tlv.EmvTag;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;

import java.util.List;

/**
 * Terminal risk management: the TVR marks a transaction whose amount is above the terminal floor
 * limit of the candidate's combination, and a card whose PAN is on the terminal exception file.
 */
public final class RiskManagementStep implements FlowCallback<Object> {
    @Override public final void execute(SdkContext context) {
        ProcessingData data = context.getProcessingData();
        CombinationConfiguration combination = context.getConfig().getCombination(context.getTransactionData().getType(),
                data.candidates != null ? data.candidates.currentCandidate : null);
        Amount limit = combination != null ? combination.getTerminalFloorLimit() : null;
        if (limit != null && limit.getValue().compareTo(context.getTransactionData().getAmountAuthorized().getValue()) < 0) {
            // TVR byte 4, bit 8: transaction exceeds floor limit.
            data.getTerminalVerificationResults().getByte4().setBit(ByteInfo.Bit.EIGHTH, true);
        }
        List<String> exceptionFile = context.getConfig().getTerminalConfiguration().getExceptionFile();
        Tlv pan = data.cardTlv(EmvTag.APPLICATION_PRIMARY_ACCOUNT_NUMBER_PAN.getTag());
        if (exceptionFile != null && pan != null && exceptionFile.contains(HexUtil.toHex(pan.getContent()))) {
            // TVR byte 1, bit 5: card appears on the terminal exception file.
            data.getTerminalVerificationResults().getByte1().setBit(ByteInfo.Bit.FIFTH, true);
        }
        context.proceed();
    }

    @Override public final void apply(Observer child, SdkContext input) {
        TimerUtil.dispatch(this, child, input);
    }
}
