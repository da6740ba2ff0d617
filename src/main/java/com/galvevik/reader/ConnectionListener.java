package com.galvevik.reader;

/**
 * Passed to CardReader.waitForConnection and notified through ConnectionCallback.
 */
public interface ConnectionListener {
    /**
     * Called when the card connection is established.
     */
    void onConnected();
}
