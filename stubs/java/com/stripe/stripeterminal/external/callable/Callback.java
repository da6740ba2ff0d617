// Stand-in for the card-reader terminal SDK's callback (see stubs/java/com/stripe/stripeterminal/Terminal.java).
package com.stripe.stripeterminal.external.callable;

import com.stripe.stripeterminal.external.models.TerminalException;

public interface Callback {
    void onSuccess();

    void onFailure(TerminalException e);
}
