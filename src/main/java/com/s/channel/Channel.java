/*
 * Byte-array request and response transport, with a reset and named value reporting.
 */
package com.s.channel;

public interface Channel {

    void send(byte[] request);

    byte[] receive();

    void reset();

    void report(String name, String value);
}
