// Stand-in for the card-reader terminal SDK's status keeper (see stubs/java/com/stripe/stripeterminal/Terminal.java):
// a run or test sets the active reader and its session.
package com.stripe.stripeterminal.internal.common

import com.stripe.stripeterminal.external.models.ConnectionConfiguration
import com.stripe.stripeterminal.external.models.Reader

class TerminalStatusManager {
    var activeReader: Reader? = null
    var activeReaderSession: ReaderSession? = null
}

class ReaderSession(val connectionConfiguration: ConnectionConfiguration)
