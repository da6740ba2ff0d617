package com.talrolio.mpos.sdk.data.external.initiateapplicationprocessingconnect

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv

/**
 * The host's reply to an ExtendedLoggingDataRequest: the TLV to append, or null for none.
 */
class ExtendedLoggingDataResponse(val extendedLoggingData: Tlv?)
