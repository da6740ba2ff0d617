package com.galvevik.tlvcheck;

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.s.data.Validator;

import kotlin.ranges.IntRange;

/**
 * Passes a TLV whose length lies in the range, both ends included.
 */
public final class RangeValidator implements Validator<Tlv> {
    private final IntRange range;

    public RangeValidator(IntRange range) {
        this.range = range;
    }

    @Override
    public boolean validate(Tlv tlv) {
        return tlv != null && range.contains(tlv.getLength());
    }
}
