package com.s.response

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv

/**
 * What the checks read from a selected application: its label (issuerData) and its DF name.
 */
class SelectionResult(val issuerData: Tlv?, val dedicatedFileName: Tlv?)
