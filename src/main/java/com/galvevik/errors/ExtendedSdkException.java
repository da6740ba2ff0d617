/*
 * Final SdkException subtype built from a message; its private no-argument constructor passes
 * null.
 */
package com.galvevik.errors;

public final class ExtendedSdkException extends SdkException {

    private ExtendedSdkException() {
        this(null);
    }

    public ExtendedSdkException(String message) {
        super(message);
    }
}
