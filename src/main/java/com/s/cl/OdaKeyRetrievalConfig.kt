package com.s.cl

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.sdk.cardcheck.TagValueMatcher

/**
 * OdaKeyRetrievalConfig data class.
 *
 * @property key The key byteArray
 * @property certificate The certificate
 * @property exponentUsedInDataRecovering The exponent used in data recovering
 * @property exponentUsedInHash The exponent used in hash
 * @property remainder The remainder
 */
internal data class OdaKeyRetrievalConfig (
    val key: ByteArray?,
    val certificate: Tlv?,
    val exponentUsedInDataRecovering: Tlv?,
    val exponentUsedInHash: Tlv?,
    val remainder: Tlv?,
    val staticData: ByteArray?,
    val panLength: Int,
    val validator: TagValueMatcher?
)
