/*
 * Result of a card command that carries content, an error, or both. It counts as successful when
 * no error is set. It counts as failed execution when the error says the content is missing.
 */
package com.talrolio.mpos.sdk.card.apdu.base;

import com.talrolio.mpos.sdk.card.apdu.error.ApduError;

public interface ApduResponse<T, E extends ApduError> {

    default boolean isSuccessful() {
        return ResponseChecks.hasNoError(this);
    }

    T getContent();

    E getError();

    default boolean isExecutionFailed() {
        return ResponseChecks.hasContentMissingError(this);
    }

    void setContent(T content);

    void setError(E error);

    final class ResponseChecks {

        public static <T, E extends ApduError> boolean hasNoError(ApduResponse<T, E> response) {
            return response.getError() == null;
        }

        public static <T, E extends ApduError> boolean hasContentMissingError(ApduResponse<T, E> response) {
            E error = response.getError();

            // A null error gives false here, so isSuccessful and isExecutionFailed are never both
            // true.
            return error != null && error.isContentMissing();
        }
    }
}
