/*
 * Looks up the active reader session's connection configuration and its connection type, and uses
 * that type to decide whether setup intents are expanded.
 */
package com.stripe.stripeterminal.internal.common

import com.stripe.activate.ReaderActivationInfoProvider
import com.stripe.proto.api.rest.ConnectionType
import com.stripe.stripeterminal.external.models.ConnectionConfiguration

internal class ActiveConnectionTypeProvider(
    private val terminalStatusManager: TerminalStatusManager,
    private val readerActivationInfoProvider: ReaderActivationInfoProvider,
) {
    fun getConnectionConfiguration(): ConnectionConfiguration? =
        terminalStatusManager.activeReaderSession?.connectionConfiguration

    fun getActiveConnectionType(): ConnectionType? =
        getConnectionConfiguration()?.let { connectionConfiguration ->
            runCatching {
                // Any exception from getInfo becomes null, so a failed lookup looks the same as
                // having no active session.
                readerActivationInfoProvider.getInfo(connectionConfiguration).connectionType
            }.getOrNull()
        }

    fun shouldExpandSetupIntent(): Boolean {
        // A null type, from no session or a failed lookup, also returns true; only tap_to_verify
        // turns expansion off.
        return getActiveConnectionType() != ConnectionType.tap_to_verify
    }
}
