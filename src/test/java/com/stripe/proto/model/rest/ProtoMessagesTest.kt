/*
 * Round-trips generated proto messages through their ADAPTER encode and decode, and checks how
 * unknown fields are handled. Unknown fields are kept on decode and written back on encode, for
 * the outer and the nested message alike. redact drops them.
 */
package com.stripe.proto.model.rest

import com.stripe.proto.terminal.clientlogger.pub.message.health.domains.componenthealth.ComponentHealthDomain
import okio.ByteString
import okio.ByteString.Companion.decodeHex
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ProtoMessagesTest {
    // Field 20, a varint 1: no message here names it.
    private val unknown = "a00101".decodeHex()

    @Test
    fun transactionAndComponentHealthRoundTrip() {
        // The nested message carries the same unknown bytes as the outer one, so equality after
        // decoding needs both levels to keep them.
        val transaction = TerminalTransaction(
            payment_intent = PaymentIntentExpandedMethod(unknown),
            has_permission_to_refund = true,
            unknownFields = unknown,
        )
        val bytes = TerminalTransaction.ADAPTER.encode(transaction)
        assertEquals(transaction, TerminalTransaction.ADAPTER.decode(bytes))

        val health = ComponentHealthDomain(unknownFields = unknown)
        assertEquals(health, ComponentHealthDomain.ADAPTER.decode(ComponentHealthDomain.ADAPTER.encode(health)))
    }

    @Test
    fun unknownFeatureIsKeptAsAnUnknownField() {
        // Field 3 (offline_mode), a varint 2.
        val bytes = "1802".decodeHex()

        // The test expects this field not to be set as offline_mode after decoding. Its bytes
        // instead end up in unknownFields.
        val health = ComponentHealthDomain.ADAPTER.decode(bytes)

        assertNull(health.offline_mode)
        assertEquals(bytes, health.unknownFields)
        // encode writes the kept unknown bytes back, giving the exact input.
        assertArrayEquals(bytes.toByteArray(), health.encode())
    }

    @Test
    fun redactDropsUnknownFields() {
        val transaction = TerminalTransaction(PaymentIntentExpandedMethod(unknown), false, unknown)

        // Redacting clears the unknown fields of the nested message too, so it must equal a plain
        // PaymentIntentExpandedMethod.
        assertEquals(
            TerminalTransaction(PaymentIntentExpandedMethod(), false),
            TerminalTransaction.ADAPTER.redact(transaction),
        )
        assertEquals(ByteString.EMPTY,
            ComponentHealthDomain.ADAPTER.redact(ComponentHealthDomain(unknownFields = unknown)).unknownFields)
    }
}
