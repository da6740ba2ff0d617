/*
 * Supplies the TlvCheckStep validator, either from a given validator or from an integer range.
 * Each time the validator is requested, it is wrapped with the step's TLV name.
 */
package com.s.at;

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.galvevik.tlvcheck.NamedValidator;
import com.galvevik.tlvcheck.RangeValidator;
import com.s.data.Validator;

import kotlin.ranges.IntRange;

public abstract class RangeTlvCheckStep<InputData> extends TlvCheckStep<InputData> {
    private final Validator<Tlv> validator;

    // Default-argument constructor: bit 0 of the mask drops the range, bit 1 builds the validator from the range.
    public RangeTlvCheckStep(IntRange validIntRange, Validator validator, int mask) {
        // With mask 2 and a range, the step gets a RangeValidator. Mask 3, or mask 2 with a null
        // range, gives null. Mask 0 or 1 keeps the passed validator.
        this((mask & 2) != 0
                ? (Validator) ((mask & 1) == 0 && validIntRange != null ? new RangeValidator(validIntRange) : null)
                : validator);
    }

    private RangeTlvCheckStep(Validator<Tlv> validator) {
        this.validator = validator;
    }

    @Override
    protected final Validator<Tlv> getValidator() {
        return new NamedValidator(this.validator, getTlvName());
    }
}
