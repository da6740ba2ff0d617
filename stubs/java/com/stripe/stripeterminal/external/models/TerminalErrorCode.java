// Stand-in for the card-reader terminal SDK's error codes (see stubs/java/com/stripe/stripeterminal/Terminal.java).
package com.stripe.stripeterminal.external.models;

public enum TerminalErrorCode {
    UNEXPECTED_SDK_ERROR
}
