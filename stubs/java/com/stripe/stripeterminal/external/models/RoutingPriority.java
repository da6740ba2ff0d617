// Stand-in for the card-reader terminal SDK's routing priority (see stubs/java/com/stripe/stripeterminal/Terminal.java).
// The reader simulator only looks one up by name and names none, so none is listed.
package com.stripe.stripeterminal.external.models;

public enum RoutingPriority {
}
