package com.sdk.setup;

import com.s.ec.DataResolver;
import com.s.ec.SdkContext;

/**
 * Gives the setup steps the data of the flow that starts them.
 */
public final class SetupDataResolver implements DataResolver<Object> {
    @Override
    public final Object resolve(SdkContext<Object> context) {
        return context.getData();
    }
}
