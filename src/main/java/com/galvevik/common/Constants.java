/*
 * Holds one shared six-byte constant whose bytes are all 0x99.
 */
package com.galvevik.common;

public class Constants {

    public static final byte[] FILL = {(byte) 0x99, (byte) 0x99, (byte) 0x99, (byte) 0x99, (byte) 0x99, (byte) 0x99};

}
