// Stand-in for the terminal SDK's reader activation lookup (a payment host): the host or test
// hands one in.
package com.stripe.activate

import com.stripe.proto.api.rest.ConnectionType
import com.stripe.stripeterminal.external.models.ConnectionConfiguration

interface ReaderActivationInfoProvider {
    fun getInfo(connectionConfiguration: ConnectionConfiguration): ReaderActivationInfo
}

class ReaderActivationInfo(val connectionType: ConnectionType?)
