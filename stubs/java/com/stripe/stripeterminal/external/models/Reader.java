// Stand-in for the card-reader terminal SDK's reader (see stubs/java/com/stripe/stripeterminal/Terminal.java).
package com.stripe.stripeterminal.external.models;

public class Reader {
    private final String serialNumber;

    public Reader(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    @Override
    public String toString() {
        return serialNumber;
    }
}
