/*
 * Carries a proto3 message through Wire with no declared fields: decode gathers every tag into
 * unknownFields, encode writes those bytes back unchanged, and the builder, equals and hashCode
 * all work from that same ByteString. A decoded message therefore re-encodes to the bytes it was
 * read from, while redact yields an empty one.
 */
package com.stripe.proto.model.rest

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.Syntax
import okio.ByteString

/**
 * Proto3 message of a transaction's payment intent. No field of it is named here, so everything
 * it carries is kept as unknown fields.
 */
class PaymentIntentExpandedMethod(
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<PaymentIntentExpandedMethod, PaymentIntentExpandedMethod.Builder>(ADAPTER, unknownFields) {
    /**
     * The builder starts from this message's unknown fields, so calling build() right after
     * newBuilder() gives a message equal to this one.
     */
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.addUnknownFields(unknownFields)
        return builder
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is PaymentIntentExpandedMethod) return false
        // Equality rests on the raw unknown-field bytes alone, compared byte for byte.
        return unknownFields == other.unknownFields
    }

    /**
     * Hashes the same ByteString that equals compares, which keeps the two consistent.
     */
    override fun hashCode(): Int = unknownFields.hashCode()

    /**
     * Prints none of the carried bytes, so the content never reaches a log through toString.
     */
    override fun toString(): String = "PaymentIntentExpandedMethod{}"

    class Builder : Message.Builder<PaymentIntentExpandedMethod, Builder>() {
        override fun build(): PaymentIntentExpandedMethod = PaymentIntentExpandedMethod(buildUnknownFields())
    }

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<PaymentIntentExpandedMethod> =
            object : ProtoAdapter<PaymentIntentExpandedMethod>(
                FieldEncoding.LENGTH_DELIMITED,
                PaymentIntentExpandedMethod::class,
                "type.googleapis.com/com.stripe.proto.model.rest.PaymentIntentExpandedMethod",
                Syntax.PROTO_3,
                null,
                "proto/modules/source-internal/src/main/proto/com/stripe/terminal/proto/model/rest/mainland_payments.proto"
            ) {
                // Must match exactly what encode writes, because Wire uses this size as the length
                // prefix when the message is nested; here both are the raw unknownFields.
                override fun encodedSize(value: PaymentIntentExpandedMethod): Int = value.unknownFields.size

                override fun encode(writer: ProtoWriter, value: PaymentIntentExpandedMethod) {
                    writer.writeBytes(value.unknownFields)
                }

                // forEachTag hands each tag to readUnknownField and returns everything read as one
                // ByteString, which becomes the new message's unknown fields.
                override fun decode(reader: ProtoReader): PaymentIntentExpandedMethod =
                    PaymentIntentExpandedMethod(reader.forEachTag { tag -> reader.readUnknownField(tag) })

                // Drops every carried byte, so a redacted message encodes to zero bytes.
                override fun redact(value: PaymentIntentExpandedMethod): PaymentIntentExpandedMethod =
                    PaymentIntentExpandedMethod(ByteString.EMPTY)
            }
    }
}
