/*
 * Defines an immutable proto3 message pairing an optional expanded payment intent with an optional
 * refund-permission flag. Callers either construct it directly or fill a Builder and call build().
 * The companion ADAPTER sizes, encodes, decodes and redacts instances. Tags the adapter does not
 * recognise are kept as raw unknownFields bytes, so they survive a decode and re-encode round
 * trip. A null field means the value is absent, and absent fields are neither written nor printed.
 */
package com.stripe.proto.model.rest

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.WireField
import okio.ByteString

/**
 * Both fields default to null. The flag uses the BOOL_VALUE wrapper adapter rather than a plain
 * bool, so an explicit false stays distinct from a flag that was never set.
 */
class TerminalTransaction(
    @field:WireField(
        tag = 1,
        adapter = "com.stripe.proto.model.rest.PaymentIntentExpandedMethod#ADAPTER",
        label = WireField.Label.OMIT_IDENTITY,
        jsonName = "paymentIntent",
        schemaIndex = 0,
    )
    @JvmField
    val payment_intent: PaymentIntentExpandedMethod? = null,
    @field:WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#BOOL_VALUE",
        jsonName = "hasPermissionToRefund",
        schemaIndex = 1,
    )
    @JvmField
    val has_permission_to_refund: Boolean? = null,
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<TerminalTransaction, TerminalTransaction.Builder>(ADAPTER, unknownFields) {
    /**
     * Copies both fields and the unknown bytes, so calling build() on an untouched builder yields
     * a message equal to this one.
     */
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.payment_intent = payment_intent
        builder.has_permission_to_refund = has_permission_to_refund
        builder.addUnknownFields(unknownFields)
        return builder
    }

    /**
     * Unknown bytes take part in equality, so two messages with identical known fields but
     * different unrecognised tags compare unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is TerminalTransaction) return false
        if (unknownFields != other.unknownFields) return false
        if (payment_intent != other.payment_intent) return false
        if (has_permission_to_refund != other.has_permission_to_refund) return false
        return true
    }

    /**
     * The result is cached in the inherited hashCode field, and 0 means not yet computed. A hash
     * that genuinely works out to 0 is therefore recomputed on every call. With both fields null
     * and unknown-bytes hash h, the result is h*37*37 = h*1369.
     */
    override fun hashCode(): Int {
        var result = hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + (payment_intent?.hashCode() ?: 0)
            result = result * 37 + (has_permission_to_refund?.hashCode() ?: 0)
            hashCode = result
        }
        return result
    }

    /**
     * Null fields are skipped. For example, with only the flag set to true, this prints
     * TerminalTransaction{has_permission_to_refund=true}.
     */
    override fun toString(): String {
        val result = mutableListOf<String>()
        if (payment_intent != null) result += """payment_intent=$payment_intent"""
        if (has_permission_to_refund != null) result += """has_permission_to_refund=$has_permission_to_refund"""
        return result.joinToString(
            prefix = "TerminalTransaction{",
            separator = ", ",
            postfix = "}"
        )
    }

    /**
     * Any argument left out keeps this message's current value, including its unknown bytes.
     */
    fun copy(
        payment_intent: PaymentIntentExpandedMethod? = this.payment_intent,
        has_permission_to_refund: Boolean? = this.has_permission_to_refund,
        unknownFields: ByteString = this.unknownFields,
    ): TerminalTransaction = TerminalTransaction(payment_intent, has_permission_to_refund, unknownFields)

    class Builder : Message.Builder<TerminalTransaction, Builder>() {
        @JvmField
        var payment_intent: PaymentIntentExpandedMethod? = null

        @JvmField
        var has_permission_to_refund: Boolean? = null

        fun payment_intent(payment_intent: PaymentIntentExpandedMethod?): Builder {
            this.payment_intent = payment_intent
            return this
        }

        fun has_permission_to_refund(has_permission_to_refund: Boolean?): Builder {
            this.has_permission_to_refund = has_permission_to_refund
            return this
        }

        // buildUnknownFields() attaches whatever unknown bytes were added to the builder, such as
        // those carried over by newBuilder().
        override fun build(): TerminalTransaction {
            return TerminalTransaction(
                payment_intent = payment_intent,
                has_permission_to_refund = has_permission_to_refund,
                unknownFields = buildUnknownFields()
            )
        }
    }

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<TerminalTransaction> =
            object : ProtoAdapter<TerminalTransaction>(
                FieldEncoding.LENGTH_DELIMITED,
                TerminalTransaction::class,
                "type.googleapis.com/com.stripe.proto.model.rest.TerminalTransaction",
                Syntax.PROTO_3,
                null,
                "proto/modules/source-internal/src/main/proto/com/stripe/terminal/proto/model/rest/mainland_payments.proto"
            ) {
                // Counts the unknown bytes plus each non-null field with its tag. This must agree
                // with what encode writes, because the size is used to prefix the length-delimited
                // body.
                override fun encodedSize(value: TerminalTransaction): Int {
                    var size = value.unknownFields.size
                    if (value.payment_intent != null) size += PaymentIntentExpandedMethod.ADAPTER.encodedSizeWithTag(1,
                            value.payment_intent)
                    if (value.has_permission_to_refund != null) size += ProtoAdapter.BOOL_VALUE.encodedSizeWithTag(2,
                            value.has_permission_to_refund)
                    return size
                }

                // Writes tag 1, then tag 2, then the preserved unknown bytes.
                override fun encode(writer: ProtoWriter, value: TerminalTransaction) {
                    if (value.payment_intent != null) PaymentIntentExpandedMethod.ADAPTER.encodeWithTag(writer, 1,
                            value.payment_intent)
                    if (value.has_permission_to_refund != null) ProtoAdapter.BOOL_VALUE.encodeWithTag(writer, 2,
                            value.has_permission_to_refund)
                    writer.writeBytes(value.unknownFields)
                }

                // A reverse writer fills its buffer from the end, so steps run in the opposite
                // order to the forward encode. The final bytes then come out in the same order:
                // tag 1, tag 2, unknown bytes.
                override fun encode(writer: ReverseProtoWriter, value: TerminalTransaction) {
                    writer.writeBytes(value.unknownFields)
                    if (value.has_permission_to_refund != null) ProtoAdapter.BOOL_VALUE.encodeWithTag(writer, 2,
                            value.has_permission_to_refund)
                    if (value.payment_intent != null) PaymentIntentExpandedMethod.ADAPTER.encodeWithTag(writer, 1,
                            value.payment_intent)
                }

                // Both fields start null, so a missing tag decodes as absent. If a tag appears
                // more than once, the last value read wins. forEachTag collects every unrecognised
                // tag into the ByteString it returns.
                override fun decode(reader: ProtoReader): TerminalTransaction {
                    var payment_intent: PaymentIntentExpandedMethod? = null
                    var has_permission_to_refund: Boolean? = null
                    val unknownFields = reader.forEachTag { tag ->
                        when (tag) {
                            1 -> payment_intent = PaymentIntentExpandedMethod.ADAPTER.decode(reader)
                            2 -> has_permission_to_refund = ProtoAdapter.BOOL_VALUE.decode(reader)
                            else -> reader.readUnknownField(tag)
                        }
                    }
                    return TerminalTransaction(
                        payment_intent = payment_intent,
                        has_permission_to_refund = has_permission_to_refund,
                        unknownFields = unknownFields
                    )
                }

                // The nested payment intent is redacted through its own adapter, and unknown bytes
                // are dropped because their content cannot be inspected. The refund flag is kept
                // unchanged.
                override fun redact(value: TerminalTransaction): TerminalTransaction = value.copy(
                    payment_intent = value.payment_intent?.let(PaymentIntentExpandedMethod.ADAPTER::redact),
                    unknownFields = ByteString.EMPTY
                )
            }

        private const val serialVersionUID: Long = 0L

        /**
         * Runs body on a fresh Builder and builds the result, e.g. build {
         * has_permission_to_refund = true }.
         */
        fun build(body: Builder.() -> Unit): TerminalTransaction = Builder().apply(body).build()
    }
}
