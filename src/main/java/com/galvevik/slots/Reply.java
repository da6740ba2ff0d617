/*
 * Reply carrying a byte payload together with an integer code.
 */
package com.galvevik.slots;

public interface Reply {
    byte[] getPayload();

    int getCode();
}
