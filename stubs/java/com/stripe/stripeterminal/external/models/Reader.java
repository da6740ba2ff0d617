// Stand-in for the card-reader terminal SDK's reader (see stubs/java/com/stripe/stripeterminal/Terminal.java).
package com.stripe.stripeterminal.external.models;

public class Reader {
    private final String serialNumber;
    private final String firmwareVersion;

    public Reader(String serialNumber) {
        this(serialNumber, null);
    }

    public Reader(String serialNumber, String firmwareVersion) {
        this.serialNumber = serialNumber;
        this.firmwareVersion = firmwareVersion;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    @Override
    public String toString() {
        return serialNumber;
    }
}
