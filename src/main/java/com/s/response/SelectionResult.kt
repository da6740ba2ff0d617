package com.s.response

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv

/**
 * What the checks read from a selected application: its label (applicationLabel) and its DF name.
 */
class SelectionResult(val applicationLabel: Tlv?, val dedicatedFileName: Tlv?)
