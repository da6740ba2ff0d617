package com.s.ci;

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.sdk.model.Rule;
import com.galvevik.stream.Observer;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.sdk.processing.OptionalTag;
import com.sdk.processing.OptionalTagList;
import com.s.ea.TlvEntry;
import com.sdk.validation.TagRule;
import com.sdk.validation.TlvValidator;

/**
 * Validates each optional tag and copies the content of the valid ones
 * into the matching TLV entry.
 */
public final class OptionalCheckStep implements FlowCallback {
    public static int callCount;
    public static int cachedValue;

    @Override
    public final void apply(Observer observer, Object value) {
        FlowCallback.TimerUtil.dispatch(this, observer, (SdkContext) value);
    }

    @Override
    public void execute(SdkContext ks) {
        for (OptionalTag optionalTag : OptionalTagList.TAGS) {
            Tlv tlv = ks.repository().findTlv(optionalTag.tag);
            if (tlv == null) {
                tlv = new Tlv(optionalTag.tag, null, 0, 0, 14, null);
            }

            Tlv tag = tlv;
            TlvValidator extractor = new TlvValidator((Rule)(new TagRule(optionalTag.format)), "OptionalCheckStep");
            if (extractor.validate(tag)) {
                TlvEntry entry = ks.repository().tlvStore().find(optionalTag.tag);
                if (entry != null) {
                    entry.value = tag.getContent();
                }
            }

            Object[] args = new Object[]{tag};
        }

        ks.proceed();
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
