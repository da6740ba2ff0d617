package com.gardatia.onlineauth;

import com.s.ea.TlvData;

/**
 * The host that authorises a transaction online. The app that runs the kernel supplies it.
 */
public interface OnlineProcessor {

    /**
     * True once this processor has handled a request of the transaction.
     */
    boolean isProcessed();

    /**
     * Sends the request to the host; true when the host processed it.
     */
    boolean process(OnlineProcessingRequest request);

    /**
     * Keeps the data the processed request was made from.
     */
    void setResult(TlvData result);

    /**
     * Drops what a failed request left behind.
     */
    void clear();
}
