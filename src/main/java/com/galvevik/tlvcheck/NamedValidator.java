package com.galvevik.tlvcheck;

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.s.data.Validator;

/**
 * A TLV check under the name of its TLV. Without a validator it asks only that the TLV has a value.
 */
public final class NamedValidator implements Validator<Tlv> {
    private final Validator<Tlv> validator;
    private final String name;

    public NamedValidator(Validator<Tlv> validator, String name) {
        this.validator = validator;
        this.name = name;
    }

    @Override
    public boolean validate(Tlv tlv) {
        if (tlv == null) {
            return false;
        }
        return validator == null ? tlv.getContent() != null : validator.validate(tlv);
    }

    @Override
    public String toString() {
        return name;
    }
}
