/*
 * Accepts a response byte array when Verifier.SUCCESS verifies it.
 */
package com.s.responses;

import com.s.data.Validator;
import com.sdk.emv.Verifier;

public final class SuccessResponseMatcher implements Validator {
    @Override
    public final boolean validate(Object o) {
        // A non-byte[] argument throws ClassCastException here.
        byte[] response = (byte[]) o;
        return Verifier.SUCCESS.verify(response);
    }
}
