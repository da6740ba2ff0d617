// Stand-in for the card-reader terminal SDK's payment method type (see stubs/java/com/stripe/stripeterminal/Terminal.java).
// The UI kit names no constant; these two let a run tell methods apart.
package com.stripe.stripeterminal.external.models;

public enum PaymentMethodType {
    CARD,
    QR_CODE
}
