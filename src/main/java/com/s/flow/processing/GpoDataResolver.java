package com.s.flow.processing;

import com.s.ec.DataResolver;
import com.s.ec.SdkContext;
import com.galvevik.gpo.TlvResponse;
import com.lorlatec.gpodata.GpoData;

public final class GpoDataResolver implements DataResolver {
    @Override
    public final Object resolve(SdkContext ctx) {
        // Each resolve builds a new GpoData. It pairs the result given at construction with the
        // current optional flags.
        return new GpoData(result, ctx.processingData().optionalFlags);
    }

    private final TlvResponse result;

    public GpoDataResolver(TlvResponse result) {
        this.result = result;
    }
}
