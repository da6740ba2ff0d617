package com.s.responses;

import com.s.matching.Matcher;
import com.sdk.emv.Verifier;

public final class SuccessResponseMatcher implements Matcher<byte[]> {
    @Override
    public final boolean matches(Object o) {
        byte[] bArr = (byte[]) o;
        return Verifier.SUCCESS.verify(bArr);
    }
}
