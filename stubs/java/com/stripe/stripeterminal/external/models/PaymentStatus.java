// Stand-in for the card-reader terminal SDK's payment status (see stubs/java/com/stripe/stripeterminal/Terminal.java).
package com.stripe.stripeterminal.external.models;

public enum PaymentStatus {
    NOT_READY,
    READY,
    WAITING_FOR_INPUT,
    PROCESSING
}
