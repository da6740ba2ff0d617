/*
 * Resolver whose result is the context it was given, unchanged.
 */
package com.s.ec;

public final class PassThroughResolver implements DataResolver {
    @Override
    final public Object resolve(SdkContext sdkContext) {
        return sdkContext;
    }
}
