// Stand-in for the card-reader terminal SDK's payment intent (see stubs/java/com/stripe/stripeterminal/Terminal.java).
// The transaction lists only hold it.
package com.stripe.stripeterminal.external.models;

public class PaymentIntent {
}
