/*
 * Holds a single public, mutable int index and nothing else.
 */
package com.sdk.cipher;

public class CipherState {
    public int index;
}
