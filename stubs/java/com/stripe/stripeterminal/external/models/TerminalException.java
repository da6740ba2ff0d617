// Stand-in for the card-reader terminal SDK's error (see stubs/java/com/stripe/stripeterminal/Terminal.java).
package com.stripe.stripeterminal.external.models;

public class TerminalException extends Exception {
    private final TerminalErrorCode errorCode;

    public TerminalException(String message) {
        this(null, message);
    }

    public TerminalException(TerminalErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public TerminalErrorCode getErrorCode() {
        return errorCode;
    }
}
