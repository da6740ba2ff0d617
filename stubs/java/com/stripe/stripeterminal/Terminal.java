// Stand-in for the card-reader terminal SDK, which no registry serves here: it keeps the payment
// status and the connected reader that a run sets, and disconnects the reader on request.
package com.stripe.stripeterminal;

import com.stripe.stripeterminal.external.callable.Callback;
import com.stripe.stripeterminal.external.models.PaymentStatus;
import com.stripe.stripeterminal.external.models.Reader;
import com.stripe.stripeterminal.external.models.TerminalException;

public class Terminal {
    private static Terminal instance;

    private volatile PaymentStatus paymentStatus = PaymentStatus.READY;
    private volatile Reader connectedReader;
    private volatile TerminalException disconnectFailure;
    private volatile boolean credentialsCached = true;

    public static synchronized Terminal initTerminal() {
        if (instance == null) instance = new Terminal();
        return instance;
    }

    public static synchronized boolean isInitialized() {
        return instance != null;
    }

    public static synchronized Terminal getInstance() {
        if (instance == null) throw new IllegalStateException("initTerminal must be called first");
        return instance;
    }

    /** Forgets the terminal, as a new process would. */
    public static synchronized void reset() {
        instance = null;
    }

    public PaymentStatus getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(PaymentStatus status) {
        paymentStatus = status;
    }

    public Reader getConnectedReader() {
        return connectedReader;
    }

    public void connectReader(Reader reader) {
        connectedReader = reader;
        credentialsCached = true;
    }

    /** The next disconnectReader fails with this error; null lets it succeed. */
    public void failDisconnect(TerminalException error) {
        disconnectFailure = error;
    }

    public void disconnectReader(Callback callback) {
        TerminalException failure = disconnectFailure;
        if (connectedReader == null) {
            failure = new TerminalException("No reader is connected.");
        }
        if (failure != null) {
            callback.onFailure(failure);
            return;
        }
        connectedReader = null;
        callback.onSuccess();
    }

    public void clearCachedCredentials() {
        credentialsCached = false;
    }

    public boolean hasCachedCredentials() {
        return credentialsCached;
    }
}
