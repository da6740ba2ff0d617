// Stand-in for the card-reader terminal SDK's reader connection settings (see stubs/java/com/stripe/stripeterminal/Terminal.java).
// A reader session holds one; the activation info is looked up by it.
package com.stripe.stripeterminal.external.models;

public class ConnectionConfiguration {
}
