// Stand-in for the card-reader terminal SDK's error (see stubs/java/com/stripe/stripeterminal/Terminal.java).
package com.stripe.stripeterminal.external.models;

public class TerminalException extends Exception {
    public TerminalException(String message) {
        super(message);
    }
}
