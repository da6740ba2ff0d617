/*
 * Flow step that runs each tag in OptionalTagList.TAGS through a length check built from that
 * tag's format, copies the content of passing tags into their existing TLV entries, then continues
 * the flow once.
 */
package com.s.ci;

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.s.data.Validator;
import com.galvevik.stream.Observer;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.sdk.processing.OptionalTag;
import com.sdk.processing.OptionalTagList;
import com.s.ea.TlvEntry;
import com.sdk.filter.LengthRangeFilter;
import com.sdk.filter.TlvPairFilter;

/**
 * Validates each optional tag and copies the content of the valid ones
 * into the matching TLV entry.
 */
public final class OptionalCheckStep implements FlowCallback<Object> {
    public static int callCount;
    public static int cachedValue;

    @Override
    public final void apply(Observer observer, SdkContext value) {
        FlowCallback.TimerUtil.dispatch(this, observer, value);
    }

    @Override
    public void execute(SdkContext context) {
        for (OptionalTag optionalTag : OptionalTagList.TAGS) {
            Tlv tlv = context.getProcessingData().findTlv(optionalTag.tag);
            // A tag missing from the processing data is still checked, as a new Tlv holding only
            // the tag.
            if (tlv == null) {
                tlv = new Tlv(optionalTag.tag);
            }

            Tlv tag = tlv;
            TlvPairFilter tlvFilter = new TlvPairFilter((Validator)(new LengthRangeFilter(optionalTag.format)), "OptionalCheckStep");
            if (tlvFilter.validate(tag)) {
                TlvEntry entry = context.getProcessingData().tlvEntries().findEntry(optionalTag.tag);
                // Content is stored only where an entry for the tag already exists; none is
                // created here.
                if (entry != null) {
                    entry.content = tag.getContent();
                }
            }

            Object[] args = new Object[]{tag};
        }

        // Reached after every tag whatever the checks returned, so a failing tag does not stop the
        // flow.
        context.proceed();
    }

    // Refreshes the cached value only once every 7696836 calls
    public static int sampleMaxMemory() {
        int count = callCount;
        int remainder = count % 7696836;
        callCount = count + 1;
        if (remainder != 0) {
            return cachedValue;
        }
        return cachedValue = (int) Runtime.getRuntime().maxMemory();
    }
}
