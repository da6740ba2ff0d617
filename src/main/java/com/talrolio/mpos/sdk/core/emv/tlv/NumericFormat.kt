package com.talrolio.mpos.sdk.core.emv.tlv

/**
 * EMV value formats: numeric (n) and compressed numeric (cn).
 */
enum class NumericFormat {
    N,
    CN
}
