/*
 * Checks when ActiveConnectionTypeProvider says a setup intent should be expanded. The answer
 * depends on the active reader session held in TerminalStatusManager and on a
 * ReaderActivationInfoProvider given as a lambda.
 */
package com.stripe.stripeterminal.internal.common

import com.stripe.activate.ReaderActivationInfo
import com.stripe.activate.ReaderActivationInfoProvider
import com.stripe.proto.api.rest.ConnectionType
import com.stripe.stripeterminal.external.models.ConnectionConfiguration
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ActiveConnectionTypeProviderTest {
    private val configuration = ConnectionConfiguration()
    private val status = TerminalStatusManager()

    /**
     * Wraps the lambda in a ReaderActivationInfoProvider so each test controls what the lookup
     * returns or throws.
     */
    private fun provider(lookup: (ConnectionConfiguration) -> ReaderActivationInfo) =
        ActiveConnectionTypeProvider(status, object : ReaderActivationInfoProvider {
            override fun getInfo(connectionConfiguration: ConnectionConfiguration) = lookup(connectionConfiguration)
        })

    @Test
    fun tapToVerifyIsNotExpanded() {
        status.activeReaderSession = ReaderSession(configuration)

        // tap_to_verify is returned only for the identical configuration object, so false here
        // also shows that the lookup is given the active session's configuration.
        assertFalse(provider { ReaderActivationInfo(if (it === configuration) ConnectionType.tap_to_verify else null) }
            .shouldExpandSetupIntent())
    }

    @Test
    fun noSessionOrFailedLookupExpands() {
        // There is no session yet, so even tap_to_verify gives true.
        assertTrue(provider { ReaderActivationInfo(ConnectionType.tap_to_verify) }.shouldExpandSetupIntent())

        status.activeReaderSession = ReaderSession(configuration)
        // A lookup that throws leads to expanding; the exception does not propagate out of
        // shouldExpandSetupIntent.
        assertTrue(provider { throw IllegalStateException("lookup failed") }.shouldExpandSetupIntent())
    }
}
