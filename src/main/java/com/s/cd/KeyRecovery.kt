package com.s.cd

import com.s.cl.ByteRecord
import com.s.cl.OdaKeyRetrievalConfig
import com.zalratec.util.ByteSlicer
import java.math.BigInteger

/**
 * Recovers a public key certificate with the key one level up: the certificate raised to that
 * key's exponent modulo its modulus, read as a ByteRecord.
 */
class KeyRecovery internal constructor(private val config: OdaKeyRetrievalConfig) {

    private val recovered: ByteRecord by lazy {
        // A missing key or certificate, or a zero modulus, gives an empty record.
        val bytes = runCatching {
            val value = BigInteger(1, config.certificate?.content)
                .modPow(BigInteger(1, config.exponentUsedInDataRecovering?.content), BigInteger(1, config.key))
                .toByteArray()
            if (value[0] == 0.toByte()) value.copyOfRange(1, value.size) else value
        }.getOrDefault(ByteArray(0))
        ByteRecord(bytes, ByteSlicer(), config.panLength)
    }

    /** The recovered certificate, computed once. */
    fun record(): ByteRecord = recovered
}
